/*
 * Builds a "sign" post: the user gathers scanned or picked documents, a title and message, one or
 * more grades and a due date, then posts. onCreate sets defaults and then restores saved state,
 * loads shared content, or plays a camera zoom animation that opens the scanner. Every result from
 * a child screen comes back through onActivityResultCallback, which routes on the request code to
 * addMedia, the page editor (AddMorePage) or the text editor. Any change to IMGPATH is followed by
 * showSelectedImage, which rebuilds the whole thumbnail strip. Posting runs checkCoditions, then
 * uploadFile, then setResultCallback, which saves rows locally, queues background upload work and
 * returns the same data to the caller.
 */
package com.zalriren.snaphomework.snapsign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.work.Data;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.create_activtiy.AddMorePage;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.SnapPaySignWriteMessage;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSnapSignActivity extends BaseActivity {
    /**
     * Request codes that onActivityResultCallback routes on. The camera tile also uses the literal
     * 2222 and the scan-with-text flow uses the literal 6666, so any new code must avoid those
     * values too.
     */
    private static final int ADD_MORE_IMAGE = 135;
    private static final int REQUEST_ADD_TEXT = 133;
    private static final int CAPTURE_IMAGE = 134;
    private static final int EDIT_MORE_IMAGE = 107;

    /**
     * Attachments in display order, shared by the strip, the result handlers and the upload. Local
     * images (media_type 1) keep every page in morePages, and the first page doubles as path. The
     * 10-item limit is checked only when the camera tile is tapped.
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    /**
     * Every grade parsed from the user JSON, each with its own isSelected flag. The whole list,
     * not just the selection, is saved across recreation so the chips redraw in the same state.
     */
    private ArrayList<Grade> gradeList = new ArrayList<>();

    private SnapTextView more_grades;

    private Toolbar toolbar;
    private FrameLayout camAnimLay;
    private LinearLayout imgContainer, gradeContainer;
    private LinearLayout showAllGradesLay;
    private ImageView showAllGrades;
    private ScrollView scrollView;
    private SnapTextView textMsg, titleeditText;
    /**
     * Due date in epoch milliseconds. It defaults to four days ahead in onCreate, the calendar
     * limits it to tomorrow through 30 days ahead, and it is sent as yyyy-MM-dd.
     */
    private long selectedDuedate;

    /**
     * Binds the views, hides the tag and date-toggle controls this post type does not use, and
     * wires every click listener. It must run before the restore or share branches in onCreate,
     * because they write into textMsg, titleeditText, camAnimLay and toolbar.
     */
    private void setUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        setDuedate();

        ((SnapTextView) findViewById(R.id.headertext)).setText(R.string.snapsign);

        SnapTextView done = findViewById(R.id.done);
        done.setText(R.string.post);
        done.setVisibility(View.VISIBLE);

        camAnimLay = findViewById(R.id.camAnimLay);
        scrollView = findViewById(R.id.scrollView);
        imgContainer = findViewById(R.id.imgContainer);
        findViewById(R.id.tagsContainer).setVisibility(View.GONE);

        gradeContainer = findViewById(R.id.gradeContainer);
        showAllGrades = findViewById(R.id.showAllGrades);
        showAllGradesLay = findViewById(R.id.showAllGradesLay);
        findViewById(R.id.showAllTagLay).setVisibility(View.GONE);

        findViewById(R.id.addTag).setVisibility(View.GONE);
        findViewById(R.id.enableDate).setVisibility(View.GONE);

        // The tag records whether the extra grade rows are expanded. It has to start as a Boolean
        // because showGradesSelection and the toggle below cast it and unbox it, and a null tag
        // would throw.
        showAllGradesLay.setTag(Boolean.FALSE);

        more_grades = findViewById(R.id.more_grades);
        textMsg = findViewById(R.id.textMsg);
        titleeditText = findViewById(R.id.title);
        textMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        titleeditText.setTypeface(CustomTypeFace.SourceSansPro_Bold);

        gradeContainer.setPadding(size.getMediumPadding(), 0, 0, size.getSmallPadding());

        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.duedateLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duedateSelectionSheet();
            }
        });

        // The pressed view is passed along so that uploadFile can hide the post button once a post
        // is accepted.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCoditions(v);
            }
        });

        // Does something only while more_grades is visible, which showGradesSelection allows only
        // when the chips span more than two rows. The view's tag flips between collapsed (label
        // and down arrow) and expanded (up arrow, no label).
        showAllGradesLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (more_grades.getVisibility() == View.VISIBLE) {
                    if ((Boolean) v.getTag()) {
                        v.setTag(Boolean.FALSE);
                        expandCollapseGrades(false);
                        more_grades.setText(R.string.more_grades);
                        showAllGrades.setImageResource(R.drawable.drop_down);
                    } else {
                        v.setTag(Boolean.TRUE);
                        expandCollapseGrades(true);
                        showAllGrades.setImageResource(R.drawable.drop_down_up);
                        more_grades.setText("");
                        // Posted so the scroll runs after the newly shown rows have been laid out;
                        // scrolling straight away would use the old content height.
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
            }
        });

        textMsg.setOnClickListener(textClick);
        titleeditText.setOnClickListener(textClick);
    }

    /**
     * Refreshes the visible date label from selectedDuedate; call it after every change to that
     * field.
     */
    private void setDuedate() {
        ((SnapTextView) findViewById(R.id.date)).setText(getUIDuedate(selectedDuedate));
    }

    /**
     * sets Visiblity for title Edittext
     */
    private void setVisiblityforTitle() {
        findViewById(R.id.title).setVisibility(View.VISIBLE);
    }

    /**
     * The title and the message both open the same editor, seeded with their current text, so the
     * two are always edited together.
     */
    View.OnClickListener textClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestForText();
        }
    };

    /**
     * The toolbar is shown and the camera overlay hidden first, whatever the result, because the
     * first result ends the opening animation flow.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        toolbar.setVisibility(View.VISIBLE);
        camAnimLay.setVisibility(View.GONE);

        // A cancelled first scan with no data leaves the screen through onBackPressed, which still
        // asks for confirmation if content already exists.
        if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_CANCELED) {
            if (data == null)
                onBackPressed();
        } else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // A JPEG scan first goes to the text editor with its path (6666), and that flow then
            // opens the page editor. Other types are added at once, and the text editor opens 100
            // ms later, after addMedia has finished on this pass.
            if (data.getType().equals("image/jpeg")) {
                requestImageForTextAndImage(((Uri) data.getExtras().getParcelable("scannedResult")).getPath());
            } else {
                textMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestForText();
                    }
                }, 100);
                addMedia(data);

            }
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            addMedia(data);
        } else if (requestCode == REQUEST_ADD_TEXT && resultCode == RESULT_OK) {
            String msg = data.getExtras().getString("msg");
            String title = data.getExtras().getString("title");

            // An empty message clears and hides the message view. The title is replaced only when
            // the editor returns a non-empty one, so an empty returned title leaves the previous
            // one in place.
            if (!TextUtils.isEmpty(msg)) {
                textMsg.setVisibility(View.VISIBLE);
                textMsg.setText(msg.trim());
            } else {
                textMsg.setText("");
                textMsg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                titleeditText.setText(title.trim());
            }
        } else if (requestCode == EDIT_MORE_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> resultImages = data.getStringArrayListExtra("RESULT_IMAGES");
            if (resultImages.size() > 0) {
                MediaFileInfo mediaFileInfo = IMGPATH.get(data.getExtras().getInt("position"));
                mediaFileInfo.path = resultImages.get(0);
                mediaFileInfo.morePages = resultImages;
            } else
                IMGPATH.remove(data.getExtras().getInt("position"));
            showSelectedImage();
        } else if (requestCode == ADD_MORE_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> resultImages = data.getStringArrayListExtra("RESULT_IMAGES");
            if (resultImages.size() > 0) {
                MediaFileInfo mediaFileInfo = new MediaFileInfo();
                mediaFileInfo.source_type = "local";
                mediaFileInfo.media_type = 1;
                mediaFileInfo.path = resultImages.get(0);
                mediaFileInfo.name = ScopedStorageUtilsKt.getFileNameByUri(getContentResolver(), mediaFileInfo.path);
                mediaFileInfo.morePages = resultImages;
                IMGPATH.add(mediaFileInfo);
                showSelectedImage();
            }
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            try {
                String msg = data.getExtras().getString("msg");
                String title = data.getExtras().getString("title");

                if (!TextUtils.isEmpty(msg)) {
                    textMsg.setVisibility(View.VISIBLE);
                    textMsg.setText(msg.trim());
                } else {
                    textMsg.setText("");
                    textMsg.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(title)) {
                    titleeditText.setText(title.trim());
                }

                Intent addMorePageIntent = new Intent(mActivity, AddMorePage.class);
                addMorePageIntent.putExtra("path", data.getExtras().getString("path"));
                launchActivityForResult(addMorePageIntent, ADD_MORE_IMAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Routes on the intent type string. Each branch skips paths already present. "dropbox" appends
     * to the end. "docs" and "other" insert each item at index 0, which reverses their order:
     * picking A then B gives [B, A, ...older items].
     */
    private void addMedia(Intent data) {
        if (data.getType().equals("dropbox")) {
            ArrayList<MediaFileInfo> mediaFileInfos = data.getParcelableArrayListExtra("data");

            for (int i = 0; i < mediaFileInfos.size(); i++) {
                if (!isContains(mediaFileInfos.get(i).path))
                    IMGPATH.add(mediaFileInfos.get(i));
            }
            showSelectedImage();
        } else if (data.getType().equals("docs")) {
            ArrayList<MediaFileInfo> mediaList = data.getParcelableArrayListExtra("SELECTED_PHOTOS");

            for (int i = 0; i < mediaList.size(); i++) {
                if (!isContains(mediaList.get(i).path)) {
                    IMGPATH.add(0, mediaList.get(i));
                }
            }
            showSelectedImage();
        } else if (data.getType().equals("other")) {
            ArrayList<MediaFileInfo> mediaList = data.getParcelableArrayListExtra("data");

            // A gallery pick sends only the first item to the page editor; that editor's result is
            // what finally adds the entry.
            if (data.hasExtra("gallery") && data.getBooleanExtra("gallery", false) && mediaList.size() > 0) {
                Intent addMorePageIntent = new Intent(mActivity, AddMorePage.class);
                addMorePageIntent.putExtra("path", mediaList.get(0).path);
                launchActivityForResult(addMorePageIntent, ADD_MORE_IMAGE);
            } else {
                for (int i = 0; i < mediaList.size(); i++) {
                    if (!isContains(mediaList.get(i).path)) {
                        IMGPATH.add(0, mediaList.get(i));
                    }
                }
                showSelectedImage();
            }
        } else if (data.getType().equals("image/jpeg")) {
            Uri resultUri = data.getExtras().getParcelable("scannedResult");
            try {
                Intent addMorePageIntent = new Intent(mActivity, AddMorePage.class);
                addMorePageIntent.putExtra("path", resultUri.getPath());
                launchActivityForResult(addMorePageIntent, ADD_MORE_IMAGE);

                ImageUtils.addPicInGallery(mActivity, resultUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showSelectedImage();
        }
    }

    /**
     * Linear search by exact path string, used to drop duplicates when adding media.
     */
    private boolean isContains(String path) {
        boolean isContain = false;
        for (int i = 0; i < IMGPATH.size(); i++) {
            if (IMGPATH.get(i).path.equals(path)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    public void onBackPressed() {
        // The exit warning appears if there is any message, title, selected grade or attachment.
        // Confirming resets the shared attachment count before finishing.
        if (textMsg.length() > 0 || titleeditText.length() > 0 || isGradeSelected() || IMGPATH.size() > 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.snapsign)
                    .setMessage(R.string.do_you_want_to_cancle)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CreateActivity.ATTACH_MEDIA_COUNT = 0;
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    })
                    .setNegativeButton(R.string.cancel_btn, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    })
                    .create();

            alertDialog.show();
        } else {
            // With nothing entered the screen closes at once, using the same slide-out animation
            // as the confirmed exit.
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: analytics start event, reset of the shared text-only flag, default
        // due date, then setUI before any branch writes into the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activity);

        Bundle params = mUserAnalyticData.getEventParams();
        mUserAnalyticData.addStartEventParam(params);

        mFirebaseAnalytics.logEvent("UserCreatePostSnapSign_Start", params);

        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;

        // Example: opened on the 10th of a month, the default due date is the 14th at the current
        // time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 4);
        selectedDuedate = calendar.getTimeInMillis();

        setUI();
        setVisiblityforTitle();

        // On recreation both lists are taken from the bundle, and the grade chips are rebuilt from
        // the saved selection instead of reparsing the user JSON, so chosen grades stay chosen.
        if (savedInstanceState != null) {
            IMGPATH = savedInstanceState.getParcelableArrayList("media_contents");
            gradeList = savedInstanceState.getParcelableArrayList("grades");
            selectedDuedate = savedInstanceState.getLong("Duedate");

            camAnimLay.setVisibility(View.GONE);

            textMsg.setText(savedInstanceState.getString("message"));
            titleeditText.setText(savedInstanceState.getString("title"));

            showGradesSelection();

            showSelectedImage();

            setDuedate();
        } else {
            getGrades();
            showSelectedImage();

            Intent intent = getIntent();
            // Shared content skips the opening animation. A shared message only fills the text.
            // Shared media replaces IMGPATH, and each image gets its own path added to morePages
            // so the page count and the page editor treat it as page one.
            if (intent.hasExtra("sharing")) {
                camAnimLay.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);

                if (intent.hasExtra("message")) {
                    textMsg.setText(getIntent().getStringExtra("message"));
                    textMsg.setLinkTextColor(Color.BLUE);
                } else {
                    IMGPATH = intent.getParcelableArrayListExtra("media_contents");
                    for (MediaFileInfo mediaFileInfo : IMGPATH) {
                        if (mediaFileInfo.media_type == 1) {
                            mediaFileInfo.morePages.add(mediaFileInfo.path);
                        }
                    }
                    showSelectedImage();
                }
            } else {
                // A normal start shows the zoom animation, which then opens the scanner.
                playZoomAnimation();
            }
        }
    }

    /**
     * Formats as day, abbreviated English month and four-digit year, whatever the device locale.
     */
    private String getUIDuedate(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return sdf.format(timeMillis);
    }

    /**
     * Opens the due-date sheet. Selectable days run from tomorrow (+1) to 30 days ahead (+1 then
     * +29), and the calendar starts on the current selection.
     */
    private void duedateSelectionSheet() {
        BottomSheetDialog duedateSheetDialog = new BottomSheetDialog(mActivity, R.style.CalenderBottomSheet);
        duedateSheetDialog.setContentView(R.layout.select_duedate_bottom_sheet);

        ((SnapTextView) duedateSheetDialog.findViewById(R.id.date)).setText(getUIDuedate(selectedDuedate));

        final CalendarView calendarView = duedateSheetDialog.findViewById(R.id.calendarView);
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.add(Calendar.DATE, 1);
        calendarView.setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.DATE, 29);
        calendarView.setMaxDate(calendar.getTimeInMillis());
        calendarView.setDate(selectedDuedate);
        // The change listener is attached 300 ms after setup rather than straight away. Any pick
        // updates the date and closes the sheet; the finally block closes it even if parsing
        // fails.
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
                        try {
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy MM dd", Locale.ENGLISH);
                            // CalendarView months are zero-based, hence month + 1; the parsed
                            // result is local midnight of the picked day, which is harmless since
                            // only the day is sent.
                            Date date = sdf1.parse(year + " " + (month + 1) + " " + day);
                            selectedDuedate = date.getTime();

                            setDuedate();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } finally {
                            duedateSheetDialog.dismiss();
                        }
                    }
                });
            }
        }, 300);
        // Transparent window and sheet backgrounds let the layout's own shape show instead of the
        // default sheet background.
        if (duedateSheetDialog.getWindow() != null)
            duedateSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        FrameLayout bottomSheet = duedateSheetDialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        // Opening expanded with a peek height of the full screen makes the sheet show completely
        // instead of partly.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        behavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels);

        // Tapping the sheet header or the area around the calendar hides the sheet. Making the
        // view unclickable stops a second tap from firing while it hides.
        duedateSheetDialog.findViewById(R.id.duedateLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        duedateSheetDialog.findViewById(R.id.rlCal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        duedateSheetDialog.setCanceledOnTouchOutside(true);
        duedateSheetDialog.show();
    }

    /**
     * Stores everything onCreate restores: text, attachments, the full grade list with selections,
     * and the due date.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("message", textMsg.getText().toString());
        savedInstanceState.putString("title", titleeditText.getText().toString());
        savedInstanceState.putParcelableArrayList("media_contents", IMGPATH);
        savedInstanceState.putParcelableArrayList("grades", gradeList);
        savedInstanceState.putLong("Duedate", selectedDuedate);
    }

    /**
     * Rebuilds the strip from scratch: it calls checkAvailableFiles on IMGPATH, clears the
     * container, adds the camera tile first, then adds one card per entry in IMGPATH order. Card
     * sizes come from the size helper's scaled 400 by 410 units.
     */
    private void showSelectedImage() {
        checkAvailableFiles(IMGPATH);
        imgContainer.removeAllViews();
        final int width = size.getSize(400), height = size.getSize(410);

        HorizontalScrollView imgSlider = findViewById(R.id.imgSlider);
        imgSlider.getLayoutParams().height = height;

        ImageView addmoreImage = new ImageView(mActivity);
        int oneThird = size.getSize(130);
        addmoreImage.setPadding(oneThird, oneThird, oneThird, oneThird);
        addmoreImage.setBackgroundResource(R.drawable.doted_rectangle_without_rounded);
        addmoreImage.setImageResource(R.drawable.ic_camera_icon);

        addmoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setClickable(false);
                // Below 10 attachments the tile opens the scanner, straight away if camera
                // permission is already held or from the permission callback once granted.
                // Otherwise it shows a limit dialog. The tile is re-enabled after 100 ms so a
                // quick double tap cannot launch twice.
                if (IMGPATH.size() < 10) {
                    if (checkCameraPermissions(new PermissionListener() {
                        @Override
                        public void result(boolean permissible) {
                            if (permissible) {
                                requestCamera1();
                            }
                        }
                    })) {
                        requestCamera1();
                    }
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
                }

                v.postDelayed(new Runnable() {
                    public void run() {
                        v.setClickable(true);
                    }
                }, 100);
            }
        });

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        para.leftMargin = size.getMediumPadding();
        imgContainer.addView(addmoreImage, para);

        TextView txtFileName, pages, time;
        ImageView imageView, selected;
        // Local images show a Glide thumbnail, a page badge and a tap handler for the page editor.
        // Every other entry shows a file icon for its extension and a name (the local name, or the
        // path for remote sources).
        for (int i = 0; i < IMGPATH.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.selected_images_view, null);

            final LinearLayout imgLay = view.findViewById(R.id.imgLay);
            RelativeLayout iconLay = view.findViewById(R.id.iconLay);
            time = view.findViewById(R.id.time);
            time.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            txtFileName = view.findViewById(R.id.txtFileName);
            txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            txtFileName.setSingleLine();
            txtFileName.setTextSize(size.getLoginMiddleTextSize());
            time.setTextSize(size.getLoginMediumTextSize());
            imageView = view.findViewById(R.id.thumbImage);
            selected = view.findViewById(R.id.selected);
            selected.setImageResource(R.drawable.cross_white);
            selected.setBackgroundResource(R.drawable.black_circle);
            selected.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25));
            selected.getLayoutParams().width = size.getSize(80);
            selected.getLayoutParams().height = size.getSize(80);

            pages = view.findViewById(R.id.pages);
            pages.setVisibility(View.GONE);
            // If filling a card throws, the error is only logged and the card is still added with
            // its remove button, so the strip keeps one card per entry.
            try {
                final MediaFileInfo mediaFileInfo = IMGPATH.get(i);

                if (mediaFileInfo.source_type.equals("local") && mediaFileInfo.media_type == 1) {
                    imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    txtFileName.setVisibility(View.GONE);

                    pages.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                    pages.setTextSize(size.getLoginMediumTextSize());
                    pages.setPadding(size.getSmallPadding(), size.getSmallPadding() / 2, size.getSmallPadding(), size.getSmallPadding() / 2);

                    final int position = i;

                    pages.setVisibility(View.VISIBLE);
                    // Example: three pages in morePages show a "3 pages" badge, an offset
                    // thumbnail and the stacked-pictures background; a single page hides the
                    // badge.
                    if (mediaFileInfo.morePages.size() > 1) {
                        pages.setVisibility(View.VISIBLE);
                        pages.setText(mediaFileInfo.morePages.size() + " " + getString(R.string.pages));
                        imageView.setPadding(size.getSize(5), size.getSize(25), size.getSize(25), size.getSize(5));
                    } else {
                        pages.setVisibility(View.GONE);
                    }

                    // loading thumbnail image from source location
                    Glide.with(mActivity).load(mediaFileInfo.path)
                            .apply(new RequestOptions()
                                    .override(width, height)
                                    .centerCrop()).into(imageView);

                    // Tapping the card sends every page plus the card's index to the page editor;
                    // its result replaces or removes that same index.
                    if (mediaFileInfo.media_type == 1) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mediaFileInfo.media_type == 1) {
                                    final ArrayList<String> images = new ArrayList<>();
                                    images.addAll(mediaFileInfo.morePages);
                                    if (images.size() > 0) {
                                        launchActivityForResult(new Intent(mActivity, AddMorePage.class)
                                                .putExtra("images", images)
                                                .putExtra("position", position), EDIT_MORE_IMAGE);
                                    }
                                }
                            }
                        });
                    }

                    if (mediaFileInfo.morePages.size() > 1) {
                        imgLay.setBackgroundResource(R.drawable.multiple_pics_thumb);
                    } else {
                        imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    }
                } else {
                    imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    imageView.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                    txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    txtFileName.setVisibility(View.VISIBLE);
                    String fileshowname = mediaFileInfo.source_type.equals("local") ? mediaFileInfo.name : mediaFileInfo.path;
                    txtFileName.setText(fileshowname);

                    FileUtils.setFileIcon(mediaFileInfo.extension, imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Positions are captured per card, and each removal rebuilds the whole strip so every
            // later card gets a fresh index; without the rebuild, later taps would remove the
            // wrong entry.
            final int position = i;

            selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMGPATH.remove(position);
                    showSelectedImage();
                }
            });

            para = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            para.leftMargin = size.getSmallPadding();
            imgContainer.addView(view, para);
        }
    }

    /**
     * Seeds the editor with the trimmed current title and message, or empty strings when they are
     * blank.
     */
    private void requestForText() {
        launchActivityForResult(new Intent(mActivity, SnapPaySignWriteMessage.class)
                .putExtra("msg", textMsg.length() > 0 ? textMsg.getText().toString().trim() : "")
                .putExtra("title", titleeditText.length() > 0 ? titleeditText.getText().toString().trim() : ""), REQUEST_ADD_TEXT);
    }

    /**
     * Passes the scanned image path under both "path" and "gray_status"; the result returns as
     * 6666.
     */
    private void requestImageForTextAndImage(String imagePath) {
        launchActivityForResult(new Intent(mActivity, SnapPaySignWriteMessage.class).putExtra("path", imagePath).putExtra("gray_status", imagePath), 6666);
    }

    /**
     * Used only after the opening animation. Its result code, CAPTURE_IMAGE, lets a cancelled scan
     * close the screen. Before launching it stores the current attachment count in
     * CreateActivity's shared static, and it turns off the transition animation.
     */
    private void requestCamera() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent i = new Intent(mActivity, ScanActivity.class);
        i.putExtra("classroom", true);
        i.putExtra("SnapSigned", true);
        i.putExtra("selectContent", 4);
        launchActivityForResult(i, CAPTURE_IMAGE);
        overridePendingTransition(0, 0);
    }

    /**
     * Same scanner launch as requestCamera but with code 2222, so a cancel here is ignored and
     * results are added silently; the default transition is kept.
     */
    private void requestCamera1() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent i = new Intent(mActivity, ScanActivity.class);
        i.putExtra("classroom", true);
        i.putExtra("SnapSigned", true);
        i.putExtra("selectContent", 4);
        launchActivityForResult(i, 2222);
    }

    /**
     * Hides the keyboard, then checks local files before any validation: the first missing one is
     * removed, a dialog names it, the strip is rebuilt when the dialog closes, and the method
     * returns, so the user must tap post again.
     */
    private void checkCoditions(View v) {
        SuspendKeyPad.suspendKeyPad(mActivity);
        for (int i = 0; i < IMGPATH.size(); i++) {
            final MediaFileInfo mediaFileInfo = IMGPATH.get(i);
            if (mediaFileInfo.source_type.equals("local")) {
                if (!ScopedStorageUtilsKt.localFileExist(mediaFileInfo.path, getContentResolver())) {
                    IMGPATH.remove(mediaFileInfo);
                    ShowDialog showDialog = new ShowDialog(mActivity);
                    showDialog.disPlayDialog(mediaFileInfo.name + " " + getString(R.string.has_been_removed), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showSelectedImage();
                        }
                    });
                    // Returning right after the removal also keeps the loop from reading an index
                    // that shifted when the list shrank.
                    return;
                }
            }

        }
        // The checks run in this order, each showing its own dialog: non-blank title, at least one
        // attachment, at least one grade, then account status 117, which shows the upgrade dialog
        // instead of posting.
        if (titleeditText.length() > 0 && titleeditText.getText().toString().trim().length() > 0) {
            if (IMGPATH.size() > 0) {
                if (isGradeSelected()) {
                    if (userInfo.getAccountStatus() == 117) {
                        ArrayList<CommonMessages> commonMessages = getCommonMessages(false, false, true);
                        // Display Dialog
                        SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);

                        return;
                    }

                    uploadFile(v);
                } else {
                    ShowDialog showDialog = new ShowDialog(mActivity);
                    showDialog.disPlayDialog(R.string.select_grade_valdiation, false, false);
                }
            } else {
                ShowDialog showDialog = new ShowDialog(mActivity);
                showDialog.disPlayDialog(R.string.please_attach_atleast_one_document, false, false);
            }
        } else {
            ShowDialog showDialog = new ShowDialog(mActivity);
            showDialog.disPlayDialog(R.string.please_enter_document_message, false, false);
        }

    }

    /**
     * Returns the selected grades in gradeList order; these go into both the work data and the
     * result intent.
     */
    private ArrayList<Grade> getSelectedGrades() {
        ArrayList<Grade> result = new ArrayList<>();
        for (int i = 0; i < gradeList.size(); i++) {
            if (gradeList.get(i).isSelected) {
                result.add(gradeList.get(i));
            }
        }
        return result;
    }

    private boolean isGradeSelected() {
        for (int i = 0; i < gradeList.size(); i++) {
            if (gradeList.get(i).isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns to the caller the same values given to the upload work, IMGPATH included, with Type
     * 8, and resets the shared attachment count before finishing.
     */
    private void setResultCallback(int id, ArrayList<Grade> grades, ArrayList<Tags> tags, String localCreated, String selectedDate, String token) {
        Intent intent = new Intent(mActivity, FileUploading.class);
        intent.putExtra("id", id);
        intent.putExtra("IMGPATH", IMGPATH);
        intent.putParcelableArrayListExtra("grades", grades);
        intent.putExtra("token", token);
        intent.putParcelableArrayListExtra("tags", tags);
        intent.putExtra("amount", "");

        intent.putExtra("title", titleeditText.getText().toString().trim());
        intent.putExtra("description", textMsg.getText().toString().trim() + "");
        intent.putExtra("local_created", localCreated);
        intent.putExtra("Type", 8);
        intent.putExtra("selectedDate", selectedDate);

        CreateActivity.ATTACH_MEDIA_COUNT = 0;

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Logs the stop event and hides the post button so the post cannot be sent twice. It then
     * writes the activity row with the due date formatted as yyyy-MM-dd and the local creation
     * time. If the insert returns -1, nothing further happens and the button stays hidden.
     */
    private void uploadFile(View v) {
        Bundle params = mUserAnalyticData.getEventParams();
        mUserAnalyticData.addStopEventParam(params);

        mFirebaseAnalytics.logEvent("UserCreatePostSnapSign_Stop", params);

        v.setVisibility(View.GONE);
        ArrayList<Tags> tags = new ArrayList<>();
        String token;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String selectedDate = sdf.format(selectedDuedate);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String localCreated = sdf1.format(System.currentTimeMillis());

        SnapDatabaseHelper db = SnapDatabaseHelper.getInstance(this);
        long lastInserted = db.insertActivity(userInfo.getUserID(), "", "0", 8, userInfo.getSchoolID(), localCreated, titleeditText.getText().toString().trim(), textMsg.getText().toString().trim() + "", selectedDate, IMGPATH.size(), "", 0);
        if (lastInserted != -1) {
            token = "";

            // Each selected grade is stored and its topic appended after a comma. The leading
            // comma is then cut off: two pins give ",a,b", which becomes "a,b". This relies on
            // checkCoditions ensuring at least one grade is selected, since substring(1) on an
            // empty string throws.
            for (int i = 0; i < gradeList.size(); i++) {//insert grade to database
                Grade grade = gradeList.get(i);
                if (grade.isSelected) {
                    db.insertGrades(lastInserted, gradeList.get(i).grade_id, gradeList.get(i).grade_name, userInfo.getUserID());
                    token = token + "," + FireBaseSubscriberUnSubscriberProcessing.addTopics(grade.pin);
                }
            }

            token = token.substring(1).trim();
            SnapLog.print(token);
            // The database row id is narrowed to int because the upload work, the token row and
            // the result intent all use an int id.
            int id = (int) (lastInserted);
            db.setToken(id, token);

            // Each attachment is stored against the new activity row before the upload work is
            // queued.
            for (int i = 0; i < IMGPATH.size(); i++) {//insert doc to database
                db.insertTeacherMediaForSign(String.valueOf(lastInserted), IMGPATH.get(i));
            }

            // WorkManager Data holds only simple values, so the lists are serialized to JSON
            // strings. tags is always an empty list for this post type.
            Gson gson = new Gson();
            ArrayList<Grade> selectedGrades = getSelectedGrades();

            Data.Builder builder = new Data.Builder();
            builder.putInt("id", id);
            builder.putString("IMGPATH", gson.toJson(IMGPATH));
            builder.putString("grades", gson.toJson(selectedGrades));
            builder.putString("token", token);
            builder.putString("tags", gson.toJson(tags));
            builder.putString("amount", "");
            builder.putString("title", titleeditText.getText().toString().trim());
            builder.putString("description", textMsg.getText().toString().trim() + "");
            builder.putString("local_created", localCreated);
            builder.putInt("Type", 8);
            builder.putString("selectedDate", selectedDate);
            FileUploading.startUploading(getApplicationContext(), builder.build());

            setResultCallback(id, selectedGrades, tags, localCreated, selectedDate, token);
        }
    }

    /**
     * Grade list
     */
    private void getGrades() {
        // Parses the user's grade JSON array. grade_name and grade_id are required (getString and
        // getInt throw if they are missing); pin is optional. A parse failure keeps the grades
        // read so far but skips drawing the chips.
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Grade grade = new Grade();
                grade.grade_name = jsonObject.getString("grade_name");
                grade.grade_id = jsonObject.getInt("grade_id");
                grade.pin = jsonObject.optString("pin");
                gradeList.add(grade);
            }

            showGradesSelection();

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Rows 0 and 1 always stay visible; every row from index 2 onward is shown or hidden. Example:
     * with four rows, rows 2 and 3 toggle.
     */
    private void expandCollapseGrades(boolean expanded) {
        int gradeCount = gradeContainer.getChildCount();
        for (int i = 0; i < gradeCount; i++) {
            if (i > 1) {
                if (expanded) {
                    gradeContainer.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    gradeContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Lays grade chips into horizontal rows that wrap at the screen width. When the list is
     * collapsed, any row past the second is hidden as it is created, and the "more grades" control
     * is shown. A chip tap flips only its own isSelected flag and colours, without rebuilding the
     * rows.
     */
    private void showGradesSelection() {
        gradeContainer.removeAllViews();
        LinearLayout line = new LinearLayout(mActivity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        gradeContainer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams normaLayoutParmas;
        // Running width of the current row, starting at one small padding. Each chip adds its
        // width plus one small padding.
        float widthCounter = size.getSmallPadding();
        int width = getResources().getDisplayMetrics().widthPixels;

        for (int i = 0; i < gradeList.size(); i++) {
            Grade grade = gradeList.get(i);
            TextView textView = new TextView(mActivity);
            textView.setText(grade.grade_name);
            textView.setTextSize(size.getLoginMediumTextSize());
            textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            textView.setMaxLines(1);

            if (grade.isSelected) {

                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.grade_active_bg);
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                textView.setBackgroundResource(R.drawable.grade_inactive_bg);
            }

            final int position = i;

            final TextView finalTextView = textView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gradeList.get(position).isSelected) {
                        gradeList.get(position).isSelected = false;

                        finalTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                        finalTextView.setBackgroundResource(R.drawable.grade_inactive_bg);
                    } else {
                        gradeList.get(position).isSelected = true;

                        finalTextView.setTextColor(Color.WHITE);
                        finalTextView.setBackgroundResource(R.drawable.grade_active_bg);
                    }
                }
            });

            textView.setPadding(size.getMediumPadding(), size.getSmallPadding(), size.getMediumPadding(), size.getSmallPadding());

            normaLayoutParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // measure(0, 0) uses UNSPECIFIED in both directions, giving the chip's natural width
            // before it is attached to a parent.
            textView.measure(0, 0);

            // start a new line when the grade no longer fits in the current one
            widthCounter += textView.getMeasuredWidth() + size.getSmallPadding();
            // Example: a 1080 px screen, 20 px padding and 300 px chips give 340, 660 and 980,
            // then 1300, which exceeds 1070. The fourth chip therefore starts a new row and the
            // counter restarts at 320.
            if (widthCounter > (width - 10)) {
                line = new LinearLayout(mActivity);
                line.setOrientation(LinearLayout.HORIZONTAL);
                widthCounter = size.getSmallPadding() + textView.getMeasuredWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = size.getSmallPadding();
                gradeContainer.addView(line, params);

                if (gradeContainer.getChildCount() > 2) {
                    if (!(Boolean) showAllGradesLay.getTag()) {
                        line.setVisibility(View.GONE);
                    }
                }
            } else {
                // A chip that starts a row gets no left margin; one that continues a row is spaced
                // from its neighbour. The i > 0 check also covers the very first chip.
                if (i > 0) {
                    normaLayoutParmas.leftMargin = size.getSmallPadding();
                }
            }
            line.addView(textView, normaLayoutParmas);
        }

        // The toggle strip appears only when there are more than two rows and the list is
        // collapsed; otherwise it keeps its previous state.
        if (gradeContainer.getChildCount() > 2) {
            if (!(Boolean) showAllGradesLay.getTag()) {
                more_grades.setVisibility(View.VISIBLE);
                showAllGradesLay.setBackgroundResource(R.drawable.drop_down_strip);
                showAllGrades.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales the camera icon to 5x while fading it to 0.1 alpha over 1250 ms, with touch events
     * disabled for the duration. When it ends, events are re-enabled and camera permission is
     * checked: granted (now or through the callback) opens the scanner with CAPTURE_IMAGE, and
     * denied hides the overlay.
     */
    private void playZoomAnimation() {
        final ImageView cameraIcon = findViewById(R.id.camera);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cameraIcon, "scaleX", 5.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cameraIcon, "scaleY", 5.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(cameraIcon, "alpha", 0.1f);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(1250);
        animatorSet.start();
        disableEvents();
        // Adding the listener after start() still works because the end callback fires only when
        // the animation finishes, after this method returns.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cameraIcon.clearAnimation();
                // The final scale is set explicitly so the icon stays at 5x after clearAnimation
                // while the scanner opens.
                cameraIcon.setScaleX(5);
                cameraIcon.setScaleY(5);

                enableEvents();
                if (checkCameraPermissions(new PermissionListener() {
                    @Override
                    public void result(boolean isGranted) {
                        if (isGranted) {
                            requestCamera();
                        } else {
                            camAnimLay.setVisibility(View.GONE);
                        }
                    }
                })) {
                    requestCamera();
                }
            }
        });
    }
}
