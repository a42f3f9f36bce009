/*
 * Binds users awaiting teacher approval into rows of the shared approval layout. Each row shows
 * name, last-active time, grade with admission number, contact details and avatar. The constructor
 * keeps the caller's list, and binding, item count and the approve and reject click handlers all
 * read it by adapter position. Long presses and option-icon taps go to the long-click callback.
 * Approve and reject taps go to the plain click callback, after marking the record when its status
 * is 4.
 */
package com.zalriren.snaphomework.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;

import java.util.ArrayList;

public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every position returns this one type, so all rows use the same holder.
     */
    private static final int TRANSACTION_HISTORY = 222;
    private ArrayList<TeacherApprovalModel> transactions;
    private OnRecyclerView onRecyclerView;
    private OnRecyclerViewLongClick onRecyclerViewLongClick;

    /**
     * The list is stored without copying, so callers must notify this adapter after changing it.
     */
    public UsersAdapter(ArrayList<TeacherApprovalModel> transactions, OnRecyclerView onRecyclerView, OnRecyclerViewLongClick onRecyclerViewLongClick) {
        this.transactions = transactions;
        this.onRecyclerView = onRecyclerView;
        this.onRecyclerViewLongClick = onRecyclerViewLongClick;

    }

    private void setTransactionHistory(TeacherApprovalModel model, TransactionViewHolder holder) {
        Context mContext = holder.name.getContext();
        // Built on each bind from the row's context to scale the approve icon padding.
        Sizes sizes = new Sizes(mContext.getResources().getDisplayMetrics());
        // An empty parent-student name shows the name alone. Otherwise the row reads
        // parent-student name, a gray regular-weight C/O, then the name in gray regular weight.
        if (model.parent_student_name.equalsIgnoreCase("")) {
            holder.name.setText(model.name);
        } else {
            SpannableString substring1 = new SpannableString(model.name);
            SpannableString substring2 = new SpannableString(model.parent_student_name);
            SpannableString substring3 = new SpannableString("C/O");
            substring3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, substring3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            substring3.setSpan(new CustomTypefaceSpan("Regular", CustomTypeFace.SourceSansPro_Regular), 0, substring3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            substring1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, substring1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            substring1.setSpan(new CustomTypefaceSpan("Regular", CustomTypeFace.SourceSansPro_Regular), 0, substring1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(TextUtils.concat(substring2, " ", substring3, " ", substring1));
        }
        holder.tvLastActive.setVisibility(View.VISIBLE);
        // Values shorter than four characters, such as an empty string, give "Last Active: Never";
        // longer values are shown unchanged.
        holder.tvLastActive.setText("Last Active: " + (model.last_active.length() < 4 ? "Never" : model.last_active));
        // A missing number or the literal text null leaves only the grade. Otherwise the grade is
        // followed on a new line by "Admission No- " and the number.
        if (TextUtils.isEmpty(model.enrollment_no) || model.enrollment_no.equalsIgnoreCase("null")) {
            holder.grade.setText(model.grade);
        } else {
            holder.grade.setText(model.grade + " \nAdmission No- " + model.enrollment_no);
        }
        // Requires a RelativeLayout parent. The rule stops the grade text from running under the
        // option icon.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.grade.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ivOption);
        holder.grade.setLayoutParams(layoutParams);

        // Equal padding on all four sides, each taken from sizes.getSize(25).
        holder.approved.setPadding(sizes.getSize(25), sizes.getSize(25), sizes.getSize(25), sizes.getSize(25));
        // When only one of email and mobile is present, that one is shown. When both are empty,
        // the mobile value is set, which gives blank text. When both are present, the text is
        // "mobile / email".
        if (TextUtils.isEmpty(model.email_address) || TextUtils.isEmpty(model.mobile_no)) {
            //there one data is empty
            if (TextUtils.isEmpty(model.email_address)) {
                //email address is empty
                holder.phoneno.setText(model.mobile_no);
            } else {
                //mobile number is empty
                holder.phoneno.setText(model.email_address);
            }
        } else {
            //both data is there
            holder.phoneno.setText(model.mobile_no + " / " + model.email_address);
        }

        // Clearing Glide cancels any pending load for a recycled row, so an earlier user's avatar
        // cannot replace the default image.
        if (TextUtils.isEmpty(model.avatar_thumb)) {
            Glide.with(mContext).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.avatar8);
        } else {
            Glide.with(mContext).load(model.avatar_thumb).apply(new RequestOptions().placeholder(R.drawable.avatar8).circleCrop()).into(holder.icon);
        }

        // Both icons are hidden on every bind, so their click handlers can fire only if something
        // else makes them visible.
        holder.approved.setVisibility(View.GONE);
        holder.rejected.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions during binding are printed and swallowed, leaving the row with whatever a
        // partial bind set.
        try {
            TransactionViewHolder messageViewHolder = (TransactionViewHolder) holder;
            setTransactionHistory(transactions.get(position), messageViewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teacher_approval, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return TRANSACTION_HISTORY;
    }


    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        ImageView ivOption;
        SnapTextView name;
        SnapTextView tvLastActive;
        SnapTextView grade;
        SnapTextView phoneno;
        ImageView icon;
        ImageView approved;
        ImageView rejected;

        TransactionViewHolder(View view) {
            super(view);
            ivOption = view.findViewById(R.id.ivOption);
            name = view.findViewById(R.id.name);
            tvLastActive = view.findViewById(R.id.tvLastActive);
            // Also made visible on every bind, so the field shows even if the layout hides it by
            // default.
            tvLastActive.setVisibility(View.VISIBLE);
            grade = view.findViewById(R.id.grade);
            phoneno = view.findViewById(R.id.phoneno);
            icon = view.findViewById(R.id.icon);
            approved = view.findViewById(R.id.approved);
            rejected = view.findViewById(R.id.rejected);

            // Square avatar sized from BaseActivity.size.getSize(170), matching circleCrop.
            icon.getLayoutParams().height = BaseActivity.size.getSize(170);
            icon.getLayoutParams().width = BaseActivity.size.getSize(170);

            ivOption.setVisibility(View.VISIBLE);
            // Consumes the long press only when a long-click listener exists.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onRecyclerViewLongClick != null) {
                        onRecyclerViewLongClick.onClick(getAbsoluteAdapterPosition(), v);
                        return true;
                    }
                    return false;
                }
            });

            // Option-icon taps reach the same long-click callback as row long presses, with the
            // icon as the view argument.
            ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewLongClick != null) {
                        onRecyclerViewLongClick.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });
            // For status 4 records, clickType 1 is written into the shared list item before the
            // callback, so the receiver can read which button was pressed. Other statuses leave
            // clickType unchanged.
            approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerView != null) {
                        if (transactions.get(getAbsoluteAdapterPosition()).status == 4) {
                            transactions.get(getAbsoluteAdapterPosition()).clickType = 1;
                        }

                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });

            // Works like approve but writes clickType 2, so the callback can tell a reject tap
            // apart for status 4 records.
            rejected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerView != null) {
                        if (transactions.get(getAbsoluteAdapterPosition()).status == 4) {
                            transactions.get(getAbsoluteAdapterPosition()).clickType = 2;
                        }

                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });

        }
    }
}
