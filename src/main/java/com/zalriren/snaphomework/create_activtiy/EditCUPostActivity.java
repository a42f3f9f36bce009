/*
 * Edits an existing post passed in the "activity" intent extra and re-sends it for upload.
 * onCreate copies the post's server media into IMGPATH and builds the screen; the same list backs
 * ReuploadAdapter, and new items from ScanActivity (request 2222) arrive through
 * onActivityResultCallback into addMedia. Tapping done runs checkCoditions, which validates and
 * then either asks for Drive sign-in (continued by onDriveSuccess) or calls uploadEditPost, which
 * hands a WorkManager Data bundle to FileUploading. The outcome comes back as a local broadcast
 * handled by UploadingResult, which returns the edited fields to the caller and finishes. Touch is
 * blocked with disableEvents from upload start until a result or error re-enables it.
 */
package com.zalriren.snaphomework.create_activtiy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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
import com.zalriren.snaphomework.create_activtiy.adapter.ReuploadAdapter;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.AppToast;
import com.zalriren.snaphomework.utils.DriveUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.UIUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditCUPostActivity extends BaseActivity {
    /**
     * Attachments in display order, passed by reference to ReuploadAdapter, whose position 0 is
     * the camera tile, so list index is always adapter position minus one. Server media is
     * appended at load time, and most newly picked media is inserted at index 0.
     */
    private final ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    private TextInputEditText edtTitle, edtDesc;
    /**
     * Bound to the main looper so the Drive folder lookup, which runs on a worker thread, can post
     * its UI updates back.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ReuploadAdapter mReuploadAdapter;
    private SnapTextView done, dateTxt, duedateTxt;
    private ImageView enableDate;
    private SnapLoader snapLoaderheader;
    private UploadingResult uploadingResult;
    private ActivityLog activityLog;
    /**
     * Milliseconds of the chosen due day; it stays at "now" unless a stored due date is parsed or
     * a calendar day is picked.
     */
    private long selectedDuedate = System.currentTimeMillis();
    /**
     * Holds only a time of day: it is parsed from an "HH:mm" string, so just its hour and minute
     * are read later. Zero means no time chosen yet, which selectTime relies on.
     */
    private long selectedTime = 0;
    private TextView time;
    /**
     * Kept so the preview can be dismissed when the activity finishes or is destroyed.
     */
    private Dialog showImageDialog;

    /**
     * Dispatches on the returned intent's type string, which is dereferenced directly, so the
     * result must carry a type. Each branch builds MediaFileInfo entries and refreshes the
     * adapter.
     */
    private void addMedia(Intent data) {
        if (data.getType().equals("dropbox")) {

            ArrayList<MediaFileInfo> dropboxPhotolist = data.getParcelableArrayListExtra("data");
            // Dropbox items are appended at the end and skipped when an entry with the same path
            // already exists.
            for (int i = 0; i < dropboxPhotolist.size(); i++) {
                if (!isContains(dropboxPhotolist.get(i).path)) {
                    IMGPATH.add(dropboxPhotolist.get(i));
                }
            }
            mReuploadAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("audio")) {
            // A recorded audio file is always prepended as a local wav with media type 4; no
            // duplicate check is made.
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.path = data.getExtras().getString("path");
            mediaFileInfo.name = new File(mediaFileInfo.path).getName();
            mediaFileInfo.media_type = 4;
            mediaFileInfo.source_type = "local";
            mediaFileInfo.extension = "wav";
            IMGPATH.add(0, mediaFileInfo);
            mReuploadAdapter.notifyDataSetChanged();

        } else if (data.getType().equals("docs")) {

            ArrayList<MediaFileInfo> files = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            // Inserting each item at index 0 reverses the picked order: picking [a, b] yields [b,
            // a, ...existing].
            for (int i = 0; i < files.size(); i++) {
                if (!isContains(files.get(i).path)) {
                    IMGPATH.add(0, files.get(i));
                }
            }
            mReuploadAdapter.notifyDataSetChanged();

        } else if (data.getType().equals("other")) {

            ArrayList<MediaFileInfo> files = data.getParcelableArrayListExtra("data");
            for (int i = 0; i < files.size(); i++) {
                if (!isContains(files.get(i).path)) {
                    IMGPATH.add(0, files.get(i));
                }
            }
            mReuploadAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("image/jpeg")) {
            // If the Uri is missing, getPath throws inside the try, nothing is added and the
            // exception is only printed. The entry is added before the gallery call, so a gallery
            // failure keeps the attachment.
            Uri uri = data.getExtras().getParcelable("scannedResult");
            try {
                MediaFileInfo mediaFileInfo = new MediaFileInfo();

                mediaFileInfo.source_type = "local";
                mediaFileInfo.media_type = 1;
                mediaFileInfo.path = uri.getPath();
                mediaFileInfo.name = new File(uri.getPath()).getName();
                IMGPATH.add(0, mediaFileInfo);
                mReuploadAdapter.notifyDataSetChanged();
                ImageUtils.addPicInGallery(mActivity, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReuploadAdapter.notifyDataSetChanged();
        } else {
            // Any other type is handled as a video from getData(): media type 3, extension mp4,
            // and a duration read from the file's metadata. Long.parseLong throws if the retriever
            // returns no duration.
            Uri uri = data.getData();
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.path = uri.getPath();
            mediaFileInfo.media_type = 3;
            mediaFileInfo.source_type = "local";
            mediaFileInfo.name = new File(uri.getPath()).getName();

            mediaFileInfo.extension = "mp4";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaFileInfo.path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaFileInfo.duration = TimeUtils.getVideoDuration(Long.parseLong(time));
            IMGPATH.add(0, mediaFileInfo);
            mReuploadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts the post's LogMedia into MediaFileInfo entries marked status 1. path and
     * s3_bucket_url both get media_name, which lets showImageS3 find the tapped item by path. The
     * shared ATTACH_MEDIA_COUNT is set to 0 only when there is no media; otherwise one is added
     * per item to whatever it already holds.
     */
    private void addSnapMedia() {

        ArrayList<LogMedia> logMedia = activityLog.logMedia;
        if (logMedia == null) {
            CreateActivity.ATTACH_MEDIA_COUNT = 0;
            return;
        }
        for (LogMedia m : logMedia) {
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.id = m.id;
            mediaFileInfo.source_type = m.source_type;
            mediaFileInfo.path = m.media_name;
            mediaFileInfo.s3_bucket_url = m.media_name;
            mediaFileInfo.name = m.file_name;
            mediaFileInfo.media_type = m.media_type;
            mediaFileInfo.extension = m.extension;
            mediaFileInfo.thumbnail = m.thumb;

            mediaFileInfo.status = 1;
            IMGPATH.add(mediaFileInfo);
            CreateActivity.ATTACH_MEDIA_COUNT++;
        }
    }

    /**
     * Listens for the upload outcome on the local broadcast action registered below and
     * unregistered in onDestroy. Only Type 1 broadcasts with a "result" extra are handled: -1
     * restores the done button, touch and loader and shows an error, and 1 finishes with
     * RESULT_OK. Any other result value leaves the screen locked.
     */
    private void addUploadingListener() {
        uploadingResult = new UploadingResult(intent -> {
            if (intent.getExtras().getInt("Type") == 1) {
                if (intent.hasExtra("result")) {
                    if (intent.getIntExtra("result", -1) == -1) {
                        new ShowDialog(mActivity).disPlayDialog(R.string.reupload_media_error, false, false);
                        done.setVisibility(View.VISIBLE);
                        enableEvents();
                        done.setClickable(true);
                        snapLoaderheader.stop();
                    } else if (intent.getIntExtra("result", -1) == 1) {
                        enableEvents();
                        // The broadcast intent itself is returned to the caller, so the edited
                        // title, description and due date are added to it before setResult.
                        intent.putExtra("title", edtTitle.getText().toString().trim());
                        intent.putExtra("description", edtDesc.getText().toString().trim());
                        // The ternary binds looser than ||, so a due date is sent when the switch
                        // is on or the post is registered, and an empty string otherwise; the same
                        // rule is used in uploadEditPost.
                        intent.putExtra("Duedate", (Boolean) enableDate.getTag() || activityLog.is_registered == 1 ? getDuedate() : "");
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        AppToast.showShort(getApplicationContext(), "Updated Successfully", false);
                    }
                }
            }
        });
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(uploadingResult, new IntentFilter("com.zalriren.snaphomework.result"));
    }

    /**
     * Runs the checks in order: network first, then missing local files, then content, account
     * status and Drive sign-in; upload starts only when all pass.
     */
    private void checkCoditions(View view) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        } else {
            SuspendKeyPad.suspendKeyPad(mActivity);
            // Entries whose path starts with "http" are not checked on disk. At most one missing
            // file is removed per tap; the method returns right after removing it, so no later
            // index is skipped, and the adapter refreshes when the dialog closes.
            for (int i = 0; i < IMGPATH.size(); i++) {
                MediaFileInfo fileInfo = IMGPATH.get(i);
                if (fileInfo.source_type.equals("local")) {
                    if (!fileInfo.path.toLowerCase().startsWith("http")) {
                        File f = new File(fileInfo.path);
                        if (!ScopedStorageUtilsKt.localFileExist(fileInfo.path,getContentResolver())) {
                            IMGPATH.remove(fileInfo);
                            new ShowDialog(mActivity).disPlayDialog(f.getName() + " " + getString(R.string.has_been_removed), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mReuploadAdapter.notifyDataSetChanged();
                                }
                            });
                            return;
                        }
                    }
                }
            }
            // Only media and description count as content here; a title alone is rejected.
            if (IMGPATH.size() <= 0 && edtDesc.length() <= 0) {
                new ShowDialog(mActivity).disPlayDialog(R.string.enter_message_valdiation, false, false);
            } else if (userInfo.getAccountStatus() == 117) {
                ArrayList<CommonMessages> commonMessages = getCommonMessages(false, false, true);
                SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
            } else if (!IMGPATH.isEmpty() && userInfo.getRoleID() != 16 && userInfo.swStorage() != 1 && DriveUtils.getInstance().driveService() == null) {
                driveSignInRequest();
            } else {
                uploadEditPost(view);
            }
        }
    }

    private void duedateSelectionSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mActivity, R.style.CalenderBottomSheet);
        bottomSheetDialog.setContentView(R.layout.select_duedate_bottom_sheet);
        SnapTextView txt = bottomSheetDialog.findViewById(R.id.date);
        txt.setText(getUIDuedate(selectedDuedate));
        CalendarView mCalendarView = bottomSheetDialog.findViewById(R.id.calendarView);
        // Sizes the calendar to the screen height divided by 1.75; for example, 2100 px gives 1200
        // px.
        int height = (int) (getResources().getDisplayMetrics().heightPixels / 1.75);
        mCalendarView.getLayoutParams().height = height;
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        mCalendarView.setMinDate(calendar.getTimeInMillis());
        // Allows today through today plus 29 days, so 30 days can be picked.
        calendar.add(Calendar.DAY_OF_MONTH, 29);
        mCalendarView.setMaxDate(calendar.getTimeInMillis());
        mCalendarView.setDate(selectedDuedate, false, true);
        // The change listener is attached 300 ms after showing, so only changes made after that
        // delay update the due date.
        mCalendarView.postDelayed(() -> mCalendarView.setOnDateChangeListener((view, year, month, day) -> {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd", Locale.ENGLISH);
                // CalendarView months are zero-based, so month index 4 becomes "5" before parsing.
                // The result is midnight of that day in the device time zone.
                selectedDuedate = simpleDateFormat.parse(year + " " + (month + 1) + " " + day).getTime();
                setDuedate();
                // For registered posts with assignment flag 2, picking a day opens the time picker
                // right away if no time is shown yet.
                if (userInfo.getAssignmentFlag() == 2 && time.length() == 0) {
                    if(activityLog.is_registered ==1){
                        selectTime();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                // The sheet is dismissed even if parsing fails.
                bottomSheetDialog.dismiss();
            }
        }), 300);

        if (bottomSheetDialog.getWindow() != null)
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout sheetContainer = bottomSheetDialog.findViewById(com.zalriren.snaphomework.R.id.design_bottom_sheet);
        sheetContainer.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior<FrameLayout> behaviour = BottomSheetBehavior.from(sheetContainer);
        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The peek height is the full screen height, so the expanded sheet is not collapsed to a
        // partial height.
        behaviour.setPeekHeight(getResources().getDisplayMetrics().heightPixels);
        bottomSheetDialog.findViewById(R.id.duedateLay).setOnClickListener(view1 -> {
            // Tapping these areas hides the sheet; clickable is cleared so repeated taps do
            // nothing further.
            view1.setClickable(false);
            behaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        bottomSheetDialog.findViewById(R.id.rlCal).setOnClickListener(view2 -> {
            view2.setClickable(false);
            behaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }


    /**
     * Toggles the due-date switch whose on/off state is the Boolean tag on enableDate; setGUI must
     * set that tag before this runs, or unboxing fails. Off shows a gray icon and text; on shows
     * the header-tinted icon and black text.
     */
    private void enableDueDate() {
        if ((Boolean) enableDate.getTag()) {
            enableDate.setTag(false);
            Drawable drawable = inactiveDuedateIcn(true);
            duedateTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            dateTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));
            enableDate.setImageResource(R.drawable.duedate_inactive);
        } else {
            Drawable drawable = inactiveDuedateIcn(false);
            duedateTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            enableDate.setTag(true);
            dateTxt.setTextColor(Color.BLACK);
            enableDate.setImageResource(R.drawable.button_active);

        }
    }

    /**
     * Builds the due date sent to the server. Registered posts with assignment flag 2 combine the
     * picked day with the hour and minute of selectedTime, for example a 14:30 pick gives
     * "yyyy-MM-dd 14:30". All other posts get the day with a fixed " 23:59:59" end of day.
     */
    private String getDuedate() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(selectedDuedate);
        if(activityLog.is_registered == 1 && userInfo.getAssignmentFlag() == 2){
            Calendar c = Calendar.getInstance(Locale.ENGLISH);
            c.setTimeInMillis(selectedTime);
            calendar.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE,c.get(Calendar.MINUTE));
            SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            return timeStamp.format(calendar.getTimeInMillis());
        }
        else{
            SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            return timeStamp.format(calendar.getTimeInMillis()) + " 23:59:59";
        }
    }

    private String getUIDuedate(long milli) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return simpleDateFormat.format(milli);
    }

    /**
     * Returns the clock icon tinted gray when state is true (switch off) or with the header color
     * when false.
     */
    private Drawable inactiveDuedateIcn(boolean state) {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.ic_clock_icon);
        if (state) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));
            return drawable;
        } else {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(mActivity, R.color.teacherheader));
            return drawable;
        }
    }

    /**
     * Duplicate check by exact path equality over the whole list; every entry needs a non-null
     * path.
     */
    private boolean isContains(String path) {
        for (int i = 0; i < IMGPATH.size(); i++) {
            if (IMGPATH.get(i).path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    private void openCamera(final View view) {
        // The limit counts every attachment, including ones loaded from the server; with 9 present
        // the camera still opens, and with 10 it shows an error.
        if (IMGPATH.size() < 10) {
            view.setClickable(false);
            // checkCameraPermissions returning true means the permission is already held, so the
            // scanner is launched directly; otherwise the callback launches it once the permission
            // is granted.
            if (checkCameraPermissions(new PermissionListener() {
                @Override
                public void result(boolean isGranted) {
                    if (isGranted) {
                        requestCamera1();
                    }
                }
            })) {
                requestCamera1();
            }
            // Re-enables the tile after 100 ms, so a quick double tap does not launch two
            // scanners.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 100);
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
        }
    }

    private void requestCamera1() {
        // Sets shared static state for the create flow, including the current attachment count,
        // before starting the scanner with request code 2222, the only code
        // onActivityResultCallback accepts.
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        launchActivityForResult(intent, 2222);
    }


    private void selectTime() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // The picker opens at the stored time, or at the current time when none is chosen.
        calendar.setTimeInMillis(selectedTime==0?System.currentTimeMillis():selectedTime);
        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
        builder.setTitleText("Select Time");
        builder.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        builder.setMinute(calendar.get(Calendar.MINUTE));
        builder.setTimeFormat(TimeFormat.CLOCK_12H);
        final MaterialTimePicker picker = builder.build();
        picker.addOnPositiveButtonClickListener(v -> {
            // Zero-pads the picked values, for example hour 9 and minute 5 give "09:05", then
            // keeps the parsed milliseconds in selectedTime.
            String selectedTimeStr = TextUtils.concat(String.format(Locale.ENGLISH, "%02d", picker.getHour()), ":", String.format(Locale.ENGLISH, "%02d", picker.getMinute())).toString();
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                selectedTime = formatter.parse(selectedTimeStr).getTime();
                setTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
        picker.addOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before any time has been chosen reopens the picker, so the cancel
                // button cannot leave the time unset.
                if (selectedTime == 0) {
                    selectTime();
                }
            }
        });
        picker.show(getSupportFragmentManager(), "time-picker");

    }


    private void setData() {
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        // Adapter position 0 is the camera tile; other positions map to IMGPATH at position minus
        // one. Local entries open the local viewer, and all others open the remote viewer.
        mReuploadAdapter = new ReuploadAdapter(this, IMGPATH, (Position, view) -> {
            if (Position == 0) {
                openCamera(view);
            } else {
                MediaFileInfo fileInfo = IMGPATH.get(Position - 1);
                if (fileInfo.source_type.equalsIgnoreCase("local")) {
                    showImage(fileInfo, view, Position - 1);
                } else {
                    showImageS3(fileInfo, Position - 1);

                }
            }
        }, true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(size.getSize(7), true));
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mReuploadAdapter);
        mReuploadAdapter.notifyDataSetChanged();
        // The server may send the literal text "null", which is shown as an empty field.
        edtTitle.setText(activityLog.title.equals("null") ? "" : activityLog.title);
        edtDesc.setText(activityLog.description.equals("null") ? "" : activityLog.description);
        // The stored due date is expected as "yyyy-MM-dd HH:mm". A parse failure leaves the
        // defaults and only prints the error; selectedDuedate is already set if only the later
        // time parse fails.
        if (!TextUtils.isEmpty(activityLog.due_date) && !activityLog.due_date.equals("null")) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                selectedDuedate = formatter.parse(activityLog.due_date).getTime();
                setDuedate();
                if(activityLog.is_registered == 1){
                    // For registered posts, the hour and minute of the stored due date become
                    // selectedTime. For example, a due time of 17:45 gives "17:45".
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    c.setTimeInMillis(selectedDuedate);
                    String selectedTimeStr = TextUtils.concat(String.format(Locale.ENGLISH, "%02d", c.get(Calendar.HOUR_OF_DAY)), ":", String.format(Locale.ENGLISH, "%02d", c.get(Calendar.MINUTE))).toString();
                    SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    selectedTime = timeformatter.parse(selectedTimeStr).getTime();
                    setTime();

                }
                else{
                    // For other posts, a stored due date turns the switch on. setGUI left it off,
                    // so this toggle always switches it on here.
                    enableDueDate();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void setDuedate() {
        dateTxt.setText(getUIDuedate(selectedDuedate));
    }

    /**
     * Binds the form views and sets up the due-date switch. Registered posts hide the switch and
     * force it on at the end, so they always send a due date.
     */
    private void setGUI() {
        edtTitle = findViewById(R.id.edtTitle);
        edtDesc = findViewById(R.id.edtDesc);
        edtTitle.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        edtDesc.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        TextInputLayout titleLay = findViewById(R.id.titleLay);
        TextInputLayout descLay = findViewById(R.id.descLay);
        titleLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        descLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        duedateTxt = findViewById(R.id.duedate);
        Drawable drawable = inactiveDuedateIcn(true);
        duedateTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        dateTxt = findViewById(R.id.date);
        dateTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        dateTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_9e9e9e));
        // Shows the default date of today before setData may replace it.
        setDuedate();
        SnapTextView header = findViewById(R.id.headertext);
        done = findViewById(R.id.done);
        done.setText(R.string.post);
        done.setVisibility(View.VISIBLE);
        LinearLayout tagLay = findViewById(R.id.tagsContainer);
        LinearLayout gradeLay = findViewById(R.id.gradeContainer);
        enableDate = findViewById(R.id.enableDate);
        // The tag starts off; enableDueDate and every due-date check read this tag.
        enableDate.setTag(false);
        LinearLayout gradeShowAllBtn = findViewById(R.id.showAllGradesLay);
        LinearLayout tagShowAllBtn = findViewById(R.id.showAllTagLay);
        gradeShowAllBtn.setTag(false);
        tagShowAllBtn.setTag(false);
        time = findViewById(R.id.time);
        tagLay.setPadding(size.getMediumPadding(), 0, 0, size.getSmallPadding());
        gradeLay.setPadding(size.getMediumPadding(), 0, size.getSmallPadding(), size.getSmallPadding());
        if(activityLog.is_registered == 1){
            enableDate.setVisibility(View.INVISIBLE);
            header.setText(R.string.assignment);
        }
        else{
            header.setText(R.string.class_updates);
        }

        enableDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activityLog.is_registered != 1){
                    enableDueDate();
                }
            }
        });

        // With the switch off, the first tap on the row turns it on (non-registered posts only),
        // and a later tap opens the calendar.
        findViewById(R.id.duedateLay).setOnClickListener(v -> {
            if ((Boolean) enableDate.getTag()) {
                duedateSelectionSheet();
            } else {
                if (activityLog.is_registered != 1) {
                    enableDueDate();
                }
            }
        });


        time.setOnClickListener(view -> {
            UIUtil.clickAlpha(view);
            // Time can only be edited when the assignment flag is 2.
            if (userInfo.getAssignmentFlag() == 2) {
                selectTime();
            }
        });

        if(activityLog.is_registered == 1){
            enableDueDate();
        }
        setDuedate();
    }

    /**
     * Sets up the toolbar, loader and back button, and routes done to checkCoditions.
     */
    private void setHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        snapLoaderheader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        snapLoaderheader.setImageResource(R.drawable.blue_loader_circle);
        SnapTextView header = findViewById(R.id.headertext);
        header.setText(activityLog.is_registered ==1?R.string.assignment: R.string.class_updates);
        done = findViewById(R.id.done);
        done.setText(R.string.post);
        done.setVisibility(View.VISIBLE);
        findViewById(R.id.leftIcon).setOnClickListener(view -> onBackPressed());
        done.setOnClickListener(view -> checkCoditions(view));
    }

    private void setTime() {
        // Shows a 12-hour time, for example 14:30 as "02:30 PM". For other assignment flags the
        // field stays empty, which also keeps the due-date sheet from opening the time picker.
        time.setText(userInfo.getAssignmentFlag() == 2 ? new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(selectedTime) : "");
    }

    /**
     * Only images (type 1) are previewed. The viewer gets the paths of all local images, and the
     * adapter index is replaced by the tapped item's index in that list. For example, with [audio,
     * imgA, imgB], tapping imgB changes position 2 to 1. On duplicate paths the last match wins.
     */
    private void showImage(MediaFileInfo fileInfo, View view, int position) {
        if (fileInfo.media_type == 1) {
            view.setClickable(false);
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < IMGPATH.size(); i++) {
                if (IMGPATH.get(i).source_type.equals("local")) {
                    if (IMGPATH.get(i).media_type == 1) {
                        images.add(IMGPATH.get(i).path);
                    }
                }

            }
            view.setClickable(true);
            for(int i = 0; i < images.size(); i++){
                if(fileInfo.path.equalsIgnoreCase(images.get(i))) {
                    position = i;
                }
            }

            if (images.size() > 0) {
                showImageDialog = new ShowImageVideo(mActivity).Display(images, position);
            }
        }
    }

    /**
     * Same remapping for server images, compared through s3_bucket_url. The tapped item always
     * qualifies, so the list is never empty here.
     */
    private void showImageS3(MediaFileInfo mediaFileInfo, int position) {
        if (mediaFileInfo.media_type == 1) {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < IMGPATH.size(); i++) {
                if (IMGPATH.get(i).media_type == 1 && !IMGPATH.get(i).source_type.equalsIgnoreCase("local")) {
                    images.add(IMGPATH.get(i).s3_bucket_url);
                }
            }
            for(int i = 0; i < images.size(); i++){
                if(mediaFileInfo.path.equalsIgnoreCase(images.get(i))) {
                    position = i;
                }
            }
            showImageDialog = new ShowImageVideo(mActivity).DisplayProductImages(images, position);
        }
    }


    /**
     * Locks the UI before queuing the upload; only the upload broadcast or an error path unlocks
     * it.
     */
    private void uploadEditPost(View view) {
        done.setVisibility(View.GONE);
        done.setClickable(false);
        snapLoaderheader.start();
        disableEvents();
        // The post is read again from the intent for its id and original creation date.
        ActivityLog activityLog = getIntent().getParcelableExtra("activity");
        Gson gson = new Gson();
        Data.Builder builder = new Data.Builder();
        builder.putInt("id", activityLog.id);
        // The whole attachment list, server and new items alike, is sent as JSON. Grades and tags
        // are always sent as empty lists.
        builder.putString("IMGPATH", gson.toJson(IMGPATH));
        ArrayList<Integer> grades = new ArrayList<>();
        ArrayList<Integer> tags = new ArrayList<>();

        builder.putString("grades", gson.toJson(grades));
        builder.putString("tags", gson.toJson(tags));
        builder.putString("title", edtTitle.getText().toString().trim());
        builder.putString("amount", "");
        builder.putString("token", "");
        builder.putString("serverLogid", String.valueOf(activityLog.id));
        builder.putString("description", edtDesc.getText().toString().trim());
        builder.putString("local_created", activityLog.sent_by_date);
        builder.putBoolean("edit", true);
        builder.putBoolean("no_db_action", true);
        // Registered posts send comment status 2, others 0. Type 1 is the value the upload
        // listener checks for.
        builder.putInt("CommentStatus", activityLog.is_registered ==1?2:0);
        builder.putInt("Type", 1);
        builder.putString("selectedDate",((Boolean) enableDate.getTag() || activityLog.is_registered == 1)?getDuedate():"");
        FileUploading.startUploading(getApplicationContext(), builder.build());
        view.setClickable(true);
    }

    /**
     * Receives an adapter position, so one is subtracted to skip the camera tile.
     */
    public void deleteMediaFile(int position) {
        IMGPATH.remove(position - 1);
        mReuploadAdapter.notifyDataSetChanged();
    }

    @Override
    public void disableEvents() {
        // Blocks every touch on the window; enableEvents is the only way to restore input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void enableEvents() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (requestCode == 2222 && resultCode == RESULT_OK) {
            addMedia(data);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cu);
        // Order matters: media is loaded before setData hands IMGPATH to the adapter, and setGUI
        // binds the views and the switch tag that setData then uses.
        activityLog = getIntent().getParcelableExtra("activity");
        addSnapMedia();
        addUploadingListener();
        setHeaderLayout();
        setGUI();
        setData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the broadcast receiver and closes an open preview so its window does not
        // outlive the activity.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(uploadingResult);
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDriveSuccess(Drive drive) {
        // One Drive folder per month, named by "MM-yyyy", for example "SnapHomework 03-2024".
        String folderName = "SnapHomework " + new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("MediaSavedOnGoogleDrive", mUserAnalyticData.getEventParams());
        snapLoaderheader.start();
        done.setClickable(false);
        done.setVisibility(View.GONE);
        disableEvents();
        // Drive calls block, so they run on a single background thread and post the result back
        // through handler.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Drive.Files.List request;
            FileList result;
            IOException ioException = null;
            try {
                // Looks up a folder with that exact name and the folder MIME type. Only the first
                // page is read, and its first match is used.
                request = drive.files().list().setQ("name='" + folderName + "' and mimeType='application/vnd.google-apps.folder'").setSpaces("drive").setFields("nextPageToken, files(id,mimeType,name)");
                result = request.setPageToken(null).execute();
                if (result == null || result.getFiles().isEmpty()) {
                    // If no folder exists, one is created under the Drive root and its id is
                    // stored; the folder name is stored either way.
                    com.google.api.services.drive.model.File fMetadata = new com.google.api.services.drive.model.File();
                    fMetadata.setName(folderName);
                    fMetadata.setParents(Collections.singletonList("root"));
                    fMetadata.setMimeType("application/vnd.google-apps.folder");
                    com.google.api.services.drive.model.File file = drive.files().create(fMetadata).setFields("id").execute();
                    userInfo.driveFolderId(file.getId());
                } else {
                    userInfo.driveFolderId(result.getFiles().get(0).getId());
                }
                userInfo.driveFolder(folderName);
            } catch (IOException e) {
                e.printStackTrace();
                ioException = e;
            }
            IOException finalIoException = ioException;
            handler.post(() -> {
                // On failure the UI is unlocked. Play services errors show the availability
                // dialog, and recoverable auth errors launch the consent screen with request code
                // 1001; other IO errors only unlock.
                if (finalIoException != null) {
                    snapLoaderheader.stop();
                    done.setClickable(true);
                    done.setVisibility(View.VISIBLE);
                    enableEvents();
                    if (finalIoException instanceof GooglePlayServicesAvailabilityIOException) {
                        showGooglePlayServicesAvailabilityErrorDialog(
                                ((GooglePlayServicesAvailabilityIOException) finalIoException)
                                        .getConnectionStatusCode());
                    } else if (finalIoException instanceof UserRecoverableAuthIOException) {
                        launchActivityForResult(((UserRecoverableAuthIOException) finalIoException).getIntent(), 1001);
                    }
                } else {
                    // With the folder resolved, the upload proceeds as if done were tapped.
                    uploadEditPost(done);
                }
            });
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the preview is closed here already, before onDestroy.
        if (isFinishing()) {
            if (showImageDialog != null && showImageDialog.isShowing()) {
                showImageDialog.dismiss();
                showImageDialog = null;
            }
        }
    }
}
