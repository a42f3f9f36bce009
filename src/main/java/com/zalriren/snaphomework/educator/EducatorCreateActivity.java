/*
 * Lets an educator compose a class update or, when launched with the is_assignment extra, an
 * assignment, made of a title, text, attached media, one workshop and an optional due date and
 * time. onCreate does one of three things: it starts a camera zoom that leads into ScanActivity,
 * fills the form from a sharing intent, or restores saved state. Results come back through
 * onActivityResultCallback, which adds MediaFileInfo entries to IMGPATH and redraws the thumbnail
 * strip with showSelectedImage. Posting runs checkCoditions, then snapPostingTask, which writes
 * the database rows on a background thread, then callPostingService on the main thread, which
 * hands the data to FileUploading and returns it to the caller.
 */
package com.zalriren.snaphomework.educator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.work.Data;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.gson.Gson;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.AddNewTag;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.WriteMessage;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.UIUtil;

import java.util.Objects;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by every step. These are IMGPATH, selectedGrades,
 * selectedDuedate, selectedTime and the boolean tag on enableDate. onSaveInstanceState saves them
 * and onCreate restores them.
 */
public class EducatorCreateActivity extends BaseActivity {
    /**
     * Request code for the scan that the opening animation launches. Its results go through a
     * caption and text flow, unlike ACTION_REQUEST_CAMERA results, which are only attached.
     */
    private static final int CAPTURE_IMAGE = 134;
    /**
     * Ordered attachments. showSelectedImage draws entry i as child i + 1 of imgContainer. Most
     * sources insert at index 0, but dropbox and image-with-text results are appended at the end.
     * The camera button refuses to open the scanner once the list holds 10 entries.
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    /**
     * Static, so its value is shared by every instance of this class. It is set to IMGPATH.size()
     * just before ScanActivity opens, and reset to 0 on create and on a confirmed cancel.
     */
    public static int ATTACH_MEDIA_COUNT = 0;
    private LinearLayout imgContainer;
    private FrameLayout camAnimLay;
    private TextView textMsg;
    private Dialog showImageDialog;
    /**
     * Opens the AddNewTag text editor. setUI attaches it to textMsg.
     */
    View.OnClickListener textClick = v -> requestForText();
    private Toolbar toolbar;
    private SnapTextView done;
    private ScrollView scrollView;
    private SnapLoader snapLoaderheader;
    private TextInputEditText title;

    private ArrayList<Grade> gradeList = new ArrayList<>();
    private ArrayList<Grade> selectedGrades = new ArrayList<>();

