/*
 * Shows grade names as cards. A Grade with isSelected set is drawn as white text on blue, and all
 * others as black text on white. The adapter keeps the caller's list object itself, not a copy. So
 * when the click listener changes isSelected on those Grade objects, the change shows on the full
 * refresh that follows each tap. Text size and typeface are set once per holder, while colors are
 * set again on every bind.
 */
package com.zalriren.snaphomework.clapnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public class GradeListAdapter extends RecyclerView.Adapter<GradeListAdapter.MyViewHolder> {
    private ArrayList<Grade> gradeList;
    private final Context mContext;
    private OnRecyclerView onRecyclerView;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SnapTextView gradename;
        CardView card;

        public MyViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.card);
            gradename = view.findViewById(R.id.gradename);

            // Size and typeface are the same for every row, so they are set once when the holder
            // is created, not on each bind.
            Sizes sizes = new Sizes(mContext.getResources().getDisplayMetrics());

            gradename.setTextSize(sizes.getFontSize(40));
            gradename.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onRecyclerView must be non-null here. The listener runs first, then the
                    // whole list is rebound, so any selection change it makes appears right away.
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                    notifyDataSetChanged();
                }
            });


        }
    }


    public GradeListAdapter(ArrayList<Grade> gradeList, Context mContext, OnRecyclerView onRecyclerView) {
        this.gradeList = gradeList;
        this.mContext = mContext;
        this.onRecyclerView = onRecyclerView;
    }

    @Override
    public GradeListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_grade_subject_row_new, parent, false);

        return new GradeListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GradeListAdapter.MyViewHolder holder, final int position) {
        Grade model = gradeList.get(position);
        holder.gradename.setText(model.grade_name);
        // Colors are reset to the unselected defaults before isSelected is checked. Without this,
        // a recycled holder could keep the blue style of a grade it showed earlier.
        holder.card.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
        holder.gradename.setTextColor(mContext.getResources().getColor(R.color.black));
        if (model.isSelected) {
            holder.gradename.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.card.setCardBackgroundColor(mContext.getResources().getColor(R.color.blue));
        }


    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list. If the caller adds or removes grades, it must notify
        // the adapter.
        return gradeList.size();
    }
}
