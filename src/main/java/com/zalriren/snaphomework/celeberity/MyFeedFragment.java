/*
 * Shows either the signed-in user's own feed as a vertical list or the accounts they follow as a
 * two-column grid, chosen by the "key" boolean argument. Both lists live on the hosting MyProfile
 * activity (feedItems and followingItems), and this fragment fills them from the local database
 * and from form-encoded API calls, then tells one FeedAdapter to redraw. Paging is cursor based:
 * the "created" value of an item, stored in its thumbnailUrl field, is sent as last_sync_date, and
 * the loadComplete flag blocks a second request while one is in flight. The host passes upload
 * progress and like, share and comment counts back through handleActivityResult and the public
 * update methods.
 */
package com.zalriren.snaphomework.celeberity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.AppConstants;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.celeberity.adapter.FeedAdapter;
import com.zalriren.snaphomework.celeberity.model.FollowingModel;
import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.celeberity.model.UploadVideoModel;
import com.zalriren.snaphomework.celeberity.model.VideosCeleberity;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.galleryutils.BaseFragment;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.listeners.SpacingItemDecoration;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.io.File;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method casts getActivity() to MyProfile, so the fragment works only while attached to that
 * activity.
 */
public class MyFeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it is shared by every instance. Once createWithModel has run, later instances
     * that carry an "object" argument take the "object" branch in onViewCreated. Only
     * createWithModel writes it.
     */
    private static boolean hasInitialFeed = false;
    private UserInfo userSession;
    private Sizes screenSizer;

    private RecyclerView recyclerView;
    /**
     * Read from the "key" argument in onViewCreated. It picks the own-feed list (true) or the
     * following grid (false) for setup, refresh and item redraws.
     */
    private boolean isOwnFeed;
    /**
     * False from the moment a feed or following request is built until its onFinish runs. Both
     * scroll listeners check it so that paging cannot start a second request.
     */
    private boolean loadComplete;
    private FeedAdapter feedAdapter;
    private FrameLayout frameLayout;
    private LoaderView progressView;

    /**
     * Cursor sent as last_sync_date. It keeps this initial value until a scroll or pull copies an
     * item's thumbnailUrl into it.
     */
    private String feedLastSyncDate = "0000-00-00 00:00:00";
    private String followingLastSyncDate = "0000-00-00 00:00:00";

    private SwipeRefreshLayout swipeRefresh;


    /**
     * Filled by removeDeletedFeeds with the uploaded items it takes out of the list. Read by
     * markNewFeeds after the next feed response to flag matching server items.
     */
    private ArrayList<MyFeedModel> newFeedItems = new ArrayList<>();
    /**
     * The server's no_of_pages from the last non-pull feed response. Scroll paging runs only while
     * it is above 1.
     */
    private int feedPageCount = 0;
    private int followingPageCount = 0;

    /**
     * Same arguments as createInstance plus the "object" model. Setting the static flag lets
     * onViewCreated put that model at position 0 of the shared feed list.
     */
    public static MyFeedFragment createWithModel(boolean isOwn, MyFeedModel model) {
        MyFeedFragment frag = new MyFeedFragment();
        Bundle b = new Bundle();
        b.putBoolean("key", isOwn);
        b.putParcelable("object", model);
        frag.setArguments(b);
        hasInitialFeed = true;
        return frag;
    }

    /**
     * Pages the own feed. Unlike the grid, the cursor is taken from the last MyFeedModel rather
     * than the last element.
     */
    private void attachScrollListener(LinearLayoutManager llm) {
        recyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Pages only when the server reported at least two pages and no feed request is in
                // flight. current_page is not used. The cursor comes from the last MyFeedModel
                // in the list instead.
                if (feedPageCount > 1 && loadComplete) {
                    // Walks backward because the list can end with a non-feed row, such as the
                    // UploadVideoModel added after each page. For [feedA, feedB, upload] the
                    // cursor comes from feedB.
                    for (int i = ((MyProfile) getActivity()).feedItems.size() - 1; i >= 0; i--)
                        if (((MyProfile) getActivity()).feedItems.get(i) instanceof MyFeedModel) {
                            feedLastSyncDate = ((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(i)).thumbnailUrl;
                            break;
                        }
                    if (NetworkUtils.isConnected(getActivity())) {
                        progressView.start();
                        // is_pull is sent as 0, so the response is appended and updates
                        // feedPageCount.
                        requestFeed(false, false, false);
                    } else
                        new MessageDialog(getActivity()).show(R.string.internet, false, false);
                }
            }
        });
    }

    /**
     * Reconciles rows just loaded from the database. Local rows whose media is gone are deleted
     * from both tables, and uploaded rows are moved out of the list into newFeedItems.
     */
    private void removeDeletedFeeds(SnapDatabaseHelper dbHelper, ArrayList<Object> feedItems) {
        newFeedItems.clear();
        for (int i = 0; i < ((MyProfile) getActivity()).feedItems.size(); i++) {
            if (((MyProfile) getActivity()).feedItems.get(i) instanceof MyFeedModel) {
                MyFeedModel activityItem = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(i);

                // Rows with commentCount 0 or isUploaded false are treated as local and keep their
                // files. Only these are checked on disk.
                if (activityItem.commentCount == 0 || !activityItem.isUploaded) {
                    ArrayList<MediaFileInfo> items = activityItem.mediaFiles;
                    for (int j = 0; j < items.size(); j++) {
                        // One missing file is enough to drop the row. The break stops the file
                        // loop, because index i no longer points at this item.
                        if (!new File(items.get(j).path).exists()) {
                            dbHelper.removeUploadRecord(activityItem.tableId);
                            dbHelper.deleteFeedMedia(activityItem.tableId);
                            ((MyProfile) getActivity()).feedItems.remove(i);
                            // Steps back so the element that slid into slot i after the removal is
                            // not skipped.
                            i--;
                            break;
                        }
                    }
                } else {
                    // A row with a nonzero commentCount that is marked uploaded is reset, flagged
                    // with isLiked and parked in newFeedItems. The server copy is expected to come
                    // back in the next feed response.
                    activityItem.isUploaded = false;
                    activityItem.isLiked = true;
                    newFeedItems.add(activityItem);
                    ((MyProfile) getActivity()).feedItems.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * The adapter is given the activity's feedItems list itself. Any change to that list shows
     * after a notify call on feedAdapter.
     */
    private void setupFeedList() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SpacingItemDecoration(screenSizer.getSize(5)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        feedAdapter = new FeedAdapter(new OnItemClickListener() {
            @Override
            public void onClick(int id, View v) {

            }
        }, screenSizer, getActivity(), ((MyProfile) getActivity()).feedItems);
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.notifyDataSetChanged();
        attachScrollListener(llm);
    }

    /**
     * Drops every uploaded row from the shared list before reloading, so the database rows are not
     * added twice. It then lets removeDeletedFeeds prune what was loaded.
     */
    private void loadCachedFeed() {
        for (int i = 0; i < ((MyProfile) getActivity()).feedItems.size(); i++)
            if (((MyProfile) getActivity()).feedItems.get(i) instanceof MyFeedModel && ((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(i)).isUploaded) {
                ((MyProfile) getActivity()).feedItems.remove(i);
                i--;
            }

        SnapDatabaseHelper dbHelper = SnapDatabaseHelper.getInstance(getActivity());
        // loadFeeds receives the shared list and the current user id. The pruning below runs over
        // whatever it added.
        dbHelper.loadFeeds(((MyProfile) getActivity()).feedItems, userSession.getUserID());
        removeDeletedFeeds(dbHelper, ((MyProfile) getActivity()).feedItems);
    }

    /**
     * Two-column grid over followingItems. A tap opens that account's profile.
     */
    private void setupFollowingGrid() {
        final GridLayoutManager llm = new GridLayoutManager(getActivity(), 2);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SpacingItemDecoration(screenSizer.getSize(5)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        feedAdapter = new FeedAdapter(new OnItemClickListener() {
            @Override
            public void onClick(int id, View v) {
                // The adapter position is both the index into followingItems and the "position"
                // extra. onActivityResult with request code 201 writes the returned model back at
                // that index.
                startActivityForResult(new Intent(getActivity(), CeleberitProfile.class).putExtra("object", (FollowingModel) ((MyProfile) getActivity()).followingItems.get(id)).putExtra("position", id), 201);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }, screenSizer, getActivity(), ((MyProfile) getActivity()).followingItems);
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.notifyDataSetChanged();

        recyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (followingPageCount > 1 && loadComplete) {
                    if (((MyProfile) getActivity()).followingItems.size() > 0)
                        followingLastSyncDate = ((FollowingModel) ((MyProfile) getActivity()).followingItems.get(((MyProfile) getActivity()).followingItems.size() - 1)).thumbnailUrl;
                    if (NetworkUtils.isConnected(getActivity())) {
                        progressView.start();
                        // Sent with is_pull 0. parseFollowingResponse clears the list first, so
                        // the page replaces the current entries instead of being appended to them.
                        requestFollowing(false);
                    } else
                        new MessageDialog(getActivity()).show(R.string.internet, false, false);
                }
            }
        });
    }

    /**
     * With an empty list, the first page is requested instead. Only a non-empty list is
     * pulled. Offline, the refresh spinner is just stopped.
     */
    private void loadFollowingList() {
        // The grid is built here only when no adapter exists yet, for example when onViewCreated
        // ran offline and set nothing up.
        if (feedAdapter == null)
            setupFollowingGrid();
        if (NetworkUtils.isConnected(getActivity())) {
            if (((MyProfile) getActivity()).followingItems.size() < 1)
                requestFollowing(false);
            else requestFollowing(true);
        } else {
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Posts to v3/activity/my_feed. When isFromOnResume is set the request is a pull (is_pull 1)
     * and the response is inserted at the top. Otherwise the response is appended as the next
     * page.
     */
    private void requestFeed(boolean init, boolean isLikeCall, boolean isFromOnResume) {
        // With nothing to show, the list is hidden so only the loader is visible. onFinish makes
        // the list visible again.
        if (((MyProfile) getActivity()).feedItems.size() == 0)
            recyclerView.setVisibility(View.GONE);

        progressView.start();
        FormBody.Builder builder = new FormBody.Builder();
        loadComplete = false;
        builder.add("data[user_id]", "" + userSession.getUserID());
        builder.add("data[is_pull]", isFromOnResume ? "1" : "0");
        if (((MyProfile) getActivity()).feedItems.size() > 0) {
            if (isFromOnResume) {
                // A pull's cursor is the first MyFeedModel that is not marked uploaded. If none
                // exists, the cursor left by the last scroll or pull is sent.
                int index = indexOfFirstSynced(((MyProfile) getActivity()).feedItems);
                if (index != -1)
                    feedLastSyncDate = ((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index)).thumbnailUrl;
            }
        }
        builder.add("data[last_sync_date]", feedLastSyncDate);
        ApiRequest.addCommonParams(getActivity(), builder, userSession);
        FormBody body = builder.build();
        new ApiRequest(getActivity(), new ApiCallback() {
            @Override
            public void onError() {
                new MessageDialog(getActivity()).show(R.string.error, false, false);
            }

            @Override
            public void onSuccess(String response) {
                // The pull flag is passed on because it decides both insert position and whether
                // no_of_pages is read.
                parseFeedResponse(response, isFromOnResume);
            }

            @Override
            public void onFinish() {
                // Clears the swipe spinner and loader and sets loadComplete so paging can start
                // again.
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);
                progressView.stop();
                loadComplete = true;
            }
        }).execute("v3/activity/my_feed", body, false, ApiRequest.AppType.APP4);
    }

    /**
     * No "object" argument is stored, so onViewCreated inserts nothing even when hasInitialFeed is
     * already true.
     */
    public static MyFeedFragment createInstance(boolean isOwn) {
        MyFeedFragment frag = new MyFeedFragment();
        Bundle b = new Bundle();
        b.putBoolean("key", isOwn);
        frag.setArguments(b);
        return frag;
    }

    /**
     * type=2 selects the following list. isPull sends is_pull=1 and uses the "created" value of
     * the last item as the cursor.
     */
    private void requestFollowing(boolean isPull) {
        // Posts to v3/activity/my_follower and shares the loader, swipe spinner and loadComplete
        // flag with the feed request.
        FormBody.Builder builder = new FormBody.Builder();
        loadComplete = false;
        progressView.start();
        if (((MyProfile) getActivity()).followingItems.size() == 0)
            recyclerView.setVisibility(View.GONE);

        builder.add("data[user_id]", "" + userSession.getUserID());
        builder.add("data[type]", "2");
        builder.add("data[is_pull]", isPull ? "1" : "0");
        if (((MyProfile) getActivity()).followingItems.size() > 0) {
            if (isPull) {
                // For a pull the cursor is the last entry's thumbnailUrl, which replaces whatever
                // the scroll listener stored.
                followingLastSyncDate = ((FollowingModel) ((MyProfile) getActivity()).followingItems.get(((MyProfile) getActivity()).followingItems.size() - 1)).thumbnailUrl;
            }
        }
        builder.add("data[last_sync_date]", followingLastSyncDate);
        ApiRequest.addCommonParams(getActivity(), builder, userSession);
        FormBody body = builder.build();

        // On success the whole list is rebuilt from the response. onFinish restores visibility and
        // the loadComplete flag as in requestFeed.
        new ApiRequest(getActivity(), new ApiCallback() {
            @Override
            public void onError() {
                new MessageDialog(getActivity()).show(R.string.error, false, false);
            }

            @Override
            public void onSuccess(String response) {
                parseFollowingResponse(response, isPull);
            }

            @Override
            public void onFinish() {
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);
                progressView.stop();
                loadComplete = true;
            }
        }).execute("v3/activity/my_follower", body, false, ApiRequest.AppType.APP4);
    }

    /**
     * Must run before setupFeedList or setupFollowingGrid, which use recyclerView. It reads
     * isOwnFeed, so that has to be set first.
     */
    private void bindViews(View layout) {
        frameLayout = layout.findViewById(R.id.frameLayout);
        if (!isOwnFeed)
            frameLayout.setVisibility(View.GONE);
        // The loader draws into the R.id.progress frame. Both request methods start it and
        // onFinish stops it.
        progressView = new LoaderView((FrameLayout) layout.findViewById(R.id.progress));
        progressView.setImageResource(R.drawable.blue_loader_circle);
        recyclerView = layout.findViewById(R.id.recycler_view);
    }

    /**
     * Returns the index of the first MyFeedModel whose isUploaded is false, or -1 if none. Items
     * of other types are skipped.
     */
    private int indexOfFirstSynced(ArrayList<Object> feedItems) {
        for (int i = 0; i < ((MyProfile) getActivity()).feedItems.size(); i++) {
            if (((MyProfile) getActivity()).feedItems.get(i) instanceof MyFeedModel && !((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(i)).isUploaded) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets isLiked on every list item whose commentCount equals that of any entry in newFeedItems.
     * If newFeedItems holds commentCount 42, each MyFeedModel with commentCount 42 is flagged. The
     * match is by value, so duplicates are all flagged.
     */
    private void markNewFeeds(ArrayList<Object> feedItems) {
        Logger.print("size======" + newFeedItems.size());
        if (newFeedItems.size() != 0) {
            for (int i = 0; i < feedItems.size(); i++) {
                if (feedItems.get(i) instanceof MyFeedModel) {
                    MyFeedModel obj = (MyFeedModel) feedItems.get(i);
                    for (int j = 0; j < newFeedItems.size(); j++) {
                        if (obj.commentCount == newFeedItems.get(j).commentCount) {
                            obj.isLiked = true;
                        }
                    }
                }
            }
        }
        // The adapter is redrawn even when newFeedItems is empty, since the parse just added rows.
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on tableId, the local database key, which upload results carry as local_activity_id.
     */
    private int indexOfFeedByLocalId(int localId) {
        for (int i = 0; i < ((MyProfile) getActivity()).feedItems.size(); i++)
            if (((MyProfile) getActivity()).feedItems.get(i) instanceof MyFeedModel && ((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(i)).tableId == localId)
                return i;
        return -1;
    }

    private int indexOfPendingActivity(int id) {
        return -1;
    }

    /**
     * Matches on commentCount, which parseFeedResponse fills from the server's feed_id. The count
     * updates look rows up by that value from the "log_id" extra.
     */
    private int indexOfFeedById(int localId) {
        for (int i = 0; i < ((MyProfile) getActivity()).feedItems.size(); i++)
            if (((MyProfile) getActivity()).feedItems.get(i) instanceof MyFeedModel && localId == ((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(i)).commentCount)
                return i;
        return -1;
    }

    /**
     * Builds one MyFeedModel per entry of result.Feed. A pull inserts the entries at the top, and
     * any other request appends them.
     */
    private void parseFeedResponse(String response, boolean isFromOnResume) {
        try {
            JSONObject resObj = new JSONObject(response);
            // A response with any other error_code is dropped without a message, and the list
            // stays as it was.
            if (resObj.getInt("error_code") == 200) {
                JSONObject result = resObj.getJSONObject("result");
                JSONArray activityList = result.getJSONArray("Feed");
                if (!isFromOnResume)
                    feedPageCount = result.optInt("no_of_pages");
                for (int i = 0; i < activityList.length(); i++) {
                    MyFeedModel item = new MyFeedModel();
                    JSONObject object = activityList.getJSONObject(i);
                    // The "created" value stored here is later sent back as last_sync_date by the
                    // scroll listener and pulls.
                    item.thumbnailUrl = object.getString("created");
                    item.userName = object.getString("user_name");
                    item.userId = object.getString("profile_pic");
                    item.description = object.getString("description");
                    item.title = object.getString("title");
                    // The server's feed_id ends up in commentCount, which is the key used by
                    // indexOfFeedById and markNewFeeds.
                    item.commentCount = object.getInt("feed_id");
                    item.timeAgo = object.getString("ago_time");
                    // Only a like value of 1 changes isPublic. Any other value leaves the model's
                    // initial value.
                    if (object.getInt("like") == 1)
                        item.isPublic = true;
                    // Comment, like and share totals go into width, duration and viewCount.
                    // updateCommentCount, updateLikeCount and updateShareCount overwrite these
                    // same fields.
                    item.width = object.getInt("total_comment");
                    item.duration = object.getInt("total_like");
                    item.viewCount = object.getInt("total_share");
                    item.feedId = object.getInt("user_id");
                    item.mode = object.getInt("feed_type");
                    JSONArray videos = object.getJSONArray("Videos");
                    ArrayList<VideosCeleberity> vids = new ArrayList<>();
                    for (int j = 0; j < videos.length(); j++) {
                        JSONObject vid = videos.getJSONObject(j);
                        VideosCeleberity video = new VideosCeleberity();
                        video.videoThumb = vid.getString("video_thumb");
                        video.videoUrl = vid.getString("video_url");
                        video.duration = vid.getString("duration");
                        vids.add(video);
                    }
                    item.videos = vids;
                    // Each pulled entry goes to index 0, so the response order is reversed at the
                    // top. Entries [A, B, C] end up as C, B, A.
                    if (!isFromOnResume)
                        ((MyProfile) getActivity()).feedItems.add(item);
                    else ((MyProfile) getActivity()).feedItems.add(0, item);
                }
                // For every user type except 1, each successful non-pull response appends one more
                // UploadVideoModel after the parsed items.
                if (userSession.getRoleID() != 1 && !isFromOnResume) {
                    UploadVideoModel model = new UploadVideoModel();
                    ((MyProfile) getActivity()).feedItems.add(model);
                }
                // A pull that returned no entries returns before any redraw. Otherwise both paths
                // end in markNewFeeds.
                if (isFromOnResume) {
                    if (activityList.length() <= 0)
                        return;
                    markNewFeeds(((MyProfile) getActivity()).feedItems);
                    return;
                }
                markNewFeeds(((MyProfile) getActivity()).feedItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the "total_likes" extra into viewCount, the field filled from total_share, for the
     * row whose feed id equals "log_id". An unknown id does nothing.
     */
    private void updateShareCount(Intent intent) {
        int index = indexOfFeedById(intent.getIntExtra("log_id", 0));
        if (index < 0)
            return;
        MyFeedModel item = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index);
        item.viewCount = intent.getIntExtra("total_likes", 0);
        ((MyProfile) getActivity()).feedItems.set(index, item);
        ((MyProfile) getActivity()).feedItems.set(index, item);
        if (isOwnFeed)
            feedAdapter.notifyItemChanged(index);
    }

    /**
     * Writes the "total_likes" extra into duration, the field filled from total_like.
     */
    private void updateLikeCount(Intent intent) {
        int index = indexOfFeedById(intent.getIntExtra("log_id", 0));
        if (index < 0)
            return;
        MyFeedModel item = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index);
        item.duration = intent.getIntExtra("total_likes", 0);
        ((MyProfile) getActivity()).feedItems.set(index, item);
        // Only the own-feed mode shows these rows, so the grid adapter is not notified.
        if (isOwnFeed)
            feedAdapter.notifyItemChanged(index);
    }

    /**
     * Rebuilds followingItems from the result array, which holds the entries directly with no page
     * count.
     */
    private void parseFollowingResponse(String response, boolean isFromOnResume) {
        try {
            JSONObject resObj = new JSONObject(response);
            if (resObj.getInt("error_code") == 200) {
                JSONArray activityList = resObj.getJSONArray("result");
                int oldCount = ((MyProfile) getActivity()).followingItems.size();
                ((MyProfile) getActivity()).followingItems.clear();
                for (int i = 0; i < activityList.length(); i++) {
                    JSONObject object = activityList.getJSONObject(i);
                    FollowingModel item = new FollowingModel();
                    item.thumbnailUrl = object.getString("created");
                    item.imageUrl = object.getString("image_url");
                    item.userName = object.getString("user_name");
                    item.profileVideoThumb = object.getString("profilevideothumb");
                    item.totalActivity = object.getInt("total_activity");
                    item.totalFans = object.getInt("total_fan");
                    item.feedId = object.getInt("user_id");
                    item.isFollowing = object.getBoolean("following");
                    item.profileVideo = object.getString("profilevideo");
                    item.totalCelebs = object.getInt("total_celeb");
                    ((MyProfile) getActivity()).followingItems.add(item);
                }
                // The check compares counts only. A pull that returns the same number of entries
                // with different contents leaves the grid undrawn.
                if (isFromOnResume) {
                    if (oldCount == ((MyProfile) getActivity()).followingItems.size()) {
                        //same data no need to notify
                        return;
                    }
                    feedAdapter.notifyDataSetChanged();
                    return;
                }
                feedAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the "total_likes" extra into width, the field filled from total_comment, for the row
     * matched by "log_id".
     */
    private void updateCommentCount(Intent intent) {
        int index = indexOfFeedById(intent.getIntExtra("log_id", 0));
        if (index < 0)
            return;
        MyFeedModel item = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index);
        item.width = intent.getIntExtra("total_likes", 0);
        ((MyProfile) getActivity()).feedItems.set(index, item);
        if (isOwnFeed)
            feedAdapter.notifyItemChanged(index);
    }

    /**
     * Dispatches on the "Type" extra. 13, 102 and 15 update like, share and comment counts. Every
     * other value is treated as an upload event, either for a feed row or for a comment.
     */
    public void handleActivityResult(Intent intent, boolean isMyProfile) {
        try {
            if (intent.getExtras().getInt("Type") == 13) {
                updateLikeCount(intent);
            } else if (intent.getExtras().getInt("Type") == 102) {
                updateShareCount(intent);
            } else if (intent.getExtras().getInt("Type") == 15) {
                updateCommentCount(intent);
            } else {
                int id = intent.getExtras().getInt("local_activity_id");
                FeedAdapter.FeedViewHolder vh;
                // Any Type other than UPLOAD_TYPE_FEED is treated as a comment upload.
                int status = intent.getExtras().getInt("Type") == AppConstants.UPLOAD_TYPE_FEED ? AppConstants.UPLOAD_TYPE_FEED : AppConstants.UPLOAD_TYPE_COMMENT;
                if (status == AppConstants.UPLOAD_TYPE_COMMENT) {
                    MyFeedModel item;
                    int index;
                    if (intent.getIntExtra("result", -1) == -1 && !intent.hasExtra("percentage")) {
                        index = indexOfPendingActivity(id);
                        if (index == -1)
                            return;

                        if (((MyProfile) getActivity()).feedItems.get(index) instanceof MyFeedModel) {
                            item = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index);
                            item.isLiked = true;
                            item.width--;
                            ((MyProfile) getActivity()).feedItems.set(index, item);
                            if (!isOwnFeed)
                                return;
                            feedAdapter.notifyItemChanged(index);
                            return;
                        }
                        item = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index);
                        item.isLiked = true;
                        item.width--;
                        ((MyProfile) getActivity()).feedItems.set(index, item);
                    } else {
                        if (!intent.hasExtra("object"))
                            return;
                        index = indexOfPendingActivity(id);
                        if (index == -1)
                            return;
                        if (((MyProfile) getActivity()).feedItems.get(index) instanceof MyFeedModel) {
                            item = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index);
                            item.isLiked = false;
                            ((MyProfile) getActivity()).feedItems.set(index, item);
                            if (!isOwnFeed)
                                return;
                            feedAdapter.notifyItemChanged(index);
                            return;
                        }
                        item = (MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index);
                        item.isLiked = false;
                        ((MyProfile) getActivity()).feedItems.set(index, item);
                    }
                } else if (status == AppConstants.UPLOAD_TYPE_FEED) {
                    // Feed uploads are matched by their local row id. A row that is no longer in
                    // the list is ignored.
                    int index = indexOfFeedByLocalId(id);
                    if (index < 0)
                        return;
                    // A finished upload carries the server model, which replaces the local row in
                    // place.
                    if (intent.hasExtra("object")) {
                        if (isMyProfile)
                            ((MyProfile) getActivity()).setupHeader();
                        ((MyProfile) getActivity()).feedItems.set(index, intent.getExtras().getParcelable("object"));
                        feedAdapter.notifyItemChanged(index);
                        return;
                    }
                    // A progress event only touches the row's view holder and stores the
                    // percentage on the model. It returns without notifying the adapter.
                    if (intent.hasExtra("percentage")) {
                        vh = (FeedAdapter.FeedViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                        vh.progressContainer.setVisibility(View.VISIBLE);
                        vh.progressLoader.start();
                        vh.statusView.setVisibility(View.GONE);
                        ((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index)).percentage = intent.getExtras().getInt("percentage");
                        return;
                    }
                    ((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index)).type = intent.getIntExtra("result", -1);
                    if (((MyFeedModel) ((MyProfile) getActivity()).feedItems.get(index)).type != -1) {
                        feedAdapter.notifyItemChanged(index);
                        return;
                    }
                    feedAdapter.notifyItemChanged(index);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing extras bundle or a failed cast, is printed and the
            // event is dropped.
            e.printStackTrace();
        }
    }

    /**
     * The index comes from the "position" extra of the grid's profile request. The whole grid is
     * redrawn.
     */
    public void updateFollowingAt(FollowingModel item, int id) {
        ((MyProfile) getActivity()).followingItems.set(id, item);
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Places the item before all existing rows and redraws the whole list.
     */
    public void addFeedToTop(MyFeedModel item) {
        ((MyProfile) getActivity()).feedItems.add(0, item);
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the row at that index and redraws only that row.
     */
    public void updateFeedAt(MyFeedModel item, int id) {
        ((MyProfile) getActivity()).feedItems.set(id, item);
        feedAdapter.notifyItemChanged(id);
    }

    /**
     * Runs only when no refresh is already showing. It sets the host's refreshPending flag, clears
     * the new-notification flag and cancels every notification this app has posted before
     * reloading.
     */
    public void startRefresh() {
        if (!swipeRefresh.isRefreshing()) {
            ((MyProfile) getActivity()).refreshPending = true;
            MyProfile.hasNewNotification = false;
            ((NotificationManager) getActivity().getSystemService(Activity.NOTIFICATION_SERVICE)).cancelAll();
            swipeRefresh.setRefreshing(true);
            loadData(true);
        }
    }

    /**
     * Consumes refreshPending, so the jump to the top happens once per startRefresh.
     */
    public void scrollToTopIfRequested() {
        if (feedAdapter != null && ((MyProfile) getActivity()).refreshPending) {
            ((MyProfile) getActivity()).refreshPending = false;
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * fromPull only reaches requestFeed's unused init flag. An online load with items is always a
     * pull, and an empty list loads the first page instead. Offline, the cached rows are reloaded
     * instead.
     */
    protected void loadData(boolean fromPull) {
        if (feedAdapter == null)
            setupFeedList();
        if (NetworkUtils.isConnected(getActivity())) {
            if (((MyProfile) getActivity()).feedItems.size() < 1) {
                requestFeed(fromPull, false, false);
            } else
                requestFeed(fromPull, false, true);
        } else {
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
            // The cached rows are reloaded into the shared list, then the whole list is redrawn.
            loadCachedFeed();
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pulls the feed or the following list depending on the mode. The spinner is set before
     * loading so the offline branches can clear it.
     */
    @Override
    public void onRefresh() {
        if (isOwnFeed) {
            swipeRefresh.setRefreshing(true);
            loadData(true);
        } else {
            swipeRefresh.setRefreshing(true);
            loadFollowingList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code the grid's click handler uses. Other results are ignored here.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK && data != null) {
            updateFollowingAt((FollowingModel) data.getParcelableExtra("object"), data.getIntExtra("position", 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_celeb, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // Must be read before bindViews, which hides frameLayout when this is not the own feed.
        isOwnFeed = getArguments().getBoolean("key", false);
        // Requires both the static flag and the argument. A fragment built by createInstance never
        // carries "object" and skips this.
        if (hasInitialFeed && getArguments().containsKey("object")) {
            MyFeedModel feed = getArguments().getParcelable("object");
            // The passed model replaces the first row instead of being added on top.
            if (((MyProfile) getActivity()).feedItems.size() > 0)
                ((MyProfile) getActivity()).feedItems.remove(0);

            ((MyProfile) getActivity()).feedItems.add(0, feed);
        }

        // The swipe layout, sizer and session must exist before bindViews and the setup methods,
        // which use all three.
        swipeRefresh = v.findViewById(R.id.swiperefersh);
        swipeRefresh.setOnRefreshListener(this);
        screenSizer = new Sizes(getActivity().getResources().getDisplayMetrics());
        userSession = UserInfo.getInstance(getActivity());
        bindViews(v);

        // Offline, only a dialog is shown and no adapter is created. A later refresh builds it
        // through the feedAdapter == null checks.
        if (NetworkUtils.isConnected(getActivity())) {
            if (isOwnFeed) {
                setupFeedList();
                // Cached rows are shown first. The network request that follows appends its page
                // after them.
                loadCachedFeed();
                requestFeed(false, false, false);
            } else {
                setupFollowingGrid();
                requestFollowing(false);
            }
        } else
            new MessageDialog(getActivity()).show(R.string.internet, false, false);
    }
}
