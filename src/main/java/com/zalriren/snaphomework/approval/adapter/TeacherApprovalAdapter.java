/*
 * Shows a list of TeacherApprovalModel rows in a RecyclerView, using one row layout and one view
 * type. Each holder sizes its avatar when it is created. It also sends a long press on the row,
 * and taps on the approve and reject icons, to the callbacks given to the constructor. Before it
 * reports a tap on a pending row, it writes clickType on that model in the shared list.
 * onBindViewHolder passes each model to setTransactionHistory, which fills the texts and the
 * avatar and switches the two icons by status. The list is kept by reference, so changes the
 * caller makes appear in getItemCount and in later binds.
 */
package com.zalriren.snaphomework.approval.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.approval.model.TeacherApprovalStatus;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class TeacherApprovalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, not a copy. Click handlers write clickType into its elements.
     */
    private ArrayList<TeacherApprovalModel> teacherApprovalModels;
    /**
     * getItemViewType returns this for every position, and onCreateViewHolder ignores viewType, so
     * only one holder type ever exists.
     */
    private static final int TRANSACTION_HISTORY = 222;
    private OnRecyclerViewLongClick onRecyclerViewLongClick;
    private OnRecyclerView onRecyclerView;

    public TeacherApprovalAdapter(ArrayList<TeacherApprovalModel> teacherApprovalModels, OnRecyclerView onRecyclerView, OnRecyclerViewLongClick onRecyclerViewLongClick) {
        this.teacherApprovalModels = teacherApprovalModels;
        this.onRecyclerView = onRecyclerView;
        this.onRecyclerViewLongClick = onRecyclerViewLongClick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = layoutInflater.inflate(R.layout.row_teacher_approval, parent, false);
        return new TransactionViewHolder(itemView);
    }


    @Override
    public int getItemViewType(int position) {
        return TRANSACTION_HISTORY;
    }

    /**
     * A non-static inner class, so its listeners can reach the adapter's list and callbacks
     * through TeacherApprovalAdapter.this.
     */
    private class TransactionViewHolder extends RecyclerView.ViewHolder {

        SnapTextView name,  grade, phoneno,parent_name;
        ImageView icon,approved,rejected;

        TransactionViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            grade = view.findViewById(R.id.grade);
            phoneno = view.findViewById(R.id.phoneno);
            parent_name = view.findViewById(R.id.parent_name);
            icon = view.findViewById(R.id.icon);
            approved = view.findViewById(R.id.approved);
            rejected = view.findViewById(R.id.rejected);

            // The icon is made square once per holder, not on each bind, because the size is the
            // same for every row.
            icon.getLayoutParams().height=BaseActivity.size.getSize(170);
            icon.getLayoutParams().width=BaseActivity.size.getSize(170);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The press is consumed (true) only when a long-click callback exists.
                    // Otherwise false lets the view handle it normally.
                    if (TeacherApprovalAdapter.this.onRecyclerViewLongClick != null) {
                        TeacherApprovalAdapter.this.onRecyclerViewLongClick.onClick(getAbsoluteAdapterPosition(), view);
                        return  true;
                    }
                    return  false;
                }
            });
            approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TeacherApprovalAdapter.this.onRecyclerView != null) {
                        // Only a PENDING row gets clickType 1, the same number as
                        // TeacherApprovalStatus.APPROVED. On rows with any other status clickType
                        // keeps its old value, but the callback still fires.
                        if (teacherApprovalModels.get(getAbsoluteAdapterPosition()).status == TeacherApprovalStatus.PENDING) {
                            teacherApprovalModels.get(getAbsoluteAdapterPosition()).clickType = 1;
                        }
                        TeacherApprovalAdapter.this.onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                    }
                }
            });
            rejected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TeacherApprovalAdapter.this.onRecyclerView != null) {
                        // Same rule as the approve icon, but this writes 6, which equals
                        // TeacherApprovalStatus.REJECTED.
                        if (teacherApprovalModels.get(getAbsoluteAdapterPosition()).status == TeacherApprovalStatus.PENDING) {
                            teacherApprovalModels.get(getAbsoluteAdapterPosition()).clickType = 6;
                        }
                        TeacherApprovalAdapter.this.onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                    }
                }
            });
        }
    }

    /**
     * Fills one recycled holder from one model. Every view whose state differs between rows is set
     * on each call, so old values from an earlier row do not show through.
     */
    private void setTransactionHistory(TeacherApprovalModel model, final TransactionViewHolder holder) {
        Context context = holder.name.getContext();
        // Builds a Sizes from this context's display metrics on every bind. The holder instead
        // uses the shared BaseActivity.size.
        Sizes size = new Sizes(context.getResources().getDisplayMetrics());
        holder.grade.setText(model.grade);
        // Hidden first and shown again only in the else branch. Without this, a recycled row would
        // keep the previous row's "child of" line.
        holder.parent_name.setVisibility(View.GONE);
        // When parent_student_name is empty, only model.name is shown. Otherwise, with
        // parent_student_name "A" and name "B", the top line reads "A" and a second line reads the
        // child_of text in gray, then a space, then "B" in black. A null parent_student_name
        // throws here, and the exception is caught in onBindViewHolder.
        if (model.parent_student_name.equalsIgnoreCase("")) {
            holder.name.setText(model.name);
        } else {
            holder.name.setText(model.parent_student_name);
            String stringchild_of=holder.parent_name.getContext().getString(R.string.child_of);
            SpannableString prefix = new SpannableString(stringchild_of);
            SpannableString suffix = new SpannableString(model.name);
            prefix.setSpan(new ForegroundColorSpan(Color.GRAY), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffix.setSpan(new ForegroundColorSpan(Color.BLACK), 0, suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.parent_name.setText(TextUtils.concat(prefix, " ", suffix));
            holder.parent_name.setVisibility(View.VISIBLE);
        }

        // The padding is reset on every bind because the APPROVED branch sets it to zero. A
        // recycled approved holder would otherwise keep zero padding in other states.
        holder.approved.setPadding(size.getSize(25),size.getSize(25),size.getSize(25),size.getSize(25));


        // When both are present the text is "M / E" for mobile M and email E. With only an email
        // it is just E. In every other case mobile_no is shown as it is, even if empty.
        if(!TextUtils.isEmpty(model.email_address) && !TextUtils.isEmpty(model.mobile_no)){
            holder.phoneno.setText(model.mobile_no+" / "+model.email_address);
        }else if(!TextUtils.isEmpty(model.email_address)){
            holder.phoneno.setText(model.email_address);
        }else {
            holder.phoneno.setText(model.mobile_no);
        }
        // Glide loads only a non-empty avatar_thumb. It shows avatar8 while loading and
        // crops the image to a circle.
        if (!model.avatar_thumb.equals("") && !TextUtils.isEmpty(model.avatar_thumb)) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.avatar8))
                    .circleCrop();
            Glide.with(context)
                    .load(model.avatar_thumb)
                    .apply(requestOptions)
                    .into(holder.icon);
        } else {
            // Clearing cancels any Glide load still pending on this recycled ImageView, so an
            // earlier row's image cannot replace the default avatar after it is set.
            Glide.with(context).clear(holder.icon);
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar8));
        }

        // Only the PENDING branch makes both icons visible again. REJECTED and APPROVED hide the
        // reject icon, and any other status code leaves both icons as the recycled holder last had
        // them.
        if (model.status == TeacherApprovalStatus.REJECTED) {//REJECTED
            holder.rejected.setVisibility(View.GONE);

            holder.approved.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cross_white));
            holder.approved.setBackgroundResource(R.drawable.circle_payment_failed);
        } else if (model.status == TeacherApprovalStatus.APPROVED) {//APPROVED
            // An approved row shows a bare check mark with no circle background, so the padding
            // from above is removed.
            holder.approved.setPadding(0, 0, 0, 0);
            holder.approved.setImageResource(R.drawable.ic_check_icon);
            holder.approved.setBackground(null);
            holder.rejected.setVisibility(View.GONE);
        } else if (model.status == TeacherApprovalStatus.PENDING) {//PENDING
            holder.approved.setVisibility(View.VISIBLE);
            holder.rejected.setVisibility(View.VISIBLE);
            holder.approved.setImageDrawable(ImageUtils.getTintDrawable(context, R.drawable.tick_white, R.color.darkgray));
            holder.rejected.setImageDrawable(ImageUtils.getTintDrawable(context, R.drawable.cross_white, R.color.darkgray));
            holder.approved.setBackgroundResource(R.drawable.circle_account_approval_cordinator);
            holder.rejected.setBackgroundResource(R.drawable.circle_account_approval_cordinator);
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return teacherApprovalModels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An exception from the cast or from setTransactionHistory is printed and ignored. The row
        // then keeps whatever views were already set.
        try {
            TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
            setTransactionHistory(teacherApprovalModels.get(position), viewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
