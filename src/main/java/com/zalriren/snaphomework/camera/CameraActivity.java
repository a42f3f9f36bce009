/*
 * Runs a camera screen that captures photos or videos, or hands off to the gallery, the Dropbox
 * and Google Drive pickers, a document picker and an audio recorder, then reports the outcome to
 * its caller through setResult. The launching Intent's extras decide the mode. With activity type
 * 14, captured and picked items build up in mSnapNotes, show in a horizontal list and come back
 * together. In other modes the first chosen item is usually returned at once. The flags
 * mIsRecording and mCapturingImage block clicks and back presses while the camera is busy. The
 * CameraView is started, stopped and destroyed from onResume, onPause and onDestroy.
 */
package com.zalriren.snaphomework.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.SizeSelectors;
import com.otaliastudios.cameraview.CameraLogger;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.audio_recorder.AudioRecorderActivity;
import com.zalriren.snaphomework.audio_recorder.model.AudioChannel;
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate;
import com.zalriren.snaphomework.audio_recorder.model.AudioSource;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.customviews.OverlayFrameLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dropbox.DropboxFileSelection;
import com.zalriren.snaphomework.galleryutils.FilePickerActivity;
import com.zalriren.snaphomework.galleryutils.GalleryActivity;
import com.zalriren.snaphomework.googledrive.DriveActivity;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.imageresizer_utils.ImageWriter;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.snapnotes.adapter.SnapNotesImageAdapter;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Most of the CaptureInterface overrides read their answers from the launching Intent, so the
 * caller configures this screen entirely through extras such as "Type", "AUTO_SUBMIT", "ADD_MORE",
 * "ONLY_VIDEO", "HAS_CAMERA_SWITCH", "comment", "chating" and "SnapSigned".
 */
public class CameraActivity extends BaseActivity implements CaptureInterface, View.OnClickListener {

    protected SnapTextView mVideoTxt, mAudiotext, mPhoto, sendText, tvRecordingTime;
    protected ImageButton ivCapture, ivFacing, ivFlash;
    protected ImageButton gallery, dropbox, googleDrive, mFilePicker;
    /**
     * Created when a recording starts and set back to null when it stops. mPositionUpdater only
     * reschedules itself while this is non-null, so nulling it ends the timer loop.
     */
    protected Handler mPositionHandler;
    private CameraView camera;
    /**
     * These request codes tell the results apart in onActivityResultCallback. DROPBOX_PICK is an
     * instance field but plays the same role.
     */
    private static final int REQUEST_SELECT_GDRIVE_FILE = 104;
    private static final int REQUEST_SELECT_LOCAL_FILE = 105;
    private static final int REQUEST_DOCUMENT_PICKER = 106;
    private static final int REQUEST_GALLERY = 108;
    private static final int REQUEST_RECORD_AUDIO = 201;
    private final int DROPBOX_PICK = 102;
    private FrameLayout flLoading;
    /**
     * Notes passed in by the caller, extended by captures and picks, and returned by
     * setNotesResult and onBackPressed. It stays null when the SNAP_NOTES extra is absent, which
     * is why readers go through getSnapNotes.
     */
    private ArrayList<SnapNote> mSnapNotes;
    private RecyclerView mRecyclerView;
    private SnapNotesImageAdapter mSnapNotesImageAdapter;
    private LinearLayout switchLay;
    /**
     * Wall-clock base for the recording timer. captureVideo sets it one second ahead, and
     * onVideoTaken resets it to 0.
     */
    private long mStartTime = 0;
    private OverlayFrameLayout overlayFrameLayout;
    private SnapTextView textHint;
    private FrameLayout flAnim;
    /**
     * mCapturingImage is true from capturePhoto until onPictureTaken. While it is true, onClick
     * and onBackPressed ignore input.
     */
    private boolean mIsErrorThrow = false, mCapturingImage;
    private boolean mIsRecording;
    /**
     * Path of the most recent photo written by onPictureTaken. onBackPressed deletes it outside
     * activity type 14, so an abandoned capture does not stay on disk.
     */
    private File imageSavePath = null;

