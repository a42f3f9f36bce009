package com.zalriren.snaphomework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.TransactionInfo;
import com.zalriren.snaphomework.snappay.SnapCash;

import java.util.ArrayList;

/**
 * The SnapPay transactions of the wallet history, one mtransaction_history_row each. Money in
 * (moneyStatus 1) gets a down arrow and a "+" amount, money out an up arrow and a "-" amount.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private final ArrayList<TransactionInfo> transactions;

    public TransactionAdapter(ArrayList<TransactionInfo> transactions) {
        this.transactions = transactions;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mtransaction_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        TransactionInfo info = transactions.get(position);
        boolean moneyIn = info.moneyStatus == 1;
        holder.title.setText(info.title);
        holder.subTitle.setText(info.paymentNote.isEmpty() ? info.paymentMode : info.paymentNote);
        holder.date.setText(info.transferDate);
        holder.status.setText(info.message);
        holder.price.setText((moneyIn ? "+ " : "- ") + SnapCash.amountTextFormat(info.amount));
        holder.icon.setImageResource(moneyIn ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        SnapTextView title, subTitle, date, status, price;
        ImageView icon;

        TransactionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.subTitle);
            date = view.findViewById(R.id.date);
            status = view.findViewById(R.id.status);
            price = view.findViewById(R.id.price);
            icon = view.findViewById(R.id.icon);
        }
    }
}
