/*
 * Runs a video-only recording screen on a CameraView, with the session fixed to video and capped
 * at 30 seconds; the capture button starts or stops recording. Starting a recording hides the
 * facing, flash, back and header controls, starts a once-per-second ticker that fills a progress
 * bar and timer, and starts a sliding hint-text cycle that ends by collapsing the hint panel with
 * a circular reveal. When the camera delivers the file, the ticker is cancelled and the file URI
 * is returned as the activity result. The camera is started on resume, stopped on pause and
 * destroyed with the activity.
 */
package com.zalriren.snaphomework.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.imageresizer_utils.ImageWriter;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CeleberityCameraActivity extends BaseActivity implements CaptureInterface, View.OnClickListener {
    private FrameLayout flHint;
    protected AppCompatImageButton ivFacing;
    protected AppCompatImageButton ivFlash;
    protected AppCompatImageButton ivCapture;
    private CameraView camera;
    private ProgressBar progress;
    /**
     * Created lazily on the first recording and set back to null when the video arrives, which
     * also stops mPositionUpdater from rescheduling itself.
     */
    protected Handler mPositionHandler;
    /**
     * True once collapseAnimation has hidden the hint panel; the close button uses it to choose
     * between expand and collapse, and repeatAnimation ends the hint cycle when it is set.
     */
    private boolean isClosed;
    private AppCompatImageView ivClose;
    protected SnapTextView headertext;
    protected SnapTextView hint;
    protected SnapTextView startTime;
    /**
     * Counts hint slides: it starts at 1, repeatAnimation increments it after each slide and
     * collapses the panel when it reaches 3, and collapseAnimation resets it to 0.
     */
    int animCount = 1;
    /**
     * Either this or mIsRecording blocks back presses and the facing and flash buttons while a
     * capture is in progress.
     */
    private boolean mCapturingImage;
    private boolean mIsRecording;
    /**
     * Wall-clock time in ms that the timer counts from; it is set one second ahead of the
     * recording start, matching the ticker's first one-second delay.
     */
    private long mStartTime = 0;
    /**
     * When true, onClick ignores every button except the close toggle.
     */
    private boolean mIsErrorThrow = false;

    private boolean hasCameraSwtichEnabled() {
        return getIntent().getBooleanExtra("HAS_CAMERA_SWITCH", false);
    }

    private boolean onlyVideo() {
        return getIntent().getBooleanExtra("ONLY_VIDEO", false);
    }

    /**
     * Starts the camera only if every result is granted; an empty result array leaves valid true,
     * so the camera is started then too, and the isStarted check avoids starting a camera that is
     * already running.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean valid = true;
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (valid && !camera.isStarted()) {
            camera.start();
        }
    }

    @Override
    public void addMedia(String imagePath, int materialType, int actualType, String extension, boolean fromGallery) {

    }

    @Override
    public boolean autoSubmit() {
        return getIntent().getBooleanExtra("AUTO_SUBMIT", false);
    }

    /**
     * Launch type from the Type extra, 0 when absent; type 14 changes what a back press reports.
     */
    @Override
    public int getActivityType() {
        return getIntent().getIntExtra("Type", 0);
    }

    @NonNull
    protected final File getOutputMediaFile() {
        // Any isNotesAddVideo extra, whatever its value, sends the recording to the notes
        // location; otherwise it goes to the video recording location, in both cases as a VID_
        // temp file ending in .mp4.
        return ImageUtils.makeTempFile(this, getIntent().hasExtra("isNotesAddVideo") ? StorageLoaction.SnapHW_Notes : StorageLoaction.SnapHW_Video_Recording, "VID_", ".mp4");
    }

    @NonNull
    protected final File getOutputPictureFile() {
        return ImageUtils.makeTempFile(this, StorageLoaction.SnapHW_Capture_Images, "IMG_", ".jpg");
    }


    @Override
    public boolean isAddMorePage() {
        return getIntent().getBooleanExtra("ADD_MORE", false);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a picture or video is being captured.
        if (mCapturingImage || mIsRecording) {
            return;
        }
        // For type 14 the caller gets RESULT_CANCELED plus whatever getSnapNotes returns, under
        // the SNAP_NOTES key; other types go straight to the default back behaviour.
        if (getActivityType() == 14) {
            Intent intent = new Intent();
            intent.putExtra(CameraIntentKey.SNAP_NOTES, getSnapNotes());
            setResult(RESULT_CANCELED, intent);
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The close toggle is handled before the guards below, so the hint panel can be expanded
        // or collapsed even while recording, when every other button is ignored.
        if (v.getId() == R.id.ivClose) {
            if (isClosed) {
                expandAnimation();
            } else {
                collapseAnimation();
            }
        }
        if (mIsErrorThrow) {
            return;
        }
        if (mIsRecording || mCapturingImage) {
            return;
        }
        // Disables the tapped view for 100 ms to swallow rapid repeat taps.
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 100);
        switch (v.getId()) {
            case R.id.ivFacing:

                toggleCamera();
                break;
            case R.id.ivFlash:
                // Cycles the flash from AUTO to ON to OFF and back to AUTO, then refreshes the
                // icon to match; any other mode is left unchanged.
                final Flash flash = camera.getFlash();
                switch (flash) {
                    case AUTO:
                        camera.setFlash(Flash.ON);
                        break;
                    case ON:
                        camera.setFlash(Flash.OFF);
                        break;
                    case OFF:
                        camera.setFlash(Flash.AUTO);
                        break;
                    default:
                        break;
                }
                setupFlash();
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_camera_celebrity);
        // Verbose camera logging is turned on only in testing or internal server configurations.
        if (ServerConfig.Companion.getIS_TESTING() || ServerConfig.Companion.getIS_INTERNAL())
            CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // Needs the layout set above, since it looks up every view by id.
        setGUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera view once the activity is gone.
        camera.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped here and started again in onResume, so the camera runs only while the activity
        // is in the foreground.
        camera.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera.start();
    }

    @Override
    public void useMedia(String mPath) {
        // A null path is ignored and the activity stays open; otherwise the launching intent
        // itself is returned with the path as data and a MIME type picked from the session,
        // image/jpeg for pictures and video/mp4 otherwise.
        if (mPath != null) {
            setResult(RESULT_OK, getIntent().setDataAndType(Uri.parse(mPath), camera.getSessionType() == SessionType.PICTURE ? "image/jpeg" : "video/mp4"));
            finish();
        }
    }

    /**
     * Called when a slide-in finishes. It stops the cycle if the panel is closed; otherwise it
     * bumps animCount and, while the count stays below 3, waits 4 s, swaps the hint text and
     * slides again. From a fresh start, 1 becomes 2, the achievements text is shown and another
     * slide runs; the next time 2 becomes 3 and the panel collapses.
     */
    private void repeatAnimation() {
        if (isClosed) {
            hint.clearAnimation();
            return;
        }
        animCount++;
        if (animCount < 3) {

            hint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SnapLog.print("animCount========" + animCount);
                    // The text is chosen from animCount when the runnable fires, not when it was
                    // posted, so a collapse in between, which sets the count to 0, selects the
                    // last text.
                    if (animCount == 2) {
                        hint.setText(getString(R.string.tell_us_something_your_achievements));
                    } else if (animCount == 3) {
                        hint.setText(getString(R.string.tell_us_about_your_college_degree_or_teaching_exeperience));
                    } else {
                        hint.setText(getString(R.string.what_make_you_awesome));
                    }
                    startAnimTranslation();
                }
            }, 4000);
        } else {
            collapseAnimation();
        }
    }

    /**
     * Resets animCount first, even if the activity is ending; the destroyed or finishing check
     * matters because this can run from animation callbacks queued before the activity began to
     * finish.
     */
    private void collapseAnimation() {
        animCount = 0;
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The reveal centre sits at the right edge, one view-height above the top; for a 300 by
        // 100 view that is (300, -100) with a radius of about 316.
        int cx = flHint.getWidth();
        int cy = -flHint.getHeight();

        // radius that covers the whole hint view
        float finalRadius = (float) Math.hypot(cx, cy);

        flHint.setVisibility(View.VISIBLE);
        // shrink the clipping circle down to zero
        Animator anim =
                ViewAnimationUtils.createCircularReveal(flHint, cx, cy, finalRadius, 0);
        anim.setDuration(800);
        // The panel is marked closed, its icon switched and the view removed from layout only when
        // the shrink ends, so isClosed stays false during the 800 ms animation.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isClosed = true;
                ivClose.setImageDrawable(ContextCompat.getDrawable(CeleberityCameraActivity.this, R.drawable.ic_clap_red));
                flHint.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    /**
     * Mirrors collapseAnimation from the same centre, growing the clip from zero; it has no
     * destroyed check and does not restart the hint text cycle.
     */
    private void expandAnimation() {
        int cx = flHint.getWidth();
        int cy = -flHint.getHeight();

        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(cx, cy);

        flHint.setVisibility(View.VISIBLE);
        // create the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(flHint, cx, cy, 0, finalRadius);
        anim.setDuration(800);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isClosed = false;
                ivClose.setImageDrawable(ContextCompat.getDrawable(CeleberityCameraActivity.this, R.drawable.ic_icon_cross));
                flHint.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    /**
     * Binds views and listeners, then fixes the camera to video with a 30,000 ms limit.
     */
    private void setGUI() {
        headertext = findViewById(R.id.headertext);
        hint = findViewById(R.id.hint);
        ivClose = findViewById(R.id.ivClose);
        flHint = findViewById(R.id.flHint);
        camera = findViewById(R.id.camera);
        ivCapture = findViewById(R.id.ivCapture);
        ivFacing = findViewById(R.id.ivFacing);
        ivFlash = findViewById(R.id.ivFlash);
        startTime = findViewById(R.id.startTime);
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        ivFacing.setOnClickListener(this);
        ivFlash.setOnClickListener(this);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        ivClose.setOnClickListener(this);

        camera.setSessionType(SessionType.VIDEO);
        camera.setVideoMaxDuration(30000);
        // The capture button toggles. While recording it disables itself, shows the inactive icon
        // and asks the camera to stop, and the file arrives later in onVideoTaken; otherwise it
        // starts a recording.
        ivCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsRecording) {
                    view.setClickable(false);
                    ivCapture.setImageResource(R.drawable.ic_record_inactive);
                    camera.stopCapturingVideo();
                } else {
                    captureVideo();
                }
            }
        });
        // Kept unclickable until onCameraOpened, so no recording starts before the camera is
        // ready.
        ivCapture.setClickable(false);
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                ivCapture.setClickable(true);
            }

            @Override
            public void onPictureTaken(byte[] jpeg) {
                mCapturingImage = false;
                ivCapture.setAlpha(1.0f);
                ivCapture.setClickable(true);
                SnapLog.print(camera.getPictureSize().toString());
                File file = getOutputPictureFile();
                // A null picture or a failed write drops the capture without notice; the button
                // has already been re-enabled above.
                if (jpeg == null || !ImageWriter.writeToFile(jpeg, file))
                    return;

                // With AUTO_SUBMIT the picture is returned and the activity closes; otherwise it
                // goes to addMedia, which does nothing in this class.
                if (autoSubmit()) {
                    useMedia(Uri.fromFile(file).toString());
                } else {
                    addMedia(Uri.fromFile(file).toString(), 1, 0, "jpg", true);
                }
            }

            @Override
            public void onVideoTaken(File video) {

                // Stops the per-second ticker and drops the handler so a pending run cannot
                // reschedule itself.
                if (mPositionHandler != null) {
                    mPositionHandler.removeCallbacks(mPositionUpdater);
                    mPositionHandler = null;
                }

                mStartTime = 0;
                mIsRecording = false;
                ivFlash.setAlpha(1.0f);
                ivFacing.setAlpha(1.0f);
                // Returns the recording; with the video session, useMedia labels it video/mp4.
                useMedia(Uri.fromFile(video).toString());
            }

        });
        setupFlash();

    }

    /**
     * Syncs the flash icon with the camera's current mode; modes other than AUTO, ON and OFF leave
     * the icon as it is.
     */
    private void setupFlash() {
        switch (camera.getFlash()) {
            case AUTO:
                ivFlash.setImageResource(R.drawable.flash_auto);
                break;
            case ON:
                ivFlash.setImageResource(R.drawable.flash_on);
                break;
            case OFF:
                ivFlash.setImageResource(R.drawable.flash_off);
                break;
        }

    }

    /**
     * After a 4 s pause, slides the hint left by the panel width in 500 ms, jumps it to the right
     * edge, slides it back to 0 in another 500 ms, then hands control to repeatAnimation, so one
     * slide takes about 5 s.
     */
    private void startAnimTranslation() {
        hint.postDelayed(new Runnable() {
            @Override
            public void run() {

                SnapLog.print(flHint.getWidth() + " width");
                hint.animate().translationX(-flHint.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hint.setTranslationX(flHint.getWidth());
                        hint.clearAnimation();
                        hint.animate().translationX(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                repeatAnimation();
                            }
                        }).start();

                    }
                }).start();

            }
        }, 4000);
    }

    /**
     * Shows the close button and hint and starts the first slide; it is called only from
     * captureVideo.
     */
    private void startHintAnimation() {
        ivClose.setVisibility(View.VISIBLE);
        hint.setVisibility(View.VISIBLE);
        startAnimTranslation();


    }

    /**
     * Does nothing unless the session is video.
     */
    private void captureVideo() {
        if (camera.getSessionType() != SessionType.VIDEO) {
            return;
        }

        // Switches the screen to recording mode: shows the progress bar, timer and hint panel,
        // makes the background transparent and hides the facing, flash, back and header controls.
        progress.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        flHint.setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.relativeLayout)).setBackgroundColor(Color.TRANSPARENT);
        startTime.setVisibility(View.VISIBLE);
        ivFacing.setVisibility(View.GONE);
        ivFlash.setVisibility(View.GONE);
        findViewById(R.id.leftIcon).setVisibility(View.GONE);
        headertext.setVisibility(View.GONE);
        startHintAnimation();
        startTime.setVisibility(View.VISIBLE);
        if (mPositionHandler == null) {
            mPositionHandler = new Handler();
        }
        // The ticker's first run comes 1000 ms later, when elapsed time is about 0, so the timer
        // starts at 00:00.
        mStartTime = System.currentTimeMillis() + 1000;
        mPositionHandler.postDelayed(mPositionUpdater, 1000);
        ivFlash.setAlpha(0.3f);
        ivFacing.setAlpha(0.3f);
        // Marked as recording before the camera starts, so onClick and back presses are already
        // blocked while the capture begins.
        mIsRecording = true;
        ivCapture.setImageResource(R.drawable.ic_record_active);
        camera.startCapturingVideo(getOutputMediaFile());
    }

    /**
     * toggleFacing returns the new facing, and the icon is switched to match it.
     */
    private void toggleCamera() {
        switch (camera.toggleFacing()) {
            case BACK:
                ivFacing.setImageResource(R.drawable.camera_back);
                break;

            case FRONT:
                ivFacing.setImageResource(R.drawable.camera_front);
                break;
        }

    }

    @Override
    public ArrayList<SnapNote> getSnapNotes() {
        return null;
    }

    @Override
    public void addMedia(ArrayList<MediaFileInfo> data) {

    }


    @Override
    public void toggleFlashMode() {

    }

    /**
     * Stops for good once mIsRecording is false, and reschedules itself every 1000 ms only while
     * mPositionHandler is set.
     */
    private final Runnable mPositionUpdater = new Runnable() {
        @Override
        public void run() {

            if (!mIsRecording) {
                return;
            }

            // Elapsed time is taken as an absolute value because mStartTime is one second ahead of
            // the start, so an early tick could come out negative. Three seconds after recording
            // began, elapsed is about 2000 ms, the progress string is 02 and the bar gets 2 * 1000
            // = 2000.
            long position = System.currentTimeMillis();
            progress.setProgress(Integer.parseInt(getProgressString(Math.abs(position - mStartTime))) * 1000);
            startTime.setText(getDurationString(Math.abs(position - mStartTime)));
            if (mPositionHandler != null) {
                mPositionHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Formats two zero-padded fields, whole minutes and then whole seconds of the entire span;
     * 12,500 ms gives 00:12.
     */
    public static String getDurationString(long milliseconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds));
    }

    /**
     * Whole seconds of the span, padded to at least two digits, so 2000 ms gives 02;
     * mPositionUpdater parses this back to an int.
     */
    public static String getProgressString(long milliseconds) {
        return String.format(Locale.ENGLISH, "%02d",
                TimeUnit.MILLISECONDS.toSeconds(milliseconds));
    }
}
