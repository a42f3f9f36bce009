/*
 * Recycler adapter that renders a list of HistoryModel rows as month headers, payment rows or a
 * no-transactions placeholder, chosen by each row's viewType. onCreateViewHolder inflates the row
 * layouts and onBindViewHolder fills them, sending payment rows to setTransactionHistory. That
 * method picks a row's look first by status 3 and then by log_type. It uses setFailedRefundStatus
 * to turn the status label into a refunded or failed badge. Taps on payment rows go to the
 * OnRecyclerView listener with the row's current adapter position.
 */
package com.zalriren.snaphomework.transactionhistory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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

/**
 * Adapter class to show all orders
 */

public class MyPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding
     * holders; they are only compared with each other.
     */
    private static final int TRANSACTION_HISTORY = 222;
    private static final int TRANSACTION_MONTH = 122;
    private static final int NO_TRANSACTION_HISTORY = 223;
    /**
     * The adapter keeps the caller's list itself rather than a copy, so the caller edits that list
     * and then notifies the adapter.
     */
    private ArrayList<HistoryModel> transactions;
    /**
     * Tap listener for payment rows; it may be null, which the click handler checks.
     */
    private OnRecyclerView onRecyclerView;

    public MyPaymentAdapter(ArrayList<HistoryModel> arrayList, OnRecyclerView onRecyclerView) {
        this.transactions = arrayList;
        this.onRecyclerView = onRecyclerView;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps a row's viewType field: 1 becomes a payment row, 3 the placeholder, and any other
        // value a month header; an empty list yields -1.
        if (transactions.size() > 0) {
            if (transactions.get(position).viewType == 1)
                return TRANSACTION_HISTORY;
            else if (transactions.get(position).viewType == 3)
                return NO_TRANSACTION_HISTORY;
            else
                return TRANSACTION_MONTH;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Switches on the holder's own type, which matches the type it was created for.
            // Placeholder rows have no case because their layout takes no data. Exceptions while
            // binding are printed and the row keeps whatever it showed before.
            switch (holder.getItemViewType()) {
                case TRANSACTION_MONTH:
                    MonthViewHolder mvh = (MonthViewHolder) holder;
                    setMonths(transactions.get(position), mvh);
                    break;
                case TRANSACTION_HISTORY:
                    TransactionViewHolder orderHolder = (TransactionViewHolder) holder;
                    setTransactionHistory(transactions.get(position), orderHolder);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TRANSACTION_MONTH:
                View orderMonthView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_month, parent, false);
                return new MonthViewHolder(orderMonthView);
            case TRANSACTION_HISTORY:
                View orderHistoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mtransaction_history_row, parent, false);
                return new TransactionViewHolder(orderHistoryView);
            case NO_TRANSACTION_HISTORY:
                View noOrderHistory = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.no_transactions, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // placeholder view.
                return new RecyclerView.ViewHolder(noOrderHistory) {
                };
            default:
                return null;
        }
    }

    /**
     * Returns false at the first component whose delivery_status is 0, otherwise true, so an empty
     * component list counts as true. log_type 16 rows use it to choose between the completed and
     * order-placed badges.
     */
    private boolean checkStatus(HistoryModel historyModel) {
        for (int i = 0; i < historyModel.componentArrayList.size(); i++) {
            if (historyModel.componentArrayList.get(i).delivery_status == 0)
                return false;
        }
        return true;
    }

    /**
     * View holder for all orders.
     */
    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        FrameLayout tagBg;
        SnapTextView orderID;
        SnapTextView date;
        SnapTextView tagCircle;
        SnapTextView title;
        SnapTextView subTitle;
        SnapTextView price;
        SnapTextView status;
        ImageView icon;

        /**
         * Looks up the row views once per holder. The dark-yellow tint given to the status
         * background here is cleared on every bind before any branch runs.
         */
        TransactionViewHolder(View view) {
            super(view);
            tagBg = view.findViewById(R.id.tagBg);
            orderID = view.findViewById(R.id.orderID);
            date = view.findViewById(R.id.date);
            tagCircle = view.findViewById(R.id.tagCircle);
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.subTitle);
            price = view.findViewById(R.id.price);
            status = view.findViewById(R.id.status);
            icon = view.findViewById(R.id.icon);
            ImageUtils.setBGCompactTintDrawable(status, R.drawable.white_round_daries_corner_rect,
                    ContextCompat.getColor(status.getContext(), R.color.dark_yellow));
            // The position is read at tap time with getAbsoluteAdapterPosition, so it reflects
            // where the row is now rather than where it was bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read through the static accessor on each tap, so a tap is
                    // ignored while the listener is null.
                    if (getOnRecyclerView(MyPaymentAdapter.this) != null) {
                        getOnRecyclerView(MyPaymentAdapter.this).onClick(getAbsoluteAdapterPosition(), view);
                    }
                }
            });
        }
    }

    /**
     * View Holder for month.
     * <p>
     * This ViewHolder class show to month of order
     */
    private class MonthViewHolder extends RecyclerView.ViewHolder {
        SnapTextView month;

        MonthViewHolder(View itemView) {
            super(itemView);
            month = itemView.findViewById(R.id.month);
        }
    }

    /**
     * Month headers show only the model's month_name.
     */
    private void setMonths(HistoryModel historyModel, MonthViewHolder holder) {
        holder.month.setText(historyModel.month_name);
    }

    @SuppressLint("SetTextI18n")
    private void setTransactionHistory(HistoryModel historyModel, TransactionViewHolder orderHolder) {
        Context context = orderHolder.price.getContext();
        orderHolder.orderID.setVisibility(View.GONE);
        orderHolder.subTitle.setVisibility(View.VISIBLE);
        // With an order id, the date line reads the order prefix, the id, a bar and the payment
        // date; with a null or empty id it shows only the date.
        if (historyModel.order_id != null && !historyModel.order_id.isEmpty()) {
            orderHolder.date.setText(context.getString(R.string.order_with_hash) + historyModel.order_id + " | " + historyModel.payment_date);
        } else {
            orderHolder.date.setText(historyModel.payment_date);
        }
        // Common resets: status label hidden with no background, icon shown, tag text back to sf.
        // The branches below override what they need.
        orderHolder.status.setVisibility(View.GONE);
        orderHolder.icon.setVisibility(View.VISIBLE);
        orderHolder.tagCircle.setText(R.string.sf);
        orderHolder.status.setBackgroundDrawable(null);
        // The title defaults to student name and grade; log_type 14 replaces it.
        orderHolder.title.setText(historyModel.parent_student_name + " | " + historyModel.grade_name);
        // Status 3 is checked before log_type, so any status-3 row gets the failed-payment icon, a
        // red tag and the failed badge, whatever its type.
        if (historyModel.status == 3) {
            orderHolder.subTitle.setText(context.getString(R.string.paid_by) + " " + historyModel.payment_mode);
            orderHolder.date.setText(context.getString(R.string.order_with_hash) + historyModel.order_id + " | " + historyModel.payment_date);
            // The image and background are cleared before the new icon is set, so nothing left by
            // a recycled row shows behind it.
            orderHolder.icon.setImageResource(0);
            orderHolder.icon.setBackgroundResource(0);
            orderHolder.tagCircle.setText("");
            orderHolder.icon.setImageResource(R.drawable.ic_failed_payment);
            setFailedRefundStatus(historyModel, orderHolder.status);
            // The tag background is recoloured in place, so it must be a GradientDrawable. Any
            // other drawable throws a ClassCastException here, which the catch in onBindViewHolder
            // absorbs, leaving the price unset.
            GradientDrawable shape = (GradientDrawable) orderHolder.tagBg.getBackground();
            shape.setColor(ContextCompat.getColor(context, R.color.color_FF0000));
        } else if (historyModel.log_type == 14) {
            orderHolder.title.setText(context.getString(R.string.added_SnapCash_money));
            orderHolder.subTitle.setText(context.getString(R.string.paid_by) + " " + historyModel.payment_mode);
            orderHolder.icon.setImageResource(0);
            orderHolder.icon.setBackgroundResource(0);
            orderHolder.tagCircle.setText("");
            orderHolder.icon.setImageResource(R.drawable.ic_paid_volet);
            // Like the other branches, this one reads the tag background as a GradientDrawable.
            GradientDrawable shape = (GradientDrawable) orderHolder.tagBg.getBackground();
            shape.setColor(ContextCompat.getColor(context, R.color.color_2eb51c));
        } else if (historyModel.log_type == 11) {
            // log_type 11 rows get a dollar icon tinted white, and the subtitle names cheque for
            // payment_type 5, cash for 6, and otherwise the payment id.
            orderHolder.icon.setBackgroundColor(Color.TRANSPARENT);
            orderHolder.icon.setImageResource(0);
            orderHolder.icon.setBackgroundResource(0);
            orderHolder.tagCircle.setText("");
            ImageUtils.setBGCompactTintDrawable(orderHolder.icon, R.drawable.ic_dolor, ContextCompat.getColor(context, R.color.white));
            if (historyModel.payment_type == 5)
                orderHolder.subTitle.setText(context.getString(R.string.paid_by_check));
            else if (historyModel.payment_type == 6) {
                orderHolder.subTitle.setText(context.getString(R.string.paid_by_cash));
            } else {
                orderHolder.subTitle.setText(context.getString(R.string.payment_id) + ": " + historyModel.payment_id);
            }
            GradientDrawable shape = (GradientDrawable) orderHolder.tagBg.getBackground();
            shape.setColor(ContextCompat.getColor(context, R.color.principalheader));
            setFailedRefundStatus(historyModel, orderHolder.status);
        } else if (historyModel.log_type == 12326) {
            orderHolder.tagCircle.setVisibility(View.GONE);
            GradientDrawable shape = (GradientDrawable) orderHolder.tagBg.getBackground();
            shape.setColor(ContextCompat.getColor(context, android.R.color.transparent));
            orderHolder.icon.setBackgroundColor(Color.TRANSPARENT);
            orderHolder.status.setVisibility(View.VISIBLE);
            orderHolder.status.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            orderHolder.status.setTextSize(BaseActivity.size.getFontSize(40));
            orderHolder.status.setText(context.getString(R.string.pay_now));
            orderHolder.status.setTextColor(ContextCompat.getColor(context, R.color.green_03a848));
            ImageUtils.setBGCompactTintDrawable(orderHolder.status, R.drawable.white_round_daries_corner_rect, ContextCompat.getColor(context, R.color.green_03a848));
            orderHolder.icon.setVisibility(View.VISIBLE);
            orderHolder.tagCircle.setText("");
            int drawable;
            if (historyModel.category_id == 2)
                drawable = R.drawable.ic_avatar_books;
            else if (historyModel.category_id == 3)
                drawable = R.drawable.ic_avatar_canteen;
            else
                drawable = R.drawable.ic_avatar_uniform;
            orderHolder.icon.setImageResource(drawable);
            orderHolder.subTitle.setVisibility(View.GONE);
        } else if (historyModel.log_type == 16) {
            orderHolder.tagCircle.setVisibility(View.GONE);
            GradientDrawable shape = (GradientDrawable) orderHolder.tagBg.getBackground();
            shape.setColor(ContextCompat.getColor(context, android.R.color.transparent));
            orderHolder.icon.setBackgroundColor(Color.TRANSPARENT);
            orderHolder.status.setVisibility(View.VISIBLE);
            orderHolder.status.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            orderHolder.status.setTextSize(BaseActivity.size.getFontSize(40));
            if (checkStatus(historyModel)) {
                orderHolder.status.setText(context.getString(R.string.completed));
                orderHolder.status.setTextColor(ContextCompat.getColor(context, R.color.green_03a848));
                ImageUtils.setBGCompactTintDrawable(orderHolder.status, R.drawable.white_round_daries_corner_rect, ContextCompat.getColor(context, R.color.green_03a848));
            } else {
                orderHolder.status.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                orderHolder.status.setTextColor(ContextCompat.getColor(context, R.color.green));
                orderHolder.status.setBackgroundColor(Color.WHITE);
                orderHolder.status.setText(context.getString(R.string.order_placed));
            }
            if (historyModel.status == 6 || historyModel.status == 3) {
                setFailedRefundStatus(historyModel, orderHolder.status);
            }
            orderHolder.icon.setVisibility(View.VISIBLE);
            orderHolder.tagCircle.setText("");
            int drawable;
            if (historyModel.category_id == 2)
                drawable = R.drawable.ic_avatar_books;
            else if (historyModel.category_id == 3)
                drawable = R.drawable.ic_avatar_canteen;
            else
                drawable = R.drawable.ic_avatar_uniform;
            orderHolder.icon.setImageResource(drawable);
            orderHolder.subTitle.setText(context.getString(R.string.payment_id) + ": " + historyModel.payment_id);
        } else if (historyModel.log_type == 22) {
            orderHolder.tagCircle.setText(R.string.ep);
            // Made visible again because log_type 12326 and 16 rows hide the tag text, and this
            // holder may have shown one of those rows before.
            orderHolder.tagCircle.setVisibility(View.VISIBLE);
            orderHolder.tagCircle.setTextColor(Color.WHITE);
            orderHolder.icon.setBackgroundColor(Color.TRANSPARENT);
            orderHolder.icon.setVisibility(View.GONE);
            orderHolder.subTitle.setText(context.getString(R.string.payment_id) + ": " + historyModel.payment_id);
            GradientDrawable shape = (GradientDrawable) orderHolder.tagBg.getBackground();
            shape.setColor(ContextCompat.getColor(context, R.color.share_purchase));
            setFailedRefundStatus(historyModel, orderHolder.status);
        } else {
            orderHolder.tagCircle.setText(R.string.sf);
            orderHolder.tagCircle.setVisibility(View.VISIBLE);
            orderHolder.tagCircle.setTextColor(Color.WHITE);
            orderHolder.icon.setBackgroundColor(Color.TRANSPARENT);
            orderHolder.icon.setVisibility(View.GONE);
            orderHolder.subTitle.setText(context.getString(R.string.payment_id) + ": " + historyModel.payment_id);
            GradientDrawable shape = (GradientDrawable) orderHolder.tagBg.getBackground();
            shape.setColor(ContextCompat.getColor(context, R.color.school_fee));
            setFailedRefundStatus(historyModel, orderHolder.status);
        }
        // Every path that finishes without an exception ends by writing the rs prefix and the
        // amount formatted by SnapCash.amountTextFormat.
        orderHolder.price.setText(context.getString(R.string.rs) + SnapCash.amountTextFormat(historyModel.amount));
    }

    /**
     * Turns the given view into a bold red badge: status 6 shows the refunded text and status 3
     * the failed text. For any other status the view is still made visible but left with empty
     * text. Its background is removed in every case.
     */
    private void setFailedRefundStatus(HistoryModel historyModel, SnapTextView textView) {
        textView.setText("");
        textView.setVisibility(View.VISIBLE);
        textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        textView.setTextSize(BaseActivity.size.getFontSize(45));
        if (historyModel.status == 6) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.red_circle_bg));
            textView.setText(textView.getContext().getString(R.string.refunded));
        } else if (historyModel.status == 3) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.red_circle_bg));
            textView.setText(textView.getContext().getString(R.string.failed_status));
        }
        textView.setBackgroundDrawable(null);
    }

    /**
     * Static accessor through which the click listener in TransactionViewHolder reaches the
     * adapter's listener.
     */
    static OnRecyclerView getOnRecyclerView(MyPaymentAdapter adapter) {
        return adapter.onRecyclerView;
    }

}
