/*
 * Defines the callbacks through which a presenter drives the challenge and clap profile screens.
 * There are five abstract methods that every screen must implement; the rest are default hooks
 * that do nothing or return null or false, so a screen overrides only the ones it uses. Loader
 * calls pass through to showProgress and hideProgress. Both alternate activity getters return
 * getActivity, so a screen needs to supply only one activity and one pair of progress methods.
 */
package com.zalriren.snaphomework.clapnew;

import android.app.Activity;

import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

/**
 * Screen side of ChallengePresenter: the clap profile screens and the challenge list. The
 * presenter calls getActivity, showLoader/hideLoader, onProfileLoaded, onProfileImageUpdated,
 * updateChallengeStatus, clearChallengers and onChallengersLoaded; the other callbacks are for the
 * screens that want them and do nothing by default.
 */
public interface ChallengeView {

    /**
     * All three activity accessors resolve here, because getHostActivity and getViewActivity only
     * return this value, so overriding this one method serves every caller.
     */
    Activity getActivity();

    void onProfileLoaded(ProfileDetailModel model);

    void onClapsLoaded(ArrayList<ClapModel> claps);

    void onChallengersLoaded(ArrayList<ChallengerList> list);

    void onGradesLoaded(ArrayList<Grade> grades);

    default Activity getHostActivity() {
        return getActivity();
    }

    default Activity getViewActivity() {
        return getActivity();
    }

    /** Screens that name their loader "progress" override showProgress/hideProgress. */
    default void showLoader() {
        // Loader calls end up in showProgress and hideProgress, so a screen that overrides neither
        // pair shows nothing while the presenter loads.
        showProgress();
    }

    default void hideLoader() {
        hideProgress();
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void onProfileImageUpdated() {
    }

    default void clearChallengers() {
    }

    /** status 2: the challenge was accepted; 3: it was declined. */
    default void updateChallengeStatus(int status, int position) {
    }

    default void onMessage(String message) {
    }

    default void onWinsUpdated(int won) {
    }

    default void onLossesUpdated(int losses) {
    }

    default void onDrawsUpdated(int draws) {
    }

    default void onStreakUpdated(int streak) {
    }

    default void onChallengeReset() {
    }

    /**
     * This and the other String getters below return null by default, so callers get null from any
     * screen that does not override them.
     */
    default String getChallengeId() {
        return null;
    }

    default String getChallengerId() {
        return null;
    }

    /**
     * Returns false by default, as isEditable and isChallengeScreen do, so a screen turns these on
     * only by overriding them.
     */
    default boolean canLoadMore() {
        return false;
    }

    default void onLoadStarted() {
    }

    default void onLoadFinished() {
    }

    default void onNoData() {
    }

    default void onLevelChanged(int level) {
    }

    default void onRankChanged(int rank) {
    }

    default void onPageChanged(int position, int positionOffset) {
    }

    default void onTabSelected(int position) {
    }

    default void onPageSelected(int position) {
    }

    default void onRefresh() {
    }

    default boolean isEditable() {
        return false;
    }

    default void onClapsUpdated() {
    }

    default void onRankingUpdated() {
    }

    default String getShareTitle() {
        return null;
    }

    default String getShareSubtitle() {
        return null;
    }

    default String getShareFooter() {
        return null;
    }

    default boolean isChallengeScreen() {
        return false;
    }

    default void onEmptyList() {
    }

    default void onListUpdated() {
    }

    default void onRequestFinished() {
    }

    default String getSearchText() {
        return null;
    }

    default String getFilterType() {
        return null;
    }

    default String getSortType() {
        return null;
    }

    default void onTotalChallenges(int totalChallenges) {
    }

    default void onTotalCompleted(int totalCompleted) {
    }

    default void onPendingChallenges(int pendingChallenges) {
    }

    default void onRankLoaded(String rank) {
    }

    default void onChallengeUpdated(int challengeId) {
    }

    default void onProgressChanged(int i, int progress) {
    }
}
