/*
 * Contract for a user-search screen: it exposes the result list and adapter, refreshes single
 * rows, and toggles search, load-more, empty-state and done-button views.
 */
package com.zalriren.snaphomework.social;

import android.view.View;
import android.widget.FrameLayout;

import com.zalriren.snaphomework.models.SearchUser;

import java.util.ArrayList;

public interface UserSearchView  {




    void notifyAdapterAtPosition(int position);

    void searchLoader(int what);





    InviteUsersForCampaign getActivity();

    /**
     * Gets the tapped view, that row's progress frame and its position, so the implementer can
     * show progress on that row and refresh only that row afterwards.
     */
    void inviteUser(View v, FrameLayout flProgress, SearchUser searchUser, int position);






    ArrayList<SearchUser> getSearchData();

    UserSearchAdapter getAdapter();



    void noResult();

    void showDoneButton();

    void loadMoreLoader(int what);


    void hideEmpty();
}
