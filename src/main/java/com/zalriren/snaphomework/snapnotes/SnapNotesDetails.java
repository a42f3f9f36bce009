/*
 * Shows one notes activity log: its pages, author, tags, clap and bookmark state and a paged
 * comment thread, or, for a locally failed upload, the unsent pages with a re-post action.
 * onCreate reads the ActivityLog from saved state or the launching intent and builds the views
 * through initViews and bindCommentViews. bindActivityData then chooses between the server-backed
 * and pending-upload bindings, and pages are bound after the notes container's first layout. Every
 * comment lives in one list shared with the adapter: a new comment is written to the local
 * database, shown at the top, posted, then marked synced or failed by matching its database row
 * id. Server pages are appended when the scroll view reaches its bottom, and share, delete, clap,
 * bookmark and report actions go through ApiRequest and report back through MessageDialog.
 */
package com.zalriren.snaphomework.SnapNotes;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.snapnotes.adapter.NotesAdapter;
import com.zalriren.snaphomework.admissionno.DisclaimerDialogFragment;
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment;
import com.zalriren.snaphomework.adapters.CommentAdapter;
import com.zalriren.snaphomework.models.CommentModel;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.ExpandableTextView;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy;
import com.zalriren.snaphomework.uploading.SnapPosting;
import com.zalriren.snaphomework.user_activity.ActivityDetails;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.utils.KeyboardUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the toolbar icons, clap box, save, share, post, read area
 * and avatar all reach the single onClick, which switches on the view id.
 */
