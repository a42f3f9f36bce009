/*
 * Shows a dialog where the user picks a time slot and, when enabled, a time zone, then reports the
 * pick to a ScheduleCallback. The slot can be for today only or taken from a table of dates.
 * onCreateView inflates the layout, makes its toolbar the activity's action bar and finds the
 * views. onActivityCreated then reads the JSON card config from the "data" argument, builds the
 * TimeslotAdapter rows and wires the time zone row, which opens a TimezonePickerFragment whose
 * listener writes back into selectedTimezone. On the submit item, onOptionsItemSelected turns the
 * adapter's selection into a display string and a card Hashtable, so setCallback must be called
 * before submit.
 */
package app.articles;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.utils.CustomTypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import app.chat.adapters.TimeslotAdapter;
import app.chat.cards.HashtableKeys;
import app.chat.listeners.ScheduleCallback;
import app.chat.listeners.TimezoneSelectListener;
import app.chat.models.CardPayload;
import app.chat.models.CardPayload.ConfigOptions;
import app.chat.models.TimeslotItem;
import app.chat.state.UiUtils;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.articles2.ThemeUtils;
import app.articles2.TimeZoneUtils;
import app.articles2.ChatUtils;
import app.utils.JsonUtils;

public class TimeslotPickerFragment extends DialogFragment {
    private Toolbar toolbar;
    private RecyclerView timeslotList;
    private RelativeLayout timezoneContainer;
    TextView timezoneTitle;
    TextView timezoneText;
    private ConfigOptions options;
    /**
     * In "timeslots" mode this is today's date, set in onActivityCreated; in date mode it is taken
     * from the adapter's selection on submit.
     */
    private String selectedDate;
    private String selectedSlot;
    private ScheduleCallback callback;
    /**
     * Zone map read by its "gmt", "name" and "tz_name" keys; it starts as the device's current
     * zone and is replaced by the picker's choice.
     */
    private Map selectedTimezone;
    private TimeslotAdapter adapter;

