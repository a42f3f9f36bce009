/*
 * Collects a payment-request post: a title and message, an amount typed after a currency prefix,
 * one or more grades, a due date and a strip of attachments. IMGPATH is the one list of
 * attachments. Capture and editing results add to it, showAttaments redraws the strip from it, and
 * onSaveInstanceState stores it. Each Grade in gradeList carries its own isSelected flag, which
 * the grade chips toggle. Text, scan and page-editing screens are started for a result and handled
 * in onActivityResult. Posting goes through checkCoditions, then an approval dialog, then upload,
 * which stores the post in the local database and queues the upload work before the screen closes.
 */
package com.zalriren.snaphomework.snappay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import androidx.work.Data;

import com.google.gson.Gson;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.create_activtiy.AddMorePage;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.SnapPaySignWriteMessage;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mActivity, userInfo, size, mUserAnalyticData, mFirebaseAnalytics and the permission helper are
 * used here without being declared, so they come from BaseActivity.
 */
public class CreateSnappayWithSign extends BaseActivity {
    /**
     * Request codes pair each started screen with its branch in onActivityResult. REQUEST_ADD_TEXT
     * is the message editor and CAPTURE_IMAGE is the signed-document scan. ADD_MORE_IMAGE creates
     * a new multi-page entry from AddMorePage, and EDIT_MORE_IMAGE rewrites an existing one. The
     * literals 2222 and 6666 used further down are handled by the same method.
     */
    private static final int REQUEST_ADD_TEXT = 133;
    private static final int CAPTURE_IMAGE = 134;
    private static final int ADD_MORE_IMAGE = 135;
    private static final int EDIT_MORE_IMAGE = 107;
    private ScrollView scrollView;
    /**
     * Shared by the message view and the title view, so tapping either one opens the editor
     * prefilled with both current values.
     */
    View.OnClickListener textClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestForText();
        }
    };
    private TextInputEditText amount;
    private FrameLayout camAnimLay;
    private LinearLayout imgContainer;
    private LinearLayout gradeContainer;
    private LinearLayout llAttachDocument;
    private ImageView showAllGrades;
    private LinearLayout showAllGradesLay;
    private SnapTextView more_grades;
    /**
     * Order here is display order in the strip, after the camera tile. The remove and edit
     * callbacks capture indexes into this list, so every change must be followed by showAttaments
     * to rebind those indexes. onSaveInstanceState stores this list, and the restore path in
     * onCreate replaces it.
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    private Dialog showImageDialog;
    private SnapTextView textMsg;
    private SnapTextView titleeditText;
    /**
     * Filled once from the user's grade JSON, or restored from saved state. Selection lives in
     * each Grade's isSelected field rather than in a separate list.
     */
    private ArrayList<Grade> gradeList = new ArrayList<>();
    /**
     * Epoch milliseconds. onCreate sets it to now plus four days, and the calendar sheet replaces
     * it with midnight of the picked day.
     */
    private long selectedDuedate;
    private Toolbar toolbar;

    /**
     * Routes a picker or scanner result by its intent type. The dropbox, docs and other branches
     * skip any path already in IMGPATH, but the audio and video branches do not check for
     * duplicates. When isOpenAddPage is true, dropbox and docs items get snappay_type 8, and
     * gallery picks and scanned JPEGs go to AddMorePage. In that case the entry is created later
     * from the ADD_MORE_IMAGE result.
     */
    private void addMedia(Intent dat, boolean isOpenAddPage) {
        if (dat.getType().equals("dropbox")) {
            ArrayList<MediaFileInfo> imgFiles = dat.getParcelableArrayListExtra("data");
            for (int i1 = 0; i1 < imgFiles.size(); i1++) {
                if (!isContains(imgFiles.get(i1).path)) {
                    // Marking snappay_type 8 here is what later gives the tile the SnapSign badge
                    // and the page-count handling in showAttaments.
                    if (isOpenAddPage) {
                        imgFiles.get(i1).snappay_type = 8;
                    }
                    // Dropbox items are appended at the end, while every other branch inserts at
                    // index 0.
                    IMGPATH.add(imgFiles.get(i1));
                }
            }
        } else if (dat.getType().equals("docs")) {
            ArrayList<MediaFileInfo> imgFiles = dat.getParcelableArrayListExtra("SELECTED_PHOTOS");
            for (int i1 = 0; i1 < imgFiles.size(); i1++) {
                if (!isContains(imgFiles.get(i1).path)) {
                    if (isOpenAddPage) {
                        imgFiles.get(i1).snappay_type = 8;
                    }
                    // Each new item goes to index 0 in turn, so a batch lands reversed. Picking A
                    // then B on an empty list gives [B, A].
                    IMGPATH.add(0, imgFiles.get(i1));
                }
            }
        } else if (dat.getType().equals("audio")) {
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            // The audio path comes from a plain string extra. The extension is fixed to wav
            // whatever the file name says, and FileUtils.setFileIcon later picks the icon from
            // that extension.
            mediaFileInfo.path = dat.getExtras().getString("path");
            mediaFileInfo.name = new File(mediaFileInfo.path).getName();
            mediaFileInfo.media_type = 4;
            mediaFileInfo.source_type = "local";
            mediaFileInfo.extension = "wav";
            IMGPATH.add(0, mediaFileInfo);
        } else if (dat.getType().equals("other")) {
            ArrayList<MediaFileInfo> imgFiles = dat.getParcelableArrayListExtra("data");
            // For a gallery pick in add-page mode, the method returns before the loop. Only the
            // first selected path is passed to AddMorePage, and showAttaments is not reached on
            // this path.
            if (isOpenAddPage && dat.hasExtra("gallery") && dat.getBooleanExtra("gallery", false)
                    && imgFiles.size() > 0) {
                startActivityForResult(new Intent(mActivity, AddMorePage.class).
                        putExtra("path", imgFiles.get(0).path), ADD_MORE_IMAGE);
                return;
            }
            for (int i1 = 0; i1 < imgFiles.size(); i1++) {
                if (!isContains(imgFiles.get(i1).path)) {
                    IMGPATH.add(0, imgFiles.get(i1));
                }
            }
        } else if (dat.getType().equals("image/jpeg")) {
            // scannedResult is a file Uri, so getPath gives the local path used both for the entry
            // and for AddMorePage.
            Uri scannedResult = dat.getExtras().getParcelable("scannedResult");
            try {
                if (isOpenAddPage) {
                    startActivityForResult(new Intent(mActivity, AddMorePage.class).
                            putExtra("path", scannedResult.getPath()), ADD_MORE_IMAGE);
                } else {
                    MediaFileInfo mediaFileInfo = new MediaFileInfo();
                    mediaFileInfo.source_type = "local";
                    mediaFileInfo.media_type = 1;
                    mediaFileInfo.path = scannedResult.getPath();
                    // A grayscale key in the extras marks the entry with gray_status 1, and a
                    // SnapSigned extra marks it with snappay_type 8.
                    if (dat.getExtras().containsKey("grayscale"))
                        mediaFileInfo.gray_status = 1;
                    if (dat.hasExtra("SnapSigned"))
                        mediaFileInfo.snappay_type = 8;
                    IMGPATH.add(0, mediaFileInfo);
                    // This redraw is followed by the one at the end of the method, so a direct
                    // scan rebuilds the strip twice.
                    showAttaments();
                }
                // Runs in both modes, after the entry is added or AddMorePage is started. Any
                // exception from this block is printed and not rethrown.
                ImageUtils.addPicInGallery(mActivity, scannedResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other type is handled as a video whose data Uri points at a local file. The
            // duration metadata is in milliseconds and is turned into display text by
            // TimeUtils.getVideoDuration.
            Uri selectedVideo = dat.getData();
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.path = selectedVideo.getPath();
            mediaFileInfo.media_type = 3;
            mediaFileInfo.source_type = "local";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaFileInfo.path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong(time);
            mediaFileInfo.duration = TimeUtils.getVideoDuration(timeInMillisec);
            IMGPATH.add(0, mediaFileInfo);
        }
        showAttaments();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its own dialog and stops. The order
     * is: missing local files, then a non-empty title, then a positive amount, then at least one
     * grade, then account status 117. Only when all pass does the approval dialog open through
     * uploadFile. The keypad is hidden first so the dialogs are not covered.
     */
    private void checkCoditions(final View v) {
        SuspendKeyPad.suspendKeyPad(mActivity);
        for (int i = 0; i < IMGPATH.size(); i++) {
            MediaFileInfo mediaFileInfo = IMGPATH.get(i);
            if (mediaFileInfo.source_type.equals("local")) {
                File file = new File(mediaFileInfo.path);
                if (!file.exists()) {
                    // Only the first missing file is removed and reported per tap. The strip is
                    // redrawn when that dialog is dismissed, and the user must tap post again to
                    // continue.
                    IMGPATH.remove(mediaFileInfo);
                    new ShowDialog(mActivity).disPlayDialog(file.getName() + " " + getString(R.string.has_been_removed), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showAttaments();
                        }
                    });
                    return;
                }
            }
        }
        // Only the title is required here; an empty message passes.
        if (titleeditText.length() > 0) {
            String amount_ = amount.getText().toString();
            // If the field holds nothing beyond the one-character prefix, value_amount stays empty
            // and the enter-amount dialog is shown.
            String value_amount = "";
            // Skip the currency prefix
            if (amount_.length() > 1) {
                value_amount = amount_.substring(1, amount_.length());
            }
            // The text after the prefix must be a plain int-range digit string. For example,
            // "₹250" yields "250", which parses to 250 and passes. Input like "12.50" or a value
            // above Integer.MAX_VALUE fails the check.
            if (isValidAmount(value_amount)) {
                if (isGradeSelected()) {
                    // An account with status 117 gets the approval-pending upgrade dialog instead
                    // of posting. The dialog is kept in SnapApplication.mDialogWeakReference.
                    if (userInfo.getAccountStatus() == 117) {
                        SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(getString(R.string.approval_header), getString(R.string.approval_content_teacher), false, false, true);
                        return;
                    }
                    // The stripped digit text is passed on unchanged, not the parsed int. For
                    // "₹0050" the check sees 50, but "0050" is what gets stored and uploaded.
                    uploadFile(v, value_amount);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.select_grade_valdiation, false, false);
                }
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.please_enter_amount, false, false);
            }
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.enter_message_valdiation, false, false);
        }
    }

    /**
     * Requires a strictly positive int. "0" and "-5" fail because of the > 0 test, and anything
     * Integer.parseInt rejects fails through the catch. The length test makes an empty string fail
     * before parsing.
     */
    private boolean isValidAmount(String amount) {
        try {
            return amount.length() > 0 && Integer.parseInt(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows a bottom-sheet calendar limited to tomorrow through thirty days ahead, starting on the
     * current due date. A date tap sets selectedDuedate, updates the on-screen label and closes
     * the sheet.
     */
    private void duedateSelectionSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(mActivity, R.style.CalenderBottomSheet);
        dialog.setContentView(R.layout.select_duedate_bottom_sheet);
        final SnapTextView caldate = dialog.findViewById(R.id.date);
        caldate.setText(getUIDuedate(selectedDuedate));
        final CalendarView calendarView = dialog.findViewById(R.id.calendarView);
        // Limit the calendar height on older platforms
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup.LayoutParams params = calendarView.getLayoutParams();
            // On a screen 1920 px tall the calendar gets 1920 / 1.75 = 1097.14, truncated to 1097
            // px.
            params.height = (int) (getResources().getDisplayMetrics().heightPixels / 1.75);
        }
        // The range is built by moving one calendar forward. Plus one day gives the minimum, and
        // plus twenty-nine more gives the maximum. If today is the 1st of a 31-day month, the
        // minimum is the 2nd and the maximum is the 31st.
        Calendar curCal = Calendar.getInstance(Locale.ENGLISH);
        curCal.add(Calendar.DAY_OF_MONTH, 1);
        calendarView.setMinDate(curCal.getTimeInMillis());
        curCal.add(Calendar.DAY_OF_MONTH, 29);
        calendarView.setMaxDate(curCal.getTimeInMillis());
        calendarView.setDate(selectedDuedate);
        // The date listener is attached 300 ms after setup, so a change reported before then is
        // not handled.
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd", Locale.ENGLISH);
                        // CalendarView months are zero-based, hence month + 1. Parsing without a
                        // time part yields midnight of that day in the default time zone.
                        selectedDuedate = format.parse(year + " " + (month + 1) + " " + dayOfMonth).getTime();
                        setDuedate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } finally {
                        // The sheet closes whether or not the parse succeeded.
                        dialog.dismiss();
                    }
                });
            }
        }, 300);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // design_bottom_sheet is the Material bottom sheet's own container. Clearing its
        // background lets the layout's own background show. Expanding it with a peek height of the
        // full screen height makes it open fully instead of half-way.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels);
        // Tapping the header strip hides the sheet. It is made unclickable first so repeated taps
        // during the hide are ignored.
        dialog.findViewById(R.id.duedateLay).setOnClickListener(v -> {
            v.setClickable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        dialog.findViewById(R.id.rlCal).setOnClickListener(v -> {
            v.setClickable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Rows at index 0 and 1 stay visible in both states, and only the third row onward is shown or
     * hidden. This matches showGradesSelection, which hides new rows once the container holds more
     * than two.
     */
    private void expandCollapseGrades(boolean isExpand) {
        for (int i = 0; i < gradeContainer.getChildCount(); i++) {
            if (i > 1) {
                if (isExpand) {
                    gradeContainer.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    gradeContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * userInfo.getJSON() must be a JSON array of objects with grade_name and grade_id. A missing
     * pin becomes an empty string through optString. On a JSON error part-way through, grades
     * already read stay in gradeList, but no chips are drawn because showGradesSelection is inside
     * the try.
     */
    private void getGrades() {
        try {
            JSONArray grades = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < grades.length(); i++) {
                JSONObject object = grades.getJSONObject(i);
                Grade grade = new Grade();
                grade.grade_name = object.getString("grade_name");
                grade.grade_id = object.getInt("grade_id");
                grade.pin = object.optString("pin");
                gradeList.add(grade);
            }
            showGradesSelection();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps gradeList order. upload uses this for both the result intent and the worker data.
     */
    private ArrayList<Grade> getSelectedGrades() {
        ArrayList<Grade> grades = new ArrayList<>();
        for (int i = 0; i < gradeList.size(); i++) {
            if (gradeList.get(i).isSelected)
                grades.add(gradeList.get(i));
        }
        return grades;
    }

    /**
     * Formats as two-digit day, English short month name and four-digit year, whatever the device
     * locale is.
     */
    private String getUIDuedate(long selectedDuedate) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return format.format(selectedDuedate);
    }

    /**
     * Exact string comparison of paths with a linear scan. The same file reached through a
     * different path string is not treated as a duplicate.
     */
    private boolean isContains(String filepath) {
        for (int i = 0; i < IMGPATH.size(); i++) {
            if (IMGPATH.get(i).path.equals(filepath))
                return true;
        }
        return false;
    }

    /**
     * True as soon as any one grade is selected.
     */
    private boolean isGradeSelected() {
        for (int i = 0; i < gradeList.size(); i++) {
            if (gradeList.get(i).isSelected)
                return true;
        }
        return false;
    }

    /**
     * Plays the opening animation on a fresh launch without sharing extras. The camera icon grows
     * to five times its size and fades to 0.1 over 1250 ms while touch events are disabled. Then
     * the overlay fades over 400 ms and is removed, and the message editor opens.
     */
    private void playZoomAnimation() {
        final ImageView imageView = findViewById(R.id.camera);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imageView, "scaleX", 5);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageView, "scaleY", 5);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, "alpha", 0.1f);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY, fadeOut);
        scaleDown.setDuration(1250);
        scaleDown.start();
        disableEvents();
        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Setting the scale to 5 after clearing pins the icon at its end state, so the
                // overlay's fade starts from the enlarged icon.
                imageView.clearAnimation();
                imageView.setScaleX(5);
                imageView.setScaleY(5);
                enableEvents();
                toolbar.setVisibility(View.VISIBLE);
                camAnimLay.animate().alpha(0.1f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The overlay's alpha is reset to 1 after it is hidden, so it starts at
                        // full opacity if it is shown again.
                        toolbar.setAlpha(1.0f);
                        camAnimLay.setAlpha(1.0f);
                        camAnimLay.setVisibility(View.GONE);
                        // Opening the editor here makes writing the message the first step after
                        // the intro.
                        requestForText();
                        // Posting defers the scroll until after the layout change from hiding the
                        // overlay.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sets CreateActivity's shared statics before starting the scanner: the text-only flag is
     * cleared and the current attachment count is published. The SnapSigned extra is the only
     * extra that differs from requestCamera1. The result comes back under CAPTURE_IMAGE and goes
     * through the add-page path. overridePendingTransition(0, 0) removes the transition animation.
     */
    private void requestAttachDocument() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("SnapSigned", true);
        intent.putExtra("selectContent", 4);
        startActivityForResult(intent, CAPTURE_IMAGE);
        overridePendingTransition(0, 0);
    }

    /**
     * Same scanner launch without SnapSigned. Its result arrives under 2222 and goes to addMedia
     * with isOpenAddPage false, so entries are added directly.
     */
    private void requestCamera1() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        startActivityForResult(intent, 2222);
    }

    /**
     * Sends the trimmed current message and title, or empty strings when the views are empty. The
     * REQUEST_ADD_TEXT result writes them back.
     */
    private void requestForText() {
        Intent intent = new Intent(mActivity, SnapPaySignWriteMessage.class)
                .putExtra("msg", textMsg.length() > 0 ? textMsg.getText().toString().trim() : "").putExtra("title", titleeditText.length() > 0 ? titleeditText.getText().toString().trim() : "");
        startActivityForResult(intent, REQUEST_ADD_TEXT);
    }

    /**
     * Looks up the activity layout's date label, not the one inside the calendar sheet, and writes
     * the current selectedDuedate to it.
     */
    private void setDuedate() {
        SnapTextView caldate = findViewById(R.id.date);
        caldate.setText(getUIDuedate(selectedDuedate));
    }

    /**
     * Drops local entries whose file no longer exists and leaves every other entry unchecked.
     * After a removal, i-- makes the loop look again at the element that moved into the freed
     * slot. With [a missing, b], a is removed, i goes from 0 to -1 and back to 0, and b is
     * checked.
     */
    @Override
    public void checkAvailableFiles(ArrayList<MediaFileInfo> _temp) {
        for (int i = 0; i < _temp.size(); i++) {
            MediaFileInfo mediaFileInfo1 = _temp.get(i);
            if (mediaFileInfo1.source_type.equals("local")) {
                File file = new File(mediaFileInfo1.path);
                if (!file.exists()) {
                    _temp.remove(mediaFileInfo1);
                    i--;
                }
            }
        }
    }

    /**
     * Binds views, sets this screen's labels and wires the click and text handlers. The toolbar
     * starts hidden; the intro animation or the sharing path shows it. selectedDuedate must
     * already be set, because setDuedate runs here.
     */
    private void setUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        setDuedate();
        ((SnapTextView) findViewById(R.id.headertext)).setText(R.string.snappay);
        SnapTextView done = findViewById(R.id.done);
        done.setText(R.string.post);
        done.setVisibility(View.VISIBLE);
        ((SnapTextView) findViewById(R.id.addTag)).setText(R.string.amount);
        camAnimLay = findViewById(R.id.camAnimLay);
        scrollView = findViewById(R.id.scrollView);
        imgContainer = findViewById(R.id.imgContainer);
        gradeContainer = findViewById(R.id.gradeContainer);
        showAllGrades = findViewById(R.id.showAllGrades);
        showAllGradesLay = findViewById(R.id.showAllGradesLay);
        findViewById(R.id.enableDate).setVisibility(View.GONE);
        // The tag stores a Boolean for whether all grade rows are shown. The click handler below
        // casts it, so it must be set before any tap.
        showAllGradesLay.setTag(false);
        more_grades = findViewById(R.id.more_grades);
        amount = findViewById(R.id.amount);
        amount.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        textMsg = findViewById(R.id.textMsg);
        titleeditText = findViewById(R.id.title);
        textMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        titleeditText.setTypeface(CustomTypeFace.SourceSansPro_Bold);

        gradeContainer.setPadding(size.getMediumPadding(), 0, 0, size.getSmallPadding());
        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        findViewById(R.id.duedateLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duedateSelectionSheet();
            }
        });
        // The done button is passed down to upload, which hides it once posting starts.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCoditions(v);
            }
        });

        llAttachDocument = findViewById(R.id.llAttachDocument);
        llAttachDocument.setVisibility(View.VISIBLE);
        llAttachDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkCameraPermissions returns true, the scanner opens at once. Otherwise
                // the listener's later result decides, and a denial hides the intro overlay.
                if (checkCameraPermissions(new PermissionListener() {
                    @Override
                    public void result(boolean result) {
                        if (result) {
                            requestAttachDocument();
                        } else {
                            camAnimLay.setVisibility(View.GONE);
                        }
                    }
                }))
                    requestAttachDocument();
            }
        });
        showAllGradesLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the more-grades label is visible, which showGradesSelection
                // allows only when there are more than two rows. Expanding clears the label text
                // and scrolls to the bottom once layout has run, so the newly shown rows come into
                // view.
                if (more_grades.getVisibility() == View.VISIBLE) {
                    if ((boolean) v.getTag()) {
                        v.setTag(false);
                        expandCollapseGrades(false);
                        more_grades.setText(R.string.more_grades);
                        showAllGrades.setImageResource(R.drawable.drop_down);
                    } else {
                        v.setTag(true);
                        expandCollapseGrades(true);
                        showAllGrades.setImageResource(R.drawable.drop_down_up);
                        more_grades.setText("");
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
            }
        });
        // Both views open the same editor rather than being edited in place.
        textMsg.setOnClickListener(textClick);
        titleeditText.setOnClickListener(textClick);
        // Keep the currency prefix in the amount field
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length of one or less means the prefix was deleted or only the prefix is left,
                // so the text is reset to the prefix with the cursor at the end. "₹5" has length 2
                // and is left alone. The watcher is removed around setText because setText would
                // otherwise call this method again from inside itself.
                if (amount.length() <= 1) {
                    amount.removeTextChangedListener(this);
                    amount.setText(R.string.rs);
                    amount.setSelection(amount.getText().toString().trim().length());
                    amount.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Makes the title view visible, since the post requires a title.
     */
    private void setVisiblityforTitle() {
        SnapTextView titleLay = findViewById(R.id.title);
        titleLay.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the whole strip from IMGPATH. Missing local files are pruned, the container is
     * cleared and the camera tile is added first. Then one tile per entry follows, in list order.
     * Each tile's remove button and tap handler capture that entry's index, which is why every
     * change to the list ends with a call back here.
     */
    private void showAttaments() {
        checkAvailableFiles(IMGPATH);
        imgContainer.removeAllViews();
        // Tile, remove-circle and padding sizes are scaled through size.getSize, so they follow
        // the same device scaling as the rest of the layout.
        int width_Px = size.getSize(400);
        int height_Px = size.getSize(410);
        int circle_size = size.getSize(80);
        int padding_size = size.getSize(25);
        HorizontalScrollView imgSlider = findViewById(R.id.imgSlider);
        imgSlider.getLayoutParams().height = height_Px;
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.drawable.ic_camera_icon);
        imageView.setBackgroundResource(R.drawable.doted_rectangle_without_rounded);
        int pad = size.getSize(130);
        imageView.setPadding(pad, pad, pad, pad);
        // The tile is disabled for 100 ms after a tap to ignore double taps. A new capture starts
        // only below 10 entries: with 9 the scanner opens, and with 10 the limit dialog is shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                if (IMGPATH.size() < 10) {
                    if (checkCameraPermissions(new PermissionListener() {
                        @Override
                        public void result(boolean result) {
                            if (result) {
                                requestCamera1();
                            }
                        }
                    }))
                        requestCamera1();
                } else
                    new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 100);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width_Px, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = size.getMediumPadding();
        imgContainer.addView(imageView, layoutParams);
        // pos and position both copy i for use inside the listeners. They are valid only until the
        // list changes and the strip is rebuilt.
        for (int i = 0; i < IMGPATH.size(); i++) {
            final int pos = i;
            View child = getLayoutInflater().inflate(R.layout.selected_images_view, null);
            LinearLayout ll = child.findViewById(R.id.imgLay);
            RelativeLayout iconLay = child.findViewById(R.id.iconLay);
            TextView time = child.findViewById(R.id.time);
            time.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            TextView txtFileName = child.findViewById(R.id.txtFileName);
            txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            txtFileName.setSingleLine();
            txtFileName.setTextSize(size.getLoginMiddleTextSize());
            time.setTextSize(size.getLoginMediumTextSize());

            final ImageView imageView1 = child.findViewById(R.id.thumbImage);
            ImageView removePic = child.findViewById(R.id.selected);
            removePic.setImageResource(R.drawable.cross_white);
            removePic.setBackgroundResource(R.drawable.black_circle);
            removePic.setPadding(padding_size, padding_size, padding_size, padding_size);
            ViewGroup.LayoutParams params1 = removePic.getLayoutParams();
            removePic.getLayoutParams().height = circle_size;
            params1.width = circle_size;
            TextView tvPages = child.findViewById(R.id.pages);
            tvPages.setVisibility(View.GONE);
            final MediaFileInfo mediaFileInfo = IMGPATH.get(i);
            // A failure while drawing one entry is printed. The tile is still added with its
            // remove button, because that wiring comes after the catch.
            try {
                // Signed documents show the SnapSign badge
                if (mediaFileInfo.snappay_type == 8) {
                    iconLay.setVisibility(View.VISIBLE);
                    iconLay.setBackgroundColor(Color.TRANSPARENT);
                    ImageView iconSnapSign = child.findViewById(R.id.iconSnapSign);
                    iconSnapSign.setImageResource(R.drawable.ic_snapsign);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iconSnapSign.getLayoutParams();
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    params2.rightMargin = padding_size;
                    params2.height = circle_size;
                    params2.width = circle_size;
                }
                // Branch order matters. media_type 3 is checked first, then media_type 1 with
                // snappay_type 11, then media_type 4, then media_type 1 with snappay_type 8. Any
                // other combination gets a file icon with its name.
                if (mediaFileInfo.source_type.equals("local")) {
                    if (IMGPATH.get(i).media_type == 3) {
                        iconLay.setVisibility(View.VISIBLE);
                        time.setText(IMGPATH.get(i).duration);
                        // MICRO_KIND asks the platform for a small thumbnail, which the tile then
                        // scales.
                        imageView1.setImageBitmap(ThumbnailUtils.createVideoThumbnail(IMGPATH.get(i).path, MediaStore.Video.Thumbnails.MICRO_KIND));
                    } else if (IMGPATH.get(i).media_type == 1 && mediaFileInfo.snappay_type == 11) {
                        // Glide decodes off the main thread at the tile size and center-crops the
                        // image to fill it.
                        Glide.with(mActivity)
                                .load(new File(mediaFileInfo.path))
                                .apply(new RequestOptions()
                                        .override(width_Px, height_Px)
                                        .centerCrop())
                                .into(imageView1);
                    } else if (IMGPATH.get(i).media_type == 4) {
                        ll.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        int padding = size.getNormalPadding();
                        imageView1.setPadding(padding, padding, padding, 0);
                        txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(IMGPATH.get(i).name);
                        FileUtils.setFileIcon(IMGPATH.get(i).extension, imageView1);
                    } else if (IMGPATH.get(i).media_type == 1 && mediaFileInfo.snappay_type == 8) {
                        ll.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                        txtFileName.setVisibility(View.GONE);
                        tvPages.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                        tvPages.setTextSize(size.getLoginMediumTextSize());
                        tvPages.setPadding(size.getSmallPadding(), size.getSmallPadding() / 2, size.getSmallPadding(), size.getSmallPadding() / 2);
                        tvPages.setVisibility(View.VISIBLE);
                        // The page label shows only for more than one page. Three pages show "3"
                        // followed by the pages string, the image is inset and the background
                        // switches to the stacked-pages drawable.
                        if (mediaFileInfo.morePages.size() > 1) {
                            tvPages.setVisibility(View.VISIBLE);
                            tvPages.setText(String.valueOf(mediaFileInfo.morePages.size()) + " " + getString(R.string.pages));
                            imageView1.setPadding(size.getSize(5), padding_size, padding_size, size.getSize(5));
                        } else {
                            tvPages.setVisibility(View.GONE);
                        }
                        // The file is decoded already scaled to the tile size. The bitmap is then
                        // passed with its path to ImageUtils.rotateBitmap before display.
                        Bitmap bitmap = ImageResizer.resize(new File(mediaFileInfo.path), width_Px, height_Px);
                        imageView1.setImageBitmap(ImageUtils.rotateBitmap(mediaFileInfo.path, bitmap));
                        if (mediaFileInfo.morePages.size() > 1) {
                            ll.setBackgroundResource(R.drawable.multiple_pics_thumb);
                        } else {
                            ll.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        }
                    } else {
                        ll.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        int padding = size.getNormalPadding();
                        imageView1.setPadding(padding, padding, padding, 0);
                        txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(IMGPATH.get(i).name);
                        FileUtils.setFileIcon(IMGPATH.get(i).extension, imageView1);
                    }
                    // Tap handling depends on the entry. Signed pages reopen AddMorePage for
                    // editing. Other images open the in-app viewer. media_type 3 and 4 go to an
                    // external app, and anything else goes through FileUtils.openFile.
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mediaFileInfo.media_type == 1 && mediaFileInfo.snappay_type == 8) {
                                ArrayList<String> morePages = new ArrayList<>();
                                morePages.addAll(mediaFileInfo.morePages);
                                if (morePages.size() > 0) {
                                    // position travels to AddMorePage and back so the
                                    // EDIT_MORE_IMAGE result can find the same entry. Nothing
                                    // opens when morePages is empty.
                                    startActivityForResult(new Intent(mActivity, AddMorePage.class)
                                            .putExtra("images", morePages)
                                            .putExtra("position", pos), EDIT_MORE_IMAGE);
                                }
                            } else if (mediaFileInfo.media_type == 1) {
                                v.setClickable(false);
                                ArrayList<String> showFiles = new ArrayList<>();
                                // This pos shadows the outer one and counts only local media_type
                                // 1 entries. With [audio, imgA, imgB], tapping imgB gives
                                // showFiles [A, B] and pos 1.
                                int pos = 0;
                                for (int m = 0; m < IMGPATH.size(); m++) {
                                    if (IMGPATH.get(m).source_type.equals("local") && IMGPATH.get(m).media_type == 1) {
                                        showFiles.add(IMGPATH.get(m).path);
                                        if (IMGPATH.get(m).path.equals(mediaFileInfo.path)) {
                                            pos = showFiles.size() - 1;
                                        }
                                    }
                                }
                                if (showFiles.size() > 0) {
                                    showImageDialog = new ShowImageVideo(mActivity).Display(showFiles, pos);
                                }
                            } else if (mediaFileInfo.media_type == 3 || mediaFileInfo.media_type == 4) {
                                File mediaFile = new File(mediaFileInfo.path);
                                if (mediaFile.exists()) {
                                    // A FileProvider content Uri with a read grant lets the other
                                    // app open the private file. The MIME type is guessed from the
                                    // file name.
                                    Uri contentUri = FileProvider.getUriForFile(mActivity, ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(), mediaFile);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setDataAndType(contentUri, URLConnection.guessContentTypeFromName(contentUri.toString()));
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(mActivity, R.string.video_file_does_not_exist, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                FileUtils.openFile(mActivity, new File(mediaFileInfo.path).getAbsolutePath(), mediaFileInfo.extension);
                            }
                            // Clickability is restored after every branch, including the image
                            // branch that turned it off above.
                            v.setClickable(true);
                        }
                    });
                } else {
                    // Entries that are not local get no tap handler. Here the ternary's local test
                    // is always false, so the label shows the path.
                    ll.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    int padding = size.getNormalPadding();
                    imageView1.setPadding(padding, padding, padding, 0);
                    txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                    imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    txtFileName.setVisibility(View.VISIBLE);
                    txtFileName.setText((mediaFileInfo.source_type.equals("local")) ? mediaFileInfo.name : mediaFileInfo.path);
                    FileUtils.setFileIcon(mediaFileInfo.extension, imageView1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            final int position = i;
            removePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured when this tile was built, then rebuilds so the
                    // remaining tiles get fresh indexes.
                    IMGPATH.remove(position);
                    showAttaments();
                }
            });
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width_Px, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.leftMargin = size.getSmallPadding();
            imgContainer.addView(child, layoutParams1);
        }
    }

    /**
     * Lays the grade chips out in horizontal rows that wrap at the screen width. Rows after the
     * second start hidden behind the more-grades control. Each chip's id is its index, and tapping
     * a chip flips its Grade's isSelected and restyles it at once.
     */
    private void showGradesSelection() {
        gradeContainer.removeAllViews();
        LinearLayout ll = new LinearLayout(mActivity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        gradeContainer.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float totalWidth = 0.0f + size.getSmallPadding();
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < gradeList.size(); i++) {
            Grade grade = gradeList.get(i);
            final TextView name = new TextView(mActivity);
            name.setText(grade.grade_name);
            final int pos = i;
            name.setId(pos);
            name.setTextSize(size.getLoginMediumTextSize());
            name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            name.setMaxLines(1);
            if (grade.isSelected) {
                name.setTextColor(Color.WHITE);
                name.setBackgroundResource(R.drawable.grade_active_bg);
            } else {
                name.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                name.setBackgroundResource(R.drawable.grade_inactive_bg);
            }
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gradeList.get(pos).isSelected) {
                        gradeList.get(pos).isSelected = false;
                        name.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                        name.setBackgroundResource(R.drawable.grade_inactive_bg);
                    } else {
                        gradeList.get(pos).isSelected = true;
                        name.setTextColor(Color.WHITE);
                        name.setBackgroundResource(R.drawable.grade_active_bg);
                    }
                }
            });
            int padding = size.getMediumPadding();
            name.setPadding(padding, size.getSmallPadding(), padding, size.getSmallPadding());
            int margin = size.getSmallPadding();
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measuring with unspecified size gives the chip's natural width, including the
            // padding set just above, which the row-width sum needs.
            name.measure(0, 0);
            totalWidth += margin + name.getMeasuredWidth();
            // Wrap to a new row when the grades no longer fit the screen width
            if (totalWidth > (screenwidth - 10)) {
                totalWidth = 0.0f + size.getSmallPadding();
                ll = new LinearLayout(mActivity);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                totalWidth += name.getMeasuredWidth();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = size.getSmallPadding();
                gradeContainer.addView(ll, layoutParams);
                // Only the third row onward starts hidden. Index 0 and 1 rows stay visible,
                // matching expandCollapseGrades.
                if (gradeContainer.getChildCount() > 2)
                    ll.setVisibility(View.GONE);
            } else {
                if (i > 0) {
                    params1.leftMargin = size.getSmallPadding();
                }
            }
            ll.addView(name, params1);
        }
        // The more-grades control is turned on only when there are more than two rows.
        if (gradeContainer.getChildCount() > 2) {
            more_grades.setVisibility(View.VISIBLE);
            showAllGradesLay.setBackgroundResource(R.drawable.drop_down_strip);
            showAllGrades.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the stop event and hides the done button so the post is not sent twice. It then stores
     * the post, with type 11 and the attachment count, in the local database. Grades, the topic
     * token and each attachment are written against the new row id. Finally it queues the upload
     * and returns RESULT_OK to the caller. If the insert returns -1, nothing further happens.
     */
    private void upload(View v, String amount) {
        Bundle report = mUserAnalyticData.getEventParams();
        mUserAnalyticData.addStopEventParam(report);
        mFirebaseAnalytics.logEvent("UserCreatePostSnapPay_Stop", report);
        v.setVisibility(View.GONE);
        ArrayList<Parcelable> activityTags = new ArrayList<>();
        // The due date is stored as yyyy-MM-dd, and local_timestamp records the creation time to
        // the second, both in English digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String selectedDate = format.format(selectedDuedate);
        String local_timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(System.currentTimeMillis());
        SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
        long activity_id = snapDatabaseHelper.insertActivity(userInfo.getUserID(),
                amount, "0", 11, userInfo.getSchoolID(), local_timestamp
                , titleeditText.getText().toString().trim(), textMsg.getText().toString().trim(), selectedDate, IMGPATH.size(), "", 1);
        if (activity_id != -1) {
            String token = "";
            for (int i = 0; i < gradeList.size(); i++) {
                Grade grade = gradeList.get(i);
                if (grade.isSelected) {
                    snapDatabaseHelper.insertGrades(activity_id, gradeList.get(i).grade_id,
                            gradeList.get(i).grade_name, userInfo.getUserID());
                    // Each selected grade adds a comma and its topic string, and substring(1) then
                    // drops the leading comma: ",A,B" becomes "A,B". checkCoditions guarantees at
                    // least one selected grade, so the string is never empty here.
                    token += "," + FireBaseSubscriberUnSubscriberProcessing.addTopics(grade.pin);
                }
            }
            token = token.substring(1).trim();
            SnapLog.print(token);
            // The row id is narrowed to int for setToken and for the id extras below.
            snapDatabaseHelper.setToken((int) activity_id, token);
            for (int i = 0; i < IMGPATH.size(); i++) {
                snapDatabaseHelper.insertTeacherMediaForSign(String.valueOf(activity_id), IMGPATH.get(i));
            }
            // The intent goes back to the caller as the result. The upload itself is started from
            // the Data built below, which carries the same values.
            Intent intent = new Intent(mActivity, FileUploading.class);
            intent.putExtra("id", (int) activity_id);
            intent.putExtra("IMGPATH", IMGPATH);
            intent.putParcelableArrayListExtra("grades", getSelectedGrades());
            intent.putParcelableArrayListExtra("tags", activityTags);
            intent.putExtra("token", token);
            intent.putExtra("title", titleeditText.getText().toString().trim());
            intent.putExtra("amount", amount);
            intent.putExtra("description", textMsg.getText().toString().trim());
            intent.putExtra("local_created", local_timestamp);
            intent.putExtra("Type", 11);
            intent.putExtra("selectedDate", selectedDate);
            // The shared attachment counter is reset once the post is handed off.
            CreateActivity.ATTACH_MEDIA_COUNT = 0;
            // The upload runs as a worker; its Data carries the intent's extras, the lists as Gson JSON.
            Gson gson = new Gson();
            FileUploading.startUploading(getApplicationContext(), new Data.Builder().putInt("id", (int) activity_id)
                    .putString("IMGPATH", gson.toJson(IMGPATH)).putString("grades", gson.toJson(getSelectedGrades()))
                    .putString("tags", gson.toJson(activityTags)).putString("token", token)
                    .putString("title", titleeditText.getText().toString().trim()).putString("amount", "" + amount)
                    .putString("description", textMsg.getText().toString().trim()).putString("local_created", local_timestamp)
                    .putInt("Type", 11).putString("selectedDate", selectedDate).build());
            // setResult must come before onBackPressed so the caller receives RESULT_OK with this
            // intent.
            setResult(RESULT_OK, intent);
            onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Posting happens only from the approval dialog's button. v is the done button, passed through
     * for upload to hide.
     */
    private void uploadFile(final View v, final String amount) {
        new UpgradeDialog(mActivity).snapPayApproval(mActivity.getString(R.string.Review_Pending), mActivity.getString(R.string.Review_Pending_description), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload(v, amount);
            }
        });
    }

    /**
     * Every result, including a cancelled one, first scrolls the form to the top. Each branch then
     * requires RESULT_OK and its own request code.
     */
    @Override
    @RequiresApi(api = 16)
    protected void onActivityResult(int requestCode, int resultCode, Intent dat) {
        super.onActivityResult(requestCode, resultCode, dat);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // Writes back message and title, then adds the returned image. With SnapSigned the path
        // goes through AddMorePage; without it the image is appended at the end as a plain
        // media_type 1 entry. Any exception is printed.
        if (requestCode == 6666 && resultCode == RESULT_OK) {
            String textMsg_ = "";
            try {
                textMsg_ = dat.getExtras().getString("msg");
                String title_ = dat.getExtras().getString("title");
                if (!TextUtils.isEmpty(textMsg_)) {
                    textMsg.setVisibility(View.VISIBLE);
                    textMsg.setText(textMsg_.trim());
                } else {
                    textMsg.setText("");
                    textMsg.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(title_)) {
                    titleeditText.setText(title_.trim());
                }
                if (dat.hasExtra("SnapSigned")) {
                    startActivityForResult(new Intent(mActivity, AddMorePage.class).
                            putExtra("path", dat.getExtras().getString("path")), ADD_MORE_IMAGE);
                } else {
                    MediaFileInfo mediaFileInfo = new MediaFileInfo();
                    mediaFileInfo.source_type = "local";
                    mediaFileInfo.media_type = 1;
                    mediaFileInfo.path = dat.getExtras().getString("path");
                    IMGPATH.add(mediaFileInfo);
                    showAttaments();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // Unlike addMedia's JPEG branch, this path sends the scan straight to AddMorePage
            // without adding it to the gallery. Other types use addMedia in add-page mode.
            if (dat.getType().equals("image/jpeg")) {
                Uri scannedResult = dat.getExtras().getParcelable("scannedResult");
                startActivityForResult(new Intent(mActivity, AddMorePage.class).
                        putExtra("path", scannedResult.getPath()), ADD_MORE_IMAGE);
            } else {
                addMedia(dat, true);
            }
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            addMedia(dat, false);
        } else if (requestCode == REQUEST_ADD_TEXT && resultCode == RESULT_OK) {
            String textMsg_ = dat.getExtras().getString("msg");
            String title_ = dat.getExtras().getString("title");
            // An empty message clears and hides the message view. An empty title leaves the
            // current title as it was.
            if (!TextUtils.isEmpty(textMsg_)) {
                textMsg.setVisibility(View.VISIBLE);
                textMsg.setText(textMsg_.trim());
            } else {
                textMsg.setText("");
                textMsg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title_)) {
                titleeditText.setText(title_.trim());
            }
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        } else if (requestCode == EDIT_MORE_IMAGE && resultCode == RESULT_OK) {
            if (dat != null) {
                ArrayList<String> morePagesPath = dat.getStringArrayListExtra("RESULT_IMAGES");
                if (morePagesPath.size() > 0) {
                    int position = dat.getExtras().getInt("position");
                    MediaFileInfo mediaFileInfo = IMGPATH.get(position);
                    mediaFileInfo.path = morePagesPath.get(0);
                    mediaFileInfo.morePages = morePagesPath;
                } else {
                    IMGPATH.remove(dat.getExtras().getInt("position"));
                }
                showAttaments();
            }
        } else if (requestCode == ADD_MORE_IMAGE && resultCode == RESULT_OK) {
            if (dat != null) {
                ArrayList<String> morePagesPath = dat.getStringArrayListExtra("RESULT_IMAGES");
                // A non-empty page list becomes a new signed entry appended at the end, with its
                // first page as the path. An empty list returns without redrawing.
                if (morePagesPath.size() > 0) {
                    MediaFileInfo mediaFileInfo = new MediaFileInfo();
                    mediaFileInfo.source_type = "local";
                    mediaFileInfo.media_type = 1;
                    mediaFileInfo.snappay_type = 8;
                    mediaFileInfo.path = morePagesPath.get(0);
                    mediaFileInfo.morePages = morePagesPath;
                    IMGPATH.add(mediaFileInfo);
                } else {
                    return;
                }
                showAttaments();
            }
        }
    }

    /**
     * Order matters here. selectedDuedate defaults to now plus four days before setUI runs,
     * because setUI calls setDuedate; four days falls inside the sheet's one-to-thirty-day range.
     * Then state is either restored, or loaded fresh with the intro or sharing path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activity);
        Bundle report = mUserAnalyticData.getEventParams();
        mUserAnalyticData.addStartEventParam(report);
        mFirebaseAnalytics.logEvent("UserCreatePostSnapPay_Start", report);
        // Clears the shared attachment counter at start; the restore branch then overwrites it
        // with the saved count.
        CreateActivity.ATTACH_MEDIA_COUNT = 0;
        Calendar curCal = Calendar.getInstance();
        curCal.add(Calendar.DAY_OF_MONTH, 4);
        selectedDuedate = curCal.getTimeInMillis();
        setUI();
        setVisiblityforTitle();
        // The restore branch reads back every key onSaveInstanceState writes, skips the intro
        // overlay and rebuilds chips, strip and date label from the restored values.
        if (savedInstanceState != null) {
            CreateActivity.ATTACH_MEDIA_COUNT = savedInstanceState.getInt("attach_media_count");
            IMGPATH = savedInstanceState.getParcelableArrayList("media_contents");
            gradeList = savedInstanceState.getParcelableArrayList("grades");
            selectedDuedate = savedInstanceState.getLong("Duedate");
            camAnimLay.setVisibility(View.GONE);
            textMsg.setText(savedInstanceState.getString("message"));
            titleeditText.setText(savedInstanceState.getString("title"));
            showGradesSelection();
            showAttaments();
            setDuedate();
        } else {
            // A fresh start loads grades and draws a strip holding only the camera tile. A
            // "sharing" launch skips the intro and shows either the shared message, with links in
            // blue, or the shared media list, which replaces IMGPATH.
            getGrades();
            showAttaments();
            Intent intent = getIntent();
            if (intent.hasExtra("sharing")) {
                camAnimLay.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                if (intent.hasExtra("message")) {
                    textMsg.setText(getIntent().getStringExtra("message"));
                    textMsg.setLinkTextColor(Color.BLUE);
                } else {
                    IMGPATH = intent.getParcelableArrayListExtra("media_contents");
                    showAttaments();
                }
            } else
                playZoomAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // The image viewer dialog is dismissed before the activity goes away, so its window is not
        // left attached to a destroyed activity.
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the viewer dialog here only while finishing; an ordinary pause leaves it open.
        if (isFinishing() && showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onCreate's restore branch: message, title,
        // media_contents, grades, attach_media_count and Duedate.
        super.onSaveInstanceState(outState);
        outState.putString("message", textMsg.getText().toString());
        outState.putString("title", titleeditText.getText().toString());
        outState.putParcelableArrayList("media_contents", IMGPATH);
        outState.putParcelableArrayList("grades", gradeList);
        outState.putInt("attach_media_count", CreateActivity.ATTACH_MEDIA_COUNT);
        outState.putLong("Duedate", selectedDuedate);
    }

}
