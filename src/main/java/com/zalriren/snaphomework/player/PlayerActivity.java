/*
 * Plays one video from a remote URL, a video-hosting page link or a local file or content URI in a
 * full-screen ExoPlayer view. onCreate checks the "path" extra and builds a MediaSource, either at
 * once or later through getVimeoUrl. The lifecycle callbacks create the player in initializePlayer
 * and free it in releasePlayer, and the API level decides whether that happens in onStart/onStop
 * or onResume/onPause. Play position, window, auto-play flag and track-selector parameters live in
 * fields that survive each player instance and are written to saved instance state. For activity
 * logs of type 14 or 18 the header offers clap, comment and share controls, and the end of a
 * type-14 video opens a sharing dialog. The static playVideo helpers build the launching intent.
 */
package com.zalriren.snaphomework.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.admissionno.DisclaimerDialogFragment;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.workshop.WorkShopSharingDialog;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.share.ShareUtils;
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog;
import com.zalriren.snaphomework.utils.ContentSharing;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.UIUtil;

import java.io.File;

import vimeo.VimeoCallback;
import vimeo.VimeoClient;
import vimeo.VimeoIdParser;
import vimeo.VimeoResponse;

/**
 * Acting as the controller visibility listener lets the header, shadow and back button hide and
 * show together with the playback controls.
 */