    private SnapTextView tvSelectWorkshop;
    private SnapTextView duedateTxt, dateTxt;
    private TextView time;
    private ImageView enableDate;
    /**
     * selectedDuedate holds the due day in epoch millis and starts as tomorrow. selectedTime of 0
     * means no time was picked. Otherwise it holds a parsed "HH:mm" value, and only its hour and
     * minute are read later.
     */
    private long selectedDuedate, selectedTime = 0;
    /**
     * Makes the due date sheet open by itself at most once per instance, after the first text or
     * image result of an assignment.
     */
    private boolean duedateSheetOpened = false;
    /**
     * Bound to the main looper so that snapPostingTask can pass its background result back to the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index into IMGPATH of the image sent for editing. ivFilter sets it and the
     * ACTION_REQUEST_EDIT_IMAGE result reads it.
     */
    int selectedImageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_educator_create_activity);

        // Preloads the workshop list without showing a sheet, so that a later tap on
        // tvSelectWorkshop can open the list right away.
        getWorkshops(false);

        Bundle params = mUserAnalyticData.getEventParams();
        mUserAnalyticData.addStartEventParam(params);
        mFirebaseAnalytics.logEvent(getIntent().getBooleanExtra("is_assignment", false) ? "CreateAssignment_Start" : "UserCreatePostOption_Start", params);
        // The counter is static and may hold a value from an earlier screen, so it is cleared
        // here.
        ATTACH_MEDIA_COUNT = 0;

        // The default due date is the current moment plus one day, so a form opened at 10:00
        // defaults to 10:00 tomorrow. Restored state overwrites it below.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        selectedDuedate = cal.getTimeInMillis();

        // Must run before any branch below, because camAnimLay, toolbar, textMsg, title,
        // enableDate and the other view fields are only assigned inside setUI.
        setUI();
        if (savedInstanceState == null) {

            // IMGPATH is still empty here, so the strip shows only the camera button.
            showSelectedImage();
            Intent i = getIntent();
            // A share skips the camera animation. A "message" extra fills the text; otherwise the
            // shared media list replaces IMGPATH.
            if (i.hasExtra("sharing")) {
                camAnimLay.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                if (i.hasExtra("message")) {
                    try {
                        // Any exception from the link setup falls back to a plain setText, so the
                        // shared text is still shown.
                        textMsg.setLinkTextColor(Color.BLUE);
                        Linkify.addLinks(textMsg, Linkify.ALL);
                        textMsg.setText(getIntent().getStringExtra("message"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        textMsg.setText(getIntent().getStringExtra("message"));
                    }
                } else {
                    IMGPATH = i.getParcelableArrayListExtra("media_contents");
                    showSelectedImage();
                }


            } else {
                playZoomAnimation();
            }

        } else {

            // Restore path, taken after a configuration change or process recreation. The opening
            // animation is not replayed and the overlay is hidden.
            ATTACH_MEDIA_COUNT = savedInstanceState.getInt("attach_media_count");
            IMGPATH = savedInstanceState.getParcelableArrayList("media_contents");
            selectedDuedate = savedInstanceState.getLong("Duedate");
            title.setText(savedInstanceState.getString("title"));
            selectedTime = savedInstanceState.getLong("selected_time");
            if (selectedTime != 0)
                time.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(selectedTime));
            ArrayList<Grade> savedGrades = savedInstanceState.getParcelableArrayList("selected_grades");
            if (savedGrades != null && !savedGrades.isEmpty()) {
                selectedGrades = savedGrades;
                // Only one grade is ever selected (see selectWorkshopBottomSheet), so the first
                // entry's name is the label.
                tvSelectWorkshop.setText(savedGrades.get(0).grade_name);
            }
            // After setUI the tag is false for a post and true for an assignment. Toggling only on
            // a mismatch makes it end at the saved value; for example, a post saved with the
            // toggle on starts false and is flipped once.
            if (savedInstanceState.getBoolean("due_date_enabled") != (boolean) enableDate.getTag())
                enableDueDate();

            camAnimLay.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            try {
                textMsg.setLinkTextColor(Color.BLUE);
                Linkify.addLinks(textMsg, Linkify.ALL);
                textMsg.setText(savedInstanceState.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
                textMsg.setText(savedInstanceState.getString("message"));
            }
            if (textMsg.length() > 0) {
                textMsg.setLinkTextColor(Color.BLUE);
            }

            // Redraws the strip from the restored IMGPATH.
            showSelectedImage();
            // setUI already drew the default due date; this replaces it with the restored
            // selectedDuedate.
            setDuedate();
        }
    }


    /**
     * Scales the camera icon to 5x and fades it to 0.1 alpha over 1250 ms, with touch events
     * disabled throughout. The listener is added after start(), which still works because
     * onAnimationEnd fires later on the main thread.
     */
    private void playZoomAnimation() {
        final ImageView camera;
        camera = findViewById(R.id.camera);
        ObjectAnimator animationX = ObjectAnimator.ofFloat(camera, "scaleX", 5f);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(camera, "scaleY", 5f);
        ObjectAnimator animationAlpha = ObjectAnimator.ofFloat(camera, "alpha", 0.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animationX, animationY, animationAlpha);
        animatorSet.setDuration(1250);
        animatorSet.start();
        disableEvents();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                camera.clearAnimation();
                // Pins the final scale after clearAnimation so the icon stays enlarged under the
                // overlay.
                camera.setScaleX(5f);
                camera.setScaleY(5f);
                enableEvents();
                // checkCameraPermissions returning true means the scanner can open right away.
                // Otherwise the callback decides: granted opens the scanner, and denied hides the
                // overlay and leaves the plain form.
                if (checkCameraPermissions(new PermissionListener() {
                    @Override
                    public void result(boolean isGranted) {
                        if (isGranted) {
                            requestCamera();
                        } else {
                            camAnimLay.setVisibility(View.GONE);
                        }
                    }
                }))
                    requestCamera();
            }


        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads these keys back when savedInstanceState is non-null.
        super.onSaveInstanceState(outState);
        outState.putString("message", textMsg.getText().toString());
        outState.putString("title", title.getText().toString());
        outState.putParcelableArrayList("media_contents", IMGPATH);
        outState.putParcelableArrayList("grades", gradeList);
        outState.putParcelableArrayList("tags", new ArrayList<>());
        outState.putInt("attach_media_count", ATTACH_MEDIA_COUNT);
        outState.putLong("Duedate", selectedDuedate);
        outState.putLong("selected_time", selectedTime);
        outState.putParcelableArrayList("selected_grades", selectedGrades);
        // The due date toggle exists only as enableDate's tag, so it is stored as a boolean and
        // reapplied by enableDueDate in onCreate.
        outState.putBoolean("due_date_enabled", (boolean) enableDate.getTag());
    }


    /**
     * Picks the attachment source from the intent's type string. "dropbox" lists are appended and
     * duplicate paths are skipped. An "audio" recording goes to the front as media_type 4 "wav".
     * "docs" and "other" lists also skip duplicates, but inserting each item at index 0 reverses
     * them: A then B ends as B, A at the front. A scanned "image/jpeg" goes to the front as
     * media_type 1. Any other type is treated as a video at the intent's data URI.
     */
    private void addMedia(Intent data) {

        if (data.getType().equals("dropbox")) {

            ArrayList<MediaFileInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("data");
            for (int i = 0; i < parcelableArrayListExtra.size(); i++) {
                if (!isContains(parcelableArrayListExtra.get(i).path))
                    IMGPATH.add(parcelableArrayListExtra.get(i));
            }
            showSelectedImage();
        } else if (data.getType().equals("audio")) {
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.path = data.getExtras().getString("path");
            mediaFileInfo.name = new File(mediaFileInfo.path).getName();
            mediaFileInfo.media_type = 4;
            mediaFileInfo.source_type = "local";
            mediaFileInfo.extension = "wav";
            IMGPATH.add(0, mediaFileInfo);
            showSelectedImage();
        } else if (data.getType().equals("docs")) {
            ArrayList<MediaFileInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            for (int i = 0; i < parcelableArrayListExtra.size(); i++) {
                if (!isContains(parcelableArrayListExtra.get(i).path))
                    IMGPATH.add(0, parcelableArrayListExtra.get(i));
            }
            showSelectedImage();
        } else if (data.getType().equals("other")) {
            ArrayList<MediaFileInfo> parcelableArrayListExtra = data.getParcelableArrayListExtra("data");
            for (int i = 0; i < parcelableArrayListExtra.size(); i++) {
                if (!isContains(parcelableArrayListExtra.get(i).path))
                    IMGPATH.add(0, parcelableArrayListExtra.get(i));
            }
            showSelectedImage();
        } else if (data.getType().equals("image/jpeg")) {
            Uri uri = data.getExtras().getParcelable("scannedResult");
            try {
                MediaFileInfo mediaFileInfo = new MediaFileInfo();
                mediaFileInfo.source_type = "local";
                mediaFileInfo.media_type = 1;
                mediaFileInfo.path = uri.getPath();
                mediaFileInfo.name = new File(uri.getPath()).getName();
                mediaFileInfo.extension = "jpg";
                IMGPATH.add(0, mediaFileInfo);
                showSelectedImage();
                // Adds the scanned picture to the device gallery after it has been attached.
                ImageUtils.addPicInGallery(mActivity, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Redraws again outside the try, so the strip is refreshed even when building the
            // entry failed.
            showSelectedImage();

        } else {

            Uri uri = data.getData();
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.path = uri.getPath();
            mediaFileInfo.name = new File(uri.getPath()).getName();
            mediaFileInfo.media_type = 3;
            mediaFileInfo.extension = "mp4";
            mediaFileInfo.source_type = "local";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaFileInfo.path);
            // METADATA_KEY_DURATION is a string of milliseconds. It is parsed to a long and
            // formatted for the tile by TimeUtils.getVideoDuration.
            mediaFileInfo.duration = TimeUtils.getVideoDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            IMGPATH.add(0, mediaFileInfo);
            showSelectedImage();
        }
    }

    /**
     * Linear scan that compares each entry's path to filename with equals and stops at the first
     * match. addMedia uses it to skip attachments already present.
     */
    private boolean isContains(String filename) {
        boolean isContains = false;
        for (int i = 0; i < IMGPATH.size(); i++) {
            MediaFileInfo selectedFileInfo = IMGPATH.get(i);
            if (selectedFileInfo.path.equals(filename)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        // For request codes 1000, 1001 and 1002 nothing beyond the base class call happens here.
        // Every other code hides the camera overlay and shows the toolbar, even on a cancelled
        // result.
        if (!(requestCode == 1002 || requestCode == 1000 || requestCode == 1001)) {

            camAnimLay.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);

            // WriteMessage returns an optional caption in "msg" and the image path in "path". A
            // non-empty caption replaces the description, and the image is appended at the end of
            // IMGPATH.
            if (requestCode == ACTION_REQUEST_IMAGE_AND_TEXT && resultCode == RESULT_OK) {
                try {
                    String msg = data.getExtras().getString("msg");
                    if (!TextUtils.isEmpty(msg)) setDescription(msg);

                    MediaFileInfo mediaFileInfo = new MediaFileInfo();
                    mediaFileInfo.source_type = "local";
                    mediaFileInfo.media_type = 1;
                    mediaFileInfo.path = data.getExtras().getString("path");
                    IMGPATH.add(mediaFileInfo);
                    showSelectedImage();
                    // For an assignment, the due date sheet opens once, 500 ms later, after the
                    // first caption or text result.
                    if (!duedateSheetOpened && getIntent().getBooleanExtra("is_assignment", false)) {
                        duedateSheetOpened = true;
                        camAnimLay.postDelayed(() -> duedateSelectionSheet(), 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_CANCELED) {

                if (data == null) {
                    onBackPressed();
                } else {
                    textMsg.postDelayed(this::requestForText, 100);
                }

            } else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {

                // A jpeg from the first scan goes through WriteMessage for a caption before it is
                // attached. Other media are attached directly, and the text editor follows.
                if (data.getType().equals("image/jpeg")) {
                    Uri uri = data.getExtras().getParcelable("scannedResult");
                    requestImageForTextAndImage(uri.getPath());
                } else {
                    addMedia(data);
                    textMsg.postDelayed(this::requestForText, 100);
                }
            } else if (requestCode == ACTION_REQUEST_CAMERA && resultCode == RESULT_OK) {
                // Results from the camera button tile are only attached; no text editor follows.
                addMedia(data);

            } else if (requestCode == REQUEST_ADD_TEXT && resultCode == RESULT_OK) {
                // AddNewTag returns the edited text under "tag_name". An empty result leaves the
                // current description unchanged.
                String tag = data.getExtras().getString("tag_name");
                if (!TextUtils.isEmpty(tag)) setDescription(tag);

                if (!duedateSheetOpened && getIntent().getBooleanExtra("is_assignment", false)) {
                    duedateSheetOpened = true;
                    camAnimLay.postDelayed(() -> duedateSelectionSheet(), 500);
                }
            } else if (requestCode == ACTION_REQUEST_EDIT_IMAGE && resultCode == RESULT_OK) {
                Uri uri = data.getExtras().getParcelable("scannedResult");
                String path = uri.getPath();
                if (path != null) {
                    try {
                        // The edited file replaces the path in place, and only that tile's
                        // thumbnail is reloaded instead of redrawing the whole strip.
                        IMGPATH.get(selectedImageIndex).path = path;
                        // child 0 of imgContainer is the camera button
                        Glide.with(mActivity).load(new File(path)).apply(new RequestOptions().override(BaseActivity.size.getSize(360), BaseActivity.size.getSize(300)).centerCrop()).into((ImageView) imgContainer.getChildAt(selectedImageIndex + 1).findViewById(R.id.thumbImage));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Both scanner launchers record the attachment count and open ScanActivity with selectContent
     * 4. This one sets CreateActivity.isSHOW_TEXT_ONLY_VIEW to true, uses CAPTURE_IMAGE and skips
     * the transition animation.
     */
    private void requestCamera() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = true;
        ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        launchActivityForResult(intent, CAPTURE_IMAGE);
        overridePendingTransition(0, 0);
    }

    /**
     * Camera button variant. It sets the text-only flag to false and uses ACTION_REQUEST_CAMERA,
     * so its result is only attached.
     */
    private void requestCamera1() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        launchActivityForResult(intent, ACTION_REQUEST_CAMERA);
    }

    private void requestForText() {
        // Passes the current trimmed text, or "" when empty, so AddNewTag edits the existing
        // message instead of starting over.
        launchActivityForResult(new Intent(mActivity, AddNewTag.class).putExtra("msg", textMsg.length() > 0 ? textMsg.getText().toString().trim() : ""), REQUEST_ADD_TEXT);
    }

    private void requestImageForTextAndImage(String path) {
        launchActivityForResult(new Intent(mActivity, WriteMessage.class).putExtra("path", path), ACTION_REQUEST_IMAGE_AND_TEXT);
    }

    @Override
    public void onBackPressed() {

        // The cancel event is logged on every back press, including when the user then keeps the
        // form open from the dialog.
        mFirebaseAnalytics.logEvent(getIntent().getBooleanExtra("is_assignment", false) ? "CreateAssignmentCancel" : "UserCreatePostOptionCancel", mUserAnalyticData.getEventParams());
        // A form with no text and no attachments closes at once. Otherwise a confirmation dialog
        // asks first, and only its OK button resets the counter and finishes.
        if (textMsg.length() <= 0 && IMGPATH.size() <= 0) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle).setTitle(getIntent().getBooleanExtra("is_assignment", false) ? R.string.assignment : R.string.class_updates).setMessage(R.string.do_you_want_to_cancle).setPositiveButton(R.string.ok, (dialog, which) -> {
                ATTACH_MEDIA_COUNT = 0;
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);

            }).setNegativeButton(R.string.cancel_btn, null).setOnDismissListener(dialog -> {

            }).create().show();
        }
    }

    private void setUI() {

        // Binds every view field. The toolbar starts hidden so the camera overlay fills the screen
        // until a result or a share reveals it.
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.titleEdit);
        title.setVisibility(View.VISIBLE);
        title.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        toolbar.setVisibility(View.GONE);
        snapLoaderheader = new SnapLoader(findViewById(R.id.loader));
        duedateTxt = findViewById(R.id.duedate);
        // The toggle starts off, so the clock is tinted grey to match.
        duedateTxt.setCompoundDrawablesWithIntrinsicBounds(inactiveDuedateIcn(true), null, null, null);
        dateTxt = findViewById(R.id.date);
        dateTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        dateTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));
        setDuedate();
        SnapTextView headertext = findViewById(R.id.headertext);
        done = findViewById(R.id.done);
        done.setText(R.string.post);
        done.setVisibility(View.VISIBLE);
        scrollView = findViewById(R.id.scrollView);
        camAnimLay = findViewById(R.id.camAnimLay);
        imgContainer = findViewById(R.id.imgContainer);
        enableDate = findViewById(R.id.enableDate);
        // The tag is the single store of the due date toggle, and starts false.
        enableDate.setTag(false);
        textMsg = findViewById(R.id.textMsg);
        time = findViewById(R.id.time);
        textMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        // For an assignment the toggle icon is invisible. The enableDueDate call further down
        // turns the due date on, and the click handlers refuse to turn it off again.
        if (getIntent().getBooleanExtra("is_assignment", false)) {
            enableDate.setVisibility(View.INVISIBLE);
            headertext.setText(R.string.assignment);
        } else {
            headertext.setText(R.string.class_updates);
        }

        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        enableDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getIntent().getBooleanExtra("is_assignment", false)) {
                    enableDueDate();
                }
            }
        });
        // Tapping the due date row opens the calendar when the toggle is on. For a post with the
        // toggle off, the tap only turns the toggle on.
        findViewById(R.id.duedateLay).setOnClickListener(v -> {
            if ((boolean) enableDate.getTag()) {
                duedateSelectionSheet();
            } else if (!getIntent().getBooleanExtra("is_assignment", false)) {
                enableDueDate();
            }

        });
        time.setOnClickListener(v -> {
            UIUtil.clickAlpha(v);
            // The time picker is offered only when userInfo's assignment flag is 2. The same flag
            // selects the timed due date format in snapPostingTask.
            if (userInfo.getAssignmentFlag() == 2) selectTime();
        });

        if (getIntent().getBooleanExtra("is_assignment", false)) {
            enableDueDate();
        }


        // Post button. checkCoditions decides whether snapPostingTask runs.
        done.setOnClickListener(v -> {
            checkCoditions(v);
        });

        tvSelectWorkshop = findViewById(R.id.tvSelectWorkshop);
        tvSelectWorkshop.setOnClickListener(v -> {
            UIUtil.clickAlpha(v);
            getWorkshops(true);
        });
        textMsg.setOnClickListener(textClick);
    }


    /**
     * First checks each local attachment still exists on the device. The first missing one is
     * removed, a dialog names it, and the method returns without posting; the strip is redrawn
     * when the dialog closes and the user must tap Post again. After that it needs at least one
     * attachment or some text, and a selected workshop.
     */
    private void checkCoditions(View v) {
        SuspendKeyPad.suspendKeyPad(mActivity);

        for (int i = 0; i < IMGPATH.size(); i++) {

            MediaFileInfo info = IMGPATH.get(i);
            if (info.source_type.equals("local")) {
                File file = new File(info.path);
                if (!ScopedStorageUtilsKt.localFileExist(info.path, (getApplication()).getContentResolver())) {
                    IMGPATH.remove(info);
                    new ShowDialog(mActivity).disPlayDialog(file.getName() + " " + (getString(R.string.has_been_removed)), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EducatorCreateActivity.this.showSelectedImage();
                        }
                    });
                    return;
                }
            }
        }

        if (IMGPATH.size() > 0 || textMsg.length() > 0) {
            if (selectedGrades.size() > 0) {
                snapPostingTask();
            } else {
                new ShowDialog(mActivity).disPlayDialog("Select your workshop", false, false);
            }
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.enter_message_valdiation, false, false);
        }

    }

    /**
     * Bottom sheet calendar for the due day. The chosen date is copied into selectedDuedate, the
     * form label is refreshed, and the sheet closes.
     */
    private void duedateSelectionSheet() {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(mActivity, R.style.CalenderBottomSheet);
        sheetDialog.setContentView(R.layout.select_duedate_bottom_sheet);
        ((SnapTextView) sheetDialog.findViewById(R.id.date)).setText(getUIDuedate(selectedDuedate));
        CalendarView calendarView = sheetDialog.findViewById(R.id.calendarView);
        // The calendar takes the screen height divided by 1.75, about 57% of the screen; on a 2000
        // px screen that is 1142 px.
        calendarView.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels / 1.75);
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(System.currentTimeMillis());
        // The selectable range runs from now to 29 days later, so 30 calendar days including
        // today.
        calendarView.setMinDate(cal.getTimeInMillis());
        cal.add(Calendar.DAY_OF_MONTH, 29);
        calendarView.setMaxDate(cal.getTimeInMillis());
        calendarView.setDate(selectedDuedate, false, true);

        // The listener is attached only 300 ms after the sheet is built, so a date change inside
        // that window is not recorded.
        calendarView.postDelayed(() -> {
            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd", Locale.ENGLISH);
                        // CalendarView months count from 0, so the month is raised by 1 before
                        // parsing. The parsed value is local midnight of the chosen day; any time
                        // of day is kept separately in selectedTime.
                        Date date = format.parse(year + " " + (month + 1) + " " + dayOfMonth);
                        selectedDuedate = date.getTime();
                        setDuedate();
                        // An assignment with flag 2 and no time label yet opens the time picker
                        // right after a day is chosen.
                        if (userInfo.getAssignmentFlag() == 2 && time.length() == 0 && getIntent().getBooleanExtra("is_assignment", false))
                            selectTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } finally {
                        // In finally, so the sheet closes even when parsing fails.
                        sheetDialog.dismiss();
                    }
                }
            });
        }, 300);

        if (sheetDialog.getWindow() != null) {
            // The window and the sheet container are made transparent so the layout's own
            // background is what shows.
            sheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        }

        FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // Expanded with a peek height of the full screen, so the whole calendar is visible. Taps
        // on duedateLay or rlCal hide the sheet and disable themselves so a second tap does
        // nothing.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels);
        sheetDialog.findViewById(R.id.duedateLay).setOnClickListener(v -> {
            v.setClickable(false);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        sheetDialog.findViewById(R.id.rlCal).setOnClickListener(v -> {
            v.setClickable(false);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    private void setDuedate() {
        dateTxt.setText(getUIDuedate(selectedDuedate));
    }

    /**
     * Flips the toggle and its visuals. Off gives a grey clock, grey date text and the inactive
     * icon. On gives a teacherheader-tinted clock, black date text and the active icon.
     */
    private void enableDueDate() {
        if ((boolean) enableDate.getTag()) {
            enableDate.setTag(false);
            duedateTxt.setCompoundDrawablesWithIntrinsicBounds(inactiveDuedateIcn(true), null, null, null);
            dateTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));
            enableDate.setImageResource(R.drawable.duedate_inactive);
        } else {
            duedateTxt.setCompoundDrawablesWithIntrinsicBounds(inactiveDuedateIcn(false), null, null, null);
            enableDate.setTag(true);
            dateTxt.setTextColor(Color.BLACK);
            enableDate.setImageResource(R.drawable.button_active);
        }
    }

    /**
     * Returns the clock icon tinted grey when isInactive is true, otherwise tinted with the
     * teacherheader colour.
     */
    private Drawable inactiveDuedateIcn(boolean isInactive) {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.ic_clock_icon);

        if (isInactive) {
            DrawableCompat.setTint((drawable), ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));
        } else {
            DrawableCompat.setTint((drawable), ContextCompat.getColor(mActivity, R.color.teacherheader));
        }
        return drawable;
    }

    /**
     * The same link setup as onCreate. If it throws, the text is still set plainly.
     */
    private void setDescription(String msg) {
        try {
            textMsg.setLinkTextColor(Color.BLUE);
            Linkify.addLinks(textMsg, Linkify.ALL);
            textMsg.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
            textMsg.setText(msg);
        }
    }

    private String getUIDuedate(long timeStamp) {
        // Two-digit day, short English month name and four-digit year. Locale.ENGLISH keeps month
        // names the same on every device language.
        DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return format.format(timeStamp);
    }

    /**
     * Rebuilds the whole strip from IMGPATH every time. Child 0 is the camera button and child i +
     * 1 is the tile for IMGPATH entry i, an order that the edit result and the delete handlers
     * depend on.
     */
    private void showSelectedImage() {

        imgContainer.removeAllViews();
        int size = BaseActivity.size.getSize(360);
        int height = BaseActivity.size.getSize(300);
        int padding = BaseActivity.size.getSize(110);

        ImageView button = new ImageView(mActivity);
        button.setImageResource(R.drawable.ic_camera_icon);
        button.setBackgroundResource(R.drawable.doted_rectangle_without_rounded);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(v1 -> {
            // The button disables itself and comes back after 100 ms, so a double tap cannot open
            // the scanner twice.
            v1.setClickable(false);
            // The limit counts every attachment type, not only images.
            if (IMGPATH.size() < 10) {

                if (checkCameraPermissions(isGranted -> {
                    if (isGranted) {
                        requestCamera1();
                    }
                }))
                    requestCamera1();
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
            }
            v1.postDelayed(() -> v1.setClickable(true), 100);

        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = BaseActivity.size.getMediumPadding();
        imgContainer.addView(button, (params));

        for (int i = 0; i < IMGPATH.size(); i++) {


            MediaFileInfo obj = IMGPATH.get(i);
            View v = getLayoutInflater().inflate(R.layout.selected_images_view, null);

            ImageView ivFilter = v.findViewById(R.id.ivFilter);

            LinearLayout linearLayout = v.findViewById(R.id.imgLay);
            RelativeLayout iconLay = v.findViewById(R.id.iconLay);
            TextView txtFileName = v.findViewById(R.id.txtFileName);
            TextView time = v.findViewById(R.id.time);

            txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            time.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            txtFileName.setSingleLine();
            txtFileName.setTextSize(BaseActivity.size.getLoginMiddleTextSize());
            time.setTextSize(BaseActivity.size.getLoginMediumTextSize());

            ImageView image = v.findViewById(R.id.thumbImage);
            ImageView deleteImage = v.findViewById(R.id.selected);
            deleteImage.setImageResource(R.drawable.cross_white);
            deleteImage.setBackgroundResource(R.drawable.black_circle);
            deleteImage.setPadding(BaseActivity.size.getSize(25), BaseActivity.size.getSize(25), BaseActivity.size.getSize(25), BaseActivity.size.getSize(25));
            deleteImage.getLayoutParams().width = BaseActivity.size.getSize(80);
            deleteImage.getLayoutParams().height = BaseActivity.size.getSize(80);

            try {

                // Non-local entries show a file icon chosen by extension, with the path as the
                // label. They get no tap listener.
                if (!obj.source_type.equals("local")) {

                    linearLayout.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    image.setPadding(BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), 0);
                    txtFileName.setPadding(0, 0, 0, BaseActivity.size.getSmallPadding());
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    txtFileName.setVisibility(View.VISIBLE);
                    txtFileName.setText(obj.path);
                    FileUtils.setFileIcon(obj.extension, image);
                } else {

                    // A height of -1 is MATCH_PARENT, so the local tile fills the strip's height.
                    linearLayout.getLayoutParams().height = -1;
                    linearLayout.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);

                    int imgMargin = BaseActivity.size.getSize(5);
                    image.setPadding(imgMargin, imgMargin, imgMargin, imgMargin);
                    // Videos (3) and images (1) get Glide thumbnails center-cropped to 360 by 300
                    // scaled units, with a 10% thumbnail first. Videos also show their duration,
                    // and only images show the edit button ivFilter.
                    if (obj.media_type == 3) {

                        iconLay.setVisibility(View.VISIBLE);
                        time.setText(obj.duration);
                        RequestOptions requestOptions = new RequestOptions()
                                .override(size, height).centerCrop();

                        Glide.with(mActivity)
                                .load(obj.path)
                                .apply(requestOptions)
                                .thumbnail(0.1f)
                                .into(image);
                    } else if (obj.media_type == 1) {

                        ivFilter.setVisibility(View.VISIBLE);

                        RequestOptions requestOptions = new RequestOptions()
                                .override(size, height).centerCrop();

                        Glide.with(mActivity)
                                .load(obj.path)
                                .apply(requestOptions)
                                .thumbnail(0.1f)
                                .into(image);
                    } else if (obj.media_type == 4) {

                        linearLayout.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        image.setPadding(BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), 0);
                        txtFileName.setPadding(0, 0, 0, BaseActivity.size.getSmallPadding());
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(obj.name);
                        FileUtils.setFileIcon(obj.extension, image);
                    }

                    v.setOnClickListener(v1 -> {
                        if (obj.source_type.equals("local")) {

                            // Tapping an image opens a viewer over all local images, starting at
                            // this one's place among them. For example, [video, image A, audio,
                            // image B] with B tapped gives the list [A, B] and start position 1.
                            if (obj.media_type == 1) {
                                v1.setClickable(false);
                                ArrayList<String> pathList = new ArrayList<>();
                                int currentImagePosition = 0;
                                for (int j = 0; j < IMGPATH.size(); j++) {

                                    if (IMGPATH.get(j).source_type.equals("local")) {

                                        if (IMGPATH.get(j).media_type == 1) {
                                            pathList.add(IMGPATH.get(j).path);

                                            if (obj.path.equals(IMGPATH.get(j).path))
                                                currentImagePosition = pathList.size() - 1;
                                        }
                                    }
                                }
                                if (pathList.size() > 0)
                                    showImageDialog = new ShowImageVideo(mActivity).Display(pathList, currentImagePosition);

                            } else {
                                // Non-image local files are checked for existence first. Then a
                                // video opens the player, audio (4) opens AudioPlayer, and
                                // anything else is opened by FileUtils.openFile using its
                                // extension.
                                if (!ScopedStorageUtilsKt.localFileExist(obj.path, getContentResolver())) {
                                    Toast.makeText(mActivity, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (obj.media_type == 3)
                                    PlayerActivity.playVideo(mActivity, obj.path, "", false, 1, null);
                                else if (obj.media_type == 4)
                                    new AudioPlayer(mActivity, obj.path).show();
                                else {

                                    FileUtils.openFile(mActivity, obj.path, obj.extension);
                                }
                            }
                            v1.setClickable(true);
                        }

                    });


                    // Media type 2 tiles get the name-and-icon layout, the same as audio.
                    if (obj.media_type == 2) {

                        linearLayout.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        image.setPadding(BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), 0);
                        txtFileName.setPadding(0, 0, 0, BaseActivity.size.getSmallPadding());
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(obj.name);
                        FileUtils.setFileIcon(obj.extension, image);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Each tile captures its own index. Deleting removes that index and redraws, which
            // gives every remaining tile a new index.
            int finalI = i;
            deleteImage.setOnClickListener(v12 -> {
                try {

                    IMGPATH.remove(finalI);

                    showSelectedImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            ivFilter.setOnClickListener(v12 -> {
                v12.setClickable(false);
                v12.postDelayed(() -> v12.setClickable(true), 150);
                // Records which entry is being edited, so the ACTION_REQUEST_EDIT_IMAGE result can
                // replace that path. Clicks are blocked for 150 ms against double launches.
                selectedImageIndex = finalI;
                Intent intent = new Intent(mActivity, ScanActivity.class);
                intent.putExtra("selectContent", 5);
                intent.putExtra("ImageBasePath", IMGPATH.get(selectedImageIndex).path);
                launchActivityForResult(intent, ACTION_REQUEST_EDIT_IMAGE);
            });

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT);
            params1.leftMargin = BaseActivity.size.getSmallPadding();
            imgContainer.addView(v, (params1));
        }
    }

    private void selectTime() {
        try {
            String key = "the shared secret key here";
            String message = "the message to hash here";

            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);

            sha256_HMAC.doFinal(message.getBytes());
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
        }
        // The picker opens at the previously chosen time, or at the current time when none was
        // chosen, and shows a 12-hour clock.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(selectedTime == 0 ? System.currentTimeMillis() : selectedTime);

        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
        builder.setTitleText("Select Time");
        builder.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        builder.setMinute(calendar.get(Calendar.MINUTE));
        builder.setTimeFormat(TimeFormat.CLOCK_12H);
        MaterialTimePicker materialTimePicker = builder.build();
        materialTimePicker.addOnPositiveButtonClickListener(v -> {
            // The picker returns a 24-hour hour. For example, 14 and 5 become "14:05", which is
            // parsed to that time on the epoch day in the default time zone and labelled "02:05
            // PM". snapPostingTask reads only the hour and minute.
            String hour = String.format(Locale.ENGLISH, "%02d", materialTimePicker.getHour());
            String min = String.format(Locale.ENGLISH, "%02d", materialTimePicker.getMinute());
            String strTime = TextUtils.concat(hour, ":", min).toString();

            try {
                SimpleDateFormat parser = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                Date date = parser.parse(strTime);
                selectedTime = date.getTime();
                time.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(selectedTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });

        materialTimePicker.addOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling while no time has been chosen reopens the picker. Once a time is set,
                // cancel just closes it.
                if (selectedTime == 0)
                    selectTime();
            }
        });
        materialTimePicker.show(getSupportFragmentManager(), "time-picker");
    }

    /**
     * Lists gradeList in a bottom sheet. ArrayAdapter shows each Grade through its toString.
     */
    private void selectWorkshopBottomSheet() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

        View rowView = LayoutInflater.from(this).inflate(R.layout.bottomsheet_listview_layout, null);

        ListView mBottomList = rowView.findViewById(R.id.mBottomList);
        mBottomList.setAdapter(new ArrayAdapter<Grade>(this, R.layout.bottomsheet_list_row, gradeList));

        SnapTextView cancel = rowView.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> {
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });

        mBottomList.setOnItemClickListener((parent, viewClicked, position, id) -> {
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            // Selection is single. selectedGrades is cleared first, so it never holds more than
            // one grade.
            selectedGrades.clear();
            Grade selectedGRADE = gradeList.get(position);
            selectedGrades.add(selectedGRADE);

            tvSelectWorkshop.setText(selectedGRADE.grade_name);

        });
        bottomSheetDialog.setContentView(rowView);
        bottomSheetDialog.show();
    }

    private void getWorkshops(boolean showLoader) {
        // With showLoader true and a loaded list, the sheet opens without a request. Otherwise the
        // classes are fetched first.
        if (showLoader && !gradeList.isEmpty()) {

            selectWorkshopBottomSheet();

        } else {
            new ApiRequest(this, (error, retVal) -> {
                // The response is parsed on a new single-thread executor. Only an error_code of
                // 200 adds entries, and entries are appended to gradeList without clearing it
                // first.
                Executors.newSingleThreadExecutor().execute(() -> {
                    try {
                        JSONObject o = new JSONObject(retVal);
                        int errorCode = o.optInt("error_code");
                        if (errorCode == 200) {
                            JSONArray resultArray = o.getJSONArray("result");
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject obj = resultArray.getJSONObject(i);
                                Grade Grade = new Grade(obj.getInt("id"), obj.optString("title"));
                                gradeList.add(Grade);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        // The sheet or the "no record" dialog appears only for a user-started
                        // request, never for the preload in onCreate.
                        if (showLoader) {
                            if (gradeList.isEmpty()) {
                                new ShowDialog(mActivity).disPlayDialog(R.string.no_record_found, false, false);
                            } else {
                                selectWorkshopBottomSheet();
                            }
                        }

                    });

                });

            }).listEducatorClasses(false, userInfo.getUserID() + "", "", userInfo, "");
        }
    }

    /**
     * Locks the screen, swaps the Post button for the loader, and reads the toggle and the text on
     * the main thread before handing the database work to a background executor.
     */
    private void snapPostingTask() {

        disableEvents();
        done.setVisibility(View.GONE);
        done.setClickable(false);
        snapLoaderheader.start();
        boolean enabledDuedate = (boolean) enableDate.getTag();
        final String description = textMsg.length() > 0 ? textMsg.getText().toString().trim() : "";
        Executors.newSingleThreadExecutor().execute(() -> {
            String errorMessage = "";
            long id;

            // Due date format. For an assignment with flag 2 it is "yyyy-MM-dd HH:mm", taking the
            // picked day with the picked hour and minute, or the due date's own time when no time
            // was picked. For any other assignment it is the day
            // plus " 23:59:59". For a post with the toggle on it is the day only. Otherwise it is
            // empty.
            String duedate = "";
            if (getIntent().getBooleanExtra("is_assignment", false)) {
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis(selectedDuedate);

                // With flag 2 and a picked time of 14:05, hour 14 and minute 5 replace the hour
                // and minute of the stored due day.
                if (userInfo.getAssignmentFlag() == 2) {
                    if (selectedTime != 0) {
                        Calendar calTime = Calendar.getInstance(Locale.ENGLISH);
                        calTime.setTimeInMillis(selectedTime);
                        cal.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
                        cal.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
                    }
                    duedate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(cal.getTimeInMillis());
                } else
                    duedate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.getTimeInMillis()) + " 23:59:59";
            } else if (enabledDuedate) {
                duedate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(selectedDuedate);
            }

            SnapDatabaseHelper databaseHelper = SnapDatabaseHelper.getInstance(mActivity);
            // Creation time in local device time, "yyyy-MM-dd HH:mm:ss". It is passed on to the
            // uploader and the caller as local_created.
            String posted_on_local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis());
            // Stores the post with the attachment count and a comment status of 2 for an
            // assignment or 0 otherwise. A result of -1 means the row was not written.
            id = databaseHelper.insertActivity(
                    userInfo.getUserID(),
                    "", "0", 1,
                    userInfo.getSchoolID(),
                    posted_on_local,
                    title.getText().toString(),
                    description,
                    duedate,
                    IMGPATH.size(),
                    "",
                    getIntent().getBooleanExtra("is_assignment", false) ? 2 : 0);

            if (id != -1) {

                boolean fileNotFound = false;
                for (int i = 0; i < IMGPATH.size(); i++) {
                    MediaFileInfo obj = IMGPATH.get(i);
                    // Local files must be compressed before their row is written. The first
                    // failure stops the loop with a message naming the file. Remote entries skip
                    // compression and go straight to insertMedia.
                    if (obj.source_type.equals("local") && !ImageUtils.compressImage(mActivity, obj)) {
                        fileNotFound = true;
                        errorMessage = "File " + obj.name + " is not available.";
                        break;
                    }
                    long mid = databaseHelper.insertMedia(id, obj);
                    // The media row id is stored back into the entry, so the IMGPATH JSON sent to
                    // the uploader carries it.
                    obj.id = (int) mid;
                }

                if (fileNotFound) {
                    // A missing file deletes the activity row just written, and the error message
                    // makes callPostingService take its failure branch.
                    databaseHelper.deleteActivity((int) id);
                }

                for (int i = 0; i < selectedGrades.size(); i++) {
                    Grade Grade = selectedGrades.get(i);
                    databaseHelper.insertGrades(id, Grade.grade_id, Grade.grade_name, userInfo.getUserID());
                }

            } else {
                // insertActivity returning -1 lands here. No media or grade rows are written.
                errorMessage = "Activity posting failed due to internal device memory.";
            }


            String finalErrorMessage = errorMessage;
            int finalId = (int) id;
            String finalDuedate = duedate;
            // handler is bound to the main looper, so callPostingService can touch views.
            handler.post(() -> callPostingService(finalErrorMessage, finalId, new ArrayList<>(), "", posted_on_local, finalDuedate));
        });


    }

    /**
     * Runs on the main thread and always re-enables touch events. An empty errorMessage means
     * success: the stop event is logged, the post is packed into WorkManager Data for
     * FileUploading, and the same values are returned to the caller.
     */
    private void callPostingService(String errorMessage, int id, ArrayList<Tags> tags, String token, String posted_on_local, String duedate) {
        enableEvents();
        if (TextUtils.isEmpty(errorMessage)) {

            Bundle params = mUserAnalyticData.getEventParams();
            mUserAnalyticData.addStopEventParam(params);
            mFirebaseAnalytics.logEvent(getIntent().getBooleanExtra("is_assignment", false) ? "CreateAssignment_Stop" : "UserCreatePostOption_Stop", params); //Logs an app event

            Data.Builder builder = new Data.Builder();
            builder.putInt("id", id);
            // IMGPATH, grades and tags travel as Gson JSON strings. WorkManager Data is limited to
            // 10240 bytes when serialized, so these strings must fit within that.
            builder.putString("IMGPATH", new Gson().toJson(IMGPATH));
            builder.putString("grades", new Gson().toJson(selectedGrades));
            builder.putString("tags", new Gson().toJson(tags));
            builder.putString("title", Objects.requireNonNull(title.getText()).toString().trim());
            builder.putString("amount", "");
            builder.putString("token", token);
            builder.putString("description", textMsg.length() > 0 ? textMsg.getText().toString().trim() : "");
            builder.putString("local_created", posted_on_local);
            builder.putInt("CommentStatus", getIntent().getBooleanExtra("is_assignment", false) ? 2 : 0);
            builder.putInt("Type", 1);
            builder.putString("selectedDate", duedate);

            FileUploading.startUploading(getApplicationContext(), builder.build());
            setResultCallback(id, tags, token, posted_on_local, duedate);
        } else {
            // On failure, compressed copies are deleted and the Post button and loader are
            // restored, so the user can fix the form and post again.
            ImageUtils.deleteCompressedImage(IMGPATH);
            done.setVisibility(View.VISIBLE);
            done.setClickable(true);
            snapLoaderheader.stop();

            new ShowDialog(mActivity).disPlayDialog(errorMessage, false, false);
        }
    }

    /**
     * Returns the post to the calling activity with RESULT_OK under the same keys given to the
     * uploader, with IMGPATH as a parcelable list, then closes with the slide-out animation.
     */
    private void setResultCallback(int id, ArrayList<Tags> tags, String token, String posted_on_local, String duedate) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("IMGPATH", IMGPATH);
        intent.putParcelableArrayListExtra("grades", selectedGrades);
        intent.putParcelableArrayListExtra("tags", tags);
        intent.putExtra("title", title.getText().toString().trim());
        intent.putExtra("amount", "");
        intent.putExtra("token", token);
        intent.putExtra("description", textMsg.length() > 0 ? textMsg.getText().toString().trim() : "");
        intent.putExtra("local_created", posted_on_local);
        intent.putExtra("CommentStatus", getIntent().getBooleanExtra("is_assignment", false) ? 2 : 0);
        intent.putExtra("Type", 1);
        intent.putExtra("selectedDate", duedate);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
