/*
 * Shows a list of SchoolModel rows in a RecyclerView, each inflated from enter_school_list_row and
 * filled by setData with the name, the address, a badge for verified schools, and a highlighted
 * loading style for rows whose status is 1. The adapter keeps the caller's list by reference, not
 * a copy, so getItemCount and binding see later changes to it once the caller notifies the
 * adapter. The last row also shows a "Can't find your school?" footer when the list has at most 60
 * entries. Row taps and footer taps both go to the one OnRecyclerViewClickType, and footer taps
 * add a trailing 1 so the two can be told apart.
 */
package com.zalriren.snaphomework.registration.selectschool.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.registration.selectschool.model.SchoolModel;

import java.util.ArrayList;

/**
 * Adapter for all the schools.
 */

public class SchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives row and footer clicks; when it is null, clicks are ignored.
     */
    private OnRecyclerViewClickType onRecyclerViewClickType;
    private ArrayList<SchoolModel> schoolArrayList;

    public SchoolAdapter(ArrayList<SchoolModel> schoolArrayList,OnRecyclerViewClickType onRecyclerViewClickType){
        this.schoolArrayList = schoolArrayList;
        this.onRecyclerViewClickType = onRecyclerViewClickType;
    }

    /**
     * Binds one row. Both branches of each check set the same properties, so a holder that is
     * bound again keeps no badge, footer or colour from its earlier school.
     */
    private void setData(final SchoolAdapter.MyViewHolder holder, SchoolModel schoolModel,int position) {
        if (schoolModel.getVerified() == 1) {
            try {
                // The ImageSpan draws the verified icon in place of this string's single space, so
                // the badge sits before the name, aligned to the text bottom.
                SpannableString ss = new SpannableString(" ");
                ImageSpan span = new ImageSpan(holder.itemView.getContext(), R.drawable.ic_verified_school, ImageSpan.ALIGN_BOTTOM);
                ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(TextUtils.concat(ss,schoolModel.getSchool_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            holder.name.setText(TextUtils.concat(schoolModel.getSchool_name()));
        holder.address.setText(schoolModel.getAddress());
        // Example: with 12 schools only position 11 shows the footer; with 61 or more, no row
        // shows it.
        if (position == (schoolArrayList.size() - 1) && schoolArrayList.size()<=60) {
            holder.couldntFindLay.setVisibility(View.VISIBLE);
            holder.addSchool.setText(Html.fromHtml("<font color='#000000'>Can't find your school? </font>" + "<font color='#005af1'> Tap here</font>"),TextView.BufferType.SPANNABLE);
        }
        else
            holder.couldntFindLay.setVisibility(View.GONE);
        // Status 1 marks the row as selected, with the header background, white text and a running
        // loader; any other value restores the plain look and stops the loader.
        if (schoolModel.getStatus() == 1) {
            holder.layout.setBackgroundColor(holder.layout.getContext().getResources().getColor(R.color.teacherheader));
            holder.name.setTextColor(holder.layout.getContext().getResources().getColor(R.color.white));
            holder.address.setTextColor(holder.layout.getContext().getResources().getColor(R.color.white));
            holder.snapLoader.start();
        } else {
            holder.layout.setBackgroundColor(holder.layout.getContext().getResources().getColor(R.color.white));
            holder.name.setTextColor(holder.layout.getContext().getResources().getColor(R.color.school_name_clr));
            holder.address.setTextColor(holder.layout.getContext().getResources().getColor(R.color.school_add_clr));
            holder.snapLoader.stop();
        }
    }


    @Override
    public int getItemCount() {
        return schoolArrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        setData((SchoolAdapter.MyViewHolder) viewHolder,schoolArrayList.get(i),i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.enter_school_list_row, viewGroup, false);
        return new SchoolAdapter.MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for a row at
        // the same position. setData still resets every property, so rebinding the same row works.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout couldntFindLay;
        private LinearLayout layout;
        private SnapTextView name;
        private SnapTextView address;
        private SnapTextView addSchool;

        private SnapLoader snapLoader;

        public MyViewHolder(View convertView) {
            super(convertView);
            couldntFindLay = convertView.findViewById(R.id.couldntFindLay);
            layout = convertView.findViewById(R.id.layout);
            name = convertView.findViewById(R.id.name);
            address = convertView.findViewById(R.id.address);
            addSchool = convertView.findViewById(R.id.addSchool);
            // The loader wraps the row's progress frame, and setData starts or stops it according
            // to the school's status.
            snapLoader = new SnapLoader((FrameLayout) convertView.findViewById(R.id.progress));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it still matches the adapter if items
                    // moved after the last bind.
                    if (onRecyclerViewClickType != null)
                        onRecyclerViewClickType.onClick(getAbsoluteAdapterPosition(), convertView);
                }
            });
            couldntFindLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra 1 marks a footer tap, as opposed to a plain row selection.
                    if (onRecyclerViewClickType != null)
                        onRecyclerViewClickType.onClick(getAbsoluteAdapterPosition(), convertView, 1);
                }
            });
        }
    }
}
