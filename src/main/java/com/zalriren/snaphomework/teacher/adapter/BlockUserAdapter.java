/*
 * Binds a list of blocked-user records into rows built from the shared approval row layout. Each
 * row shows the person's name, who blocked them and when, the reason and an avatar. The
 * constructor keeps the caller's list, every bind reads it by position, and getItemCount reports
 * its size, so the list and the adapter must change together. Approve and reject icons are hidden
 * on every bind. A long press on the row and a tap on the option icon both go to the same
 * long-click callback with the row's position.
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
import com.zalriren.snaphomework.approval.model.BlockModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.util.ArrayList;

public class BlockUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for every position, so all rows share one holder type.
     */
    private static final int TRANSACTION_HISTORY = 222;
    private ArrayList<BlockModel> transactions;
    private OnRecyclerView onRecyclerView;
    private OnRecyclerViewLongClick onRecyclerViewLongClick;

    /**
     * The list is stored as given, not copied, so adding or removing items needs a matching notify
     * call on this adapter.
     */
    public BlockUserAdapter(ArrayList<BlockModel> transactions, OnRecyclerView onRecyclerView, OnRecyclerViewLongClick onRecyclerViewLongClick) {
        this.transactions = transactions;
        this.onRecyclerView = onRecyclerView;
        this.onRecyclerViewLongClick = onRecyclerViewLongClick;

    }

    private void setTransactionHistory(BlockModel model, TransactionViewHolder holder) {
        Context mContext = holder.name.getContext();
        // An empty parent-student name shows the plain name. Otherwise the text reads
        // parent-student name, then a gray regular-weight C/O and name, so a student S with name N
        // gives "S C/O N".
        if (model.getParentStudentName().equalsIgnoreCase("")) {
            holder.name.setText(model.getName());
        } else {
            SpannableString substring1 = new SpannableString(model.getName());
            SpannableString substring2 = new SpannableString(model.getParentStudentName());
            SpannableString substring3 = new SpannableString("C/O");
            substring3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, substring3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            substring3.setSpan(new CustomTypefaceSpan("Regular", CustomTypeFace.SourceSansPro_Regular), 0, substring3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            substring1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, substring1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            substring1.setSpan(new CustomTypefaceSpan("Regular", CustomTypeFace.SourceSansPro_Regular), 0, substring1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(TextUtils.concat(substring2, " ", substring3, " ", substring1));
        }

        // Produces text of the form "blocked by <teacher> on <date>", with the date passed through
        // TimeUtils.getDateFormatted.
        holder.grade.setText("blocked by " + model.getTeacher_name() + " on " + TimeUtils.getDateFormatted(model.getBlock_date()));
        // The cast requires the grade view's parent to be a RelativeLayout. The rule keeps the
        // text to the left of the option icon.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.grade.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ivOption);
        holder.grade.setLayoutParams(layoutParams);

        holder.phoneno.setText(model.getReason());

        // Clearing Glide first stops a request left over from a recycled row from loading an old
        // avatar over the default image.
        if (model.getAvatar().equals("") || TextUtils.isEmpty(model.getAvatar())) {
            Glide.with(mContext).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.avatar8);
        } else {
            Glide.with(mContext).load(model.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.avatar8).circleCrop()).into(holder.icon);
        }

        holder.approved.setVisibility(View.GONE);
        holder.rejected.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a null field or a failed cast, is printed, and the
        // row keeps whatever it showed before.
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
        SnapTextView grade;
        SnapTextView phoneno;
        ImageView icon;
        ImageView approved;
        ImageView rejected;

        TransactionViewHolder(View view) {
            super(view);
            ivOption = view.findViewById(R.id.ivOption);
            name = view.findViewById(R.id.name);
            grade = view.findViewById(R.id.grade);
            phoneno = view.findViewById(R.id.phoneno);
            icon = view.findViewById(R.id.icon);
            approved = view.findViewById(R.id.approved);
            rejected = view.findViewById(R.id.rejected);

            // Width and height are both set to the same scaled size of 170, giving a square avatar
            // for circleCrop.
            icon.getLayoutParams().height = BaseActivity.size.getSize(170);
            icon.getLayoutParams().width = BaseActivity.size.getSize(170);

            ivOption.setVisibility(View.VISIBLE);

            // Returning true consumes the long press only when a listener is set; otherwise the
            // event passes on.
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

            // A tap on the option icon reports the same way as a long press on the row, but it
            // passes the tapped icon rather than the row as the view.
            ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewLongClick != null) {
                        onRecyclerViewLongClick.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });

        }
    }
}
