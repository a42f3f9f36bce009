/*
 * Lets a user compose a payment-request post with an amount, a message, one grade, a due date and
 * attached media, then saves it locally and hands it to an upload service. onCreate sets a due
 * date four days ahead, builds the views, renders grade chips from the user's JSON and plays a
 * camera animation that ends by opening the scanner. Picker, scanner and message screens return
 * through onActivityResult, which adds entries to selectedMedia or sets the message text; each
 * change redraws the attachment strip from that list. Tapping Post runs submitPost, which
 * validates input and calls uploadPost to write the post, its grade and its media to SnapDatabase
 * before starting FileUploading.
 */
package com.zalriren.snaphomework.snappay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.create_activtiy.AddNewTag;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.WriteMessage;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabase;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.DropboxValues;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.KeyboardUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.io.File;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the selectedMedia and grades lists and in dueDate; the tile strip and the
 * grade chips are redrawn in full from these lists rather than edited in place, so list indices
 * and view positions stay aligned.
 */
public class CreateSnappay extends BaseActivity {

    /**
     * Attachments in display order. Dropbox picks are appended at the end; every other source is
     * inserted at index 0, so the newest local item shows first after the add tile.
     */
    private ArrayList<MediaFileInfo> selectedMedia = new ArrayList<>();
    private SnapTextView moreGradesText;
    private ScrollView scrollView;
    private TextView messageText;
    private FrameLayout cameraAnimLayout;
    private ImageView showAllGradesIcon;
    private LinearLayout imageContainer, gradeContainer, showAllGradesLayout;
    /**
     * Grades parsed from the user's JSON; the selected flag on each entry is the only record of
     * the chosen grade, and at most one is set at a time by the chip click handler.
     */
    private ArrayList<Grade> grades = new ArrayList<>();
    /**
     * Due date in epoch milliseconds; starts four days ahead in onCreate and is replaced with
     * local midnight of the day picked in showDatePicker.
     */
    private long dueDate;
    private Toolbar toolbar;
    /**
     * Holds a currency prefix as its first character followed by the digits; the text watcher in
     * initViews and the substring in submitPost both rely on that layout.
     */
    private TextInputEditText amountInput;

