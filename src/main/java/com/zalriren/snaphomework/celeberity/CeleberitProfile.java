/*
 * Shows a celebrity's profile as the first row of a vertical list and appends that celebrity's
 * feed posts below it, page by page, from the activity/my_feed endpoint. onCreate reads the
 * celebrity from the launching intent, and setupViews puts it at index 0 of feedItems and requests
 * the first page. Each response is parsed into MyFeedModel rows; after the first one, an
 * endless-scroll listener requests later pages keyed by the last post's stored timestamp.
 * canLoadMore and the single request field keep one feed request running at a time, while fan
 * toggling, rows edited in a child screen and the back result all act on the same shared models.
 */
package com.zalriren.snaphomework.celeberity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.celeberity.adapter.FeedAdapter;
import com.zalriren.snaphomework.celeberity.model.FollowingModel;
import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.celeberity.model.VideosCeleberity;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.player.VideoPlayer;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CeleberitProfile extends BaseActivity implements View.OnClickListener {
    /**
     * Overwritten in onCreate from the "object" extra before any other method reads it.
     */
    FollowingModel celebrity = new FollowingModel();
    private FeedAdapter adapter;
    /**
     * A mixed-type list shared by reference with the adapter: index 0 holds the celebrity
     * FollowingModel and later entries are MyFeedModel posts, so every change here must be
     * followed by an adapter notify call.
     */
    private ArrayList<Object> feedItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoaderView progressView;
    /**
     * Page count from the last parsed response; later pages are requested only while it is above
     * 1.
     */
    private int totalPages = 0;
    private ApiRequest request;
    /**
     * False while a feed request is in flight and set back to true in onFinish, so scrolling
     * cannot start a second, overlapping page load.
     */
    private boolean canLoadMore;
    private LinearLayoutManager layoutManager;
    /**
     * Cursor sent as data[last_sync_date]. It keeps this initial value on the first request,
     * because the last list entry is then the celebrity rather than a post; afterwards it takes
     * the "created" value of the last loaded post.
     */
    private String lastSyncDate = "0000-00-00 00:00:00";

    /**
     * Order matters here: the recycler view and adapter must exist before the celebrity row is
     * added and notified, and the first page is requested only after that row is in place.
     */
    private void setupViews() {
        progressView = new LoaderView((FrameLayout) findViewById(R.id.progress));
        progressView.setImageResource(R.drawable.blue_loader_circle);

        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView();
        feedItems.add(celebrity);
        adapter.notifyDataSetChanged();

        loadFirstPage();
    }


    /**
     * Attached once, after the first page parses, so that later pages load as the user nears the
     * end of the list.
     */
    private void addScrollListener(LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (totalPages > 1) {
                    if (canLoadMore) {


                        // Takes the cursor from the newest post, whose thumbnailUrl field holds
                        // that post's "created" value.
                        if (feedItems.size() > 0)
                            lastSyncDate = ((MyFeedModel) feedItems.get(feedItems.size() - 1)).thumbnailUrl;

                        if (NetworkUtils.isConnected(mActivity))
                            loadFeed(false, celebrity.feedId);
                        else
                            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                    }
                }
            }
        });
    }


    /**
     * Parses only responses whose error_code is 200; any other code leaves the list untouched.
     * Each element of result.Feed becomes a MyFeedModel appended after the existing rows, and its
     * Videos array is turned into VideosCeleberity entries.
     */
    private void parseFeed(String jsonString, boolean addScrollListener) {

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getInt("error_code") == 200) {
                JSONObject object = jsonObject.getJSONObject("result");
                JSONArray feeds = object.getJSONArray("Feed");
                // optInt yields 0 when no_of_pages is absent, and 0 stops any further page loads.
                totalPages = object.optInt("no_of_pages");

                for (int i = 0; i < feeds.length(); i++) {
                    MyFeedModel model = new MyFeedModel();
                    JSONObject json_data = feeds.getJSONObject(i);

                    // The "created" value goes into thumbnailUrl and is read back from there as
                    // lastSyncDate, so this mapping must stay in step with the cursor code in
                    // loadFeed and the scroll listener.
                    model.thumbnailUrl = json_data.getString("created");
                    model.userName = json_data.getString("user_name");
                    model.userId = json_data.getString("profile_pic");
                    model.description = json_data.getString("description");
                    model.title = json_data.getString("title");
                    model.commentCount = json_data.getInt("feed_id");
                    model.timeAgo = json_data.getString("ago_time");
                    // Only a like value of exactly 1 sets isPublic; any other value leaves the
                    // model's default.
                    if (json_data.getInt("like") == 1)
                        model.isPublic = true;
                    model.width = json_data.getInt("total_comment");
                    model.duration = json_data.getInt("total_like");
                    model.viewCount = json_data.getInt("total_share");
                    model.feedId = json_data.getInt("user_id");

                    JSONArray video = json_data.getJSONArray("Videos");
                    ArrayList<VideosCeleberity> videos = new ArrayList<>();
                    for (int s = 0; s < video.length(); s++) {
                        JSONObject jsonobject = video.getJSONObject(s);
                        VideosCeleberity videosCeleberity = new VideosCeleberity();

                        videosCeleberity.videoThumb = jsonobject.getString("video_thumb");
                        videosCeleberity.videoUrl = jsonobject.getString("video_url");
                        videosCeleberity.duration = jsonobject.getString("duration");
                        videos.add(videosCeleberity);
                    }
                    model.videos = videos;
                    feedItems.add(model);

                }
                // Because the listener is attached here rather than in loadFeed, it exists only
                // after the first page has arrived; a non-200 or unparsable first response leaves
                // no listener.
                if (addScrollListener)
                    addScrollListener(layoutManager);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels any earlier request so that only the newest response is parsed, shows the loader and
     * blocks further loads until onFinish. The id is sent as data[user_id] with feed_type 2, plus
     * the common parameters.
     */
    private void loadFeed(final boolean addScrollListener, int id) {

        if (request != null)
            request.cancel();
        // The list is hidden only when it has no rows at all; onFinish makes it visible again.
        if (feedItems.size() < 1)
            recyclerView.setVisibility(View.GONE);

        progressView.start();
        canLoadMore = false;
        FormBody.Builder data = new FormBody.Builder();
        data.add("data[user_id]", "" + id);
        data.add("data[feed_type]", "2");

        // Both branches send the same field; the first one refreshes lastSyncDate only when the
        // last row is a post. For example, with rows [celebrity] the initial cursor is sent, and
        // with rows [celebrity, post] that post's created value is sent.
        if (feedItems.size() > 0) {
            if (feedItems.get(feedItems.size() - 1) instanceof MyFeedModel)
                lastSyncDate = ((MyFeedModel) feedItems.get(feedItems.size() - 1)).thumbnailUrl;
            data.add("data[last_sync_date]", lastSyncDate);
        } else {
            data.add("data[last_sync_date]", lastSyncDate);

        }
        ApiRequest.addCommonParams(mActivity, data, userInfo);

        FormBody body = data.build();
        request = new ApiRequest(this, new ApiCallback() {
            @Override
            public void onSuccess(String jsonString) {
                parseFeed(jsonString, addScrollListener);
            }

            @Override
            public void onFailure() {
                new MessageDialog(mActivity).showMessage(R.string.error, false, false);
            }

            // Restores the list, stops the loader and allows paging again; until this runs,
            // canLoadMore stays false and no further page can load.
            @Override
            public void onFinish() {
                recyclerView.setVisibility(View.VISIBLE);
                progressView.stop();
                canLoadMore = true;
            }
        });
        request.execute("activity/my_feed", body, false, ApiRequest.AppType.APP4);
    }

    /**
     * Checks connectivity first and passes true so that the scroll listener is attached once this
     * first page parses.
     */
    private void loadFirstPage() {
        if (NetworkUtils.isConnected(mActivity)) {
            loadFeed(true, celebrity.feedId);
        } else
            new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
    }

    /**
     * The adapter receives feedItems itself, so rows added elsewhere appear once the adapter is
     * notified; item clicks go to an empty listener.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FeedAdapter(new OnItemClickListener() {
            @Override
            public void onClick(int position, View v) {

            }
        }, size, this, feedItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);


    }


    /**
     * Sends the current user's id and the celebrity's feedId to user/remove_fan when already
     * following, and to user/become_fan otherwise. The button stays unclickable until onFinish, so
     * repeated taps cannot send overlapping requests.
     */
    public void toggleFan(final Activity activity, final SnapTextView button, final FollowingModel following) {
        FormBody.Builder data = new FormBody.Builder();
        button.setClickable(false);
        ApiRequest.addCommonParams(activity, data, userInfo);
        data.add("data[user_id]", "" + userInfo.getUserID());
        data.add("data[celeb_id]", "" + following.feedId);
        String urlToHit;
        urlToHit = following.isFollowing ? "user/remove_fan" : "user/become_fan";
        FormBody body = data.build();

        new ApiRequest(activity, new ApiCallback() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.getInt("error_code") == 200) {

                        // The flag flips only after the server confirms with error_code 200, and
                        // the button is then restyled from the new state; a non-200 reply shows
                        // the server's message and leaves the flag unchanged.
                        following.isFollowing = !following.isFollowing;

                        if (following.isFollowing) {
                            button.setBackgroundResource(R.drawable.drawable_fan_become_celeb);
                            button.setText(R.string.become_fan);
                            button.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            button.setBackgroundResource(R.drawable.drawable_fan_become_a_celeb);
                            button.setText(R.string.become_a_fan);
                            button.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }

                    } else
                        new MessageDialog(activity).showText(jsonObject.getString("message"), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {
                button.setClickable(true);
            }
        }).execute(urlToHit, body, false, ApiRequest.AppType.APP4);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1022 carries an updated post and its row position; that row is replaced in
        // place and only that row is redrawn.
        if (requestCode == 1022 && resultCode == RESULT_OK && data != null) {
            MyFeedModel model = data.getParcelableExtra("object");
            int position = data.getIntExtra("position", 0);
            feedItems.set(position, model);
            adapter.notifyItemChanged(position);

        }
    }

    /**
     * Returns the celebrity, with any fan state changed on this screen, together with the position
     * taken from the launching intent.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("object", celebrity);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.arrowback:
                onBackPressed();
                break;
            // Plays the celebrity's profileVideo in VideoPlayer, passed under the PATH extra with
            // request code 100, which onActivityResult does not handle.
            case R.id.video_thumb:
                startActivityForResult(new Intent(mActivity, VideoPlayer.class)
                                .putExtra("PATH", celebrity.profileVideo)
                        , 100);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celeberity_profile_layout);
        // This must run before setupViews, which adds this object as the first row and uses its
        // feedId for the feed request.
        celebrity = getIntent().getParcelableExtra("object");
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
