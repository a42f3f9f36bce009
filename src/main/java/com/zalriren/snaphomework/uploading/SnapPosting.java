/*
 * Runs as an intent service that posts a note's media. Local files are first uploaded to the
 * "snapwl" storage bucket through TransferUtility, then the note's fields and the resulting file
 * URLs are sent as one form request. Each intent takes either the edit path (EDIT_NOTE extra, list
 * under SNAP_NOTES) or the new-post path (list under IMGPATH). A lone item of media type 3 whose
 * thumbnail is shorter than 10 characters (and, for new posts, that has no upload session) first
 * gets a thumbnail uploaded, and that upload's completion starts the same path. For each post, a
 * main-looper handler collects every unsent file's SENT or FAILED report and then either submits
 * the form or reports failure. Outcomes and progress go out as local broadcasts; new posts also
 * update the local database and a progress notification.
 */
package com.zalriren.snaphomework.uploading;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.networkoperations.ServerErrorInterface;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.AmazonUtils;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.SnapLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONObject;

public class SnapPosting extends IntentService {

    /**
     * Fetched again at the start of each intent; the notification helpers and onTaskRemoved use
     * it.
     */
    NotificationManager mNotifyManager;
    private SparseArray<Integer> activityPosts;
    private boolean hasFailedPost;
    /**
     * Latest upload percentage per SnapNote id, replaced with an empty map for every intent;
     * getPercentage averages it for the progress broadcasts. Keys are ids, so a later progress
     * report for the same file replaces the earlier one.
     */
    private SparseArray<Integer> mPercentages;
    /**
     * Status codes shared by SnapNote.status, the media status stored through the database helper,
     * Message.what for the upload handler and the "result" broadcast extra.
     */
    private static final int INPROGRESS = 0;
    private static final int SENT = 1;
    private static final int FAILED = -1;

    public SnapPosting() {
        // IntentService uses this name for its worker thread.
        super(SnapPosting.class.getName());
    }

    /**
     * Set on each non-null intent in onHandleIntent before any upload or request starts.
     */
    SnapDatabaseHelper helper;
    UserInfo userInfo;
    /**
     * Obtained from AmazonUtils per intent; every upload in this class goes through it, and a
     * saved transfer id is looked up on it to resume a transfer.
     */
    private TransferUtility transferUtility;
    /**
     * Replaced by each call to startUploading or editNotes. The upload methods copy the current
     * value into a local when they register a listener, so their messages still reach the handler
     * of the post that started them.
     */
    Handler handler;

    /**
     * Adds one linked file under item pos as reverse_images entry reversePos, using the same url,
     * source, media_type, ext and file_name keys as the main item and an empty thumbnail. Callers
     * give the linked video index 0 and the linked audio index 1 when both exist; otherwise
     * whichever one exists gets 0.
     */
    private void addLinkedFile(int pos, int reversePos, SnapNote mSnapNote, FormBody.Builder builder) {
        printLogReverse(mSnapNote, pos, reversePos);

        builder.add("data[items][" + pos + "][file][reverse_images][" + reversePos + "][url]", mSnapNote.s3_bucket_url);
        builder.add("data[items][" + pos + "][file][reverse_images][" + reversePos + "][source]", "aws");
        builder.add("data[items][" + pos + "][file][reverse_images][" + reversePos + "][media_type]", "" + mSnapNote.media_type);
        builder.add("data[items][" + pos + "][file][reverse_images][" + reversePos + "][ext]", FileUtils.getExtension(mSnapNote.path));
        builder.add("data[items][" + pos + "][file][reverse_images][" + reversePos + "][file_name]", mSnapNote.name);
        builder.add("data[items][" + pos + "][file][reverse_images][" + reversePos + "][thumbnail]", "");
    }

    private void cancleNotification(int notification_id) {
        mNotifyManager.cancel(notification_id);
    }

