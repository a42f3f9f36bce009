/*
 * Shows tag chips whose highlight follows each Tags object's isSelected flag. Tapping a tag
 * requires a network connection. The tap clears the flag on every tag with a different id, toggles
 * the tapped tag, redraws the list and passes the tag to TagSelectionListener. The flags live in
 * the list passed to the constructor, so the caller sees the same state, and unSelectAll clears
 * them all.
 */
package com.zalriren.snaphomework.create_activtiy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.Connectivity;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {

    private ArrayList<Tags> data;
    private final TagSelectionListener mTagSelectionListener;

    public TagAdapter(ArrayList<Tags> data,TagSelectionListener tagSelectionListener) {
        this.mTagSelectionListener = tagSelectionListener;
        this.data=data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public SnapTextView tagname;

        public MyViewHolder(View view) {
            super(view);

            tagname = view.findViewById(R.id.tvGrade);
            int size1 = tagname.getResources().getDimensionPixelSize(R.dimen.size_50);
            int size2= tagname.getResources().getDimensionPixelSize(R.dimen.size_1);
            int size5= tagname.getResources().getDimensionPixelSize(R.dimen.size_5);
            ((RecyclerView.LayoutParams) view.getLayoutParams()).setMargins(size5, 0, size5, 0);

            view.setPadding(size2,size2,size2,size2);

            tagname.setBackgroundResource(R.drawable.send_only_text_bg);
            tagname.setBackgroundTintList(ContextCompat.getColorStateList(view.getContext(), R.color.activity_bg));
            tagname.setMinWidth(size1);
            // TextView keeps separate minWidth and minimum-width values, so both are set to the
            // size_50 dimension.
            tagname.setMinimumWidth(size1);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void unSelectAll() {
        for (Tags t : data) {
            t.isSelected = false;
        }
        // Uses a full refresh because any row's highlight may have changed.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Tags item = data.get(position);
        holder.tagname.setText(item.name);

        // Selected tags get the header tint and white text, and the others get the divider tint
        // and dark grey text. Both branches set colors on every bind because holders are reused.
        if (data.get(position).isSelected) {
            holder.tagname.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.teacherheader));
            holder.tagname.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        } else {
            holder.tagname.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.dividerColor));
            holder.tagname.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray_333));
        }

        holder.tagname.setOnClickListener(v -> {
            if (!Connectivity.isNetworkAvailable(holder.tagname.getContext())) {
                new ShowDialog(holder.tagname.getContext()).disPlayDialog(R.string.internet, false, false);
                return;
            }
            // Tags that share the tapped tag's id keep their flag. The tapped tag then toggles, so
            // tapping a tag that is already selected leaves none selected: with A selected,
            // tapping A sets A to false.
            for(Tags t : data){
                if (item.id != t.id) {
                    t.isSelected =false;
                }
            }
            item.isSelected = !item.isSelected;

            notifyDataSetChanged();
            // The listener runs after the redraw request and receives the tag with its new
            // isSelected value, so it can tell a selection from a deselection.
            mTagSelectionListener.onSelected(item);
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_tag_row, viewGroup, false);
        return new MyViewHolder(view);
    }

    public interface TagSelectionListener {
        void onSelected(Tags tag);
    }

}
