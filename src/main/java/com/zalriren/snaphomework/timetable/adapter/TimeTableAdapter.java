/*
 * Binds time-table rows to a RecyclerView using three row layouts and reports taps and drag
 * gestures. getItemViewType picks a layout for each row, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder casts back to that holder and fills it. Drag callbacks from
 * ItemMoveCallback change the dragged row's margins and alpha and pass moves to the owning
 * TimeTableFragment, which also supplies the resources for margin sizes.
 */
package com.zalriren.snaphomework.timetable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.recyclerviewutils.ItemMoveCallback;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.timetable.TimeTableFragment;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class TimeTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {
    /**
     * View-type ids. The values only need to be distinct and to match between getItemViewType and
     * onCreateViewHolder.
     */
    private final int TIMETABLE = 223;
    private final int LUNCH = 224;
    private final int EMPTY = 222;
    /**
     * Held by reference, not copied; updateData swaps it.
     */
    private ArrayList<TimeTableModel> transactions;
    private OnRecyclerViewClickType onRecyclerView;
    private TimeTableFragment context;

    public TimeTableAdapter(TimeTableFragment context, ArrayList<TimeTableModel> transactions, OnRecyclerViewClickType onRecyclerView) {
        this.transactions = transactions;
        this.onRecyclerView = onRecyclerView;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row with a set timetable gets the full layout even if it is also flagged as lunch.
        // Otherwise a lunch row gets the lunch layout, and every other row gets the empty layout.
        if (transactions.get(position).isTimeTableSet())
            return TIMETABLE;
        else if (transactions.get(position).isLaunchBreak())
            return LUNCH;

        return EMPTY;


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having built the holder class that matches the same
        // view type; an unknown type binds nothing.
        switch (getItemViewType(position)) {
            case EMPTY:
                setEmptyRow((TimeTableEmpty) holder, transactions.get(position));
                break;
            case TIMETABLE:
                setTimeTableRow((TimeTable) holder, transactions.get(position));
                break;
            case LUNCH:
                setLunchRow((LunchHolder) holder, transactions.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_table_empty, parent, false);
            return new TimeTableEmpty(view);
        } else if (viewType == LUNCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_table_lunch, parent, false);
            return new LunchHolder(view);
        }
        // TIMETABLE and any unlisted type fall through to the full row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_table, parent, false);

        return new TimeTable(view);
    }

    @Override
    public void onRowClear(RecyclerView.ViewHolder myViewHolder) {
        // Called when a drag ends: restores the standard size_7 margin on all sides and full
        // opacity, undoing onRowSelected.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myViewHolder.itemView.getLayoutParams();
        int size = context.getResources().getDimensionPixelSize(R.dimen.size_7);
        params.setMargins(size, size, size, size);
        myViewHolder.itemView.setLayoutParams(params);

        myViewHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // The adapter does not reorder its own list or notify here; moving the data is left to the
        // fragment's updateDragDropData.
        context.updateDragDropData(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(RecyclerView.ViewHolder myViewHolder) {
        // Drag start: the left and right margins use size_1, top and bottom use size_7, and the
        // row stays half transparent until onRowClear.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myViewHolder.itemView.getLayoutParams();
        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.size_1);
        int topMargin = context.getResources().getDimensionPixelSize(R.dimen.size_7);
        params.setMargins(bottomMargin, topMargin, bottomMargin, topMargin);
        myViewHolder.itemView.setLayoutParams(params);

        myViewHolder.itemView.setAlpha(0.5f);
    }

    public void updateData(ArrayList<TimeTableModel> list) {
        // Replaces the reference only. Nothing notifies the RecyclerView, so the new list shows
        // only after the caller triggers a refresh.
        transactions = list;
    }

    public class TimeTable extends RecyclerView.ViewHolder {
        private SnapTextView period;
        private SnapTextView period_name;
        private ImageView bellIcon;
        private SnapTextView period_description;
        private View viewDivider;

        TimeTable(View view) {
            super(view);
            period = view.findViewById(R.id.period);
            viewDivider = view.findViewById(R.id.view);
            period_name = view.findViewById(R.id.period_name);
            bellIcon = view.findViewById(R.id.bellIcon);
            period_description = view.findViewById(R.id.period_description);

            // Passes getAbsoluteAdapterPosition, which is RecyclerView.NO_POSITION (-1) if the
            // holder is no longer bound, so the receiver must check it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });
        }
    }

    public class LunchHolder extends RecyclerView.ViewHolder {
        /**
         * No click listener is set, so lunch rows ignore taps.
         */
        LunchHolder(View view) {
            super(view);

        }
    }

    private class TimeTableEmpty extends RecyclerView.ViewHolder {
        private SnapTextView period;
        private View viewDivider;
        private SnapTextView period_name;

        TimeTableEmpty(View view) {
            super(view);
            viewDivider = view.findViewById(R.id.viewTimeTable);
            period = view.findViewById(R.id.periodTimeTable);
            period_name = view.findViewById(R.id.period_nameTimeTable);

            // Same tap forwarding as the full row, so empty slots can be tapped too.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });
        }
    }

    private void setEmptyRow(TimeTableEmpty myViewHolder, TimeTableModel data) {
        // Margins are set on every bind, so a recycled view gets the standard size_7 margins
        // again.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myViewHolder.itemView.getLayoutParams();
        int size = context.getResources().getDimensionPixelSize(R.dimen.size_7);
        params.setMargins(size, size, size, size);
        myViewHolder.itemView.setLayoutParams(params);


        myViewHolder.itemView.setBackgroundResource(R.drawable.doted_rounded_black_time_table);

        // Both views are made visible first because holders are recycled; otherwise a view hidden
        // for a lunch-break row would stay hidden on the next row bound to that holder.
        myViewHolder.period.setVisibility(View.VISIBLE);
        myViewHolder.viewDivider.setVisibility(View.VISIBLE);
        if (data.isLaunchBreak()) {
            myViewHolder.period.setVisibility(View.GONE);
            myViewHolder.viewDivider.setVisibility(View.GONE);
        }

        myViewHolder.period.setText(data.getPeriod_no());
        myViewHolder.period_name.setText(data.getPeriod_name());

    }

    private void setLunchRow(LunchHolder myViewHolder, TimeTableModel data) {
        // Only the margins are set; the lunch holder has no bound fields.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myViewHolder.itemView.getLayoutParams();
        int size = context.getResources().getDimensionPixelSize(R.dimen.size_7);
        params.setMargins(size, size, size, size);
        myViewHolder.itemView.setLayoutParams(params);

    }

    private void setTimeTableRow(TimeTable myViewHolder, TimeTableModel data) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myViewHolder.itemView.getLayoutParams();
        int size = context.getResources().getDimensionPixelSize(R.dimen.size_7);
        params.setMargins(size, size, size, size);
        myViewHolder.itemView.setLayoutParams(params);

        // A fresh LayoutParams is built on each bind, so a CENTER_VERTICAL rule from a previous
        // row does not carry over. It places the name between the divider view and the bell icon.
        RelativeLayout.LayoutParams paramsName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsName.addRule(RelativeLayout.LEFT_OF, R.id.bellIcon);
        paramsName.addRule(RelativeLayout.RIGHT_OF, R.id.view);

        // Hidden by default and shown only for rows with an alarm; rows without an alarm center
        // the name vertically instead.
        myViewHolder.bellIcon.setVisibility(View.GONE);

        myViewHolder.period.setText(data.getPeriod_no());
        myViewHolder.period_name.setText(data.getPeriod_name());
        myViewHolder.period_description.setText(data.getDescription());

        // Tints the rounded background with the row's color code.
        ImageUtils.setBGCompactTintDrawable(myViewHolder.itemView, R.drawable.rounded_black_time_table, data.getColor_code());

        if (!data.isAlarmEnabled())
            paramsName.addRule(RelativeLayout.CENTER_VERTICAL);
        else
            myViewHolder.bellIcon.setVisibility(View.VISIBLE);


        myViewHolder.period_name.setLayoutParams(paramsName);

    }
}
