/*
 * Shows a list of payment history entries in a RecyclerView, mixing month headers, transaction
 * rows and an empty-list placeholder. Each HistoryModel's viewType picks the row kind in
 * getItemViewType, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * fills month headers through setMonths and transaction rows through setTransactionHistory. Row
 * taps are forwarded with the row's current adapter position to the OnRecyclerView passed in, if
 * one was given.
 */
package com.zalriren.snaphomework.workshop.receipt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class OnlineCourseReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These three values only need to differ from one another. They are returned by
     * getItemViewType and matched in onCreateViewHolder and onBindViewHolder.
     */
    private static final int TRANSACTION_MONTH = 122;
    private static final int TRANSACTION_HISTORY = 222;
    private static final int NO_TRANSACTION_HISTORY = 223;
    private OnRecyclerView onRecyclerView;
    /**
     * Stored as passed, not copied, so the caller's later changes to this list are what the
     * adapter reads.
     */
    private ArrayList<HistoryModel> transactions;

    public OnlineCourseReceiptAdapter(ArrayList<HistoryModel> transactions, OnRecyclerView onRecyclerView) {
        this.transactions = transactions;
        this.onRecyclerView = onRecyclerView;

    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Maps the model's viewType: 1 gives a transaction row, 3 gives the no-transactions
     * placeholder, and 2 or any other value gives a month header. For example, viewType 7 is drawn
     * as a month header.
     */
    @Override
    public int getItemViewType(int position) {
        if (transactions.size() > 0) {
            switch (transactions.get(position).viewType) {
                case 1:
                    return TRANSACTION_HISTORY;
                case 3:
                    return NO_TRANSACTION_HISTORY;
                case 2:
                default:
                    return TRANSACTION_MONTH;
            }
        } else {
            return -1;
        }
    }

    /**
     * Only month and transaction rows are bound; the placeholder is shown as inflated. Any
     * exception, such as a tag background that is not a GradientDrawable, is printed and leaves
     * the row partly filled instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            final int viewId = holder.getItemViewType();
            switch (viewId) {
                case TRANSACTION_MONTH:
                    MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
                    setMonths(transactions.get(position), monthViewHolder);
                    break;
                case TRANSACTION_HISTORY:
                    TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
                    setTransactionHistory(transactions.get(position), transactionViewHolder);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false as soon as any component has delivery_status 0, and true otherwise, including
     * for an empty component list. A null list throws.
     */
    private boolean checkStatus(HistoryModel transaction) {
        for (int i = 0; i < transaction.componentArrayList.size(); i++) {
            if (transaction.componentArrayList.get(i).delivery_status == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NO_TRANSACTION_HISTORY:
                View no_transcaiton = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_transactions, parent, false);
                // The placeholder needs no view references, so an empty anonymous ViewHolder is
                // enough.
                return new RecyclerView.ViewHolder(no_transcaiton) {
                };
            case TRANSACTION_HISTORY:
                View transactionHistory = LayoutInflater.from(parent.getContext()).inflate(R.layout.mtransaction_history_row, parent, false);
                return new TransactionViewHolder(transactionHistory);
            case TRANSACTION_MONTH:
                View transaction_month = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_month, parent, false);
                return new MonthViewHolder(transaction_month);
        }
        return null;
    }

    private void setMonths(HistoryModel months, MonthViewHolder monthViewHolder) {
        monthViewHolder.month.setText(months.month_name);
    }

    /**
     * Clears the label first, so a status other than 3 or 6 ends up visible but blank. Status 6
     * shows the refunded text and status 3 the failed text, both in the red color, and the label's
     * background is removed.
     */
    private void setFailedRefundStatus(HistoryModel orderhistoryitems, SnapTextView status) {
        status.setText("");
        status.setVisibility(View.VISIBLE);
        status.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        status.setTextSize(BaseActivity.size.getFontSize(45.0f));
        if (orderhistoryitems.status == 6) {
            status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.red_circle_bg));
            status.setText(status.getContext().getString(R.string.refunded));
        } else if (orderhistoryitems.status == 3) {
            status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.red_circle_bg));
            status.setText(status.getContext().getString(R.string.failed_status));
        }
        status.setBackgroundDrawable(null);
    }

    /**
     * Resets every view it touches because holders are recycled. Without these resets a row could
     * keep another transaction's icon, texts or tag color.
     */
    private void setTransactionHistory(HistoryModel orderhistoryitems, TransactionViewHolder transactionViewHolder) {
        Context context = transactionViewHolder.price.getContext();
        // The order number view is always hidden here. The status label is hidden by default and
        // is turned back on only for failed or refunded transactions.
        transactionViewHolder.orderID.setVisibility(View.GONE);
        transactionViewHolder.date.setText(orderhistoryitems.payment_date);
        transactionViewHolder.status.setVisibility(View.GONE);
        transactionViewHolder.icon.setVisibility(View.VISIBLE);
        transactionViewHolder.tagCircle.setText(R.string.sf);
        transactionViewHolder.status.setBackgroundDrawable(null);
        // For failed (3) or refunded (6) payments, the date line is prefixed with the order number
        // and the status label is filled by setFailedRefundStatus.
        if (orderhistoryitems.status == 3 || orderhistoryitems.status == 6) {
            transactionViewHolder.title.setText(context.getString(R.string.payment_failed));
            transactionViewHolder.subTitle.setText(context.getString(R.string.paid_by) + " " + orderhistoryitems.payment_mode);
            transactionViewHolder.date.setText(context.getString(R.string.order_with_hash) + orderhistoryitems.order_id + " | " + orderhistoryitems.payment_date);
            transactionViewHolder.icon.setImageResource(0);
            transactionViewHolder.icon.setBackgroundResource(0);
            transactionViewHolder.tagCircle.setText("");
            transactionViewHolder.icon.setImageResource(R.drawable.ic_failed_payment);
            setFailedRefundStatus(orderhistoryitems, transactionViewHolder.status);
            ((GradientDrawable) transactionViewHolder.tagBg.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_FF0000));
        }
        transactionViewHolder.icon.setBackgroundColor(Color.TRANSPARENT);
        transactionViewHolder.icon.setImageResource(0);
        transactionViewHolder.icon.setBackgroundResource(0);
        transactionViewHolder.tagCircle.setText("");
        ImageUtils.setBGCompactTintDrawable(transactionViewHolder.icon, R.drawable.ic_workshop, ContextCompat.getColor(context, R.color.white));
        transactionViewHolder.title.setText(context.getString(R.string.order_with_hash) + orderhistoryitems.order_id);
        // Payment type 5 reads as paid by check and type 6 as paid by cash. Any other type shows
        // the payment_id string resource, a colon and the transaction's payment id.
        if (orderhistoryitems.payment_type == 5)
            transactionViewHolder.subTitle.setText(context.getString(R.string.paid_by_check));
        else if (orderhistoryitems.payment_type == 6)
            transactionViewHolder.subTitle.setText(context.getString(R.string.paid_by_cash));
        else
            transactionViewHolder.subTitle.setText(context.getString(R.string.payment_id) + ": " + orderhistoryitems.payment_id);
        ((GradientDrawable) transactionViewHolder.tagBg.getBackground()).setColor(ContextCompat.getColor(context, R.color.principalheader));
        // The amount is formatted by SnapCash.amountTextFormat and prefixed with the currency
        // string resource.
        transactionViewHolder.price.setText(context.getString(R.string.rs) + SnapCash.amountTextFormat(orderhistoryitems.amount));
    }

    /**
     * Declared as an inner class, not static, so its click listener can read the adapter's
     * onRecyclerView field.
     */
    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        SnapTextView date, orderID, status, price, title, subTitle, tagCircle;
        FrameLayout tagBg;
        ImageView icon;

        TransactionViewHolder(View itemView) {
            super(itemView);
            tagBg = itemView.findViewById(R.id.tagBg);
            date = itemView.findViewById(R.id.date);
            orderID = itemView.findViewById(R.id.orderID);
            tagCircle = itemView.findViewById(R.id.tagCircle);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            price = itemView.findViewById(R.id.price);
            status = itemView.findViewById(R.id.status);
            icon = itemView.findViewById(R.id.icon);
            ImageUtils.setBGCompactTintDrawable(status, R.drawable.white_round_daries_corner_rect, ContextCompat.getColor(status.getContext(), R.color.dark_yellow));
            // The position is read at tap time, so it follows any moves since binding. It is
            // RecyclerView.NO_POSITION if the item has left the adapter, and the tap is ignored
            // when no callback was given.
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
        SnapTextView month;

        MonthViewHolder(View itemView) {
            super(itemView);
            month = itemView.findViewById(R.id.month);
        }
    }
}
