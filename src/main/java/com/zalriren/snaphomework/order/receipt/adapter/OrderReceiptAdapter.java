/*
 * Binds a list of fee subcomponents to receipt rows, each showing a label, an optional size line,
 * and a price, plus a quantity line when a quantity is set. The list and context are kept as given
 * and read on each bind. Rows are inflated from transaction_history_detail_row, and each holder
 * fixes the price column width when it is created.
 */
package com.zalriren.snaphomework.order.receipt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.snapfee.model.Subcomponent;
import com.zalriren.snaphomework.snappay.SnapCash;

import java.util.ArrayList;

public class OrderReceiptAdapter extends RecyclerView.Adapter<OrderReceiptAdapter.MyViewHolder> {

    private ArrayList<Subcomponent> transactions;
    private Context mContext;

    public OrderReceiptAdapter(ArrayList<Subcomponent> transactions, Context mContext) {
        this.transactions = transactions;
        this.mContext = mContext;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public SnapTextView title, price, quantity, tvSize;
        protected View leftView, rightView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            Sizes size = new Sizes(mContext.getResources().getDisplayMetrics());
            tvSize = view.findViewById(R.id.tvSize);
            price = view.findViewById(R.id.price);
            // Fixes the price column width from Sizes.getSize(235), using the device's display
            // metrics.
            price.getLayoutParams().width = size.getSize(235);
            quantity = view.findViewById(R.id.quantity);
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Subcomponent component = transactions.get(position);
        // Rewrites the label stored on the model itself, upper-casing the first character and
        // lower-casing the rest, so "TUITION FEE" becomes "Tuition fee"; a null or empty label
        // throws here.
        component.label = component.label.substring(0, 1).toUpperCase()
                + component.label.substring(1).toLowerCase();
        holder.title.setText(component.label);
        holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        // Quantity and size are hidden on every bind because holders are recycled; without this a
        // row would keep another row's visible lines.
        holder.quantity.setVisibility(View.GONE);
        holder.tvSize.setVisibility(View.GONE);
        holder.quantity.setTypeface(CustomTypeFace.SourceSansPro_Bold);

        if (!TextUtils.isEmpty(component.size) && !component.size.equalsIgnoreCase("")) {
            holder.tvSize.setText(mContext.getResources().getString(R.string.size) + " " + component.size);
            holder.tvSize.setVisibility(View.VISIBLE);
        }

        // With a quantity the row shows "amount X quantity" and the total; amount 50 and quantity
        // 3 give "50 X 3" and a formatted price of 150.
        if (component.quantity > 0){
            holder.quantity.setVisibility(View.VISIBLE);
            holder.quantity.setText(component.amount+ " X "+component.quantity);
            holder.price.setText(SnapCash.amountTextFormat(component.amount * component.quantity));
        }else {
            // Without a quantity a zero amount reads "FREE" rather than a formatted zero.
            holder.price.setText(component.amount == 0 ? "FREE":SnapCash.amountTextFormat(component.amount));
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_history_detail_row, parent, false);

        return new MyViewHolder(itemView);
    }

}
