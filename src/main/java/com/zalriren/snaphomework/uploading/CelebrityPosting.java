/*
 * Uploads local media files for a posting to an S3 bucket through TransferUtility, then sends a
 * form request to the app server, for three kinds of intent: celebrity videos with answers, feed
 * video posts and comments. onHandleIntent chooses a handle method. That method counts the pending
 * files with markPendingUploads and builds a main-looper Handler, then calls startUpload for each
 * pending file. Transfer callbacks post success (what 1) or failure (what -1) messages to that
 * handler, which records each result by transfer id in statusById. Once every pending file has
 * reported, the handler calls the matching post method or finishFailedPosting. Progress and
 * results go out as local broadcasts under one action, alongside a status notification.
 */
package com.zalriren.snaphomework.uploading;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.AppConstants;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.celeberity.model.UploadVideoModel;
import com.zalriren.snaphomework.celeberity.model.VideosCeleberity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.CountingRequestBody;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.AmazonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As an IntentService it handles each intent on a background worker thread, one at a time. The
 * upload results are still collected on the main thread by the Handler each intent creates.
 */
public class CelebrityPosting extends IntentService {
    NotificationManager notificationManager;
    /**
     * Maps S3 transfer id to the result reported for it (1 done, -1 failed). Its size is compared
     * with the pending count to tell when every upload has reported. A new map is made for each
     * intent.
     */
    private SparseArray<Integer> statusById;
    /**
     * Maps S3 transfer id to that transfer's percent complete (0–100). It feeds
     * computeOverallPercentage and is replaced at the start of each intent.
     */
    private SparseArray<Integer> progressById;
    public CelebrityPosting() {
        super(CelebrityPosting.class.getName());
    }

    /**
     * Set at the start of each non-null intent, before any handle method reads the user id or name
     * from it.
     */
    UserInfo session;
    private boolean hasFailure;
    SnapDatabaseHelper database;
    /**
     * Replaced by every handle method that has pending files. startUpload copies it into a local,
     * so each transfer keeps the handler of the intent that started it.
     */
    Handler handler;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fetched before the null check because the notification helpers and onTaskRemoved all use
        // this field.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (intent != null) {
            session = UserInfo.getInstance(CelebrityPosting.this);
            database = SnapDatabaseHelper.getInstance(CelebrityPosting.this);

