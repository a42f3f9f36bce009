/*
 * Records one time-limited video and hands it back to the caller as the activity result. setGUI
 * wires the views and puts a CameraView in video mode, reading the time limit from the launching
 * intent. The capture button switches between captureVideo and stopping capture, and while
 * recording a runnable reposts itself every half second to advance a progress bar and a
 * remaining-time label. When the camera delivers the file, onVideoTaken stops that runnable, and
 * useMedia sets RESULT_OK with the file's URI and MIME type and finishes. The camera is started in
 * onResume, stopped in onPause and released in onDestroy.
 */
package com.zalriren.snaphomework.challenge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.CameraLogger;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.camera.CaptureInterface;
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

public class ChallengeCameraActivity extends BaseActivity implements CaptureInterface, View.OnClickListener {

    private boolean mIsErrorThrow = false;

    private CameraView camera;

    protected AppCompatImageButton ivCapture;
    protected AppCompatImageButton ivFacing;
    protected AppCompatImageButton ivFlash;
    protected Handler mPositionHandler;
    /**
     * True from captureVideo until onVideoTaken; blocks back navigation and the facing, flash and
     * back buttons, and keeps the updater reposting.
     */
    private boolean mIsRecording;
    /**
     * Blocks back navigation and button clicks while set; cleared in onPictureTaken.
     */
    private boolean mCapturingImage;

    protected SnapTextView startTime;
    /**
     * Set by captureVideo to one second after the real start, and reset to 0 when the video
     * arrives.
     */
    private long mStartTime = 0;
    /**
     * Recording limit in milliseconds, also used as the progress bar maximum and as the base of
     * the countdown label.
     */
    private long duration = 0;
    private ProgressBar progress;
    private SnapTextView hint;
    private AppCompatImageView schlArraow;

