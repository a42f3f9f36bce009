/*
 * Runs as a background job that asks the server whether there is something to remind the user
 * about, then shows it. onHandleWork skips roles 9 and 2 and otherwise calls getNotificationCount.
 * That method posts the user's grades and a one-day time window. Its success callback calls
 * fireNotification only when the reply has error_code 200 and a true logcount. fireNotification
 * records the firing time in UserInfo, which SnapWakeBroadcastReceiver reads to space out later
 * runs.
 */
package com.zalriren.snaphomework.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireLocalNotification extends JobIntentService {

    private UserInfo userInfo;

    /**
     * Enqueues with job ID 5407; every caller must use this same ID for this service class.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FireLocalNotification.class, 5407, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Kept in a field because the network callback and fireNotification read it after this
        // method returns.
        userInfo = UserInfo.getInstance(this);
        if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            return;
        }
        getNotificationCount();
    }

    private void fireNotification(String title, String subTitle) {
        // Stamped before showing anything, so the receiver's eight-hour gap counts from the last
        // notification actually fired, not from the last server check.
        userInfo.updateFiredNotificationTime();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("sub_title", subTitle);
        bundle.putString("type", "1");
        // In the foreground the message opens as a screen in the app and no system notification is
        // posted; otherwise a status-bar notification is built.
        if (SnapApplication.isAppForeground(this)) {
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);

            FirebaseAnalytics.getInstance(this).logEvent("ReceivedNotificationInForeground", UserAnalyticData.getInstance(this).getEventParams());
        } else {
            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = mNotificationManager.getNotificationChannel("SnapHomework01");
                // The channel is created only once, so the title and subtitle of the first
                // notification become the channel's name and description for good.
                if (mChannel == null) {
                    mChannel = new NotificationChannel("SnapHomework01", title, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription(subTitle);
                    mChannel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "SnapHomework01");

            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            mBuilder.setContentTitle(title)
                    .setSmallIcon(R.drawable.notif_icn)
                    .setAutoCancel(true);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.setBigContentTitle(title);
            mBuilder.setContentText(subTitle);
            bigStyle.bigText(subTitle);
            mBuilder.setStyle(bigStyle);
            // Sound comes from a separately played bundled bell tone, not from the notification
            // itself, and a failure there is only logged so the notification still posts.
            if (userInfo.hasNotificationSound()) {
                try {
                    Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bell_tone);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Intent resultIntent = new Intent(this, HomeScreen.class);
            resultIntent.putExtras(bundle);

            // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification replace the
            // extras of the earlier pending intent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentTitle(title);
            bigStyle.setBigContentTitle(title);
            mBuilder.setContentText(subTitle);
            mBuilder.setContentIntent(resultPendingIntent);

            bigStyle.bigText(subTitle);
            mBuilder.setStyle(bigStyle);
            // A fixed ID of 1000 replaces any earlier notification from here instead of stacking
            // them.
            mNotificationManager.notify(1000, mBuilder.build());
        }
    }

    private void getNotificationCount() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        // The window starts 24 hours minus one minute before now (86400000 − 60000 ms) and ends
        // now. For example, at 10:00:00 the start is 10:01:00 the previous day.
        String startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Math.abs(System.currentTimeMillis() - 86400000 + 60000));
        builder.add("data[start_date]", "" + startDate);
        String endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis());
        builder.add("data[end_date]", "" + endDate);
        // Role 3 sends grades from the stored JSON under its own school ID and user name, with an
        // index starting at 0. For example, two grades give keys ending in [grade_id][0] and
        // [grade_id][1].
        if (userInfo.getRoleID() == 3) {
            try {
                // A JSONException stops adding grades, but any already added stay, and the request
                // is still sent.
                JSONArray json = new JSONArray(userInfo.getJSON());
                int count = 0;
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    String grade_id = obj.getInt("grade_id") + "";
                    String schoolIdKey = "data[user][" + userInfo.getSchoolID() + "][" + userInfo.getUserName() + "][grade_id][" + count + "]";
                    builder.add(schoolIdKey, grade_id);
                    count++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
            try {
                JSONArray json = new JSONArray(userInfo.getJSON());
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    // Roles 5 and 4 store one entry per child. Each grade carries its own
                    // school_id, so one child's grades can sit under different schools.
                    JSONArray gradeArray = obj.getJSONArray("Grade");
                    String firstName = obj.getString("parent_student_name");
                    // Entries with an empty name are skipped entirely. The index restarts at 0 for
                    // each named child.
                    if (!TextUtils.isEmpty(firstName)) {
                        int count = 0;
                        for (int j = 0; j < gradeArray.length(); j++) {
                            JSONObject item = gradeArray.getJSONObject(j);
                            String schoolID = item.getString("school_id");
                            String grade_id = item.getInt("grade_id") + "";
                            String schoolIdKey = "data[user][" + schoolID + "][" + firstName + "][grade_id][" + count + "]";
                            builder.add(schoolIdKey, grade_id);
                            count++;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Common parameters are added after the role-specific fields and before the form is built.
        NetworkRequest.addCommonParams(this, builder, userInfo);
        NetworkRequest networkRequest = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void finishDialog() {

            }

            @Override
            public void onSucess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply that fails to parse or lacks a field is only logged. Nothing is
                    // fired, and the fired time stays unchanged.
                    if (jsonObject.getInt("error_code") == 200) {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        boolean notificationCount = resultJson.getBoolean("logcount");
                        if (notificationCount) {
                            fireNotification(resultJson.getString("title"), resultJson.getString("sub_title"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        }, true, null, null);
        FormBody body = builder.build();
        networkRequest.sendRequest(ServerConfig.Companion.getCheck_notification_count(), body, false, NetworkRequest.ServerUrl.APP4);
    }
}
