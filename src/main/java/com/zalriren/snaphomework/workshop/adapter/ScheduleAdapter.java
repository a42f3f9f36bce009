/*
 * Lists a workshop's sessions, one row per DateModel, with a day label, a formatted date, the
 * title and a "start - end" time. The day label is the session's own name when it has one;
 * otherwise it is the localized day word followed by the one-based row number.
 */
package com.zalriren.snaphomework.workshop.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.workshop.model.DateModel;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<DateModel> grades;


    public ScheduleAdapter(ArrayList<DateModel> grades) {
        this.grades = grades;
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        DateModel model = grades.get(position);

        // Start and end are joined as given with " - "; no formatting is applied to either.
        MyViewHolder.getTime(viewHolder).setText(model.startTime+" - "+model.endTime);
        MyViewHolder.getTitle(viewHolder).setText(model.title);
        // TimeUtils formats the raw date into the text shown in the date view.
        MyViewHolder.getDateValue(viewHolder).setText(TimeUtils.getWorkshopScheduleDate(model.date));
        // An empty name, or one equal to the text "null" in any case, counts as missing; row 0
        // then shows the day string followed by 1, row 1 by 2, and so on.
        if (!TextUtils.isEmpty(model.session_name) && !model.session_name.equalsIgnoreCase("null"))
            MyViewHolder.getDayValue(viewHolder).setText(model.session_name);
        else
        MyViewHolder.getDayValue(viewHolder).setText(MyViewHolder.getDateValue(viewHolder).getContext().getString(R.string.day)+" "+(position+1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new MyViewHolder(layoutInflater.inflate(R.layout.workshop_schedule_row, viewGroup, false));
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses one
     * row's holder for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Caches the four text views of a schedule row, reached through the static getters below.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        private SnapTextView dateValue,dayValue,title,time;

        public MyViewHolder(View v) {
            super(v);
            dayValue = v.findViewById(R.id.dayValue);
            dateValue = v.findViewById(R.id.dateValue);
            time = v.findViewById(R.id.time);
            title = v.findViewById(R.id.title);
        }

        static SnapTextView getDayValue(MyViewHolder holder) {
            return holder.dayValue;
        }

        static SnapTextView getDateValue(MyViewHolder holder) {
            return holder.dateValue;
        }

        static SnapTextView getTitle(MyViewHolder holder) {
            return holder.title;
        }

        static SnapTextView getTime(MyViewHolder holder) {
            return holder.time;
        }
    }

}