    /**
     * Tapping the message field does not edit it inline; it opens the AddNewTag screen, whose
     * result (request code 133) writes the text back.
     */
    View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            openAddTag();
        }
    };

    /**
     * Formats with a new SimpleDateFormat on each call in the default locale, giving a two-digit
     * day, short month name and four-digit year.
     */
    private String formatDate(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        return simpleDateFormat.format(date);
    }

    /**
     * Grows the camera icon to five times its size and fades it to 10% opacity over 1250 ms, with
     * touch events disabled for the length of the animation.
     */
    private void playCameraAnimation() {
        final ImageView imageView = findViewById(R.id.camera);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 5f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 5f);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(imageView, "alpha", .1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorAlpha);
        set.setDuration(1250);
        set.start();

        disableEvents();

        // The listener is attached after start(), which still works because the end callback only
        // fires once the 1250 ms have passed.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.clearAnimation();
                // Scale is pinned at 5 after clearing so the icon stays at its final size rather
                // than snapping back.
                imageView.setScaleX(5f);
                imageView.setScaleY(5f);
                enableEvents();
                // When checkCameraPermissions returns true the scanner opens directly; otherwise
                // the listener opens it once permission is granted, or hides the animation overlay
                // when it is refused.
                if (checkCameraPermissions(new BaseActivity.PermissionListener() {
                    @Override
                    public void result(boolean result) {
                        if (result)
                            openScanner();
                        else
                            cameraAnimLayout.setVisibility(View.GONE);
                    }
                }))
                    openScanner();

            }
        });
    }

    /**
     * Validation order is: files still exist, message not empty, amount parses within the limit, a
     * grade is chosen, device is online; only the first failing check shows a dialog.
     */
    private void submitPost(View v) {
        KeyboardUtils.hideKeyboard(mActivity);
        // Only the first missing local file is handled per tap: it is removed, a dialog names it
        // and the method returns, so the user must tap Post again after the strip refreshes.
        for (int i = 0; i < selectedMedia.size(); i++) {
            MediaFileInfo fileInfo = selectedMedia.get(i);
            if (fileInfo.source_type.equals("local")) {
                File file = new File(fileInfo.path);
                if (!file.exists()) {
                    // Removing inside the index loop is safe only because the method returns
                    // straight after.
                    selectedMedia.remove(fileInfo);
                    new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).show(file.getName() + " " + getString(R.string.has_been_removed), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialogInterface) {
                            refreshImageList();
                        }
                    });
                    return;
                }
            }
        }


        if (messageText.length() > 0) {
            String amount = "";
            String text = amountInput.getText().toString();
            // The first character is the currency prefix
            if (text.length() > 1) {
                // For example, a field holding the prefix followed by "250" yields the amount
                // "250"; a field holding only the prefix leaves amount empty, which isValidAmount
                // rejects.
                amount = text.substring(1, text.length());
            }
            if (isValidAmount(amount)) {
                if (hasSelectedGrade()) {
                    if (NetworkUtils.isOnline(mActivity)) {
                        // This user type has to wait for approval instead of posting
                        if (userInfo.getAccountStatus() == 117)
                            SnapApplication.confirmDialog = new UpgradeDialog(mActivity).upgradeNow(getString(R.string.approval_header), getString(R.string.approval_content_teacher), false, false, true);
                        else
                            uploadPost(v, amount);
                    } else {
                        new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).show(R.string.internet, false, false);
                    }
                } else {
                    new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).show(R.string.select_grade_valdiation, false, false);
                }
            } else
                new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).show(R.string.please_enter_amount, false, false);
        } else
            new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).show(R.string.enter_message_valdiation, false, false);
    }

    /**
     * Hides the tapped Post button first so a second tap cannot create a duplicate post while this
     * one is being written.
     */
    private void uploadPost(View v, String amount) {
        v.setVisibility(View.GONE);
        ArrayList tags = new ArrayList<>();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // The due date is stored as year-month-day only; the creation stamp below keeps full
        // seconds in local time.
        String formattedDate = dateFormatter.format(dueDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String localCreated = sdf.format(System.currentTimeMillis());

        SnapDatabase database = SnapDatabase.getInstance(CreateSnappay.this);
        // insertPost returns the new row id, or -1 on failure; the remaining steps run only when a
        // row was written.
        long feedId = database.insertPost(userInfo.getUserID(), "0", 11, userInfo.getSchoolID(), localCreated, amount, messageText.getText().toString().trim() + "", formattedDate, selectedMedia.size());
        if (feedId != -1) {
            // Only the chip marked selected produces a grade row, keyed to the new post id.
            for (int i = 0; i < grades.size(); i++) {
                if (grades.get(i).selected)
                    database.insertGrade(feedId, grades.get(i).id, grades.get(i).name, userInfo.getUserID());
            }

            for (int i = 0; i < selectedMedia.size(); i++) {
                database.insertMedia(String.valueOf(userInfo.getUserID()), String.valueOf(feedId), selectedMedia.get(i));
            }


            // The service receives the same post id, media list, grades and dates as the database
            // rows, plus an empty tag list; the amount travels as the title.
            Intent intent = new Intent(mActivity, FileUploading.class);
            intent.putExtra("id", (int) feedId);
            intent.putExtra("IMGPATH", selectedMedia);
            intent.putParcelableArrayListExtra("grades", getSelectedGrades());
            intent.putParcelableArrayListExtra("tags", tags);
            intent.putExtra("title", amount);
            intent.putExtra("description", messageText.getText().toString().trim());
            intent.putExtra("local_created", localCreated);
            intent.putExtra("Type", 11);
            intent.putExtra("selectedDate", formattedDate);
            // The shared attach counter is reset before leaving so the next compose screen starts
            // from zero.
            CreateActivity.ATTACH_MEDIA_COUNT = 0;
            startService(intent);
            // The result is set before onBackPressed so the caller sees RESULT_OK with the same
            // intent when this screen closes.
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    /**
     * The message screen returns with request code 6666; onActivityResult adds its returned path
     * as an image and takes its message.
     */
    private void openWriteMessage(String path) {
        startActivityForResult(new Intent(mActivity, WriteMessage.class).putExtra("path", path), 6666);
    }

    /**
     * Dispatches on the intent's type string. Dropbox, docs and other lists are filtered through
     * containsPath so a path is never added twice; single audio, scanned image and video results
     * are added without that check.
     */
    private void handlePickedResult(Intent data) {
        if (data.getType().equals("dropbox")) {
            ArrayList<MediaFileInfo> dropboxValuesArrayList = data.getParcelableArrayListExtra("data");
            for (int i = 0; i < dropboxValuesArrayList.size(); i++) {
                if (!containsPath(dropboxValuesArrayList.get(i).path)) {
                    MediaFileInfo fileInfo = new MediaFileInfo();
                    fileInfo.extension = dropboxValuesArrayList.get(i).extension;
                    // A fresh MediaFileInfo is built with only extension, subtitle and path
                    // copied, and source_type forced to dropbox, so refreshImageList draws it as a
                    // file icon labelled with its path.
                    fileInfo.source_type = "dropbox";
                    fileInfo.subtitle = dropboxValuesArrayList.get(i).subtitle;
                    fileInfo.path = dropboxValuesArrayList.get(i).path;
                    selectedMedia.add(fileInfo);
                }
            }
            refreshImageList();
        } else if (data.getType().equals("docs")) {
            ArrayList<MediaFileInfo> selectedPics = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            for (int i = 0; i < selectedPics.size(); i++) {
                if (!containsPath(selectedPics.get(i).path)) {
                    selectedMedia.add(0, selectedPics.get(i));
                }
            }
            refreshImageList();

        } else if (data.getType().equals("audio")) {
            // A single recorded audio file arrives as a path extra; it is stored as media type 4
            // with a wav extension and its file name as display name.
            MediaFileInfo fileInfo = new MediaFileInfo();
            fileInfo.path = data.getExtras().getString("path");
            fileInfo.displayName = new File(fileInfo.path).getName();
            fileInfo.media_type = 4;
            fileInfo.source_type = "local";
            fileInfo.extension = "wav";
            selectedMedia.add(0, fileInfo);
            refreshImageList();

        } else if (data.getType().equals("other")) {
            ArrayList<MediaFileInfo> mediaFileInfos = data.getParcelableArrayListExtra("data");
            for (int i = 0; i < mediaFileInfos.size(); i++) {
                if (!containsPath(mediaFileInfos.get(i).path)) {
                    selectedMedia.add(0, mediaFileInfos.get(i));
                }
            }
            refreshImageList();
        } else if (data.getType().equals("image/jpeg")) {
            // A scanned page comes back as a file Uri; the grayscale extra only needs to be
            // present, not true, for gray_status to be set to 1.
            Uri uri = data.getExtras().getParcelable("scannedResult");
            try {
                MediaFileInfo fileInfo = new MediaFileInfo();
                fileInfo.source_type = "local";
                fileInfo.media_type = 1;
                fileInfo.path = uri.getPath();
                if (data.getExtras().containsKey("grayscale"))
                    fileInfo.gray_status = 1;
                selectedMedia.add(0, fileInfo);
                refreshImageList();
                ImageUtils.addPicInGallery(mActivity, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the try block threw, so the strip still reflects whatever was added.
            refreshImageList();
        } else {
            // Any other type is treated as a video Uri: its duration is read from the file's
            // metadata in milliseconds and formatted by TimeUtils before the item is added as
            // media type 3.
            Uri uri = data.getData();
            MediaFileInfo fileInfo = new MediaFileInfo();
            fileInfo.path = uri.getPath();
            fileInfo.media_type = 3;
            fileInfo.source_type = "local";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(fileInfo.path);
            fileInfo.duration = TimeUtils.getVideoDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            selectedMedia.add(0, fileInfo);
            // Only this video branch bumps the shared attach counter; the other branches leave it
            // unchanged.
            CreateActivity.ATTACH_MEDIA_COUNT++;
            refreshImageList();
        }
    }

    /**
     * Rows at index 0 and 1 always stay visible; only the third row onward is shown or hidden.
     */
    private void setExtraGradesVisible(boolean isVisible) {
        for (int i = 0; i < gradeContainer.getChildCount(); i++) {
            if (i > 1) {
                if (isVisible)
                    gradeContainer.getChildAt(i).setVisibility(View.VISIBLE);
                else
                    gradeContainer.getChildAt(i).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Linear scan comparing paths by string equality; returns false for an empty list.
     */
    private boolean containsPath(String newPath) {
        boolean contains = false;
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).path.equals(newPath)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Reuses the general create-activity layout and adapts it: hides the toolbar, date toggle and
     * tag icon, relabels the header, Post button and tag label, and wires the click handlers.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // Needs dueDate already set, which onCreate does before calling here.
        updateDateLabel();
        SnapTextView headertext = findViewById(R.id.headertext);
        headertext.setTextSize(size.getHeaderFontSize());
        headertext.setTextColor(Color.WHITE);
        headertext.setText(R.string.snappay);
        SnapTextView done = findViewById(R.id.done);
        done.setText(R.string.post);
        done.setVisibility(View.VISIBLE);
        SnapTextView addTag = findViewById(R.id.addTag);
        addTag.setText(R.string.amount);

        cameraAnimLayout = findViewById(R.id.camAnimLay);
        scrollView = findViewById(R.id.scrollView);
        imageContainer = findViewById(R.id.imgContainer);
        gradeContainer = findViewById(R.id.gradeContainer);
        showAllGradesIcon = findViewById(R.id.showAllGrades);
        showAllGradesLayout = findViewById(R.id.showAllGradesLay);


        findViewById(R.id.enableDate).setVisibility(View.GONE);
        findViewById(R.id.addTagIcn).setVisibility(View.GONE);

        // The layout's tag holds the expanded state as a Boolean; it must be set before the click
        // handler casts it.
        showAllGradesLayout.setTag(false);
        moreGradesText = findViewById(R.id.more_grades);
        amountInput = findViewById(R.id.amount);
        amountInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        messageText = findViewById(R.id.textMsg);
        messageText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        messageText.setPadding(size.getMediumPadding(), size.getMediumPadding(), size.getMediumPadding(), size.getMediumPadding());
        gradeContainer.setPadding(size.getMediumPadding(), 0, 0, size.getSmallPadding());

        findViewById(R.id.leftIcon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.duedateLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        findViewById(R.id.done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost(v);
            }
        });

        showAllGradesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing unless renderGrades found more than two rows and made
                // the more-grades label visible.
                if (moreGradesText.getVisibility() == View.VISIBLE) {
                    boolean isExpanded = (boolean) v.getTag();
                    if (isExpanded) {
                        v.setTag(false);
                        setExtraGradesVisible(false);
                        moreGradesText.setText(R.string.more_grades);
                        showAllGradesIcon.setImageResource(R.drawable.drop_down);
                    } else {
                        v.setTag(true);
                        setExtraGradesVisible(true);
                        showAllGradesIcon.setImageResource(R.drawable.drop_down_up);
                        moreGradesText.setText("");
                        // Scrolling is posted so it runs after the newly shown rows have been laid
                        // out and the scroll range includes them.
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                }

            }
        });

        messageText.setOnClickListener(messageClickListener);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Whenever the text drops to one character or fewer, for example after deleting back
            // over the prefix, the field is reset to the prefix string with the cursor at the end.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep the currency prefix in front of the amount
                if (amountInput.length() <= 1) {
                    // The watcher is detached around setText because setText would otherwise call
                    // onTextChanged again and recurse.
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText(R.string.rs);
                    amountInput.setSelection(amountInput.length());
                    amountInput.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        SnapTextView maxAmount = findViewById(R.id.maxAmount);

        // Appends the user's maximum amount and a trailing word to whatever label text the layout
        // already holds.
        maxAmount.setText(maxAmount.getText().toString() + String.valueOf(userInfo.getMaxAmount()) + " " + getString(R.string.max) + ".");
    }


    /**
     * Expects a JSON array of objects with grade_name and grade_id; a parse error on any element
     * stops the loop, skips rendering and leaves only the grades added so far.
     */
    private void loadGrades() {
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Grade grade = new Grade();
                grade.name = jsonObject.getString("grade_name");
                grade.id = jsonObject.getInt("grade_id");
                grades.add(grade);
            }
            renderGrades();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays grade chips into horizontal rows, tracking the running row width in pixels and starting
     * a new row when the next chip would pass the screen width minus 10.
     */
    private void renderGrades() {
        gradeContainer.removeAllViews();
        LinearLayout rowLayout = new LinearLayout(mActivity);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is always added, so the container has at least one child even when there
        // are no grades.
        gradeContainer.addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        float width = size.getSmallPadding();
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < grades.size(); i++) {
            Grade grade = grades.get(i);
            final TextView gradeTxt = new TextView(mActivity);
            gradeTxt.setText(grade.name);
            gradeTxt.setTextSize(size.getLoginMediumTextSize());
            gradeTxt.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            gradeTxt.setMaxLines(1);
            final int index = i;
            if (grade.selected) {
                gradeTxt.setTextColor(Color.WHITE);
                gradeTxt.setBackgroundResource(R.drawable.grade_active_bg);
            } else {
                gradeTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                gradeTxt.setBackgroundResource(R.drawable.grade_inactive_bg);
            }
            gradeTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection is single choice: the tapped grade is set and every other grade
                    // cleared, then the whole chip area is rebuilt so colours follow the flags.
                    grades.get(index).selected = true;

                    gradeTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    gradeTxt.setBackgroundResource(R.drawable.grade_inactive_bg);

                    for (int j = 0; j < grades.size(); j++) {
                        if (index != j)
                            grades.get(j).selected = false;
                    }


                    renderGrades();
                }
            });
            gradeTxt.setPadding(size.getMediumPadding(), size.getSmallPadding(), size.getMediumPadding(), size.getSmallPadding());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


            // Measuring with zero specs asks for the chip's natural unconstrained size, which is
            // needed because it has not been laid out yet.
            gradeTxt.measure(0, 0);
            // Example with screen width 1080, small padding 10 and chips 300 wide: after three
            // chips width is 10+310+310+310 = 940; the fourth makes 1250, which exceeds 1070, so
            // it starts a new row and width resets to 10+300 = 310.
            width += gradeTxt.getMeasuredWidth() + size.getSmallPadding();


            // Start a new row when the grade no longer fits; rows after the second stay hidden
            if (width > windowWidth - 10) {
                rowLayout = new LinearLayout(mActivity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                width = size.getSmallPadding() + gradeTxt.getMeasuredWidth();
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = size.getSmallPadding();

                gradeContainer.addView(rowLayout, rowParams);
                // A child count above two means this is the third or later row, so it starts
                // hidden until the user expands the list.
                if (gradeContainer.getChildCount() > 2)
                    rowLayout.setVisibility(View.GONE);
            } else {
                // The first chip of the first row gets no left margin; chips that start a new row
                // also get none.
                if (i > 0)
                    params.leftMargin = size.getSmallPadding();
            }
            rowLayout.addView(gradeTxt, params);
        }
        // More than two rows means some chips are hidden, so the expand strip and its icon are
        // shown.
        if (gradeContainer.getChildCount() > 2) {
            moreGradesText.setVisibility(View.VISIBLE);
            showAllGradesLayout.setBackgroundResource(R.drawable.drop_down_strip);
            showAllGradesIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves a screenshot of the current window to a cache file named by the current time and opens
     * AddNewTag with that path and the trimmed message; the path is passed even when no screenshot
     * was taken.
     */
    private void openAddTag() {
        File f = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = ImageUtils.takeScreenShot(getWindow().getDecorView());
        if (bitmap != null) {
            ImageResizer.saveToFile(bitmap, f, 50);
        }
        startActivityForResult(new Intent(mActivity, AddNewTag.class).putExtra("image", f.getAbsolutePath()).putExtra("msg", messageText.length() > 0 ? messageText.getText().toString().trim() : ""), 133);
    }

    /**
     * Request code 134 marks this as the scan opened on entry; onActivityResult treats its cancel
     * and success differently from the add-tile scan.
     */
    private void openScanner() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = true;
        // The shared counter is set to the current attachment count so the scanner knows how many
        // are already attached.
        CreateActivity.ATTACH_MEDIA_COUNT = selectedMedia.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        startActivityForResult(intent, 134);
    }

    /**
     * Drops missing local files first, then rebuilds the strip: one add tile followed by one tile
     * per attachment, in list order.
     */
    private void refreshImageList() {
        checkAvailableFiles(selectedMedia);
        imageContainer.removeAllViews();
        final int width = size.getSize(360);
        final int height = size.getSize(300);

        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.drawable.logo_icon);
        imageView.setBackgroundResource(R.drawable.doted_rectangle_without_rounded);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tile is made unclickable and re-enabled 100 ms later so a double tap does
                // not launch the scanner twice.
                v.setClickable(false);
                CreateActivity.ATTACH_MEDIA_COUNT = selectedMedia.size();
                // At most ten attachments; with ten already present the tap shows a message
                // instead of opening the scanner.
                if (selectedMedia.size() < 10) {
                    CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
                    Intent intent = new Intent(mActivity, ScanActivity.class);
                    intent.putExtra("classroom", true);
                    intent.putExtra("selectContent", 4);
                    startActivityForResult(intent, 2222);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                        }
                    }, 100);
                } else {
                    new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).show(R.string.cant_add_more_than_10_images, false, false);
                }
            }
        });
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.leftMargin = size.getMediumPadding();
        imageContainer.addView(imageView, params);

        for (int k = 0; k < selectedMedia.size(); k++) {
            // Each tile is inflated fresh, so no view state carries over between refreshes.
            View mediaView = getLayoutInflater().inflate(R.layout.selected_images_view, null);
            LinearLayout imgLay = mediaView.findViewById(R.id.imgLay);
            RelativeLayout iconLay = mediaView.findViewById(R.id.iconLay);
            TextView txtFileName = mediaView.findViewById(R.id.txtFileName);
            TextView time = mediaView.findViewById(R.id.time);

            txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            time.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            txtFileName.setSingleLine();
            txtFileName.setTextSize(size.getLoginMiddleTextSize());
            time.setTextSize(size.getLoginMediumTextSize());
            ImageView imageView1 = mediaView.findViewById(R.id.thumbImage);
            ImageView selImageView = mediaView.findViewById(R.id.selected);
            selImageView.setImageResource(R.drawable.cross_white);
            selImageView.setBackgroundResource(R.drawable.black_circle);
            selImageView.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25));
            selImageView.getLayoutParams().width = size.getSize(80);
            selImageView.getLayoutParams().height = size.getSize(80);
            try {
                // Local files get a thumbnail or file icon and a tap action; items from other
                // sources are shown as a file icon labelled with their path and have no tap action
                // besides removal.
                if (selectedMedia.get(k).source_type.equals("local")) {
                    imgLay.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                    imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                    int padding = size.getSize(5);
                    imageView1.setPadding(padding, padding, padding, padding);

                    // Media types: 1 image, 2 document, 3 video, 4 audio
                    if (selectedMedia.get(k).media_type == 3) {
                        iconLay.setVisibility(View.VISIBLE);
                        time.setText(selectedMedia.get(k).duration);
                        imageView1.setImageBitmap(ThumbnailUtils.createVideoThumbnail(selectedMedia.get(k).path, MediaStore.Video.Thumbnails.MICRO_KIND));
                    } else if (selectedMedia.get(k).media_type == 1) {
                        // Falls back to decoding and resizing the file to the tile size when the
                        // system thumbnail comes back null.
                        Bitmap bitmap = ThumbnailUtils.createImageThumbnail(selectedMedia.get(k).path, MediaStore.Images.Thumbnails.MINI_KIND);
                        if (bitmap != null) {
                            imageView1.setImageBitmap(bitmap);
                        } else {
                            Bitmap tempBitmap = ImageResizer.resize(new File(selectedMedia.get(k).path), width, height);
                            imageView1.setImageBitmap(tempBitmap);
                        }
                    } else if (selectedMedia.get(k).media_type == 4) {
                        imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        imageView1.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                        txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(selectedMedia.get(k).displayName);
                        FileUtils.setFileIcon(selectedMedia.get(k).extension, imageView1);
                    }
                    final int index = k;
                    mediaView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // For an image, the preview lists every local image path in strip
                            // order and opens at the tapped one; the index is found by path match,
                            // so with duplicate paths the last match wins.
                            if (selectedMedia.get(index).media_type == 1) {
                                v.setClickable(false);
                                ArrayList<String> preview = new ArrayList<String>();
                                int previewIndex = 0;
                                for (int i = 0; i < selectedMedia.size(); i++) {
                                    if (selectedMedia.get(i).source_type.equals("local") && selectedMedia.get(i).media_type == 1) {
                                        preview.add(selectedMedia.get(i).path);
                                        if (selectedMedia.get(i).path.equals(selectedMedia.get(index).path))
                                            previewIndex = preview.size() - 1;
                                    }
                                }
                                if (preview.size() > 0)
                                    new ShowImageVideo(mActivity).Display(preview, previewIndex);
                            } else if (selectedMedia.get(index).media_type == 3 || selectedMedia.get(index).media_type == 4) {
                                File file = new File(selectedMedia.get(index).path);
                                if (file.exists()) {
                                    // Video and audio open through a view intent whose MIME type
                                    // is guessed from the file name; a missing file shows a toast
                                    // instead.
                                    Uri contentUri = Uri.fromFile(file);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setDataAndType(contentUri, URLConnection.guessContentTypeFromName(contentUri.toString()));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(mActivity, R.string.video_file_does_not_exist, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                FileUtils.openFile(mActivity, new File(selectedMedia.get(index).path).getAbsolutePath(), selectedMedia.get(index).extension);
                            }
                            v.setClickable(true);
                        }
                    });

                    // Documents are styled after the tap listener is set, with the same file-icon
                    // layout as audio.
                    if (selectedMedia.get(k).media_type == 2) {
                        imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        imageView1.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                        txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        txtFileName.setVisibility(View.VISIBLE);
                        txtFileName.setText(selectedMedia.get(k).displayName);
                        FileUtils.setFileIcon(selectedMedia.get(k).extension, imageView1);
                    }
                } else {
                    imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    imageView1.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                    txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                    imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    txtFileName.setVisibility(View.VISIBLE);
                    txtFileName.setText(selectedMedia.get(k).path);
                    FileUtils.setFileIcon(selectedMedia.get(k).extension, imageView1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            final int index = k;
            selImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured index matches the list because the strip is always rebuilt
                    // after any change, so removing and redrawing keeps later tiles consistent.
                    selectedMedia.remove(index);
                    refreshImageList();
                }
            });
            LayoutParams params1 = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            params1.leftMargin = size.getSmallPadding();
            imageContainer.addView(mediaView, params1);
        }
    }

    /**
     * Reads dueDate and writes it to the date label on the main screen.
     */
    private void updateDateLabel() {
        ((SnapTextView) findViewById(R.id.date)).setText(formatDate(dueDate));
    }

    /**
     * Shows a calendar in a bottom sheet over a screenshot of the current screen, limited to dates
     * from tomorrow up to 30 days from now, with the current due date preselected.
     */
    private void showDatePicker() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mActivity, R.style.CalenderBottomSheet);
        Window window = bottomSheetDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), ImageUtils.takeScreenShot(getWindow().getDecorView())));
        bottomSheetDialog.setContentView(R.layout.select_duedate_bottom_sheet);
        LinearLayout calendarLay = bottomSheetDialog.findViewById(R.id.calendarLay);
        // The calendar area takes 65% of the screen height.
        calendarLay.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.65);
        ((SnapTextView) bottomSheetDialog.findViewById(R.id.date)).setText(formatDate(dueDate));
        final CalendarView calendarView = bottomSheetDialog.findViewById(R.id.calendarView);
        Calendar calendar = Calendar.getInstance();
        // Minimum is now plus one day; adding 29 more gives a maximum of now plus 30 days.
        calendar.add(Calendar.DATE, 1);
        calendarView.setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.DATE, 29);
        calendarView.setMaxDate(calendar.getTimeInMillis());
        calendarView.setDate(dueDate);

        // The change listener is attached 300 ms after this is scheduled, so a day picked before
        // then is not recorded and does not close the sheet.
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd");
                            // CalendarView months are zero-based, hence month plus one; for
                            // example year Y, month 0, day 5 becomes "Y 1 5", which the formatter
                            // parses to local midnight of that day.
                            String inputString = year + " " + (month + 1) + " " + dayOfMonth;
                            Date selectedDate = formatter.parse(inputString);
                            dueDate = selectedDate.getTime();
                            updateDateLabel();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } finally {
                            // The sheet closes after any selection, even when parsing fails and
                            // dueDate keeps its old value.
                            bottomSheetDialog.dismiss();
                        }

                    }
                });
            }
        }, 300);

        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }

    /**
     * The amount must be a non-empty integer string no greater than the user's maximum; anything
     * that fails integer parsing, such as decimals or values past int range, is rejected.
     */
    private boolean isValidAmount(String amount) {
        try {
            return amount.length() > 0 && Integer.parseInt(amount) <= userInfo.getMaxAmount();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns true as soon as any grade is flagged; false for an empty list.
     */
    private boolean hasSelectedGrade() {
        boolean selected = false;
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).selected) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Collects the flagged grades in list order; with single selection this has at most one entry.
     */
    private ArrayList<Grade> getSelectedGrades() {
        ArrayList<Grade> selected = new ArrayList<>();
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).selected) {
                selected.add(grades.get(i));
            }
        }
        return selected;
    }

    @Override
    public void checkAvailableFiles(ArrayList<MediaFileInfo> mediaFileInfos) {
        for (int i = 0; i < mediaFileInfos.size(); i++) {
            MediaFileInfo fileInfo = mediaFileInfos.get(i);
            if (fileInfo.source_type.equals("local")) {
                File file = new File(fileInfo.path);
                if (!file.exists()) {
                    mediaFileInfos.remove(fileInfo);
                    // Stepping back one index after a removal keeps the element that shifted into
                    // this slot from being skipped.
                    i--;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cameraAnimLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        if (requestCode == 6666 && resultCode == RESULT_OK) {
            try {
                // The message screen returns both the text and the image path; the text is only
                // applied when non-empty, and the image is appended at the end of the list.
                String message = data.getExtras().getString("msg");
                if (!TextUtils.isEmpty(message))
                    messageText.setText(message.trim());
                MediaFileInfo fileInfo = new MediaFileInfo();
                fileInfo.source_type = "local";
                fileInfo.media_type = 1;
                fileInfo.path = data.getExtras().getString("path");
                selectedMedia.add(fileInfo);
                refreshImageList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 134 && resultCode == RESULT_CANCELED) {
            if (data == null) {
                onBackPressed();
            } else
                messageText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openAddTag();
                    }
                }, 100);
        } else if (requestCode == 134 && resultCode == RESULT_OK) {
            // A scanned image from the entry scan goes to the message screen first; other types
            // are handled like picks from the add tile.
            if (data.getType().equals("image/jpeg")) {
                Uri uri = data.getExtras().getParcelable("scannedResult");
                openWriteMessage(uri.getPath());
            } else
                handlePickedResult(data);
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            handlePickedResult(data);
        } else if (requestCode == 133 && resultCode == RESULT_OK) {
            String msg = data.getExtras().getString("tag_name");
            if (!TextUtils.isEmpty(msg))
                messageText.setText(msg.trim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activity);
        // The shared attach counter is reset so counts left by an earlier screen do not carry
        // over.
        CreateActivity.ATTACH_MEDIA_COUNT = 0;

        Calendar cal = Calendar.getInstance();
        // Default due date is four days from now, which falls inside the one-to-thirty-day range
        // the picker allows.
        cal.add(Calendar.DATE, 4);
        dueDate = cal.getTimeInMillis();
        initViews();
        loadGrades();
        refreshImageList();
        playCameraAnimation();
    }

}
