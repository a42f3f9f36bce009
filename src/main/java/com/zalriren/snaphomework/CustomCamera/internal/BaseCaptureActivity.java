/*
 * Hosts a camera capture screen. It checks device support and runtime permissions, places the
 * subclass's camera fragment in its container, and answers that fragment's queries through
 * CaptureContract, mostly by reading launch intent extras with defaults. Photos and videos arrive
 * through onImageCaptured and onVideoCaptured, and picked media through processMediaFiles. They
 * are either handed back at once as the activity result or turned into SnapNotes appended to
 * snapNotes, after which the CaptureFragment is told to refresh. Camera ids, camera position,
 * recording times, length limit and notes live in fields and are carried across recreation by
 * onSaveInstanceState and onCreate.
 */
package com.zalriren.snaphomework.CustomCamera.internal;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.CustomCamera.CaptureResult;
import com.zalriren.snaphomework.CustomCamera.util.CameraSupport;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCaptureActivity extends BaseActivity
        implements CaptureContract {

    /**
     * Media collected so far, in the order added. It is seeded from the launch intent, filled by
     * addCapturedFile and ImportMediaTask, returned on back press for capture type 14, and saved
     * across recreation.
     */
    private ArrayList<SnapNote> snapNotes;
    /**
     * Flash modes reported by the camera fragment through setFlashModes. While null,
     * cycleFlashMode does nothing and the flash toggle stays visible.
     */
    private List<Integer> flashModes;
    /**
     * When true, onPause leaves the activity open even if no media has been collected.
     */
    public boolean keepOpen = false;
    private FrameLayout loadingView;
    /**
     * Camera ids are held as Object because they may be Strings or Integers. onSaveInstanceState
     * picks the bundle keys by the front id's type, and onCreate restores by which key is present.
     */
    private Object frontCameraId;
    private Object backCameraId;
    /**
     * True while a runtime permission request is outstanding, so the pause caused by the system
     * dialog does not make onPause finish the activity.
     */
    private boolean requestingPermission;
    /**
     * Position 1 selects the front camera id; any other value, including the initial 0, selects
     * the back id.
     */
    private int cameraPosition = 0;
    private int flashMode = 0;

    /**
     * Recording start and end times, where -1 means not set. The end is derived from the start in
     * setRecordingStart.
     */
    private long recordingStart = -1;
    private long recordingEnd = -1;
    /**
     * Maximum recording length added to the start time. -1 means no limit, which is what
     * hasLengthLimit tests.
     */
    private long lengthLimit = -1;
    /**
     * Set through setCaptureLocked; while true, canRecord reports false.
     */
    private boolean captureLocked = false;

    /**
     * Subclasses supply a new camera fragment here, and buildFragment attaches the launch extras
     * to it as arguments.
     */
    public abstract android.app.Fragment createCameraFragment();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Turns on AppCompat loading of vector drawables from resources before any layout is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // On unsupported devices a dialog closes the activity when dismissed. The early return
        // skips layout, permissions and state setup.
        if (!CameraSupport.isSupported(this)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.mcam_error)
                    .content(R.string.mcam_video_capture_unsupported)
                    .positiveText(android.R.string.ok)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    }).show();
            return;
        }

        setContentView(R.layout.mcam_activity_videocapture);
        loadingView = findViewById(R.id.flLoading);

        // A fresh launch asks for permissions, which leads to showing the camera fragment. It also
        // takes the length limit and initial notes from the intent, falling back to an empty list.
        if (savedInstanceState == null) {
            requestCameraPermissions();
            lengthLimit = getIntent().getLongExtra("length_limit", -1);
            if ((getIntent().hasExtra(CameraIntentKey.SNAP_NOTES))) {
                snapNotes = getIntent().getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);
            }
            if (snapNotes == null) {
                snapNotes = new ArrayList<SnapNote>();
            }
        } else {
            // On recreation only the fields are read back; missing values fall back to -1 or
            // false.
            cameraPosition = savedInstanceState.getInt("camera_position", -1);
            requestingPermission = savedInstanceState.getBoolean("requesting_permission", false);
            recordingStart = savedInstanceState.getLong("recording_start", -1);
            recordingEnd = savedInstanceState.getLong("recording_end", -1);
            lengthLimit = savedInstanceState.getLong("length_limit", -1);
            snapNotes = savedInstanceState.getParcelableArrayList(CameraIntentKey.SNAP_NOTES);
            // The string key exists only when the ids were Strings at save time. Otherwise the int
            // keys are read, and Bundle.getInt yields 0 for an absent key.
            if (savedInstanceState.containsKey("front_camera_id_str")) {
                frontCameraId = savedInstanceState.getString("front_camera_id_str");
                backCameraId = savedInstanceState.getString("back_camera_id_str");
            } else {
                frontCameraId = savedInstanceState.getInt("front_camera_id_int");
                backCameraId = savedInstanceState.getInt("back_camera_id_int");
            }
            flashMode = savedInstanceState.getInt("flash_mode");
        }

        // Whether the launch is fresh or restored, the flash mode is then taken from the user's
        // stored default.
        flashMode = getDefaultFlashMode();

        // Keeps the screen awake and the window fullscreen while capturing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isContinueTimerInPlayback() {
        return getIntent().getBooleanExtra("continue_timer_in_playback", false);
    }

    @Override
    public float getVideoPreferredAspect() {
        return getIntent().getFloatExtra("video_preferred_aspect", 4f / 3f);
    }

    @Override
    public int getVideoPreferredHeight() {
        return getIntent().getIntExtra("video_preferred_height", 480);
    }

    @Override
    public void setFlashModes(List<Integer> modes) {
        flashModes = modes;
    }

    @Override
    public void processMediaFiles(ArrayList<MediaFileInfo> media) {
        if (media != null) {
            new ImportMediaTask().execute(media);
        }
    }

    @Override
    public long getMaxAllowedFileSize() {
        return getIntent().getLongExtra("max_allowed_file_size", -1);
    }

    @Override
    public int getQualityProfile() {
        return getIntent().getIntExtra("quality_profile", CamcorderProfile.QUALITY_HIGH);
    }

    @Override
    public int getRearCameraIcon() {
        return getIntent().getIntExtra("icon_rear_camera", R.drawable.camera_back);
    }

    @Override
    public int getFrontCameraIcon() {
        return getIntent().getIntExtra("icon_front_camera", R.drawable.camera_front);
    }


    @Override
    public int getStopIcon() {
        return getIntent().getIntExtra("icon_stop", R.drawable.ic_record_active);
    }

    @Override
    public int getRecordIcon() {
        return getIntent().getIntExtra("icon_record", R.drawable.ic_record_active);
    }

    @Override
    public int getStillShotIcon() {
        return getIntent().getIntExtra("icon_still_shot", R.drawable.ic_record_inactive);
    }

    @Override
    public boolean isStillShot() {
        return getIntent().getBooleanExtra("still_shot", false);
    }

    @Override
    public int getFlashAutoIcon() {
        return getIntent().getIntExtra("icon_flash_auto", R.drawable.flash_auto);
    }

    @Override
    public int getFlashOnIcon() {
        return getIntent().getIntExtra("icon_flash_on", R.drawable.flash_on);
    }

    @Override
    public int getFlashOffIcon() {
        return getIntent().getIntExtra("icon_flash_off", R.drawable.flash_off);
    }

    @Override
    public boolean shouldShowFlashToggle() {
        // Video capture always shows the toggle; still capture shows it only until the fragment
        // reports its flash modes.
        return !isStillShot() || flashModes == null;
    }

    @Override
    public long getAutoRecordDelay() {
        return getIntent().getLongExtra("auto_record", -1);
    }

    @Override
    public boolean isAudioDisabled() {
        return getIntent().getBooleanExtra("audio_disabled", false);
    }

    @Override
    public ArrayList<SnapNote> getSnapNotes() {
        // When snapNotes is null, a fresh empty list is returned without being stored in the
        // field.
        return snapNotes != null ? snapNotes : new ArrayList<SnapNote>();
    }

    @Override
    public int getCaptureType() {
        return getIntent().getIntExtra("Type", 0);
    }

    @Override
    public boolean isAddMore() {
        return getIntent().getBooleanExtra("add_more", false);
    }

    @Override
    public boolean hasCelebrity() {
        return getIntent().hasExtra("celebrity");
    }

    @Override
    public boolean isCelebrity() {
        return getIntent().getBooleanExtra("celebrity", false);
    }


    @Override
    public int getCameraPosition() {
        return cameraPosition;
    }

    /**
     * A null path finishes with no result set. Otherwise the launching intent is returned with
     * mcam_status 1 and the path as data, typed image/jpeg for still shots and video/mp4
     * otherwise.
     */
    public final void returnResult(String filePath) {
        if (filePath != null) {
            final Intent intent = getIntent()
                    .putExtra("mcam_status", 1)
                    .setDataAndType(Uri.parse(filePath), isStillShot() ? "image/jpeg" : "video/mp4");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public final Fragment buildFragment() {
        final Fragment fragment = createCameraFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public long getRecordingStart() {
        return recordingStart;
    }

    @Override
    public long getRecordingEnd() {
        return recordingEnd;
    }

    @Override
    public long getLengthLimit() {
        return lengthLimit;
    }

    @Override
    public boolean hasLengthLimit() {
        return getLengthLimit() > -1;
    }

    @Override
    public boolean isCountdownImmediately() {
        return getIntent().getBooleanExtra("countdown_immediately", false);
    }

    @Override
    public void switchCameraPosition() {
        // Toggles between front (1) and back (2) only when the target id is known. Any position
        // other than 1 counts as back, so from the initial 0 it moves to front.
        if (getCameraPosition() == 1) {
            if (getBackCameraId() != null)
                setCameraPosition(2);
        } else {
            if (getFrontCameraId() != null)
                setCameraPosition(1);
        }
    }

    @Override
    public Object getCurrentCameraId() {
        if (getCameraPosition() == 1) {
            return getFrontCameraId();
        } else {
            return getBackCameraId();
        }
    }

    @Override
    public Object getFrontCameraId() {
        return frontCameraId;
    }

    @Override
    public Object getBackCameraId() {
        return backCameraId;
    }

    /**
     * Replaces the container's content with a new fragment tagged by the CaptureFragment class
     * name, the same tag addCapturedFile and ImportMediaTask look up later.
     */
    protected void showCameraFragment() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, buildFragment(), CaptureFragment.class.toString())
                .commit();
    }

    public final boolean isAllowRetry() {
        return getIntent().getBooleanExtra("allow_retry", true);
    }

    @Override
    public final boolean isAutoSubmit() {
        return getIntent().getBooleanExtra("auto_submit", false);
    }

    @Override
    public boolean canRecord() {
        return !captureLocked;
    }

    @Override
    public int getDefaultFlashMode() {
        return userInfo.getFlashMode();
    }

    @Override
    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    @Override
    public void cycleFlashMode() {
        if (flashModes != null) {
            // Advances to the next mode in the list, wrapping at the end, and stores it as the
            // user's default. For example, with modes [0, 1, 2] and current 2, index 2 + 1 = 3 and
            // 3 % 3 = 0, so mode 0 is chosen. A current mode missing from the list gives -1 + 1 =
            // 0, the first mode.
            flashMode = flashModes.get((flashModes.indexOf(flashMode) + 1) % flashModes.size());
            userInfo.setFlashMode(flashMode);
        }
    }

    @Override
    public void setRecordingStart(long start) {
        recordingStart = start;
        // With a limit, the end is start plus limit: start 10000 and limit 15000 give end 25000. A
        // start of -1, or no limit, sets the end to -1 too.
        if (recordingStart > -1 && hasLengthLimit()) {
            setRecordingEnd(recordingStart + getLengthLimit());
        } else {
            setRecordingEnd(-1);
        }
    }

    public void setRecordingEnd(long end) {
        recordingEnd = end;
    }

    @Override
    public void setFrontCameraId(Object id) {
        frontCameraId = id;
    }

    @Override
    public void setBackCameraId(Object id) {
        backCameraId = id;
    }

    @Override
    public void setCaptureLocked(boolean locked) {
        this.captureLocked = locked;
    }

    @Override
    public void addCapturedFile(String filePath, int mediaType, int duration,
                                String extension, boolean isTemporary) {
        // Acts only while the capture fragment is attached under its tag and the path is non-null;
        // otherwise the file is ignored.
        final Fragment fragment = getFragmentManager()
                .findFragmentByTag(CaptureFragment.class.toString());

        if (filePath != null && fragment instanceof CaptureFragment) {
            // Media type 1 is a photo. It is resized, rotated and re-saved as JPEG quality 85
            // under a timestamped IMG_ name in the capture images directory, and the note then
            // points at that copy.
            if (mediaType == 1) {
                File file = new File(StorageLoaction.SnapHW_Capture_Images);
                file.mkdirs();
                File inputFile = new File(Uri.parse(filePath).getPath());
                File outputFile = new File(file, "IMG_" + System.currentTimeMillis() + ".jpg");


                // If resizing, rotating or saving fails, the method returns before any note is
                // added or the fragment is notified.
                Bitmap bm = ImageResizer.resize(inputFile, 1024, 1365);
                Bitmap orignalModifyBitmap = ImageUtils.rotateBitmap(inputFile.getAbsolutePath(), bm);

                if (orignalModifyBitmap != null) {

                    if (ImageResizer.saveToFile(orignalModifyBitmap, outputFile, 85)) {
                        // The temporary source is deleted only after the copy is saved, so a
                        // failure leaves it in place.
                        if (isTemporary) {
                            inputFile.delete();
                        }
                        filePath = outputFile.getAbsolutePath();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }

            // The note's name and path both come from the URI path, and the duration is formatted
            // from seconds.
            SnapNote snapNote = new SnapNote();
            snapNote.media_type = mediaType;
            snapNote.extension = extension;
            Uri uri = Uri.parse(filePath);
            snapNote.name = new File(uri.getPath()).getName();
            snapNote.path = uri.getPath();
            snapNote.duration = TimeUtils.formatSeconds(duration);
            // isCapture records the temporary flag, which both camera callbacks below pass as
            // true.
            snapNote.isCapture = isTemporary;
            snapNotes.add(snapNote);
            ((CaptureFragment) fragment).notifyMediaChanged();
        }
    }


    private void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Permissions are automatically accepted on < 23 and not required.
            showCameraFragment();
            return;
        }

        final boolean cameraGranted =
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
        final boolean audioGranted =
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Audio is needed only for video capture with audio enabled; a still shot asks for the
        // camera alone.
        final boolean needsAudioPermission = !isStillShot() && !isAudioDisabled();

        String[] permsToRequest = null;
        if (!cameraGranted) {
            if (needsAudioPermission && !audioGranted) {
                // Request both
                permsToRequest = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            } else {
                // Just request camera
                permsToRequest = new String[]{Manifest.permission.CAMERA};
            }
        } else if (needsAudioPermission && !audioGranted) {
            // Just request audio
            permsToRequest = new String[]{Manifest.permission.RECORD_AUDIO};
        }
        if (permsToRequest != null) {
            // The fragment is shown later, from onRequestPermissionsResult. Request code 69 is
            // also the code onActivityResult reacts to.
            ActivityCompat.requestPermissions(this, permsToRequest, 69);
            requestingPermission = true;
        } else {
            showCameraFragment();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestingPermission = false;
        // Every requested permission must be granted; empty results count as a denial.
        if (!allGranted(grantResults)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.mcam_permissions_needed)
                    .content(R.string.mcam_video_perm_warning)
                    .positiveText(android.R.string.ok)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    }).show();
        } else {
            showCameraFragment();
        }
    }

    private static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Leaving the screen with nothing collected closes it, unless it is already finishing,
        // changing configuration, waiting on a permission dialog, or keepOpen is set. Once any
        // note exists, it stays open.
        if (!isFinishing() && !isChangingConfigurations() && !requestingPermission) {
            if (!keepOpen && (snapNotes == null || snapNotes.size() == 0)) {
                finish();
            }
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("camera_position", cameraPosition);
        outState.putBoolean("requesting_permission", requestingPermission);
        outState.putLong("recording_start", recordingStart);
        outState.putLong("recording_end", recordingEnd);
        outState.putLong("length_limit", lengthLimit);
        outState.putParcelableArrayList(CameraIntentKey.SNAP_NOTES, snapNotes);

        // Ids go under _str keys when the front id is a String and under _int keys otherwise,
        // matching the restore branch in onCreate. Null Integer ids are left out.
        if (frontCameraId instanceof String) {
            outState.putString("front_camera_id_str", (String) frontCameraId);
            outState.putString("back_camera_id_str", (String) backCameraId);
        } else {
            if (frontCameraId != null) {
                outState.putInt("front_camera_id_int", (Integer) frontCameraId);
            }
            if (backCameraId != null) {
                outState.putInt("back_camera_id_int", (Integer) backCameraId);
            }
        }

        outState.putInt("flash_mode", flashMode);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the camera fragment whenever a result for request code 69 arrives, whatever the
        // result code.
        if (requestCode == 69) {
            showCameraFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Capture type 14 rebuilds the camera fragment on every resume, replacing whatever
        // fragment the container holds.
        if (getCaptureType() == 14) {
            showCameraFragment();
        }
    }

    @Override
    public final void onBackPressed() {
        final Fragment frag = getFragmentManager().findFragmentById(R.id.container);
        if (frag != null && frag instanceof CaptureFragment) {
            ((CaptureFragment) frag).cleanup();
        }
        // For capture type 14 the collected notes are handed back with RESULT_CANCELED, so the
        // caller still receives them. Other types return no data.
        if (getCaptureType() == 14) {
            Intent intent = new Intent();
            intent.putExtra(CameraIntentKey.SNAP_NOTES, getSnapNotes());
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public int getVideoBitRate(int defaultBitRate) {
        return getIntent().getIntExtra("video_bit_rate", defaultBitRate);
    }

    @Override
    public int getAudioBitRate(int defaultBitRate) {
        return getIntent().getIntExtra("audio_encoding_bit_rate", defaultBitRate);
    }

    @Override
    public int getVideoFrameRate(int defaultFrameRate) {
        return getIntent().getIntExtra("video_frame_rate", defaultFrameRate);
    }

    @Override
    public void onImageCaptured(String path) {
        // With auto-submit the photo path is returned at once; otherwise the photo becomes a
        // temporary note of media type 1.
        if (isAutoSubmit()) {
            returnResult(path);
        } else {
            addCapturedFile(path, 1,
                    0,
                    "jpg",
                    true);
        }
    }

    @Override
    public final void onVideoCaptured(String path, boolean canceled) {
        // A null path always ends with RESULT_CANCELED and an error extra. With auto-submit on,
        // the path is returned when the recording was canceled, retries are off, or there is no
        // length limit. Auto-submit with retries allowed and a limit set falls through, and the
        // video is kept as a note.
        if ((isAutoSubmit() && (canceled || !isAllowRetry() || !hasLengthLimit())) ||
                path == null) {
            if (path == null) {
                setResult(RESULT_CANCELED, new Intent().putExtra("mcam_error", new CaptureResult()));
                finish();
            } else {
                returnResult(path);
            }
            return;
        }

        // The recording start, and with it the end, is cleared unless a length limit exists and
        // the timer is meant to continue into playback.
        if (!hasLengthLimit() || !isContinueTimerInPlayback())
            setRecordingStart(-1);

        addCapturedFile(path,
                3,
                0,
                "mp4",
                true);
    }

    /**
     * Imports picked media in the background. It calls disableEvents and shows a loading overlay
     * before starting, then reverses both and refreshes the capture fragment when done.
     */
    private class ImportMediaTask extends AsyncTask<ArrayList<MediaFileInfo>, Integer, Void> {

        /**
         * Linear scan comparing file names only, so two different files with the same name count
         * as already added.
         */
        private boolean isAlreadyAdded(String s) {
            boolean isAlreadyAdded = false;
            for (int i = 0; i < getSnapNotes().size(); i++) {
                if (getSnapNotes().get(i).name.equals(s)) {
                    isAlreadyAdded = true;
                    break;
                }
            }
            return isAlreadyAdded;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            disableEvents();
            loadingView.setVisibility(View.VISIBLE);
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(ArrayList<MediaFileInfo>... mediaFiles) {

            // Only the first list passed to execute is processed.
            ArrayList<MediaFileInfo> mediaFileInfos = mediaFiles[0];

            for (int i = 0; i < mediaFileInfos.size(); i++) {

                MediaFileInfo mediaFileInfo = mediaFileInfos.get(i);

                File file = new File(mediaFileInfo.path);
                if (!isAlreadyAdded(file.getName())) {
                    boolean isFileExist = true;
                    // Photos get the same resize, rotate and quality-85 re-save as camera
                    // captures, and the info's path is replaced by the copy's. If any step fails,
                    // that file is skipped. Other media types keep their original path.
                    if (mediaFileInfo.media_type == 1) {
                        File directory = new File(StorageLoaction.SnapHW_Capture_Images);
                        directory.mkdirs();
                        File outputFile = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
                        Bitmap imageBitmap = ImageResizer.resize(file, 1024, 1365);
                        Bitmap newBitmap = ImageUtils.rotateBitmap(file.getAbsolutePath(), imageBitmap);
                        if (newBitmap != null) {
                            if (ImageResizer.saveToFile(newBitmap, outputFile, 85)) {
                                if (mediaFileInfo.media_type == 1) {
                                    mediaFileInfo.path = outputFile.getAbsolutePath();
                                }
                            } else {
                                isFileExist = false;
                            }
                        } else {
                            isFileExist = false;
                        }
                    }
                    // Imported notes get duration "0" and isCapture false.
                    if (isFileExist) {
                        SnapNote snapNote = new SnapNote();
                        snapNote.media_type = mediaFileInfo.media_type;
                        snapNote.extension = mediaFileInfo.extension;
                        snapNote.name = new File(mediaFileInfo.path).getName();
                        snapNote.path = mediaFileInfo.path;
                        snapNote.duration = "0";
                        snapNote.isCapture = false;
                        snapNotes.add(snapNote);
                    }

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingView.setVisibility(View.GONE);
            enableEvents();
            final Fragment fragment = getFragmentManager()
                    .findFragmentByTag(CaptureFragment.class.toString());
            // If the fragment is no longer there, only the overlay and events are restored.
            if (!(fragment instanceof CaptureFragment)) {
                return;
            }

            ((CaptureFragment) fragment).notifyMediaChanged();
        }
    }


}
