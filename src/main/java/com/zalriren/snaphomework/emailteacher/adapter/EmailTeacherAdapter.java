/*
 * Shows a list of teacher entries as rows inflated from email_teacher_row, each with the entry's
 * name and a circular avatar. RecyclerView calls onCreateViewHolder to build a holder, then
 * onBindViewHolder, which picks the model at that position and passes it to setTransactionHistory
 * to fill the views. The adapter keeps the caller's list by reference rather than copying it. Row
 * clicks go to the optional OnRecyclerView callback with the row's current position.
 */
package com.zalriren.snaphomework.emailteacher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.emailteacher.model.EmailTeacherModel;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public class EmailTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnRecyclerView onRecyclerView;
    /**
     * getItemCount reads this list's size on every call, so it must not be null.
     */
    private ArrayList<EmailTeacherModel> transactions;

    public EmailTeacherAdapter(ArrayList<EmailTeacherModel> transactions, OnRecyclerView onRecyclerView) {
        this.transactions = transactions;
        this.onRecyclerView = onRecyclerView;
    }

    /**
     * Holders are recycled, so both branches must set the avatar; otherwise a row would keep the
     * image of the entry it showed before.
     */
    private void setTransactionHistory(EmailTeacherModel emailTeacherModel, TransactionViewHolder holder) {
        holder.title.setText(emailTeacherModel.name);
        // The avatar is loaded only when a thumb is present. With no thumb, the image view is reset
        // to the default avatar.
        if (!(TextUtils.isEmpty(emailTeacherModel.thumb) || emailTeacherModel.thumb.equalsIgnoreCase(""))) {
            BaseActivity.loadImageWithGlideCircular(emailTeacherModel.thumb, holder.profileImage, ContextCompat.getDrawable(holder.profileImage.getContext(), R.drawable.avatar8));
        } else {
            // Clearing cancels any Glide load started when this holder showed another row, so that
            // image cannot arrive later over the default avatar.
            Glide.with(holder.profileImage.getContext().getApplicationContext()).clear(holder.profileImage);
            holder.profileImage.setImageDrawable(ContextCompat.getDrawable(holder.profileImage.getContext(), R.drawable.avatar8));
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TransactionViewHolder.
        TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
        EmailTeacherModel emailTeacherModel = transactions.get(position);
        setTransactionHistory(emailTeacherModel, transactionViewHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_teacher_row, parent, false);
        return new TransactionViewHolder(contentView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so any holder can be reused for any row.
        return 1;
    }

    private class TransactionViewHolder extends RecyclerView.ViewHolder {

        CircularImageView profileImage;
        SnapTextView title;

        TransactionViewHolder(@NonNull View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profileImage);
            title = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback, clicks are ignored.
                    if (onRecyclerView != null) {
                        // The position is read at click time, not captured in the constructor,
                        // because the same holder is rebound to different positions as the list
                        // scrolls.
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });
        }
    }
}
