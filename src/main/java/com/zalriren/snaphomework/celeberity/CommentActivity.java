/*
 * Shows the comment thread for one activity log entry passed in the launching intent, lets the
 * user post new comments, and pages older comments in from the server as the list is scrolled.
 * onCreate reads the entry and loads unsent comments from the local database, then builds the
 * toolbar, the list and the first fetch; each server reply is parsed into the comments list that
 * the adapter displays. A posted comment is first written to the local database and shown at the
 * top as pending, then sent; the reply decides whether its row is deleted and whether it is marked
 * sent or failed. The isLoading flag and lastSyncDate field link the scroll listener to the fetch,
 * so a new page is requested only after the previous reply arrived.
 */
package com.zalriren.snaphomework.celeberity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.adapters.CommentAdapter;
import com.zalriren.snaphomework.models.CommentModel;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Same list object the adapter displays, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<CommentModel> comments;
    /**
     * Comments read from the local database for this entry and user; the first non-refresh reply
     * prepends them to comments and then clears this list.
     */
    private ArrayList<CommentModel> localComments;
    private CommentAdapter commentAdapter;
    /**
     * Sync timestamp sent with every fetch; it is refreshed from the loaded comments before later
     * fetches.
     */
    private String lastSyncDate = "0000-00-00 00:00:00";
    private ActivityLog activityLog;
    private Toolbar toolbar;
    private SnapTextView postButton;
    private EditText commentEditText;
    /**
     * False while a fetch is in flight and true once its reply arrives; the scroll listener
     * requests another page only when it is true.
     */
    private boolean isLoading;
    /**
     * Page count reported by the server; at 1 or less, scrolling never triggers another fetch.
     */
    private int totalPages;
    private LoaderView progressLoader;
    /**
     * Message from the last successful sync reply, handed to updateCommentStatus through this
     * field.
     */
    private String serverMessage = "";

    public CommentActivity() {
        comments = new ArrayList<>();
        localComments = new ArrayList<>();
        totalPages = 0;
    }

    /**
     * Sends one locally stored comment and then marks its list entry sent or failed. Success needs
     * both the request's own success flag and an error_code of 200 in the JSON body. Only then is
     * the local database row deleted, so after a failed or unparseable reply the row is reloaded
     * as a local comment the next time the screen opens.
     */
    private void syncComment(final long localId, final String date, final String message) {
        final ApiRequest apiRequest = new ApiRequest(this, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String res) {

                // The response carries the local comment id and the server body, separated by "@@@@@".
                String[] e = (localId + "@@@@@" + res).split("@@@@@");
                // Joining the captured localId to the reply and splitting again leaves e[0] as the
                // id and e[1] as the reply text, e.g. 42 and {...} give ["42", "{...}"].
                String localCommentId = e[0];
                Logger.print(localCommentId);
                if (success) {
                    success = true;
                    try {
                        JSONObject jsonObject = new JSONObject(e[1]);
                        if (jsonObject.getInt("error_code") == 200) {
                            // Stored before updateCommentStatus runs, which copies it into the
                            // entry's status_msg.
                            serverMessage = jsonObject.getString("message");
                            SnapDatabaseHelper databaseHelper = SnapDatabaseHelper.getInstance(mActivity);
                            databaseHelper.deleteVideoCommentNotes(Long.parseLong(localCommentId));
                        } else {
                            success = false;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        success = false;
                    }
                }
                // Called for every reply, so the new entry always leaves its pending status 3 for
                // 0 or -1.
                updateCommentStatus(localCommentId, success);
            }
        });
        apiRequest.sendComment(localId, date, userInfo, this, activityLog.id, message);
    }

    /**
     * onLoadMore fetches the next page only if the server reported more than one page and no fetch
     * is in flight.
     */
    private void addPaginationListener(LinearLayoutManager linearLayoutManager) {
        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (totalPages > 1 && isLoading) {
                    if (comments.size() > 0) {
                        // Seeds lastSyncDate from the last shown comment's created time.
                        // loadComments then replaces it with the sync_date of the last non-failed
                        // comment, so this value survives only when every entry is marked failed.
                        lastSyncDate = comments.get(comments.size() - 1).created;
                    }
                    if (NetworkUtils.isConnected(mActivity)) {
                        progressLoader.start();
                        loadComments(false);
                    } else {
                        new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                    }
                }
            }
        });
    }

    /**
     * Builds a vertical list with dividers whose adapter is bound to the comments list itself;
     * item taps are ignored. The endless-scroll listener is attached last, once the layout manager
     * it watches is set.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(CommentActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new CommentAdapter(new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {

            }
        }, this, comments);
        recyclerView.setAdapter(commentAdapter);
        addPaginationListener(linearLayoutManager);
    }

    /**
     * Walks the whole list and keeps the sync_date of the last entry not marked failed, e.g. sync
     * dates A, B and a failed C leave lastSyncDate at B; with no such entry it is left unchanged.
     */
    private void updateLastSyncDate() {
        Iterator<CommentModel> commentModelIterator = comments.iterator();
        while (commentModelIterator.hasNext()) {
            CommentModel commentModel = commentModelIterator.next();
            if (!commentModel.isFailed)
                lastSyncDate = commentModel.sync_date;
        }
    }

    /**
     * Saves the text locally first so the returned row id can identify the entry later, shows it
     * at the top as pending, then sends it.
     */
    private void postComment() {
        SnapDatabaseHelper databaseHelper = SnapDatabaseHelper.getInstance(mActivity);
        String description = commentEditText.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateTime = sdf.format(System.currentTimeMillis());
        // The row id doubles as table_id, the key findCommentPosition uses to find this entry when
        // the reply arrives.
        long localCommentId = databaseHelper.insertVideoCommentNotes(activityLog.id, commentEditText.getText().toString().trim(), currentDateTime, userInfo.getUserID());

        CommentModel commentModel = new CommentModel();
        // 3 marks a fresh entry awaiting the server; updateCommentStatus later sets 0 on success
        // or -1 on failure.
        commentModel.Status = 3;
        commentModel.description = description;
        commentModel.table_id = (int) localCommentId;
        commentModel.created = currentDateTime;
        // Counts as failed until the server confirms it, so updateLastSyncDate skips it.
        commentModel.isFailed = true;

        comments.add(0, commentModel);
        commentAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);

        commentEditText.setText("");
        // Undoes the disable done in onClick, allowing the next post before this one's reply
        // arrives.
        postButton.setClickable(true);

        syncComment(localCommentId, currentDateTime, description);
    }

    /**
     * Pulls the comments stored locally for this entry and user into localComments;
     * parseCommentsResponse adds them to the visible list after the first non-refresh fetch.
     */
    private void loadLocalComments() {
        localComments.clear();
        // Drops entries marked failed from the shown list, since their database rows were not
        // deleted and come back in the read below.
        for (int i = 0; i < comments.size(); i++) {
            CommentModel commentModel = comments.get(i);
            if (commentModel.isFailed) {
                comments.remove(i);
            }
        }
        localComments = SnapDatabaseHelper.getInstance(this).getVideoCommentNotes(activityLog.id, userInfo.getUserID());
    }


    private void initViews() {
        setupToolbar();
        recyclerView = findViewById(R.id.recycler_view);

        postButton = findViewById(R.id.post);
        postButton.setTextSize(size.getFontSize(45));
        postButton.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        postButton.setOnClickListener(this);

        commentEditText = findViewById(R.id.commentedittext);
        commentEditText.setTextSize(size.getFontSize(45));
        commentEditText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        // Must run before loadComments, since the reply handler uses the adapter and the recycler
        // view.
        setupRecyclerView();
        // Without a connection only a message dialog appears and no fetch is made.
        if (NetworkUtils.isConnected(mActivity))
            loadComments(false);
        else
            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
    }

    /**
     * Shows the entry's description as a one-line title; both the back arrow and the avatar close
     * the screen.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar1);
        SnapTextView title = toolbar.findViewById(R.id.headertext);
        ImageView back = toolbar.findViewById(R.id.back);
        title.setTextSize(size.getFontSize(55));
        title.setText(activityLog.description);
        title.setMaxLines(1);
        ImageView dp = toolbar.findViewById(R.id.imageView);
        if (dp != null) {
            // The avatar loads only for a non-empty URL; otherwise the layout's own image stays.
            if (activityLog.teacher_avatar != null && !activityLog.teacher_avatar.equalsIgnoreCase("")) {
                Picasso.with(mActivity)
                        .load(activityLog.teacher_avatar).placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).into(dp);
            }
        }
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    /**
     * Requests comments at an offset equal to the current list size, so each call asks for entries
     * after those already held.
     */
    private void loadComments(final boolean isPullToRefresh) {
        // Blocks the scroll listener until this reply is handled.
        isLoading = false;
        progressLoader.start();
        // An empty list is hidden behind the loader; otherwise lastSyncDate is refreshed from the
        // loaded entries.
        if (comments.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            updateLastSyncDate();
        }
        ApiRequest apiRequest = new ApiRequest(CommentActivity.this, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String result) {
                progressLoader.stop();
                recyclerView.setVisibility(View.VISIBLE);
                progressLoader.stop();
                isLoading = true;
                // The reply is parsed whatever the success flag says; parseCommentsResponse
                // ignores bodies without error_code 200.
                parseCommentsResponse(result, isPullToRefresh);


            }
        });
        apiRequest.fetchComments(comments.size(), userInfo, this, activityLog.id, isPullToRefresh, lastSyncDate);
    }

    /**
     * Linear search by table_id, the local database id set in postComment; returns the first
     * match, or -1 when no entry matches.
     */
    private int findCommentPosition(String localId) {
        int commentId = Integer.parseInt(localId);
        int position = -1;
        for (int i = 0; i < comments.size(); i++) {
            CommentModel commentModel = comments.get(i);
            if (commentModel.table_id == commentId) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * On error_code 200, appends each returned comment to the end of the list and records the page
     * count; any other code leaves everything unchanged. A missing no_of_pages gives 0, which
     * disables paging.
     */
    private void parseCommentsResponse(String response, boolean isPullToRefresh) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error = jsonObject.getInt("error_code");
            if (error == 200) {
                JSONObject result = jsonObject.getJSONObject("result");
                JSONArray list = result.getJSONArray("Comments");
                totalPages = result.optInt("no_of_pages");
                for (int i = 0; i < list.length(); i++) {
                    CommentModel commentModel = new CommentModel();
                    JSONObject jsonObjectComment = list.getJSONObject(i);
                    commentModel.created = jsonObjectComment.getString("created");
                    commentModel.description = jsonObjectComment.getString("description");
                    commentModel.user_name = jsonObjectComment.getString("name");
                    commentModel.created = jsonObjectComment.getString("created");
                    commentModel.profile_pic = jsonObjectComment.getString("imagename");
                    commentModel.Status = jsonObjectComment.getInt("status");
                    commentModel.status_msg = jsonObjectComment.optString("status_msg");
                    commentModel.sync_date = jsonObjectComment.optString("sync_date");

                    comments.add(commentModel);
                }


                // Local comments are prepended one at a time, so the last one read ends at the
                // top; clearing them afterwards keeps later pages from adding them again.
                if (!isPullToRefresh) {
                    Iterator<CommentModel> localCommentsIterator = localComments.iterator();
                    while (localCommentsIterator.hasNext()) {
                        CommentModel commentModel = localCommentsIterator.next();
                        comments.add(0, commentModel);
                    }
                    localComments.clear();
                    commentAdapter.notifyDataSetChanged();
                }

                // A refresh redraws only when it added rows.
                if (isPullToRefresh) {
                    if (list.length() > 0) {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error is logged and ignored, and comments already appended stay in the
            // list.
            e.printStackTrace();
        }
    }

    /**
     * On success the entry takes status 0, the stored server message, and the current user's
     * picture and name, which a freshly posted entry lacks. On failure it stays in the list with
     * status -1 and is still flagged failed.
     */
    private void updateCommentStatus(String localCommentId, boolean success) {
        int position = findCommentPosition(localCommentId);
        CommentModel commentModel;
        int status;
        if (success) {
            commentModel = comments.get(position);
            status = 0;
            commentModel.isFailed = false;
            commentModel.status_msg = serverMessage;
            commentModel.profile_pic = userInfo.getProfilePic();
            commentModel.user_name = userInfo.getUserName();
        } else {
            commentModel = comments.get(position);
            status = -1;
            commentModel.isFailed = true;
        }
        commentModel.Status = status;
        comments.set(position, commentModel);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Sets the slide transition before handing control to the default back handling.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post:
                String message = commentEditText.getText().toString().trim();
                if (message.length() == 0)
                    return;
                // Disabled while posting. postComment clears the text and re-enables the button,
                // so an immediate second tap finds empty text and returns.
                postButton.setClickable(false);
                postComment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity_celeb);
        Intent intent = getIntent();
        // The entry must arrive as a parcelable extra; its id, description and avatar are read
        // throughout the screen.
        activityLog = intent.getParcelableExtra("ActivityLog");
        // Created before initViews because loadComments starts this loader.
        progressLoader = new LoaderView((FrameLayout) findViewById(R.id.progress));
        progressLoader.setImageResource(R.drawable.blue_loader_circle);
        // Runs before initViews so the local comments are in place when the first reply is parsed.
        loadLocalComments();
        initViews();
    }

    /**
     * The body is empty, so a call does nothing here.
     */
    protected void handleIntent(Intent intent) {

    }


    @Override
    protected void onDestroy() {


        // Adds nothing to the base teardown.
        super.onDestroy();
    }
}
