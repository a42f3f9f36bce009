/*
 * Binds a list of SchoolClassModel entries to three row kinds, chosen from each entry's viewType:
 * class rows, an empty-list row and date header rows. For a class row, setView shows the teacher
 * or grade name by roleId, a source label, the time range and an optional title. It also picks the
 * action button's label, color and click action from the entry's status and the current time,
 * using isLive and isDatePass. Row taps, menu taps and action-button taps go to the
 * OnRecyclerViewClickType callback. setView may change an entry's status from 1 to 4 in the shared
 * list, which changes how later binds treat that entry.
 */
package com.zalriren.snaphomework.createonlineclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.UIUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OnlineClassSchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are internal view-type ids. viewType 1 maps to a class row, 3 to the empty row, and
     * any other value to a date header.
     */
    private static final int TRANSACTION_HISTORY = 222, TRANSACTION_MONTH = 122, NO_TRANSACTION_HISTORY = 223;


    private ArrayList<SchoolClassModel> transactions;
    private OnRecyclerViewClickType onRecyclerView;
    /**
     * Stays 0 until setRoleIds is called. Only the value 3 switches rows to show the grade name
     * and the expand menu.
     */
    private int roleId;

    public OnlineClassSchoolAdapter(ArrayList<SchoolClassModel> transactions, OnRecyclerViewClickType onRecyclerView) {
        this.transactions = transactions;
        this.onRecyclerView = onRecyclerView;
    }

    /**
     * Makes the separator view visible for every row after the first. At position 0 its visibility
     * is left as it was.
     */
    private void checkPreviousCard(View view, int position) {
        if (position > 0) {
            SchoolClassModel dataClass = transactions.get(position - 1);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the two strings into the pattern "yyyy-MM-dd, hh:mm a" with English AM/PM markers, so
     * endTime must be 12-hour time such as "04:30 PM". Returns true when that instant is already
     * before the current clock time.
     */
    public static boolean isDatePass(String endDate, String endTime) {

        Date timeEnd = null;

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd, hh:mm a", Locale.ENGLISH);
        try {
            timeEnd = formatter.parse(endDate + ", " + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar end = Calendar.getInstance();
        end.setTime(timeEnd);


        return end.getTimeInMillis() < System.currentTimeMillis();
    }

    /**
     * A header row shows the entry's class_start_date as readable text with the weekday, as
     * formatted by TimeUtils.
     */
    private void setMonths(final SchoolClassModel obj_transaction_list, MonthViewHolder holder) {
        holder.date.setText(TimeUtils.getReadableDateWithWeekDay(obj_transaction_list.class_start_date));
    }

    private void setView(final SchoolClassModel obj_tutor, final int position, final TransactionViewHolder holder) {

        final Context context = holder.teacherName.getContext();

        // Every row gets side margins of getSize(40). Only the last row also gets a bottom margin
        // of getSize(200).
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        holder.titleLayout.setVisibility(View.GONE);
        if (transactions.size() - 1 == position) {
            params.setMargins(BaseActivity.size.getSize(40), 0, BaseActivity.size.getSize(40), BaseActivity.size.getSize(200));
        } else {
            params.setMargins(BaseActivity.size.getSize(40), 0, BaseActivity.size.getSize(40), 0);
        }
        holder.cardView.setLayoutParams(params);

        // A recycled holder keeps the state of its previous row, so the menu and button are reset
        // here before the branches below set them again.
        holder.expanded_menu.setVisibility(View.VISIBLE);
        holder.goLive.setVisibility(View.GONE);
        holder.goLive.setAllCaps(false);
        checkPreviousCard(holder.viewLine, position);
        if (roleId == 3) {
            holder.expanded_menu.setVisibility(View.VISIBLE);
            holder.teacherName.setText(obj_tutor.grade_name);
        } else {
            holder.teacherName.setText(obj_tutor.teacher_name);
            holder.expanded_menu.setVisibility(View.INVISIBLE);
        }

        // source_type values 1, 2 and 3 each select their own label. Every other value falls
        // through to the last label. Type 1 gets its own text color, and the rest share another.
        holder.source.setTypeface(CustomTypeFace.SourceSansPro_Italic);
        if (obj_tutor.source_type == 1) {
            holder.source.setTextColor(Color.parseColor("#386CFB"));
            holder.source.setText(holder.source.getContext().getString(R.string.zoom));
        } else if (obj_tutor.source_type == 2) {
            holder.source.setText(holder.source.getContext().getString(R.string.snap_slate));
            holder.source.setTextColor(Color.parseColor("#39991A"));
        } else if (obj_tutor.source_type == 3) {
            holder.source.setText(holder.source.getContext().getString(R.string.google_meet));
            holder.source.setTextColor(Color.parseColor("#39991A"));
        } else {
            holder.source.setText(holder.source.getContext().getString(R.string.microsoft_team));
            holder.source.setTextColor(Color.parseColor("#39991A"));
        }

        holder.subjectName.setText(obj_tutor.subject_name);
        holder.time.setText(obj_tutor.class_time + " \n - \n" + obj_tutor.class_end_time);

        // The branches are tried in order. Example: for a class from 10:00 AM to 11:00 AM, at 9:57
        // AM the first branch runs because isLive opens at 9:55. At 9:50 AM the second branch runs
        // and shows a tooltip. After 11:00 AM the third branch runs. Any status other than 1 or 4
        // shows the cancelled label.
        if (obj_tutor.status == 1 && isLive(obj_tutor.class_start_date, obj_tutor.class_time, obj_tutor.class_end_date, obj_tutor.class_end_time)) {

            holder.expanded_menu.setVisibility(View.INVISIBLE);
            holder.goLive.setVisibility(View.VISIBLE);
            holder.goLive.setAllCaps(true);
            holder.goLive.setTextColor(Color.RED);

            // With roleId 3 the row keeps its menu, drops the button's compound drawables and says
            // start. Other roles see join.
            if (roleId == 3) {
                holder.expanded_menu.setVisibility(View.VISIBLE);
                holder.goLive.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                holder.goLive.setText(context.getString(R.string.start_class));
            } else {
                holder.goLive.setText(context.getString(R.string.join_class));
            }

            // The end time is checked again at click time because the row may have been bound
            // before the class ended. In that case the row is rebound and a completed dialog is
            // shown instead of sending the click. Note that onLongClick serves as the start/join
            // callback here.
            holder.goLive.setOnClickListener(view -> {
                if (isDatePass(obj_tutor.class_end_date, obj_tutor.class_end_time)) {
                    notifyItemChanged(position);
                    new ShowDialog(context).disPlayDialog(R.string.meeting_completed, false, false);
                    return;
                }
                if (onRecyclerView != null) {
                    onRecyclerView.onLongClick(position, view);
                }
            });
        } else if (obj_tutor.status == 1 && !isDatePass(obj_tutor.class_end_date, obj_tutor.class_end_time)) {
            holder.goLive.setVisibility(View.VISIBLE);
            holder.goLive.setAllCaps(true);
            holder.goLive.setText((roleId == 3) ? context.getString(R.string.start_class) : context.getString(R.string.join_class));
            holder.goLive.setTextColor(ContextCompat.getColor(context, R.color.gray_333));
            holder.goLive.setOnClickListener(view -> {
                UIUtil.clickAlpha(view);
                ShowDialog.showToolTip(view, (roleId == 3) ? R.string.you_can_start_5_mins_before : R.string.you_can_join_5_mins_before_the_class_starts, false, Gravity.BOTTOM);
            });
        } else if (obj_tutor.status == 1 && isDatePass(obj_tutor.class_end_date, obj_tutor.class_end_time)) {
            holder.expanded_menu.setVisibility(View.INVISIBLE);
            holder.goLive.setVisibility(View.GONE);
            // Only roleId 3, 9 or 2 get the attendance button. Writing status 4 back into the list
            // makes later binds take the status 4 branch directly, without time parsing.
            if (roleId == 3 || roleId == 9 || roleId == 2) {
                holder.goLive.setVisibility(View.VISIBLE);
                holder.goLive.setTextColor(Color.BLUE);
                holder.goLive.setText(holder.goLive.getContext().getString(R.string.attendance));
                obj_tutor.status = 4;
                transactions.set(position, obj_tutor);
                holder.goLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onRecyclerView != null)
                            onRecyclerView.onLongClick(position, view);
                    }
                });
            }
        } else if (obj_tutor.status == 4) {
            holder.goLive.setVisibility(View.VISIBLE);
            holder.goLive.setTextColor(Color.BLUE);
            holder.goLive.setText(holder.goLive.getContext().getString(R.string.attendance));
            holder.expanded_menu.setVisibility(View.INVISIBLE);
            holder.goLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerView != null)
                        onRecyclerView.onLongClick(position, view);
                }
            });
        } else if (obj_tutor.status == 1) {
            holder.goLive.setVisibility(View.GONE);
        } else {
            holder.expanded_menu.setVisibility(View.INVISIBLE);
            holder.goLive.setVisibility(View.VISIBLE);
            holder.goLive.setTextColor(Color.BLUE);
            holder.goLive.setText(context.getString(R.string.cancelled));
            holder.goLive.setOnClickListener(null);
        }
        holder.titleLayout.setVisibility(View.GONE);
        // A title that is empty or the literal text "null", in any case, keeps the title area
        // hidden. title itself must not be null.
        if (!obj_tutor.title.equalsIgnoreCase("") && !obj_tutor.title.equalsIgnoreCase("null")) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.title.setText(obj_tutor.title);
        }

    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is looked up from the entry at this position. -1 is returned only for an empty
        // list, where no row is ever bound.
        if (transactions.size() > 0) {
            switch (transactions.get(position).viewType) {
                case 1:
                    return TRANSACTION_HISTORY;
                case 3:
                    return NO_TRANSACTION_HISTORY;
            }

            return TRANSACTION_MONTH;
        }
        return -1;
    }

    /**
     * Uses the same date and time pattern as isDatePass. Both bounds are exclusive: with a start
     * of 10:00 AM and an end of 11:00 AM, the result is true only strictly between 9:55 AM and
     * 11:00 AM.
     */
    public boolean isLive(String startDate, String startTime, String endDate, String endTime) {

        Date timeStart = null;
        Date timeEnd = null;

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd, hh:mm a", Locale.ENGLISH);
        try {
            timeStart = formatter.parse(startDate + ", " + startTime);
            timeEnd = formatter.parse(endDate + ", " + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar start = Calendar.getInstance();
        start.setTime(timeStart);

        Calendar end = Calendar.getInstance();
        end.setTime(timeEnd);

        // live window opens five minutes before the start time
        long startTime_ = start.getTimeInMillis() - (5 * 60 * 1000);
        long endTime_ = end.getTimeInMillis();

        return startTime_ < System.currentTimeMillis() && System.currentTimeMillis() < endTime_;
    }

    /**
     * Dispatches on the holder's own type, so the holder created for that type is always the one
     * cast. Any exception while binding is printed, and that row simply stays unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            switch (holder.getItemViewType()) {
                case TRANSACTION_HISTORY:
                    TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
                    setView(transactions.get(position), position, viewHolder);
                    return;
                case NO_TRANSACTION_HISTORY:
                    return;
                case TRANSACTION_MONTH:
                    MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
                    setMonths(transactions.get(position), monthViewHolder);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case TRANSACTION_HISTORY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_online_class_row, parent, false);
                return new TransactionViewHolder(v);
            case NO_TRANSACTION_HISTORY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_attendance, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            case TRANSACTION_MONTH:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_date, parent, false);
                return new MonthViewHolder(v);
        }
        return null;
    }

    /**
     * Rows already bound keep the previous role's look until they are rebound.
     */
    public void setRoleIds(int roleId) {
        this.roleId = roleId;
    }

    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private SnapTextView title;
        private CardView cardView;
        private SnapTextView teacherName, goLive, subjectName, time, source;
        private View viewLine;
        private ImageView expanded_menu;

        /**
         * Menu taps call onClick with an extra 1, and row taps call onClick without it. Both read
         * the position at tap time with getAbsoluteAdapterPosition, unlike the action-button
         * lambdas, which keep the position from bind time.
         */
        TransactionViewHolder(View view) {
            super(view);

            viewLine = view.findViewById(R.id.view);
            titleLayout = view.findViewById(R.id.titleLayout);
            title = view.findViewById(R.id.title);
            cardView = view.findViewById(R.id.cardView);
            teacherName = view.findViewById(R.id.teacherName);
            goLive = view.findViewById(R.id.goLive);
            subjectName = view.findViewById(R.id.subjectName);
            time = view.findViewById(R.id.time);
            source = view.findViewById(R.id.source);
            expanded_menu = view.findViewById(R.id.expanded_menu);
            expanded_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(TransactionViewHolder.this.getAbsoluteAdapterPosition(), view, 1);
                    }
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                    }
                }
            });
        }
    }

    /**
     * Header row holding only the date text view with id month.
     */
    private class MonthViewHolder extends RecyclerView.ViewHolder {

        SnapTextView date;

        MonthViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.month);
        }
    }

}
