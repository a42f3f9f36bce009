package com.zalriren.snaphomework.clap;

import android.app.Activity;

import com.zalriren.snaphomework.clap.model.TopClapperModel;

import java.util.ArrayList;

/**
 * Screen side of ClapPresenter, for the tabs of the claps screen. The presenter calls
 * getHostActivity, showLoading, getPage, clearTopClappers, setTotalPages, appendTopClappers,
 * incrementPage and onLoadComplete; the other callbacks do nothing unless a screen overrides them.
 */
public interface ClapView {

    Activity getHostActivity();

    void showLoading();

    default void hideLoading() {
    }

    /** The end of a request, whatever its outcome. */
    default void onLoadComplete() {
        hideLoading();
    }

    default void onDataLoaded() {
    }

    default void onLoadFailed() {
    }

    default void appendTopClappers(ArrayList<TopClapperModel> topClapperList) {
        showTopClappers(topClapperList);
    }

    default void showTopClappers(ArrayList<TopClapperModel> clapperModels) {
    }

    default void clearTopClappers() {
    }

    default void setTotalPages(int totalPages) {
        onTotalUpdated(totalPages);
    }

    default void onTotalUpdated(int total) {
    }

    /** The page the next request asks for; 1 unless the screen pages. */
    default int getPage() {
        return 1;
    }

    default void incrementPage() {
    }

    default int getPageCount() {
        return 0;
    }
}
