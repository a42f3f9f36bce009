/*
 * Feeds a RecyclerView from one flat list of HistoryModel entries that mixes month headings with
 * transaction rows. getItemViewType maps viewType 1 to a transaction row and every other value to
 * a month heading. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches on the holder's type to setMonths or setTransactionHistory. Transaction rows are
 * drawn as credits when money_status is 1 and as debits otherwise, and taps on them are reported
 * to OnRecyclerView with the row's adapter position.
 */
package com.zalriren.snaphomework.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two constants only need to differ from each other and to match across getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int TRANSACTION_MONTH = 122;
    private static final int TRANSACTION_HISTORY = 222;
    private ArrayList<HistoryModel> transactions;
    private OnRecyclerView onRecyclerView;

    public TransactionHistoryAdapter(ArrayList<HistoryModel> transactions, OnRecyclerView onRecyclerView) {
        this.transactions = transactions;
        this.onRecyclerView = onRecyclerView;
    }

    private void setMonths(HistoryModel model, MonthViewHolder monthViewHolder, int position) {
        monthViewHolder.month.setText(model.month_name);
    }

    /**
     * The status badge, icon image and icon background are cleared first because holders are
     * reused, and a previous row may have shown the badge or another icon.
     */
    private void setTransactionHistory(HistoryModel model, TransactionViewHolder holder, int position) {
        holder.date.setText(model.payment_date);
        holder.status.setVisibility(View.INVISIBLE);
        Context context = holder.price.getContext();
        holder.icon.setImageResource(0);
        holder.icon.setBackgroundResource(0);
        // Credit branch: a down arrow, a plus sign before the amount and the color_0d9e9e tag.
        // Status 5 labels the row as a refund with its order id; any other status shows the
        // payment id.
        if (model.money_status == 1) {
            ImageUtils.setBGCompactTintDrawable(holder.icon, R.drawable.ic_arrow_down, ContextCompat.getColor(context, R.color.white));
            if (model.status == 5) {
                holder.subTitle.setText(context.getString(R.string.refunded) + " #" + model.order_id);
            } else {
                holder.subTitle.setText(context.getString(R.string.payment_id) + ": " + model.payment_id);
            }
            holder.title.setText(context.getString(R.string.added_SnapCash));
            // The tag recolouring here and below assumes tagBg's background is a GradientDrawable;
            // otherwise the cast throws and onBindViewHolder's catch ends binding for this row.
            holder.price.setText("+ " + SnapCash.amountTextFormat(model.amount));
            ((GradientDrawable) holder.tagBg.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_0d9e9e));
        } else {
            if (model.bank_transfer == 1) {
                // An empty payment_id drops the "#id" suffix; a null one throws in equals, and
                // onBindViewHolder catches it.
                if (model.payment_id.equals("")) {
                    holder.title.setText(context.getString(R.string.transfer_to_bank_string));
                } else {
                    holder.title.setText(context.getString(R.string.transfer_to_bank_string) + " #" + model.payment_id);
                }
                holder.subTitle.setText(context.getString(R.string.bank) + ": " + model.bank_name);
                // Bank transfers show the status badge for status 2 here, and again for status 0
                // below, because that later check covers every debit row.
                if (model.status == 2) {
                    holder.status.setVisibility(View.VISIBLE);
                }
            } else {
                holder.title.setText(context.getString(R.string.paid_order) + " #" + model.order_id);
                holder.subTitle.setText(context.getString(R.string.by) + ": " + model.parent_student_name);
            }
            // Debits with any items get the ic_paid_cantin icon and the color_2323a0 tag; an empty
            // list gives an up arrow and color_ec1b84.
            if (model.itemsArrayList.size() > 0) {
                ImageUtils.setBGCompactTintDrawable(holder.icon, R.drawable.ic_paid_cantin, ContextCompat.getColor(context, R.color.white));
                ((GradientDrawable) holder.tagBg.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_2323a0));
            } else {
                ImageUtils.setBGCompactTintDrawable(holder.icon, R.drawable.ic_arrow_up, ContextCompat.getColor(context, R.color.white));
                ((GradientDrawable) holder.tagBg.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_ec1b84));
            }
            holder.price.setText("- " + SnapCash.amountTextFormat(model.amount));
            if (model.status == 0) {
                holder.status.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (transactions.size() > 0) {
            if (transactions.get(position).viewType == 1) {
                return TRANSACTION_HISTORY;
            } else {
                return TRANSACTION_MONTH;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Exceptions raised while binding, such as a failed cast or a null field, are printed and
        // swallowed, leaving the row with whatever was set before the failure.
        try {
            final int listType = viewHolder.getItemViewType();
            switch (listType) {
                case TRANSACTION_MONTH:
                    MonthViewHolder monthViewHolder = (MonthViewHolder) viewHolder;
                    setMonths(transactions.get(position), monthViewHolder, position);
                    break;
                case TRANSACTION_HISTORY:
                    TransactionViewHolder transactionViewHolder = (TransactionViewHolder) viewHolder;
                    setTransactionHistory(transactions.get(position), transactionViewHolder, position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TRANSACTION_MONTH:
                View greyHeading = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_month, viewGroup, false);
                return new MonthViewHolder(greyHeading);
            case TRANSACTION_HISTORY:
                View middle = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtransaction_history_row, viewGroup, false);
                return new TransactionViewHolder(middle);
        }
        return null;
    }

    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        private SnapTextView date, title, subTitle, price, status;
        private ImageView icon;
        private FrameLayout tagBg;

        TransactionViewHolder(View itemView) {
            super(itemView);
            tagBg = itemView.findViewById(R.id.tagBg);
            date = itemView.findViewById(R.id.date);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            price = itemView.findViewById(R.id.price);
            status = itemView.findViewById(R.id.status);
            icon = itemView.findViewById(R.id.icon);
            // The badge background is tinted once per holder, since it is the same for every row.
            ImageUtils.setBGCompactTintDrawable(status, R.drawable.white_round_daries_corner_rect, ContextCompat.getColor(status.getContext(), R.color.dark_yellow));
            // Set once per holder, the listener reads getAbsoluteAdapterPosition at tap time, so
            // it reports the row currently bound rather than the one it was created for; with a
            // null OnRecyclerView, taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });
        }
    }

    private class MonthViewHolder extends RecyclerView.ViewHolder {
        public SnapTextView month;

        MonthViewHolder(View v) {
            super(v);
            month = v.findViewById(R.id.month);

        }
    }
}
