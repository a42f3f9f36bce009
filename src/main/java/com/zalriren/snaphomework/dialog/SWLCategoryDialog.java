/*
 * Shows a full-screen picker in which each category is a page in a vertical pager with a looping
 * video preview, and records the category the user taps before closing. Categories live in a
 * static list shared by all instances. When that list is empty, onViewCreated fetches the
 * categories through ApiRequest and fills it, then builds the adapter, which copies them into the
 * instance list the pages read. Each page change updates the label and icon, rebuilds the single
 * ExoPlayer for the new page and replays the tap hint animation. The player is released on pause,
 * dismiss and view destruction, and on dismiss the registered DismissListener is called so the
 * host can read getSelectedCategory.
 */
package com.zalriren.snaphomework.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapVerticalViewPager;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.Category;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.utils.OnSwipeTouchListener;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SWLCategoryDialog extends DialogFragment {

    private DismissListener dismissListener;
    private SnapTextView tvCategory, tvTapToSelect,tvSourceYoutube;
    private ImageView ivIcon, ivTick;
    /**
     * Per-instance copy of the shared category list; the adapter's pages and getItem index into
     * it, so its order is the page order.
     */
    private ArrayList<Category> mCategories = new ArrayList<>();
    /**
     * Null until setPagerAdapter runs, which the YouTube link handler checks before reading the
     * current item.
     */
    private CategoryPagerAdapter mPagerAdapter;
    private SnapVerticalViewPager mViewPager;
    /**
     * Main-looper handler that initExoPlayer posts player creation on.
     */
    private Handler mHandler;
    /**
     * The one live player; null when none exists, which releasePlayer relies on.
     */
    private SimpleExoPlayer player;
    private SnapTextView tvNextCategory;
    private View tView;
    /** The category the user tapped, kept for the dismiss listener; null when closed without one. */
    private Category mSelectedCategory;

    /**
     * Shared by every instance of the dialog and fetched from the network only while empty, so
     * later openings skip the request.
     */
    private static ArrayList<Category> mCategoryData = new ArrayList<>();

    /**
     * Returns the shared list itself, so callers see and can change the same data every instance
     * reads.
     */
    public static ArrayList<Category> getCategory() {
        return mCategoryData;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built with the app's main theme style; title, window animation and background are set in
        // onCreateView.
        return new Dialog(getActivity(), R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestFeature has to run before the dialog's content view is set, which
            // DialogFragment does after onCreateView returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(dialog1 -> releasePlayer());
        }
        return inflater.inflate(R.layout.dialog_select_swl_category, container, false);
    }

    @Override
    public void onDestroyView() {
        // Frees the player before the views it renders into are torn down.
        releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after the close button, a tap selection or a load error dismisses the picker; the
        // player is freed before the host is told.
        super.onDismiss(dialog);
        releasePlayer();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }
    @Override
    public void onPause() {
        // Stops and frees the video whenever the fragment pauses.
        super.onPause();
        releasePlayer();
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The close button fades and stops taking clicks so a second tap cannot dismiss again;
            // no category is stored, so getSelectedCategory stays null.
            view.findViewById(R.id.ivClose).setOnClickListener(v -> {
                v.setAlpha(0.5f);
                v.setClickable(false);
                dismissAllowingStateLoss();
            });
            mHandler = new Handler(Looper.getMainLooper());
            tvTapToSelect = view.findViewById(R.id.tvTapToSelect);
            tvCategory = view.findViewById(R.id.tvCategory);
            ivIcon = view.findViewById(R.id.ivIcon);
            tView = view.findViewById(R.id.tView);
            ivTick = view.findViewById(R.id.ivTick);
            tvNextCategory = view.findViewById(R.id.tvNextCategory);
            mViewPager = view.findViewById(R.id.mViewPager);
            // Keeps up to six pages on each side of the current one attached, so the tag lookup in
            // onPageSelected can find the selected page's view.
            mViewPager.setOffscreenPageLimit(6);
            tvSourceYoutube = view.findViewById(R.id.tvSourceYoutube);
            tvSourceYoutube.setOnClickListener(v->{
                // Blocks repeat taps for 150 ms.
                v.setClickable(false);
                v.postDelayed(() -> v.setClickable(true),150);
                if (mPagerAdapter == null) return;
                String youtubeUrl = mPagerAdapter.getItem(mViewPager.getCurrentItem()).youtube_url;
                // Skips blank links and the literal text "null", which org.json's getString yields
                // for a JSON null.
                if(!TextUtils.isEmpty(youtubeUrl)&&!youtubeUrl.equalsIgnoreCase("null")) {
                    // The intent is limited to the YouTube app package; if no activity resolves
                    // it, an app-not-found dialog is shown.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl)).setPackage("com.google.android.youtube");
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        new ShowDialog(getContext()).disPlayDialog(R.string.application_not_found, false, false);
                    }
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    SnapLog.print("onPageSelected:" + mViewPager.getCurrentItem());
                    // Re-enables the next button that its own click handler disabled, and hides it
                    // on the last page: with 5 categories, position 4 equals getCount() - 1, so it
                    // is hidden.
                    tvNextCategory.setClickable(true);
                    tvNextCategory.setVisibility(position == mPagerAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
                    setCategory(mPagerAdapter.getItem(position));
                    // instantiateItem tags each page with its Integer position, so this finds the
                    // selected page's view; if that view is not attached, initExoPlayer does
                    // nothing.
                    initExoPlayer(mViewPager.findViewWithTag(position));
                    startTapAnimation();
                }
            });
            mViewPager.setOnTouchListener(new OnSwipeTouchListener(getContext(), true) {
                @Override
                public void onTapConfirmed() {
                    try {
                        // Ignores taps until at least one category is loaded; the tick, the 0.85
                        // overlay and the disabled YouTube link mark the choice while the delayed
                        // dismissal below waits.
                        if (mCategories.size() >= 1) {
                            mViewPager.setFocusableInTouchMode(false);
                            tvTapToSelect.setVisibility(View.GONE);
                            tvSourceYoutube.setClickable(false);
                            tView.setAlpha(0.85f);
                            ivTick.setVisibility(View.VISIBLE);
                            // The category is read at tap time, so a later page change does not
                            // alter the choice.
                            Category mCategory = mPagerAdapter.getItem(mViewPager.getCurrentItem());
                            // The 1 s delay lets the tick and dimmed overlay show before the
                            // dialog closes with the category selected.
                            mViewPager.postDelayed(() -> {
                                // Stores the choice and dismisses only if the fragment is still
                                // attached to an activity.
                                if (getActivity() != null && mCategory != null) {
                                    mSelectedCategory = mCategory;
                                    dismissAllowingStateLoss();
                                }
                            }, 1000);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            tvNextCategory.setOnClickListener(v -> {
                // Stays disabled until onPageSelected fires for the new page, so rapid taps
                // advance one page at a time.
                v.setClickable(false);
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            });

            // Cached path: the 300 ms delay gives the pager time to add its page views after the
            // adapter is set, since getChildAt(0) returns null while it has no children.
            if (mCategoryData.size() > 0) {
                setPagerAdapter();
                mViewPager.postDelayed(() -> {
                    initExoPlayer(mViewPager.getChildAt(0));
                    startTapAnimation();
                }, 300);

            } else {
                // Network path: host events are disabled, the overlay darkened to 0.85 and a
                // progress bar shown until the request calls back; the host activity is cast to
                // HomeScreen.
                ProgressBar bar = view.findViewById(R.id.mBar);
                ((HomeScreen)getActivity()).disableEvents();
                tView.setAlpha(0.85f);
                bar.setVisibility(View.VISIBLE);
                ApiRequest.getCategories(getActivity(), (status, data) -> {
                    // The callback can arrive after the fragment detached; then nothing is
                    // touched.
                    if(getActivity()==null)return;
                    ((HomeScreen) getActivity()).enableEvents();
                    bar.setVisibility(View.GONE);
                    // Lightens the overlay to 0.4 whether or not the request succeeded.
                    tView.setAlpha(0.4f);
                    if (status) {
                        try {
                            JSONObject jSONObject = new JSONObject(data);
                            // Only an error_code of 200 in the body counts as success; each entry
                            // of result becomes a Category appended to the shared list, so later
                            // dialogs reuse it.
                            if (jSONObject.getInt("error_code") == 200) {
                                JSONArray mArray = jSONObject.getJSONArray("result");
                                for (int i = 0; i < mArray.length(); i++) {
                                    JSONObject mObject = mArray.getJSONObject(i);
                                    mCategoryData.add(new Category(mObject.getInt("id"),
                                            mObject.getString("icon"),
                                            mObject.getString("name"),
                                            mObject.getString("video_thumb"),
                                            mObject.getString("video_url"),
                                            mObject.getString("youtube_url")));
                                }
                                setPagerAdapter();
                                initExoPlayer(mViewPager.getChildAt(0));
                                startTapAnimation();
                                // Success returns here; a failed request, a non-200 code or a JSON
                                // error all fall through to the error dialog below.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Closing the error dialog also closes this picker, which has nothing to show.
                    new ShowDialog(getContext()).disPlayDialog(R.string.category_list_not_found, false, false)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dismissAllowingStateLoss();
                                }
                            });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the current player with a new one bound to the given page's player view and
     * thumbnail. The media URL comes from the pager's current item, not from rootview, so rootview
     * must be that item's page. Creation is posted to the main handler and runs on a later pass of
     * the loop, after the old player has been released.
     */
    private void initExoPlayer(View rootview) {
        SnapLog.print("Pos:" + mViewPager.getCurrentItem());
        if (rootview == null) {
            return;
        }
        releasePlayer();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StyledPlayerView mPlayerView = rootview.findViewById(R.id.mPlayerView);
                ImageView ivThumb = rootview.findViewById(R.id.ivThumb);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(requireContext());
                player = new SimpleExoPlayer.Builder(requireContext()).setTrackSelector(trackSelector).build();
                // Starts playing as soon as media is ready and repeats indefinitely.
                player.setPlayWhenReady(true);
                mPlayerView.setPlayer(player);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        // The thumbnail covers the player except while playback is actually
                        // running: READY with play-when-ready hides it, while buffering, idle or
                        // ended show it again.
                        if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                            ivThumb.setVisibility(View.GONE);
                        } else {
                            ivThumb.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The two false flags keep position and state rather than resetting them; the seek
                // then starts playback at 100 ms in the current window.
                player.prepare(PlayerActivity.buildMediaSource(getContext(), Uri.parse(mPagerAdapter.getItem(mViewPager.getCurrentItem()).video)), false, false);
                player.seekTo(player.getCurrentWindowIndex(), 100);
            }
        });
    }

    /**
     * Nulling player makes later calls skip the release and lets initExoPlayer build a fresh one;
     * it runs on pause, dismiss, view destruction and before each new player.
     */
    private void releasePlayer() {
        tvTapToSelect.clearAnimation();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    private void setCategory(Category mCategory) {
        tvCategory.setText(mCategory.name);
        // With no icon the image is cleared so the previous category's icon does not stay on
        // screen.
        if (!TextUtils.isEmpty(mCategory.icon)) {
            Glide.with(ivIcon.getContext().getApplicationContext()).load(mCategory.icon).into(ivIcon);
        } else {
            ivIcon.setImageDrawable(null);
        }
    }

    /**
     * Reads item 0 to label the first page; it is called only after the shared list has been
     * filled from cache or the network.
     */
    private void setPagerAdapter() {
        mCategories.addAll(getCategory());
        mPagerAdapter = new CategoryPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        setCategory(mPagerAdapter.getItem(0));
    }

    /**
     * Builds one row per category, tagged with its position so page lookups by tag work, showing a
     * video-frame thumbnail until the player starts.
     */
    public class CategoryPagerAdapter extends PagerAdapter {
        /**
         * Source of the random page background colours, one draw per instantiated page.
         */
        private Random random;

        public CategoryPagerAdapter() {
            random = new Random();
        }

        public Category getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Category category = mCategories.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.mcategory_player_row, container, false);
            view.setTag(position);

            ImageView ivMatchedThumb = view.findViewById(R.id.ivThumb);
            ivMatchedThumb.setVisibility(View.VISIBLE);
            // Category id 3 gets a fit-center thumbnail, a fixed-width player resize mode and a
            // fixed background colour; every other page gets a random colour with red 20–249,
            // green 20–239 and blue 20–219, from nextInt(230) + 20, nextInt(220) + 20 and
            // nextInt(200) + 20.
            if (category.id == 3) {
                ivMatchedThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                StyledPlayerView playerView = view.findViewById(R.id.mPlayerView);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                view.setBackgroundColor(Color.parseColor("#2B6A89"));
            } else {
                view.setBackgroundColor(Color.rgb(random.nextInt(230) + 20, random.nextInt(220) + 20, random.nextInt(200) + 20));
            }
            // The thumbnail is a frame decoded from the video at 500 microseconds, sized to the
            // screen and disk-cached in full, with the category's thumb image shown as a
            // placeholder until that frame is ready.
            Glide.with(ivMatchedThumb.getContext().getApplicationContext()).asBitmap().load(category.video).apply(new RequestOptions()
                    .frame(500)
                    .fitCenter()
                    .override(container.getResources().getDisplayMetrics().widthPixels, container.getResources().getDisplayMetrics().heightPixels)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .thumbnail(Glide.with(ivMatchedThumb.getContext().getApplicationContext()).asBitmap().load(category.thumb))
                    .into(ivMatchedThumb);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity comparison matches it.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((FrameLayout) object);
        }
    }

    /**
     * Grows the tap hint from zero width and fades it from 0.3 to full opacity together, linearly
     * over 1000 ms; first load and each page change replay it.
     */
    private void startTapAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvTapToSelect, "scaleX", 0f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvTapToSelect, "alpha", 0.3f, 1f);
        AnimatorSet transition = new AnimatorSet();
        transition.setDuration(1000);
        transition.setInterpolator(new LinearInterpolator());
        transition.play(scaleX).with(alpha);
        transition.start();
    }

    /**
     * Carries no data; the listener reads getSelectedCategory after it fires.
     */
    public interface DismissListener {
        void dismiss();
    }

    /**
     * The listener is called from onDismiss after the player is released.
     */
    public void setOnDismissListener(DismissListener mDismissListener) {
        this.dismissListener = mDismissListener;
    }

    public Category getSelectedCategory() {
        return mSelectedCategory;
    }
}