public class SnapNotesDetails extends BaseActivity implements View.OnClickListener {

    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4.0F);

    /**
     * Checked for null before bindPendingUpload removes the trash item from it.
     */
    private Menu optionsMenu;
    /**
     * Registered in onCreate and unregistered in onDestroy only when the user's role id is 3; it
     * moves circleProgressBar to the upload percentage it receives.
     */
    private UploadingResult uploadingResult;
    /**
     * The log being shown; set from saved state or the launching intent in onCreate and replaced
     * in onNewIntent. Most binding and request methods read it, so it must be set before initViews
     * runs.
     */
    private ActivityLog activityLog;
    /**
     * Set when a clap or bookmark is sent; onBackPressed then hands the log and its list position
     * back to the caller.
     */
    private boolean hasChanges = false;
    private Toolbar toolbar;
    private ImageView leftIcon, menuButton, shareImage, clapImage, commentImage, saveImage, avatarImage;
    private TextView headerText;
    private ProgressBar circleProgressBar, shareLoader;
    private FrameLayout readLayout, tagBackground;
    private SnapTextView clapCountText, commentCountText, usernameText, pageCountText, readCountText, tagCircle, tagsText, emptyTextView;
    /**
     * Short URL cached after the first successful createShortUrl call; prepareShare reuses it when
     * it is longer than one character, and onNewIntent clears it.
     */
    private String shareLink = "";
    private LoaderView loaderView;
    private RecyclerView commentsRecycler, pagesRecycler;
    /**
     * Backing list given to CommentAdapter, so each add, remove or set here must be followed by a
     * notify call before the screen reflects it. Index 0 is the top of the thread.
     */
    private ArrayList<CommentModel> comments = new ArrayList<>();
    /**
     * Unsent comments read from the database by loadLocalComments; the next non-refresh
     * parseComments moves them to the top of comments and empties this list.
     */
    private ArrayList<CommentModel> localComments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private EditText commentEditText;
    private LinearLayout footerLayout, headerLayout;
    private NestedScrollView scrollView;
    /**
     * Date cursor passed to getComments; updateLastCommentDate and the scroll loader move it, and
     * onNewIntent restores this initial value.
     */
    private String lastCommentDate = "0000-00-00 00:00:00";
    private ProgressBar commentsProgress;
    /**
     * Message from the last successful post, copied into the comment's status_msg when
     * updateCommentStatus marks it synced.
     */
    private String commentServerMessage;
    /**
     * selectedCommentPosition is the adapter position of the comment being reported, set by
     * showMarkAsSpamDialog and read by reportComment and the removal after a successful report.
     * totalPages is the page count from the last comments response; the scroll loader stops when
     * it is 1 or less.
     */
    private int selectedCommentPosition, totalPages = 0;
    /**
     * False while a getComments request is in flight, so reaching the bottom again cannot start a
     * second request.
     */
    private boolean canLoadMore;

    /**
     * Held so that opening the menu again dismisses the previous popup before a new one is built.
     */
    private PopupMenu popupMenu;
    /**
     * The report dialog last shown; handleDeleteResponse dismisses it on success or shows the
     * server error inside it.
     */
    private MarkAsSpamDialogFragment spamDialog;
    private SnapTextView postButton;

    /**
     * Requests one page of comments starting at offset comments.size(); for example, with 20
     * comments loaded the next request asks from offset 20. The list stays hidden while empty so
     * only the progress bar shows, and every response is handed to parseComments.
     */
    private void loadComments(final boolean isRefresh) {
        canLoadMore = false;
        commentsProgress.setVisibility(View.VISIBLE);
        // With comments already loaded, the cursor first moves to the sync date of the last
        // non-failed one.
        if (comments.size() == 0)
            commentsRecycler.setVisibility(View.GONE);
        else updateLastCommentDate();

        new ApiRequest(this, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String result) {
                // Runs on success and failure alike: the list is shown and paging is re-enabled
                // before parsing, and parseComments only logs a body that is not valid JSON.
                commentsProgress.setVisibility(View.GONE);
                commentsRecycler.setVisibility(View.VISIBLE);
                canLoadMore = true;
                parseComments(result, isRefresh);
            }
        }).getComments(comments.size(), userInfo, this, activityLog.id, isRefresh, lastCommentDate);
    }

    /**
     * Appends each entry of result.Comments to the end of comments and records no_of_pages into
     * totalPages. Nothing changes unless error_code is 200. A malformed body or a missing required
     * field stops the parse and is only logged; comments added before that point stay in the list.
     */
    private void parseComments(String result, boolean isRefresh) {
        try {
            JSONObject json = new JSONObject(result);

            if (json.getInt("error_code") == 200) {
                JSONObject resultJson = json.getJSONObject("result");
                JSONArray commentsJson = resultJson.getJSONArray("Comments");
                // optInt gives 0 when no_of_pages is missing, which the scroll loader treats like
                // a single page.
                totalPages = resultJson.optInt("no_of_pages");

                for (int i = 0; i < commentsJson.length(); i++) {
                    CommentModel model = new CommentModel();
                    JSONObject commentJson = commentsJson.getJSONObject(i);
                    // server_id and the status fields use optString, so their absence does not
                    // abort the parse, while a missing created, description, name or imagename
                    // does.
                    model.server_id = commentJson.optString("id");
                    model.created = commentJson.getString("created");
                    model.description = commentJson.getString("description");
                    model.user_name = commentJson.getString("name");
                    model.ago_time = commentJson.getString("created");
                    model.profile_pic = commentJson.getString("imagename");
                    model.Status = commentJson.getInt("status");
                    model.status_msg = commentJson.optString("status_msg");
                    model.sync_date = commentJson.optString("sync_date");
                    comments.add(model);
                }

                // Each local comment is inserted at index 0 in turn, so they end up above the
                // server comments in reverse of their stored order: local [A, B] with server [S]
                // gives [B, A, S].
                if (!isRefresh) {
                    for (CommentModel localModel : localComments) {
                        comments.add(0, localModel);
                    }
                    localComments.clear();
                    commentAdapter.notifyDataSetChanged();
                }

                // Still empty after merging means neither the server nor the database had
                // comments, so the empty-state text replaces the list.
                if (comments.size() == 0) {
                    commentsRecycler.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }

                // A refresh redraws only when the server returned items; the non-refresh branch
                // has already notified above.
                if (isRefresh && commentsJson.length() > 0) {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the database row id passed back from submitComment to a list position by comparing it
     * with each comment's table_id. Returns -1 when nothing matches. Integer.parseInt throws for a
     * non-numeric id.
     */
    private int findCommentIndex(String serverId) {
        int dbId = Integer.parseInt(serverId);

        for (int i = 0; i < comments.size(); i++)
            if (comments.get(i).table_id == dbId)
                return i;

        return -1;
    }

    /**
     * Turns the report button into the grey submitting state while the report request runs;
     * reportComment restores only its clickability when the response arrives.
     */
    private void showSubmittingState(View v) {
        SnapTextView btnPost = ((SnapTextView) v);

        if (v == null || btnPost == null) {
            return;
        }

        btnPost.setText(mActivity.getString(R.string.submitting));
        v.setBackgroundDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.button_green_rounded, R.color.gray_9e9e9e));
    }

    /**
     * Settles a posted comment found by its database row id. On success it gets Status 0, isFailed
     * false, the last server message, and the poster's name and thumbnail from userInfo. On
     * failure it gets Status -1 and isFailed true, so it can be resent with resendComment.
     */
    private void updateCommentStatus(String serverId, boolean isSynced) {
        int index = findCommentIndex(serverId);
        CommentModel model;

        if (isSynced) {
            model = comments.get(index);
            model.Status = 0;
            model.isFailed = false;
            model.status_msg = commentServerMessage;
            model.profile_pic = userInfo.getProfilePicThumb();
            model.user_name = userInfo.getUserName();
        } else {
            model = comments.get(index);
            model.Status = -1;
            model.isFailed = true;
        }

        comments.set(index, model);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Retries one comment: without a connection it shows only the offline message. Otherwise it
     * marks the comment Status 2, redraws, and posts it again with its original row id and
     * creation time, so the response finds the same entry.
     */
    public void resendComment(int position) {
        if (!NetworkUtils.isConnected(mActivity)) {
            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
            return;
        }

        final CommentModel model = comments.get(position);
        model.Status = 2;
        comments.set(position, model);
        commentAdapter.notifyDataSetChanged();
        submitComment(model.table_id, model.created, model.description);
    }

    /**
     * Posts one comment and routes the outcome to updateCommentStatus through dbId. With
     * error_code 200 the server message is kept and the database row is deleted, so
     * loadLocalComments will not bring the comment back; any other outcome keeps the row for a
     * later resend.
     */
    private void submitComment(final long dbId, final String created, final String description) {
        new ApiRequest(this, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(boolean success, String result) {
                // Prefixing the row id and splitting on the separator keeps dbId beside the
                // response body: id 42 with body {...} gives data[0] "42" and data[1] the body.
                String data[] = (dbId + "@@@@@" + result).split("@@@@@");
                String serverId = data[0];

                SnapLog.print(serverId);
                JSONObject json;

                // A failed request skips parsing and goes straight to marking the comment failed.
                if (success) {
                    try {
                        success = true;
                        json = new JSONObject(data[1]);

                        if (json.getInt("error_code") == 200) {
                            commentServerMessage = json.getString("message");
                            // The row is deleted by the same id insertVideoCommentNotes returned
                            // in postNewComment.
                            SnapDatabaseHelper.getInstance(mActivity).deleteVideoCommentNotes(Long.parseLong(serverId));
                        } else {
                            success = false;
                        }
                    } catch (JSONException e) {

                        success = false;
                        e.printStackTrace();
                    }
                }

                updateCommentStatus(serverId, success);
            }
        }).postComment(dbId, description, userInfo, this, activityLog.id, created);
    }

    /**
     * Gives the comments RecyclerView a vertical linear layout, dividers, the default animator and
     * a CommentAdapter over the shared comments list.
     */
    private void setupCommentList() {

        LinearLayoutManager commentsLayoutManager = new LinearLayoutManager(mActivity);
        commentsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentsLayoutManager.setSmoothScrollbarEnabled(true);
        commentsRecycler.setLayoutManager(commentsLayoutManager);
        commentsRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        commentsRecycler.setItemAnimator(new DefaultItemAnimator());

        commentAdapter = new CommentAdapter(new OnRecyclerView() {
            @Override
            public void onClick(final int position, final View view) {
            }
        }, this, comments);
        commentsRecycler.setAdapter(commentAdapter);

        // The pager needs this same layout manager to count visible and total items.
        attachScrollLoader(commentsLayoutManager);
    }

    /**
     * Walks the whole list and keeps the sync_date of the last non-failed comment, so the cursor
     * ends on the bottom-most entry not still waiting to be posted.
     */
    private void updateLastCommentDate() {
        for (final CommentModel model : comments) {
            if (model.isFailed) continue;
            lastCommentDate = model.sync_date;
        }
    }

    /**
     * Paging is driven by the outer NestedScrollView, because the list has nested scrolling turned
     * off: the listener loads the next page when the view reaches the bottom of its last child
     * while scrolling down and the checks below pass.
     */
    private void attachScrollLoader(final LinearLayoutManager manager) {
        scrollView = findViewById(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Bottom test: scrollY has reached the child's height minus the viewport
                    // height. For example, 3000 px of content in a 1200 px view triggers at
                    // scrollY 1800 or more, and only when scrollY grew since the previous event.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        // reached the bottom while scrolling down: fetch the next page of comments

                        final int visibleItemCount = manager.getChildCount();
                        final int totalItemCount = manager.getItemCount();
                        final int pastVisiblesItems = manager.findFirstVisibleItemPosition();

                        // Stops while a request is still running or while the layout manager
                        // reports items past the visible range.
                        if (!canLoadMore || visibleItemCount + pastVisiblesItems < totalItemCount) {
                            return;
                        }

                        // A single server page leaves nothing further to fetch.
                        if (totalPages <= 1) {
                            return;
                        }

                        if (comments.size() > 0) {
                            lastCommentDate = comments.get(comments.size() - 1).created;
                        }

                        if (NetworkUtils.isConnected(mActivity)) {
                            commentsProgress.setVisibility(View.VISIBLE);
                            loadComments(false);
                        } else {
                            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Scrolls either container so the point offset pixels into the content sits at the top. A
     * RecyclerView with a linear layout manager places item 0 at the negative offset; a
     * NestedScrollView scrolls to it directly. The float is cut to int, so 120.7 becomes 120, and
     * any other object is ignored.
     */
    public static void scrollToOffset(final Object scrollView, final float offset) {
        if (scrollView instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) scrollView).getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, (int) -offset);
            }
        } else if (scrollView instanceof NestedScrollView) {
            ((NestedScrollView) scrollView).scrollTo(0, (int) offset);
        }
    }

    /**
     * Handles the report response. With error_code 200 it closes the report dialog and shows the
     * server message; once that message is dismissed the reported comment is removed and its row
     * animated out at selectedCommentPosition. Otherwise the server message, or the offline string
     * when parsing throws, is shown inside the report dialog.
     */
    private void handleDeleteResponse(final String result, final CommentModel model) {
        try {
            JSONObject json = new JSONObject(result);

            if (json.getInt("error_code") == 200) {
                if (spamDialog != null) {
                    spamDialog.dismiss();
                }
                new MessageDialog(mActivity)
                        .showDialog(json.getString("message"), true, false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                comments.remove(model);
                                commentAdapter.notifyItemRemoved(selectedCommentPosition);
                            }
                        });
            } else if (spamDialog != null) {
                spamDialog.setError(json.getString("message"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (spamDialog != null) {
                spamDialog.setError(getString(R.string.internet), true);
            }
        }
    }

    /**
     * Called through the report dialog's callback. The comment is taken from
     * selectedCommentPosition before the request, so the later removal targets that object. The
     * button stays unclickable until a response arrives, and the request carries the server id,
     * the log id and the reason.
     */
    public void reportComment(final View btnReport, final String reason) {
        if (!NetworkUtils.isConnected(mActivity)) {
            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
            return;
        }

        final CommentModel model = comments.get(selectedCommentPosition);
        btnReport.setClickable(false);
        showSubmittingState(btnReport);
        new ApiRequest(this, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String result) {
                btnReport.setClickable(true);
                handleDeleteResponse(result, model);
            }
        }).reportComment(model.server_id, activityLog.id + "", reason, userInfo, this);
    }

    /**
     * Builds a subject and a body around shareLink. With isShare true it opens the system chooser
     * for any app that takes plain text; otherwise it sends a SENDTO intent with a mailto URI, so
     * only email apps are offered, and shows a message when none can handle it.
     */
    public void sendShareIntent(boolean isShare) {
        StringBuilder stb = new StringBuilder();
        String sub = "Your Friend " + userInfo.getUserName() + " has shared his Class Notes on SnapHomework";
        stb.append("Hey There," + "\n\n" + "Your friend " + userInfo.getUserName() + ", has shared class notes through SnapHomework. Tap link below to see the shared notes." + "\n\n" + shareLink + "\n\n" + "To see Notes on" +
                " various subjects from other users, please download" +
                " the SnapHomework mobile app using link:-" + "\n\n" +
                "Android users: https://apps.example/android" +
                "\n" + "iPhone/iPad users: https://apps.example/ios");
        if (isShare) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, stb.toString());
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this

            intent.putExtra(Intent.EXTRA_TEXT, stb.toString());
            intent.putExtra(Intent.EXTRA_SUBJECT, sub);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "Share using"));
            } else {
                new MessageDialog(mActivity).showDialog("No Application found.", false, false);
            }

        }
    }

    /**
     * Searches the JSON stored on userInfo for a branch whose children array holds a child with
     * the given id and returns that branch's name; the first match wins. Falls back to the user's
     * own name when nothing matches or the JSON cannot be parsed.
     */
    public String getName(int roleId) {
        String name = userInfo.getUserName();
        try {
            JSONArray child_branches = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < child_branches.length(); i++) {
                JSONObject _obj = child_branches.getJSONObject(i);
                JSONArray children = _obj.getJSONArray(ApiKeys.CHILDREN);
                for (int j = 0; j < children.length(); j++) {
                    // A child entry without an id reads as 0, so a roleId of 0 matches it.
                    if (roleId == children.getJSONObject(j).optInt(ApiKeys.CHILD_ID, 0)) {
                        return _obj.getString(ApiKeys.BRANCH_NAME);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * When a clap or bookmark changed, hands the log and its list position back to the caller.
     * Navigates up to the declared parent when the intent carries this class's name as an extra,
     * otherwise goes back normally; the slide transition follows either path.
     */
    @Override
    public void onBackPressed() {
        if (hasChanges) {
            // Requires the launching intent to have extras, since getExtras() is dereferenced
            // directly; a missing position reads as 0.
            setResult(RESULT_CANCELED, new Intent().putExtra("position", getIntent().getExtras().getInt("position")).putExtra("activity_log", activityLog));
        }
        if (getIntent().hasExtra(SnapNotesDetails.class.getName())) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                        .startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
        } else {
            super.onBackPressed();
        }

        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Saves the typed text to the local database, shows it at the top of the list with the new row
     * id as table_id, scrolls the comment area into view, clears the box and posts it. Because the
     * row is stored before posting, the text remains for loadLocalComments if the request fails or
     * the screen closes.
     */
    private void postNewComment() {

        if (commentsRecycler.getVisibility() == View.GONE) {
            commentsRecycler.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }

        KeyboardUtils.hideKeyboard(mActivity);
        final SnapDatabaseHelper dba = SnapDatabaseHelper.getInstance(mActivity);
        final String description = commentEditText.getText().toString().trim();
        // Formatted with the device's default time zone and locale; the same string is stored with
        // the row, put on the model and sent to the server.
        final String created = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());

        final long insertRowId = dba.insertVideoCommentNotes(activityLog.id,
                commentEditText.getText().toString().trim(), created,
                userInfo.getUserID());

        final CommentModel model = new CommentModel();
        model.Status = 3;
        model.description = description;
        // The row id is narrowed to int for table_id, and findCommentIndex later compares it with
        // the id that submitComment passes back.
        model.table_id = (int) insertRowId;
        model.created = created;
        // Stays marked failed until the server confirms, which also keeps updateLastCommentDate
        // from using it as the cursor.
        model.isFailed = true;
        comments.add(0, model);
        commentAdapter.notifyDataSetChanged();

        // Posted so the scroll runs after the new row is laid out. It looks through the
        // LinearLayout children of the scroll view's first child, which must itself be a
        // LinearLayout, for the swiperefersh container and scrolls to its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {

                View c = scrollView.getChildAt(0);
                LinearLayout l = ((LinearLayout) c);

                boolean done = false;
                for (int i = 0; i < l.getChildCount() && !done; i++) {
                    if (l.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout child = ((LinearLayout) l.getChildAt(i));
                        if (child.getId() == R.id.swiperefersh) {
                            done = true;
                            scrollToOffset(scrollView, child.getTop());
                        }
                    }
                }
            }
        });

        commentEditText.setText("");
        // Re-enables the button that onClick disabled before calling this method.
        postButton.setClickable(true);
        submitComment(insertRowId, created, description);
    }

    /**
     * Removes failed entries from the displayed list and reloads this log's unsent comments for
     * the current user from the database into localComments. Both callers run it before
     * loadComments, so the next non-refresh response can place these entries at the top.
     */
    private void loadLocalComments() {
        int loginId = userInfo.getUserID();
        localComments.clear();

        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).isFailed) {
                comments.remove(i);
            }
        }

        SnapDatabaseHelper dataBase = SnapDatabaseHelper.getInstance(SnapNotesDetails.this);
        localComments = dataBase.getVideoCommentNotes(activityLog.id, loginId);
    }

    /**
     * Adds the disclaimer dialog fragment under its class name, the tag showDisclaimerDelayed
     * checks to avoid a second copy.
     */
    private void showDisclaimer() {
        DisclaimerDialogFragment fragment = DisclaimerDialogFragment.newInstance();
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        transaction.commitAllowingStateLoss();
        transaction.add(fragment, DisclaimerDialogFragment.class.getName());
        transaction.show(fragment);
    }

    /**
     * Binds the log in one of two ways. A failed local upload shows the poster's own data, its
     * unsent tags and, after layout, its page thumbnails. Any other log is marked read when
     * read_status is 0 and gets clap, avatar, save, details, bookmark, tags and clap state. After
     * that, a scroll extra focuses the comment box, and status 6 or failed logs lose their social
     * controls.
     */
    private void bindActivityData() {
        if (activityLog.isfailed) {
            bindPendingUpload();
            bindUnsentTags();
            // Thumbnails are bound 150 ms after the notes container's first layout; the listener
            // removes itself, so this runs once per bind.
            findViewById(R.id.flNotes).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    v.postDelayed(() -> bindPageThumbnails(), 150);
                }
            });
        } else {
            if (activityLog.read_status == 0) {
                showAuthorInfo();
            }
            final LinearLayout clapEventBox = findViewById(R.id.llClap);

            clapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards image taps to the clap box, so both reach the llClap case in
                    // onClick.
                    clapEventBox.performClick();
                }
            });

            clapEventBox.setOnClickListener(this);
            bindDetails();
            avatarImage.setOnClickListener(this);
            bindBookmarkState();
            bindTags();
            bindClapState();

            findViewById(R.id.mySnapWorldLibrary).setVisibility(userInfo.getRoleID() != 14 ? View.VISIBLE : View.GONE);

            // Save and the disclaimer apply only to someone else's log; the disclaimer is
            // scheduled while the user's disclaimer count is not negative.
            if (activityLog.user_id != userInfo.getUserID()) {
                if (userInfo.getDisclaimerDialogCount() > -1) {
                    showDisclaimerDelayed();
                }

                saveImage.setVisibility(View.VISIBLE);
                saveImage.setOnClickListener(this);
            } else {
                saveImage.setVisibility(View.GONE);
            }

        }

        // Posted so focus is requested after the pending layout pass.
        if (getIntent().hasExtra("scroll")) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    commentEditText.requestFocus();
                }
            });
        }

        // Status 6 and failed logs are refused in onClick's llClap case, so the like/comment row,
        // comment box and header are hidden and the share icon stops taking clicks.
        if (activityLog.status == 6 || activityLog.isfailed) {
            findViewById(R.id.layLikeComment).setVisibility(View.GONE);
            findViewById(R.id.commentDivider).setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            shareImage.setClickable(false);
        }

        // For status 6 the read area shows the pending string in place of a percentage; taps go to
        // onClick's readLay case.
        if (activityLog.status == 6) {
            readLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.percentage).setVisibility(View.GONE);
            readCountText.setVisibility(View.VISIBLE);
            readCountText.setText(R.string.pending);
            readLayout.setOnClickListener(this);
        }
    }

    /**
     * Sends the mark-as-read request. For role id 3 the name sent is the user's own; for other
     * roles it is the branch name getName finds for sent_to_user.
     */
    private void showAuthorInfo() {
        String authorName = userInfo.getRoleID() == 3 ? userInfo.getUserName() : getName(activityLog.sent_to_user);
        ApiRequest.markAsRead(this, activityLog, userInfo, authorName);
    }

    /**
     * Skips when a fragment with the disclaimer tag is already attached; otherwise shows the
     * disclaimer 800 ms later, posted on the header view.
     */
    private void showDisclaimerDelayed() {
        if (getSupportFragmentManager().findFragmentByTag(DisclaimerDialogFragment.class.getName()) == null) {
            headerText.postDelayed(() -> showDisclaimer(), 800);
        }
    }

    /**
     * Shows the tags string of an unsent upload, or hides the tag text and its divider view1 when
     * that string is empty.
     */
    private void bindUnsentTags() {
        if (activityLog.unsentInfos.tags.length() > 0) {
            tagsText.setVisibility(View.VISIBLE);
            tagsText.setText(activityLog.unsentInfos.tags);

            if (activityLog.unsentInfos.tags.length() == 0) {
                tagsText.setVisibility(View.GONE);
                findViewById(R.id.view).setVisibility(View.GONE);
            }
        } else {
            tagsText.setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
        }
    }

    /**
     * Finds the comment widgets, hides the post button until text is typed, loads unsent local
     * comments and sets up the list. The first server page is fetched only for logs that are
     * neither status 6 nor failed. initViews calls this, so the list and adapter exist before
     * bindActivityData runs.
     */
    private void bindCommentViews() {
        emptyTextView = findViewById(R.id.emptyText_view);
        commentsRecycler = findViewById(R.id.commentrecycler_view);
        commentsProgress = findViewById(R.id.progress);
        commentEditText = findViewById(R.id.commentedittext);

        addCommentWatcher();

        commentEditText.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        postButton = findViewById(R.id.post);
        postButton.setVisibility(View.INVISIBLE);
        postButton.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        postButton.setOnClickListener(this);

        loadLocalComments();

        // With nested scrolling off, the outer NestedScrollView does all the scrolling, and that
        // is the view attachScrollLoader listens to.
        commentsRecycler.setNestedScrollingEnabled(false);
        setupCommentList();

        if (activityLog.status != 6 && !activityLog.isfailed) {
            if (NetworkUtils.isConnected(mActivity)) {
                loadComments(false);
            } else {
                new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
            }

            // Touching the list hides the keyboard; returning false still lets the list handle the
            // touch.
            commentsRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideKeyboard(mActivity);
                    return false;
                }
            });
        }
    }

    /**
     * Shows the post button while the box holds any character and makes it invisible, keeping its
     * space, when empty. Whitespace-only text still shows the button; onClick trims it and ignores
     * the tap.
     */
    private void addCommentWatcher() {

        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s.length() > 0) {
                    postButton.setVisibility(View.VISIBLE);
                } else {
                    postButton.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fills the author row, grade, date and avatar from the server log, with a bundled avatar when
     * the URL is empty or fails to load. The title is URL-decoded as UTF-16 for the description;
     * if decoding throws, the log's description field is shown instead. Links in the expanded text
     * are made clickable in blue.
     */
    private void bindDetails() {
        // A zero count shows blank rather than 0.
        commentCountText.setText(activityLog.comment_count == 0 ? "" : "" + activityLog.comment_count);

        final SnapTextView grade = findViewById(R.id.grade);
        final SnapTextView dateTime = findViewById(R.id.datetime);
        final ExpandableTextView description = findViewById(R.id.description);

        grade.setText(activityLog.grade_name);
        usernameText.setText(activityLog.sent_by_teacher);
        dateTime.setText(activityLog.sent_by_date + " " + activityLog.sent_by_time);

        avatarImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(activityLog.teacher_avatar)) {
            Glide.with(mActivity)
                    .load(activityLog.teacher_avatar)
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.avatar8))
                    .error(ContextCompat.getDrawable(this, R.drawable.avatar8))
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.avatar8);
        }

        String desc = TextUtils.isEmpty(activityLog.title) ? "" : activityLog.title;

        try {
            description.setText(URLDecoder.decode(desc, "UTF-16"), new SparseBooleanArray(), 0);
            description.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback uses description, not title, and shows an empty string when description
            // is empty.
            description.setText(TextUtils.isEmpty(activityLog.description) ? "" : activityLog.description);
        }

        if (description.getExpandView() != null) {
            description.getExpandView().setLinkTextColor(Color.BLUE);
            Linkify.addLinks(description.getExpandView(), Linkify.ALL);
        }
    }

    /**
     * Fills the header of a locally stored upload from the current user and unsentInfos. The grade
     * line joins grade names with commas and adds the title below. The progress ring is set to 100
     * with the failed drawable, and the read area is relabelled Re-post with an up arrow.
     */
    private void bindPendingUpload() {
        final SnapTextView dateTime = findViewById(R.id.datetime);
        usernameText.setText(userInfo.getUserName());
        dateTime.setText(TimeUtils.formatDate(activityLog.unsentInfos.local_created));

        avatarImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userInfo.getProfilePicThumb())) {
            Glide.with(mActivity)
                    .load(userInfo.getProfilePicThumb())
                    .placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                    .error(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.avatar8);
        }

        StringBuilder tags = new StringBuilder();
        for (Grade grade : activityLog.unsentInfos.gradesList) {
            // A comma goes only before the second and later names: grades A, B, C give "A, B, C".
            tags.append(tags.length() < 1 ? grade.grade_name : ", " + grade.grade_name);
        }

        ((SnapTextView) findViewById(R.id.grade)).setText(tags.toString() + "\n\n" + activityLog.unsentInfos.title);

        // Status -1 changes the header text and shows the read area.
        if (activityLog.unsentInfos.status == -1) {
            headerText.setText(R.string.failed_post);
            readLayout.setVisibility(View.VISIBLE);
        } else {
            readLayout.setVisibility(View.GONE);
        }

        circleProgressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.failed_progressbar));
        circleProgressBar.setProgress(100);

        readCountText.setText("Re-post");
        readCountText.setCompoundDrawablesWithIntrinsicBounds(null, ImageUtils.getTintDrawable(mActivity, R.drawable.ic_arrow_up, R.color.black), null, null);

        findViewById(R.id.percentage).setVisibility(View.GONE);
        // Taps go to retryPosting, which starts a post only when the unsent status is -1.
        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryPosting();
            }
        });

        if (activityLog.unsentInfos.status == -1) {
            footerLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.footerLay).setVisibility(View.VISIBLE);
            readCountText.setVisibility(View.VISIBLE);
        } else {
            if (optionsMenu != null && optionsMenu.findItem(R.id.trash) != null)
                optionsMenu.removeItem(R.id.trash);
            readCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the unsent pages in a one-column staggered grid with a Page/Pages label, for example
     * "Pages 3" for three notes and "Page 1" for one. Returns without change when there are no
     * pages.
     */
    @SuppressLint("SetTextI18n")
    private void bindPageThumbnails() {
        if (activityLog.unsentInfos.mSnapNotes == null || activityLog.unsentInfos.mSnapNotes.size() == 0) {
            return;
        }
        pageCountText.setVisibility(View.VISIBLE);
        pageCountText.setText((activityLog.unsentInfos.mSnapNotes.size() > 1 ? "Pages " : "Page ") + activityLog.unsentInfos.mSnapNotes.size());

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        pagesRecycler.setLayoutManager(staggeredGridLayoutManager);

        NotesAdapter adapter = new NotesAdapter(userInfo.getUserID(), activityLog.unsentInfos.mSnapNotes);
        pagesRecycler.setAdapter(adapter);
    }

    /**
     * Restarts a failed upload. For status -1 it sets the unsent status to 0 and starts the
     * SnapPosting service with the pages, grades, tags, the topics parsed from the stored
     * description JSON and the other saved fields. It then closes the screen, returning the log
     * and its position. The read area is made unclickable first, so a second tap cannot start
     * another post.
     */
    private void retryPosting() {
        readLayout.setClickable(false);

        if (activityLog.isfailed) {
            // newInfo is the same object as activityLog.unsentInfos, so setting its status also
            // changes the log returned to the caller.
            TeacherUnsentInfo newInfo = activityLog.unsentInfos;

            if (activityLog.unsentInfos.status == -1) {
                newInfo.status = 0;

                Intent intent = new Intent(mActivity, SnapPosting.class);
                intent.putExtra("IMGPATH", activityLog.unsentInfos.mSnapNotes);
                intent.putExtra("id", activityLog.unsentInfos.id);
                intent.putParcelableArrayListExtra("grades", activityLog.unsentInfos.gradesList);
                intent.putParcelableArrayListExtra("tags", activityLog.unsentInfos.tagsList);
                ArrayList<Tags> topics = new ArrayList<>();
                try {
                    // Topics are stored as a JSON array in unsentInfos.description; an entry that
                    // cannot be read stops the loop, and the topics read so far are still sent.
                    JSONArray tags = new JSONArray(activityLog.unsentInfos.description);
                    for (int i = 0; i < tags.length(); i++) {
                        JSONObject jsonObject = tags.getJSONObject(i);
                        Tags tag = new Tags();
                        tag.id = jsonObject.getInt(ApiKeys.ID);
                        tag.name = jsonObject.getString(ApiKeys.NAME);
                        topics.add(tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putParcelableArrayListExtra("topics", topics);
                intent.putExtra("title", activityLog.unsentInfos.title);
                intent.putExtra("isfailed", true);
                intent.putExtra("token", activityLog.unsentInfos.token);
                intent.putExtra("amount", activityLog.unsentInfos.amount);
                intent.putExtra("description", "");
                intent.putExtra("local_created", activityLog.unsentInfos.local_created);
                intent.putExtra("Type", 14);
                intent.putExtra("selectedDate", activityLog.unsentInfos.duedate);
                startService(intent);

                // super.onBackPressed is called directly, so this class's onBackPressed cannot
                // replace this result or take the up-navigation path.
                setResult(RESULT_CANCELED, new Intent().putExtra("position", getIntent().getExtras().getInt("position")).putExtra("activity_log", activityLog));
                super.onBackPressed();

                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }
    }

    /**
     * Shows the log's tags as one comma-separated line. When tags is empty but draft_tags is not,
     * the names from that JSON array are added to activityLog.tags first, so a later bind of the
     * same log reuses them. The text and its divider are hidden when no names result.
     */
    private void bindTags() {
        if (activityLog.tags.size() > 0 || activityLog.draft_tags.length() > 0) {

            if (activityLog.tags.size() == 0) {
                try {
                    JSONArray tags = new JSONArray(activityLog.draft_tags);
                    for (int i = 0; i < tags.length(); i++) {
                        JSONObject jsonObject = tags.getJSONObject(i);
                        activityLog.tags.add(jsonObject.getString(ApiKeys.NAME));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (activityLog.tags.size() > 0)
                tagsText.setVisibility(View.VISIBLE);
            else {
                tagsText.setVisibility(View.GONE);
                findViewById(R.id.view1).setVisibility(View.GONE);
            }

            for (int i = 0; i < activityLog.tags.size(); i++) {
                // Each pass appends to the text already shown: tags [Math, Algebra] give "Math,
                // Algebra".
                tagsText.setText(i == 0 ? activityLog.tags.get(i) : tagsText.getText().toString() + ", " + activityLog.tags.get(i));
            }
        } else {
            tagsText.setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the profile picture viewer with a shared-element transition from the avatar, passing
     * the image URL and the name currently displayed.
     */
    private void animateIntent(final ImageView avatarImage, final String avatarUrl) {
        Intent intent = new Intent(mActivity, ProfilePictureViewerActivitiy.class);
        intent.putExtra("profilepic", avatarUrl);
        intent.putExtra(ApiKeys.NAME, usernameText.getText().toString());
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, avatarImage, getString(R.string.transition_string)).toBundle());
    }

    /**
     * Binds the toolbar, header, counters and action views and sizes them through the size helper.
     * It ends with bindCommentViews; bindActivityData and bindPages depend on every field set
     * here.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        leftIcon = toolbar.findViewById(R.id.leftIcon);

        menuButton = toolbar.findViewById(R.id.rightIcon);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.drawable.ic_menu);

        headerText = toolbar.findViewById(R.id.headertext);
        headerText.setTextSize(size.getHeaderFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        headerText.setText(R.string.SnapNotes);

        pageCountText = findViewById(R.id.tvPage);
        Drawable customBackground = ImageUtils.getTintDrawable(this, R.drawable.grade_active_bg, R.color.gray_333);
        ImageUtils.setBgDrawable(pageCountText, customBackground);

        usernameText = findViewById(R.id.username);
        pagesRecycler = findViewById(R.id.mImages);
        footerLayout = findViewById(R.id.footerLay);
        headerLayout = findViewById(R.id.linearLayout);

        tagCircle = findViewById(R.id.tagCircle);
        tagCircle.getLayoutParams().height = size.getSize(140);
        tagCircle.getLayoutParams().width = size.getSize(140);

        readCountText = findViewById(R.id.readcount);
        readCountText.setTextSize(size.getFontSize(33.0f));
        readLayout = findViewById(R.id.readLay);
        tagsText = findViewById(R.id.tags);

        tagBackground = findViewById(R.id.tagBg);
        circleProgressBar = findViewById(R.id.circle_progress_bar);
        avatarImage = findViewById(R.id.imageIcon);
        leftIcon.setOnClickListener(this);
        menuButton.setOnClickListener(this::onClick);

        clapImage = findViewById(R.id.clapimage);
        clapCountText = findViewById(R.id.clap);
        commentCountText = findViewById(R.id.comment);
        shareImage = findViewById(R.id.share);
        shareLoader = findViewById(R.id.shareLoader);
        saveImage = findViewById(R.id.ivSave);
        commentImage = findViewById(R.id.commentimage);
        shareImage.setOnClickListener(this);

        shareImage.setImageDrawable(ImageUtils.getTintDrawable(shareImage.getContext(), R.drawable.ic_icon_share, R.color.grey_bookmark));
        commentImage.setImageDrawable(ImageUtils.getTintDrawable(commentImage.getContext(), R.drawable.ic_message_bubble, R.color.grey_bookmark));

        bindCommentViews();
    }

    /**
     * Shows the server pages of the log through NotesAdapter, titled with the log's title. The
     * page label is hidden when the first media item has media_type 3; otherwise it reads Page or
     * Pages with the count. Returns without change when the log has no media.
     */
    private void bindPages() {
        if (activityLog.logMedia == null || activityLog.logMedia.size() == 0) {
            return;
        }

        if (activityLog.logMedia.get(0).media_type == 3) {
            pageCountText.setVisibility(View.GONE);
        } else {
            pageCountText.setVisibility(View.VISIBLE);
            pageCountText.setText((activityLog.logMedia.size() > 1 ? "Pages " : "Page ") + activityLog.logMedia.size());
        }

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        pagesRecycler.setLayoutManager(gridLayoutManager);

        NotesAdapter adapter = new NotesAdapter(activityLog.logMedia, activityLog.user_id);

        adapter.setTitle(activityLog.title);

        pagesRecycler.setAdapter(adapter);

    }

    /**
     * Shares the log's link, creating it first if needed. It requires a connection and at least
     * one media item, and reuses a cached shareLink. Otherwise it builds the display URL from the
     * activity type, log id and user id, asks for a short URL and shares once it arrives. isShared
     * selects both the share or email path in sendShareIntent and which loader runs meanwhile.
     */
    private void prepareShare(final boolean isShared) {
        mFirebaseAnalytics.logEvent("SnapNotesShare", mUserAnalyticData.getEventParams());
        if (NetworkUtils.isConnected(mActivity)) {

            if (activityLog.logMedia.size() > 0) {
                if (shareLink.length() > 1) {

                    sendShareIntent(isShared);
                    return;
                }

                // Events stay disabled until onFinish, which runs after either success or error.
                disableEvents();
                if (isShared) {
                    shareImage.setAlpha(0.2f);
                    shareLoader.setVisibility(View.VISIBLE);
                } else {
                    loaderView.start();
                }

                final ApiCallback request = new ApiCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFinish() {
                        if (isShared) {
                            shareImage.setAlpha(1.0f);
                            shareLoader.setVisibility(View.GONE);
                        } else {
                            loaderView.stop();
                        }

                        enableEvents();
                    }

                    @Override
                    public void onSuccess(String data) {
                        shareLink = data;
                        sendShareIntent(isShared);
                    }
                };

                String elink = ServerConfig.Companion.getDISPLAY_MODEL_MEDIA() + activityLog.activity_type + "&model_id=" + activityLog.id + "&user_id=" + userInfo.getUserID();
                // The lambda adapts createShortUrl's result to the ApiCallback, so onFinish always
                // follows onSuccess or onError; on error nothing is shared and no link is cached.
                ApiRequest.createShortUrl(this, elink, null, null, (success, link) -> { if (success) request.onSuccess(link); else request.onError(); request.onFinish(); });

                return;
            }
            new MessageDialog(mActivity).showMessage(R.string.no_attachment, false, false);
        } else {
            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
        }
    }

    /**
     * Asks for confirmation, then deletes locally or on the server. A failed upload with status -1
     * has its page files, thumbnails and linked audio removed from storage and its database rows
     * deleted, then leaves with isFailed in the result. A server log goes to
     * deleteActivityOnServer. A connection is required even for the local delete.
     */
    private void confirmDelete() {
        if (NetworkUtils.isConnected(mActivity)) {
            mFirebaseAnalytics.logEvent("UserActivityLogDetailDelete", mUserAnalyticData.getEventParams());
            new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.delete_activity_alert_title)
                    .setMessage(R.string.delete_activity_alert_msg)
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {

                            if (activityLog.isfailed) {
                                SnapDatabaseHelper dba = SnapDatabaseHelper.getInstance(mActivity);
                                if (activityLog.unsentInfos.status == -1) {
                                    for (SnapNote note : activityLog.unsentInfos.mSnapNotes) {
                                        File file = new File(note.path);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        if (!TextUtils.isEmpty(note.thumbnail)) {
                                            file = new File(note.thumbnail);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                        if (note.linkedAudio != null) {
                                            File ff = new File(note.linkedAudio.path);
                                            if (ff.exists()) {
                                                ff.delete();
                                            }
                                        }
                                    }
                                    // Media, grade mapping, tag mapping and activity rows are all
                                    // keyed by the unsent record's local id.
                                    dba.deleteTeacherMedia(activityLog.unsentInfos.id);
                                    dba.deleteGradeMapping(activityLog.unsentInfos.id);
                                    dba.deleteTagMapping(activityLog.unsentInfos.id);
                                    dba.deleteActivity(activityLog.unsentInfos.id);
                                    new MessageDialog(mActivity).showDialog("Actvity deleted successfully", true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            Intent intent = new Intent();
                                            intent.putExtra("position", getIntent().getExtras().getInt("position"));
                                            intent.putExtra("isFailed", true);
                                            setResult(RESULT_OK, intent);


                                            if (getIntent().hasExtra(SnapNotesDetails.class.getName())) {
                                                Intent upIntent = NavUtils.getParentActivityIntent(SnapNotesDetails.this);
                                                if (NavUtils.shouldUpRecreateTask(SnapNotesDetails.this, upIntent)) {
                                                    // This activity is NOT part of this app's task, so create a new task
                                                    // when navigating up, with a synthesized back stack.
                                                    TaskStackBuilder.create(SnapNotesDetails.this)
                                                            // Add all of this activity's parents to the back stack
                                                            .addNextIntentWithParentStack(upIntent)
                                                            // Navigate up to the closest parent
                                                            .startActivities();
                                                } else {
                                                    NavUtils.navigateUpTo(SnapNotesDetails.this, upIntent);
                                                }
                                            } else {
                                                finish();
                                            }

                                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                                        }
                                    });
                                }
                            } else {
                                deleteActivityOnServer();
                            }
                        }

                    }).setNegativeButton("Cancel", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }).create().show();
        } else {
            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
        }
    }


    /**
     * Posts the role, user and log id as form fields, adds void=1 for activity type 11, and adds
     * the parent_student_name extra for roles other than 3. Events are disabled until onFinish. On
     * success the server message is shown and, once it is dismissed, the screen returns RESULT_OK
     * with the list position.
     */
    private void deleteActivityOnServer() {
        final FormBody.Builder body = new FormBody.Builder();
        body.add("data[role_id]", "" + userInfo.getRoleID());
        body.add("data[user_id]", "" + userInfo.getUserID());
        // The bracketed index sends the log id as the first element of an array field.
        body.add("data[log_id][0]", "" + activityLog.id);

        if (activityLog.activity_type == 11) {
            body.add("data[void]", "1");
        }
        if (userInfo.getRoleID() != 3 && getIntent().hasExtra("parent_student_name")) {
            body.add("data[parent_student_name]", getIntent().getExtras().getString("parent_student_name"));
        }
        NetworkRequest.addCommonParams(mActivity, body, userInfo);

        disableEvents();

        FormBody formBody = body.build();
        ApiRequest request = new ApiRequest(this, new ApiCallback() {
            @Override
            public void onError() {

                new MessageDialog(mActivity).showMessage(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                enableEvents();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject obj = new JSONObject(data);

                    new MessageDialog(mActivity).showDialog(obj.getString("message"), true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            // Activity type 11 stays on this screen after the message is
                            // dismissed.
                            if (activityLog.activity_type == 11)
                                return;

                            final Intent intent = new Intent();
                            intent.putExtra("position", getIntent().getExtras().getInt("position"));
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    new MessageDialog(mActivity).showMessage(R.string.error, false, false);
                }
            }
        });

        request.execute("v3/activity/deleteNotesActivity", formBody, false, ApiRequest.AppType.APP4);
    }

    /**
     * Central handler for every view registered with this activity; each case checks connectivity
     * or log state for itself.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.rightIcon:
                showOverflowMenu();
                break;
            case R.id.llClap:
                // Clap taps on status 6 or failed logs are ignored without a message.
                if (!(activityLog.status == 6 || activityLog.isfailed)) {
                    if (NetworkUtils.isConnected(mActivity)) {
                        // The tooltip appears only when the log is not already clapped and the
                        // user's counter is below 3, and each showing raises that counter.
                        if (activityLog.isLike != 1 && userInfo.getLikeToastCount() < 3) {
                            userInfo.setLikeToastCount();
                            MessageDialog.showTooltip(clapImage, R.string.you_gave_a_clap, true, Gravity.TOP);
                        }
                        hasChanges = true;
                        // The name sent is the parent_student_name extra when present, otherwise
                        // the user's own name; hasChanges makes onBackPressed return the updated
                        // log.
                        ApiRequest.clapOrBookmark(false, this, clapCountText, clapImage, activityLog, userInfo, false, getIntent().hasExtra(ActivityDetails.parentStudentNameKey) ? getIntent().getStringExtra(ActivityDetails.parentStudentNameKey) : userInfo.getUserName());
                    } else {
                        new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                    }
                }
                break;
            case R.id.ivSave:
                if (NetworkUtils.isConnected(mActivity)) {
                    if (activityLog.bookmark != 1 && userInfo.getSaveToastCount() < 3) {
                        userInfo.setSaveToastCount();
                        MessageDialog.showTooltip(saveImage, R.string.saved_to_mysnaplibrary, true, Gravity.TOP);
                    }
                    hasChanges = true;
                    ApiRequest.clapOrBookmark(true, this, clapCountText, saveImage, activityLog, userInfo, false, getIntent().hasExtra(ActivityDetails.parentStudentNameKey) ? getIntent().getStringExtra(ActivityDetails.parentStudentNameKey) : userInfo.getUserName());
                } else {
                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                }
                break;
            case R.id.share: {
                prepareShare(true);

                // Blocks repeat taps for 500 ms; prepareShare also disables events while a short
                // URL is being fetched.
                shareImage.setClickable(false);
                shareImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareImage.setClickable(true);
                    }
                }, 500);
                break;
            }

            case R.id.post: {
                String comment = commentEditText.getText().toString().trim();
                // Whitespace-only text is ignored; otherwise the button stays disabled until
                // postNewComment re-enables it.
                if (comment.length() == 0) {
                    return;
                }
                postButton.setClickable(false);
                postNewComment();

                break;
            }

            case R.id.readLay:
                // Only activity type 14 logs with status 6 respond; the 150 ms lock keeps rapid
                // taps from stacking tooltips.
                if (activityLog.activity_type != 14 || activityLog.status != 6)
                    return;

                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 150);
                MessageDialog.showTooltip(readLayout, R.string.pending_msg, false, Gravity.BOTTOM);
                break;

            case R.id.imageIcon:
                // Roles 9 and 2, and role 3 outside activity type 4, view the current user's
                // picture; everyone else views the log's teacher avatar.
                animateIntent(avatarImage, userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2 || (userInfo.getRoleID() == 3 && activityLog.activity_type != 4) ? userInfo.getProfilePic() : activityLog.teacher_avatar);
                tagBackground.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Remembers which comment is being reported and shows the report dialog unless one is already
     * attached under its tag. The dialog's callback passes the clicked button and chosen reason to
     * reportComment.
     */
    public void showMarkAsSpamDialog(final int position) {
        this.selectedCommentPosition = position;

        if (getSupportFragmentManager().findFragmentByTag("fragment_mark_as_spam") == null) {
            FragmentManager fm = getSupportFragmentManager();
            spamDialog = MarkAsSpamDialogFragment.newInstance("", false);
            spamDialog.show(fm, "fragment_mark_as_spam");
            spamDialog.setOnClickListener(new OnStartChallenge() {
                @Override
                public void onStart(View view, final String reason) {
                    reportComment(view, reason);
                }
            });
        }
    }

    /**
     * Shows the clap count, blank below 1, and the comment count, blank at 0. The clap icon and
     * count get the active color only when isLike is 1 and status is 1.
     */
    public void bindClapState() {
        clapCountText.setText(activityLog.total_likes < 1 ? "" : "" + activityLog.total_likes);
        commentCountText.setText(activityLog.comment_count == 0 ? "" : "" + activityLog.comment_count);
        clapCountText.setTextColor((activityLog.isLike == 1 && activityLog.status == 1)
                ? ContextCompat.getColor(mActivity, R.color.teacherheader) : ContextCompat.getColor(mActivity, R.color.grey_bookmark));
        clapImage.setImageDrawable(activityLog.isLike == 1 && activityLog.status == 1
                ? ImageUtils.getTintDrawable(clapImage.getContext(), R.drawable.ic_clap_gray, R.color.teacherheader)
                : ImageUtils.getTintDrawable(clapImage.getContext(), R.drawable.ic_clap_gray, R.color.grey_bookmark));
    }

    /**
     * Active tint when bookmark is 1, grey otherwise.
     */
    public void bindBookmarkState() {
        saveImage.setImageDrawable(activityLog.bookmark == 1 ? ImageUtils.getTintDrawable(saveImage.getContext(), R.drawable.ic_icon_book, R.color.teacherheader)
                : ImageUtils.getTintDrawable(saveImage.getContext(), R.drawable.ic_icon_book, R.color.grey_bookmark));
    }

    /**
     * Rebuilds the popup on each open, so item visibility follows the current log. Email is hidden
     * for status 6 or failed logs, and icons are forced visible through the restricted MenuBuilder
     * API. The email item shares by mail and any other item asks to delete.
     */
    @SuppressLint("RestrictedApi")
    private void showOverflowMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }

        popupMenu = new PopupMenu(mActivity, menuButton, Gravity.BOTTOM);
        popupMenu.inflate(R.menu.menu_notes);
        Menu menu = popupMenu.getMenu();

        if (activityLog.status == 6 || activityLog.isfailed) {
            menu.findItem(R.id.email).setVisible(false);
        }

        menu.findItem(R.id.trash).setIcon(ImageUtils.getTintDrawable(this, R.drawable.ic_delete_menu, R.color.red_circle_bg));

        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.email) {
                    if (activityLog.status == 6 || activityLog.isfailed) {
                        new MessageDialog(mActivity).showMessage(R.string.approval_pending_notes, false, false);
                    } else {
                        prepareShare(false);
                    }
                } else {
                    confirmDelete();
                }

                return true;
            }
        });
        popupMenu.show();
    }


    /**
     * Sets up the loader, the upload-progress receiver for role 3, the log and the views. The log
     * must be read before initViews, because bindCommentViews loads comments for it. Pages are
     * bound 150 ms after the notes container's first layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapnotes_detail);

        FrameLayout layLoader = findViewById(R.id.loader);
        ((FrameLayout.LayoutParams) layLoader.getLayoutParams()).rightMargin = size.getSize(65);
        loaderView = new LoaderView(layLoader);
        loaderView.setImageResource(R.drawable.whilte_loader_circle);

        if (userInfo.getRoleID() == 3) {
            // Each broadcast's PERCENTAGE extra moves the ring; a broadcast without it keeps the
            // current progress.
            uploadingResult = new UploadingResult(intent -> circleProgressBar.setProgress(intent.getIntExtra(UploadingResult.PERCENTAGE, circleProgressBar.getProgress())));
            LocalBroadcastManager.getInstance(this).registerReceiver(uploadingResult, new IntentFilter("com.zalriren.snaphomework.result"));
        }

        // Saved state takes priority, so a recreated screen shows the log as last saved rather
        // than as first launched.
        activityLog = savedInstanceState != null ? ((ActivityLog) savedInstanceState.getParcelable("activity_log")) : ((ActivityLog) getIntent().getParcelableExtra("activity_log"));
        initViews();

        findViewById(R.id.flNotes).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                v.postDelayed(() -> bindPages(), 150);
            }
        });

        bindActivityData();
    }

    /**
     * Unregisters under the same role check onCreate used to register.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userInfo.getRoleID() == 3) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadingResult);
        }
    }

    /**
     * Reuses this screen for another log. It merges the new extras into the current intent, resets
     * the share link, comment list, cursor and page count, and reloads local and server comments
     * under the same status rules as bindCommentViews. Finally it rebinds details and pages,
     * calling bindPages directly instead of waiting for layout.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Merging keeps later getIntent reads, such as position and scroll, in step with the
            // new log.
            getIntent().putExtras(intent);
            activityLog = intent.getParcelableExtra("activity_log");
            shareLink = "";
            comments.clear();
            lastCommentDate = "0000-00-00 00:00:00";
            totalPages = 0;
            loadLocalComments();
            commentAdapter.notifyDataSetChanged();
            emptyTextView.setVisibility(View.GONE);
            if (activityLog.status != 6 && !activityLog.isfailed) {
                if (NetworkUtils.isConnected(mActivity)) {
                    loadComments(false);
                } else {
                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                }
            }
            bindActivityData();
            bindPages();
        }
    }

    /**
     * Stores the current log so onCreate can restore it after recreation instead of rereading the
     * launch intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activityLog != null) {
            outState.putParcelable("activity_log", activityLog);
        }
    }
}
