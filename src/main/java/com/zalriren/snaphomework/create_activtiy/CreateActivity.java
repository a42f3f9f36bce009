/*
 * Builds the screen where a teacher composes a class update or an assignment, then saves and
 * queues it for posting. Attached media live in IMGPATH and the grade and tag choices live in
 * gradeList and tagList. Every render method rebuilds its views from these lists, and the lists
 * are saved to and restored from the instance-state bundle. Media arrive through camera, scanner,
 * text-editor and picker results in onActivityResultCallback, and each addition re-renders the
 * tile strip. Posting runs checkCoditions, then an optional Google Drive confirmation and sign-in,
 * then snapPostingTask. snapPostingTask writes to the local database off the main thread, and
 * callPostingService hands the data to background uploading and returns it to the caller.
 */
package com.zalriren.snaphomework.create_activtiy;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.help.ActivityHelp;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.UIUtil;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "is_assignment" intent extra switches titles, analytics event names, due-date rules and the
 * comment status written with the post (2 for assignments, 0 otherwise).
 */
public class CreateActivity extends BaseActivity {
    /**
     * Set to true when the scanner is opened from the intro camera animation and false when it is
     * opened from the add-media tile, just before ScanActivity starts.
     */
    public static boolean isSHOW_TEXT_ONLY_VIEW;
    /**
     * Holds the number of attached items at the moment the scanner is launched, reset to 0 on
     * create and on confirmed cancel, and carried across recreation through the saved state.
     */
    public static int ATTACH_MEDIA_COUNT;
    private FrameLayout camAnimLay;
    private ImageView showAllGrades, showAllTag;
    private LinearLayout showAllGradesLay, showAllTagLay;
    private TextInputEditText title;
    private SnapTextView done;
    private LinearLayout imgContainer;
    private LinearLayout tagsContainer, gradeContainer;
    private SnapTextView more_grades, more_tags;
    private TextView textMsg;
    private TextView time;
    private ScrollView scrollView;
    private SnapLoader snapLoaderheader;
    /**
     * Ordered list of attached media; list index i is shown as child i + 1 of imgContainer,
     * because child 0 is the add-media camera tile.
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    private ArrayList<Tags> tagList = new ArrayList<>();
    private ArrayList<Grade> gradeList = new ArrayList<>();
    /**
     * Request code for the scanner launched from the intro animation; its results are handled
     * separately from the add-tile scanner, which uses 2222.
     */
    private static final int CAPTURE_IMAGE = 0x86;
    private Dialog showImageDialog, mDialog;
    /**
     * Index into IMGPATH of the image sent to the filter screen, read back when request 3333
     * returns to replace that item's path and thumbnail.
     */
    int selectedImageIndex;
    private ImageView enableDate;
    private SnapTextView dateTxt, duedateTxt;
    /**
     * Due date in epoch milliseconds, defaulting to this time tomorrow, and set to local midnight
     * of the chosen day when the calendar sheet is used.
     */
    private long selectedDuedate;
    private Toolbar toolbar;

