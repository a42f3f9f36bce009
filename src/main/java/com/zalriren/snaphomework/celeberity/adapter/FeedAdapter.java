/*
 * Turns a mixed list into three kinds of rows: getItemViewType picks the kind from the item's
 * class, onCreateViewHolder inflates the matching row, and onBindViewHolder fills it from the item
 * at the same position. Taps on a whole row go to the shared OnItemClickListener with the row's
 * adapter position. A tap on a post's thumbnail bypasses the listener and opens VideoPlayer with
 * that post's video. Avatars load through Picasso, cropped to a circle, with a fallback drawable.
 */
package com.zalriren.snaphomework.celeberity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.celeberity.model.FollowingModel;
import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.player.VideoPlayer;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * The celebrity feed's list: a post (MyFeedModel) with its first video, a followed celebrity
 * (FollowingModel), and an empty end marker for any other item. A post's fields follow the feed
 * parser: userId holds the profile picture, commentCount the feed id, width, duration and
 * viewCount the comment, like and share totals. A post still on the device (isUploaded) shows the
 * posting spinner, or the failed mark once its result is -1 (type).
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These codes are returned by getItemViewType and handled by onCreateViewHolder. Any item that
     * is neither a post nor a followed celebrity becomes TYPE_END.
     */
    private static final int TYPE_FEED = 1;
    private static final int TYPE_FOLLOWING = 2;
    private static final int TYPE_END = 3;

    private final OnItemClickListener listener;
    private final Sizes sizes;
    private final Activity activity;
    /**
     * Kept by reference, not copied, so the caller must notify the adapter after changing it.
     * Binding and both click handlers read it live by position.
     */
    private final ArrayList<Object> items;

    public FeedAdapter(OnItemClickListener listener, Sizes sizes, Activity activity, ArrayList<Object> items) {
        this.listener = listener;
        this.sizes = sizes;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof MyFeedModel) return TYPE_FEED;
        if (item instanceof FollowingModel) return TYPE_FOLLOWING;
        // instanceof is false for null, so a null item also becomes the end marker.
        return TYPE_END;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FEED)
            return new FeedViewHolder(inflater.inflate(R.layout.row_celeb_feed, parent, false));
        if (viewType == TYPE_FOLLOWING)
            return new FollowingViewHolder(inflater.inflate(R.layout.row_celeb_following, parent, false));
        // The end marker is a bare blank View used as a spacer: 20 size units high per
        // Sizes.getSize, or zero height when no Sizes was given. Its holder is an empty anonymous
        // subclass because RecyclerView.ViewHolder is abstract.
        View end = new View(parent.getContext());
        end.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizes == null ? 0 : sizes.getSize(20)));
        return new RecyclerView.ViewHolder(end) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class. The end marker's holder matches neither branch, so it
        // is never bound.
        if (holder instanceof FeedViewHolder) {
            bindFeed((FeedViewHolder) holder, (MyFeedModel) items.get(position));
        } else if (holder instanceof FollowingViewHolder) {
            FollowingViewHolder vh = (FollowingViewHolder) holder;
            FollowingModel item = (FollowingModel) items.get(position);
            vh.userName.setText(item.userName);
            // The format receives the fan total first and the activity total second.
            vh.counts.setText(activity.getString(R.string.celeb_following_counts, item.totalFans, item.totalActivity));
            loadCircle(item.imageUrl, vh.userImage);
        }
    }

    private void bindFeed(FeedViewHolder vh, MyFeedModel item) {
        vh.userName.setText(item.userName);
        vh.timeAgo.setText(item.timeAgo);
        // An empty description falls back to the title: a description of "" and a title of "Day 1"
        // shows "Day 1".
        vh.description.setText(TextUtils.isEmpty(item.description) ? item.title : item.description);
        // The three totals are passed to the celeb_feed_counts format in this order.
        vh.counts.setText(activity.getString(R.string.celeb_feed_counts, item.width, item.duration, item.viewCount));
        loadCircle(item.userId, vh.userImage);
        // Only the first video's thumbnail is shown. With no videos the image is cleared, so a
        // recycled row does not keep the previous post's picture.
        String thumb = item.videos.isEmpty() ? "" : item.videos.get(0).videoThumb;
        if (!TextUtils.isEmpty(thumb)) {
            Picasso.with(activity).load(thumb).into(vh.videoThumb);
        } else {
            vh.videoThumb.setImageDrawable(null);
        }
        // A local post that has not failed shows the running spinner and hides the status mark.
        // Otherwise the spinner is stopped, and the status mark shows only for a local post, which
        // in this branch is a failed one.
        if (item.isUploaded && item.type != -1) {
            vh.progressContainer.setVisibility(View.VISIBLE);
            vh.progressLoader.start();
            vh.statusView.setVisibility(View.GONE);
        } else {
            vh.progressLoader.stop();
            vh.statusView.setVisibility(item.isUploaded ? View.VISIBLE : View.GONE);
        }
    }

    private void loadCircle(String url, ImageView view) {
        // Only addresses starting with "http" are loaded. An empty, null or local value shows
        // avatar8 directly. avatar8 is also the placeholder and the error image, so a failed
        // download looks the same as having no picture.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Picasso.with(activity).load(url).placeholder(R.drawable.avatar8).error(R.drawable.avatar8)
                    .transform(new CropCircleTransformation()).into(view);
        } else {
            view.setImageResource(R.drawable.avatar8);
        }
    }

    /**
     * The post's video: the posted one, or the local file while it is being posted.
     */
    private String videoOf(MyFeedModel item) {
        // The first posted video wins, then the first local file. An empty result makes the
        // thumbnail click do nothing.
        if (!item.videos.isEmpty()) return item.videos.get(0).videoUrl;
        if (!item.mediaFiles.isEmpty()) return item.mediaFiles.get(0).path;
        return "";
    }

    @Override
    public int getItemCount() {
        // End markers count as rows, since they are items of the same list.
        return items.size();
    }

    public class FeedViewHolder extends RecyclerView.ViewHolder {
        public final ImageView userImage, videoThumb;
        public final SnapTextView userName, timeAgo, description, counts, statusView;
        public final FrameLayout progressContainer;
        public final LoaderView progressLoader;

        FeedViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.userImage);
            videoThumb = view.findViewById(R.id.videoThumb);
            userName = view.findViewById(R.id.username);
            timeAgo = view.findViewById(R.id.timeAgo);
            description = view.findViewById(R.id.description);
            counts = view.findViewById(R.id.counts);
            statusView = view.findViewById(R.id.status);
            progressContainer = view.findViewById(R.id.progressContainer);
            // bindFeed starts and stops this loader.
            progressLoader = new LoaderView(progressContainer);
            view.setOnClickListener(v -> {
                // NO_POSITION occurs while the row is being removed or the data is changing. Taps
                // at that moment, or with no listener, are ignored.
                if (listener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onClick(getAbsoluteAdapterPosition(), v);
            });
            videoThumb.setOnClickListener(v -> {
                int position = getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The cast holds because this holder is only created for MyFeedModel items,
                // provided the list and the adapter agree.
                String video = videoOf((MyFeedModel) items.get(position));
                if (!TextUtils.isEmpty(video)) {
                    // The web address or the local path is passed under the "PATH" extra, and the
                    // left slide transition is played.
                    activity.startActivity(new Intent(activity, VideoPlayer.class).putExtra("PATH", video));
                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        }
    }

    class FollowingViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final SnapTextView userName, counts;

        FollowingViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.userImage);
            userName = view.findViewById(R.id.username);
            counts = view.findViewById(R.id.counts);
            // Uses the same guard as the post row.
            view.setOnClickListener(v -> {
                if (listener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onClick(getAbsoluteAdapterPosition(), v);
            });
        }
    }
}
