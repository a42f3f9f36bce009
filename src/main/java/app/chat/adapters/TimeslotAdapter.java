/*
 * Presents bookable time slots grouped by date. The outer RecyclerView shows one row per date, and
 * each row holds a nested four-column grid of that date's times. At most one slot is selected
 * across all dates. The selection is kept in the outer adapter as the date title and display time
 * joined by a space, and an empty string means none. Tapping a time selects it, or clears it if it
 * is already selected. The outer adapter then rebinds every date row, which rebuilds each grid so
 * all times show the new selection.
 */
package app.chat.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.TimeslotItem;

import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.ThemeUtils;

public class TimeslotAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    /**
     * Empty when nothing is chosen. Otherwise it holds the date title, a space and the display
     * time, as built in the inner adapter's bindItem.
     */
    private String selectedSlot = "";

    public TimeslotAdapter(final ArrayList items) {
        this.items = items;
    }

    /**
     * Returns the combined date-and-time key, or an empty string when no slot is selected.
     */
    public String getSelectedSlot() {
        return selectedSlot;
    }


    public void bindItem(final TimeslotViewHolder viewHolder, int position) {
        final TimeslotItem slotItem = (TimeslotItem) items.get(position);
        viewHolder.titleText.setText(slotItem.getTitle());
        // A fresh inner adapter is made on every bind, so the grid always reads the current
        // selection and this date's times, not those of a recycled row.
        TimeslotTimesAdapter timesAdapter = new TimeslotTimesAdapter(slotItem.getTitle(), slotItem.getTimes());
        // The grid reuses the holder's own four-column layout manager. A LayoutManager can belong
        // to only one RecyclerView, so each holder creates its own.
        viewHolder.slotList.setLayoutManager(viewHolder.layoutManager);
        viewHolder.slotList.setAdapter(timesAdapter);
    }

    @Override
    public TimeslotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final TimeslotViewHolder timeslotViewHolder = new TimeslotViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_timeslot, parent, false));
        return timeslotViewHolder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TimeslotViewHolder) holder, position);
    }


    class TimeslotViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView slotList;
        GridLayoutManager layoutManager;

        TimeslotViewHolder(final View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.siq_timeslot_title);
            titleText.setTypeface(UiUtils.getBoldTypeface());
            slotList = itemView.findViewById(ViewIds.siq_timeslot_slot_layout);
            layoutManager = new GridLayoutManager(itemView.getContext(), 4);
        }
    }

    class TimeslotTimesAdapter extends RecyclerView.Adapter {
        String date;
        ArrayList times;


        TimeslotTimesAdapter(String date, ArrayList times) {
            this.date = date;
            this.times = times;
        }


        /**
         * Selected look: 4 dp rounded corners filled with the theme accent colour, paired with
         * white text.
         */
        private GradientDrawable createSelectedBackground(Context context) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(UiUtils.dpToPx(4.0F));
            bg.setColor(ThemeUtils.resolveColor(context, ColorRes2.colorAccent));
            return bg;
        }

        private GradientDrawable createDefaultBackground(Context context) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(UiUtils.dpToPx(4.0F));
            // setStroke takes its width in pixels, so this outline is 1 px at any density.
            bg.setStroke(1, Color.parseColor("#545454"));
            return bg;
        }


        public void bindItem(final TimeslotTimesViewHolder holder, int position) {
            // The key uses the display form of the time, so the selection matches what the user
            // sees, not the raw value from the list.
            final String time = ChatUtils.getDisplayTime(times.get(position));
            holder.timeText.setText(time);
            // A selected slot is stored as its date and time joined by a space
            if (TimeslotAdapter.this.selectedSlot.equals(date + " " + time)) {
                ViewCompat.setBackground(holder.container, createSelectedBackground(holder.itemView.getContext()));
                holder.timeText.setTextColor(Color.WHITE);
            } else {
                // Restores the colours captured from the layout when the holder was made, since a
                // recycled cell may still show white text.
                ViewCompat.setBackground(holder.container, createDefaultBackground(holder.container.getContext()));
                holder.timeText.setTextColor(holder.defaultTextColors);
            }
            holder.slotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected slot clears the selection. Tapping any other slot
                    // replaces it, so a slot chosen under another date is dropped.
                    if (TimeslotAdapter.this.selectedSlot.equals(date + " " + time)) {
                        TimeslotAdapter.this.selectedSlot = "";
                        ViewCompat.setBackground(holder.container, createDefaultBackground(holder.container.getContext()));
                    } else {
                        TimeslotAdapter.this.selectedSlot = date + " " + time;
                        ViewCompat.setBackground(holder.container, createSelectedBackground(holder.itemView.getContext()));
                        holder.timeText.setTextColor(Color.WHITE);
                    }
                    // This full rebind of the outer list overrides the local background change at
                    // once, recreating every grid with the new selection. Without it, a previously
                    // selected cell under another date would stay highlighted.
                    TimeslotAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public TimeslotTimesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final TimeslotTimesViewHolder timesViewHolder = new TimeslotTimesViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_timeslot_times, parent, false));
            return timesViewHolder;
        }

        @Override
        public int getItemCount() {
            return times == null ? 0 : times.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TimeslotTimesViewHolder) holder, position);
        }


        class TimeslotTimesViewHolder extends RecyclerView.ViewHolder {
            TextView timeText;
            ColorStateList defaultTextColors;
            LinearLayout container;
            RelativeLayout slotLayout;

            TimeslotTimesViewHolder(final View itemView) {
                super(itemView);
                container = itemView.findViewById(ViewIds.siq_timeslot_parent);
                slotLayout = itemView.findViewById(ViewIds.siq_timeslot_view);
                timeText = itemView.findViewById(ViewIds.siq_timeslot_text);
                // Captured before any change, so the unselected colours can be restored later.
                defaultTextColors = timeText.getTextColors();
                timeText.setTypeface(UiUtils.getRegularTypeface());
            }
        }
    }

}
