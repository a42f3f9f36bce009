/*
 * Runs as a ListenableWorker whose future is completed by hand. startWork copies content-uri
 * attachments to files on a background executor, then hands one Upload to the main thread. There
 * it marks the local log, shows an ongoing notification and sends each pending attachment to the
 * bucket through TransferUtility, with onFileDone counting the reports. Once all have reported
 * without failure, post sends the form to the add or edit endpoint. finish then clears or marks
 * the local rows, broadcasts, updates the notification and sets the work result, unless the
 * cancellation listener has already set the cancelled flag.
 */
package com.zalriren.snaphomework.uploading;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.AmazonUtils;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

/**
 * Posts a teacher's activity in the background: the local attachments go to the storage bucket
 * first, then the activity with the bucket urls goes to the server. The screens build the input
 * Data (id, IMGPATH, grades, tags as Gson JSON; title, description, amount, token, local_created,
 * selectedDate, Type, CommentStatus; serverLogid, isfailed, edit, no_db_action when they apply)
 * and call startUploading. Progress and the outcome reach the screens as local broadcasts of
 * BaseActivity.UploadingResult.RECEIVER_ACTION with "Type" and "local_activity_id", then either
 * "percentage" or "result" (1 posted, -1 failed), "files" and "message".
 */
public class FileUploading extends ListenableWorker {
    /**
     * The unique work name is this prefix plus the input "id" (0 when absent), so startUploading,
     * cancelTask and getWork all address the same work for one local activity.
     */
    private static final String WORK_PREFIX = "file_uploading_";
    private static final String BUCKET = "snaphw";
    /**
     * Built once when the class loads; BUCKET_URL + key is the public address stored in
     * s3_bucket_url after a transfer completes.
     */
    private static final String BUCKET_URL = ServerConfig.Companion.getSTORAGE_URL() + BUCKET + "/";
    private static final String ADD_ACTIVITY = "v4/activity/add_activity";
    private static final String EDIT_ACTIVITY = "v4/activity/edit_activity";

    /**
     * Runs Upload.start and the cancellation listener on the main thread, so Upload's counters and
     * flags are only touched there once the copying is done.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The notification fields are set by showNotification and read later by endNotification and
     * the cancellation listener, which need the same id to update or remove it.
     */
    private NotificationManager notifyManager;
    private NotificationCompat.Builder notification;
    private int notificationId;

    public FileUploading(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Queues the post; it runs once a network is there. A post queued again under the same id
     * replaces the waiting one.
     */
    public static void startUploading(Context context, Data inputData) {
        // The CONNECTED constraint keeps the work waiting until a network is available.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FileUploading.class)
                .setInputData(inputData)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // Inputs with no "id" all map to WORK_PREFIX + 0, so they replace one another.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_PREFIX + inputData.getInt("id", 0),
                ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * Stops the post of the local activity with this id, if it is queued or running.
     */
    public static void cancelTask(Context context, int id) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_PREFIX + id);
    }

    /**
     * The work of the local activity with this id.
     */
    public static ListenableFuture<List<WorkInfo>> getWork(Context context, int id) {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(WORK_PREFIX + id);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future completes only when finish calls completer.set, or when the work is
        // cancelled; the returned string is just a debug label for the future.
        return CallbackToFutureAdapter.getFuture(completer -> {
            // Content uris are copied on a background thread first. Transfer and network callbacks
            // arrive on the main thread, so the post runs there.
            getBackgroundExecutor().execute(() -> {
                // The constructor runs on the background thread and parses IMGPATH there; Upload
                // has no locking, so everything after copyContentUris is posted to the main
                // thread.
                Upload upload = new Upload(completer);
                upload.copyContentUris();
                mainHandler.post(upload::start);
            });
            return "FileUploading" + getInputData().getInt("id", 0);
        });
    }

    /**
     * One post: its input, the files still to upload and the progress of each.
     */
    private class Upload {
        private final CallbackToFutureAdapter.Completer<Result> completer;
        private final Data input = getInputData();
        private final Context context = getApplicationContext();
        private final UserInfo userInfo = UserInfo.getInstance(context);
        private final SnapDatabaseHelper helper = SnapDatabaseHelper.getInstance(context);
        private final int id = input.getInt("id", 0);
        private final int type = input.getInt("Type", 1);
        /**
         * With no_db_action set, neither the "0" nor the "-1" log status is written, and no local
         * rows are deleted.
         */
        private final boolean dbAction = !input.getBoolean("no_db_action", false);
        /**
         * files keeps every attachment in input order for the form; pending holds the same
         * objects, so status and url changes made during upload show up in files.
         */
        private final ArrayList<MediaFileInfo> files;
        private final ArrayList<MediaFileInfo> pending = new ArrayList<>();
        /**
         * transferred, totals and copies are indexed by position in pending, the same index the
         * transfer listener captures.
         */
        private final long[] transferred;
        private final long[] totals;
        private final File[] copies;
        private final List<Integer> transferIds = new ArrayList<>();
        /**
         * finished counts files that have reported once; failed stays true once any file fails.
         */
        private int finished;
        private boolean failed;
        private boolean cancelled;

