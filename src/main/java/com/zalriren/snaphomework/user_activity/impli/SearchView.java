/*
 * Declares what a search screen exposes: its loaders, adapter and result list, empty and no-result
 * states, opening one result's details, and the hosting SearchActivity.
 */
package com.zalriren.snaphomework.user_activity.impli;

import android.widget.FrameLayout;

import com.zalriren.snaphomework.adapters.SearchAdapter;
import com.zalriren.snaphomework.models.SearchLog;
import com.zalriren.snaphomework.user_activity.SearchActivity;

import java.util.ArrayList;

public interface SearchView {
    /**
     * Takes an int visibility value, not a boolean, and applies it to the paging loader.
     */
    void loadMoreLoader(int visi);
    void searchLoader(int visibility);
    SearchAdapter getAdapter();
    ArrayList<SearchLog> getSearchData();
    void hideEmpty();
    void noResult();
    void activityDetails(FrameLayout container, int position, SearchLog mActivity);
    SearchActivity getActivity();
}