    /**
     * Ticks once a second on the main-thread Handler to show the elapsed recording time. It stops
     * when mIsRecording turns false or when mPositionHandler is cleared.
     */
    private final Runnable mPositionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mIsRecording) {
                long timeRemain = System.currentTimeMillis();
                // abs keeps the value non-negative on the first tick, which can land a few
                // milliseconds before mStartTime because that base was pushed one second into the
                // future.
                tvRecordingTime.setText(String.format("%s", getDurationString(Math.abs(timeRemain - mStartTime))));
                if (mPositionHandler != null)
                    mPositionHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * MIME types offered by the system document picker in the normal case: PDF, plain text, RTF,
     * PowerPoint, Word and Excel in old and new formats, and MP3 audio.
     */
    private final String[] mimeTypes = new String[]{"application/pdf", "text/plain", "application/rtf",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "audio/mp3"};

    /**
     * A narrower set used when the caller passed "SnapSigned": only PDF, text, RTF and Word types.
     */
    private final String[] snapSignMimeTypes = new String[]{"application/pdf", "text/plain", "application/rtf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests hardware acceleration for the window, which the camera preview and the
        // circular-reveal animation draw through.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_camera);
        // The notes list must be read before setGUI, because setImageAdapter and setCameraOptions
        // call getSnapNotes and mSnapNotes.size().
        if (getIntent().hasExtra(CameraIntentKey.SNAP_NOTES)) {
            mSnapNotes = getIntent().getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);
        }
        // Verbose CameraView logging is switched on only in testing or internal server
        // configurations.
        if (ServerConfig.Companion.getIS_TESTING() || ServerConfig.Companion.getIS_INTERNAL()) {
            CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        }
        setGUI();
    }

    private void setGUI() {
        camera = findViewById(R.id.camera);
        // Picture size selection keeps sizes at least 1024 px wide whose area fits under the cap,
        // then picks the biggest one left.
        camera.setPictureSize(SizeSelectors.and(SizeSelectors.minWidth(1024), SizeSelectors.maxArea(1397760), SizeSelectors.biggest()));
        mRecyclerView = findViewById(R.id.mRecyclerView);
        setImageAdapter();
        flLoading = findViewById(R.id.flLoading);
        mVideoTxt = findViewById(R.id.videotext);
        mAudiotext = findViewById(R.id.audiotext);
        mPhoto = findViewById(R.id.photo);
        ivCapture = findViewById(R.id.ivCapture);
        ivFacing = findViewById(R.id.ivFacing);
        ivFlash = findViewById(R.id.ivFlash);
        sendText = findViewById(R.id.sendText);
        tvRecordingTime = findViewById(R.id.tvRecordingTime);
        switchLay = findViewById(R.id.switchLay);
        gallery = findViewById(R.id.gallery);
        dropbox = findViewById(R.id.dropbox);
        googleDrive = findViewById(R.id.googleDrive);
        mFilePicker = findViewById(R.id.mFilePicker);
        tvRecordingTime.setVisibility(View.GONE);
        textHint = findViewById(R.id.textHint);
        ivFacing.setOnClickListener(this);
        ivFlash.setOnClickListener(this);
        gallery.setOnClickListener(this);
        dropbox.setOnClickListener(this);
        googleDrive.setOnClickListener(this);
        mFilePicker.setOnClickListener(this);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        mVideoTxt.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mAudiotext.setOnClickListener(this);
        flAnim = findViewById(R.id.rippleLayout);
        // The help animation runs only outside activity type 14, only when not opened for a
        // comment or a chat, and only while this user's help-screen count is below 2.
        if (getActivityType() != 14 && !getIntent().hasExtra("comment") && !getIntent().hasExtra("chating")) {
            if (userInfo.getHelpScreenCount(userInfo.getUserID()) < 2) {
                flAnim.setVisibility(View.VISIBLE);
                flAnim.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself so the animation starts once. It waits for
                        // layout so that gallery.getLeft() and the view sizes used in
                        // startHelpAnim are real values rather than 0.
                        v.removeOnLayoutChangeListener(this);
                        startHelpAnim(userInfo);
                    }
                });
            }
        }

        overlayFrameLayout = findViewById(R.id.overlayFramelayout);
        overlayFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay dismisses the help early and still counts as a showing, so
                // after two dismissals or completions it no longer appears.
                userInfo.setHelpScreenCount(userInfo, userInfo.getHelpScreenCount(userInfo.getUserID()) + 1);
                overlayFrameLayout.cancel();
                overlayFrameLayout.setVisibility(View.GONE);
                flAnim.setVisibility(View.GONE);
            }
        });
        ivCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button serves both modes. In picture mode it takes a photo; in video mode it
                // toggles recording.
                if (camera.getSessionType() == SessionType.PICTURE) {
                    if (getActivityType() == 14) {
                        // In activity type 14 the video tab is dimmed and disabled once a photo is
                        // taken, so a note cannot mix photos with a video.
                        switchLay.setAlpha(0.3f);
                        mVideoTxt.setClickable(false);
                    }
                    capturePhoto();
                } else {
                    if (mIsRecording) {
                        // The button stays unclickable while the video is finalised. The timer is
                        // cancelled and the label reads "Processing..." until onVideoTaken hides
                        // it.
                        view.setClickable(false);
                        ivCapture.setImageResource(R.drawable.ic_record_inactive);
                        camera.stopCapturingVideo();
                        if (mPositionHandler != null) {
                            mPositionHandler.removeCallbacks(mPositionUpdater);
                            mPositionHandler = null;
                            tvRecordingTime.setText("Processing...");
                        }
                    } else {
                        captureVideo();
                    }
                }
            }
        });
        // Capture stays disabled until onCameraOpened, so no capture is requested before the
        // camera is ready.
        ivCapture.setClickable(false);
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                ivCapture.setClickable(true);
            }

            @Override
            public void onPictureTaken(byte[] jpeg) {
                // The flags and button are restored before the file is written, so a null jpeg or
                // a failed write leaves the screen usable but adds nothing.
                mCapturingImage = false;
                ivCapture.setAlpha(1);
                ivCapture.setClickable(true);
                imageSavePath = getOutputPictureFile();
                if (jpeg != null && ImageWriter.writeToFile(jpeg, imageSavePath)) {
                    // With AUTO_SUBMIT the file URI is returned to the caller at once. Otherwise
                    // it is added as media type 1 ("jpg") and marked as a capture, so addMedia may
                    // delete the raw file after resizing.
                    if (autoSubmit()) {
                        useMedia(Uri.fromFile(imageSavePath).toString());
                    } else {
                        addMedia(Uri.fromFile(imageSavePath).toString(), 1, 0, "jpg", true);
                    }
                }

            }

            @Override
            public void onVideoTaken(@NonNull File video) {
                SnapLog.print("onVideoTaken");
                tvRecordingTime.setVisibility(View.GONE);
                if (mPositionHandler != null) {
                    mPositionHandler.removeCallbacks(mPositionUpdater);
                    mPositionHandler = null;
                }
                mStartTime = 0;
                ivFlash.setAlpha(1f);
                ivFacing.setAlpha(1f);
                if (autoSubmit()) {
                    useMedia(Uri.fromFile(video).toString());
                } else {
                    addMedia(Uri.fromFile(video).toString(), 3, 0, "mp4", true);
                }
                // mIsRecording is cleared last; until then onClick and onBackPressed keep ignoring
                // input.
                mIsRecording = false;
            }

        });
        // ONLY_VIDEO forces video mode. Activity type 14 with no existing notes also starts in
        // video. Otherwise the session type is whatever the CameraView already has.
        if (onlyVideo())
            camera.setSessionType(SessionType.VIDEO);
        else if (getActivityType() == 14 && mSnapNotes.size() == 0)
            camera.setSessionType(SessionType.VIDEO);
        setCameraOptions();

        // A comment context hides the gallery and local file picker; a chat context hides the two
        // cloud pickers.
        if (getIntent().hasExtra("comment")) {
            gallery.setVisibility(View.GONE);
            mFilePicker.setVisibility(View.GONE);
        } else if (getIntent().hasExtra("chating")) {
            dropbox.setVisibility(View.GONE);
            googleDrive.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean autoSubmit() {
        return getIntent().getBooleanExtra("AUTO_SUBMIT", false);
    }

    @Override
    public boolean isAddMorePage() {
        return getIntent().getBooleanExtra("ADD_MORE", false);
    }

    @Override
    public int getActivityType() {
        return getIntent().getIntExtra("Type", 0);
    }

    private void capturePhoto() {
        if (camera.getSessionType() != SessionType.PICTURE)
            return;
        ivCapture.setAlpha(0.5f);
        mCapturingImage = true;
        ivCapture.setClickable(false);
        camera.capturePicture();
    }

    private void captureVideo() {
        if (camera.getSessionType() != SessionType.VIDEO)
            return;
        if (mPositionHandler == null)
            mPositionHandler = new Handler();
        // The base is set one second ahead because the first tick is posted 1000 ms later. That
        // tick then shows about 00:00, and a tick 3 s after start shows 00:02.
        mStartTime = System.currentTimeMillis() + 1000;
        sendText.setVisibility(View.GONE);
        tvRecordingTime.setVisibility(View.VISIBLE);
        tvRecordingTime.setText("00:00");
        mPositionHandler.postDelayed(mPositionUpdater, 1000);
        ivFlash.setAlpha(0.3f);
        ivFacing.setAlpha(0.3f);
        mIsRecording = true;
        ivCapture.setImageResource(R.drawable.ic_record_active);
        if (getActivityType() == 14) {
            // In activity type 14 recordings are capped at 90000 ms, which is 90 seconds.
            camera.setVideoMaxDuration(90000);
        }
        camera.startCapturingVideo(getOutputMediaFile());
    }

    @NonNull
    protected final File getOutputPictureFile() {
        // Activity type 14 photos go to the notes storage location; all other photos go to the
        // capture-images location.
        return ImageUtils.makeTempFile(CameraActivity.this, getActivityType() == 14 ? StorageLoaction.SnapHW_Notes : StorageLoaction.SnapHW_Capture_Images, "IMG_", ".jpg");
    }

    @NonNull
    protected final File getOutputMediaFile() {
        // Videos for activity type 14, or when the "isNotesAddVideo" extra is present, go to the
        // notes location; otherwise they go to the video-recording location.
        if (getActivityType() == 14 || getIntent().hasExtra("isNotesAddVideo")) {
            return ImageUtils.makeTempFile(CameraActivity.this, StorageLoaction.SnapHW_Notes, "VID_", ".mp4");
        } else {
            return ImageUtils.makeTempFile(CameraActivity.this, StorageLoaction.SnapHW_Video_Recording, "VID_", ".mp4");
        }
    }

    /**
     * The adapter is built on the list getSnapNotes returns at this moment. The RecyclerView stays
     * hidden until at least one note exists.
     */
    private void setImageAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mSnapNotesImageAdapter = new SnapNotesImageAdapter(getSnapNotes());
        mRecyclerView.setAdapter(mSnapNotesImageAdapter);
        mRecyclerView.setVisibility(getSnapNotes().size() <= 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Formats elapsed time as minutes and leftover seconds. For 125000 ms, minutes is 2 and
     * seconds is 125 - 120 = 5, giving "02:05". Minutes do not wrap at an hour, so 3725000 ms
     * gives "62:05".
     */
    public static String getDurationString(long milliseconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }

    private boolean hasCameraSwtichEnabled() {
        return getIntent().getBooleanExtra("HAS_CAMERA_SWITCH", false);
    }

    private boolean onlyVideo() {
        return getIntent().getBooleanExtra("ONLY_VIDEO", false);
    }

    /**
     * Redraws the controls for the current session type. It runs at setup, after every tab switch
     * and after the audio recorder asks for a mode. The blocks run in order, so later ones
     * override earlier switchLay visibility. ONLY_VIDEO hides it, but activity type 14 with no
     * notes shows it again.
     */
    private void setCameraOptions() {
        if (camera.getSessionType() == SessionType.PICTURE) {
            if (CreateActivity.isSHOW_TEXT_ONLY_VIEW && 14 != getActivityType()) {
                sendText.setVisibility(View.VISIBLE);
                sendText.setOnClickListener(this);
            }
            mPhoto.setTextColor(Color.WHITE);
            mPhoto.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.camera_selected_tab, 0, 0);
            mVideoTxt.setTextColor(ContextCompat.getColor(this, R.color.trans_white));
            mVideoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // In video mode the skip button also needs ONLY_VIDEO to be off, and it is hidden
            // explicitly here. Picture mode only ever shows it.
            if (CreateActivity.isSHOW_TEXT_ONLY_VIEW && 14 != getActivityType() && !onlyVideo()) {
                sendText.setVisibility(View.VISIBLE);
                sendText.setOnClickListener(this);
            } else {
                sendText.setVisibility(View.GONE);
            }
            mPhoto.setTextColor(ContextCompat.getColor(this, R.color.trans_white));
            mVideoTxt.setTextColor(Color.WHITE);
            mVideoTxt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.camera_selected_tab, 0, 0);
            mPhoto.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (hasCameraSwtichEnabled()) {
            // With the camera switch enabled, SnapSigned still hides the photo/video tabs and
            // changes the hint text.
            if (getIntent().hasExtra("SnapSigned")) {
                switchLay.setVisibility(View.INVISIBLE);
                textHint.setText(R.string.snapsign_attach_photo_from_camera);
            } else {
                switchLay.setVisibility(View.VISIBLE);
            }
        } else {
            switchLay.setVisibility(View.INVISIBLE);
        }

        // These pickers are made transparent and unclickable rather than GONE, so the layout keeps
        // their space.
        if (isAddMorePage() || getActivityType() == 14) {
            dropbox.setAlpha(0);
            googleDrive.setAlpha(0);
            mFilePicker.setAlpha(0);
            dropbox.setClickable(false);
            googleDrive.setClickable(false);
            mFilePicker.setClickable(false);

        }
        if (onlyVideo()) {
            switchLay.setVisibility(View.INVISIBLE);
            findViewById(R.id.localLay).setVisibility(View.INVISIBLE);
            findViewById(R.id.cloudLay).setVisibility(View.INVISIBLE);
        }

        if (getActivityType() == 14) {
            ImageView ivDone = findViewById(R.id.done);
            ivDone.setVisibility(View.VISIBLE);
            ivDone.setOnClickListener(this);
            // With no notes yet, the user may choose between photo and video tabs, but the audio
            // option is removed.
            if (mSnapNotes.size() == 0) {
                switchLay.setVisibility(View.VISIBLE);
                mAudiotext.setVisibility(View.GONE);

            }
            textHint.setText(R.string.snapnotes_attach_photo_from_camera);
            // The adapter is told this is not a video note only in picture mode. Video mode leaves
            // its setting as it is.
            if (camera.getSessionType() == SessionType.PICTURE) {
                mSnapNotesImageAdapter.setIsVideoNote(false);
            }
        }

        setupFlash();
    }

    private void setupFlash() {
        // Shows the icon for the current flash mode. Any mode other than AUTO, ON or OFF leaves
        // the icon unchanged.
        switch (camera.getFlash()) {
            case AUTO: {
                ivFlash.setImageResource(R.drawable.flash_auto);
                return;
            }
            case ON: {
                ivFlash.setImageResource(R.drawable.flash_on);
                return;
            }
            case OFF: {
                ivFlash.setImageResource(R.drawable.flash_off);
                return;
            }
        }
    }

    @Override
    public void toggleFlashMode() {

    }

    /**
     * Plays the help sequence in three chained steps. First a circular reveal on flAnim shrinks
     * toward the gallery button. Then the overlay fades in. Then the overlay's own animation runs.
     * Only when that finishes does the hint appear and the help count go up.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startHelpAnim(UserInfo userInfo) {
        overlayFrameLayout.setVisibility(View.VISIBLE);
        overlayFrameLayout.drawAnimation(size.getSize(70), getResources().getDisplayMetrics().heightPixels - size.getSize(260));
        int mEndRadius = getResources().getDimensionPixelSize(R.dimen.size_40);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The reveal starts at a radius of half the screen diagonal, which covers the whole screen
        // from the centre. On a 1080x1920 display that is hypot(540, 960), about 1101 px,
        // shrinking to the size_40 dimension.
        float mStartRadius = (float) Math.hypot(displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2);
        Animator anim = ViewAnimationUtils.createCircularReveal(flAnim, gallery.getLeft() + size.getSize(40), displayMetrics.heightPixels - size.getSize(260), mStartRadius, mEndRadius);
        anim.setDuration(800);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flAnim.setVisibility(View.GONE);
                overlayFrameLayout.animate().alpha(1f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        overlayFrameLayout.startAnimation(size.getSize(80), getResources().getDisplayMetrics().heightPixels - size.getSize(260));
                        overlayFrameLayout.setAnimListener(new OverlayFrameLayout.AnimListener() {
                            @Override
                            public void onAnimationEnd() {
                                textHint.setVisibility(View.VISIBLE);
                                userInfo.setHelpScreenCount(userInfo, userInfo.getHelpScreenCount(userInfo.getUserID()) + 1);
                            }
                        });
                    }
                }).start();
            }
        });
        anim.start();
    }

    private void toggleCamera() {
        // Only updates the facing icon to match the value camera.toggleFacing() returns.
        switch (camera.toggleFacing()) {
            case BACK: {
                ivFacing.setImageResource(R.drawable.camera_back);
                return;
            }

            case FRONT: {
                ivFacing.setImageResource(R.drawable.camera_front);
            }
        }
    }

    /**
     * The empty fallback list is created fresh on each call and never stored, so anything added to
     * it is lost.
     */
    @Override
    public ArrayList<SnapNote> getSnapNotes() {
        return mSnapNotes != null ? mSnapNotes : new ArrayList<>();
    }

    /**
     * Turns one file into a SnapNote. Images (type 1) not already in the notes folder are
     * downscaled to fit 1024x1365, rotated per the source file, and saved there as JPEG at quality
     * 85; the new path replaces filePath. If resizing or saving fails, the method returns and
     * nothing is added.
     */
    @Override
    public void addMedia(String filePath, int mediaType, int duration, String extension, boolean isCapture) {
        if (mediaType == 1 && !filePath.contains(StorageLoaction.SnapHW_Notes)) {
            File storageDir = new File(StorageLoaction.SnapHW_Notes);
            storageDir.mkdirs();
            File file = new File(Uri.parse(filePath).getPath());
            File myFile = new File(storageDir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = ImageResizer.resize(file, 1024, 1365);
            bitmap = ImageUtils.rotateBitmap(file.getAbsolutePath(), bitmap);
            if (bitmap == null || !ImageResizer.saveToFile(bitmap, myFile, 85)) // 85 -> quality
                return;
            // Only files this screen captured are deleted after copying. Picked files belong to
            // the user and are left alone.
            if (isCapture) {
                file.delete();
            }
            filePath = myFile.getAbsolutePath(); //replace the uri with saved image path
        }
        SnapNote note = new SnapNote();
        note.media_type = mediaType;
        Uri uri = Uri.parse(filePath);
        note.extension = extension;
        note.name = new File(uri.getPath()).getName();
        note.path = uri.getPath();
        note.duration = TimeUtils.formatSeconds(duration);
        note.isCapture = isCapture;
        mSnapNotes.add(note);
        // In video mode a single item completes the note, so the result is returned and the screen
        // closes. In picture mode the list just refreshes so more items can be added.
        if (camera.getSessionType() == SessionType.VIDEO) {
            setNotesResult();
        } else {
            notifyAdapter();
        }
    }


    /**
     * Shows the list only when notes exist, and scrolls to the newest item so the latest addition
     * is visible.
     */
    public void notifyAdapter() {
        mRecyclerView.setVisibility(getSnapNotes().size() > 0 ? View.VISIBLE : View.GONE);
        if (mSnapNotesImageAdapter != null && getSnapNotes().size() > 0) {
            mSnapNotesImageAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(getSnapNotes().size() - 1);
        }
    }


    /**
     * Ignored while a video is recording. The target file name carries the current millisecond
     * time, and the recorder is launched with mono 44.1 kHz microphone settings and no transition
     * animation.
     */
    public void recordAudio() {
        if (mIsRecording)
            return;
        File storageDir = new File(StorageLoaction.SnapHW_Rec_Audio);
        storageDir.mkdirs();
        Intent intent = new Intent(CameraActivity.this, AudioRecorderActivity.class);
        intent.putExtra("filePath", new File(storageDir, "AUD" + System.currentTimeMillis() + ".wav").getAbsolutePath());
        intent.putExtra("color", Color.BLACK);
        intent.putExtra("source", AudioSource.MIC);
        intent.putExtra("channel", AudioChannel.MONO);
        intent.putExtra("sampleRate", AudioSampleRate.HZ_44100);
        intent.putExtra("autoStart", false);
        intent.putExtra("keepDisplayOn", true);
        launchActivityForResult(intent, REQUEST_RECORD_AUDIO);
        overridePendingTransition(0, 0);
    }

    @Override
    public void useMedia(String mediaUri) {
        if (mediaUri != null) {
            setResult(RESULT_OK, getIntent().setDataAndType(Uri.parse(mediaUri), camera.getSessionType() == SessionType.PICTURE ? "image/jpeg" : "video/mp4"));
            finish();
        }
    }

    @Override
    public void addMedia(ArrayList<MediaFileInfo> mediaFiles) {
        if (mediaFiles != null) {
            new ResizeImageTask().execute(mediaFiles);
        }
    }

    /**
     * Resizes picked images in the background and collects new notes in mResizedNotes. They are
     * merged into mSnapNotes only in onPostExecute on the main thread, while input is disabled and
     * a loading overlay shows.
     */
    private class ResizeImageTask extends AsyncTask<ArrayList<MediaFileInfo>, Void, Void> {

        private final ArrayList<SnapNote> mResizedNotes = new ArrayList<>();

        /**
         * Detects duplicates by comparing file names against the current notes, one by one.
         */
        private boolean isContains(final String name) {
            for (int i = 0; i < getSnapNotes().size(); i++) {
                if (getSnapNotes().get(i).name.equals(name))
                    return true;
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            disableEvents();
            flLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(ArrayList<MediaFileInfo>... params) {
            ArrayList<MediaFileInfo> mediaFiles = params[0];
            for (int i = 0; i < mediaFiles.size(); i++) {
                MediaFileInfo mediaFile = mediaFiles.get(i);
                File file = new File(mediaFile.path);
                if (!isContains(file.getName())) {
                    // Only images are resized and copied into the notes folder. Other media keep
                    // their original path.
                    if (mediaFile.media_type == 1) {
                        File storageDir = new File(StorageLoaction.SnapHW_Notes);
                        storageDir.mkdirs();
                        File myFile = new File(storageDir, "IMG_" + System.currentTimeMillis() + ".jpg");
                        Bitmap bitmap = ImageResizer.resize(file, 1024, 1365);
                        bitmap = ImageUtils.rotateBitmap(file.getAbsolutePath(), bitmap);
                        if (bitmap == null || !ImageResizer.saveToFile(bitmap, myFile, 85)) // 85 -> quality
                            continue;
                        mediaFile.path = myFile.getAbsolutePath();
                    }
                    SnapNote note = new SnapNote();
                    note.media_type = mediaFile.media_type;
                    note.extension = mediaFile.extension;
                    note.name = new File(mediaFile.path).getName();
                    note.path = mediaFile.path;
                    // Picked items get a duration of "0" and are never marked as captures, so they
                    // are never deleted later.
                    note.duration = "0";
                    note.isCapture = false;
                    mResizedNotes.add(note);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // After adding picked items the video tab is dimmed and disabled, the same as after
            // taking a photo in activity type 14.
            switchLay.setAlpha(0.3f);
            mVideoTxt.setClickable(false);
            flLoading.setVisibility(View.GONE);
            mSnapNotes.addAll(mResizedNotes);
            enableEvents();
            notifyAdapter();
        }
    }

    @Override
    public void onClick(final View v) {
        if (mIsErrorThrow || mIsRecording || mCapturingImage)
            return;
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 100);
        int id = v.getId();
        if (id == R.id.audiotext) {
            // When checkAudioPermissions returns true, the recorder opens at once. Otherwise the
            // listener opens it later, and only if permission is granted.
            if (checkAudioPermissions(new PermissionListener() {
                @Override
                public void result(boolean isGranted) {
                    if (isGranted) {
                        recordAudio();
                    }
                }
            })) {
                recordAudio();
            }
            return;
        }
        if (id == R.id.ivFacing) {
            toggleCamera();
            return;
        }
        if (id == R.id.ivFlash) {
            // Each tap cycles the flash AUTO to ON to OFF and back to AUTO, then updates the icon.
            switch (camera.getFlash()) {
                case AUTO: {
                    camera.setFlash(Flash.ON);
                    break;
                }
                case ON: {
                    camera.setFlash(Flash.OFF);
                    break;
                }
                case OFF: {
                    camera.setFlash(Flash.AUTO);
                    break;
                }
            }
            setupFlash();
            return;
        }
        if (id == R.id.leftIcon) {
            onBackPressed();
            return;
        }
        if (id == R.id.videotext) {
            // Switches session type only when it differs, then redraws the tabs and options to
            // match.
            if (camera.getSessionType() != SessionType.VIDEO) {
                camera.setSessionType(SessionType.VIDEO);
                setCameraOptions();
            }
            return;
        }
        if (id == R.id.photo) {
            if (camera.getSessionType() != SessionType.PICTURE) {
                camera.setSessionType(SessionType.PICTURE);
                setCameraOptions();
            }
            return;
        }
        if (id == R.id.sendText) {
            // The skip button closes with RESULT_CANCELED plus a "skip" extra, so the caller can
            // tell a skip from a plain back press.
            setResult(RESULT_CANCELED, new Intent().putExtra("skip", true));
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        if (id == R.id.gallery) {
            Intent intent = new Intent(this, GalleryActivity.class);
            if (getIntent().hasExtra("SnapSigned"))
                intent.putExtra("SnapSigned", true);
            if (isAddMorePage()) {
                intent.putExtra("add_more", true);
            }
            // In activity type 14 the gallery is limited to one video in video mode, or to up to
            // 2000 images in picture mode.
            if (getActivityType() == 14) {
                if (camera.getSessionType() == SessionType.VIDEO) {
                    intent.putExtra("MAX_LIMIT", 1);
                    intent.putExtra("ONLY_VIDEO", true);
                } else {
                    intent.putExtra("MAX_LIMIT", 2000);
                    intent.putExtra("ONLY_IMAGE", true);
                }
            }
            if (getIntent().hasExtra("chating"))
                intent.putExtra("chating", true);
            launchActivityForResult(intent, REQUEST_GALLERY);
            return;
        }
        if (id == R.id.dropbox) {
            // Both cloud pickers first check for a network and show the internet dialog instead
            // when offline.
            if (Connectivity.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, DropboxFileSelection.class);
                if (getIntent().hasExtra("SnapSigned"))
                    intent.putExtra("SnapSigned", true);
                launchActivityForResult(intent, DROPBOX_PICK);
            } else {
                new ShowDialog(this).disPlayDialog(R.string.internet, false, false);
            }
            return;
        }
        if (id == R.id.googleDrive) {
            if (Connectivity.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, DriveActivity.class);
                if (getIntent().hasExtra("SnapSigned"))
                    intent.putExtra("SnapSigned", true);
                launchActivityForResult(intent, REQUEST_SELECT_GDRIVE_FILE);
            } else {
                new ShowDialog(this).disPlayDialog(R.string.internet, false, false);
            }

            return;
        }
        if (id == R.id.mFilePicker) {
            // Above Android Q the system document picker is used. Multiple selection is allowed
            // except in chats and SnapSigned mode, and SnapSigned narrows the MIME types. Older
            // versions use the in-app FilePickerActivity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
                if (getIntent().hasExtra("SnapSigned")) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, snapSignMimeTypes);
                } else {
                    if (!getIntent().hasExtra("chating")) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
                launchActivityForResult(intent, REQUEST_DOCUMENT_PICKER);
            } else {
                Intent intent = new Intent(this, FilePickerActivity.class);
                if (getIntent().hasExtra("SnapSigned")) {
                    intent.putExtra("SnapSigned", true);
                }
                if (getIntent().hasExtra("chating")) {
                    intent.putExtra("chating", true);
                }
                launchActivityForResult(intent, REQUEST_SELECT_LOCAL_FILE);
            }
            return;
        }
        if (id == R.id.done) {
            // Done returns the collected notes, or shows a no-attachment dialog when the list is
            // empty.
            if (getSnapNotes().size() > 0) {
                setNotesResult();
            } else {
                new ShowDialog(this).disPlayDialog(R.string.no_attachment, false, false);
            }
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == DROPBOX_PICK && resultCode == RESULT_OK) {
            data.setType("dropbox");
            setResult(RESULT_OK, data);
            finish();
        } else if ((requestCode == REQUEST_SELECT_GDRIVE_FILE || requestCode == REQUEST_GALLERY) && resultCode == RESULT_OK) {
            if (getActivityType() == 14) {

                // In activity type 14, video mode takes only the first returned file as a note and
                // finishes at once. Picture mode sends the whole list through ResizeImageTask.
                ArrayList<MediaFileInfo> files = data.getParcelableArrayListExtra("data");
                if (camera.getSessionType() == SessionType.VIDEO) {
                    MediaFileInfo mediaFile = files.get(0);
                    SnapNote note = new SnapNote();
                    note.media_type = mediaFile.media_type;
                    note.extension = mediaFile.extension;
                    note.name = new File(mediaFile.path).getName();
                    note.path = mediaFile.path;
                    note.duration = "0";
                    note.isCapture = false;
                    mSnapNotes.add(note);
                    setNotesResult();
                } else {
                    addMedia(files);
                }
            } else {
                data.setType("other");
                // The "gallery" flag lets the caller tell a gallery pick from a Google Drive pick,
                // since both share the "other" type.
                data.putExtra("gallery", requestCode == REQUEST_GALLERY);
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == REQUEST_SELECT_LOCAL_FILE && resultCode == RESULT_OK) {
            data.setType("docs");
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_DOCUMENT_PICKER && resultCode == RESULT_OK) {
            ArrayList<MediaFileInfo> files = new ArrayList<>();
            // Multiple selections arrive as ClipData and a single one as getData. Each URI gets a
            // read grant and is turned into a MediaFileInfo. Entries that fail are skipped, so the
            // result may be shorter than the selection.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    try {
                        Uri uri = data.getClipData().getItemAt(i).getUri();
                        getApplication().grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        MediaFileInfo mediaFile = ScopedStorageUtilsKt.getFileNameByUri(uri, getContentResolver());
                        if (mediaFile != null)
                            files.add(mediaFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (data.getData() != null) {
                MediaFileInfo mediaFile = ScopedStorageUtilsKt.getFileNameByUri(data.getData(), getContentResolver());
                getApplication().grantUriPermission(getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (mediaFile != null)
                    files.add(mediaFile);
            }

            Intent intent = new Intent();
            // The document picker result is always returned, even when no file could be resolved
            // and the list is empty.
            intent.putParcelableArrayListExtra("SELECTED_PHOTOS", files);
            intent.setType("docs");
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_RECORD_AUDIO && resultCode == RESULT_OK) {
            // "skip" cancels to the caller. "photo" or "video" asks this screen to switch to that
            // camera mode and stay open. Any other result is a finished recording.
            if (data.hasExtra("skip")) {
                setResult(RESULT_CANCELED, data);
                finish();
            } else if (data.hasExtra("photo") || data.hasExtra("video")) {
                camera.setSessionType(data.hasExtra("photo") ? SessionType.PICTURE : SessionType.VIDEO);
                setCameraOptions();
            } else {
                if (getActivityType() == 14) {
                    // In activity type 14 the recording becomes a type 4 "wav" note. addMedia then
                    // finishes at once in video mode or refreshes the list in picture mode.
                    addMedia(data.getExtras().getString("path"), 4, data.getIntExtra("duration", 0), "wav", true);
                } else {
                    data.setType("audio");
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else if (requestCode == REQUEST_RECORD_AUDIO && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Returns every collected note with RESULT_OK and closes with a slide transition.
     */
    private void setNotesResult() {
        Intent intent = new Intent();
        intent.putExtra(CameraIntentKey.SNAP_NOTES, getSnapNotes());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        if (!mCapturingImage && !mIsRecording) {
            if (getActivityType() == 14) {
                Intent intent = new Intent();
                intent.putExtra(CameraIntentKey.SNAP_NOTES, getSnapNotes());
                setResult(RESULT_CANCELED, intent);
            }
            if (getActivityType() != 14 && imageSavePath != null && imageSavePath.exists()) {
                imageSavePath.delete();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started on every resume, to pair with the stop in onPause.
        camera.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allPermissionsGranted = true;
        // Camera start is retried only when every result is granted. An empty grantResults array
        // also counts as granted, because the loop never runs.
        for (int grantResult : grantResults) {
            allPermissionsGranted = allPermissionsGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
        }
        if (allPermissionsGranted) {
            if (!camera.isStarted()) {
                camera.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any running recording is stopped before the camera is released, so pausing never leaves
        // a capture open.
        if (mIsRecording) {
            camera.stopCapturingVideo();
        }
        camera.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.destroy();
    }

}
