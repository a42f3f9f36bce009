/*
 * Shows fee components in a RecyclerView, one row per Component, using the
 * transaction_history_detail_row layout. onCreateViewHolder inflates a row and MyViewHolder looks
 * up its three text views once. onBindViewHolder then fills the title and price from the Component
 * at that position, and sets the text colors from its latefee, discount and type fields. The list
 * and context given to the constructor are stored as references and read again on every bind.
 */
package com.zalriren.snaphomework.snapfee.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snappay.SnapCash;

import java.util.ArrayList;

public class SchoolFeeAdapter extends RecyclerView.Adapter<SchoolFeeAdapter.MyViewHolder> {

    private ArrayList<Component> transactions;
    private Context mContext;

    public SchoolFeeAdapter(ArrayList<Component> transactions, Context mContext) {
        this.transactions = transactions;

        this.mContext = mContext;

    }

    @Override
    public int getItemCount() {
        // The row count comes from the same list that onBindViewHolder indexes, so the two stay in
        // step only while the list is changed together with an adapter notification.
        return transactions.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Component transaction = transactions.get(position);
        holder.title.setText(transaction.label);
        // Quantity is hidden on every bind, so only title and price show in this adapter's rows.
        holder.quantity.setVisibility(View.GONE);

        if (transaction.latefee == 1) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.red_bg_build));
            holder.price.setTextColor(ContextCompat.getColor(mContext, R.color.red_bg_build));
        }
        // Only a discount of exactly 1 puts "(-)" before the formatted amount. For example, amount
        // 500 with discount 1 shows "(-)" followed by SnapCash's formatting of 500. Any other
        // value, 0 included, shows the amount alone.
        if (transaction.discount == 1) {
            holder.price.setText("(-)" + SnapCash.amountTextFormat(transaction.amount));
        } else {
            holder.price.setText(SnapCash.amountTextFormat(transaction.amount));
        }
        // This branch runs after the latefee check and always sets the title color. Type 20 gives
        // black and any other type gives the gray resource.
        if (transaction.type == 20) {
            holder.title.setTextColor(Color.BLACK);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(holder.title.getContext(), R.color.gray));

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_history_detail_row, parent, false);

        return new MyViewHolder(itemView);
    }


    /**
     * Keeps the row's three text views so each bind reuses them and does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SnapTextView title, price, quantity;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
            quantity = view.findViewById(R.id.quantity);
        }


    }
}
