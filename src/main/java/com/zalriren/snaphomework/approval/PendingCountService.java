/*
 * Fetches two approval backlogs for the stored user in the background and posts a notification for
 * each one that is non-empty. Each start intent runs onHandleIntent, which loads the shared
 * UserInfo into the userInfo field and then sends two form POSTs to the APP4 server: one for
 * pending teacher approvals and one for pending SnapPay requests. Each success callback passes the
 * raw reply to a static helper that parses it, writes the count back into UserInfo and calls
 * generateNotification with a fixed id. The failure, exception and server-error callbacks are
 * empty, so those outcomes post nothing and leave the stored counts as they were.
 */
package com.zalriren.snaphomework.approval;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SplashScreen;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.networkoperations.ServerErrorInterface;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PendingCountService extends IntentService {

    /**
     * An IntentService must always have a constructor that calls the super constructor. The
     * string supplied to the super constructor is used to give a name to the IntentService's
     * background thread.
     */
    public PendingCountService() {
        super(PendingCountService.class.getName());
    }

    /**
     * Set in onHandleIntent before either request is sent, because the parse methods and
     * generateNotification read it when the replies arrive.
     */
    UserInfo userInfo;


    /**
     * Asks for the number of teachers awaiting approval. The body holds the common parameters plus
     * the user and school ids as strings, so an id of 0 is sent as "0". A successful reply goes
     * through handleCountResponse, and any exception it throws is printed, not rethrown.
     */
    private void createLogNew(final UserInfo userInfo) {
        FormBody.Builder requestBody = new FormBody.Builder();
        NetworkRequest.addCommonParams(PendingCountService.this, requestBody,
                userInfo);
        requestBody.add("data[user_id]", userInfo.getUserID() + "");
        requestBody.add("data[school_id]", userInfo.getSchoolID() + "");

        SnapLog.print(requestBody.toString());
        FormBody body = requestBody.build();
        NetworkRequest request = new NetworkRequest(PendingCountService.this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                try {
                    SnapLog.print(result);
                    handleCountResponse(PendingCountService.this, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void finishDialog() {

            }
        }, true, new NetworkRequest.ExceptionListener() {
            @Override
            public void onException(Exception e) {

            }
        }, new ServerErrorInterface() {
            @Override
            public void onServerFailure(int statusCode, String message) {

            }
        });
        // The count comes back through onSucess above, not as a return value of this call.
        request.sendRequest(ServerConfig.Companion.getCORDINATOR_TEACHER_APPROVAL_PENDING_COUNT(), body,false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Builds the same request as createLogNew but sends it to the SnapPay count endpoint, and
     * routes replies to handleSnapPayCountResponse so that the SnapPay count and notification id 1
     * are used.
     */
    private void createSnapPayCountNew(final UserInfo userInfo) {
        FormBody.Builder requestBody = new FormBody.Builder();
        NetworkRequest.addCommonParams(PendingCountService.this, requestBody,
                userInfo);
        requestBody.add("data[user_id]", userInfo.getUserID() + "");
        requestBody.add("data[school_id]", userInfo.getSchoolID() + "");

        SnapLog.print(requestBody.toString());
        FormBody body = requestBody.build();
        NetworkRequest request = new NetworkRequest(PendingCountService.this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                try {
                    SnapLog.print(result);
                    handleSnapPayCountResponse(PendingCountService.this, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void finishDialog() {

            }
        }, true, new NetworkRequest.ExceptionListener() {
            @Override
            public void onException(Exception e) {

            }
        }, new ServerErrorInterface() {
            @Override
            public void onServerFailure(int statusCode, String message) {

            }
        });
        request.sendRequest(ServerConfig.Companion.getCORDINATOR_SNAPPAY_COUNT(), body,false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * nid picks the text (1 for SnapPay, any other value for teachers) and is also the
     * notification id, so a later call with the same nid replaces the shown notification instead
     * of adding a second one.
     */
    private void generateNotification(int nid, int count) {
        Intent resultIntent;

        // A non-zero user id is treated as signed in, and the tap opens TeacherApprovalActivity
        // with HomeScreen behind it. Otherwise the tap opens SplashScreen.
        if (userInfo.getUserID() != 0)
            resultIntent = new Intent(this, TeacherApprovalActivity.class);
        else
            resultIntent = new Intent(this, SplashScreen.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack for the Intent (but not the Intent itself)
        if (userInfo.getUserID() != 0)
            stackBuilder.addParentStack(HomeScreen.class);
        else
            stackBuilder.addParentStack(SplashScreen.class);
// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Both notification kinds use request code 0, so they share one PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes it on each call.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
        if (nid == 1) {
            mBuilder.setContentTitle("You have SnapPay requests waiting to be approved.")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("You have SnapPay requests waiting to be approved. Tap to approve/reject."))
                    .setContentText("You have SnapPay requests waiting to be approved. Tap to approve/reject.")
                    .setTicker("SnapHomeWork")
                    .setColor(Color.parseColor("#5c5cff"))
                    .setSmallIcon(R.drawable.notif_icn)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent);;
        } else {
            mBuilder.setContentTitle("You have teachers waiting to be approved. Tap to approve/reject")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("You have teachers waiting to be approved. Tap to approve/reject"))
                    .setContentText("You have teachers waiting to be approved. Tap to approve/reject")
                    .setTicker("SnapHomeWork")
                    .setColor(Color.parseColor("#5c5cff"))
                    .setSmallIcon(R.drawable.notif_icn)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent);
        }
        // The custom sound is added only when the user setting allows it. The URI points at a raw
        // resource inside this app's own package.
        if (userInfo.hasNotificationSound()) {
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.snapnotification);
            SnapLog.print(notification.toString());
            mBuilder.setSound(notification);
        }
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
// notificationID allows you to update the notification later on.
        Notification mNotification = mBuilder.build();
        mNotificationManager.notify(nid, mNotification);
    }

    /**
     * A reply with error_code 200 counts as success, and result.pending_count holds the backlog.
     * The count is stored even when it is 0, but only a positive count posts notification 2. For
     * example, 3 stores 3 and notifies, while 0 stores 0 and shows nothing. Malformed JSON or a
     * missing key throws JSONException before the store, and that exception is only printed.
     */
    private void parseCountRseponse(String result) {
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            if (jsonObject1.getInt("error_code") == 200) {
                //Success
                JSONObject jsonObject = jsonObject1.getJSONObject("result");
                userInfo.setPendingTeacherCount(jsonObject.getInt("pending_count"));
                if (jsonObject.getInt("pending_count") > 0) {
                    SnapLog.print("onReceive===============1222");
                    generateNotification(2, jsonObject.getInt("pending_count"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as parseCountRseponse for the SnapPay backlog: the count goes to the SnapPay
     * pending field, and a positive count posts notification 1.
     */
    private void parseSnapPayCountRseponse(String result) {
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            if (jsonObject1.getInt("error_code") == 200) {
                //Success
                JSONObject jsonObject = jsonObject1.getJSONObject("result");
                userInfo.setSnapPayApprovalPendingCount(jsonObject.getInt("pending_count"));
                if (jsonObject.getInt("pending_count") > 0) {
                    SnapLog.print("onReceive===============1222");
                    generateNotification(1, jsonObject.getInt("pending_count"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored. userInfo must be assigned before the two requests because
        // their reply handlers read the field.
        if (intent != null) {
            userInfo = UserInfo.getInstance(PendingCountService.this);
            createLogNew(userInfo);
            createSnapPayCountNew(userInfo);
        }
    }

    /**
     * Static bridge that lets the anonymous callbacks reach the private parser on the given
     * service instance.
     */
    static void handleCountResponse(PendingCountService pendingCountService, String result) {
        pendingCountService.parseCountRseponse(result);
    }

    static void handleSnapPayCountResponse(PendingCountService pendingCountService, String result) {
        pendingCountService.parseSnapPayCountRseponse(result);
    }
}
