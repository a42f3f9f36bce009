/*
 * Lets the user search and pick a time zone and passes the tapped zone to a
 * TimezoneSelectListener. onCreateView loads the zone list from TimeZoneUtils with a null query,
 * attaches the inner TimezoneAdapter and scrolls to the device's default zone. Each change of the
 * search text reloads the shared timezones field and refreshes the adapter, which reads that field
 * on every call. Each row shows a zone's name, marked as current when its id matches the device
 * default, plus its gmt offset. Tapping a row calls the listener, hides the keyboard and goes
 * back, so setListener must be called first.
 */
package app.articles;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

import app.chat.listeners.TimezoneSelectListener;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.articles2.ThemeUtils;
import app.articles2.TimeZoneUtils;
import app.articles2.ChatUtils;
import app.chat.state.UiUtils;

public class TimezonePickerFragment extends DialogFragment implements SearchView.OnQueryTextListener {
    private Handler handler = new Handler();
    /**
     * Each search replaces this list rather than changing it in place. The adapter reads the field
     * on every call, so notifyDataSetChanged shows the new list. Elements are maps read by their
     * "id", "name" and "gmt" keys.
     */
    private ArrayList timezones = new ArrayList();
    private RecyclerView recyclerView;
    private TimezoneAdapter adapter;
    private TimezoneSelectListener listener;

    public void setListener(TimezoneSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Clearing first keeps the activity's own items out of this fragment's toolbar.
        getActivity().getMenuInflater().inflate(MenuRes.siq_menu_search, menu);
        MenuItem searchItem = menu.findItem(ViewIds.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // The search field is shown open from the start and may take the full toolbar width.
        searchView.setIconifiedByDefault(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        ImageView btn = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        // Zero-size layout params hide the magnifier icon while leaving it in the view tree.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        btn.setLayoutParams(params);

        // R is androidx.appcompat.R through the import, which is where the search text view's id
        // comes from.
        SearchView.SearchAutoComplete searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setTypeface(UiUtils.getRegularTypeface());
        searchTextView.setHint(StringRes2.abc_search_hint);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing only redraws the rows; timezones is not reloaded here, so it still
                // holds the result of the last query.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.siq_fragment_timezone_picker, container, false);
        Toolbar toolbar = view.findViewById(ViewIds.siq_dialog_toolbar);
        // An empty title leaves the toolbar to the search field.
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(DrawableIds.salesiq_vector_navigation_back);
        }
        // Tints the back icon with the theme's toolbar icon color; SRC_ATOP keeps the icon's shape
        // and replaces its color.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(ThemeUtils.resolveColor(toolbar.getContext(), ColorRes2.siq_toolbar_iconcolor), PorterDuff.Mode.SRC_ATOP);
        }
        // A null query is passed here, while onQueryTextChange passes the trimmed search text.
        timezones = TimeZoneUtils.getTimezones(null);
        recyclerView = view.findViewById(ViewIds.siq_timezone_list);
        adapter = new TimezoneAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Starts the list at the device's default zone, looked up by its id.
        int currentIndex = TimeZoneUtils.indexOfZone(timezones, TimeZone.getDefault().getID());
        recyclerView.scrollToPosition(currentIndex);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Hides the keyboard before leaving, since the search field may still hold focus.
            ChatUtils.hideKeyboard(getView());
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Normalizes the query, so "  Asia " becomes "asia" before the lookup.
        String q = query.trim().toLowerCase();
        timezones = TimeZoneUtils.getTimezones(q);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    class TimezoneAdapter extends RecyclerView.Adapter {

        /**
         * Read once when the adapter is created, so a zone change while the picker is open does
         * not move the "current" mark.
         */
        String currentTimezoneId = TimeZone.getDefault().getID();

        /**
         * Casts the list element to Map for binding.
         */
        public void bindItem(TimezoneViewHolder holder, int position) {
            holder.bind((Map) timezones.get(position));
        }

        @Override
        public TimezoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_timezone, parent, false);
            return new TimezoneViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return timezones.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TimezoneViewHolder) holder, position);
        }

        class TimezoneViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView offsetView;

            public TimezoneViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(ViewIds.siq_tz_title);
                titleView.setTypeface(UiUtils.getRegularTypeface());
                offsetView = itemView.findViewById(ViewIds.siq_tz_offset);
                offsetView.setTypeface(UiUtils.getRegularTypeface());
            }

            public void bind(Map timezone) {
                String tzName = ChatUtils.asString(timezone.get("name"));
                // The id match ignores case. The current zone's name is wrapped in the "current"
                // string resource with the name as its format argument.
                if (currentTimezoneId.equalsIgnoreCase(ChatUtils.asString(timezone.get("id")))) {
                    tzName = getString(StringRes2.livechat_widgets_timezone_current, tzName);
                }
                titleView.setText(tzName);
                offsetView.setText(ChatUtils.asString(timezone.get("gmt")));
                // Bound again on every bind because rows are recycled, so a click always uses the
                // zone shown in the row at that moment.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the same map from the list, which TimeslotPickerFragment then
                        // stores as its selectedTimezone.
                        listener.onTimezoneSelected(timezone);
                        ChatUtils.hideKeyboard(itemView);
                        getActivity().onBackPressed();
                    }
                });
            }

        }

    }
}
