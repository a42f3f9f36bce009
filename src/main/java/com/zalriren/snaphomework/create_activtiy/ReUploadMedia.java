/*
 * Lets the user edit the attachments of an existing activity log, received in the "activity"
 * intent extra, and hands the edited set to the uploader. onCreate turns the log's media into
 * MediaFileInfo entries in IMGPATH. IMGPATH backs a two-column grid whose position 0 is a camera
 * tile, so a grid position is an IMGPATH index plus one. Tapping post checks for attachments and
 * network and may first need Google Drive, where onDriveSuccess finds or creates a monthly folder.
 * uploadEditPost then packs media, grades and tags into WorkManager Data for FileUploading, and a
 * local broadcast with Type 1 reports the outcome: failure restores the post button, success
 * finishes with RESULT_OK.
 */
package com.zalriren.snaphomework.create_activtiy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.ReuploadAdapter;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.recyclerviewutils.ItemDecorationGridColumns;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.DriveUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReUploadMedia extends BaseActivity {
    /**
     * Attachments in display order. Most new local picks are inserted at index 0, while Dropbox
     * picks are appended at the end.
     */
    private final ArrayList<MediaFileInfo> IMGPATH = new ArrayList<MediaFileInfo>();
    /**
     * Filled from the tag JSON in userInfo; the isSelected flags are then set from the log's tag
     * names.
     */
    private final ArrayList<Tags> tagList = new ArrayList<>();
    /**
     * Filled from the grade JSON in userInfo; the entry whose id matches the log's grade_id is
     * marked selected.
     */
    private final ArrayList<Grade> gradeList = new ArrayList<Grade>();
    /**
     * Bound to the main looper so the Drive worker thread can post UI changes back.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private ActivityLog activityLog;
    private SnapTextView done;
    private ReuploadAdapter mReuploadAdapter;
    private SnapLoader snapLoaderheader;
    /**
     * Registered in addUploadingListener and unregistered with the same instance in onDestroy.
     */
    private UploadingResult uploadingResult;
    private ProgressBar loader;
    private Dialog showImageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_teacher_fragment);
        // The extra must be present, because activityLog is dereferenced right away and again in
        // setGUI and setHeaderLayout.
        activityLog = getIntent().getParcelableExtra("activity");
        // Seeds the static counter on CreateActivity with the log's media count; getSnapMedia then
        // increments it once per media item.
        CreateActivity.ATTACH_MEDIA_COUNT = activityLog.logMedia.size();
        IMGPATH.addAll(getSnapMedia(activityLog));
        // setGUI must follow the IMGPATH fill because the adapter is built on that list.
        // setHeaderLayout creates done and snapLoaderheader, which the receiver and the Drive flow
        // both use.
        addUploadingListener();
        setGUI();
        setHeaderLayout();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(
                uploadingResult);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        super.onDestroy();
    }

    /**
     * cross_position is an adapter position; subtracting one skips the camera tile, so position 3
     * removes IMGPATH index 2. Callers must pass 1 or more, since 0 would index -1.
     */
    public void deleteMediaFile(int cross_position) {

        IMGPATH.remove(cross_position - 1);
        mReuploadAdapter.notifyDataSetChanged();
    }

    @Override
    public void disableEvents() {
        // FLAG_NOT_TOUCHABLE makes the window ignore every touch while Drive or upload work runs.
        // It stays set until enableEvents clears it, so each path that ends the work must call
        // enableEvents.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void enableEvents() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // 2222 is the request code requestCamera1 uses for ScanActivity. Only RESULT_OK adds
        // media; other codes, such as 1001 from Drive auth, go only to the base class.
        switch (requestCode) {
            case 2222:
                if (resultCode == RESULT_OK)
                    addMedia(data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    public void onDriveSuccess(Drive drive) {
        // The name is "SnapHomework " plus the month and year, so every upload in one calendar
        // month shares one folder. Locale.ENGLISH keeps the digits independent of the device
        // locale.
        String driveFolderName = "SnapHomework "
                + new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System
                .currentTimeMillis());
        mFirebaseAnalytics.logEvent("MediaSavedOnGoogleDrive", mUserAnalyticData.getEventParams());
        // The UI is locked before the background work starts. It is unlocked only on the error
        // path below, or later when the upload broadcast arrives.
        snapLoaderheader.start();
        done.setClickable(false);
        done.setVisibility(View.GONE);
        disableEvents();
        // Drive calls block on the network, so they run off the main thread on a new single-thread
        // executor for each call.
        Executors.newSingleThreadExecutor().execute(() -> {
            IOException mLastError = null;
            try {
                // Matches folders by exact name across the user's Drive. Only the first page is
                // fetched, since the page token is null.
                Drive.Files.List files = drive.files().list().setQ(
                                "name='" + driveFolderName + "' and mimeType='application/vnd.google-apps.folder'")
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id,mimeType,name)");
                FileList result = files.setPageToken(null).execute();

                com.google.api.services.drive.model.File fileMetadata;
                // If one or more folders match, the first one's id is stored. Otherwise a folder
                // is created under root and its id is stored. In both cases the folder name is
                // saved afterwards.
                if (result != null && !result.getFiles().isEmpty()) {
                    userInfo.driveFolderId(result.getFiles().get(0).getId());
                } else {
                    fileMetadata = new com.google.api.services.drive.model.File();

                    fileMetadata.setName(driveFolderName);
                    fileMetadata.setParents(Collections.singletonList("root"));
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");

                    com.google.api.services.drive.model.File file = drive.files().create(fileMetadata)
                            .setFields("id")
                            .execute();

                    userInfo.driveFolderId(file.getId());
                }
                userInfo.driveFolder(driveFolderName);

            } catch (IOException e) {
                mLastError = e;
                e.printStackTrace();

            }
            // mLastError is reassigned, so a lambda cannot capture it; this effectively final copy
            // is what the posted runnable reads.
            IOException createdError = mLastError;
            handler.post(() -> {
                if (createdError != null) {
                    {
                        snapLoaderheader.stop();
                        done.setClickable(true);
                        done.setVisibility(View.VISIBLE);
                        enableEvents();
                        // Only two error types prompt the user: the Play Services dialog, or the
                        // auth consent intent launched with code 1001. Any other IOException just
                        // restores the post button.
                        if (createdError instanceof GooglePlayServicesAvailabilityIOException) {
                            showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) createdError).getConnectionStatusCode());
                        } else if (createdError instanceof UserRecoverableAuthIOException) {
                            launchActivityForResult(((UserRecoverableAuthIOException) createdError)
                                    .getIntent(), 1001);
                        }
                    }
                } else {
                    // On success the upload starts straight away, with the Drive folder id now
                    // stored in userInfo.
                    uploadEditPost(done);
                }
            });

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that ends the activity dismisses the preview; a temporary pause keeps it
        // open.
        if (isFinishing()) {
            if (showImageDialog != null && showImageDialog.isShowing()) {
                showImageDialog.dismiss();
                showImageDialog = null;
            }
        }
    }

    /**
     * The intent type tells which picker returned and must be non-null. "dropbox" appends; "audio"
     * prepends one wav entry; "docs" and "other" prepend; "image/jpeg" is a scan; anything else is
     * treated as a video from getData().
     */
    private void addMedia(Intent data) {
        if (data.getType().equals("dropbox")) {
            ArrayList<MediaFileInfo> imgset = data.getParcelableArrayListExtra("data");
            for (int i = 0; i < imgset.size(); i++) {
                // isContains skips paths already listed, so picking the same file twice adds it
                // once.
                if (!isContains(imgset.get(i).path)) {
                    IMGPATH.add(imgset.get(i));
                }
            }
            mReuploadAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("audio")) {
            MediaFileInfo fileInfo = new MediaFileInfo();
            fileInfo.path = data.getExtras().getString("path");
            fileInfo.name = new File(fileInfo.path).getName();
            // In this method media_type 4 marks recordings, 1 marks images and 3 marks videos. The
            // audio entry is not deduplicated.
            fileInfo.media_type = 4;
            fileInfo.source_type = "local";
            fileInfo.extension = "wav";
            IMGPATH.add(0, fileInfo);
            mReuploadAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("docs")) {
            ArrayList<MediaFileInfo> imgPath = data
                    .getParcelableArrayListExtra("SELECTED_PHOTOS");
            for (int i = 0; i < imgPath.size(); i++) {
                if (!isContains(imgPath.get(i).path)) {
                    // Each item is inserted at index 0, so the batch ends up reversed: picks A, B,
                    // C appear at the front as C, B, A.
                    IMGPATH.add(0, imgPath.get(i));
                }
            }
            mReuploadAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("other")) {
            ArrayList<MediaFileInfo> imgPath = data
                    .getParcelableArrayListExtra("data");
            for (int i = 0; i < imgPath.size(); i++) {
                if (!isContains(imgPath.get(i).path)) {
                    IMGPATH.add(0, imgPath.get(i));
                }
            }
            mReuploadAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("image/jpeg")) {
            Uri uri = data.getExtras().getParcelable("scannedResult");
            // The entry is added before the gallery registration, so a failure in addPicInGallery
            // leaves it in the list. A null uri also lands in this catch.
            try {
                MediaFileInfo fileInfo = new MediaFileInfo();
                fileInfo.source_type = "local";
                fileInfo.media_type = 1;
                fileInfo.path = uri.getPath();
                fileInfo.name = new File(uri.getPath()).getName();
                IMGPATH.add(0, fileInfo);
                mReuploadAdapter.notifyDataSetChanged();
                ImageUtils.addPicInGallery(mActivity, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReuploadAdapter.notifyDataSetChanged();
        } else {
            // Assumes a file URI whose path MediaMetadataRetriever can open. The duration comes
            // back in milliseconds as a string, and Long.parseLong throws if it is missing.
            Uri uri = data.getData();
            MediaFileInfo fileInfo = new MediaFileInfo();
            fileInfo.path = uri.getPath();
            fileInfo.media_type = 3;
            fileInfo.source_type = "local";
            fileInfo.name = new File(uri.getPath()).getName();
            fileInfo.extension = "mp4";
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(fileInfo.path);
            fileInfo.duration = TimeUtils.getVideoDuration(Long.parseLong(
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            IMGPATH.add(0, fileInfo);
            mReuploadAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void addUploadingListener() {
        // Only broadcasts with Type 1, the value uploadEditPost sends, are handled. A result of -1
        // shows an error and restores the controls. A result of 1 returns the broadcast intent
        // itself as the activity result and finishes.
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
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }
            }
        });
        // Only intents with this action reach the receiver; they are delivered on the main thread,
        // so the UI calls inside are allowed.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(
                uploadingResult, new IntentFilter(
                        "com.zalriren.snaphomework.result"));
    }

    private void checkCoditions(View view) {
        // The checks run in order: an empty list, then network, then storage. Role 16, swStorage
        // 1, or an existing Drive service skips sign-in. Otherwise a Drive sign-in is requested,
        // and onDriveSuccess later prepares the folder and calls uploadEditPost.
        if (IMGPATH.size() == 0) {
            new ShowDialog(mActivity).disPlayDialog(
                    R.string.atleast_one_attachment_required, false, false);
        } else if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        } else {
            if (userInfo.getRoleID() == 16 || userInfo.swStorage() == 1 || DriveUtils.getInstance().driveService() != null) {
                uploadEditPost(view);
            } else {
                driveSignInRequest();
            }
        }
    }

    /**
     * Marks every grade with a matching id, so duplicates are all selected. It must run after
     * getGrades, or there is nothing to mark.
     */
    private void getGradeFromActivityLog(int gradeId) {
        {
            for (Grade obj : gradeList) {
                if (obj.grade_id == gradeId) {
                    obj.isSelected = true;
                }
            }
        }
    }

    private void getGrades() {
        {
            try {
                // Expects a JSON array of objects with grade_name and grade_id. A parse error
                // stops the loop, but grades added before the bad element stay in the list.
                JSONArray gradesArray = new JSONArray(userInfo.getJSON());
                for (int i = 0; i < gradesArray.length(); i++) {
                    JSONObject jsonObject = gradesArray.getJSONObject(i);
                    Grade grade = new Grade();
                    grade.grade_name = jsonObject.getString("grade_name");
                    grade.grade_id = jsonObject.getInt("grade_id");
                    gradeList.add(grade);

                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * In this screen the selection comes only from getGradeFromActivityLog, so this is normally
     * the log's own grade.
     */
    private ArrayList<Grade> getSelectedGrades() {

        {
            ArrayList<Grade> selectedGrades = new ArrayList<>();
            for (int i = 0; i < gradeList.size(); i++) {
                if (gradeList.get(i).isSelected) {
                    selectedGrades.add(gradeList.get(i));
                }
            }
            return selectedGrades;
        }
    }

    private ArrayList<Tags> getSelectedTags() {

        ArrayList<Tags> selectedTags = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            // Entries with id 0 are left out even when selected.
            if (tagList.get(i).id != 0 && tagList.get(i).isSelected) {
                selectedTags.add(tagList.get(i));
            }
        }
        return selectedTags;
    }

    private ArrayList<MediaFileInfo> getSnapMedia(ActivityLog activityLog) {
        ArrayList<MediaFileInfo> mediaFileInfos = new ArrayList<>();
        for (LogMedia media : activityLog.logMedia) {
            MediaFileInfo mediaFiles = new MediaFileInfo();
            mediaFiles.id = media.id;
            mediaFiles.source_type = media.source_type;
            // path and s3_bucket_url get the same media_name; showImageS3 relies on that when it
            // finds the tapped item by path in a list of URLs. status 1 marks items that came from
            // the log.
            mediaFiles.path = media.media_name;
            mediaFiles.s3_bucket_url = media.media_name;
            mediaFiles.name = media.file_name;
            mediaFiles.media_type = media.media_type;
            mediaFiles.extension = media.extension;
            mediaFiles.thumbnail = media.thumb;
            mediaFiles.status = 1;
            mediaFileInfos.add(mediaFiles);
            CreateActivity.ATTACH_MEDIA_COUNT++;
        }
        return mediaFileInfos;
    }

    private void getTags() {
        {
            try {
                JSONArray tagsArray = new JSONArray(userInfo.getTagJSON());
                SnapLog.print(tagsArray.toString());
                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject jsonObject = tagsArray.getJSONObject(i);
                    Tags tag = new Tags();
                    tag.name = jsonObject.getString("name");
                    tag.id = jsonObject.getInt("id");
                    // optString gives a default when color_code is missing, while a missing name
                    // or id throws and ends the loop.
                    tag.color_code = jsonObject.optString("color_code");
                    tag.isSelected = false;
                    tagList.add(tag);

                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Names match case-insensitively. Log tags with no match are ignored, and every matching entry
     * is selected. It must run after getTags.
     */
    private void getTagsFromActivityLog(ArrayList<String> logtags) {
        {
            for (int i = 0; i < logtags.size(); i++) {
                for (Tags obj : tagList) {
                    if (logtags.get(i).equalsIgnoreCase(obj.name)) {
                        obj.isSelected = true;
                    }
                }
            }
        }
    }

    /**
     * A linear scan with exact, case-sensitive path equality.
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
        // The 10-item limit counts every attachment, whatever its type.
        if (IMGPATH.size() < 10) {
            // The tile is unclickable for 100 ms to absorb a double tap that would open the
            // scanner twice.
            view.setClickable(false);
            // The scanner opens either right away when the check returns true, or from the
            // listener when it reports a grant.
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
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        // The counter is reset to the current list size before the scanner opens.
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("selectContent", 4);
        launchActivityForResult(intent, 2222);
    }

    private void setGUI() {
        loader = findViewById(R.id.loaderProgress);
        loader.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.mRecyclerView);
        FrameLayout parentlayout = (FrameLayout) recyclerView.getParent();
        parentlayout.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_d8d8d8));

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        // The adapter holds IMGPATH itself, so every in-place change to the list is followed by
        // notifyDataSetChanged.
        mReuploadAdapter = new ReuploadAdapter(this, IMGPATH, new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                // Position 0 is the camera tile; any other position maps to IMGPATH index position
                // - 1. Local items open showImage and all other sources open showImageS3.
                if (position == 0) {
                    openCamera(view);
                } else {
                    MediaFileInfo mediaInfos = IMGPATH.get(position - 1);
                    if (mediaInfos.source_type.equalsIgnoreCase("local")) {
                        showImage(mediaInfos, view, position - 1);
                    } else {
                        showImageS3(mediaInfos, position - 1);
                    }
                }
            }

        }, false);
        recyclerView.addItemDecoration(new ItemDecorationGridColumns(size.getSize(7), 2));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mReuploadAdapter);
        mReuploadAdapter.notifyDataSetChanged();
        // Each selection step runs after its list is loaded, because it can only mark entries that
        // already exist.
        getTags();
        getTagsFromActivityLog(activityLog.tags);
        getGrades();
        getGradeFromActivityLog(activityLog.grade_id);
    }

    private void setHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        FrameLayout header_loader = findViewById(R.id.loader);
        snapLoaderheader = new SnapLoader(header_loader);
        snapLoaderheader.setImageResource(R.drawable.blue_loader_circle);
        SnapTextView headertext = findViewById(R.id.headertext);
        // is_registered 1 gives the assignment title; any other value gives class updates.
        headertext.setText(activityLog.is_registered == 1 ? R.string.assignment : R.string.class_updates);
        done = findViewById(R.id.done);
        done.setText(R.string.post);
        done.setVisibility(View.VISIBLE);
        findViewById(R.id.leftIcon).setOnClickListener(v -> onBackPressed());
        done.setOnClickListener(v -> checkCoditions(v));
    }

    /**
     * Non-image taps do nothing. pos becomes the tapped item's index among local images only. For
     * IMGPATH [video, A, B], tapping B passes 2, the image list is [A, B], and pos becomes 1. If
     * paths repeat, the last match wins.
     */
    private void showImage(MediaFileInfo media, View view, int pos) {
        if (media.media_type == 1) {
            view.setClickable(false);
            ArrayList<String> imgset = new ArrayList<>();
            for (int i = 0; i < IMGPATH.size(); i++) {
                if (IMGPATH.get(i).source_type.equals("local") && IMGPATH.get(i).media_type == 1) {
                    imgset.add(IMGPATH.get(i).path);
                }
            }
            view.setClickable(true);
            for (int j = 0; j < imgset.size(); j++) {
                if (media.path.equalsIgnoreCase(imgset.get(j))) {
                    pos = j;
                }
            }
            if (imgset.size() > 0) {
                showImageDialog = new ShowImageVideo(mActivity).Display(imgset, pos);
            }
        }
    }

    /**
     * Remote images are listed by s3_bucket_url. The tapped item is found by comparing its path,
     * which getSnapMedia set to the same value, so the list always holds the tapped image.
     */
    private void showImageS3(MediaFileInfo media, int pos) {
        if (media.media_type == 1) {
            ArrayList<String> imgset = new ArrayList<>();
            for (int i = 0; i < IMGPATH.size(); i++) {
                if (IMGPATH.get(i).media_type == 1 && !IMGPATH.get(i).source_type.equalsIgnoreCase("local")) {
                    imgset.add(IMGPATH.get(i).s3_bucket_url);
                }
            }
            for (int j = 0; j < imgset.size(); j++) {
                if (media.path.equalsIgnoreCase(imgset.get(j))) {
                    pos = j;
                }
            }
            showImageDialog = new ShowImageVideo(mActivity).DisplayProductImages(imgset, pos);
        }
    }

    private void uploadEditPost(View view) {
        done.setVisibility(View.GONE);
        done.setClickable(false);
        snapLoaderheader.start();
        disableEvents();
        // The log is read again from the intent rather than from activityLog. Only id,
        // description, sent_by_date and due_date are taken from it.
        ActivityLog log = getIntent().getParcelableExtra("activity");
        Gson gson = new Gson();
        Data.Builder builder = new Data.Builder();
        builder.putInt("id", log.id);
        // The whole media list goes in as one Gson JSON string, and WorkManager caps the total
        // size of a Data payload.
        builder.putString("IMGPATH", gson.toJson(IMGPATH));
        builder.putString("grades", gson.toJson(getSelectedGrades()));
        builder.putString("tags", gson.toJson(getSelectedTags()));
        builder.putString("title", "");
        builder.putString("amount", "");
        builder.putString("token", "");
        builder.putString("serverLogid", ("" + log.id));
        builder.putString("description", log.description);
        builder.putString("local_created", log.sent_by_date);
        builder.putString("local_created", log.sent_by_date);
        builder.putBoolean("no_db_action", true);
        // Type 1 is the value the receiver in addUploadingListener filters on for the result
        // broadcast.
        builder.putInt("Type", 1);
        builder.putString("selectedDate", log.due_date);

        FileUploading.startUploading(getApplicationContext(), builder.build());
        // Only the tapped view becomes clickable again; done stays hidden and the window stays
        // untouchable until the result broadcast arrives.
        view.setClickable(true);
    }
}
