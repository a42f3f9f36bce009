/*
 * Fills morder_items_row rows with each order from the OrderView's list, showing a name forced to
 * sentence case, a price and a circular thumbnail. All the data lives in the OrderView: the
 * adapter re-reads getOrderList() in getItemCount, on bind and inside its click listeners, so the
 * list must not change without the adapter being notified. Tapping the image opens the order's
 * full images. Tapping the row hands the selection back to the OrderView, going through a size
 * dialog first when the product has sizes.
 */
package com.zalriren.snaphomework.order.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.order.OrderView;
import com.zalriren.snaphomework.order.model.Order;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

    private OrderView mOrderView;
    private Drawable greenCircle;

    public OrderAdapter(OrderView mOrderView) {
        this.mOrderView = mOrderView;
        greenCircle = ImageUtils.getTintDrawable(mOrderView.getActivityContext(), R.drawable.blue_circle, R.color.green_8dd190);

    }

    @Override
    public int getItemCount() {
        return mOrderView.getOrderList().size();
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        Order obj = mOrderView.getOrderList().get(position);
        // Rewrites the model's name in place with an upper-case first letter and a lower-case
        // rest, so "bLUE pen" becomes "Blue pen". Running it again on rebind gives the same text.
        // The name must not be empty, because substring(0, 1) throws on "".
        obj.name = obj.name.substring(0, 1).toUpperCase() + obj.name.substring(1).toLowerCase();
        holder.tvName.setText(obj.name);
        holder.images.setBorderColor(Color.parseColor("#dfecfc"));

        // When the order has at least one image, only the first one's thumb is loaded; when it has
        // none, the category icon is shown directly.
        if (obj.imagesStringArrayList.size() > 0) {
            if (!obj.imagesStringArrayList.get(0).thumb.equals("") && !TextUtils.isEmpty(obj.imagesStringArrayList.get(0).thumb)) {
                // The placeholder icon depends on the activity log's category_id, not on this
                // order.
                Glide.with(mOrderView.getActivityContext())
                        .load(obj.imagesStringArrayList.get(0).thumb)
                        .apply(new RequestOptions()
                                .placeholder(ContextCompat.getDrawable(holder.images.getContext(), getOrderIcon(mOrderView.activityLog().category_id)))
                                .circleCrop())
                        .into(holder.images);
            }
        } else {
            holder.images.setImageResource(getOrderIcon(mOrderView.activityLog().category_id));
        }


        // A sized product shows its first size's price, and any other product shows the order's
        // own price, both after the R.string.rs text.
        if (obj.productSizeArrayList.size() > 0) {
            holder.tvPrice.setText(mOrderView.getActivityContext().getString(R.string.rs) + SnapCash.amountTextFormat(obj.productSizeArrayList.get(0).price));
        } else {
            holder.tvPrice.setText(mOrderView.getActivityContext().getString(R.string.rs) + SnapCash.amountTextFormat(obj.price));
        }

        // The list is built from each image's image field at click time, and showAllImages is
        // skipped when the list would be empty.
        holder.images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < mOrderView.getOrderList().get(position).imagesStringArrayList.size(); i++) {
                    images.add(mOrderView.getOrderList().get(position).imagesStringArrayList.get(i).image);
                }
                if (images.size() > 0) {
                    mOrderView.showAllImages(images);
                }
            }
        });

        // The size index handed to setSelection is the position picked in the filter dialog, or -1
        // when the product has no sizes.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOrderView.getOrderList().get(position).productSizeArrayList.size() > 0) {
                    mOrderView.showFilterDialog(new OnRecyclerView() {
                        @Override
                        public void onClick(int pos, View view) {
                            mOrderView.setSelection(holder, position, pos);

                        }
                    }, position, 0);
                } else {
                    mOrderView.setSelection(holder, position, -1);
                }
            }
        });

    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.morder_items_row, parent, false);
        return new OrderHolder(v);
    }

    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }


    public class OrderHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public SnapTextView tvName, tvPrice;
        public CircularImageView images;

        private OrderHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.frame);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            images = itemView.findViewById(R.id.images);
        }
    }

    /**
     * Category 2 maps to ic_stationary and 3 to ic_canteen; anything else, such as 0, maps to
     * ic_uniform.
     */
    private int getOrderIcon(int category_id) {
        if (category_id == 2)
            return R.drawable.ic_stationary;
        else if (category_id == 3)
            return R.drawable.ic_canteen;


        return R.drawable.ic_uniform;
    }
}