    public void setCallback(ScheduleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views used below are assigned in onCreateView, which runs before this method.
        // Without arguments nothing is filled in and options stays null.
        Bundle arg = this.getArguments();
        if (arg != null) {
            // The "data" argument is a JSON string whose parsed result must be a Hashtable, or
            // this cast throws ClassCastException.
            Hashtable configDataWrapper = (Hashtable) JsonUtils.parseJson(arg.getString("data"));
            CardPayload payload = new CardPayload(configDataWrapper);
            this.options = payload.getConfigOptions();
            String title = options.getTitle();
            if (title == null) {
                toolbar.setTitle(StringRes2.livechat_widgets_timeslot_button);
            } else {
                toolbar.setTitle(title);
            }
            ((TextView) toolbar.getChildAt(0)).setTypeface(UiUtils.getRegularTypeface());
            ArrayList<TimeslotItem> items = new ArrayList<>();
            // "timeslots" gives a single row for today, formatted dd/MM/yyyy in the default
            // locale. Any other type gives one row per key of the date-slot table, with the key's
            // text as the date and its list as the slots, in the order HashtableKeys.keysOf
            // returns.
            if (options.getType().equalsIgnoreCase("timeslots")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                this.selectedDate = sdf.format(new Date());
                items.add(new TimeslotItem(this.selectedDate, options.getTimeslots()));
            } else {
                for (Object key : HashtableKeys.keysOf(options.getDateSlots())) {
                    ArrayList slots = (ArrayList) options.getDateSlots().get(key);
                    items.add(new TimeslotItem(String.valueOf(key), slots));
                }
            }
            adapter = new TimeslotAdapter(items);
            timeslotList.setLayoutManager(new LinearLayoutManager(getContext()));
            timeslotList.setAdapter(adapter);
            if (options.isTimezoneEnabled()) {
                this.timezoneContainer.setVisibility(View.VISIBLE);
                this.timezoneTitle.setText(StringRes2.livechat_widgets_calendar_timezone);
                selectedTimezone = TimeZoneUtils.getCurrentZone();
                // Label is the zone's gmt value, a space, then its name.
                String tzGMTName = ChatUtils.asString(selectedTimezone.get("gmt")) + " " + ChatUtils.asString(selectedTimezone.get("name"));
                timezoneText.setText(tzGMTName);
                timezoneContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        TimezonePickerFragment fragment = new TimezonePickerFragment();
                        fragment.setListener(new TimezoneSelectListener() {
                            @Override
                            public void onTimezoneSelected(Map timezone) {
                                selectedTimezone = timezone;
                                String _tzGMTName = ChatUtils.asString(timezone.get("gmt")) + " " + ChatUtils.asString(timezone.get("name"));
                                timezoneText.setText(_tzGMTName);
                            }
                        });
                        // The picker is added over android.R.id.content instead of being shown as
                        // a dialog. Putting it on the back stack lets its onBackPressed call
                        // return to this fragment, and commitAllowingStateLoss lets the commit run
                        // even after state has been saved.
                        fm.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
                    }
                });

            } else {
                this.timezoneContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the dialog's own title bar because the layout's toolbar acts as the header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the activity's items so that only the calendar menu shows.
        menu.clear();
        getActivity().getMenuInflater().inflate(MenuRes.siq_menu_calendar, menu);
        Typeface tf = UiUtils.getRegularTypeface();
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(tf);
        if (getContext() != null) {
            SpannableString s = new SpannableString(getContext().getString(StringRes2.livechat_widgets_done));
            // The span covers the whole title, from 0 to its length, so "done" is drawn in the
            // regular typeface; the first menu item gets this title.
            s.setSpan(typefaceSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menu.getItem(0).setTitle(s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.siq_dialog_fragment_timeslot, container, false);
        toolbar = view.findViewById(ViewIds.siq_dialog_toolbar);
        // 7dp converted to pixels, because setElevation takes pixels.
        toolbar.setElevation(UiUtils.dpToPx(7.0F));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            String theme = ThemeUtils.getThemeName(toolbar.getContext());
            // Only a theme named LIGHT, in any case, gets the light cancel icon; any other name,
            // null included, gets the dark one.
            if ("LIGHT".equalsIgnoreCase(theme)) {
                actionBar.setHomeAsUpIndicator(DrawableIds.salesiq_vector_cancel_light);
            } else actionBar.setHomeAsUpIndicator(DrawableIds.salesiq_vector_cancel_dark);

        }

        timezoneContainer = view.findViewById(ViewIds.siq_timeslot_tz_parent);
        timezoneTitle = view.findViewById(ViewIds.siq_tz_title);
        timezoneTitle.setTypeface(UiUtils.getHeaderTypeface());
        timezoneText = view.findViewById(ViewIds.siq_tz);
        timezoneText.setTypeface(UiUtils.getRegularTypeface());
        timeslotList = view.findViewById(ViewIds.siq_timeslot_list);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.siq_submit) {
            // && binds tighter than ||, so submit goes ahead when both fields are set or when the
            // adapter holds a non-empty selection. Otherwise control falls through to the home
            // check and then to super.
            if (selectedDate != null && selectedSlot != null || adapter != null && adapter.getSelectedSlot().length() > 0) {
                Hashtable cardData = new Hashtable();
                cardData.put("type", options.getType());
                Hashtable contentData = new Hashtable();
                if (options.isTimezoneEnabled()) {
                    // The card carries the zone as its gmt value, not its name.
                    contentData.put("tz", ChatUtils.asString(selectedTimezone.get("gmt")));
                }

                if (adapter != null && adapter.getSelectedSlot().length() > 0) {
                    // The adapter's selection holds the date and the slot separated by a space
                    String[] splitValue = adapter.getSelectedSlot().split(" ", 2);
                    if (options.getType().equalsIgnoreCase("timeslots")) {
                        // Everything after the first space is kept, so a slot with its own space,
                        // like "10:30 AM", stays whole.
                        selectedSlot = splitValue[1];
                    } else {
                        // In date mode both parts come from the selection. In "timeslots" mode the
                        // date stays the one set in onActivityCreated. A selection with no space
                        // leaves splitValue with one element, so reading index 1 throws.
                        selectedDate = splitValue[0];
                        selectedSlot = splitValue[1];
                    }
                }
                String value;
                // The card's "slot" keeps the slot's own case, while the display value upper-cases
                // it. For example, slot "10:30 am" gives display "10:30 AM" in "timeslots" mode,
                // or the date, a space and "10:30 AM" in date mode.
                if (options.getType().equalsIgnoreCase("timeslots")) {
                    contentData.put("slot", selectedSlot);
                    value = selectedSlot.toUpperCase();
                } else {
                    contentData.put("slot", selectedDate + " " + selectedSlot);
                    value = selectedDate + " " + selectedSlot.toUpperCase();
                }
                // "value" holds contentData serialized as a JSON string, not a nested table.
                cardData.put("value", JsonUtils.toJson(contentData));
                if (options.isTimezoneEnabled()) {
                    // The zone goes only on the display string, after a comma and space, using the
                    // tz_name key rather than gmt.
                    value += ", " + ChatUtils.asString(selectedTimezone.get("tz_name"));
                }
                callback.onSlotSelected(value, cardData);
                // Closes by sending a back press to the activity after the callback has received
                // the pick.
                getActivity().onBackPressed();
                return true;
            }
        }
        // Home is the cancel icon; it closes without calling the callback.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
