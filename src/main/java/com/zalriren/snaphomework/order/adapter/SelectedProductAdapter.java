/*
 * Shows the OrderView's selected cart items as editable rows, followed by one extra total row.
 * Positions 0 to n-1 are CartOrder rows with plus, minus and remove buttons, and position n is a
 * TotalHolder that reads the total amount and quantity from the OrderView. Each quantity change is
 * written into the CartOrder, and each removal is forwarded to the OrderView; setTotalAmount is
 * called after either one. The totals are owned by the OrderView, and the adapter only reads them
 * when the total row is bound.
 */
package com.zalriren.snaphomework.order.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.order.OrderView;
import com.zalriren.snaphomework.order.model.CartOrder;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class SelectedProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OrderView mOrderView;

    public SelectedProductAdapter(OrderView mOrderView) {
        this.mOrderView = mOrderView;
    }

    @Override
    public int getItemCount() {
        // There is one row per selected item plus the trailing total row, so an empty selection
        // still gives a count of 1.
        return mOrderView.getSelectedOrderList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is returned exactly at position size(), the last slot. For example, with 3
        // selected items, positions 0 to 2 are type 2 and position 3 is type 1.
        if (mOrderView.getSelectedOrderList().size() == position) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderR, final int pos2) {
        // The casts below are sound because onCreateViewHolder builds a TotalHolder only for type
        // 1.
        if (holderR.getItemViewType() == 1) {
            TotalHolder holder = (TotalHolder) holderR;
            holder.bindView();
        } else {
            final OrderHolder holder = (OrderHolder) holderR;
            final CartOrder order = mOrderView.getSelectedOrderList().get(pos2);
            // Rewrites the stored name with an upper-case first letter and a lower-case rest, so
            // "sHIRT" becomes "Shirt"; the name must be non-empty for substring(0, 1).
            order.name = order.name.substring(0, 1).toUpperCase() + order.name.substring(1).toLowerCase();
            holder.tvName.setText(order.name);
            holder.quantity.setText(String.valueOf(order.quantity));
            holder.images.setBorderColor(ContextCompat.getColor(mOrderView.getActivityContext(), R.color.green_8dd190));
            // Only the first image's thumbnail is loaded, with the category icon as the
            // placeholder; an item with no images gets the icon directly.
            if (order.imagesStringArrayList.size() > 0) {
                if (!order.imagesStringArrayList.get(0).thumb.equals("") && !TextUtils.isEmpty(order.imagesStringArrayList.get(0).thumb)) {
                    Glide.with(mOrderView.getActivityContext())
                            .load(order.imagesStringArrayList.get(0).thumb)
                            .apply(new RequestOptions()
                                    .placeholder(ContextCompat.getDrawable(holder.images.getContext(), getOrderIcon(mOrderView.activityLog().category_id)))
                                    .circleCrop())
                            .into(holder.images);
                }
            } else {
                holder.images.setImageResource(getOrderIcon(mOrderView.activityLog().category_id));
            }


            // A chosen size supplies the price and a "Size: " label. Without one, the order price
            // is used and tvSize is hidden. Both branches set the visibility because rows are
            // recycled.
            if (order.productSize != null) {
                holder.tvSize.setVisibility(View.VISIBLE);
                holder.tvPrice.setText(mOrderView.getActivityContext().getString(R.string.rs) + SnapCash.amountTextFormat(order.productSize.price));
                holder.tvSize.setText("Size: " + order.productSize.size);
            } else {
                holder.images.setBorderColor(ContextCompat.getColor(mOrderView.getActivityContext(), R.color.green_8dd190));
                holder.tvPrice.setText(mOrderView.getActivityContext().getString(R.string.rs) + SnapCash.amountTextFormat(order.price));
                holder.tvSize.setVisibility(View.GONE);
            }

            holder.images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < order.imagesStringArrayList.size(); i++) {
                        images.add(order.imagesStringArrayList.get(i).image);
                    }
                    // The list is passed on even when it is empty.
                    mOrderView.showAllImages(images);
                }
            });

            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Caps the quantity at 60: a tap at 59 raises it to 60, and any tap at 60 or
                    // above returns without a change.
                    if (order.quantity > 59) {
                        return;
                    }
                    order.quantity = order.quantity + 1;
                    // The OrderView's animation runs on the row and its image before the total is
                    // recomputed; the quantity label is refreshed last.
                    mOrderView.animationSelectedView(holder.itemView, holder.images);
                    mOrderView.setTotalAmount();

                    holder.quantity.setText(String.valueOf(order.quantity));
                }
            });

            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps the quantity at 1 or more: a tap at 1 does nothing, so taking an item
                    // out is left to the close button.
                    if (order.quantity == 1) {
                        return;
                    }
                    order.quantity = order.quantity - 1;
                    mOrderView.setTotalAmount();

                    holder.quantity.setText(String.valueOf(order.quantity));
                }
            });

            holder.closedbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button is unclickable for 150 ms, so a quick second tap cannot call
                    // removeSelection again. pos2 is the position from the last bind.
                    v.setClickable(false);
                    mOrderView.removeSelection(pos2);
                    mOrderView.setTotalAmount();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                        }
                    }, 150);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Type 1 inflates the total-details layout, and every other type inflates the
        // selected-product row.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.morder_item_details, parent, false);
            return new TotalHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.morder_items_row_selected_product, parent, false);
            return new OrderHolder(v);
        }

    }

    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }


    class OrderHolder extends RecyclerView.ViewHolder {
        SnapTextView tvName, tvPrice, tvSize, plus, minus, quantity;
        CircularImageView images;
        ImageView closedbtn;

        private OrderHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvSize = itemView.findViewById(R.id.tvSize);
            closedbtn = itemView.findViewById(R.id.closedbtn);
            images = itemView.findViewById(R.id.images);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus);
            quantity = itemView.findViewById(R.id.quantity);
            // Loads the circle drawable and sets its stroke width from
            // BaseActivity.size.getSize(5) with a green color. The same drawable object then
            // becomes the background of both plus and minus.
            GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_account_approval_cordinator);
            gradientDrawable.setStroke(BaseActivity.size.getSize(5), ContextCompat.getColor(itemView.getContext(), R.color.green_46bf44));
            ImageUtils.setBgDrawable(plus, gradientDrawable);
            ImageUtils.setBgDrawable(minus, gradientDrawable);

        }
    }

    class TotalHolder extends RecyclerView.ViewHolder {


        SnapTextView tvItem, tvPrice;

        /**
         * Reads the totals from the OrderView at bind time. The amount is appended as raw double
         * text after the R.string.rs string, so 120 shows as 120.0. The label reads like "Price (3
         * Items)".
         */
        public void bindView() {
            String rs = mOrderView.getActivityContext().getString(R.string.rs);
            double amount = mOrderView.getTotalAmount();
            tvPrice.setText(rs + amount);
            tvItem.setText("Price (" + mOrderView.getTotalQuantity() + " Items)");

        }

        private TotalHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }

    /**
     * Picks the icon from the category id: 2 gives ic_stationary, 3 gives ic_canteen, and any
     * other id gives ic_uniform.
     */
    private int getOrderIcon(int category_id) {
        if (category_id == 2)
            return R.drawable.ic_stationary;
        else if (category_id == 3)
            return R.drawable.ic_canteen;


        return R.drawable.ic_uniform;
    }
}
