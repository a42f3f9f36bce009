/*
 * Binds a RecyclerView of selectable chips drawn from either a Grade list or a Tags list, chosen
 * by the constructor used. isGrade decides which list every method reads. Selection lives in each
 * model's isSelected field: clicks flip it and binding turns it into text colour and background.
 * Calling isSingleSelection() changes click behaviour, making tags mutually exclusive and stopping
 * grade clicks from toggling. The optional OnRecyclerView listener hears the clicked position
 * after any state change.
 */
package com.zalriren.snaphomework.snapnotes.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

/**
 * Adapter for Tags adapter
 * Grade adapter
 */
public class PostNoteSelectAdapter extends RecyclerView.Adapter<PostNoteSelectAdapter.ViewHolder> {


    private ArrayList<Grade> mGrades;
    private ArrayList<Tags> mTags;
    private OnRecyclerView onItemClickListener;
    private boolean isSingleSelection;
    /**
     * Picks which list getItemCount, binding and clicks read; the list not supplied stays null.
     */
    private boolean isGrade = false;

    /**
     * With isGrade false this instance reads mTags, which this constructor leaves null, so grade
     * lists must be passed with isGrade true.
     */
    public PostNoteSelectAdapter(ArrayList<Grade> grades, boolean isGrade) {
        this.mGrades = grades;
        this.isGrade = isGrade;
    }

    public PostNoteSelectAdapter(ArrayList<Tags> tags) {
        this.mTags = tags;
        this.isGrade = false;
    }

    @Override
    public int getItemCount() {
        return isGrade ? mGrades.size() : mTags.size();
    }

    /**
     * Sets a flag rather than reporting one; call it before the user clicks for it to take effect.
     */
    public void isSingleSelection() {
        isSingleSelection = true;
    }

    /**
     * Set OnItem Click listener
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnRecyclerView onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        /**
         * Set grade or tag name
         */
        if (isGrade) {
            Grade grade = mGrades.get(position);
            holder.tvGrade.setText(grade.grade_name);

            // Selected grades get white text on the active background; unselected ones get
            // gray_333 text on the inactive background.
            if (grade.isSelected) {
                holder.tvGrade.setTextColor(Color.WHITE);
                holder.itemView.setBackgroundResource(R.drawable.grade_active_bg);
            } else {
                holder.tvGrade.setTextColor(ContextCompat.getColor(holder.tvGrade.getContext(), R.color.gray_333));
                holder.itemView.setBackgroundResource(R.drawable.month_inactive_bg);
            }
        } else {
            Tags tags = mTags.get(position);
            holder.tvGrade.setText(tags.name);

            if (tags.isSelected) {
                holder.tvGrade.setTextColor(Color.WHITE);
                holder.itemView.setBackgroundResource(R.drawable.tag_active_bg);
            } else {
                holder.tvGrade.setTextColor(ContextCompat.getColor(holder.tvGrade.getContext(), R.color.gray_333));
                holder.itemView.setBackgroundResource(R.drawable.month_inactive_bg);
            }
        }
        // The lambda captures the position from bind time, so it relies on the item being rebound
        // whenever the list changes.
        holder.itemView.setOnClickListener(v -> {
            // handler onItem click
            if (isGrade) {
                // In single-selection mode a grade click changes nothing, but the listener below
                // still fires.
                if (!isSingleSelection) {
                    Grade grades = mGrades.get(position);
                    grades.isSelected = !grades.isSelected;
                    notifyItemChanged(position);
                }
            } else {
                Tags tags = mTags.get(position);
                tags.isSelected = !tags.isSelected;

                // Example: tags A, B, C with A selected; clicking C flips C to true and clears A
                // and B, then refreshes every row. Clicking C again flips it off and leaves
                // nothing selected.
                if (isSingleSelection) {
                    for (int i = 0; i < mTags.size(); i++) {
                        Tags tags2 = mTags.get(i);
                        if (position != i) {
                            tags2.isSelected = false;
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(position);

                }
            }

            // Called after the model is updated, so the listener sees the new isSelected values.
            if (onItemClickListener != null)
                onItemClickListener.onClick(position, v);
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.post_note_select_grade_items, parent, false);
        return new ViewHolder(mView);
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGrade;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGrade = itemView.findViewById(R.id.tvGrade);
        }
    }
}
