/*
 * Binds TeacherApprovalModel rows to row_teacher_approval and hands taps back through two listener
 * interfaces with the row's adapter position. The list belongs to the caller, so the caller
 * changes it and then notifies the adapter. Each holder wires its listeners once and reads the
 * position when a tap happens, while every bind sets the text, the avatar and the icons that
 * depend on status.
 */
package com.zalriren.snaphomework.teacherList.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.approval.model.TeacherApprovalStatus;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.listeners.OnItemActionListener;
import com.zalriren.snaphomework.listeners.OnItemClickListener;

import java.util.ArrayList;

/**
 * One row per teacher: name, grades and last activity. A tap on the row goes to the click
 * listener; the option icon goes to the action listener (block or delete), shown for approved
 * teachers only. Pending rows show the approve and reject marks.
 */
public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.TeacherViewHolder> {
    /**
     * Held by reference, not copied; the caller's changes show once a notify method is called.
     */
    private final ArrayList<TeacherApprovalModel> teachers;
    private final OnItemClickListener clickListener;
    private final OnItemActionListener actionListener;

    public TeacherListAdapter(ArrayList<TeacherApprovalModel> teachers, OnItemClickListener clickListener, OnItemActionListener actionListener) {
        this.teachers = teachers;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teacher_approval, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        TeacherApprovalModel teacher = teachers.get(position);
        holder.name.setText(teacher.name);
        holder.grade.setText(teacher.grade);
        holder.lastActive.setText(teacher.last_active);
        // The thumbnail is preferred, and an empty one falls back to the full image name.
        String image = TextUtils.isEmpty(teacher.avatar_thumb) ? teacher.imagename : teacher.avatar_thumb;
        // The avatar placeholder shows until the image has loaded.
        Glide.with(holder.icon.getContext()).load(image)
                .apply(new RequestOptions().circleCrop().placeholder(ContextCompat.getDrawable(holder.icon.getContext(), R.drawable.avatar8)))
                .into(holder.icon);
        // Every bind sets all three icons because rows are recycled; a status that is neither
        // pending nor approved hides all three.
        boolean pending = teacher.status == TeacherApprovalStatus.PENDING;
        holder.approved.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.rejected.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.option.setVisibility(teacher.status == TeacherApprovalStatus.APPROVED ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    /**
     * Inner rather than static, so the listeners can reach the adapter's fields.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {
        final SnapTextView name, grade, lastActive;
        final ImageView icon, approved, rejected, option;

        TeacherViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            grade = view.findViewById(R.id.grade);
            lastActive = view.findViewById(R.id.tvLastActive);
            icon = view.findViewById(R.id.icon);
            approved = view.findViewById(R.id.approved);
            rejected = view.findViewById(R.id.rejected);
            option = view.findViewById(R.id.ivOption);
            // The position is read when the tap happens; NO_POSITION means the item was removed or
            // the data changed and is not yet laid out, and the tap is then dropped.
            view.setOnClickListener(v -> {
                if (clickListener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                    clickListener.onClick(getAbsoluteAdapterPosition(), v);
            });
            // A null action listener leaves this icon doing nothing.
            option.setOnClickListener(v -> {
                if (actionListener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                    actionListener.onClick(getAbsoluteAdapterPosition(), v);
            });
            // A long press reaches the action listener for any status, unlike the option icon;
            // returning false leaves the press unconsumed when there is no listener or no
            // position.
            view.setOnLongClickListener(v -> {
                if (actionListener == null || getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return false;
                actionListener.onItemLongClick(getAbsoluteAdapterPosition(), v);
                return true;
            });
        }
    }
}