            // "celebrity" is tested first, so an intent with both a "celebrity" and a "comment"
            // extra takes the celebrity path. Any intent with neither is treated as a feed video
            // upload.
            if (intent.hasExtra("celebrity")) {
                handleCelebrityUpload(intent);
            } else if (intent.hasExtra("comment")) {
                handleCommentUpload(intent);
            } else {
                handleVideoUpload(intent);

            }
        }
    }
    private void handleCelebrityUpload(Intent intent) {

        ArrayList<String> emptyAnswers = new ArrayList<>();
        statusById = new SparseArray<Integer>();
        progressById = new SparseArray<Integer>();
        final ArrayList<UploadVideoModel> videos = intent.getParcelableArrayListExtra("filepath");
        final int tableid = intent.getExtras().getInt("tableid");
        // Without an "answer" extra the empty list is used, so the answer loop in
        // postVideoWithAnswers adds no answer fields.
        final ArrayList<String> answers = intent.hasExtra("answer") ? intent.getStringArrayListExtra("answer") : emptyAnswers;
        int celebrityId = intent.getExtras().getInt("celebrity");
        final int randomID = randomNotificationId();
        // The ongoing notification is shown before any upload starts. The same builder and id are
        // later reused for the final success or failure state.
        final NotificationCompat.Builder builder = createNotification("College Celebrity", randomID);
        // This also resets status 0 to -1 on each pending local file, which is what the start loop
        // below filters on.
        final int size = markPendingUploads(videos);

        // With nothing to upload, the form is posted at once and no handler is created.
        if (size < 1) {
            postVideoWithAnswers(answers, tableid, celebrityId, videos, builder, randomID);
        } else {
            // Captures this intent's map so the handler keeps counting against it even if a later
            // intent replaces the field.
            final SparseArray<Integer> statusById = this.statusById;
            // Collects the upload results on the main thread and posts once every pending file has finished
            handler = new Handler(Looper.getMainLooper()) {
                // Separate from the service's own hasFailure field: each intent's handler tracks
                // only its own transfers.
                private boolean hasFailure;

                @Override
                public void handleMessage(Message inputMessage) {
                    final UploadVideoModel upld = (UploadVideoModel) inputMessage.obj;

                    if (inputMessage.what == 1) {
                        // The local copy is deleted once its upload succeeds, so a later retry of
                        // this file can only reuse the existing transfer id.
                        File f = new File(upld.path);
                        if (f.exists()) f.delete();

                        statusById.put(upld.transferId, 1);

                        Logger.print(upld.url);

                        database.updateTransferStatus(upld.tableId, upld.transferId, 1);

                        // Posting waits until every pending transfer id has a recorded result. For
                        // example, with 3 pending files the third report, of either kind, makes
                        // size 3 and triggers the final step.
                        if (statusById.size() >= size) {
                            // A single earlier failure makes the whole posting fail even if the
                            // remaining files succeed.
                            if (hasFailure) {
                                finishFailedPosting(tableid, celebrityId, videos, builder, randomID);
                            } else {
                                postVideoWithAnswers(answers, tableid, celebrityId, videos, builder, randomID);
                            }
                        }

                    } else if (inputMessage.what == -1) {

                        hasFailure = true;

                        statusById.put(upld.transferId, -1);
                        database.updateTransferStatus(upld.tableId, upld.transferId, -1);
                        // Example with 2 pending: if the first fails (size 1) nothing happens yet.
                        // If the second then fails, size 2 equals 2 and the posting fails here. If
                        // it succeeds instead, the success branch sees hasFailure and fails it.
                        if (statusById.size() == size) {
                            finishFailedPosting(tableid, celebrityId, videos, builder, randomID);
                        }
                    }
                }
            };
            // Only files that markPendingUploads flagged (local, status -1) are started. Files
            // already uploaded are left out of both the count and the start loop.
            for (UploadVideoModel video : videos) {
                if (video.source.equals("local") && video.status == -1) {
                    startUpload(celebrityId, tableid, video, size);
                }
            }
        }
    }
    /**
     * Posts the user id and answers to the upload endpoint. On an error_code of 200 it stores the
     * returned video in the session, clears the local upload record and reports success. Any other
     * code, parse error or network failure marks the record failed.
     */
    private void postVideoWithAnswers(final ArrayList<String> answers, final int tableid, final int celebrityId, final ArrayList<UploadVideoModel> videos, final NotificationCompat.Builder builder, final int rndmID) {

        FormBody.Builder params = new FormBody.Builder();
        params.add("data[user_id]", session.getUserID() + "");
        // Answers become numbered fields in list order, e.g. two answers give data[answer0] and
        // data[answer1].
        for (int i = 0; i < answers.size(); i++) {
            params.add("data[answer" + i + "]", answers.get(i));
        }


        // Common request fields are added after the specific ones, just before the body is built.
        ApiRequest.addCommonParams(CelebrityPosting.this, params, session);
        FormBody formBody = params.build();


        new NetworkRequest(CelebrityPosting.this, new NetWorkCall() {
            @Override
            public void finishDialog() {

            }

            @Override
            public void onSucess(String scMessage) {

                try {
                    JSONObject parentObj = new JSONObject(scMessage);
                    // Only an error_code of exactly 200 counts as success. Any other value goes to
                    // the failure branch below.
                    int error_code = parentObj.getInt("error_code");
                    if (error_code == 200) {


                        MyFeedModel parent = new MyFeedModel();
                        session.setVideoCount(1);
                        JSONObject result = parentObj.getJSONObject("result");
                        JSONObject fd = result.getJSONObject("video");


                        int feedId = fd.getInt("feed_id");
                        parent.commentCount = feedId;
                        parent.userId = String.valueOf(session.getUserID());
                        parent.feedId = session.getUserID();


                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        Date date = new Date();
                        String strDate = sdf.format(date);
                        parent.timeAgo = "0 sec ago";
                        parent.thumbnailUrl = strDate;
                        parent.description = getString(R.string.profile_video);
                        parent.title = getString(R.string.profile_video);
                        parent.isUploaded = false;
                        parent.userName = session.getUserName();

                        // The session's profile video URL and thumb are overwritten on each pass,
                        // so after the loop they hold the last entry of video_urls.
                        JSONArray jsonArrayImg = fd.getJSONArray("video_urls");
                        for (int j = 0; j < jsonArrayImg.length(); j++) {

                            JSONObject jsonObject = jsonArrayImg.getJSONObject(j);
                            VideosCeleberity vids = new VideosCeleberity();

                            vids.videoUrl = jsonObject.getString("video");
                            vids.thumbUrl = jsonObject.getString("thumb");

                            session.setProfileVideoUrl(jsonObject.getString("video"));
                            session.setProfileVideoThumb(jsonObject.getString("thumb"));

                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            Date date1 = new Date();
                            String strDate1 = sdf1.format(date1);
                            vids.createdAt = strDate1;

                            // Inserting at index 0 stores the entries in the reverse of their
                            // order in the response.
                            parent.videos.add(0,vids);
                        }

                        parent.thumbnailUrl = fd.getString("created");



                        // The record is first marked uploaded and then removed, so a successful
                        // posting leaves no local row behind.
                        database.markUploaded(tableid);
                        database.removeUploadRecord(tableid);

                        // The success broadcast carries the server's message and uses celebrityId
                        // as its Type. The failure broadcasts in this method use
                        // TYPE_CELEBRITY_VIDEO instead.
                        broadcastResult(true, celebrityId, tableid,parentObj.getString("message"));
                        showSuccessNotification(builder, rndmID);
                    } else {
                        database.markFailed(String.valueOf(tableid), "-1");
                        broadcastResult(false, AppConstants.TYPE_CELEBRITY_VIDEO, tableid, "");
                        showFailedNotification(builder, rndmID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    database.markFailed(String.valueOf(tableid), "-1");
                    broadcastResult(false, AppConstants.TYPE_CELEBRITY_VIDEO, tableid, "");
                    showFailedNotification(builder, rndmID);
                }
            }

            @Override
            public void onFailure() {
                database.markFailed(String.valueOf(tableid), "-1");
                broadcastResult(false, AppConstants.TYPE_CELEBRITY_VIDEO, tableid, "");
                showFailedNotification(builder, rndmID);
            }
        }, true, new NetworkRequest.ExceptionListener() {
            @Override
            public void onException(Exception e) {

            }
        }, null
        ).sendRequest("v3/user/upload_video", formBody, NetworkRequest.ServerUrl.APP4, new CountingRequestBody.RequestProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, final long total) {
                // Converts bytes sent into a whole percent, e.g. 512 of 2048 gives 25. A total of
                // 0 gives a float NaN or Infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                broadcastProgress(AppConstants.TYPE_CELEBRITY_VIDEO, tableid, (int) (progress * 100.0F / total));
            }
        });
    }

    /**
     * Sends the feed id and description to the upload endpoint for a feed video. The videos list
     * and notification builder are passed through but not sent.
     */
    private void postVideoToFeed(int feedId, String description, final int tableid, final int celebrityId, final ArrayList<UploadVideoModel> videos, final NotificationCompat.Builder builder, final int rndmID) {

        FormBody.Builder params = new FormBody.Builder();
        params.add("data[user_id]", session.getUserID() + "");
        params.add("data[feed_id]", feedId + "");
        params.add("data[description]", description);

        ApiRequest.addCommonParams(CelebrityPosting.this, params, session);
        FormBody formBody = params.build();


        new NetworkRequest(CelebrityPosting.this, new NetWorkCall() {
            @Override
            public void finishDialog() {

            }

            @Override
            public void onSucess(String scMessage) {

                try {
                    // Only a reply that is not JSON or has no error_code is treated as failure.
                    // Every parsed error_code, 200 or not, leaves the record and the notification
                    // as they are.
                    new JSONObject(scMessage).getInt("error_code");
                } catch (Exception e) {
                    e.printStackTrace();
                    database.markFailed(String.valueOf(tableid), "-1");
                    broadcastResult(false, AppConstants.TYPE_CELEBRITY_POST, tableid, "");
                }
            }

            @Override
            public void onFailure() {
                database.markFailed(String.valueOf(tableid), "-1");
                broadcastResult(false, AppConstants.TYPE_CELEBRITY_POST, tableid, "");

            }
        }, true, new NetworkRequest.ExceptionListener() {
            @Override
            public void onException(Exception e) {

            }
        }, null
        ).sendRequest("v3/user/upload_video", formBody, NetworkRequest.ServerUrl.APP4, new CountingRequestBody.RequestProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, final long total) {
                broadcastProgress(AppConstants.TYPE_CELEBRITY_POST, tableid, (int) (progress * 100.0F / total));
            }
        });
    }
    /**
     * Works the same way as handleCelebrityUpload, but reads a feed id and description instead of
     * answers and finishes through postVideoToFeed. Because the "celebrity" extra routes
     * elsewhere, the celebrityId read here is whatever getInt gives when that key is absent.
     */
    private void handleVideoUpload(Intent intent) {

        statusById = new SparseArray<Integer>();
        progressById = new SparseArray<Integer>();
        final ArrayList<UploadVideoModel> videos = intent.getParcelableArrayListExtra("filepath");
        final int tableid = intent.getExtras().getInt("tableid");
        final int feedId = intent.getExtras().getInt("feed_id");
        final String description = intent.getStringExtra("description");
        final int celebrityId = intent.getExtras().getInt("celebrity");
        final int randomID = randomNotificationId();
        final NotificationCompat.Builder builder = createNotification("College Celebrity", randomID);
        final int size = markPendingUploads(videos);

        if (size < 1) {
            postVideoToFeed(feedId, description, tableid, celebrityId, videos, builder, randomID);
        } else {
            // Captured for the same reason as in the celebrity path: the handler must count this
            // intent's results only.
            final SparseArray<Integer> statusById = this.statusById;
            handler = new Handler(Looper.getMainLooper()) {
                private boolean hasFailure;

                @Override
                public void handleMessage(Message inputMessage) {
                    UploadVideoModel upld = (UploadVideoModel) inputMessage.obj;

                    if (inputMessage.what == 1) {

                        File f = new File(upld.path);
                        if (f.exists()) f.delete();

                        statusById.put(upld.transferId, 1);

                        Logger.print(upld.url);

                        database.updateTransferStatus(upld.tableId, upld.transferId, 1);

                        // Same completion rule as the celebrity path: post only when all pending
                        // files have reported and none failed.
                        if (statusById.size() >= size) {
                            if (hasFailure) {
                                finishFailedPosting(tableid, celebrityId, videos, builder, randomID);
                            } else {
                                postVideoToFeed(feedId, description, tableid, celebrityId, videos, builder, randomID);
                            }
                        }

                    } else if (inputMessage.what == -1) {

                        hasFailure = true;

                        statusById.put(upld.transferId, -1);
                        database.updateTransferStatus(upld.tableId, upld.transferId, -1);
                        // The last result to arrive being a failure ends the posting here. An
                        // earlier failure is caught by the success branch above.
                        if (statusById.size() == size) {
                            finishFailedPosting(tableid, celebrityId, videos, builder, randomID);
                        }
                    }
                }
            };
            for (UploadVideoModel video : videos) {
                if (video.source.equals("local") && video.status == -1) {
                    startUpload(celebrityId, tableid, video, size);
                }
            }
        }
    }

    /**
     * Works the same way as handleVideoUpload, but the finishing request goes to the comment
     * endpoint through postComment.
     */
    private void handleCommentUpload(Intent intent) {

        statusById = new SparseArray<Integer>();
        progressById = new SparseArray<Integer>();
        final ArrayList<UploadVideoModel> videos = intent.getParcelableArrayListExtra("filepath");
        final int tableid = intent.getExtras().getInt("tableid");
        final int feedId = intent.getExtras().getInt("feed_id");
        final String description = intent.getStringExtra("description");
        final int celebrityId = intent.getExtras().getInt("celebrity");
        final int randomID = randomNotificationId();
        final NotificationCompat.Builder builder = createNotification("College Celebrity", randomID);
        // Not declared final, but the handler can still read it because it is never reassigned.
        int size = markPendingUploads(videos);

        if (size < 1) {
            postComment(feedId, description, tableid, celebrityId, videos, builder, randomID);
        } else {
            final SparseArray<Integer> statusById = this.statusById;
            handler = new Handler(Looper.getMainLooper()) {
                private boolean hasFailure;

                @Override
                public void handleMessage(Message inputMessage) {
                    UploadVideoModel upld = (UploadVideoModel) inputMessage.obj;

                    if (inputMessage.what == 1) {
                        File f = new File(upld.path);
                        if (f.exists()) f.delete();

                        statusById.put(upld.transferId, 1);

                        Logger.print(upld.url);

                        database.updateTransferStatus(upld.tableId, upld.transferId, 1);

                        if (statusById.size() >= size) {
                            if (hasFailure) {
                                finishFailedPosting(tableid, celebrityId, videos, builder, randomID);
                            } else {
                                postComment(feedId, description, tableid, celebrityId, videos, builder, randomID);
                            }
                        }

                    } else if (inputMessage.what == -1) {

                        hasFailure = true;

                        statusById.put(upld.transferId, -1);
                        database.updateTransferStatus(upld.tableId, upld.transferId, -1);
                        if (statusById.size() == size) {
                            finishFailedPosting(tableid, celebrityId, videos, builder, randomID);
                        }
                    }
                }
            };
            for (UploadVideoModel video : videos) {
                if (video.source.equals("local") && video.status == -1) {
                    startUpload(celebrityId, tableid, video, size);
                }
            }
        }

    }

    /**
     * Builds the same user id, feed id and description form as postVideoToFeed but sends it to the
     * comment endpoint. Success and failure are handled in the same way.
     */
    private void postComment(int feedId, String description, final int tableid, final int celebrityId, final ArrayList<UploadVideoModel> videos, final NotificationCompat.Builder builder, final int rndmID) {

        FormBody.Builder params = new FormBody.Builder();
        params.add("data[user_id]", session.getUserID() + "");
        params.add("data[feed_id]", feedId + "");
        params.add("data[description]", description);

        ApiRequest.addCommonParams(CelebrityPosting.this, params, session);
        FormBody formBody = params.build();


        new NetworkRequest(CelebrityPosting.this, new NetWorkCall() {
            @Override
            public void finishDialog() {

            }

            @Override
            public void onSucess(String scMessage) {

                try {
                    // As in postVideoToFeed, only an unparsable reply or a missing error_code
                    // leads to markFailed and a failure broadcast.
                    new JSONObject(scMessage).getInt("error_code");
                } catch (Exception e) {
                    e.printStackTrace();
                    database.markFailed(String.valueOf(tableid), "-1");
                    broadcastResult(false, AppConstants.TYPE_CELEBRITY_POST, tableid, "");
                }
            }

            @Override
            public void onFailure() {
                database.markFailed(String.valueOf(tableid), "-1");
                broadcastResult(false, AppConstants.TYPE_CELEBRITY_POST, tableid, "");

            }
        }, true, new NetworkRequest.ExceptionListener() {
            @Override
            public void onException(Exception e) {

            }
        }, null
        ).sendRequest("v3/activity/post_comments", formBody, NetworkRequest.ServerUrl.APP4, new CountingRequestBody.RequestProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, final long total) {
                broadcastProgress(AppConstants.TYPE_CELEBRITY_POST, tableid, (int) (progress * 100.0F / total));
            }
        });
    }

    // Marks local files that still need uploading as pending and returns how many there are
    private int markPendingUploads(ArrayList<UploadVideoModel> uploads) {
        // Example: for [local status 0, local status 1, remote status -1] only the first counts.
        // It is set to -1 and the method returns 1.
        int pending = 0;
        for (int i = 0; i < uploads.size(); i++) {
            UploadVideoModel upload = uploads.get(i);
            if (upload.source.equals("local") && (upload.status == -1 || upload.status == 0)) {
                upload.status = -1;
                pending++;
            }
        }
        return pending;
    }

    /**
     * Common failure ending: marks the record failed, broadcasts result -1 with celebrityId as the
     * Type, and switches the notification to its failed state.
     */
    private void finishFailedPosting(final int tableid, int celebrityId, final ArrayList<UploadVideoModel> videos, final NotificationCompat.Builder builder, final int rndmID) {
        database.markFailed(String.valueOf(tableid), "-1");
        broadcastResult(false, celebrityId, tableid, "");
        showFailedNotification(builder, rndmID);
    }

    /**
     * Starts or resumes one S3 transfer and routes its outcome to the handler as a message with
     * what 1 or -1. Overall progress is broadcast as the transfer runs. It must be called after
     * the intent's handler is created, because the handler is captured here.
     */
    private void startUpload(final int celebrityId, final int tableId, final UploadVideoModel upload, final int size) {

        // Copied to a local so callbacks arriving later still reach this intent's handler, even if
        // a newer intent replaces the field.
        final Handler handler = this.handler;
        final TransferUtility transferUtility = AmazonUtils.getTransferUtility(CelebrityPosting.this);

        final TransferObserver observer;

        // A transferId below 1 means no transfer exists yet, so a new upload is created. Otherwise
        // the existing transfer is looked up and reused.
        if (upload.transferId < 1) {
            File f = new File(upload.path);
            String key = "";
            String fileName = "";

            // Images keep their file name under Images. Every other type gets a unique name built
            // from the user id (twice), the current milliseconds and the original name.
            if (upload.fileType == 1) {
                key = "/Celebrity/Images/";
                fileName = f.getName();
            } else {
                // For example, user 42 uploading clip.mp4 as type 3 gets the key
                // "<MM-yyyy>/Celebrity/Videos/42_42_<millis>_clip.mp4".
                fileName = session.getUserID() + "_" + session.getUserID() + "_" + System.currentTimeMillis() + "_" + f.getName();
                if (upload.fileType == 3) {
                    key = "/Celebrity/Videos/";
                } else if (upload.fileType == 4) {
                    key = "/Celebrity/Audios/";
                } else {
                    key = "/Celebrity/Files/";
                }
            }
            // Every key starts with the month and year. Locale.ENGLISH makes the digits format the
            // same way on any device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
            String monthYear = dateFormat.format(System.currentTimeMillis());
            key = monthYear + key + fileName;
            observer = transferUtility.upload("example-media-bucket", key, f);
            String url = AmazonUtils.getS3Client(CelebrityPosting.this).getResourceUrl("example-media-bucket", key);

            // For images, the thumbnail URL points at the same key under a "thumbs/" prefix. This
            // only computes the URL and uploads nothing there.
            if (upload.fileType == 1) {
                key = "thumbs/" + key;
                String thumbUrl = AmazonUtils.getS3Client(CelebrityPosting.this).getResourceUrl("example-media-bucket", key);
                upload.thumbnailUrl = thumbUrl;
            }
            // Saving the transfer id lets the handler record its result and lets a repeated call
            // for this object reuse the transfer.
            upload.transferId = observer.getId();

            upload.url = url;

        } else {
            observer = transferUtility.getTransferById(upload.transferId);
        }

        // An already finished transfer reports success at once, because no listener event will
        // fire for it.
        if (observer.getState() == TransferState.COMPLETED) {
            Message m = new Message();
            m.what = 1;
            upload.status = 1;
            m.obj = upload;
            handler.sendMessage(m);
        } else {
            Logger.print(upload.transferId + "@@@@==" + observer.getId());
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int i, TransferState state) {
                    Logger.print(i + "TransferState, " + state);
                    // A paused transfer is resumed straight away, so pausing never counts as a
                    // result.
                    if (TransferState.PAUSED == state) {
                        transferUtility.resume(i);
                    } else if (TransferState.CANCELED == state) {
                        upload.status = -1;
                        Message m = new Message();
                        m.what = -1;
                        m.obj = upload;
                        handler.sendMessage(m);

                    } else if (TransferState.COMPLETED == state) {

                        upload.status = 1;
                        Message m = new Message();
                        m.what = 1;
                        m.obj = upload;
                        handler.sendMessage(m);
                    }
                }

                @Override
                public void onError(int i, Exception e) {
                    Logger.print("Error during upload: " + i);
                    upload.status = -1;
                    Message m = new Message();
                    m.what = -1;
                    m.obj = upload;
                    handler.sendMessage(m);

                }

                @Override
                public void onProgressChanged(int i, long bytesCurrent, long bytesTotal) {
                    Logger.print(String.format("onProgressChanged: %d, total: %d, current: %d", i, bytesTotal, bytesCurrent));
                    // Stores this transfer's own percent, e.g. 3 MB of 12 MB gives 25.
                    progressById.put(i, (int) (bytesCurrent * 100.0F / bytesTotal));
                    broadcastProgress(celebrityId, tableId, computeOverallPercentage(size));
                }
            });
            // The listener is attached before a failed or canceled transfer is resumed, so the
            // state changes caused by the resume are not missed.
            if (observer.getState() == TransferState.FAILED || observer.getState() == TransferState.CANCELED) {
                transferUtility.resume(upload.transferId);
            }
        }
    }

    /**
     * Averages the per-transfer percents over all pending files. Transfers that have not yet
     * reported progress count as 0.
     */
    private int computeOverallPercentage(int size) {
        if (progressById == null || progressById.size() == 0) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < progressById.size(); i++) {
            sum += progressById.get(progressById.keyAt(i));
        }
        // Divides by the pending count rather than the number of entries. For example, with size 3
        // and entries 100 and 50 the result is 150 / 3 = 50.
        int percentage = sum / size;
        Logger.print("percentage=" + percentage + ", size=" + size);
        return percentage;
    }

    /**
     * Sends the final outcome as a local broadcast: result 1 on success or -1 on failure, plus the
     * table id as local_activity_id and the given value as Type.
     */
    private void broadcastResult(boolean b, int celebrityId, int tableid, String msg) {
        Intent intent = new Intent("com.zalriren.snaphomework.result");
        int result = -1;
        if (b) {
            // The message extra is only attached on success, so a failure receiver finds no
            // "message" extra.
            intent.putExtra("message",msg);
            result = 1;
        }
        intent.putExtra("result", result);
        intent.putExtra("local_activity_id", tableid);
        intent.putExtra("Type", celebrityId);
        LocalBroadcastManager.getInstance(CelebrityPosting.this).sendBroadcast(intent);
    }

    /**
     * Uses the same action as broadcastResult. Receivers can tell the two apart by a "percentage"
     * extra being present instead of "result".
     */
    private void broadcastProgress(int celebrityId, int tableid, int percentage) {
        Intent intent = new Intent("com.zalriren.snaphomework.result");
        intent.putExtra("percentage", percentage);
        intent.putExtra("local_activity_id", tableid);
        intent.putExtra("Type", celebrityId);

        LocalBroadcastManager.getInstance(CelebrityPosting.this).sendBroadcast(intent);
    }

    /**
     * Switches the notification to a finished, dismissable state, but then cancels that id at
     * once. The final state is therefore only shown for a moment.
     */
    private void showSuccessNotification(NotificationCompat.Builder builder, int rndmID) {
        if (builder == null) return;
        builder.setOngoing(false);
        builder.setContentTitle("Posting successfully");
        builder.setProgress(100, 100, false);
        builder.setAutoCancel(true);
        notificationManager.notify(rndmID, builder.build());
        cancelNotification(rndmID);
    }

    /**
     * Same sequence as the success version with a failure title: update, notify and cancel right
     * away.
     */
    private void showFailedNotification(NotificationCompat.Builder builder, int rndmID) {
        if (builder == null) return;
        builder.setOngoing(false);
        builder.setContentTitle("Posting failed");
        builder.setProgress(100, 100, false);
        builder.setAutoCancel(true);
        notificationManager.notify(rndmID, builder.build());
        cancelNotification(rndmID);
    }

    /**
     * Posts an ongoing, high-priority notification on the "SnapHomework" channel with an
     * indeterminate progress bar. The builder is returned so the final state reuses it.
     */
    private NotificationCompat.Builder createNotification(String title, int rndmID) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "SnapHomework");
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentTitle(title + " posting....").setContentText("")
                .setSmallIcon(R.drawable.ic_upload);
        builder.setProgress(100, 0, true);
        notificationManager.notify(rndmID, builder.build());
        return builder;
    }

    /**
     * Ids fall in 0–999, so two postings can draw the same id and share one notification slot.
     */
    private int randomNotificationId() {
        Random generator = new Random();
        return generator.nextInt(1000);
    }

    private void cancelNotification(int rndmID) {
        notificationManager.cancel(rndmID);
    }


    /**
     * When the app's task is swiped away, every notification this app has posted is cleared,
     * including any still marked ongoing.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        notificationManager.cancelAll();

    }
}
