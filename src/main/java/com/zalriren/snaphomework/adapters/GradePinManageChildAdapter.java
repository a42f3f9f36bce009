/*
 * RecyclerView adapter that lists grades, each row showing the grade's pin in the classcode view
 * beside the grade name. onCreateViewHolder inflates grade_row_manage_child without attaching it
 * to the parent, and the holder looks up both text views once. onBindViewHolder then only copies
 * the two fields from the grade at that position.
 */
package com.zalriren.snaphomework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public class GradePinManageChildAdapter extends RecyclerView.Adapter<GradePinManageChildAdapter.GradeViewHolder> {

    private Context mContext;
    /**
     * The caller's list, read directly, so the item count and binding follow its current contents.
     */
    private ArrayList<Grade> items;

    public GradePinManageChildAdapter(Context mContext, ArrayList<Grade> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GradeViewHolder holder, int position) {
        // Both fields are set on every bind, which overwrites whatever a recycled holder showed
        // before.
        Grade model = items.get(position);
        holder.classcode.setText(model.pin);
        holder.grade_name.setText(model.grade_name);
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grade_row_manage_child, parent, false);
        return new GradeViewHolder(view);
    }

    protected class GradeViewHolder extends RecyclerView.ViewHolder {
        private SnapTextView classcode, invite, grade_name;

        protected GradeViewHolder(View view) {
            super(view);
            this.classcode = view.findViewById(R.id.classcode);
            this.grade_name = view.findViewById(R.id.grade_name);
        }
    }

}
