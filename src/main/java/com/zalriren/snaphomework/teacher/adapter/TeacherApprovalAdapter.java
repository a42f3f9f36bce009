/*
 * Shows teacher approval entries in a RecyclerView, each row built from the row_teacher_approval
 * layout. onCreateViewHolder inflates a row, and its holder wires the click listeners once;
 * onBindViewHolder then fills the row from the model at that position through
 * setTransactionHistory. The adapter handles no clicks itself: long presses and the option icon go
 * to the long-click callback, while the approve and reject icons go to the plain callback, each
 * with the row position. The list is shared with the caller, and the approve and reject handlers
 * may write clickType into its items.
 */
package com.zalriren.snaphomework.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;

import java.util.ArrayList;

public class TeacherApprovalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the only view type; getItemViewType returns it for every position, so all rows share
     * one holder class.
     */
    private final static int TRANSACTION_HISTORY = 222;
    private ArrayList<TeacherApprovalModel> transactions;
    private OnRecyclerViewLongClick onRecyclerViewLongClick;
    private OnRecyclerView onRecyclerView;

    /**
     * The list is stored as given, so the caller's later edits to it are what getItemCount and
     * binding read; either callback may be null, and the listeners then ignore that click.
     */
    public TeacherApprovalAdapter(ArrayList<TeacherApprovalModel> approvalHistories,
                                  OnRecyclerView onRecyclerView, OnRecyclerViewLongClick onRecyclerViewLongClick) {
        this.transactions = approvalHistories;
        this.onRecyclerView = onRecyclerView;
        this.onRecyclerViewLongClick = onRecyclerViewLongClick;
    }

    /**
     * general set data
     */
    private void setTransactionHistory(final TeacherApprovalModel transaction, TransactionViewHolder holder) {
        Context context = holder.name.getContext();
        Sizes size = new Sizes(context.getResources().getDisplayMetrics());

        holder.name.setText(transaction.name);
        holder.grade.setText(transaction.grade);

        // Grade is placed to the left of the option icon; the cast requires the grade view's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.grade.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ivOption);
        holder.grade.setLayoutParams(layoutParams);
        holder.approved.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25));

        if (!TextUtils.isEmpty(transaction.email_address) && TextUtils.isEmpty(transaction.mobile_no)) {
            holder.phoneno.setText(transaction.email_address);
        } else if (!TextUtils.isEmpty(transaction.email_address) && !TextUtils.isEmpty(transaction.mobile_no)) {
            holder.phoneno.setText(transaction.mobile_no + " / " + transaction.email_address);
        } else {
            holder.phoneno.setText(transaction.mobile_no);
        }

        // A load starts only when a thumbnail URL is present; otherwise the icon shows the
        // default avatar.
        if (!TextUtils.isEmpty(transaction.avatar_thumb) && !transaction.avatar_thumb.equals("")) {
            Glide.with(context)
                    .load(transaction.avatar_thumb)
                    .apply(new RequestOptions().placeholder(R.drawable.avatar8).circleCrop())
                    .into(holder.icon);
        } else {
            // Clearing first cancels any load still pending from an earlier row bound to this
            // recycled holder, so that load cannot later replace the default avatar.
            Glide.with(context).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.avatar8);
        }
        // Both action icons are hidden on every bound row, so their listeners fire only if other
        // code makes them visible again.
        holder.approved.setVisibility(View.GONE);
        holder.rejected.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        return TRANSACTION_HISTORY;
    }

    /**
     * get item count
     *
     * @return {int}
     */
    @Override
    public int getItemCount() {
        return transactions.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teacher_approval, parent, false);
        return new TransactionViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any failure while binding, such as a bad cast or index, is printed and skipped, leaving
        // the row with whatever the recycled holder showed before.
        try {
            TransactionViewHolder viewHolder = ((TransactionViewHolder) holder);
            TeacherApprovalModel transaction = transactions.get(position);
            setTransactionHistory(transaction, viewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the row views once and attaches listeners that read getAdapterPosition at click
     * time, so they report the row's current position rather than its position when the holder was
     * created.
     */
    private class TransactionViewHolder extends RecyclerView.ViewHolder {

        SnapTextView name, grade, phoneno;
        ImageView icon, approved, rejected;
        ImageView ivOption;

        TransactionViewHolder(View itemView) {
            super(itemView);

            ivOption = itemView.findViewById(R.id.ivOption);
            name = itemView.findViewById(R.id.name);
            grade = itemView.findViewById(R.id.grade);
            phoneno = itemView.findViewById(R.id.phoneno);
            icon = itemView.findViewById(R.id.icon);
            approved = itemView.findViewById(R.id.approved);
            rejected = itemView.findViewById(R.id.rejected);


            // The icon is given a square size through the shared BaseActivity.size helper, set
            // before the row is first laid out.
            icon.getLayoutParams().height = BaseActivity.size.getSize(170);
            icon.getLayoutParams().width = BaseActivity.size.getSize(170);

            ivOption.setVisibility(View.VISIBLE);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns true only when a callback takes the long press; without one, the
                    // press is left unconsumed.
                    if (null != onRecyclerViewLongClick) {
                        onRecyclerViewLongClick.onClick(getAdapterPosition(), view);
                        return true;
                    }
                    return false;
                }
            });

            ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onRecyclerViewLongClick) {
                        onRecyclerViewLongClick.onClick(getAdapterPosition(), v);
                    }
                }
            });

            approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onRecyclerView) {

                        // For an item with status 4, the pressed icon is recorded in the shared
                        // model before the callback runs, 1 for approve and 2 for reject, so the
                        // callback can read it from the list item; items with other statuses keep
                        // their previous clickType.
                        if (transactions.get(getAdapterPosition()).status == 4) {
                            transactions.get(getAdapterPosition()).clickType = 1;
                        }

                        onRecyclerView.onClick(getAdapterPosition(), v);

                    }
                }
            });

            rejected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onRecyclerView) {

                        if (transactions.get(getAdapterPosition()).status == 4) {
                            transactions.get(getAdapterPosition()).clickType = 2;
                        }

                        onRecyclerView.onClick(getAdapterPosition(), v);
                    }
                }
            });

        }
    }
}
