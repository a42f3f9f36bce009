/*
 * Adapter for a list of tags, each row showing the tag name next to a round badge. getView
 * inflates a row once and keeps its two text views in a holder stored as the view tag. On every
 * bind it resets text, fonts and sizes, so recycled rows carry nothing over. Rows 0, 1 and 2 get
 * fixed two-letter badges with their own backgrounds. Later rows take the badge text from the name
 * and tint a fresh background copy from the tag's color code.
 */
package com.zalriren.snaphomework.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

public class FooterListAadapter extends BaseAdapter {

    Context mContext;
    /**
     * Replaced by the list passed to the constructor, so the adapter reads the caller's own list
     * object.
     */
    private ArrayList<Tags> tags = new ArrayList<>();

    public FooterListAadapter(Context context, ArrayList<Tags> tags) {
        mContext = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.size();
    }

    @Override
    public long getItemId(int position) {
        return tags.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SizeViewHolder viewHolder = null;
        // Inflation and the findViewById lookups run only for a new row; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_row, null);
            viewHolder = new SizeViewHolder();
            viewHolder.homeworkcircle = convertView.findViewById(R.id.homeworkcircle);
            viewHolder.textView = convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SizeViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing.
        viewHolder.textView.setText("" + tags.get(position).name);
        viewHolder.textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        // Text and badge sizes come from the shared BaseActivity.size helper and are reapplied on
        // each bind, including for recycled rows.
        float textsize = BaseActivity.size.getFontSize(38);
        viewHolder.textView.setTextSize(textsize);
        viewHolder.homeworkcircle.setTextSize(textsize);
        viewHolder.homeworkcircle.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        // The same size goes to both height and width, so the badge stays square.
        int radius = BaseActivity.size.getSize(100);
        viewHolder.homeworkcircle.getLayoutParams().height = radius;
        viewHolder.homeworkcircle.getLayoutParams().width = radius;

        // The first three positions show fixed badges whatever the tag name is.
        if (position == 0) {
            viewHolder.homeworkcircle.setText("HW");
            viewHolder.homeworkcircle.setBackgroundResource(R.drawable.drawable_activitylist_homework);

        } else if (position == 1) {
            viewHolder.homeworkcircle.setBackgroundResource(R.drawable.drawable_activitylist_worksheet);
            viewHolder.homeworkcircle.setText("WS");

        } else if (position == 2) {
            viewHolder.homeworkcircle.setBackgroundResource(R.drawable.drawable_activitylist_message);
            viewHolder.homeworkcircle.setText("MS");

        } else {
            // Badge text is the first two letters upper-cased, so "science" gives "SC"; a name of
            // two letters or fewer is shown whole.
            if (tags.get(position).name.length() > 2)
                viewHolder.homeworkcircle.setText(tags.get(position).name.substring(0, 2).toUpperCase());
            else {
                viewHolder.homeworkcircle.setText(tags.get(position).name.toUpperCase());
            }

            // Each call loads a new drawable, and mutate() lets setColor change only this copy, so
            // tinting one row does not recolor other drawables from the same resource.
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.drawable_activity_dil_list).mutate();
            // Only codes longer than four characters are applied, with "#" added when missing:
            // "FF5722" becomes "#FF5722", while "#FFF" is skipped and the badge keeps the resource
            // color.
            if (!TextUtils.isEmpty(tags.get(position).color_code) && tags.get(position).color_code.length() > 4) {
                // A code that Color.parseColor rejects is swallowed here, leaving the drawable
                // with its resource color.
                try {
                    String color_code = tags.get(position).color_code;
                    SnapLog.print("color_code==" + Color.parseColor(color_code.contains("#") ? color_code : "#" + color_code) + "--" + tags.get(position).name);
                    drawable.setColor(Color.parseColor(color_code.contains("#") ? color_code : "#" + color_code));
                } catch (Exception e) {

                }
            }
            viewHolder.homeworkcircle.setBackground(drawable);

        }

        return convertView;
    }

    private class SizeViewHolder {
        SnapTextView textView, homeworkcircle;
    }


}
