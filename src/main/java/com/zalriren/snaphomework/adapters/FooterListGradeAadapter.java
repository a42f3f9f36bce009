/*
 * Adapter that lists grades for a filter, one row per grade showing only its name. Each row is
 * inflated once and its name view is kept in a holder stored as the view tag, so a recycled row
 * only has its text replaced.
 */
package com.zalriren.snaphomework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public class FooterListGradeAadapter extends BaseAdapter {

    Context mContext;
    /**
     * Replaced by the constructor argument; getCount and getView read this same list.
     */
    private ArrayList<Grade> grades = new ArrayList<>();

    public FooterListGradeAadapter(Context context, ArrayList<Grade> grades) {
        mContext = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        SizeViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_grade_filter_row, null);
            viewHolder = new SizeViewHolder();
            viewHolder.gradename = convertView.findViewById(R.id.gradename);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SizeViewHolder) convertView.getTag();
        }
        // The empty-string prefix turns a null grade_name into the text "null" rather than
        // failing.
        viewHolder.gradename.setText("" + grades.get(position).grade_name);
        return convertView;
    }

    /**
     * Holder cached on each row so the findViewById lookup runs once per inflated view.
     */
    private class SizeViewHolder {
        SnapTextView gradename;
    }
}
