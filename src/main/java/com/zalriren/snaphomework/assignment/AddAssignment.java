/*
 * Collects an assignment submission made of optional text and media attachments, then uploads the
 * attachments to S3 and posts the submission. Entering the screen opens the scanner at once;
 * cancelling that first launch opens the text editor instead. Scanner results are added to
 * IMGPATH, which backs the grid adapter. Submit runs checkCoditions, which chains
 * uploadAttachments one file at a time and signals the main-thread handler, which either calls
 * saveAssignment or reports failure. Per-file upload state lives in each item's status field, and
 * per-file progress lives in mPercentages.
 */
package com.zalriren.snaphomework.assignment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.UploadOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.create_activtiy.AddNewTag;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.recyclerviewutils.ItemDecorationGridColumns;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.utils.AmazonUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StorageReferenceUtils;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.UIUtil;

import java.io.File;
import java.util.ArrayList;

public class AddAssignment extends BaseActivity {

    private ProgressBar mProgress;
    private TextView tvPercentage, tvUpMsg;
    private AssignmentAdapter mAssignmentAdapter;
    private RelativeLayout rlLoading;
    /**
     * Attachments shown in the grid. New items are inserted at index 0, so the newest comes first.
     * Grid position p maps to IMGPATH index p-1 because position 0 is the add tile. status is set
     * to 1 after a successful upload and to 2 after a failure.
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    /**
     * True until the first scanner launch is cancelled. It is also copied into
     * CreateActivity.isSHOW_TEXT_ONLY_VIEW before each launch.
     */
    private boolean isLanding = true;
    private Dialog showImageDialog;
    private TextView textMsg;
    /**
     * Upload percent per IMGPATH index, from 0 to 100. It is recreated on every submit and read by
     * getPercentage.
     */
    private SparseArray<Integer> mPercentages;
    private SnapTextView done;
    private SmoothCheckBox ivChecked;
    private ActivityLog activityLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assignment);

        mFirebaseAnalytics.logEvent("SubmitAssignment", mUserAnalyticData.getEventParams());

        // Supplies the id that saveAssignment sends with the submission.
        activityLog = getIntent().getParcelableExtra("activity_log");

        // Resets the static attachment counter shared with CreateActivity; requestCamera later
        // sets it to the real count.
        CreateActivity.ATTACH_MEDIA_COUNT = 0;

        setGUI();
        setHeaderLayout();
        // Opens the scanner immediately, so the first thing the user sees is the capture screen.
        requestCamera();
    }

    @Override
    protected void onDestroy() {//IMP>>onDestroy will not be called every time so pls don't assign global value in this..
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the viewer dialog while the activity is finishing, so it does not outlive the
        // window. A temporary pause keeps it open.
        if (isFinishing() && showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
    }



    private void setHeaderLayout() {
        ((Toolbar) findViewById(R.id.toolbar)).setBackgroundColor(Color.WHITE);
        ((SnapTextView) findViewById(R.id.headertext)).setText(R.string.assignment);

        done = findViewById(R.id.done);
        done.setText(R.string.btn_submit);
        done.setVisibility(View.VISIBLE);

        findViewById(R.id.leftIcon).setOnClickListener(v -> onBackPressed());

        // Submit runs validation, which may start the upload chain.
        done.setOnClickListener(v -> checkCoditions());
    }

    private void checkCoditions() {
        // Text counts only if something is left after trimming, so "   " fails this check.
        boolean isValidated = textMsg.getText().length() != 0 && textMsg.getText().toString().trim().length() != 0;
        // Either valid text or at least one attachment is enough to submit.
        if (isValidated || IMGPATH.size() != 0) {
            if (Connectivity.isNetworkAvailable(mActivity)) {
                showLoader();

                // A fresh map keeps percentages from an earlier failed attempt out of the new
                // total.
                mPercentages = new SparseArray<>();
                // With attachments, saveAssignment is reached only through the handler after the
                // last upload completes.
                if (IMGPATH.size() > 0)
                    uploadAttachments(0);
                else
                    saveAssignment();

            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        } else
            new ShowDialog(mActivity).disPlayDialog(R.string.attachment_or_text_required, false, false);
    }


    private void setGUI() {
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        rlLoading = findViewById(R.id.rlLoading);
        mProgress = findViewById(R.id.mProgress);
        tvPercentage = findViewById(R.id.tvPercentage);
        tvUpMsg = findViewById(R.id.tvUpMsg);
        ivChecked = findViewById(R.id.ivChecked);
        textMsg = findViewById(R.id.textMsg);


        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_d8d8d8));
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        // Position 0 is the add tile. Every other position is shifted by one into IMGPATH.
        mAssignmentAdapter = new AssignmentAdapter(AddAssignment.this, IMGPATH, (position, v) -> {
            if (position == 0) {
                openCamera(v);
            } else {
                MediaFileInfo mediaFileInfo = IMGPATH.get(position - 1);
                // Local items are opened from their device path; other items are opened from their
                // S3 URL.
                if (mediaFileInfo.source_type.equalsIgnoreCase("local")) {
                    showImage(mediaFileInfo, v, position - 1);
                } else
                    showImageS3(mediaFileInfo, position - 1);
            }
        });

        mRecyclerView.addItemDecoration(new ItemDecorationGridColumns(getResources().getDimensionPixelSize(R.dimen.size_3), 2));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAssignmentAdapter);

        textMsg.setOnClickListener(v -> {
            UIUtil.clickAlpha(v);
            requestForText();
        });
    }

    /**
     * Opens only images (media_type 1). It builds the list of remote image URLs and finds the
     * tapped one by matching its path against them. If nothing matches, the IMGPATH index passed
     * in is used as the start index.
     */
    private void showImageS3(MediaFileInfo mediaFileInfo, int position) {
        if (mediaFileInfo.media_type == 1) {
            ArrayList<String> imageList = new ArrayList<>();
            int imageIndex = position;
            for (int i = 0; i < IMGPATH.size(); i++) {
                if (IMGPATH.get(i).media_type == 1 && !IMGPATH.get(i).source_type.equalsIgnoreCase("local"))
                    imageList.add(IMGPATH.get(i).s3_bucket_url);
            }
            for (int i = 0; i < imageList.size(); i++) {
                if (mediaFileInfo.path.equalsIgnoreCase(imageList.get(i)))
                    imageIndex = i;
            }
            showImageDialog = new ShowImageVideo(mActivity).DisplayProductImages(imageList, imageIndex);
        }
    }

    private void showLoader() {
        // Blocks input and hides Submit while uploading, so a second tap cannot start another
        // chain.
        disableEvents();
        done.setVisibility(View.GONE);
        tvPercentage.setText("0%");
        mProgress.setProgress(0);
        rlLoading.setVisibility(View.VISIBLE);
    }


    private void openCamera(View v) {
        // The limit counts every attachment type. The tap is refused once ten items are held.
        if (IMGPATH.size() < 10) {
            // The tile is disabled and re-enabled 100 ms later to absorb double taps.
            v.setClickable(false);
            // When the check returns true, the scanner opens at once. Otherwise the callback opens
            // it only if the permission result is granted.
            if (checkCameraPermissions(isGranted -> {
                if (isGranted)
                    requestCamera();
            }))
                requestCamera();
            v.postDelayed(() -> v.setClickable(true), 100);
        } else
            new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
    }


    private void requestCamera() {
        // Static fields on CreateActivity are set before launch: whether this is the first launch
        // and how many attachments already exist.
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = isLanding;
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("selectContent", 4);
        intent.putExtra("classroom", true);
        intent.putExtra("chating", 4);

        launchActivityForResult(intent, RESULT_CAMERA);
    }

    private void requestForText() {
        // Prefills the editor with the current trimmed text, or an empty string if there is none.
        launchActivityForResult(new Intent(mActivity, AddNewTag.class)
                .putExtra("msg", textMsg.length() > 0 ? textMsg.getText().toString().trim() : ""), REQUEST_FOR_TEXT_ACTIVITY);
    }

    /**
     * imageIndex starts as the IMGPATH index and is replaced by the tapped image's index within
     * the local-image list when its path matches. Only images (media_type 1) are shown.
     */
    private void showImage(MediaFileInfo mediaFileInfo, View v, int imageIndex) {
        if (mediaFileInfo.media_type == 1) {
            v.setClickable(false);
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < IMGPATH.size(); i++) {
                if (IMGPATH.get(i).source_type.equals("local") && IMGPATH.get(i).media_type == 1)
                    imageUrls.add(IMGPATH.get(i).path);
            }
            v.setClickable(true);
            for (int i = 0; i < imageUrls.size(); i++) {
                if (mediaFileInfo.path.equalsIgnoreCase(imageUrls.get(i)))
                    imageIndex = i;
            }

            if (imageUrls.size() > 0) {
                showImageDialog = new ShowImageVideo(mActivity).Display(imageUrls, imageIndex);
            }
        }
    }

    /**
     * Takes a grid position, hence the minus one to reach the IMGPATH index.
     */
    public void deleteMediaFile(int position) {
        IMGPATH.remove(position - 1);
        mAssignmentAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main looper, so upload callbacks can touch the UI through it. what 1 means every
     * attachment is uploaded; what 2 means one failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1)
                saveAssignment();
            else if (msg.what == 2) {
                hideLoader();
                new ShowDialog(mActivity).disPlayDialog("Uploading failed", false, false);
            }
        }
    };

    private void saveAssignment() {
        // Sends IMGPATH, whose items now carry the s3_bucket_url values set during upload.
        ApiRequest.addAssignment(AddAssignment.this, activityLog.id, IMGPATH, textMsg.getText().toString().trim(), (serverResponse, message) -> {
            if (serverResponse) {
                enableEvents();
                ivChecked.setVisibility(View.VISIBLE);
                tvUpMsg.setText(R.string.assignment_submitted_successfully);
                ivChecked.setChecked(true, true);
                mProgress.setVisibility(View.INVISIBLE);
                tvPercentage.setVisibility(View.INVISIBLE);
                // Returns the text and attachments to the caller before the screen closes.
                setResult(RESULT_OK, new Intent()
                        .putExtra("description", textMsg.getText().toString().trim())
                        .putExtra("media_contents", (IMGPATH)));
                // Leaves the success tick visible for 3 seconds, then closes the screen.
                tvPercentage.postDelayed(() -> onBackPressed(), 3000);
            } else {
                hideLoader();
                new ShowDialog(mActivity).disPlayDialog(message, false, false);
            }
        });
    }

    private void hideLoader() {
        enableEvents();
        done.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        tvPercentage.setText("0%");
        mProgress.setProgress(0);
    }


    private static final int RESULT_CAMERA = 2222;
    private static final int REQUEST_FOR_TEXT_ACTIVITY = 133;

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        // A camera result adds media. A cancel triggers the text prompt only on the first launch;
        // isLanding then turns false, so later cancels do nothing.
        if ((requestCode == RESULT_CAMERA) && (resultCode == RESULT_OK)) {
            addMedia(data);
        } else if ((requestCode == RESULT_CAMERA) && (isLanding && resultCode == RESULT_CANCELED)) {
            isLanding = false;
            requestForText();
        } else if ((requestCode == REQUEST_FOR_TEXT_ACTIVITY) && (resultCode == RESULT_OK)) {
            // An empty returned text leaves the existing message unchanged.
            String message = data.getExtras().getString("tag_name");
            if (!TextUtils.isEmpty(message))
                textMsg.setText(message);
        }
    }

    private void addMedia(Intent data) {
        // The intent type chooses how the result is turned into MediaFileInfo entries.
        if (data.getType().equals("audio")) {
            MediaFileInfo mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.path = data.getExtras().getString("path");
            mediaFileInfo.name = new File(mediaFileInfo.path).getName();
            // Audio is stored as media_type 4 with a wav extension.
            mediaFileInfo.media_type = 4;
            mediaFileInfo.source_type = "local";
            mediaFileInfo.extension = "wav";
            IMGPATH.add(0, mediaFileInfo);
            mAssignmentAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("docs")) {
            ArrayList<MediaFileInfo> mediaFileDocs = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            // Paths already present are skipped. Each new item goes to the front, so a returned
            // list [a, b] ends up as [b, a, ...].
            for (int i = 0; i < mediaFileDocs.size(); i++) {
                if (!isContains(mediaFileDocs.get(i).path))
                    IMGPATH.add(0, mediaFileDocs.get(i));
            }
            mAssignmentAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("other")) {
            ArrayList<MediaFileInfo> mediaFileDocs = data.getParcelableArrayListExtra("data");
            for (int i = 0; i < mediaFileDocs.size(); i++) {
                if (!isContains(mediaFileDocs.get(i).path))
                    IMGPATH.add(0, mediaFileDocs.get(i));
            }
            mAssignmentAdapter.notifyDataSetChanged();
        } else if (data.getType().equals("image/jpeg")) {
            // A scanned image becomes a local media_type 1 item and is also added to the gallery.
            // An exception before the add leaves the list unchanged; one thrown by addPicInGallery
            // leaves the item in place.
            Uri uri = data.getExtras().getParcelable("scannedResult");
            try {
                MediaFileInfo mediaFileInfo1 = new MediaFileInfo();
                mediaFileInfo1.source_type = "local";
                mediaFileInfo1.media_type = 1;
                mediaFileInfo1.path = uri.getPath();
                IMGPATH.add(0, mediaFileInfo1);
                mAssignmentAdapter.notifyDataSetChanged();
                ImageUtils.addPicInGallery(mActivity, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAssignmentAdapter.notifyDataSetChanged();
        } else {// for video
            // Any other type is treated as video, media_type 3 with an mp4 extension.
            Uri contentURI = data.getData();
            MediaFileInfo mediaFileInfo = new MediaFileInfo();

            mediaFileInfo.path = contentURI.getPath();
            mediaFileInfo.media_type = 3;
            mediaFileInfo.source_type = "local";
            mediaFileInfo.extension = "mp4";

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaFileInfo.path);
            // Reads the duration in milliseconds from the file's metadata and formats it with
            // TimeUtils.
            mediaFileInfo.duration = TimeUtils.getVideoDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

            IMGPATH.add(0, mediaFileInfo);
            mAssignmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches paths exactly and case-sensitively, and stops at the first hit.
     */
    private boolean isContains(String filePath) {
        boolean isFileAvailable = false;
        for (int i = 0; i < IMGPATH.size(); i++) {
            if (IMGPATH.get(i).path.equals(filePath)) {
                isFileAvailable = true;
                break;
            }
        }
        return isFileAvailable;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    /**
     * Sums every recorded per-file percent and divides by totalPass using integer division.
     * Example: three files at 100, 50 and not yet started give 150 / 3 = 50. Files skipped because
     * they were already uploaded add nothing to the sum.
     */
    private int getPercentage(int totalPass) {
        if (mPercentages == null || mPercentages.size() == 0)
            return 0;

        int total = 0;

        for (int i = 0; i < mPercentages.size(); i++) {
            total += mPercentages.get(mPercentages.keyAt(i));
        }

        return total / totalPass;
    }

    /**
     * Uploads IMGPATH[index], then starts index+1 from the completion callback, so transfers run
     * strictly one after another. Items with status 1 are skipped, so a retry after a failure
     * resumes where it stopped.
     */
    private void uploadAttachments(int index) {

        final MediaFileInfo mediaFileInfo = IMGPATH.get(index);
        if (mediaFileInfo.status == 1) {
            if (index < IMGPATH.size() - 1) {
                uploadAttachments(index + 1);
            } else {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
            return;
        }

        String fileName;
        File file;
        // Images are uploaded as a compressed temporary file, which is deleted after completion or
        // error. Other media are uploaded from the original file under a name made of user id,
        // role id and the current milliseconds.
        if (mediaFileInfo.media_type == 1) {
            file = ImageUtils.compressImage(mediaFileInfo, mActivity);
            fileName = file.getName();
        } else {
            file = new File(mediaFileInfo.path);
            fileName = userInfo.getUserID() + "_" + userInfo.getRoleID() + "_" + System.currentTimeMillis() + "." + mediaFileInfo.extension;
        }

        // A missing original file marks the item failed and ends the chain through handler message
        // 2.
        if (!ScopedStorageUtilsKt.localFileExist(mediaFileInfo.path, getContentResolver())) {
            mediaFileInfo.status = 2;
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
            return;
        }

        // The object key is placed under the selected student's school id.
        String filePath = StorageReferenceUtils.assignmentBucketFilePath(StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id, fileName);

        TransferObserver observer;
        // Content URIs are streamed through the content resolver; plain paths are uploaded as a
        // File. Both go to the swpremium bucket with public-read ACL.
        if (ScopedStorageUtilsKt.hasLocalContentUri(mediaFileInfo.path)) {
            try {
                UploadOptions options = UploadOptions.builder().bucket("swpremium").cannedAcl(CannedAccessControlList.PublicRead).build();
                observer = AmazonUtils.getPremiumTransferUtility(AddAssignment.this).upload(filePath, getContentResolver().openInputStream(Uri.parse(mediaFileInfo.path)), options);
            } catch (Exception e) {
                e.printStackTrace();
                // An open failure removes the temporary compressed image, marks the item failed
                // and ends the chain.
                if (mediaFileInfo.media_type == 1 && file.exists())
                    file.delete();
                mediaFileInfo.status = 2;
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
                return;
            }
        } else
            observer = AmazonUtils.getPremiumTransferUtility(this).upload("swpremium", filePath, file, CannedAccessControlList.PublicRead);

        // The public URL is recorded before the transfer finishes. It is only sent to the server
        // after every upload reports COMPLETED.
        mediaFileInfo.s3_bucket_url = ServerConfig.Companion.getSTORAGE_URL() + "swpremium/" + filePath;
        if (mediaFileInfo.media_type == 1)
            mediaFileInfo.thumbnail = mediaFileInfo.s3_bucket_url;

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.WAITING_FOR_NETWORK == state) {
                    SnapLog.print("WAITING_FOR_NETWORK");
                    // Refreshes the observer when the transfer is waiting for network.
                    observer.refresh();
                } else if (TransferState.COMPLETED == state) {
                    if (mediaFileInfo.media_type == 1 && file.exists())
                        file.delete();
                    mediaFileInfo.status = 1;

                    // The last index posts message 1 so that saveAssignment runs on the main
                    // thread.
                    if (index < IMGPATH.size() - 1) {
                        uploadAttachments(index + 1);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // A transfer error removes the temporary compressed image, marks the item failed
                // and stops the chain through message 2.
                if (mediaFileInfo.media_type == 1 && file.exists())
                    file.delete();

                mediaFileInfo.status = 2;
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
                ex.printStackTrace();
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                try {
                    // Percent of this file: 512 of 2048 bytes gives 25. A zero total throws
                    // ArithmeticException, which the empty catch swallows.
                    int done = (int) (current * 100L / total);

                    mPercentages.put(index, done);

                    // The UI is updated only for non-zero progress, using the average across all
                    // IMGPATH items.
                    if (done != 0) {
                        int percentage = getPercentage(IMGPATH.size());

                        tvPercentage.setText(percentage + "%");

                        mProgress.setProgress(percentage);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
