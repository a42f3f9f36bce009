package com.zalriren.snaphomework.parentSnapCash.historydetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.Items;

import java.util.ArrayList;

/**
 * The items of a SnapCash receipt, one transaction_history_detail_row each: name, quantity and
 * price. The "TOTAL" row that TransactionDetails appends shows no quantity.
 */
public class TransactionItemAdapter extends RecyclerView.Adapter<TransactionItemAdapter.ItemViewHolder> {
    private final ArrayList<Items> items;
    private final Context context;

    public TransactionItemAdapter(ArrayList<Items> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.transaction_history_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Items item = items.get(position);
        boolean total = position == items.size() - 1 && "TOTAL".equals(item.name);
        holder.title.setText(item.name);
        holder.quantity.setVisibility(total ? View.INVISIBLE : View.VISIBLE);
        holder.quantity.setText("x " + item.quantity);
        holder.price.setText(context.getString(R.string.rs) + " " + item.price);
        holder.size.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SnapTextView title, quantity, price, size;

        ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            quantity = view.findViewById(R.id.quantity);
            price = view.findViewById(R.id.price);
            size = view.findViewById(R.id.tvSize);
        }
    }
}