public class PlayerActivity extends BaseActivity implements StyledPlayerView.ControllerVisibilityListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    public static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    public static final String KEY_WINDOW = "window";
    public static final String KEY_POSITION = "position";
    public static final String KEY_AUTO_PLAY = "auto_play";
    private StyledPlayerView playerView;
    private ExoPlayer player;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * The three start fields carry playback state from one player instance to the next;
     * clearStartPosition resets them so the next player starts from the default position with
     * auto-play on.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    private String path;
    private View shadow;
    private RelativeLayout rlHeader;
    private ActivityLog activityLog;
    private ImageView ivBack, ivClap;
    private SnapTextView tvClap;
    /**
     * isAction is set by a clap tap so onBackPressed returns the updated log; isEndedVideo is set
     * when a type-14 video ends so the next release clears the position and the next start stays
     * paused.
     */
    private boolean isAction = false, isEndedVideo = false;
    /**
     * Short share link cached after the first successful request, so later shares skip the network
     * call.
     */
    private String shareUrl;
    private WorkShopSharingDialog sharingDialog;
    DisclaimerDialogFragment disclaimerDialogFragment;
    private int activityType;
    private ImageView exo_expand;
    private ImageView exo_shrink;
    /**
     * Falls back to "aws" when the intent has no "source_type" extra, which happens with the
     * shorter playVideo overloads.
     */
    private String sourceType;
    /**
     * True only between onResume and onPause; the async video lookup checks it before starting the
     * player itself.
     */
    private boolean isVisible = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        activityType = getIntent().getIntExtra("type", 0);
        sourceType = getIntent().hasExtra("source_type")?getIntent().getStringExtra("source_type"):"aws";
        setContentView(R.layout.player_activity);

        path = getIntent().getStringExtra("path");

        // Paths shorter than 5 characters are rejected. Returning here leaves mediaSource null,
        // and initializePlayer checks that first, so no player is built.
        if (TextUtils.isEmpty(path) || path.length() < 5) {
            showToast(R.string.file_does_not_exist);
            onBackPressed();
            return;
        }
        // The lowercase prefix test accepts both http and https. A hosted-video link only gets its
        // MediaSource after getVimeoUrl resolves a direct file URL.
        if (path.toLowerCase().startsWith("http")) {
            if (sourceType.equalsIgnoreCase("vimeo") || isVimeo(path)) {
                getVimeoUrl();
            } else {
                mediaSource = buildMediaSource(mActivity, Uri.parse(path));
            }
        } else {
            // Content URIs are parsed as they are, while plain file paths are wrapped with
            // Uri.fromFile so they carry a file scheme.
            if (!ScopedStorageUtilsKt.localFileExist(path, getContentResolver())) {
                showToast(R.string.file_does_not_exist);
                onBackPressed();
                return;
            }
            mediaSource = buildMediaSource(mActivity, ScopedStorageUtilsKt.hasLocalContentUri(path) ? Uri.parse(path) : Uri.fromFile(new File(path)));
        }


        rlHeader = findViewById(R.id.rlHeader);
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider(this));
        playerView.requestFocus();
        SnapTextView tvComment = findViewById(R.id.tvComment);
        tvClap = findViewById(R.id.tvClap);
        ivClap = findViewById(R.id.ivClap);
        // The expand and shrink buttons sit inside the player view's controller layout, so they
        // are looked up through playerView; expand shows first because the activity starts in
        // portrait.
        exo_expand = playerView.findViewById(R.id.exo_expand);
        exo_shrink = playerView.findViewById(R.id.exo_shrink);
        exo_expand.setVisibility(View.VISIBLE);

        // Restores saved state. A failed read falls back to default parameters and a cleared start
        // position. A missing parameters bundle leaves the field null, and initializePlayer then
        // builds defaults.
        if (savedInstanceState != null) {
            try {
                Bundle parameters = savedInstanceState.getBundle(KEY_TRACK_SELECTOR_PARAMETERS);
                trackSelectorParameters = parameters != null ? DefaultTrackSelector.Parameters.CREATOR.fromBundle(parameters) : null;
                startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
                startWindow = savedInstanceState.getInt(KEY_WINDOW);
                startPosition = savedInstanceState.getLong(KEY_POSITION);
            } catch (Exception e) {
                trackSelectorParameters = new DefaultTrackSelector.Parameters.Builder(this).build();
                clearStartPosition();
            }
        } else {
            trackSelectorParameters = new DefaultTrackSelector.Parameters.Builder(this).build();
            clearStartPosition();
        }
        shadow = findViewById(R.id.shadow);

        ivBack = findViewById(R.id.ivBack);
        // The back button dims and disables itself first, so a second tap cannot run onBackPressed
        // twice.
        ivBack.setOnClickListener(v -> {
            v.setAlpha(.4f);
            v.setClickable(false);
            onBackPressed();
        });

        // The tag button shows only when a "tags" extra exists; playVideo leaves it out for empty
        // tags or the literal text "null".
        if (getIntent().hasExtra("tags")) {
            View tagImageView = findViewById(R.id.ivTag);
            tagImageView.setVisibility(View.VISIBLE);
            tagImageView.setOnClickListener(v -> {
                v.setAlpha(.4f);
                v.animate().alpha(1).setDuration(150).start();
                new ShowDialog(mActivity).showNotesPageTags(v, getIntent().getStringExtra("tags"), false, null);
            });
        }

        // Social controls need type 14 or 18, a remote path and a passed activity log. Type 18
        // hides the comment button, though its listener is still attached.
        if ((activityType == 14 || activityType == 18) && path.startsWith("http") && getIntent().hasExtra("activity_log")) {
            activityLog = getIntent().getParcelableExtra("activity_log");
            SnapActivityAdapter.Companion.setCommentCount(tvComment, activityLog);
            clap();
            ImageView ivUser = findViewById(R.id.ivUser);
            ImageUtils.loadAvatar(ivUser, activityLog.teacher_avatar);
            if (activityType == 18) {
                findViewById(R.id.ivComment).setVisibility(View.GONE);
            }
            findViewById(R.id.ivComment).setOnClickListener(v -> {
                v.setClickable(false);
                v.setAlpha(.4f);
                v.animate().setDuration(200).alpha(1).start();
                // Turns clicks back on 200 ms later, so a fast double tap cannot open two comment
                // dialogs.
                v.postDelayed(() -> v.setClickable(true), 200);
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    CommentDialog.showCommentDialog(getSupportFragmentManager(), activityLog);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                }
            });

            ivClap.setOnClickListener(v -> {
                // Marks that the log may have changed, so onBackPressed returns it to the caller.
                isAction = true;
                ApiRequest.updateLikeBookmark(PlayerActivity.this, ivClap, activityLog, userInfo, false, false, HomeScreen.Companion.getParentStudentId(userInfo),HomeScreen.Companion.getStudentName(userInfo));
            });

            ivUser.setOnClickListener(v -> MyClapProfileActivity.clapProfileActivity(this, v, activityLog.user_id, false, false));
        }
        ImageView shareIcon = findViewById(R.id.ivShare);


        // The header share button uses the activity's own progress bar; the end-of-video dialog
        // passes its own bar to shareNotes instead.
        shareIcon.setOnClickListener(v -> shareNotes(v, findViewById(R.id.progressBar)));
        shareIcon.postDelayed(() -> UIUtil.applyShareflipAnimation(shareIcon), 100);

        // Expand and shrink disable themselves until onConfigurationChanged turns them back on
        // through changeExpandShrinkButtonVisibility.
        exo_expand.setOnClickListener(v -> {
            v.setClickable(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        });

        exo_shrink.setOnClickListener(v -> {
            v.setClickable(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        SnapLog.print(getIntent().hasExtra("source_type")+"");
        SnapLog.print(getIntent().getStringExtra("source_type")+"");
    }

    /**
     * Sources with an http or https scheme read through the shared disk cache: 300 * 1024 * 1024 =
     * 314,572,800 bytes in total and 52,428,800-byte cache files. Any other scheme, including a
     * null one, uses an uncached DefaultDataSourceFactory.
     */
    public static MediaSource buildMediaSource(Context context, Uri uri) {

        if(uri.getScheme()!=null && uri.getScheme().contains("http")){
            MediaItem mediaItem = MediaItem.fromUri(uri);
            return new ProgressiveMediaSource.Factory(new CacheDataSourceFactory(context, 300 * 1024 * 1024, 50 * 1024 * 1024)).createMediaSource(mediaItem);
        }

        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Study Player"), defaultBandwidthMeter);

        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Enters picture-in-picture on API 26 and up. Both parts of the ratio are width/3, so a
     * 1080-pixel-wide screen gives 360/360, which is a 1:1 window.
     */
    @TargetApi(Build.VERSION_CODES.O)
    void minimize() {
        PictureInPictureParams.Builder mPictureInPictureParamsBuilder = PictureInPictureHelper.createBuilder();
        Rational aspectRatio = new Rational(getResources().getDisplayMetrics().widthPixels / 3, getResources().getDisplayMetrics().widthPixels / 3);
        mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio).build();
        enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
    }

    /**
     * Shows the loader, asks the client for the file map of this path, then picks a direct URL.
     * Both callbacks switch to the UI thread before touching views. When the request fails or
     * finds nothing, the page for the parsed ID is opened in another app and this activity closes.
     */
    private void getVimeoUrl() {
        ProgressBar mLoader = findViewById(R.id.mLoader);
        mLoader.setVisibility(View.VISIBLE);
        VimeoClient.getInstance().fetchFiles(path, null, new VimeoCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                runOnUiThread(() -> {
                    ShareUtils.openWith(mActivity,"https://web.video-portal.example/recordings/" + new VimeoIdParser(path).getId());
                    onBackPressed();
                });
            }

            @Override
            public void onSuccess(VimeoResponse videoResponse) {
                // Picks the first quality present in this order: 540p, 480p, 720p, 1080p, 360p,
                // 240p, 4k, 2k. Medium sizes come before the largest ones.
                String url = videoResponse.getFiles().get("540p");
                if (url == null) {
                    url = videoResponse.getFiles().get("480p");
                }
                if (url == null) {
                    url = videoResponse.getFiles().get("720p");
                }
                if (url == null) {
                    url = videoResponse.getFiles().get("1080p");
                }
                if (url == null) {
                    url = videoResponse.getFiles().get("360p");
                }
                if (url == null) {
                    url = videoResponse.getFiles().get("240p");
                }
                if (url == null) {
                    url = videoResponse.getFiles().get("4k");
                }
                if (url == null) {
                    url = videoResponse.getFiles().get("2k");
                }
                if (url != null) {
                    final String finalUrl = url;
                    runOnUiThread(() -> {
                        // The activity may have finished while the request was running, so the
                        // source is built only if it is still alive.
                        if (!isFinishing() && !isDestroyed()) {
                            mLoader.setVisibility(View.GONE);
                            mediaSource = buildMediaSource(mActivity, Uri.parse(finalUrl));
                            // When not visible, onResume creates the player later, because player
                            // is still null at that point.
                            if (isVisible) {
                                initializePlayer(false);
                            }
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        ShareUtils.openWith(mActivity,"https://web.video-portal.example/recordings/" + new VimeoIdParser(path).getId());
                        onBackPressed();
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player is released before finish, and a result carrying the log is set only when a
        // clap changed it.
        releasePlayer();
        if (isAction && activityLog != null) {
            setResult(RESULT_OK, new Intent().putExtra("activity_log", activityLog));
        }
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = newConfig.orientation;
        // Portrait shows the expand button and fits the video to the width; landscape shows shrink
        // and fits it to the height.
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            changeExpandShrinkButtonVisibility(true);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeExpandShrinkButtonVisibility(false);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets key events first, so its controller can handle media and D-pad keys
        // before the activity does.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player lives from onStart to onStop, so it keeps playing while visible
        // in multi-window; on API 23 and below it lives from onResume to onPause.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        // The null check also covers the later start case, for example when the disclaimer or the
        // URL lookup held back creation in onStart.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    /**
     * The live position and track parameters are copied out before release. After a finished video
     * they are cleared, so the next player starts from the beginning.
     */
    private void releasePlayer() {
        if (player != null) {
            updateStartPosition();
            updateTrackSelectorParameters();
            if (isEndedVideo) {
                clearStartPosition();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing until mediaSource exists. The disclaimer gate applies when the call is not
     * already accepted, "Has_Disclaimer" is true, the type is 14 and getDisclaimerDialogCount() is
     * above -1. Accepting removes the extra, so later lifecycle calls skip the gate, and then
     * starts the player with true.
     */
    private void initializePlayer(boolean disclaimerAccepted) {
        if (mediaSource == null) {
            return;
        }
        if (!disclaimerAccepted && getIntent().getBooleanExtra("Has_Disclaimer", false) && activityType == 14 && userInfo.getDisclaimerDialogCount() > -1) {
            playerView.postDelayed(() -> {
                // onStart and onResume can both reach this gate, so any dialog already shown is
                // dismissed before a new one opens, keeping dialogs from stacking.
                if (disclaimerDialogFragment != null) {
                    disclaimerDialogFragment.dismissAllowingStateLoss();
                }
                disclaimerDialogFragment = DisclaimerDialogFragment.newInstance();
                disclaimerDialogFragment.show(getSupportFragmentManager(), DisclaimerDialogFragment.class.getName());
                disclaimerDialogFragment.setOnButtonClickListener(view -> {
                    getIntent().removeExtra("Has_Disclaimer");
                    initializePlayer(true);
                });
            }, 400);
            return;
        }

        // A player is built only once per instance; later calls reuse it but still seek and
        // prepare again.
        if (player == null) {
            if (trackSelectorParameters == null) {
                trackSelectorParameters = new DefaultTrackSelector.Parameters.Builder(this).build();
            }
            trackSelector = new DefaultTrackSelector(mActivity);
            trackSelector.setParameters(trackSelectorParameters);

            player = new ExoPlayer.Builder(mActivity).setTrackSelector(trackSelector).build();
            player.setMediaSource(mediaSource);
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(startAutoPlay);
            player.addAnalyticsListener(new EventLogger());
            playerView.setPlayer(player);
            playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING);
        }

        // A cleared position holds C.INDEX_UNSET, so no seek happens and playback starts at the
        // default position.
        if (startWindow != C.INDEX_UNSET) {
            player.seekTo(startWindow, startPosition);
        }
        // After a finished video the new player stays paused, even though clearStartPosition set
        // auto-play to true; the flag is reset here so this happens only once.
        if (isEndedVideo) {
            player.setPlayWhenReady(false);
        }
        isEndedVideo = false;
        player.prepare();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Refreshes the fields from the live player first, so the saved values match the current
        // playback instead of the last release.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters.toBundle());
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denied permission ends the activity.
        if (grantResults.length == 0) {
            // empty grantResults indicates a cancelled request.
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer(false);
        } else {
            showToast(R.string.storage_permission_denied);
            finish();
        }
    }

    // StyledPlayerView.ControllerVisibilityListener implementation

    @Override
    public void onVisibilityChanged(int visibility) {
        // The header and shadow follow the controller only for a remote type-14 log whose status
        // is 1; the back button always follows it.
        if (activityType == 14 && path.startsWith("http") && activityLog != null && activityLog.status == 1) {
            rlHeader.setVisibility(visibility);
            shadow.setVisibility(visibility);
        }
        ivBack.setVisibility(visibility);
    }

    // Private methods.

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            // Reads the selector's current parameters so changes made during playback carry over
            // to the next player.
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // Clamped at 0 so a negative content position never becomes the saved start.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    private void clearStartPosition() {
        // C.TIME_UNSET together with C.INDEX_UNSET tells initializePlayer to skip the seek.
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void clap() {
        // Shows the log's total_likes and picks the active heart only when isLike is 1.
        SnapActivityAdapter.Companion.setClapCount(tvClap, activityLog.total_likes);
        ivClap.setBackgroundResource(activityLog.isLike == 1 ? R.drawable.heart_active_circle : R.drawable.heart_inactive_gray_circle);
    }

    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Checks the log's own activity_type, not the intent's type. It closes any earlier
            // sharing dialog, marks the video finished and opens a new dialog.
            if (playbackState == Player.STATE_ENDED &&
                    activityLog != null && activityLog.activity_type == 14) {
                if (sharingDialog != null) {
                    dismiss();
                }

                isEndedVideo = true;
                clearStartPosition();
                sharingDialog = new WorkShopSharingDialog();
                sharingDialog.show(getSupportFragmentManager(), WorkShopSharingDialog.class.getName());
                // The close button only disables itself; any other button in the dialog shares
                // through shareNotes with the dialog's progress bar.
                sharingDialog.setCickListener(view -> {
                    view.setClickable(false);
                    if (view.getId() != R.id.ivClose) {
                        shareNotes(view, sharingDialog.getProgressBar());
                    }
                });
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // A position jump while an error is pending is recorded, so a restart can resume from
            // it.
            if (player != null && player.getPlayerError() != null) {
                updateStartPosition();
            }
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            // Falling behind the live window restarts from the default position on the existing
            // player; any other error keeps the last position.
            if (isBehindLiveWindow(e)) {
                clearStartPosition();
                initializePlayer(false);
            } else {
                updateStartPosition();
            }
        }
    }

    private void dismiss() {
        if (sharingDialog != null) {
            sharingDialog.dismiss();
            sharingDialog = null;
        }
    }

    /**
     * True means portrait: expand shows and is clickable again. False means landscape: shrink
     * shows and is clickable again.
     */
    private void changeExpandShrinkButtonVisibility(boolean isExpanded) {
        if (isExpanded) {
            exo_expand.setClickable(true);
            exo_expand.setVisibility(View.VISIBLE);
            exo_shrink.setVisibility(View.GONE);
        } else {
            exo_shrink.setClickable(true);
            exo_shrink.setVisibility(View.VISIBLE);
            exo_expand.setVisibility(View.GONE);
        }
    }

    /**
     * The target package depends on which button was tapped and is empty for all others; the email
     * button passes false as the last sharing argument. A cached link longer than 5 characters is
     * reused at once and events are paused for 3 seconds. Otherwise a short link is requested for
     * the sharing base URL plus id and title, for example id 42 titled "Leaf Art" gives
     * ".../42/Leaf-Art".
     */
    private void shareNotes(View view, ProgressBar progressBar) {
        StringBuilder packageName = new StringBuilder();
        if (view.getId() == R.id.ivWhatsApp) {
            packageName.append("com.whatsapp");
        } else if (view.getId() == R.id.ivFacebook) {
            packageName.append("com.facebook.katana");
        }
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.length() > 5) {
            disableEvents();
            view.setClickable(false);
            tvClap.postDelayed(() -> {
                enableEvents();
                view.setClickable(true);
            }, 3000);
            dismiss();
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, packageName.toString(), view.getId() != R.id.ivEmail);
        } else {
            ApiRequest.createShortUrl(PlayerActivity.this, ServerConfig.Companion.getWL_SHARING_URL() + activityLog.id + "/" + activityLog.title.replaceAll(" ", "-"), view, progressBar, (isSuccess, message) -> {
                // The returned message is stored as shareUrl, so the next share takes the cached
                // branch.
                shareUrl = message;
                dismiss();
                ContentSharing.shareActivity(this, activityLog, userInfo, message, packageName.toString(), view.getId() != R.id.ivEmail);
            });
        }
    }

    /**
     * A video that belongs to no log, such as an attachment: it plays as type 1.
     */
    public static void playVideo(Context context, String filePath, String tags, boolean hasDisclaimer) {
        // Sends no source type, so the activity falls back to "aws".
        playVideo(context, filePath, tags, hasDisclaimer, 1, null);
    }

    /**
     * Type 14 is launched for a result with Notes_Preview, so the caller receives the log returned
     * by onBackPressed; that path requires context to be a BaseActivity, and every path casts it
     * to Activity for the transition.
     */
    public static void playVideo(Context context, String filePath, String tags, boolean hasDisclaimer, int type, ActivityLog activityLog) {
        Intent mIntent = new Intent(context, PlayerActivity.class);
        mIntent.putExtra("path", filePath);
        if (!TextUtils.isEmpty(tags) && !tags.equalsIgnoreCase("null")) {
            mIntent.putExtra("tags", tags);
        }
        mIntent.putExtra("type", type);
        if (activityLog != null) {
            mIntent.putExtra("activity_log", activityLog);
        }
        mIntent.putExtra("Has_Disclaimer", hasDisclaimer);
        if (type == 14) {
            ((BaseActivity) context).launchActivityForResult(mIntent, Notes_Preview);
        } else {
            context.startActivity(mIntent);
        }
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Same as the overload above, but also passes the source type, which lets a non-matching URL
     * still take the hosted-video lookup path.
     */
    public static void playVideo(Context context, String filePath, String tags, String sourceType, boolean hasDisclaimer, int type, ActivityLog activityLog) {
        Intent mIntent = new Intent(context, PlayerActivity.class);
        mIntent.putExtra("path", filePath);
        if (!TextUtils.isEmpty(tags) && !tags.equalsIgnoreCase("null")) {
            mIntent.putExtra("tags", tags);
        }
        mIntent.putExtra("type", type);
        if (activityLog != null) {
            mIntent.putExtra("activity_log", activityLog);
        }
        mIntent.putExtra("source_type", sourceType);
        mIntent.putExtra("Has_Disclaimer", hasDisclaimer);
        if (type == 14) {
            ((BaseActivity) context).launchActivityForResult(mIntent, Notes_Preview);
        } else {
            context.startActivity(mIntent);
        }
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Each createDataSource call wraps the HTTP-capable upstream in a CacheDataSource over one
     * static SimpleCache in the app cache directory "sw_videos". A SimpleCache directory may only
     * be opened by one instance at a time, so the cache is created once and shared by every
     * factory.
     */
    static class CacheDataSourceFactory implements DataSource.Factory {
        private final DefaultDataSourceFactory defaultDatasourceFactory;
        private final long maxFileSize, maxCacheSize;
        private static SimpleCache simpleCache = null;
        private final Context context;

        CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
            super();
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            // Network requests identify themselves with a user agent built from the app name
            // string.
            HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)));
            defaultDatasourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter, httpDataSourceFactory);
        }

        @Override
        public DataSource createDataSource() {
            // A new evictor is made on each call, but only the one passed when the static cache is
            // first created ever takes effect.
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
            File file = new File(context.getCacheDir(), "sw_videos");
            if (simpleCache == null) {
                simpleCache = new SimpleCache(file, evictor, new ExoDatabaseProvider(context));
            }
            // Cached bytes are read through FileDataSource and new bytes are written in fragments
            // of maxFileSize. FLAG_BLOCK_ON_CACHE waits for a locked cache span instead of
            // bypassing it, and FLAG_IGNORE_CACHE_ON_ERROR falls back to the network after a cache
            // read error.
            return new CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(), new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize), CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
        }

    }

    /**
     * Looks for a BehindLiveWindowException anywhere in the cause chain, but only when the error
     * code is 0.
     */
    public static boolean isBehindLiveWindow(PlaybackException e) {
        if (e.errorCode != 0) {
            return false;
        }
        Throwable cause = e.getCause();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    public static boolean isVimeo(String path) {
        // A case-insensitive substring test; path must not be null.
        return path.toLowerCase().contains("vimeo.com/");
    }
}