        Upload(CallbackToFutureAdapter.Completer<Result> completer) {
            this.completer = completer;
            ArrayList<MediaFileInfo> list = new Gson().fromJson(input.getString("IMGPATH"),
                    new TypeToken<ArrayList<MediaFileInfo>>() {
                    }.getType());
            // Gson returns null for a missing IMGPATH, which becomes an empty list, so post is
            // called directly.
            files = list == null ? new ArrayList<>() : list;
            for (MediaFileInfo file : files) {
                // Files already in the bucket (status 1) or from another source keep their url.
                if ("local".equals(file.source_type) && file.status != 1) {
                    pending.add(file);
                }
            }
            transferred = new long[pending.size()];
            totals = new long[pending.size()];
            copies = new File[pending.size()];
        }

        private void copyContentUris() {
            for (int i = 0; i < pending.size(); i++) {
                String path = pending.get(i).path;
                // A copy is made only when the path is not an existing file but is a local content
                // uri. If copying throws, copies[i] stays null, and start then finds no file and
                // fails that attachment.
                if (!new File(path).exists() && ScopedStorageUtilsKt.hasLocalContentUri(path)) {
                    try {
                        copies[i] = AmazonUtils.copyContentUriToFile(context, Uri.parse(path));
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        void start() {
            // Registered before any transfer starts; the executor is mainHandler::post, so it runs
            // on the main thread. It sets cancelled so later onFileDone and finish calls do
            // nothing, cancels every transfer started so far and removes the notification.
            completer.addCancellationListener(() -> {
                cancelled = true;
                TransferUtility utility = AmazonUtils.getTransferUtility(context);
                for (int transferId : transferIds) {
                    utility.cancel(transferId);
                }
                if (notifyManager != null) {
                    notifyManager.cancel(notificationId);
                }
            }, mainHandler::post);
            if (dbAction) {
                // "0" marks the log as posting; finish changes it to "-1" on failure or deletes
                // the rows on success.
                helper.updateTeacherLog(String.valueOf(id), "0");
            }
            showNotification();
            // With no local files to send, the form goes out at once.
            if (pending.isEmpty()) {
                post();
                return;
            }
            TransferUtility transferUtility = AmazonUtils.getTransferUtility(context);
            // Keys are grouped by upload month as a two-digit month, a hyphen and a four-digit
            // year.
            String folder = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System.currentTimeMillis());
            for (int i = 0; i < pending.size(); i++) {
                final int index = i;
                final MediaFileInfo media = pending.get(i);
                File file = new File(media.path);
                // A document picked under scoped storage is a content uri: its copy, made before start, goes up.
                if (copies[i] != null) {
                    file = copies[i];
                }
                // A missing file is reported as failed right away. If every pending file is
                // missing, finish(false) runs inside this loop before start returns.
                if (!file.exists()) {
                    media.status = -1;
                    onFileDone(false);
                    continue;
                }
                // The extension comes from the file name, or from media.extension when the name
                // has none; with neither, the key has no extension.
                String ext = FileUtils.getExtension(file.getName());
                if (TextUtils.isEmpty(ext) && media.extension != null) {
                    ext = media.extension;
                }
                // Keys are folder/userId_millis_index.ext, for example user 42, index 2, ext "pdf"
                // gives "<folder>/42_<millis>_2.pdf". The index keeps keys distinct when two files
                // are sent within the same millisecond.
                String key = folder + "/" + userInfo.getUserID() + "_" + System.currentTimeMillis() + "_" + index
                        + (TextUtils.isEmpty(ext) ? "" : "." + ext);
                // PublicRead lets the stored url be fetched without credentials. Each id is kept
                // so that cancellation can stop the transfer.
                TransferObserver observer = transferUtility.upload(BUCKET, key, file, CannedAccessControlList.PublicRead);
                transferIds.add(observer.getId());
                final String url = BUCKET_URL + key;
                observer.setTransferListener(new TransferListener() {
                    // Set once the file has reported, so onStateChanged and onError together count
                    // each file only once in onFileDone.
                    private boolean reported;

                    @Override
                    public void onStateChanged(int transferId, TransferState state) {
                        if (reported) {
                            return;
                        }
                        if (state == TransferState.COMPLETED) {
                            reported = true;
                            media.s3_bucket_url = url;
                            // Images are their own thumbnail.
                            if (media.media_type == 1) {
                                media.thumbnail = url;
                            }
                            media.status = 1;
                            onFileDone(true);
                        } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                            reported = true;
                            media.status = -1;
                            onFileDone(false);
                        }
                    }

                    @Override
                    public void onProgressChanged(int transferId, long bytesCurrent, long bytesTotal) {
                        // Only this file's slot is overwritten; sendPercentage sums across all
                        // slots.
                        transferred[index] = bytesCurrent;
                        totals[index] = bytesTotal;
                        sendPercentage();
                    }

                    @Override
                    public void onError(int transferId, Exception ex) {
                        if (reported) {
                            return;
                        }
                        reported = true;
                        media.status = -1;
                        onFileDone(false);
                    }
                });
            }
        }

        /**
         * The post goes on once every file has reported; one failed file fails the whole post.
         */
        private void onFileDone(boolean success) {
            if (cancelled) {
                return;
            }
            finished++;
            failed |= !success;
            // The form is sent only after the last pending file reports; any failure skips the
            // server call and fails the post.
            if (finished < pending.size()) {
                return;
            }
            if (failed) {
                finish(false, "");
            } else {
                post();
            }
        }

        private void sendPercentage() {
            long done = 0, total = 0;
            // Files with no progress report yet have total 0 and do not count. For example, 50 of
            // 100 bytes plus 0 of 300 gives 50*100/400 = 12 percent. The sum is computed in long
            // before the int cast.
            for (int i = 0; i < totals.length; i++) {
                done += transferred[i];
                total += totals[i];
            }
            if (total > 0) {
                Intent intent = resultIntent();
                intent.putExtra(BaseActivity.UploadingResult.PERCENTAGE, (int) (done * 100 / total));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        private void post() {
            FormBody.Builder build = new FormBody.Builder();
            // A missing "grades" or "tags" key parses to null, and the null checks below skip it.
            List<Grade> grades = new Gson().fromJson(input.getString("grades"), new TypeToken<ArrayList<Grade>>() {
            }.getType());
            List<Tags> tags = new Gson().fromJson(input.getString("tags"), new TypeToken<ArrayList<Tags>>() {
            }.getType());
            build.add("data[user_id]", "" + userInfo.getUserID());
            build.add("data[type]", "" + type);
            build.add("data[title]", valueOf("title"));
            build.add("data[description]", valueOf("description"));
            build.add("data[amount]", valueOf("amount"));
            build.add("data[token]", valueOf("token"));
            build.add("data[local_created]", valueOf("local_created"));
            build.add("data[due_date]", valueOf("selectedDate"));
            build.add("data[comment_status]", "" + input.getInt("CommentStatus", 0));
            String serverLogId = input.getString("serverLogid");
            // log_id is sent only for a real server id, so an empty value or "0" is left out.
            if (!TextUtils.isEmpty(serverLogId) && !"0".equals(serverLogId)) {
                build.add("data[log_id]", serverLogId);
            }
            if (grades != null) {
                for (int i = 0; i < grades.size(); i++) {
                    Grade grade = grades.get(i);
                    // A master grade id of 0 means there is no master, so the grade's own id is sent.
                    build.add("data[grade_id][" + i + "]", "" + (grade.master_grade_id == 0 ? grade.grade_id : grade.master_grade_id));
                }
            }
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    build.add("data[tag_id][" + i + "]", "" + tags.get(i).id);
                }
            }
            for (int i = 0; i < files.size(); i++) {
                MediaFileInfo media = files.get(i);
                // Attachments without a bucket url (non-local sources, or local ones already
                // uploaded with their url kept in path) send their path. Local files are labelled
                // "aws" as their source.
                String url = TextUtils.isEmpty(media.s3_bucket_url) ? media.path : media.s3_bucket_url;
                build.add("data[items][" + i + "][file][url]", url == null ? "" : url);
                build.add("data[items][" + i + "][file][file_name]", media.name == null ? "" : media.name);
                build.add("data[items][" + i + "][file][thumbnail]", media.thumbnail == null ? "" : media.thumbnail);
                build.add("data[items][" + i + "][file][media_type]", "" + media.media_type);
                build.add("data[items][" + i + "][file][ext]", media.extension == null ? "" : media.extension);
                build.add("data[items][" + i + "][file][source]", "local".equals(media.source_type) ? "aws" : "" + media.source_type);
            }
            NetworkRequest.addCommonParams(context, build, userInfo);
            // The "edit" flag chooses between updating an existing activity and adding a new one.
            String endPoint = input.getBoolean("edit", false) ? EDIT_ACTIVITY : ADD_ACTIVITY;
            new NetworkRequest(context, new NetWorkCall() {
                @Override
                public void onSucess(String result) {
                    String message = "";
                    boolean success;
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a JSON body with error_code 200 counts as posted. A body that will
                        // not parse is a failure, and the server message is passed on only on
                        // success.
                        success = json.getInt("error_code") == 200;
                        message = json.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                    finish(success, success ? message : "");
                }

                @Override
                public void onFailure() {
                    finish(false, "");
                }

                @Override
                public void finishDialog() {
                }
            }, true, null, (errCode, msg) -> {
            }).sendRequest(endPoint, build.build(), false, NetworkRequest.ServerUrl.APP4);
        }

        private void finish(boolean success, String message) {
            // After cancellation no local rows change, no result is broadcast and the notification
            // is not put back.
            if (cancelled) {
                return;
            }
            if (dbAction) {
                if (success) {
                    helper.deleteActivity(id);
                    helper.deleteGradeMapping(id);
                    helper.deleteTagMapping(id);
                    helper.deleteTeacherMedia(id);
                } else {
                    helper.updateTeacherLog(String.valueOf(id), "-1");
                }
            }
            Intent intent = resultIntent();
            intent.putExtra(BaseActivity.UploadingResult.RESULT, success ? BaseActivity.UploadingResult.SUCCESS : BaseActivity.UploadingResult.FAILED);
            intent.putExtra(BaseActivity.UploadingResult.MESSAGE, message);
            // Sends the attachments with their updated status and urls, so the screen can see
            // which ones failed.
            intent.putParcelableArrayListExtra(BaseActivity.UploadingResult.FILES, files);
            // server_id is added whenever serverLogid is non-empty, including "0", which post
            // leaves out.
            String serverLogId = input.getString("serverLogid");
            if (!TextUtils.isEmpty(serverLogId)) {
                intent.putExtra("server_id", serverLogId);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            endNotification(success);
            // A failure result ends the work with no retry. Screens learn the outcome from the
            // broadcast above.
            completer.set(success ? Result.success() : Result.failure());
        }

        private Intent resultIntent() {
            Intent intent = new Intent(BaseActivity.UploadingResult.RECEIVER_ACTION);
            intent.putExtra("Type", type);
            intent.putExtra(BaseActivity.UploadingResult.LOCAL_ACTIVITY_ID, id);
            return intent;
        }

        private String valueOf(String key) {
            String value = input.getString(key);
            return value == null ? "" : value;
        }

        private void showNotification() {
            notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifyManager == null) {
                return;
            }
            String channelId = context.getString(R.string.default_notification_channel_id_2);
            // The channel is created only once, with no sound or vibration. Below API 26 no
            // channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notifyManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, "Snap Posting", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                channel.enableVibration(false);
                notifyManager.createNotificationChannel(channel);
            }
            // For example, id 2345 gives 1345. Ids with the same remainder mod 1000 share one
            // notification slot.
            notificationId = 1000 + (id % 1000);
            notification = new NotificationCompat.Builder(context, channelId)
                    .setOngoing(true)
                    .setContentTitle(valueOf("title") + " posting....")
                    .setSound(null)
                    .setSmallIcon(R.drawable.ic_upload)
                    .setProgress(100, 0, true);
            notifyManager.notify(notificationId, notification.build());
        }

        private void endNotification(boolean success) {
            if (notifyManager == null || notification == null) {
                return;
            }
            notification.setOngoing(false).setAutoCancel(true).setProgress(0, 0, false)
                    .setContentTitle(success ? "Posting successfully" : "Posting failed");
            notifyManager.notify(notificationId, notification.build());
            // A success notice is removed right after it is posted; a failure notice stays until
            // the user dismisses it.
            if (success) {
                notifyManager.cancel(notificationId);
            }
        }
    }
}
