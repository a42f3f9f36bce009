/*
 * Shows each Grade of the given list as a card with its grade_name, coloured by that grade's
 * isSelected flag, and passes a tap on a card to the OnRecyclerView with the row's position. The
 * adapter reads the list only at bind time and never changes the flags, so after the caller
 * changes isSelected or the list it must notify the adapter for the colours to follow. Text size
 * and typeface are set once per holder when it is created.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

/**
 * The class picker of a screen header: one row per grade, the selected one white on blue. The
 * caller's list is kept by reference and the caller marks the selection.
 */
public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.MyViewHolder> {
    private final OnRecyclerView onRecyclerView;
    /**
     * Held by reference: the row count and the bound data come from this list each time, so
     * changes the caller makes show only after a notify call.
     */
    private final ArrayList<Grade> gradeList;
    private final Sizes size;

    public GradeAdapter(OnRecyclerView onRecyclerView, ArrayList<Grade> gradeList, Sizes size) {
        this.onRecyclerView = onRecyclerView;
        this.gradeList = gradeList;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return gradeList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_grade_subject_row_new, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Grade grade = gradeList.get(position);
        holder.gradename.setText(grade.grade_name);
        // recycled rows are reset to the unselected colours first
        holder.card.setCardBackgroundColor(ContextCompat.getColor(holder.card.getContext(), R.color.white));
        holder.gradename.setTextColor(ContextCompat.getColor(holder.gradename.getContext(), R.color.black));
        if (grade.isSelected) {
            holder.gradename.setTextColor(ContextCompat.getColor(holder.gradename.getContext(), R.color.white));
            holder.card.setCardBackgroundColor(ContextCompat.getColor(holder.card.getContext(), R.color.blue));
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        SnapTextView gradename;
        CardView card;

        MyViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.card);
            gradename = view.findViewById(R.id.gradename);
            gradename.setTextSize(size.getFontSize(40));
            gradename.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            // The listener is set once per holder and the position is looked up at tap time, so a
            // recycled holder reports its current row; while a row is being removed this lookup
            // gives RecyclerView.NO_POSITION (-1), which is passed on unchanged.
            view.setOnClickListener(v -> onRecyclerView.onClick(getAbsoluteAdapterPosition(), v));
        }
    }
}
