/*
 * Shows each TeacherBlockModel as one RecyclerView row using a single view type.
 * onCreateViewHolder inflates the row, and the holder styles it once at creation. onBindViewHolder
 * then fills the name, a labelled reason and the avatar from the entry at that position. The list
 * given to the constructor is kept by reference, and getItemCount reads its size on every call.
 */
package com.zalriren.snaphomework.setting.classcodepresentor;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;

import java.util.ArrayList;

public class ClassCodeTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<TeacherBlockModel> transactions;

    public ClassCodeTeacherAdapter(ArrayList<TeacherBlockModel> transactions)
    {
        this.transactions = transactions;
    }

    private void setTransactionHistory(TeacherBlockModel transactionHistory, TransactionViewHolder holder)
    {
        holder.name.setText(transactionHistory.teacher_name);
        // The reason is shown as the localized label, a space, then the value; a label "Reason:"
        // with value "spam" gives "Reason: spam".
        holder.reason.setText(holder.reason.getContext().getString(R.string.reason) + " " + transactionHistory.reason);
        // An empty avatar URL skips Glide and sets avatar8 directly; otherwise Glide receives the
        // URL along with the avatar8 drawable.
        if (!transactionHistory.avatar.equalsIgnoreCase("") && !TextUtils.isEmpty(transactionHistory.avatar))
        {
            BaseActivity.loadImageWithGlideCircular(transactionHistory.avatar, holder.userPic, ContextCompat
                    .getDrawable(holder.userPic
                            .getContext(), R.drawable.avatar8));
        }
        else
        {
            holder.userPic.setImageResource(R.drawable.avatar8);
        }
    }

    @Override
    public int getItemCount()
    {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // With only one row type, the cast in onBindViewHolder always gets a
        // TransactionViewHolder.
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_teacher_row, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        TransactionViewHolder viewHolder = ((TransactionViewHolder) holder);
        setTransactionHistory(transactions.get(position), viewHolder);
    }


    /**
     * Finds the row views once and applies the icon, colours and fonts at creation, so binding
     * only sets text and images.
     */
    private class TransactionViewHolder extends RecyclerView.ViewHolder
    {
        private CircularImageView userPic;
        private ImageView mBlockIcn;
        private SnapTextView name, reason;

        public TransactionViewHolder(View view)
        {
            super(view);
            userPic = view.findViewById(R.id.userPic);
            // The view with id eye is used as the block icon and always shows ic_unblock.
            mBlockIcn = view.findViewById(R.id.eye);
            mBlockIcn.setImageResource(R.drawable.ic_unblock);
            name = view.findViewById(R.id.name);
            reason = view.findViewById(R.id.std_parnt_name);

            name.setTextColor(Color.parseColor("#2b2b2b"));
            name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            reason.setTextColor(Color.parseColor("#6f6f6f"));
            reason.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        }
    }
}
