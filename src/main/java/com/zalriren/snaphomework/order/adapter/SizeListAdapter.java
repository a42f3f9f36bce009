/*
 * Lists a product's size options as rows, one text row per ProductSize, with a scaled font and
 * padding. Rows are recycled through a SizeViewHolder kept in each view's tag.
 */
package com.zalriren.snaphomework.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.order.model.ProductSize;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

public class SizeListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ProductSize> productSizes = new ArrayList<>();
    private int selectedPosition = -1;

    /**
     * Keeps the caller's list and the selected index passed in; the field starts at -1 before this
     * assignment.
     */
    public SizeListAdapter(Context context, ArrayList<ProductSize> productSizes, int selectedPosition) {
        mContext = context;
        this.productSizes = productSizes;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return productSizes.size();
    }

    @Override
    public Object getItem(int position) {
        return productSizes.size();
    }

    @Override
    public long getItemId(int position) {
        return productSizes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SizeViewHolder holder;
        // A new row is inflated and its views are looked up once, then cached in the tag; a
        // recycled row takes the holder from the tag instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.product_size_row, null);
            holder = new SizeViewHolder();
            holder.textView = convertView.findViewById(R.id.name);
            holder.tick = convertView.findViewById(R.id.tick);
            convertView.setTag(holder);
        } else {
            holder = (SizeViewHolder) convertView.getTag();
        }
        SnapLog.print("position selected" + this.selectedPosition);

        // Every bind hides the tick, so a recycled row never keeps a tick from an earlier
        // position.
        holder.tick.setVisibility(View.INVISIBLE);
        holder.textView.setText(productSizes.get(position).size);
        holder.textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        // The font size and the padding of 40 units on every side are both scaled through
        // BaseActivity.size before they are applied.
        holder.textView.setTextSize(BaseActivity.size.getFontSize(40));
        holder.textView.setPadding(BaseActivity.size.getSize(40), BaseActivity.size.getSize(40), BaseActivity.size.getSize(40), BaseActivity.size.getSize(40));
        return convertView;
    }

    private class SizeViewHolder {
        SnapTextView textView;
        ImageView tick;
    }
}