    /**
     * Runs on mPositionHandler every 500 ms while mIsRecording is true, and stops reposting once
     * the flag is false. Elapsed time is the absolute distance from mStartTime, so it also counts
     * up from zero during the first second, while mStartTime is still ahead.
     */
    private final Runnable mPositionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mIsRecording) {
                long currentTime = System.currentTimeMillis();
                SnapLog.print("progress=====" + Integer.parseInt(getProgressString(Math.abs(currentTime - mStartTime))));

                // Progress moves in whole-second steps: 12345 ms elapsed formats to "12", is
                // parsed back to 12 and is scaled to 12000 against a maximum equal to duration.
                progress.setProgress(Integer.parseInt(getProgressString(Math.abs(currentTime - mStartTime))) * 1000);
                startTime.setText("  - " + getDurationString(Math.abs(currentTime - mStartTime)));
                if (mPositionHandler != null) {
                    mPositionHandler.postDelayed(this, 500);
                }

            }
        }
    };

    /**
     * start video recording.
     */
    private void captureVideo() {

        // Nothing happens unless the camera is in a video session.
        if (camera.getSessionType() != SessionType.VIDEO) {
            return;
        }

        // Switches the screen to recording mode: shows the progress bar and timer, and hides the
        // hint, arrow, facing, flash and back controls.
        progress.setVisibility(View.VISIBLE);
        schlArraow.setVisibility(View.GONE);
        hint.setVisibility(View.GONE);
        RelativeLayout view = findViewById(R.id.relativeLayout);
        view.setBackgroundColor(Color.TRANSPARENT);
        startTime.setVisibility(View.VISIBLE);
        ivFacing.setVisibility(View.GONE);
        ivFlash.setVisibility(View.GONE);
        findViewById(R.id.leftIcon).setVisibility(View.GONE);
        startTime.setVisibility(View.VISIBLE);

        // onVideoTaken sets the handler to null, so each recording creates a fresh one on the
        // calling thread's looper.
        if (mPositionHandler == null) {
            mPositionHandler = new Handler();
        }
        // With a 90000 ms limit, the first tick at 500 ms sees a difference of -500, takes it as
        // 500 elapsed and shows 01:29; at 1000 ms the difference is 0 and the label shows 01:30.
        mStartTime = System.currentTimeMillis() + 1000;
        mPositionHandler.postDelayed(mPositionUpdater, 500);
        ivFlash.setAlpha(0.3f);
        ivFacing.setAlpha(0.3f);
        // The flag makes the capture button's next tap stop recording and keeps the updater
        // reposting.
        mIsRecording = true;
        ivCapture.setImageResource(R.drawable.ic_record_active);
        // Output goes to a new .mp4 temp file, and the finished file comes back through
        // onVideoTaken.
        camera.startCapturingVideo(getOutputMediaFile());

    }

    @Override
    public void toggleFlashMode() {

    }

    /**
     * Launch type comes from the "Type" extra and is 0 when the extra is absent.
     */
    @Override
    public int getActivityType() {
        return getIntent().getIntExtra("Type", 0);
    }

    /**
     * Formats whole elapsed seconds with at least two digits, for example 12345 ms gives "12" and
     * 125000 ms gives "125"; the updater parses the result back to an int.
     */
    public static String getProgressString(long mills) {
        return String.format(Locale.ENGLISH, "%02d", TimeUnit.MILLISECONDS.toSeconds(mills));
    }

    private boolean hasCameraSwtichEnabled() {
        return getIntent().getBooleanExtra("HAS_CAMERA_SWITCH", false);
    }

    private boolean onlyVideo() {
        return getIntent().getBooleanExtra("ONLY_VIDEO", false);
    }

    /**
     * After a one-second delay on the main looper, moves the arrow 50 px up and back, reversing
     * without end; onCreate calls this only when no duration extra was passed.
     */
    private void setAnim() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animation = ObjectAnimator.ofFloat(schlArraow, "translationY", -50f);
                animation.setDuration(500);
                animation.setRepeatMode(ValueAnimator.REVERSE);
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.start();

            }
        }, 1000);

    }

    /**
     * Assigns every view field, so it must run before any other use of them; onCreate calls it
     * right after setContentView.
     */
    private void setGUI() {

        hint = findViewById(R.id.hint);
        schlArraow = findViewById(R.id.schlArraow);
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


        camera.setSessionType(SessionType.VIDEO);

        // The default limit is 90 s. A "duration" extra overrides it, with 60 s used only if the
        // extra exists but is not a long, and the value is narrowed to int for the camera and the
        // progress bar.
        duration = 90000L;
        progress.setMax((int) 90000L);
        if (getIntent().hasExtra("duration")) {
            duration = (int) getIntent().getLongExtra("duration", 60000L);
            camera.setVideoMaxDuration((int) duration);
            SnapLog.print("duration=========" + duration);
            progress.setMax((int) duration);
        } else {
            camera.setVideoMaxDuration((int) duration);
        }

        // The first tap starts recording. A tap during recording disables the button so stop is
        // requested once, and the file then arrives in onVideoTaken.
        ivCapture.setOnClickListener(view -> {
            if (!mIsRecording) {
                captureVideo();
            } else {
                view.setClickable(false);
                ivCapture.setImageResource(R.drawable.ic_record_inactive);
                camera.stopCapturingVideo();
            }
        });

        // Stays unclickable until onCameraOpened, so no capture is attempted before the camera is
        // ready.
        ivCapture.setClickable(false);
        camera.addCameraListener(new CameraListener() {

            @Override
            public void onCameraOpened(CameraOptions options) {
                ivCapture.setClickable(true);
            }

            // Writes the JPEG to a new temp image file. Only if the write succeeds, the file is
            // returned at once when AUTO_SUBMIT is set, or is passed to addMedia otherwise.
            @Override
            public void onPictureTaken(byte[] jpeg) {
                mCapturingImage = false;
                ivCapture.setAlpha(1f);
                ivCapture.setClickable(true);
                SnapLog.print(camera.getPictureSize().toString());
                File outputPictureFile = getOutputPictureFile();
                if (jpeg != null && ImageWriter.writeToFile(jpeg, outputPictureFile)) {
                    if (autoSubmit()) {
                        useMedia(Uri.fromFile(outputPictureFile).toString());
                    } else {
                        addMedia(Uri.fromFile(outputPictureFile).toString(), 1, 0, "jpg", true);
                    }
                }
            }

            // Stops and drops the updater, clears the recording state and restores the dimmed
            // buttons, then returns the file as the result, which finishes the activity.
            @Override
            public void onVideoTaken(File video) {

                if (mPositionHandler != null) {
                    mPositionHandler.removeCallbacks(mPositionUpdater);
                    mPositionHandler = null;
                }
                mStartTime = 0;

                mIsRecording = false;
                ivFlash.setAlpha(1f);
                ivFacing.setAlpha(1f);
                useMedia(Uri.fromFile(video).toString());

            }
        });
        setupFlash();
    }

    /**
     * Remaining time as mm:ss, taken from duration minus elapsed: a 90000 ms limit with 15000 ms
     * elapsed leaves 75000 ms, or 75 s, shown as "01:15".
     */
    public String getDurationString(long elapsedMillis) {
        long durationMillis = (duration - elapsedMillis);
        return String.format(Locale.ENGLISH, "%02d:%02d", (((durationMillis) / 1000) / 60), (((durationMillis) / 1000) % 60));
    }

    @NonNull
    protected final File getOutputMediaFile() {
        // Videos added from notes go to the notes storage location and all others to the video
        // recording location, both as VID_ .mp4 temp files.
        return ImageUtils.makeTempFile(this, getIntent().hasExtra("isNotesAddVideo") ? StorageLoaction.SnapHW_Notes : StorageLoaction.SnapHW_Video_Recording, "VID_", ".mp4");
    }

    @NonNull
    protected final File getOutputPictureFile() {
        return ImageUtils.makeTempFile(this, StorageLoaction.SnapHW_Capture_Images, "IMG_", ".jpg");
    }

    /**
     * Shows the icon that matches the camera's current flash mode; called after setup and after
     * each flash change.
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

    @Override
    public ArrayList<SnapNote> getSnapNotes() {
        return null;
    }

    /**
     * Read from the AUTO_SUBMIT extra; in onPictureTaken it decides whether a photo is returned at
     * once.
     */
    @Override
    public boolean autoSubmit() {
        return getIntent().getBooleanExtra("AUTO_SUBMIT", false);
    }

    @Override
    public void addMedia(String path, int mediaType, int length, String extension, boolean isFromOnBoarding) {

    }

    @Override
    public void addMedia(ArrayList<MediaFileInfo> mFiles) {

    }

    @Override
    public boolean isAddMorePage() {
        return getIntent().getBooleanExtra("ADD_MORE", false);
    }

    /**
     * Back is ignored while a photo or video is in progress so the capture is not abandoned;
     * otherwise the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (mCapturingImage || mIsRecording) {
            return;
        }

        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored while recording or capturing. Otherwise the view is disabled for 100
        // ms so a quick double tap cannot fire twice.
        if (!mIsErrorThrow && !mIsRecording && !mCapturingImage) {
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
                    // icon.
                    switch (camera.getFlash()) {
                        case AUTO:
                            camera.setFlash(Flash.ON);
                            break;
                        case ON:
                            camera.setFlash(Flash.OFF);
                            break;
                        case OFF:
                            camera.setFlash(Flash.AUTO);
                            break;
                    }
                    setupFlash();
                    break;
                case R.id.leftIcon:
                    onBackPressed();
                    break;
            }
        }

    }

    private void toggleCamera() {
        // toggleFacing returns the new facing, and the icon is set to match it.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is enabled on the window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_camera_challenge);
        if (ServerConfig.Companion.getIS_TESTING() || ServerConfig.Companion.getIS_INTERNAL()) {
            // camera library setup for testing and internal builds
            CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        }
        // setGUI assigns schlArraow and hint, so it has to come before both branches below.
        setGUI();
        // Without a duration extra, the hint and animated arrow stay visible; with one, they are
        // hidden and the overlay background is cleared.
        if (!getIntent().hasExtra("duration")) {
            setAnim();
        } else {
            schlArraow.setVisibility(View.GONE);
            hint.setVisibility(View.GONE);
            RelativeLayout view = findViewById(R.id.relativeLayout);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera after the activity is torn down; onPause only stops it.
        camera.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the camera only if every requested permission was granted and it is not already
        // running; an empty result array counts as granted.
        boolean valid = true;
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (valid && !camera.isStarted()) {
            camera.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with camera.stop in onPause, so the preview restarts each time the activity
        // returns to the foreground.
        camera.start();
    }

    /**
     * A null URL is ignored and the activity stays open. Otherwise the launching intent is
     * returned with the file's URI and a MIME type chosen by session type: image/jpeg for picture
     * sessions and video/mp4 for all others.
     */
    @Override
    public void useMedia(String url) {
        if (url != null) {
            setResult(RESULT_OK, getIntent().setDataAndType(Uri.parse(url), camera.getSessionType()
                    == SessionType.PICTURE ? "image/jpeg" : "video/mp4"));
            finish();
        }

    }
}
