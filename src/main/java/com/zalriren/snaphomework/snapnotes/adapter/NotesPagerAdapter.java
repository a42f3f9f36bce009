/*
 * Builds full-screen ViewPager pages for a list of SnapNote items, each in a zoomable PhotoView.
 * instantiateItem inflates a page and chooses its content by sourceType ("local" or anything else)
 * and media_type: 1 loads an image, 3 loads one video frame under a play icon, and any other type
 * shows a transparent image under a mic icon. Taps on a plain photo go to tapPhoto, which toggles
 * the host SnapNotePreview's views, debounced through the shared mTimeStamp. Video and other
 * non-image pages instead get a touch listener that plays the video or opens the page. Because
 * getItemPosition reports POSITION_NONE, every page is rebuilt after the data set changes.
 */
package com.zalriren.snaphomework.snapnotes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.snapnotes.SnapNotePreview;
import com.zalriren.snaphomework.utils.OnSwipeTouchListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Notes viewpager adapter
 */

public class NotesPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<SnapNote> mSnapNotesList;
    private VideoView mVideoView;
    private FrameLayout flVideo;
    /**
     * Starts at construction time, so a tap within the first 300 ms after the adapter is created
     * is also ignored by tapPhoto.
     */
    private long mTimeStamp = System.currentTimeMillis();

    public NotesPagerAdapter(Context context, ArrayList<SnapNote> snapNotesList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.mSnapNotesList = snapNotesList;

    }

    /**
     * Pages are bound only once, in instantiateItem, so reporting every page as gone makes the
     * ViewPager destroy and re-inflate them instead of keeping stale content.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // refresh all pages when data set changed
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return mSnapNotesList != null ? mSnapNotesList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of msnap_note_page_item to be a FrameLayout, otherwise
        // removal throws ClassCastException.
        container.removeView((FrameLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.msnap_note_page_item, container, false);

        final PhotoView preview = itemView.findViewById(R.id.preview);
        // Taps on the image and taps on the empty area around it both toggle the surrounding
        // controls.
        preview.setOnPhotoTapListener((view, v, v1) -> tapPhoto());
        preview.setOnOutsidePhotoTapListener(imageView -> tapPhoto());
        // Double-tap zoom steps through 3x and then 6x.
        preview.setMaximumScale(6.0f);
        preview.setMediumScale(3.0f);

        final FrameLayout indicateLay = itemView.findViewById(R.id.indicateLay);
        final ImageView indicate = itemView.findViewById(R.id.indicate);
        final ProgressBar progressBar1 = itemView.findViewById(R.id.progressBar1);
        // Hidden by default; only the remote image case shows it while loading.
        progressBar1.setVisibility(View.GONE);

        SnapNote snapNote = mSnapNotesList.get(position);

        // sourceType must be non-null here, because equals is called on it.
        if (snapNote.sourceType.equals("local")) {

            switch (snapNote.media_type) {
                case 1:
                    // A local note with status 1 loads from s3_bucket_url instead of its file. The
                    // override caps decoding at 1024x1365 pixels, and fitCenter scales the result
                    // to fit the page.
                    Glide.with(mContext.getApplicationContext()).load(snapNote.status == 1 ? snapNote.s3_bucket_url :
                            Uri.fromFile(new File(snapNote.path)))
                            .apply(new RequestOptions().fitCenter().override(1024, 1365)).into(preview);
                    break;
                case 3:

                    // A video page shows a still frame, so zooming it is turned off.
                    preview.getAttacher().setZoomable(false);
                    // putting a play video icon
                    indicate.setImageResource(R.drawable.ic_play_button);

                    indicateLay.setVisibility(View.VISIBLE);
                    // frame(500) asks Glide for the frame at 500 microseconds into the local file,
                    // used as the still preview.
                    Glide.with(mContext.getApplicationContext()).asBitmap().load(Uri.fromFile(new File(snapNote.
                            path))).apply(new RequestOptions().frame(500).fitCenter().override(1024, 1365)).into(preview);

                    // Replaces the page's touch handling so a confirmed tap plays the video.
                    setOnClickListener(preview, snapNote);


                    break;
                // Any other media type gets a mic icon and no picture; a tap is then handled in
                // setOnClickListener, where only type 4 does anything.
                default:
                    preview.setZoomable(false);
                    indicate.setImageResource(R.drawable.ic_mic_popup);
                    indicateLay.setVisibility(View.VISIBLE);
                    preview.setImageResource(android.R.color.transparent);
                    setOnClickListener(preview, snapNote);
            }

        } else {
            switch (snapNote.media_type) {
                case 1:

                    // Uses the thumbnail only when it is non-empty and contains "http"; otherwise
                    // the full path is requested again as the placeholder. Example: thumbnail ""
                    // gives placeholder = path.
                    String placeHolderPath = !TextUtils.isEmpty(snapNote.thumbnail) && snapNote.thumbnail.contains("http") ?
                            snapNote.thumbnail : snapNote.path;

                    progressBar1.setVisibility(View.VISIBLE);
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext.getApplicationContext()).load(placeHolderPath);

                    // DiskCacheStrategy.ALL keeps both the source and the decoded image on disk.
                    // The listener hides the spinner on success and on failure, and returning
                    // false lets Glide still set the result or error image itself.
                    Glide.with(mContext.getApplicationContext()).load(snapNote.path).apply(new RequestOptions().fitCenter().dontAnimate().
                            diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            progressBar1.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            progressBar1.setVisibility(View.GONE);
                            return false;
                        }
                    }).thumbnail(thumbnailRequest).into(preview);

                    break;
                case 3:
                    preview.setZoomable(false);
                    // putting a play video icon
                    indicate.setImageResource(R.drawable.ic_play_button);

                    indicateLay.setVisibility(View.VISIBLE);
                    // The remote video frame is taken at 500 microseconds, with animation
                    // disabled.
                    RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mContext.getApplicationContext()).asBitmap().load(snapNote.path).apply(new RequestOptions().frame(500).dontAnimate().fitCenter());

                    // When a thumbnail URL exists it is loaded as the preview shown until the
                    // frame is ready.
                    if (!TextUtils.isEmpty(snapNote.thumbnail)) {
                        RequestBuilder<Bitmap> bitmapRequestBuilder1 = Glide.with(mContext.getApplicationContext()).asBitmap().load(snapNote.thumbnail);
                        bitmapRequestBuilder.thumbnail(bitmapRequestBuilder1);
                    }
                    bitmapRequestBuilder.into(preview);
                    setOnClickListener(preview, snapNote);

                    break;
                default:
                    preview.setZoomable(false);
                    indicate.setImageResource(R.drawable.ic_mic_popup);
                    indicateLay.setVisibility(View.VISIBLE);
                    preview.setImageResource(android.R.color.transparent);
                    setOnClickListener(preview, snapNote);
            }

        }
        // The page must be attached to the container before it is returned; destroyItem later
        // removes this same view.
        container.addView(itemView);
        return itemView;
    }


    /**
     * Installs an OnSwipeTouchListener that replaces the preview's existing touch listener, so
     * only confirmed taps reach the handler below.
     */
    private void setOnClickListener(PhotoView preview, SnapNote snapNote) {

        preview.setOnTouchListener(new OnSwipeTouchListener(preview.getContext(), true) {
            @Override
            public void onTapConfirmed() {

                // Focus in touch mode is switched off during the tap and switched back on 100 ms
                // later, after the action has started.
                preview.setFocusableInTouchMode(false);
                // Type 3 plays snapNote.path in PlayerActivity. Type 4 requires the view's context
                // to be a SnapNotePreview, or the cast throws. Any other type does nothing on tap.
                if (snapNote.media_type == 3) {
                    // playing a video
                    PlayerActivity.playVideo(mContext, snapNote.path, "", false, 14, null);
                } else if (snapNote.media_type == 4) {
                    // opening a page
                    ((SnapNotePreview) preview.getContext()).openPage(snapNote);

                }
                preview.postDelayed(
                        () -> preview.setFocusableInTouchMode(true),
                        100);

            }
        });
    }

    private void tapPhoto() {

        // Debounce: taps less than 300 ms apart are dropped. Example: a tap at t=1000 and another
        // at t=1200 differ by 200, so the second one returns early.
        if (Math.abs(mTimeStamp - System.currentTimeMillis()) < 300)
            return;

        mTimeStamp = System.currentTimeMillis();

        // Nothing happens unless the adapter was created with a SnapNotePreview context. In that
        // case isHideViews decides whether this tap hides the views or shows them.
        if (mContext instanceof SnapNotePreview) {

            if (!((SnapNotePreview) mContext).isHideViews) {
                ((SnapNotePreview) mContext).hideViews();
            } else {
                ((SnapNotePreview) mContext).showViews();
            }
        }
    }

    public void stop() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            mVideoView = null;

        }

        if (flVideo != null) {
            flVideo.setVisibility(View.GONE);
            flVideo = null;
        }
    }

}