    /**
     * Lays the grades out as wrapping rows of pill-shaped TextViews inside gradeContainer,
     * starting a new horizontal LinearLayout whenever the running width would pass the screen
     * width. Rows from the third one on start hidden, and the "more grades" strip is shown so
     * expandCollapseGrades can reveal them.
     */
    private void showGradesSelection() {

        gradeContainer.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        gradeContainer.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // lineWidth tracks the pixels used on the current row; it starts at the small padding,
        // which stands for the row's left inset.
        float lineWidth = size.getSmallPadding();

        int listviewWidth = getResources().getDisplayMetrics().widthPixels;

        // Each click listener captures its own Grade and TextView, so toggling changes the shared
        // Grade object that isGradeSelected and getSelectedGrades read later.
        for (int i = 0; i < gradeList.size(); i++) {

            final String name = gradeList.get(i).grade_name;

            final Grade grade = gradeList.get(i);

            final TextView tag = new TextView(mActivity);
            tag.setText(name);
            tag.setTextSize(size.getLoginMediumTextSize());
            tag.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            tag.setMaxLines(1);

            if (grade.isSelected) {

                tag.setTextColor(Color.WHITE);
                tag.setBackgroundResource(R.drawable.grade_active_bg);
            } else {

                tag.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                tag.setBackgroundResource(R.drawable.grade_inactive_bg);
            }

            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (grade.isSelected) {
                        grade.isSelected = false;
                        tag.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                        tag.setBackgroundResource(R.drawable.grade_inactive_bg);
                    } else {

                        // The check runs before the new grade is marked, so with 30 selected a
                        // 31st is still allowed, and only when 31 are already selected does the
                        // dialog appear and the click stop.
                        if (getSelectedGrades().size() > (30)) {
                            new ShowDialog(mActivity).disPlayDialog(R.string.more_than_30_grades_are_not_allowed, false, false);
                            return;
                        }

                        grade.isSelected = true;
                        tag.setTextColor(Color.WHITE);
                        tag.setBackgroundResource(R.drawable.grade_active_bg);
                    }
                }
            });

            tag.setPadding(size.getMediumPadding(), size.getSmallPadding(), size.getMediumPadding(), size.getSmallPadding());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Measuring with 0,0 (unspecified) gives the text's natural width, which is needed
            // because the view is not attached yet and has no laid-out size.
            tag.measure(0, 0);
            // Worked example with screen width 1080, small padding 10, medium padding 20 and pills
            // 300 wide: after one pill the width is 330, after two 650, after three 970, and the
            // fourth would reach 1290.
            lineWidth += tag.getMeasuredWidth() + size.getMediumPadding();

            // In that example 1290 is greater than 1080 - 10, so the fourth pill starts a new row.
            if (lineWidth > listviewWidth - size.getSmallPadding()) {

                linearLayout = new LinearLayout(mActivity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The new row's width restarts at the small padding plus this pill, 310 in the
                // example; the medium gap is added again when the next pill is counted.
                lineWidth = size.getSmallPadding() + tag.getMeasuredWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.topMargin = size.getSmallPadding();

                gradeContainer.addView(linearLayout, params);
                // gradeContainer's child count includes the new row, so rows at index 2 and above
                // start GONE, which matches the i > 1 test in expandCollapseGrades.
                if (gradeContainer.getChildCount() > 2) {

                    linearLayout.setVisibility(View.GONE);
                }
            } else {

                // Only pills after the first on a row get a left margin; the first pill of a
                // wrapped row takes the row's own inset.
                if (i > 0) layoutParams.leftMargin = size.getSmallPadding();
            }

            linearLayout.addView(tag, layoutParams);
        }

        // More than two rows means some are hidden, so the toggle strip is made visible; with two
        // rows or fewer its current look is left as it is.
        if (gradeContainer.getChildCount() > 2) {

            more_grades.setVisibility(View.VISIBLE);
            showAllGradesLay.setBackgroundResource(R.drawable.drop_down_strip);
            showAllGrades.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays out tags the same way as grades, except that rows past the fifth start hidden only
     * while showAllTagLay is not in its expanded state, so re-rendering after expansion keeps
     * every row visible. Users with role id 9 get no tag section at all.
     */
    private void showTagSelection() {

        // For role 9 the tag area, its toggle strip and the add-tag control are hidden and no rows
        // are built, so tagList stays unshown.
        if (userInfo.getRoleID() == 9) {

            tagsContainer.setVisibility(View.GONE);
            showAllTagLay.setVisibility(View.GONE);
            findViewById(R.id.addTag).setVisibility(View.GONE);
            return;
        }

        tagsContainer.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagsContainer.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        float lineWidth = size.getSmallPadding();

        // The usable width is the screen width less 10 scaled units, and the wrap test below
        // subtracts a further raw 10 pixels.
        int listviewWidth = getResources().getDisplayMetrics().widthPixels - size.getSize(10);

        for (int i = 0; i < tagList.size(); i++) {

            final Tags tag = tagList.get(i);

            final TextView name = new TextView(mActivity);
            name.setText(tag.name);
            name.setTextSize(size.getLoginMediumTextSize());
            name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            name.setMaxLines(1);

            if (tag.isSelected) {

                name.setTextColor(Color.WHITE);
                name.setBackgroundResource(R.drawable.tag_active_bg);
            } else {

                name.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                name.setBackgroundResource(R.drawable.tag_inactive_bg);
            }

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (tag.isSelected) {

                        tag.isSelected = false;
                        name.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                        name.setBackgroundResource(R.drawable.tag_inactive_bg);
                    } else {

                        tag.isSelected = true;
                        name.setTextColor(Color.WHITE);
                        name.setBackgroundResource(R.drawable.tag_active_bg);
                    }
                }
            });

            name.setPadding(size.getMediumPadding(), size.getSmallPadding(), size.getMediumPadding(), size.getSmallPadding());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            name.measure(0, 0);
            // Tags add only the small padding per pill, whereas grades add the medium padding, so
            // tag rows pack slightly tighter.
            lineWidth += name.getMeasuredWidth() + size.getSmallPadding();

            if (lineWidth > listviewWidth - 10) {

                linearLayout = new LinearLayout(mActivity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineWidth = size.getSmallPadding() + name.getMeasuredWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.topMargin = size.getSmallPadding();

                tagsContainer.addView(linearLayout, params);

                // showAllTagLay's tag holds a Boolean expanded flag set in setUI, and the cast
                // requires that tag to be set before this method first runs.
                if (tagsContainer.getChildCount() > 5 && !(boolean) showAllTagLay.getTag()) {

                    linearLayout.setVisibility(View.GONE);
                }
            } else {

                if (i > 0) layoutParams.leftMargin = size.getSmallPadding();
            }

            linearLayout.addView(name, layoutParams);
        }

        // The toggle strip is shown only while collapsed and more than five rows exist, which
        // matches the i > 4 test in expandCollapseTags.
        if (tagsContainer.getChildCount() > 5 && !(boolean) showAllTagLay.getTag()) {

            more_tags.setVisibility(View.VISIBLE);
            showAllTagLay.setBackgroundResource(R.drawable.drop_down_strip);
            showAllTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds and styles the views, sets the initial due-date look, and wires every click handler.
     * It must run before getTags, getGrades and showSelectedImage, because those render into the
     * containers found here and read the Boolean view tags set here.
     */
    private void setUI() {

        toolbar = findViewById(R.id.toolbar);

        title = findViewById(R.id.titleEdit);
        title.setVisibility(View.VISIBLE);
        title.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        findViewById(R.id.TitleLay).setVisibility(View.VISIBLE);
        findViewById(R.id.title).setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);

        snapLoaderheader = new SnapLoader(findViewById(R.id.loader));

        duedateTxt = findViewById(R.id.duedate);

        // The due-date row starts with the grey clock icon, the disabled look, which enableDueDate
        // later switches.
        duedateTxt.setCompoundDrawablesWithIntrinsicBounds(inactiveDuedateIcn(true), null, null, null);

        dateTxt = findViewById(R.id.date);
        dateTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        dateTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));

        // Shows the default due date (tomorrow) before the user opens the calendar.
        setDuedate();

        SnapTextView headerText = findViewById(R.id.headertext);
        done = findViewById(R.id.done);
        done.setText(getString(R.string.post));
        done.setVisibility(View.VISIBLE);
        scrollView = findViewById(R.id.scrollView);
        camAnimLay = findViewById(R.id.camAnimLay);
        imgContainer = findViewById(R.id.imgContainer);

        tagsContainer = findViewById(R.id.tagsContainer);

        gradeContainer = findViewById(R.id.gradeContainer);

        showAllGrades = findViewById(R.id.showAllGrades);
        showAllTag = findViewById(R.id.showAllTag);

        enableDate = findViewById(R.id.enableDate);
        // enableDate's view tag stores whether a due date is attached; snapPostingTask reads it to
        // decide whether a non-assignment post carries a date.
        enableDate.setTag(false);

        showAllGradesLay = findViewById(R.id.showAllGradesLay);
        showAllTagLay = findViewById(R.id.showAllTagLay);

        // Both toggle strips store their expanded state as a Boolean view tag and start collapsed;
        // the tag renderers and click handlers cast these tags, so they must be set here first.
        showAllGradesLay.setTag(false);
        showAllTagLay.setTag(false);

        more_grades = findViewById(R.id.more_grades);
        more_tags = findViewById(R.id.more_tags);

        textMsg = findViewById(R.id.textMsg);
        time = findViewById(R.id.time);

        textMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        textMsg.setPadding(size.getMediumPadding(),
                size.getMediumPadding(),
                size.getMediumPadding(),
                size.getMediumPadding());

        tagsContainer.setPadding(size.getMediumPadding(), 0, 0, size.getSmallPadding());
        gradeContainer.setPadding(size.getMediumPadding(), 0, size.getSmallPadding(), size.getSmallPadding());

        // Assignments cannot switch the due date off: the toggle is made invisible and
        // enableDueDate is called once further down to force it on.
        if (getIntent().getBooleanExtra("is_assignment", false)) {
            enableDate.setVisibility(View.INVISIBLE);
            headerText.setText(getString(R.string.assignment));
        } else {

            headerText.setText(getString(R.string.class_updates));
        }

        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        enableDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For assignments the click does nothing, so the forced-on state set below cannot
                // be toggled back off.
                if (!getIntent().getBooleanExtra("is_assignment", false))
                    enableDueDate();
            }
        });

        // When the due date is on, tapping the row opens the calendar sheet; when it is off, the
        // first tap only turns it on and a second tap is needed to pick a date.
        findViewById(R.id.duedateLay).setOnClickListener(v -> {

            if ((boolean)enableDate.getTag()) {
                duedateSelectionSheet();
            } else {
                if (!getIntent().getBooleanExtra("is_assignment", false))
                    enableDueDate();
            }
        });

        // select time
        time.setOnClickListener(v -> {

            UIUtil.clickAlpha(v);

            // The time picker is available only when the user's assignment flag is 2, the same
            // mode in which snapPostingTask adds hour and minute to the due date.
            if (userInfo.getAssignmentFlag() == 2) {

                selectTime();
            }
        });

        // Runs after the listeners are set and flips the tag from false to true, so assignments
        // always start with the due date enabled.
        if (getIntent().getBooleanExtra("is_assignment", false)) {

            enableDueDate();
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCoditions(v);
            }
        });

        showAllGradesLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The strip reacts only while the "more" label is visible, which
                // showGradesSelection allows only when a third row exists.
                if (more_grades.getVisibility() == View.VISIBLE) {

                    if ((boolean) v.getTag()) {

                        v.setTag(false);
                        expandCollapseGrades(false);
                        more_grades.setText(getString(R.string.more_grades));
                        showAllGrades.setImageResource(R.drawable.drop_down);
                    } else {

                        v.setTag(true);
                        expandCollapseGrades(true);
                        showAllGrades.setImageResource(R.drawable.drop_down_up);
                        more_grades.setText("");

                        // Scrolling is posted so it runs after the newly shown rows are laid out;
                        // an immediate fullScroll would stop at the old content height.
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

        showAllTagLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (more_tags.getVisibility() == View.VISIBLE) {

                    if ((boolean) v.getTag()) {

                        v.setTag(false);
                        expandCollapseTags(false);
                        showAllTag.setImageResource(R.drawable.drop_down);
                        more_tags.setText(getString(R.string.more_subjects));
                    } else {

                        v.setTag(true);
                        expandCollapseTags(true);
                        showAllTag.setImageResource(R.drawable.drop_down_up);
                        more_tags.setText("");

                        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                    }
                }
            }
        });

        textMsg.setOnClickListener(textClick);
    }

    /**
     * Duplicate check used by addMedia: a linear scan comparing paths with equals, so the same
     * file under a different path string counts as new.
     */
    private boolean isContains(String path) {

        boolean status = false;

        for (int i = 0; i < IMGPATH.size(); i++) {

            if (IMGPATH.get(i).path.equals(path)) {

                status = true;
                break;
            }
        }

        return status;
    }

    /**
     * Tapping the message area opens the text editor, pre-filled with the current message.
     */
    View.OnClickListener textClick = v -> requestForText();

    /**
     * Plays the intro animation, growing the camera icon five times while fading it to 0.1 alpha
     * over 1250 ms, then opens the scanner once camera permission is available. Touch events are
     * disabled for the animation's duration and re-enabled at its end.
     */
    private void playZoomAnimation() {

        final ImageView imageView = findViewById(R.id.camera);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView,
                "scaleX", 5.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView,
                "scaleY", 5.0f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView,
                "alpha", 0.1f);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleX, scaleY, alpha);
        scaleDown.setDuration(1250);

        scaleDown.start();

        // Input stays off until onAnimationEnd, so taps during the 1250 ms cannot start a second
        // capture flow.
        disableEvents();
        scaleDown.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);

                imageView.clearAnimation();
                // Holding the end scale after clearing keeps the icon at its enlarged size instead
                // of snapping back.
                imageView.setScaleX(5.0f);
                imageView.setScaleY(5.0f);

                enableEvents();
                // checkCameraPermissions returns true when permission is already held, and the
                // camera starts at once; otherwise the callback decides, starting the camera on
                // grant or hiding the overlay on refusal.
                if (checkCameraPermissions(result -> {

                    if (result) {

                        requestCamera();
                    } else {

                        camAnimLay.setVisibility(View.GONE);
                    }
                })) {

                    requestCamera();
                }
            }
        });
    }

    /**
     * Opens the scanner from the intro flow with request CAPTURE_IMAGE and no transition
     * animation; its result goes through the text-and-image path in onActivityResultCallback.
     */
    private void requestCamera() {

        isSHOW_TEXT_ONLY_VIEW = true;
        ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        launchActivityForResult(intent, CAPTURE_IMAGE);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the scanner from the add-media tile with request 2222; its result is passed straight
     * to addMedia without the text editor step.
     */
    private void requestCamera1() {

        isSHOW_TEXT_ONLY_VIEW = false;
        ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        launchActivityForResult(intent, 2222);
    }

    /**
     * Rebuilds the media strip from IMGPATH: an add-media camera tile first, then one inflated
     * tile per item in list order with a remove button, a preview or file icon, and an open or
     * filter action. Removing an item re-runs this method, so the index captured in each listener
     * matches the list again after every change.
     */
    private void showSelectedImage() {
        imgContainer.removeAllViews();

        int width = size.getSize(360);
        int height = size.getSize(300);

        // The first child is always this camera tile, which is why media tile views sit at IMGPATH
        // index + 1.
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.drawable.ic_camera_icon);
        imageView.setBackgroundResource(R.drawable.doted_rectangle_without_rounded);

        int padding = size.getSize(110);
        imageView.setPadding(padding, padding, padding, padding);

        imageView.setOnClickListener(v -> {

            // The tile is made unclickable and re-enabled 100 ms later, so a double tap cannot
            // open two scanners.
            v.setClickable(false);

            // Adding is allowed while fewer than 10 items are attached; with 10 already attached
            // the dialog shows and no scanner opens.
            if (IMGPATH.size() < 10) {

                if (checkCameraPermissions(result -> {

                    if (result) requestCamera1();
                })) {

                    requestCamera1();
                }
            } else {

                new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
            }

            v.postDelayed(() -> v.setClickable(true), 100);
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.leftMargin = size.getMediumPadding();

        imgContainer.addView(imageView, layoutParams);

        // Every tile is built from the same selected_images_view layout; which parts are shown
        // depends on source_type and media_type.
        int i = 0;
        for (i = 0; i < IMGPATH.size(); i++) {

            final MediaFileInfo info = IMGPATH.get(i);

            final int finalI = i;

            View inflate = getLayoutInflater().inflate(R.layout.selected_images_view, null);

            ImageView ivFilter = inflate.findViewById(R.id.ivFilter);
            LinearLayout imgLay = inflate.findViewById(R.id.imgLay);
            RelativeLayout iconLay = inflate.findViewById(R.id.iconLay);
            TextView txtFileName = inflate.findViewById(R.id.txtFileName);
            TextView timeTV = inflate.findViewById(R.id.time);
            txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            timeTV.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            txtFileName.setSingleLine();
            txtFileName.setTextSize(size.getLoginMiddleTextSize());
            timeTV.setTextSize(size.getLoginMediumTextSize());

            ImageView tnailImg = inflate.findViewById(R.id.thumbImage);
            ImageView selectedImg = inflate.findViewById(R.id.selected);

            selectedImg.setImageResource(R.drawable.cross_white);
            selectedImg.setBackgroundResource(R.drawable.black_circle);
            selectedImg.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25));
            selectedImg.getLayoutParams().width = size.getSize(80);
            selectedImg.getLayoutParams().height = size.getSize(80);

            // Any exception while decorating one tile is printed and the tile is still added
            // below, possibly without its preview.
            try {

                // Only "local" items get previews or file icons and the open-on-tap handler; other
                // sources show their path as the file name with a type icon.
                if (info.source_type.equals("local")) {

                    imgLay.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

                    imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    tnailImg.setScaleType(ImageView.ScaleType.FIT_XY);

                    int tinyPad = size.getSize(5);
                    tnailImg.setPadding(tinyPad, tinyPad, tinyPad, tinyPad);

                    // Type 3 is what addMedia sets for mp4 captures: it shows the duration overlay
                    // and a video frame through Glide, scaled to the tile size.
                    if (info.media_type == 3) {

                        iconLay.setVisibility(View.VISIBLE);
                        timeTV.setText(info.duration);

                        Glide.with(mActivity)
                                .load(info.path)
                                .apply(new RequestOptions()
                                        .override(width, height)
                                        .centerCrop())
                                .thumbnail(0.1f)
                                .into(tnailImg);

                    } else if (info.media_type == 1) {

                        // Type 1 is what addMedia sets for scanned jpegs: only these tiles show
                        // the filter button that sends the image back to the scanner with request
                        // 3333.
                        ivFilter.setVisibility(View.VISIBLE);

                        Glide.with(mActivity)
                                .load(info.path)
                                .apply(new RequestOptions()
                                        .override(width, height)
                                        .centerCrop())
                                .thumbnail(0.1f)
                                .into(tnailImg);
                    } else if (info.media_type == 4) {

                        // Type 4 is what addMedia sets for recorded wav audio: the tile shows the
                        // file name and an extension icon instead of a preview.
                        imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        tnailImg.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                        txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                        tnailImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(info.name);

                        FileUtils.setFileIcon(info.extension, tnailImg);
                    }

                    // Opens the tapped item: images open together in a swipeable viewer, other
                    // local items are first checked on storage and then played or opened by type.
                    inflate.setOnClickListener(v -> {

                        if (info.source_type.equals("local")) {

                            if (info.media_type == 1) {

                                v.setClickable(false);

                                // The viewer gets only the local images, so the start index must
                                // be worked out inside that filtered list. For example, with
                                // IMGPATH holding [video, imgA, imgB] and imgB tapped, the list is
                                // [imgA, imgB] and the index is 1.
                                int selectedIndex = 0;

                                ArrayList<String> list = new ArrayList<>();
                                for (int j = 0; j < IMGPATH.size(); j++) {

                                    if (IMGPATH.get(j).source_type.equals("local") && IMGPATH.get(j).media_type == 1) {

                                        list.add(IMGPATH.get(j).path);

                                        if (IMGPATH.get(j).path.equals(info.path)) {

                                            selectedIndex = list.size() - 1;
                                        }
                                    }
                                }

                                if (list.size() > 0) showImageDialog = new ShowImageVideo(mActivity).Display(list, selectedIndex);
                            } else {
                                // Non-image items are checked on storage first; a missing file
                                // shows a toast and opens nothing.
                                if (!ScopedStorageUtilsKt.localFileExist(info.path, getContentResolver())) {

                                    Toast.makeText(mActivity, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                if (info.media_type == 3) {

                                    PlayerActivity.playVideo(mActivity, info.path, "", false, 1, null);
                                } else if(info.media_type == 4) {

                                    new AudioPlayer(mActivity, info.path).show();
                                }else{

                                    FileUtils.openFile(mActivity, info.path, info.extension);
                                }
                            }

                            // Restores clickability turned off in the image branch; the other
                            // branches never turned it off.
                            v.setClickable(true);
                        }
                    });

                    // Type 2 gets the same name-plus-icon layout as audio, but keeps the open-file
                    // behaviour from the handler above.
                    if (info.media_type == 2) {

                        imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        tnailImg.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                        txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                        tnailImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(info.name);

                        FileUtils.setFileIcon(info.extension, tnailImg);
                    }
                } else {

                    imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    tnailImg.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                    txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                    tnailImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    txtFileName.setVisibility(View.VISIBLE);
                    txtFileName.setText(info.path);

                    FileUtils.setFileIcon(info.extension, tnailImg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Removes by the captured index and redraws, which rebuilds every tile with fresh
            // indexes.
            selectedImg.setOnClickListener(v -> {
                try {

                    IMGPATH.remove(finalI);
                    showSelectedImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Re-enabling after 150 ms guards against double taps launching the filter screen
            // twice.
            ivFilter.setOnClickListener(v -> {

                v.setClickable(false);
                v.postDelayed(() -> v.setClickable(true), 150);

                selectedImageIndex = finalI;
                Intent intent = new Intent(mActivity, ScanActivity.class);
                intent.putExtra("selectContent", 5);
                // The scanner gets the current path of the chosen image, and the 3333 result later
                // overwrites that same IMGPATH entry.
                intent.putExtra("ImageBasePath", IMGPATH.get(selectedImageIndex).path);
                launchActivityForResult(intent, 3333);
            });

            // Media tiles use the same 360-unit width as the camera tile, but with the smaller
            // left margin.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.leftMargin = size.getSmallPadding();
            imgContainer.addView(inflate, layoutParams1);
        }
    }

    /**
     * Fills gradeList from the user's stored grade JSON, reading grade_name and grade_id, then
     * renders the pills. A JSON error stops at the failing entry, keeps what was already added,
     * and skips the render.
     */
    private void getGrades() {

        try {

            JSONArray jsonArray = new JSONArray(userInfo.getJSON());

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                Grade grade = new Grade();
                grade.grade_name = object.getString("grade_name");
                grade.grade_id = object.getInt("grade_id");
                gradeList.add(grade);
            }

            showGradesSelection();
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads selectable tags, preferring the teacher's own tag JSON and falling back to the general
     * tag JSON when the teacher list is empty. Entries with a non-zero "inreview" value are
     * skipped, and the result is sorted by name, ignoring case.
     */
    private void getTags() {

        try {

            JSONArray jsonArray = new JSONArray(userInfo.getTeacherTagJson());

            SnapLog.print(jsonArray.toString());

            // Falling back replaces the array before the loop, so only one of the two sources is
            // read here.
            if (jsonArray.length() == 0) {

                jsonArray = new JSONArray(userInfo.getTagJSON());
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Tags tags = new Tags();
                tags.name = jsonObject.getString("name");
                tags.id = jsonObject.getInt("id");
                tags.color_code = jsonObject.optString("color_code");
                tags.inReview = jsonObject.optInt("inreview");

                tags.isSelected = false;

                // optInt gives 0 when "inreview" is absent, so entries without the field are kept.
                if (tags.inReview == 0) {

                    tagList.add(tags);
                }
            }

            // If filtering left nothing, getAllTag reads the general tag JSON again and adds its
            // reviewed-out-free entries.
            if (tagList.size() == 0) getAllTag();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Sorting after the catch means a partly parsed list is still ordered.
        Collections.sort(tagList, new Comparator<Tags>() {
            @Override
            public int compare(Tags o1, Tags o2) {

                return o1.name.compareToIgnoreCase(o2.name);
            }
        });
    }

    /**
     * Adds every entry from the general tag JSON whose "inreview" is 0 or missing, then sorts
     * tagList by name, ignoring case.
     */
    private void getAllTag() {

        try {

            JSONArray jsonArray = new JSONArray(userInfo.getTagJSON());

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Tags tags = new Tags();
                tags.name = jsonObject.getString("name");
                tags.id = jsonObject.getInt("id");
                tags.color_code = jsonObject.optString("color_code");
                tags.inReview = jsonObject.optInt("inreview");

                tags.isSelected = false;

                if (tags.inReview == 0) {

                    tagList.add(tags);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        Collections.sort(tagList, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
    }

    /**
     * Opens the message editor with request 133, passing the trimmed current message; the result
     * comes back under "tag_name" and becomes the description.
     */
    private void requestForText() {

        launchActivityForResult(new Intent(mActivity, AddNewTag.class).putExtra("msg", textMsg.length() > 0 ? textMsg.getText().toString().trim() : ""), 133);
    }

    /**
     * Opens the text-with-image editor for a freshly scanned image with request 6666; the result
     * returns both the message and the image path.
     */
    private void requestImageForTextAndImage(String path) {

        launchActivityForResult(new Intent(mActivity, WriteMessage.class).putExtra("path", path), 6666);
    }

    /**
     * Validates the post and chooses the posting route. It first drops the first local attachment
     * found missing on storage and stops, so the user must press Post again after seeing the
     * dialog. Then it requires a message or media and at least one grade, asks for a time when
     * needed, blocks accounts with status 117, and sends media posts through Google Drive sign-in
     * unless the user's storage setting is 1.
     */
    private void checkCoditions(View v) {
        SuspendKeyPad.suspendKeyPad(mActivity);

        for (int i = 0; i < IMGPATH.size(); i++) {

            final MediaFileInfo info = IMGPATH.get(i);

            if (info.source_type.equals("local")) {

                File file = new File(info.path);

                // Only the first missing file is handled per press, because the method returns
                // right after removing it.
                if (!ScopedStorageUtilsKt.localFileExist(info.path, getApplication().getContentResolver())) {

                    IMGPATH.remove(info);

                    new ShowDialog(mActivity).disPlayDialog(file.getName() + " " + getString(R.string.has_been_removed), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            showSelectedImage();
                        }
                    });

                    // The strip is redrawn only when the dialog closes, so the removed tile stays
                    // visible until then.
                    return;
                }
            }
        }

        // A post needs text or at least one attachment; the title alone is not enough.
        if (IMGPATH.size() <= 0 && textMsg.length() <= 0) {

            new ShowDialog(mActivity).disPlayDialog(R.string.enter_message_valdiation, false, false);
            return;

        } else if (isGradeSelected()) {

            // Flag-2 assignments need a chosen time before posting, so the picker opens first.
            if (userInfo.getAssignmentFlag() == 2 && time.length() == 0 &&
                    getIntent().getBooleanExtra("is_assignment", false)) {

                selectTime();
                return;
            }

            // Status 117 shows the upgrade dialog using the first common message and does not
            // post; this relies on getCommonMessages returning at least one entry.
            if (userInfo.getAccountStatus() == 117) {

                ArrayList<CommonMessages> commonMessages = getCommonMessages(false, false, true);
                // show upgrade dialog here
                SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
            } else {

                // Drive handling applies only when media are attached and swStorage() is not 1;
                // text-only posts and swStorage 1 go straight to snapPostingTask.
                boolean isGdriveConfirenceGiven = !IMGPATH.isEmpty() && userInfo.swStorage() != 1;

                if(isGdriveConfirenceGiven){

                    // When isDriveConfirmation() is true the agreement dialog is shown first, and
                    // agreeing stores 1 and continues to sign-in; otherwise sign-in starts
                    // directly.
                    if (userInfo.isDriveConfirmation()) {

                        driveConfirmationAlert();
                    } else {

                        driveSignInRequest();
                    }
                }else{

                    snapPostingTask();
                }
            }
        } else {

            new ShowDialog(mActivity).disPlayDialog(R.string.select_grade_valdiation, false, false);
        }
    }

    /**
     * Shows a non-cancelable agreement dialog about storing media on Google Drive, with a tappable
     * terms link. Its only button records agreement and continues to Drive sign-in, whose success
     * is handled in onDriveSuccess.
     */
    private void driveConfirmationAlert() {

        // Any earlier instance of this dialog is dismissed first, so repeated Post presses never
        // stack two copies.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();

        mDialog = new Dialog(mActivity, R.style.DialogFadeAnimation);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B0000000")));
        mDialog.setContentView(R.layout.dialog_drive_confirmation);

        View mCardView = mDialog.findViewById(R.id.mCardView);

        // The card is the screen width less 150 scaled units wide, leaving an even gap on both
        // sides.
        int marginSize = getResources().getDisplayMetrics().widthPixels - size.getSize(150);

        mCardView.getLayoutParams().width = marginSize;

        SnapTextView msgTV = mDialog.findViewById(R.id.tvMsg);

        mDialog.findViewById(R.id.tvAgree).setOnClickListener(view -> {

            // Making the button unclickable before dismissing stops a second tap from starting
            // sign-in twice.
            view.setClickable(false);
            mDialog.dismiss();
            userInfo.driveConfirmation(1);
            driveSignInRequest();
        });

        SpannableStringBuilder paragraph = new SpannableStringBuilder();

        paragraph.append("By using SnapWorks for online teaching, users acknowledge accepting the ");

        Spannable spannableTerms = Spannable.Factory.getInstance().newSpannable("terms and conditions");

        // The clickable span covers the whole "terms and conditions" phrase and opens the help
        // screen on its terms page.
        spannableTerms.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                startActivity(new Intent(mActivity, ActivityHelp.class).putExtra("pageName", "termsOfService").putExtra("drive", true));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }, 0, spannableTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableTerms.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.teacherheader)), 0, spannableTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        paragraph.append(spannableTerms);

        paragraph.append(" and the use of their Google Drive to store media. User further acknowledges allowing SnapWorks to access and distribute the content.");

        msgTV.setText(paragraph);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod, so without
        // this line the terms link would not respond.
        msgTV.setMovementMethod(LinkMovementMethod.getInstance());

        // The user cannot back out of the dialog; the agree button is its only control.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Opens a fully expanded bottom sheet with a calendar limited to today through 29 days ahead.
     * Picking a day sets selectedDuedate to local midnight of that day, refreshes the label and
     * closes the sheet. For flag-2 assignments without a time yet, it also opens the time picker.
     */
    private void duedateSelectionSheet() {

        final BottomSheetDialog dialog = new BottomSheetDialog(mActivity, R.style.CalenderBottomSheet);
        dialog.setContentView(R.layout.select_duedate_bottom_sheet);

        SnapTextView date = dialog.findViewById(R.id.date);

        date.setText(getUIDuedate(selectedDuedate));

        CalendarView calendarView = dialog.findViewById(R.id.calendarView);

        // The calendar is sized to the screen height divided by 1.75; for a 2000-pixel screen that
        // is 1142 pixels.
        calendarView.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels / 1.75);

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The minimum is the current moment, so today remains selectable but earlier days are not.
        calendarView.setMinDate(calendar.getTimeInMillis());

        // Adding 29 days to today gives a 30-day selectable window.
        calendar.add(Calendar.DAY_OF_MONTH, 29);
        calendarView.setMaxDate(calendar.getTimeInMillis());
        // Passing false for animate and true for center jumps the calendar to the current due
        // date's month without scrolling.
        calendarView.setDate(selectedDuedate, false, true);
        // The change listener is attached 300 ms after the sheet is built, so only date changes
        // made after that delay update the due date.
        calendarView.postDelayed(() -> calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                try {

                    // CalendarView months are zero-based, hence month + 1. For example month 11
                    // with day 5 becomes "… 12 5", which parses to midnight on the 5th of December
                    // in the default time zone.
                    Date date1 = new SimpleDateFormat("yyyy MM dd", Locale.ENGLISH).parse(year
                            + " " + (month + 1)
                            + " " + dayOfMonth);

                    selectedDuedate = date1.getTime();
                    setDuedate();

                    // For flag-2 assignments the time picker follows the date choice straight away
                    // when no time has been picked yet.
                    if (userInfo.getAssignmentFlag() == 2 &&
                            time.length() == 0 &&
                            getIntent().getBooleanExtra("is_assignment", false)) {

                        selectTime();
                    }

                } catch (ParseException e) {

                    e.printStackTrace();
                } finally {

                    // The sheet closes in finally, so it also closes when parsing fails.
                    dialog.dismiss();
                }
            }
        }), 300);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        // The expanded state combined with a peek height of the full screen height makes the sheet
        // open at full size instead of half height.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels);

        // Tapping the header row or the area around the calendar hides the sheet; the view is made
        // unclickable first so a second tap does nothing while it hides.
        dialog.findViewById(R.id.duedateLay).setOnClickListener(v1 -> {

            v1.setClickable(false);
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
     * True as soon as one grade in gradeList is selected; an empty list gives false.
     */
    private boolean isGradeSelected() {

        boolean status = false;

        for (int i = 0; i < gradeList.size(); i++) {

            if (gradeList.get(i).isSelected) {

                status = true;
                break;
            }
        }

        return status;
    }

    /**
     * Counts a tag only when it is selected and its id is not 0, the same rule getSelectedTags
     * uses, so tags with id 0 never count as chosen.
     */
    private boolean isTagSelected() {

        boolean status = false;

        for (int i = 0; i < tagList.size(); i++) {
            Tags tag = tagList.get(i);
            if (tag.id != 0 && tag.isSelected) {

                status = true;
                break;
            }
        }

        return status;
    }

    /**
     * Posts the content. On the main thread it locks the UI and shows the loader, then on a single
     * background thread it builds the due-date string and writes the activity, media, grades,
     * notification topics and tags to the local database. Finally it posts the outcome back to the
     * main thread through handler, where callPostingService reports the error or starts the
     * upload.
     */
    private void snapPostingTask() {
        disableEvents();
        done.setVisibility(View.GONE);
        done.setClickable(false);
        snapLoaderheader.start();

        // The due-date toggle is read on the main thread before the background work starts; views
        // are only read on this thread.
        boolean assignmentDuedateFlag = (boolean) enableDate.getTag();

        final int CommentStatus = 0;

        String message = "";

        if (textMsg.length() > 0) message += textMsg.getText().toString().trim();

        final String finalMessage = message;

        // A new single-thread executor is created for each post; the UI lock above keeps a second
        // post from starting while one is running.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {

            String duedate2Attach = "";
            String token = "";
            // The selected tags are captured once here, so the database rows, the upload data and
            // the result intent all use the same list.
            ArrayList<Tags> selectedTags = getSelectedTags();

            if (getIntent().getBooleanExtra("is_assignment", false)) {

                Calendar duedateCal = Calendar.getInstance(Locale.ENGLISH);
                duedateCal.setTimeInMillis(selectedDuedate);

                int AssignmentFlag = userInfo.getAssignmentFlag();

                // In assignment flag 2, the date part comes from selectedDuedate and the hour and
                // minute from selectedTime. For example a picked time of 14:30 gives "yyyy-MM-dd
                // 14:30" for the chosen day.
                if (AssignmentFlag == 2) {

                    Calendar TimeCal = Calendar.getInstance(Locale.ENGLISH);
                    TimeCal.setTimeInMillis(selectedTime);

                    duedateCal.set(Calendar.HOUR_OF_DAY, TimeCal.get(Calendar.HOUR_OF_DAY));
                    duedateCal.set(Calendar.MINUTE, TimeCal.get(Calendar.MINUTE));

                    duedate2Attach = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(duedateCal.getTimeInMillis());
                } else {

                    // Other assignment modes fall due at the end of the chosen day, for example
                    // "yyyy-MM-dd 23:59:59".
                    duedate2Attach = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(duedateCal.getTimeInMillis()) + " 23:59:59";
                }
            } else {

                // Non-assignment posts carry a date-only value when the due-date toggle is on, and
                // an empty string when it is off.
                if (assignmentDuedateFlag) {

                    duedate2Attach = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(selectedDuedate);
                }
            }

            SnapDatabaseHelper databaseHelper = SnapDatabaseHelper.getInstance(mActivity);

            String local_created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis());

            // insertActivity returns the new row id, and -1 is treated as failure; the media count
            // written here is taken before any item is compressed or removed.
            long id = databaseHelper.insertActivity(userInfo.getUserID(), "", "0", 1, userInfo.getSchoolID(), local_created,
                    title.getText().toString(),
                    finalMessage,
                    duedate2Attach,
                    IMGPATH.size(),
                    "",
                    getIntent().getBooleanExtra("is_assignment", false) ? 2 : CommentStatus);

            String errorMsg = "";

            boolean isAnyMediaFailed = false;

            if (id != -1) {

                for (int i = 0; i < IMGPATH.size(); i++) {

                    MediaFileInfo info = IMGPATH.get(i);

                    if (info.source_type.equals("local")) {

                        // Only local files are compressed; the first failure stops the loop, sets
                        // the error message, and leaves later items without media rows.
                        if (!ImageUtils.compressImage(mActivity, info)) {

                            errorMsg = "File " + info.name + " is not available.";
                            isAnyMediaFailed = true;
                            break;
                        }
                    }

                    // The database id returned for each media row is stored on its MediaFileInfo,
                    // so the upload data and result intent built from IMGPATH carry it.
                    info.id = (int) databaseHelper.insertMedia(id, info);
                }

                // After a media failure the activity row is deleted, and the error message makes
                // callPostingService show the dialog instead of uploading.
                if (isAnyMediaFailed) databaseHelper.deleteActivity((int) id);

                for (int i = 0; i < gradeList.size(); i++) {
                    Grade grade = gradeList.get(i);

                    if (grade.isSelected) {

                        databaseHelper.insertGrades(id, gradeList.get(i).grade_id, gradeList.get(i).grade_name, userInfo.getUserID());

                        // Each selected grade adds its topic, built from the grade's pin, to a
                        // comma-joined token used as the notification target list.
                        String topic = FireBaseSubscriberUnSubscriberProcessing.addTopics(grade.pin);

                        token += "," + topic;
                    }
                }

                // Every appended topic is preceded by a comma, so dropping the first character
                // removes the leading one. For example ",a,b" becomes "a,b". checkCoditions
                // reaches posting only when a grade is selected, so the string is not empty here.
                token = token.substring(1).trim();

                SnapLog.print(token);

                databaseHelper.setToken((int) id, token);

                if (selectedTags.size() > 0) {

                    for (int i = 0; i < selectedTags.size(); i++) {

                        databaseHelper.insertTags(id, selectedTags.get(i).id, selectedTags.get(i).name);
                    }
                }
            } else {

                errorMsg = "Activity posting failed due to internal device memory.";
            }

            final String finalErrorMsg = errorMsg;
            final String finalToken = token;
            final String finalDuedate = duedate2Attach;
            final long finalId = id;
            // callPostingService updates views and starts activities, so it is posted to the main
            // looper instead of being called from the executor thread.
            handler.post(() -> {
                callPostingService(finalErrorMsg, (int) finalId, selectedTags, finalToken, local_created, finalDuedate);
            });
        });
    }

    /**
     * Main-thread handler used by the background tasks in snapPostingTask and onDriveSuccess to
     * deliver results to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main thread after the database work. On error it deletes the compressed copies,
     * restores the Post button and shows the message. On success it logs the stop analytics event,
     * packs the post into WorkManager Data for FileUploading, and then returns the same fields to
     * the caller through setResultCallback.
     */
    private void callPostingService(String errorMsg, int id, ArrayList<Tags> selectedTags, String token, String created_at, String duedate2Attach) {

        enableEvents();

        if (!TextUtils.isEmpty(errorMsg)) {
            // Compressed copies were made in snapPostingTask; deleting them here keeps a failed
            // post from leaving those copies behind.
            ImageUtils.deleteCompressedImage(IMGPATH);
            done.setVisibility(View.VISIBLE);
            done.setClickable(true);
            snapLoaderheader.stop();

            new ShowDialog(mActivity).disPlayDialog(errorMsg, false, false);
        } else {

            Bundle params = mUserAnalyticData.getEventParams();
            mUserAnalyticData.addStopEventParam(params);
            mFirebaseAnalytics.logEvent((getIntent().getBooleanExtra("is_assignment", false) ? "CreateAssignment" : "UserCreatePostOption") + "_Stop", params);

            // IMGPATH, grades and tags are serialized to JSON strings, because Data only holds
            // primitive values and strings.
            Data.Builder builder = new Data.Builder();
            builder.putInt("id", id);
            builder.putString("IMGPATH", new Gson().toJson(IMGPATH));
            builder.putString("grades", new Gson().toJson(getSelectedGrades()));
            builder.putString("tags", new Gson().toJson(selectedTags));
            builder.putString("title", title.getText().toString().trim());
            builder.putString("amount", "");
            builder.putString("token", token);
            String finalMessage = "";

            if (textMsg.length() > 0) finalMessage += textMsg.getText().toString().trim();

            builder.putString("description", finalMessage);
            builder.putString("local_created", created_at);
            builder.putInt("CommentStatus", getIntent().getBooleanExtra("is_assignment", false) ? 2 : 0);
            builder.putInt("Type", 1);

            builder.putString("selectedDate", duedate2Attach);

            FileUploading.startUploading(getApplicationContext(), builder.build());

            // Uploading is started before the result is set and the activity finishes, so the
            // background work does not depend on this screen staying open.
            setResultCallback(id, selectedTags, token, created_at, duedate2Attach);
        }
    }

    /**
     * Returns the post to the calling screen with RESULT_OK using the same keys as the upload
     * data; here the lists go in as Parcelables instead of JSON. The activity then finishes.
     */
    private void setResultCallback(int id, ArrayList<Tags> selectedTags, String token, String created_at, String duedate2Attach) {

        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("IMGPATH", IMGPATH);
        intent.putParcelableArrayListExtra("grades", getSelectedGrades());
        intent.putParcelableArrayListExtra("tags", selectedTags);
        intent.putExtra("title", title.getText().toString().trim());
        intent.putExtra("amount", "");
        intent.putExtra("token", token);
        String finalMessage = "";

        if (textMsg.length() > 0) finalMessage += textMsg.getText().toString().trim();

        intent.putExtra("description", finalMessage);
        intent.putExtra("local_created", created_at);
        intent.putExtra("CommentStatus", getIntent().getBooleanExtra("is_assignment", false) ? 2 : 0);
        intent.putExtra("Type", 1);

        intent.putExtra("selectedDate", duedate2Attach);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Returns the selected Grade objects themselves, not copies, in gradeList order; with none
     * selected the list is empty.
     */
    private ArrayList<Grade> getSelectedGrades() {

        ArrayList<Grade> gradeArrayList = new ArrayList<>();

        for (int i = 0; i < gradeList.size(); i++) {

            if (gradeList.get(i).isSelected) {

                gradeArrayList.add(gradeList.get(i));
            }
        }

        return gradeArrayList;
    }

    /**
     * Returns selected tags with a non-zero id, in tagList order; tags with id 0 are never
     * returned.
     */
    private ArrayList<Tags> getSelectedTags() {

        ArrayList<Tags> tagsArrayList = new ArrayList<>();

        for (int i = 0; i < tagList.size(); i++) {
            Tags tag = tagList.get(i);
            if (tag.id != 0 && tag.isSelected) {

                tagsArrayList.add(tagList.get(i));
            }
        }

        return tagsArrayList;
    }

    /**
     * Shows or hides every tag row from index 5 on; the first five rows always stay visible, which
     * matches the more-than-five rule in showTagSelection.
     */
    private void expandCollapseTags(boolean isExpended) {

        for (int i = 0; i < tagsContainer.getChildCount(); i++) {

            if (i > 4) {

                if (isExpended) {

                    tagsContainer.getChildAt(i).setVisibility(View.VISIBLE);
                } else {

                    tagsContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows or hides every grade row from index 2 on; the first two rows always stay visible,
     * which matches the more-than-two rule in showGradesSelection.
     */
    private void expandCollapseGrades(boolean isExpended) {

        for (int i = 0; i < gradeContainer.getChildCount(); i++) {

            if (i > 1) {

                if (isExpended) {

                    gradeContainer.getChildAt(i).setVisibility(View.VISIBLE);
                } else {

                    gradeContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Leaves at once when nothing has been entered (no text, grade, attachment or counted tag);
     * otherwise it asks for confirmation first. The cancel analytics event is logged on every back
     * press, including ones the user then aborts in the dialog.
     */
    @Override
    public void onBackPressed() {

        mFirebaseAnalytics.logEvent(getIntent().getBooleanExtra("is_assignment", false) ? "CreateAssignmentCancel" : "UserCreatePostOptionCancel", mUserAnalyticData.getEventParams());

        // The title field is not part of this test, so a screen with only a title typed leaves
        // without asking.
        if (textMsg.length() <= 0
                && !isGradeSelected() && IMGPATH.size() <= 0
                && !isTagSelected()) {

            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);

        builder.setTitle(getIntent().getBooleanExtra("is_assignment", false) ? R.string.assignment : R.string.class_updates)
                .setMessage(R.string.do_you_want_to_cancle)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                    // Confirming resets the shared attachment count to 0 before finishing, so the
                    // next screen to read it does not see stale data.
                    ATTACH_MEDIA_COUNT = 0;
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                })
                .setNegativeButton(R.string.cancel_btn, null)
                .setOnDismissListener(dialog -> { })
                .create()
                .show();
    }

    private void selectTime() {
        String secretKey = "the shared secret key here";
        String message = "the message to hash here";

        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(secretKey.getBytes(),
                    "HmacSHA256");
            sha256_HMAC.init(secret_key);

            byte[] hash = sha256_HMAC.doFinal(message.getBytes());
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        }

        // The picker starts at the previously chosen time, or at the current time when
        // selectedTime is still 0, which marks "no time chosen".
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        if (selectedTime == 0) {

            c.setTimeInMillis(System.currentTimeMillis());
        } else {

            c.setTimeInMillis(selectedTime);
        }

        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
        builder.setTitleText("Select Time");
        builder.setHour(c.get(Calendar.HOUR_OF_DAY));
        builder.setMinute(c.get(Calendar.MINUTE));
        // The picker shows a 12-hour clock, while getHour still returns 0–23, which the HH pattern
        // below expects.
        builder.setTimeFormat(TimeFormat.CLOCK_12H);

        MaterialTimePicker picker = builder.build();

        picker.addOnPositiveButtonClickListener(view -> {

            // Hour and minute are zero-padded, so 9 and 5 become "09:05".
            String timeStr = String.format(Locale.ENGLISH, "%02d", picker.getHour()) + ":" + String.format(Locale.ENGLISH, "%02d", picker.getMinute());

            try {

                // Parsing only "HH:mm" places the time on the epoch day in the default time zone;
                // only the hour and minute are used later, when snapPostingTask merges them into
                // the due date.
                selectedTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(timeStr).getTime();
                // The label uses a 12-hour format, so 14:05 is shown as "02:05 PM".
                time.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(selectedTime));
            } catch (ParseException e) {

                e.printStackTrace();
            }
        });

        picker.addOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling before any time has been chosen reopens the picker, so the cancel
                // button cannot leave selectedTime at 0.
                if (selectedTime == 0) selectTime();
            }
        });
        picker.show(getSupportFragmentManager(), "time-picker");
    }

    /**
     * Adds media returned by the scanner, dispatching on the result Intent's type string, then
     * redraws the strip. The list types skip paths already attached, whereas single audio, image
     * and video results are added without that check.
     */
    private void addMedia(Intent data) {

        // Items from this branch are appended to the end, whereas every other branch inserts at
        // the front, so these show last.
        if (data.getType().equals("dropbox")) {

            ArrayList<MediaFileInfo> array = data.getParcelableArrayListExtra("data");

            for (int i = 0; i < array.size(); i++) {
                // first checking file is already added in the array or not
                if (!isContains(array.get(i).path)) IMGPATH.add(array.get(i));
            }

            showSelectedImage();
        } else if (data.getType().equals("audio")) {
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.path = data.getExtras().getString("path");
            mediaFileInfo.name = new File(mediaFileInfo.path).getName();
            mediaFileInfo.media_type = 4;
            mediaFileInfo.source_type = "local";
            mediaFileInfo.extension = "wav";

            // A recording gets media type 4, extension "wav" and source "local", and is placed
            // first in the strip.
            IMGPATH.add(0, mediaFileInfo);

            showSelectedImage();
        } else if (data.getType().equals("docs")) {

            ArrayList<MediaFileInfo> listPaths = data.getParcelableArrayListExtra("SELECTED_PHOTOS");

            // Inserting each item at index 0 in a loop reverses the returned order. For example
            // [a, b, c] goes in as c, b, a at the front.
            for (int i = 0; i < listPaths.size(); i++) {
                // first checking file is already added in the array or not
                if (!isContains(listPaths.get(i).path)) IMGPATH.add(0, listPaths.get(i));
            }

            showSelectedImage();
        } else if (data.getType().equals("other")) {

            ArrayList<MediaFileInfo> array = data.getParcelableArrayListExtra("data");

            for (int i = 0; i < array.size(); i++) {
                // first checking file is already added in the array or not
                if (!isContains(array.get(i).path)) IMGPATH.add(0, array.get(i));
            }

            showSelectedImage();
        } else {

            // A scanned image arrives as a Uri extra; an error while building the item is printed,
            // and the strip is still redrawn below.
            if (data.getType().equals("image/jpeg")) {

                final Uri uri = data.getExtras().getParcelable("scannedResult");

                try {
                    MediaFileInfo info = new MediaFileInfo();
                    info.source_type = "local";
                    info.media_type = 1;
                    info.path = uri.getPath();
                    info.name = new File(uri.getPath()).getName();
                    info.extension = "jpg";
                    IMGPATH.add(0, info);

                    showSelectedImage();

                    // The scanned file is also registered with the device gallery after being
                    // attached.
                    ImageUtils.addPicInGallery(mActivity, uri);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                showSelectedImage();
            } else {

                // Any other type is handled as a recorded video: its Uri comes from getData and it
                // is stored as mp4 with type 3.
                Uri uri = data.getData();

                MediaFileInfo info = new MediaFileInfo();
                info.path = uri.getPath();
                info.name = new File(uri.getPath()).getName();
                info.media_type = 3;
                info.extension = "mp4";
                info.source_type = "local";

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(info.path);
                // The duration is read from the file's metadata in milliseconds and formatted for
                // the tile; this expects the metadata to hold a numeric duration.
                info.duration = TimeUtils.getVideoDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

                IMGPATH.add(0, info);
                showSelectedImage();
            }
        }
    }

    /**
     * Routes activity results: the text-and-image editor (6666), the intro scanner
     * (CAPTURE_IMAGE), the add-tile scanner (2222), a new tag (135), the text editor (133) and the
     * image filter (3333). Codes 1000–1002 get no handling in this method beyond the superclass
     * call; 1001 is the code used for the Drive auth recovery intent.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        if (requestCode == 1002 ||
                requestCode == 1000 ||
                requestCode == 1001) {

        } else {

            // Any other result means the intro overlay is finished, so it is hidden and the
            // toolbar shown.
            camAnimLay.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);

            // The editor returns a message and the image path; the image is appended to the end,
            // unlike the front insertion in addMedia.
            if (requestCode == 6666 && resultCode == RESULT_OK) {

                try {
                    String message = data.getExtras().getString("msg");

                    if (!TextUtils.isEmpty(message)) {

                        setDescription(message);
                    }

                    MediaFileInfo info = new MediaFileInfo();
                    info.source_type = "local";
                    info.media_type = 1;
                    info.path = data.getExtras().getString("path");

                    IMGPATH.add(info);

                    showSelectedImage();

                    // For assignments the due-date sheet opens once per screen after the first
                    // content is added, 500 ms later so it appears after the returning transition.
                    if (!duedateSheetOpened &&
                            getIntent().getBooleanExtra("is_assignment", false)) {

                        duedateSheetOpened = true;
                        camAnimLay.postDelayed(() -> duedateSelectionSheet(), 500);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_CANCELED) {

                // Cancelling the intro scanner with no data counts as backing out of the screen;
                // with data the flow moves to the text editor instead.
                if (data == null) {
                    onBackPressed();
                } else {

                    textMsg.postDelayed(this::requestForText, 100);
                }
            } else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {

                // A scanned jpeg first goes through the text-and-image editor (6666); any other
                // capture is attached directly and the text editor opens 100 ms later.
                if (data.getType().equals("image/jpeg")) {

                    final Uri uri = data.getExtras().getParcelable("scannedResult");
                    requestImageForTextAndImage(uri.getPath());
                } else {

                    addMedia(data);
                    textMsg.postDelayed(this::requestForText, 100);
                }
            } else if (requestCode == 2222 && resultCode == RESULT_OK) {

                // Results from the add-tile scanner skip the text editor and due-date steps.
                addMedia(data);
            } else if (requestCode == 135 && resultCode == RESULT_OK) {  //Add Tag

                // The new tag is put first and the tag rows are rebuilt.
                Tags tags = data.getExtras().getParcelable("tag");
                tagList.add(0, tags);
                showTagSelection();
            } else if (requestCode == 133 && resultCode == RESULT_OK) { // text finished

                // The editor returns the text under "tag_name"; an empty result leaves the current
                // message unchanged.
                String message = data.getExtras().getString("tag_name");

                if (!TextUtils.isEmpty(message)) {

                    setDescription(message);
                }

                if (!duedateSheetOpened &&
                        getIntent().getBooleanExtra("is_assignment", false)) {

                    duedateSheetOpened = true;
                    camAnimLay.postDelayed(() -> duedateSelectionSheet(), 500);
                }
            } else if (requestCode == 3333 && resultCode == RESULT_OK) {

                // The filtered image replaces the path of the item at selectedImageIndex; a null
                // path leaves it unchanged.
                final Uri uri = data.getExtras().getParcelable("scannedResult");

                String path = uri.getPath();

                if (path != null) {

                    try {
                        IMGPATH.get(selectedImageIndex).path = path;

                        // The tile sits at selectedImageIndex + 1 because child 0 is the camera
                        // tile; only the thumbnail is reloaded, not the whole strip.
                        ImageView imageView = imgContainer.getChildAt((selectedImageIndex + 1)).findViewById(R.id.thumbImage);

                        Glide.with(mActivity)
                                .load(new File(path))
                                .apply(new RequestOptions()
                                        .override(size.getSize(360),
                                                size.getSize(300))
                                        .centerCrop())
                                .into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows text in the message view with link colouring; if linkifying throws, the text is still
     * set in the catch.
     */
    private void setDescription(String message) {
        try {
            textMsg.setLinkTextColor(Color.BLUE);
            Linkify.addLinks(textMsg, Linkify.ALL);
            textMsg.setText(message);
        } catch (Exception e) {

            e.printStackTrace();
            textMsg.setText(message);
        }
    }

    /**
     * Ensures the due-date sheet opens automatically at most once per screen for assignments.
     */
    boolean duedateSheetOpened = false;

    /**
     * Toggles whether a due date is attached by flipping enableDate's Boolean tag and switching
     * the clock icon tint, date text colour and toggle image to match.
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
     * Chosen due time in epoch milliseconds; 0 means no time has been chosen, which selectTime and
     * checkCoditions test.
     */
    long selectedTime = 0;

    /**
     * Logs the start analytics event, sets the default due date and builds the UI. On a fresh
     * start it loads tags and grades, then applies shared text or media or plays the camera intro.
     * On recreation it restores the lists, title, message and due date from the saved bundle and
     * redraws the grades, tags and media strip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_activity);

        Bundle params = mUserAnalyticData.getEventParams();
        mUserAnalyticData.addStartEventParam(params);
        mFirebaseAnalytics.logEvent((getIntent().getBooleanExtra("is_assignment", false) ? "CreateAssignment" : "UserCreatePostOption")+"_Start", params);

        // The shared attachment count starts at 0 for each new screen, then is overwritten from
        // the bundle on recreation.
        ATTACH_MEDIA_COUNT = 0;

        //set up duedate
        Calendar cal = Calendar.getInstance();
        // The default due date is this time tomorrow.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        selectedDuedate = cal.getTimeInMillis();

        setUI();
        // The tags are rendered right after loading, because getTags only fills the list;
        // getGrades renders the grades itself.
        if (savedInstanceState == null) {

            getTags();
            showTagSelection();

            getGrades();
            showSelectedImage();

            // Shared content skips the camera intro: shared text fills the message, otherwise the
            // shared list replaces IMGPATH outright.
            if (getIntent().hasExtra("sharing")) {

                camAnimLay.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);

                if (getIntent().hasExtra("message")) {

                    try {
                        textMsg.setLinkTextColor(Color.BLUE);
                        Linkify.addLinks(textMsg, Linkify.ALL);
                        textMsg.setText(getIntent().getStringExtra("message"));
                    } catch (Exception e) {

                        e.printStackTrace();
                        textMsg.setText(getIntent().getStringExtra("message"));
                    }
                } else {

                    IMGPATH = getIntent().getParcelableArrayListExtra("media_contents");
                    showSelectedImage();
                }

            } else {

                // Without shared content the screen opens with the zoom animation, which leads
                // into the scanner.
                playZoomAnimation();
            }
        } else {

            // The list fields are replaced by the saved copies, so the rendering calls below draw
            // the restored selections.
            ATTACH_MEDIA_COUNT = savedInstanceState.getInt("attach_media_count");
            IMGPATH = savedInstanceState.getParcelableArrayList("media_contents");
            gradeList = savedInstanceState.getParcelableArrayList("grades");
            tagList = savedInstanceState.getParcelableArrayList("tags");

            selectedDuedate = savedInstanceState.getLong("Duedate");
            title.setText(savedInstanceState.getString("title"));
            camAnimLay.setVisibility(View.GONE);
            try {
                textMsg.setLinkTextColor(Color.BLUE);
                Linkify.addLinks(textMsg, Linkify.ALL);
                textMsg.setText(savedInstanceState.getString("message"));
            } catch (Exception e) {

                e.printStackTrace();
                textMsg.setText(savedInstanceState.getString("message"));
            }
            if (textMsg.length() > 0) textMsg.setLinkTextColor(Color.BLUE);

            // showTagSelection reads showAllTagLay's tag, which setUI has already reset to
            // collapsed, so restored tags show collapsed.
            showTagSelection();
            showGradesSelection();
            showSelectedImage();
            setDuedate();
        }
    }

    /**
     * Writes selectedDuedate to the main screen label in the "dd MMM yyyy" format.
     */
    private void setDuedate() {
        dateTxt.setText(getUIDuedate(selectedDuedate));
    }

    /**
     * Dismisses the image viewer before the activity is torn down, so it is not left attached to
     * the destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Called after a successful Google Drive sign-in. It finds or creates a monthly Drive folder
     * on a background thread, stores its id and name in the user settings, then on the main thread
     * either continues into snapPostingTask or restores the Post button and handles the error.
     */
    @Override
    public void onDriveSuccess(Drive mDriveServices) {

        // The folder name is a fixed prefix plus the current month and year, so all posts in one
        // month share one folder.
        String title = "SnapHomework " + new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System.currentTimeMillis());

        mFirebaseAnalytics.logEvent("MediaSavedOnGoogleDrive", mUserAnalyticData.getEventParams());
        snapLoaderheader.start();
        done.setClickable(false);
        done.setVisibility(View.GONE);
        disableEvents();

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {

            com.google.api.services.drive.model.File gFolder = null;

            IOException error = null;
            try {

                // The query matches by exact name and the folder MIME type; only the first page of
                // results is requested.
                FileList list = mDriveServices.files().list()
                        .setQ("name='" + title + "' and mimeType='application/vnd.google-apps.folder'")
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id,mimeType,name)")
                        .setPageToken(null)
                        .execute();

                // With no match a folder is created under the Drive root and its id is saved; with
                // a match the first result's id is reused.
                if (list == null || list.getFiles().isEmpty()) {

                    com.google.api.services.drive.model.File object = new com.google.api.services.drive.model.File();
                    object.setName(title);
                    object.setParents(Collections.singletonList("root"));
                    object.setMimeType("application/vnd.google-apps.folder");

                    gFolder = mDriveServices.files().create(object).setFields("id").execute();
                    userInfo.driveFolderId(gFolder.getId());
                } else {

                    userInfo.driveFolderId(list.getFiles().get(0).getId());
                }

                userInfo.driveFolder(title);
            } catch (IOException e) {

                error = e;
                e.printStackTrace();
            }

            IOException finalError = error;
            handler.post(() -> {

                // On failure the UI is unlocked first; only the two recoverable error types get
                // further handling, and any other IOException just leaves the Post button ready
                // again.
                if (finalError != null) {

                    snapLoaderheader.stop();
                    done.setClickable(true);
                    done.setVisibility(View.VISIBLE);
                    enableEvents();

                    // A Play Services problem shows the standard resolution dialog, and a
                    // recoverable auth error launches its consent intent with request 1001.
                    if (finalError instanceof GooglePlayServicesAvailabilityIOException) {

                        showGooglePlayServicesAvailabilityErrorDialog(
                                ((GooglePlayServicesAvailabilityIOException) finalError)
                                        .getConnectionStatusCode());
                    } else if (finalError instanceof UserRecoverableAuthIOException) {

                        launchActivityForResult(((UserRecoverableAuthIOException) finalError).getIntent(), 1001);
                    }
                } else {

                    // Posting starts only after the folder id has been stored.
                    snapPostingTask();
                }
            });
        });
    }

    /**
     * When the activity is finishing, the image viewer is closed here already instead of waiting
     * for onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            if (showImageDialog != null && showImageDialog.isShowing()) {
                showImageDialog.dismiss();
                showImageDialog = null;
            }
        }
    }

    /**
     * Formats a timestamp for display, for example "05 Mar" followed by the year, with English
     * month names whatever the device locale.
     */
    private String getUIDuedate(long timeInMillis) {

        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(timeInMillis);
    }

    /**
     * Saves the message, title, attachments, grade and tag selections, shared count and due date;
     * onCreate reads these same keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("message", textMsg.getText().toString());
        outState.putString("title", title.getText().toString());
        outState.putParcelableArrayList("media_contents", IMGPATH);
        outState.putParcelableArrayList("grades", gradeList);
        outState.putParcelableArrayList("tags", tagList);
        outState.putInt("attach_media_count", ATTACH_MEDIA_COUNT);

        outState.putLong("Duedate", selectedDuedate);
    }

    /**
     * Returns the clock icon tinted grey for the disabled look when isInactive is true, or in the
     * header colour when the due date is on.
     */
    private Drawable inactiveDuedateIcn(boolean isInactive) {
        Drawable duedateIcn = ContextCompat.getDrawable(mActivity, R.drawable.ic_clock_icon);

        if (isInactive) {
            DrawableCompat.setTint(duedateIcn, ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));
        } else {
            DrawableCompat.setTint(duedateIcn, ContextCompat.getColor(mActivity, R.color.teacherheader));
        }

        return duedateIcn;
    }
}