    /**
     * Posts the ongoing notification with an indeterminate bar and returns its builder, so the
     * success and failure helpers can later update the same notification id.
     */
    private NotificationCompat.Builder createNotifiaction(String title, int notificationId) {
        // Build the notification and issues it with notification manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            if (mNotifyManager.getNotificationChannel(getString(R.string.default_notification_channel_id_2)) == null) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id_2), "Snap Posting", NotificationManager.IMPORTANCE_DEFAULT);
                // Silent channel, with no sound and no vibration, matching setSound(null) on the
                // builder; these settings only take effect when the channel is first created, and
                // an existing channel with this id keeps its own.
                channel.setSound(null, null);
                channel.enableVibration(false);
                mNotifyManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id_2));
        mBuilder.setOngoing(true).setContentTitle(title + " posting....")
                .setContentText("")
                .setSound(null)
                .setSmallIcon(R.drawable.ic_upload);

        // Max 100 with indeterminate set, so the bar animates without a value; upload percentages
        // go out only as broadcasts, not into this notification.
        mBuilder.setProgress(100, 0, true);
        mNotifyManager.notify(notificationId, mBuilder.build());
        return mBuilder;
    }

    /**
     * Returns a value from 0 to 999, using a fresh Random on each call.
     */
    private int genNotificationId() {
        return new Random().nextInt(1000);
    }

    /**
     * Averages the per-file percentages over size, the number of files being uploaded, using
     * integer division. Example: two files at 50 and 100 with size 2 give 150 / 2 = 75. Files that
     * have not reported yet add nothing, so one file at 90 out of three gives 30. A null or empty
     * map returns 0 before the division; callers pass the unsent count, which is at least 1 on the
     * upload paths.
     */
    private int getPercentage(int size) {
        if (mPercentages == null || mPercentages.size() == 0) {
            return 0;
        } else {
            int percentage = 0;
            for (int i = 0; i < mPercentages.size(); i++) {
                percentage += mPercentages.get(mPercentages.keyAt(i));
            }
            percentage = percentage / size;
            SnapLog.print("percentage=" + percentage + ", size=" + size);
            return percentage;
        }
    }

    /**
     * Counts the local files (the note, its linked audio and its linked video) whose status is
     * FAILED or INPROGRESS, and rewrites each such status to FAILED. The rewrite matters because
     * startUploading starts a file only when its status is FAILED, so a file left INPROGRESS by an
     * earlier run is retried. Example: a local note with status 0 and a linked local audio with
     * status 1 give a count of 1, and the note's status becomes -1.
     */
    private int getUnsentFileCount(ArrayList<SnapNote> mSnapNotesList) {
        int count = 0;
        for (int i = 0; i < mSnapNotesList.size(); i++) {
            SnapNote mSnapNote = mSnapNotesList.get(i);
            // sourceType is dereferenced directly, so every SnapNote and linked file passed here
            // needs a non-null sourceType; files that are not "local" are never counted.
            if (mSnapNote.sourceType.equals("local")) {
                if (mSnapNote.status == FAILED || mSnapNote.status == INPROGRESS) {
                    mSnapNote.status = FAILED;
                    //upload if s3 fails
                    count++;
                }
            }
            if (mSnapNote.linkedAudio != null) {

                if (mSnapNote.linkedAudio.sourceType.equals("local")) {
                    if (mSnapNote.linkedAudio.status == FAILED || mSnapNote.linkedAudio.status == INPROGRESS) {
                        mSnapNote.linkedAudio.status = FAILED;
                        //upload if s3 fails
                        count++;
                    }
                }
            }
            if (mSnapNote.linkedVideo != null) {
                if (mSnapNote.linkedVideo.sourceType.equals("local")) {
                    if (mSnapNote.linkedVideo.status == FAILED || mSnapNote.linkedVideo.status == INPROGRESS) {
                        mSnapNote.linkedVideo.status = FAILED;
                        //upload if s3 fails
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * A null builder means the post was a draft and has no notification, so there is nothing to
     * update.
     */
    private void failedNotifiaction(NotificationCompat.Builder builder, int notification_id) {
        if (builder == null) {
            return;
        }
        // Marks the entry as dismissable and full, then cancels the same id right after notify, so
        // the entry is removed rather than left showing.
        builder.setOngoing(false);
        builder.setContentTitle("Posting failed");
        builder.setProgress(100, 100, false);
        builder.setAutoCancel(true);
        builder.setSound(null);
        mNotifyManager.notify(notification_id, builder.build());
        cancleNotification(notification_id);
    }

    /**
     * Logs the same main item keys that uploadToServer sends for index position.
     */
    private void printLog(SnapNote mSnapNotes, int position) {

        SnapLog.print("data[items][" + position + "][file][file_name]=" + mSnapNotes.name
                + "\ndata[items][" + position + "][file][url]=" + mSnapNotes.s3_bucket_url
                + "\ndata[items][" + position + "][file][thumbnail]=" + mSnapNotes.thumbnail
                + "\ndata[items][" + position + "][file][tag]=" + (TextUtils.isEmpty(mSnapNotes.tags) ? "" : mSnapNotes.tags)
                + "\ndata[items][" + position + "][file][source]=aws"
                + "\ndata[items][" + position + "][file][media_type]=" + mSnapNotes.media_type
                + "\ndata[items][" + position + "][file][ext]=" + FileUtils.getExtension(mSnapNotes.path));
    }

    private void printLogReverse(SnapNote mSnapNote, int pos, int revPos) {
        SnapLog.print("data[items][" + pos + "][file][reverse_images][" + revPos + "][file_name]=" + mSnapNote.name
                + "\ndata[items][" + pos + "][file][reverse_images][" + revPos + "][url]=" + mSnapNote.s3_bucket_url
                + "\ndata[items][" + pos + "][file][reverse_images][" + revPos + "][thumbnail]=" + mSnapNote.thumbnail
                + "\ndata[items][" + pos + "][file][reverse_images][" + revPos + "][source]=aws"
                + "\ndata[items][" + pos + "][file][reverse_images][" + revPos + "][media_type]=" + mSnapNote.media_type
                + "\ndata[items][" + pos + "][file][reverse_images][" + revPos + "][ext]=" + FileUtils.getExtension(mSnapNote.path)
        );
    }

    /**
     * Broadcasts the outcome of a new post on action com.zalriren.snaphomework.result with result
     * SENT or FAILED; the message extra is set only on success. The files list, local activity id
     * and Type are attached for both outcomes.
     */
    private void sendBroadCast(boolean isSuccess, int Type, int local_activity_id, String msg, ArrayList<SnapNote> IMGPATH) {
        Intent broadcastIntent = new Intent("com.zalriren.snaphomework.result");
        if (isSuccess) {
            broadcastIntent.putExtra("message", msg);
            broadcastIntent.putExtra("result", SENT);
        } else {
            broadcastIntent.putExtra("result", FAILED);
        }
        broadcastIntent.putExtra("files", IMGPATH);
        broadcastIntent.putExtra("local_activity_id", local_activity_id);
        broadcastIntent.putExtra("Type", Type);
        // setPackage limits the intent to this app, and LocalBroadcastManager delivers only inside
        // this process.
        broadcastIntent.setPackage(getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Same outcome broadcast for the edit path, sent on its own action and without message, id or
     * Type extras.
     */
    private void sendEditBroadCast(boolean isSuccess, ArrayList<SnapNote> IMGPATH) {
        Intent sendEditBroadCast = new Intent("com.zalriren.snaphomework.editsnapnotes.result");
        if (isSuccess) {
            sendEditBroadCast.putExtra("result", SENT);
        } else {
            sendEditBroadCast.putExtra("result", FAILED);
        }
        sendEditBroadCast.putExtra("files", IMGPATH);
        sendEditBroadCast.setPackage(getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendEditBroadCast);

    }

    /**
     * Progress-only broadcast on the edit action, carrying percentage but no result extra, unlike
     * sendEditBroadCast.
     */
    private void sendEditPercentageBroadCast(int percentage) {

        Intent sendEditBroadCast = new Intent("com.zalriren.snaphomework.editsnapnotes.result");
        sendEditBroadCast.putExtra("percentage", percentage);
        sendEditBroadCast.setPackage(getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendEditBroadCast);
    }

    /**
     * Progress-only broadcast on the new-post action, with percentage, local_activity_id and Type
     * but no result or files extras.
     */
    private void sendPercentageBroadCast(int Type, int local_activity_id, int percentage) {

        Intent broadcastIntent = new Intent("com.zalriren.snaphomework.result");
        broadcastIntent.putExtra("percentage", percentage);
        broadcastIntent.putExtra("local_activity_id", local_activity_id);
        broadcastIntent.putExtra("Type", Type);
        broadcastIntent.setPackage(getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Failure path for new posts: marks the local activity log with "-1", broadcasts FAILED and
     * finishes the notification. It is used both for upload failures and for a failed or rejected
     * form request.
     */
    private void setFailed(int local_activity_id, int Type, ArrayList<SnapNote> IMGPATH, NotificationCompat.Builder mBuilder, int notification_id) {
        helper.updateTeacherLog(String.valueOf(local_activity_id), "-1");
        sendBroadCast(false, Type, local_activity_id, "", IMGPATH);
        failedNotifiaction(mBuilder, notification_id);
    }

    /**
     * Entry point for new posts once any thumbnail is ready. When nothing needs uploading, the
     * form is sent at once. Otherwise each file left with FAILED status by getUnsentFileCount is
     * sent to storage, and the handler below waits for all of their reports before sending the
     * form.
     */
    private void startUploading(Intent intent, ArrayList<SnapNote> IMGPATH) {

        // id is the local activity log id; it keys the database updates and the broadcasts.
        final int acivity_id = intent.getExtras().getInt("id");
        int TYPE = intent.getExtras().getInt("Type");
        final int notification_id = genNotificationId();
        String token = intent.getStringExtra("token");
        // A "draft" token posts no notification; the null builder is passed on, and the
        // notification helpers return early for it.
        final NotificationCompat.Builder mBuilder = !TextUtils.isEmpty(token) && token.equals("draft") ? null
                : createNotifiaction(getString(R.string.SnapNotes), notification_id);
        // Also flips INPROGRESS files to FAILED so the loop below picks them up.
        int count = getUnsentFileCount(IMGPATH);
        // Nothing is local and unsent, for example when every sourceType is something other than
        // "local", so the form request goes out straight away.
        if (count < 1) {
            uploadToServer(intent, acivity_id, TYPE, IMGPATH, mBuilder, notification_id);
            return;
        }
        final int totalUnsentFileCount = count;
        // Reports and the failure flag belong to this post only, so a later intent does not
        // replace them while these transfers are still running.
        final SparseArray<Integer> posts = new SparseArray<>();
        final boolean[] failedPost = {false};
        // Transfer callbacks are funnelled through a main-looper handler, so posts and
        // failedPost are only updated on one thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is the SnapNote whose transfer reported. It is the same object held in
                // IMGPATH (or linked from an item there), so the url, thumbnail and status set
                // during upload appear in the form.
                SnapNote mSnapNote = (SnapNote) msg.obj;
                if (msg.what == SENT) {
                    File file = new File(mSnapNote.path);

                    // Only files under a directory path containing "SnapNotes" are deleted after
                    // upload; other local files are left where they are.
                    if (file.exists() && file.getParent().contains("SnapNotes")) {
                        file.delete();
                    }
                    // posts is keyed by SnapNote id, so a repeated report for the same id does not
                    // raise its size; completion depends on distinct ids reaching
                    // totalUnsentFileCount.
                    posts.put(mSnapNote.id, SENT);
                    helper.updateLogMediaStatus(mSnapNote.id, SENT);
                    // The last report to arrive decides the outcome: if any earlier file failed,
                    // the whole post fails; otherwise the form is sent. Example: with 3 unsent
                    // files, the reports SENT, FAILED, SENT set the flag on the second report and
                    // call setFailed on the third.
                    if (posts.size() >= totalUnsentFileCount) {
                        if (failedPost[0]) {
                            setFailed(acivity_id, TYPE, IMGPATH, mBuilder, notification_id);
                        } else {
                            uploadToServer(intent, acivity_id, TYPE, IMGPATH, mBuilder, notification_id);
                        }
                    }
                } else if (msg.what == FAILED) {
                    failedPost[0] = true;
                    posts.put(mSnapNote.id, FAILED);
                    helper.updateLogMediaStatus(mSnapNote.id, FAILED);
                    // When a failure is the last of the expected reports, the post fails here; an
                    // earlier failure waits for the remaining files.
                    if (posts.size() == totalUnsentFileCount) {
                        setFailed(acivity_id, TYPE, IMGPATH, mBuilder, notification_id);
                    }
                }
            }
        };
        // Main files are uploaded whatever their media type; linked audio and video are only
        // checked for media type 1 items.
        for (final SnapNote mSnapNote : IMGPATH) {

            if (mSnapNote.sourceType.equals("local") && mSnapNote.status == FAILED) {
                // Each upload reports back through handler, which must already be assigned above
                // before this call.
                uploadS3Media(TYPE, acivity_id, mSnapNote, totalUnsentFileCount);
            }
            if (mSnapNote.media_type == 1) {
                if (mSnapNote.linkedAudio != null) {
                    if (mSnapNote.linkedAudio.sourceType.equals("local") && mSnapNote.linkedAudio.status == FAILED) {
                        uploadS3Media(TYPE, acivity_id, mSnapNote.linkedAudio, totalUnsentFileCount);
                    }
                }
                if (mSnapNote.linkedVideo != null) {
                    if (mSnapNote.linkedVideo.sourceType.equals("local") && mSnapNote.linkedVideo.status == FAILED) {
                        uploadS3Media(TYPE, acivity_id, mSnapNote.linkedVideo, totalUnsentFileCount);
                    }
                }
            }
        }
    }

    private void successNotifiaction(NotificationCompat.Builder builder, int notification_id) {
        if (builder == null) {
            return;
        }
        builder.setOngoing(false);
        builder.setSound(null);
        builder.setContentTitle("Posting successfully");
        builder.setProgress(100, 100, false);
        builder.setAutoCancel(true);
        mNotifyManager.notify(notification_id, builder.build());
        cancleNotification(notification_id);
    }

    private void uploadEditNotesS3Media(SnapNote mSnapNote, int totalUnsentFileCount) {
        if (mSnapNote.sourceType.equals("local")) {
            File file = new File(mSnapNote.path);
            int session = 0;
            try {
                // A null, empty or non-numeric session leaves 0, which starts a new upload; a
                // saved transfer id resumes it instead.
                session = Integer.parseInt(mSnapNote.uploadingSession);
            } catch (Exception e) {
            }
            TransferObserver observer;
            if (session < 1) {
                String name = "";
                // Media type 1 keeps its own file name. Other types get a generated name: for
                // example, user 12 and role 3 give "12_3_<millis>_.jpg" for a .jpg file, or the
                // whole file name after the last underscore when there is no extension.
                if (mSnapNote.media_type == 1) {
                    name = file.getName();

                } else {
                    String ext = FileUtils.getExtension(file.getName());
                    name = userInfo.getUserID() + "_" + userInfo.getRoleID() + "_" + System.currentTimeMillis() + "_" +
                            (TextUtils.isEmpty(ext) ? file.getName() : "." + ext);
                }

                // The object key is "wl/", the current month and year as MM-yyyy, "/" and the
                // name; the public URL below is the storage base URL plus "snapwl/" plus this key.
                String bucket_file_name = "wl/" +
                        new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System.currentTimeMillis())
                        + "/" + name;

                // PublicRead makes the uploaded object readable through the plain URL that is
                // stored as s3_bucket_url.
                observer = transferUtility
                        .upload("snapwl", bucket_file_name, file,
                                CannedAccessControlList.PublicRead);


                String url = ServerConfig.Companion.getSTORAGE_URL() + "snapwl/" + bucket_file_name;
                // For media type 1, the uploaded file's URL also serves as its thumbnail.
                if (mSnapNote.media_type == 1)
                    mSnapNote.thumbnail = url;
                mSnapNote.s3_bucket_url = url;
                // Keeping the transfer id lets a later call resume this transfer instead of
                // starting another upload.
                mSnapNote.uploadingSession = observer.getId() + "";

            } else {
                observer = transferUtility.getTransferById(session);
                // A transfer that has already finished produces SENT at once, and no listener is
                // attached.
                if (observer.getState() == TransferState.COMPLETED) {
                    Message message = new Message();
                    message.what = SENT;
                    message.obj = mSnapNote;
                    handler.sendMessage(message);
                    return;
                }
            }

            final TransferObserver finalObserver = observer;
            // Copied so the listener keeps posting to the handler of this edit even if the field
            // is replaced by a later intent.
            final Handler postHandler = handler;
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {

                    // refresh() reloads the observer's view of this transfer; no message is sent
                    // until COMPLETED or onError.
                    if (TransferState.WAITING_FOR_NETWORK == state) {
                        finalObserver.refresh();
                    } else if (state == TransferState.COMPLETED) {
                        Message message = new Message();
                        message.what = SENT;
                        message.obj = mSnapNote;
                        postHandler.sendMessage(message);
                    }
                }


                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    try {
                        // bytesCurrent * 100 is computed in long, so large files do not overflow
                        // before the cast; for example, 512 of 2048 bytes gives 25. A bytesTotal
                        // of 0 throws ArithmeticException, which the empty catch absorbs, dropping
                        // that report.
                        int progress = (int) ((bytesCurrent * 100) / bytesTotal);
                        mPercentages.put(mSnapNote.id, progress);
                        sendEditPercentageBroadCast(getPercentage(totalUnsentFileCount));
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onError(int id, Exception ex) {
                    // Any transfer error becomes one FAILED report for this file.
                    Message message = new Message();
                    message.what = FAILED;
                    message.obj = mSnapNote;
                    postHandler.sendMessage(message);
                }

            });
        }
    }

    /**
     * New-post upload of one local file. A new transfer writes the URL, thumbnail and transfer id
     * to the database before the upload finishes, so a later intent for the same log can resume it
     * by id. A resumed transfer that is not yet complete is marked INPROGRESS in the database.
     */
    private void uploadS3Media(final int activity_type, final int activity_log_id, final SnapNote mSnapNote, final int totalUnsentFileCount) {

        int session = 0;
        try {
            session = Integer.parseInt(mSnapNote.uploadingSession);
        } catch (Exception e) {
        }
        TransferObserver observer;
        File file = new File(mSnapNote.path);
        if (session < 1) {
            String name = "";
            if (mSnapNote.media_type == 1) {
                name = file.getName();
            } else {
                String ext = FileUtils.getExtension(file.getName());
                name = userInfo.getUserID() + "_" + userInfo.getRoleID() + "_" + System.currentTimeMillis() + "_" +
                        (TextUtils.isEmpty(ext) ? file.getName() : "." + ext);
            }
            String bucket_file_name = "wl/" +
                    new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System.currentTimeMillis())
                    + "/" + name;

            observer = transferUtility
                    .upload("snapwl", bucket_file_name, file,
                            CannedAccessControlList.PublicRead);

            String url = ServerConfig.Companion.getSTORAGE_URL() + "snapwl/" + bucket_file_name;
            if (mSnapNote.media_type == 1)
                mSnapNote.thumbnail = url;
            mSnapNote.uploadingSession = observer.getId() + "";
            // Stored while the transfer is still running; the media status is set to SENT only by
            // the handler, once the upload completes.
            helper.insertS3Bucket(mSnapNote.id, url, mSnapNote.thumbnail);
            mSnapNote.s3_bucket_url = url;
            // Persisting the transfer id is what lets the else branch below pick this transfer up
            // again.
            helper.updateLogMediaSession(mSnapNote.id, mSnapNote.uploadingSession);

        } else {
            // When resuming, the observer comes from the transfer store by the saved id.
            observer = transferUtility.getTransferById(session);
            if (observer.getState() == TransferState.COMPLETED) {
                Message message = new Message();
                message.what = SENT;
                message.obj = mSnapNote;
                handler.sendMessage(message);
                return;
            } else {
                helper.updateLogMediaStatus(mSnapNote.id, INPROGRESS);
            }
        }

        final TransferObserver finalObserver = observer;
        // Local copy of the current handler, taken now so that a later reassignment of the field
        // does not redirect this file's reports.
        final Handler postHandler = handler;
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.WAITING_FOR_NETWORK == state) {
                    finalObserver.refresh();
                } else if (state == TransferState.COMPLETED) {
                    // Status is set on the shared SnapNote before the message is queued, so the
                    // object in IMGPATH is already marked SENT while the message waits.
                    mSnapNote.status = SENT;
                    Message message = new Message();
                    message.what = SENT;
                    message.obj = mSnapNote;
                    postHandler.sendMessage(message);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                try {
                    int progress = (int) ((bytesCurrent * 100) / bytesTotal);
                    // Progress is keyed by each file's id, so linked audio and video count as
                    // separate entries in the average.
                    mPercentages.put(mSnapNote.id, progress);
                    sendPercentageBroadCast(activity_type, activity_log_id, getPercentage(totalUnsentFileCount));
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // Marked FAILED so that getUnsentFileCount counts it again on a later intent.
                mSnapNote.status = FAILED;
                Message message = new Message();
                message.what = FAILED;
                message.obj = mSnapNote;
                postHandler.sendMessage(message);
            }
        });
    }

    /**
     * Builds and sends the add-notes form for a new post. The local activity status is set to "0"
     * before the request. On error_code 200 all local rows for the activity are deleted and
     * success is broadcast; any other code, an unparsable body or a network failure goes to
     * setFailed.
     */
    private void uploadToServer(final Intent intent, final int acivity_id, final int Type, final ArrayList<SnapNote> IMGPATH, final NotificationCompat.Builder mBuilder, final int notification_id) {
        ArrayList<Grade> grades;
        // grades, tags and topics must all be present in the extras, because each list is iterated
        // without a null check.
        grades = intent.getExtras().getParcelableArrayList("grades");

        ArrayList<Tags> tags = intent.getExtras().getParcelableArrayList("tags");
        ArrayList<Tags> topics = intent.getExtras().getParcelableArrayList("topics");
        String title = intent.getStringExtra("title");
        String description = intent.getExtras().getString("description");
        String token = intent.getStringExtra("token");

        helper.updateTeacherLog(String.valueOf(acivity_id), "0");
        FormBody.Builder build = new FormBody.Builder();

        // Roles 4 and 5 send the ids as category_id entries; all other roles send them as tag_id.
        for (int i = 0; i < tags.size(); i++) {
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                build.add("data[category_id][" + i + "]", "" + tags.get(i).id);
            } else {
                build.add("data[tag_id][" + i + "]", "" + tags.get(i).id);
            }
        }
        for (int i = 0; i < topics.size(); i++) {
            build.add("data[topic_id][" + i + "]", "" + topics.get(i).id);
        }
        build.add("data[user_id]", "" + userInfo.getUserID());
        build.add("data[comment_status]", "" + intent.getIntExtra("CommentStatus", 1));
        int schoolID = intent.getIntExtra("school_id", 0);
        // A value of 0 or -1 means no school id is sent.
        if (schoolID != 0 && schoolID != -1) {
            build.add("data[school_id]", "" + schoolID);
        }
        for (int i = 0; i < grades.size(); i++) {
            Grade grade = grades.get(i);
            // A master_grade_id of 0 falls back to grade_id. For example, master 0 with grade 7
            // sends 7, and master 4 with grade 7 sends 4.
            build.add("data[grade_id][" + i + "]", "" + (grade.master_grade_id == 0 ? grade.grade_id : grade.master_grade_id));
        }
        build.add("data[type]", "" + Type);
        build.add("data[description]", description);
        build.add("data[title]", title);
        // Skipped when the extra is missing, "null" or "0", in any letter case.
        if (intent.hasExtra("associated_post_user_id") && !intent.getStringExtra("associated_post_user_id").equalsIgnoreCase("null") && !intent.getStringExtra("associated_post_user_id").equalsIgnoreCase("0")) {
            build.add("data[associated_post_user_id]", intent.getStringExtra("associated_post_user_id"));
        }
        build.add("data[local_created]", intent.getStringExtra("local_created"));
        // A "draft" token adds status 7; startUploading has already skipped the notification for
        // it.
        if (!TextUtils.isEmpty(token) && token.equals("draft")) {
            build.add("data[status]", "7");
        }
        for (int i = 0; i < IMGPATH.size(); i++) {
            SnapNote mSnapNotes = IMGPATH.get(i);

            printLog(mSnapNotes, i);

            // s3_bucket_url must already hold the file's URL. It is set by uploadS3Media for files
            // uploaded in this intent; for other items it comes from the SnapNote as received.
            build.add("data[items][" + i + "][file][url]", mSnapNotes.s3_bucket_url);
            build.add("data[items][" + i + "][file][file_name]", mSnapNotes.name);
            build.add("data[items][" + i + "][file][thumbnail]", mSnapNotes.thumbnail);
            build.add("data[items][" + i + "][file][tag]", (TextUtils.isEmpty(mSnapNotes.tags) ? "" : mSnapNotes.tags));
            build.add("data[items][" + i + "][file][source]", "aws");
            build.add("data[items][" + i + "][file][media_type]", "" + mSnapNotes.media_type);
            build.add("data[items][" + i + "][file][ext]", FileUtils.getExtension(mSnapNotes.path));

            // With both linked files, the video is reverse_images 0 and the audio is 1; with only
            // one, it takes index 0.
            if (mSnapNotes.linkedVideo != null && mSnapNotes.linkedAudio != null) {
                addLinkedFile(i, 0, mSnapNotes.linkedVideo, build);
                addLinkedFile(i, 1, mSnapNotes.linkedAudio, build);
            } else if (mSnapNotes.linkedAudio != null) {
                addLinkedFile(i, 0, mSnapNotes.linkedAudio, build);
            } else if (mSnapNotes.linkedVideo != null) {
                addLinkedFile(i, 0, mSnapNotes.linkedVideo, build);
            }
        }
        // Shared request parameters are added last, after all the post fields.
        NetworkRequest.addCommonParams(this, build, userInfo);
        FormBody formBody = build.build();

        new NetworkRequest(SnapPosting.this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                String message = "";
                boolean isSuccess = true;
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Only error_code 200 counts as success; a missing error_code throws and is
                    // treated as failure.
                    switch (jsonObj.getInt("error_code")) {
                        case 200:
                            isSuccess = true;
                            // Deletes the activity, its grade and tag mappings and its media rows,
                            // removing every local row for this activity once the server accepts
                            // it.
                            helper.deleteActivity(acivity_id);
                            helper.deleteGradeMapping(acivity_id);
                            helper.deleteTagMapping(acivity_id);
                            helper.deleteTeacherMedia(acivity_id);
                            message = jsonObj.getString("message");
                            break;

                        default:
                            isSuccess = false;
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
                if (isSuccess) {
                    sendBroadCast(true, Type, acivity_id, message, IMGPATH);
                    successNotifiaction(mBuilder, notification_id);

                } else {
                    setFailed(acivity_id, Type, IMGPATH, mBuilder, notification_id);
                }
            }

            @Override
            public void onFailure() {
                setFailed(acivity_id, Type, IMGPATH, mBuilder, notification_id);

            }

            @Override
            public void finishDialog() {
            }
        }, true, null, new ServerErrorInterface() {
            // This server-error callback does nothing, so outcomes are reported only through
            // onSucess and onFailure.
            @Override
            public void onServerFailure(int errCode, String msg) {

            }
        }).sendRequest(ServerConfig.NotesApi.Companion.getAddNotes(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Edit-path counterpart of startUploading. It uploads local files with uploadEditNotesS3Media,
     * then sends the edit form once every report is in, or broadcasts an edit failure. No database
     * rows or notifications are touched on this path.
     */
    private void editNotes(final Intent intent, final ArrayList<SnapNote> IMGPATH) {
        final int acivity_id = intent.getExtras().getInt("id");
        int count = getUnsentFileCount(IMGPATH);
        if (count < 1) {
            uploadToServerEditMedia(intent, acivity_id, IMGPATH);
            return;
        }
        final int totalUnsentFileCount = count;
        final SparseArray<Integer> posts = new SparseArray<>();
        final boolean[] failedPost = {false};
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SnapNote mSnapNote = (SnapNote) msg.obj;
                if (msg.what == SENT) {
                    File file = new File(mSnapNote.path);

                    if (file.exists() && file.getParent().contains("SnapNotes")) {
                        file.delete();
                    }
                    posts.put(mSnapNote.id, SENT);
                    // Swaps the item to its uploaded URL. uploadToServerEditMedia sends path as
                    // the file url, so this rewrite must happen before the form is built.
                    mSnapNote.sourceType = "aws";
                    mSnapNote.path = mSnapNote.s3_bucket_url;
                    if (posts.size() >= totalUnsentFileCount) {
                        if (failedPost[0]) {
                            sendEditBroadCast(false, IMGPATH);
                        } else {
                            uploadToServerEditMedia(intent, acivity_id, IMGPATH);
                        }
                    }
                } else if (msg.what == FAILED) {
                    failedPost[0] = true;
                    posts.put(mSnapNote.id, FAILED);
                    // When a failure is the last expected report, the edit ends with a FAILED
                    // broadcast.
                    if (posts.size() == totalUnsentFileCount) {
                        sendEditBroadCast(false, IMGPATH);
                    }
                }
            }
        };

        for (SnapNote mSnapNote : IMGPATH) {
            // Local main files are uploaded without a status check, while linked audio and video
            // must also have status FAILED.
            if (mSnapNote.sourceType.equals("local")) {
                uploadEditNotesS3Media(mSnapNote, totalUnsentFileCount);
            }
            if (mSnapNote.linkedAudio != null) {
                if (mSnapNote.linkedAudio.sourceType.equals("local")) {
                    if (mSnapNote.linkedAudio.status == FAILED) {
                        uploadEditNotesS3Media(mSnapNote.linkedAudio, totalUnsentFileCount);
                    }
                }
            }
            if (mSnapNote.linkedVideo != null) {
                if (mSnapNote.linkedVideo.sourceType.equals("local")) {
                    if (mSnapNote.linkedVideo.status == FAILED) {
                        uploadEditNotesS3Media(mSnapNote.linkedVideo, totalUnsentFileCount);
                    }
                }
            }

        }
    }

    /**
     * Makes a MINI_KIND thumbnail from the file at mSnapNote.path, saves it as a JPEG at quality
     * 80 under StorageLoaction.SnapHW_Notes, uploads it, and stores the thumbnail URL on the
     * SnapNote before continuing to editNotes or startUploading. If no bitmap is produced or
     * saving fails, failure is broadcast at once: on the edit action for EDIT_NOTE intents,
     * otherwise with Type 14.
     */
    private void uploadVideoThumb(final Intent intent, final ArrayList<SnapNote> IMGPATH, final SnapNote mSnapNote, final boolean isEditable) {

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mSnapNote.path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(mSnapNote.path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        // The file name is the current time in milliseconds plus ".jpg"; mkdirs makes sure the
        // folder exists before saving.
        final File file = new File(StorageLoaction.SnapHW_Notes, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        if (bitmap == null || !ImageResizer.saveToFile(bitmap, file, 80)) {
            if (intent.hasExtra("EDIT_NOTE")) {
                sendEditBroadCast(false, IMGPATH);
            } else {
                sendBroadCast(false, 14, intent.getIntExtra("id", -1), "", IMGPATH);
            }
            return;
        }


        // The key is "wl/thumbs/", the MM-yyyy month, then the user id, role id and local file
        // name, for example "12_3_<millis>.jpg".
        String name = userInfo.getUserID() + "_" + userInfo.getRoleID() + "_"
                + file.getName();

        final String bucket_file_name = "wl/thumbs/" +
                new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System.currentTimeMillis())
                + "/" + name;

        final TransferObserver mUploadTask = transferUtility

                .upload("snapwl", bucket_file_name,
                        file, CannedAccessControlList.PublicRead);
        mUploadTask.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.WAITING_FOR_NETWORK == state) {
                    mUploadTask.refresh();
                } else if (state == TransferState.COMPLETED) {
                    // The local JPEG is only a staging copy, so it is removed once uploaded, and
                    // likewise on error below.
                    if (file.exists()) {
                        file.delete();
                    }
                    mSnapNote.thumbnail = ServerConfig.Companion.getSTORAGE_URL() + "snapwl/" + bucket_file_name;
                    SnapLog.print("Video Thumb= " + mSnapNote.thumbnail);
                    // isEditable selects the path this thumbnail was made for; the upload of the
                    // note's own file starts only now, after the thumbnail URL is set.
                    if (isEditable) {
                        editNotes(intent, IMGPATH);
                    } else {
                        startUploading(intent, IMGPATH);
                    }

                }
            }

            // Progress of the thumbnail upload is not reported.
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                if (file.exists()) {
                    file.delete();
                }
                if (intent.hasExtra("EDIT_NOTE")) {
                    sendEditBroadCast(false, IMGPATH);
                } else {
                    sendBroadCast(false, 14, intent.getIntExtra("id", -1), "", IMGPATH);
                }
            }

        });
    }

    /**
     * Builds and sends the edit-notes form. Each item's url is its path, which editNotes has
     * replaced with the uploaded URL for files sent in this run. ext comes from the extension
     * field when it is set, otherwise from the path. Type is fixed to 14, description is empty,
     * status is 7, and activity_id carries the id from the intent.
     */
    private void uploadToServerEditMedia(final Intent intent, final int local_activity_id, final ArrayList<SnapNote> mSnapNotesList) {

        ArrayList<Grade> grades = intent.getExtras().getParcelableArrayList("grades");
        ArrayList<Tags> tags = intent.getExtras().getParcelableArrayList("tags");
        ArrayList<Tags> topics = intent.getExtras().getParcelableArrayList("topics");
        String title = intent.getStringExtra("title");
        int schoolId = intent.getIntExtra("school_id", 0);
        FormBody.Builder build = new FormBody.Builder();
        for (int i = 0; i < mSnapNotesList.size(); i++) {
            SnapNote mSnapNote = mSnapNotesList.get(i);
            build.add("data[items][" + i + "][file][url]", mSnapNote.path);
            build.add("data[items][" + i + "][file][file_name]", mSnapNote.name);
            build.add("data[items][" + i + "][file][thumbnail]", mSnapNote.thumbnail);
            build.add("data[items][" + i + "][file][tag]", (TextUtils.isEmpty(mSnapNote.tags) ? "" : mSnapNote.tags));
            build.add("data[items][" + i + "][file][source]", "aws");
            build.add("data[items][" + i + "][file][media_type]", "" + mSnapNote.media_type);
            build.add("data[items][" + i + "][file][ext]", TextUtils.isEmpty(mSnapNote.extension) ? FileUtils.getExtension(mSnapNote.path) : mSnapNote.extension);

            if (mSnapNote.linkedVideo != null && mSnapNote.linkedAudio != null) {
                addLinkedFile(i, 0, mSnapNote.linkedVideo, build);
                addLinkedFile(i, 1, mSnapNote.linkedAudio, build);
            } else if (mSnapNote.linkedAudio != null) {
                addLinkedFile(i, 0, mSnapNote.linkedAudio, build);
            } else if (mSnapNote.linkedVideo != null) {
                addLinkedFile(i, 0, mSnapNote.linkedVideo, build);
            }
        }
        for (int i = 0; i < tags.size(); i++) {
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                build.add("data[category_id][" + i + "]", "" + tags.get(i).id);
            } else {
                build.add("data[tag_id][" + i + "]", "" + tags.get(i).id);
            }
        }
        for (int i = 0; i < topics.size(); i++) {
            build.add("data[topic_id][" + i + "]", "" + topics.get(i).id);
        }
        build.add("data[user_id]", "" + userInfo.getUserID());
        build.add("data[comment_status]", "" + intent.getIntExtra("CommentStatus", 1));
        if (schoolId != 0 && schoolId != -1) {
            build.add("data[school_id]", "" + schoolId);
        }
        for (int i = 0; i < grades.size(); i++) {
            Grade grade = grades.get(i);
            build.add("data[grade_id][" + i + "]", "" + (grade.master_grade_id == 0 ? grade.grade_id : grade.master_grade_id));
        }
        build.add("data[type]", "14");
        build.add("data[description]", "");
        build.add("data[title]", title);
        build.add("data[status]", "7");
        build.add("data[activity_id]", "" + local_activity_id);

        NetworkRequest.addCommonParams(this, build, userInfo);
        FormBody formBody = build.build();

        new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                boolean isSuccess = true;
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // error_code 200 is success; any other code, or a body that is not JSON with
                    // that key, broadcasts failure.
                    isSuccess = jsonObj.getInt("error_code") == 200;
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
                sendEditBroadCast(isSuccess, mSnapNotesList);
            }

            @Override
            public void onFailure() {
                sendEditBroadCast(false, mSnapNotesList);
            }

            @Override
            public void finishDialog() {
            }
        }, true, null, new ServerErrorInterface() {
            @Override
            public void onServerFailure(int errCode, String msg) {

            }
        }).sendRequest(ServerConfig.NotesApi.Companion.getEditNotes(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // mPercentages is a fresh map for each intent, and listeners still running from an earlier
        // post write into this new map through the field.
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        activityPosts = new SparseArray<>();
        mPercentages = new SparseArray<>();
        if (intent != null) {
            userInfo = UserInfo.getInstance(this);
            helper = SnapDatabaseHelper.getInstance(this);
            transferUtility = AmazonUtils.getWLTransferUtility(this);
            // The EDIT_NOTE extra, if present, selects the edit path. The file list is read from
            // SNAP_NOTES there and from IMGPATH otherwise, and it must be non-null.
            if (intent.hasExtra("EDIT_NOTE")) {
                ArrayList<SnapNote> IMGPATH = intent.getParcelableArrayListExtra("SNAP_NOTES");
                if (IMGPATH.size() == 1) {
                    SnapNote mSnapNote = IMGPATH.get(0);
                    // A thumbnail shorter than 10 characters sends the thumbnail up first, and
                    // editNotes then runs from that upload's completion callback.
                    if (mSnapNote.media_type == 3 && mSnapNote.thumbnail.length() < 10) {
                        uploadVideoThumb(intent, IMGPATH, mSnapNote, true);
                    } else {
                        editNotes(intent, IMGPATH);
                    }
                } else {
                    editNotes(intent, IMGPATH);
                }
            } else {

                ArrayList<SnapNote> IMGPATH = intent.getParcelableArrayListExtra("IMGPATH");
                if (IMGPATH.size() == 1) {
                    SnapNote mSnapNote = IMGPATH.get(0);
                    // For new posts, an existing upload session also skips the thumbnail step, so
                    // a resumed post does not make a new thumbnail; uploadingSession must be
                    // non-null for length().
                    if (mSnapNote.media_type == 3 && (mSnapNote.uploadingSession.length() < 1) && mSnapNote.thumbnail.length() < 10) {
                        uploadVideoThumb(intent, IMGPATH, mSnapNote, false);
                    } else {
                        startUploading(intent, IMGPATH);
                    }
                } else {
                    startUploading(intent, IMGPATH);
                }
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, every notification this app has posted is cleared,
        // including ongoing upload entries.
        super.onTaskRemoved(rootIntent);
        mNotifyManager.cancelAll();
    }
}
