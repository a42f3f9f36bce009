/*
 * Declares what a play-list screen provides to its collaborators: the selected index, its context
 * and activity, the list of ActivityLog entries, and hooks for data changes, user details,
 * bookmarking, clapping and comment counts.
 */
package com.zalriren.snaphomework.snapnotes;

import android.content.Context;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.models.ActivityLog;

import java.util.ArrayList;

public interface WLPlayListView {
    public int getSelectedIndex();

    public void takeDataChangeAction(boolean isDelete);

    public Context getContext();

    public BaseActivity baseActivity();

    public ArrayList<ActivityLog> getPlayList();

    public void setActivityLog(ActivityLog activity, int idx);

    public void setUserDetails();

    public void bookmark();

    public void clap();

    public void setCommentCount();
}
