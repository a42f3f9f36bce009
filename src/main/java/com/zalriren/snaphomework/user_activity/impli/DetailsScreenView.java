/*
 * Declares the operations an activity or workshop details screen exposes, so code holding only
 * this interface can drive it. Through it a caller reaches the hosting activity and the loaded
 * ActivityLog, shows or hides loaders, and fills the detail, tag, user, snapnote and payment
 * sections. It also reaches the comment list, adapter, RecyclerView and attached comment media,
 * toggles posting, and moves the pay button and fee receipt. The same contract covers both screen
 * types, since it returns either an ActivityDetailsScreen or a WorkShopDetailScreen.
 */
package com.zalriren.snaphomework.user_activity.impli;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.adapters.CommentAdapter;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommentModel;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.user_activity.CommentMedia;
import com.zalriren.snaphomework.utils.SignedParentInfo;
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen;

import java.util.ArrayList;

public interface DetailsScreenView {
    BaseActivity baseActivity();
    void init();
    void scrollToBottom();
    void setUserCommentBlock(String s);
    ActivityLog activityLog();
    void showLoader();
    void hideLoader();
    /**
     * Takes the id of the activity to delete and the view that triggered the request.
     */
    void deleteActivity(String activity_id, View v);
    /**
     * Receives the progress bar to show while sharing, rather than using one of its own.
     */
    void shareActivity(View v,ProgressBar mProgressBar);
    void bookmark();
    void setDetails();
    void setTags();
    void setUserDetails();
    void setSnapnotes();
    /**
     * Fills a thumbnail view and a source view for one media entry at the given list position.
     */
    void loadMedia(ImageView thumb_image,ImageView source_image,LogMedia media,int position);
    void updateDueDateActivity(String duedate);
    void scrollTo(Object v,float y);
    LinearLayout getCommentLayout();
    void setPaymentDetails();
    void updateProgress(int progress);
    void postCommentData();
    /**
     * The list, adapter and RecyclerView returned here together back the comment list, so callers
     * that change the list can refresh the adapter.
     */
    ArrayList<CommentModel> commentDataList();
    CommentAdapter commentAdatper();
    RecyclerView commentRecyclerView();
    ArrayList<CommentMedia> getCommentMedia();
    ProgressBar commentLoader();
    void mediaReportedSuccessFully();
    void updateHeader();
    void clearAttachment();
    void setCommentCount();
    void noComments(boolean iscomments);
    void disablePosting(boolean enabled);
    void setCommentStatus();
    void takeDataChangeAction(boolean ischange);
    void enabledPosting();
    void clap();
    int studentParenId();
    void showFeeReciept();
    void hidePayButton();
    void hideTopMediaView();
    void showPayButton();
    /**
     * Returns the users who have not signed or not paid for the activity; the next method returns
     * those who have.
     */
    ArrayList<SignedParentInfo> unsignedOrUnpaidUsers();
    ArrayList<SignedParentInfo> signedOrPaidUsers();
    String studentParentName();
    /**
     * Only one of this method and the next can match a given screen, since each returns a
     * different screen class.
     */
    public ActivityDetailsScreen getDetailActivity();
    public WorkShopDetailScreen getWorkShopDetailActivity();
    public void setUiforTeacherBrokenMedia(String uriString, ArrayList<String> savedMedia);
    /**
     * Reports whether the payment finished once a result comes back.
     */
    void onResultSet(boolean isPaymentDone);
}
