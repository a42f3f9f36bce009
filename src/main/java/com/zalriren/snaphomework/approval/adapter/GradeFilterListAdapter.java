/*
 * Supplies one text row per grade to a list widget. Each row shows the grade's name in bold with
 * sizes scaled by the shared BaseActivity.size helper, and the row's circle indicator is hidden. A
 * row is inflated from menu_row once and then reused through a holder kept in the view's tag.
 */
package com.zalriren.snaphomework.approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public class GradeFilterListAdapter extends BaseAdapter {

    Context mContext;
    private ArrayList<Grade> grades = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy; if the list is null, getCount throws.
     */
    public GradeFilterListAdapter(Context context, ArrayList<Grade> grades) {
        this.mContext = context;
        this.grades = grades;

    }

    @Override
    public int getCount() {
        return grades.size();
    }

    @Override
    public Object getItem(int position) {
        return grades.size();
    }

    @Override
    public long getItemId(int position) {
        return grades.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SizeViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params from the row's root are not applied. The
            // holder caches both view lookups so reused rows skip findViewById.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_row, null);
            holder = new SizeViewHolder();

            holder.homeworkcircle = convertView.findViewById(R.id.homeworkcircle);
            holder.textView = convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (SizeViewHolder) convertView.getTag();
        }
        // Every bind resets the style and text because a reused row may have shown another grade.
        // The "" + converts grade_name to a String, and a null name shows as the text null.
        holder.homeworkcircle.setVisibility(View.GONE);
        holder.textView.setText("" + grades.get(position).grade_name);
        holder.textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        holder.textView.setTextSize(BaseActivity.size.getFontSize(45.0F));
        holder.textView.setPadding(BaseActivity.size.getSize(40), BaseActivity.size.getSize(45), BaseActivity.size.getSize(40), BaseActivity.size.getSize(45));
        return convertView;
    }

    private class SizeViewHolder {
        SnapTextView textView;

        SnapTextView homeworkcircle;
    }


}
