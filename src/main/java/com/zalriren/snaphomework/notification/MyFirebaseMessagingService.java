/*
 * Turns each incoming Firebase push into a dialog, a system notification, an in-app broadcast or a
 * stored preference change, chosen by the numeric "type" field, the user's role and the account
 * status. onMessageReceived is the single router: it parses the type, applies login, role and
 * frozen-account gates, and hands the payload to one handler. Most display handlers follow the
 * same split. When SnapApplication reports the app in the foreground, they launch
 * NotificationActivity with the payload as extras. Otherwise they post a NotificationCompat
 * notification on the default channel, with a PendingIntent to a target screen. Shared state lives
 * in UserInfo (account status, tags, student list, common messages, device token), the static
 * notification_count that collapses repeated notifications, BaseActivity.fireNotification, and a
 * Paper book of per-chat unread counts; onNewToken saves a refreshed token and resubscribes topics
 * for a signed-in user.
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
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.SplashScreen;
import com.zalriren.snaphomework.approval.TeacherApprovalActivity;
import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageCountModel;
import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageDao;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.constants.CommonMessage;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.createonlineclass.SchoolClassOnlineList;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.home.MyPaymentFragment;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.timetable.database.DatabaseClient;
import com.zalriren.snaphomework.transactionhistory.TransactionHistory;
import com.zalriren.snaphomework.utils.PaperUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import io.paperdb.Paper;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

/**
 * Firebase instantiates this service and calls onMessageReceived for each data message and
 * onNewToken when the registration token changes.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Process-wide count of consecutive notifications posted by alertDialog's default background
     * branch. Being static and not persisted, it starts at 0 in each new process. Within this
     * class only that branch increments or resets it.
     */
    public static int notification_count;

    /**
     * Routes one push message. Types 66, 27, 28 and 2 act without a signed-in user. Every other
     * type needs nonzero user and role IDs and then passes frozen-account, role and activity_id
     * checks before reaching a handler.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // Any parse failure below lands in the catch at the end, which drops the message after
        // printing the stack trace. Examples are a non-numeric "type", a missing "cc_id" or
        // "user_id", malformed JSON for addTag or sendLikeNotification, or a null notification
        // payload.
        try {
            UserInfo userInfo = UserInfo.getInstance(this);
            Map<String, String> data = message.getData();
            SnapLog.print(data.toString());
            // Chat payloads are recognised by marker text inside the "data" field, not by "type".
            // A payload containing the end marker is dropped entirely. Only message markers
            // without it reach zendeskNotification, and neither kind falls through to the type
            // dispatch.
            if (data.containsKey("data") && (data.get("data").contains("zd.chat.msg") || data.get("data").contains("zd.chat.end"))) {
                if (!data.get("data").contains("zd.chat.end")) {
                    zendeskNotification(this, userInfo, message);
                }
            } else {
                // Non-chat messages without a "type" key are ignored.
                if (data.containsKey("type")) {
                    int type = Integer.parseInt(data.get("type"));
                    // Type 66 only relays the caller number, as "mobile_no", to receivers of the
                    // verification action in this package.
                    if (type == 66) {
                        SnapLog.print(data.toString());
                        Intent resultIntent = new Intent("SW.NumberVerification");
                        resultIntent.putExtra("mobile_no", data.get("caller_id_number"));
                        resultIntent.setPackage(getApplicationContext().getPackageName());
                        getApplicationContext().sendBroadcast(resultIntent);
                    } else if (type == 27 || type == 28 || type == 2) {
                        generateGenericNotification(type, data, userInfo);
                    } else if (userInfo.getUserID() != 0 && userInfo.getRoleID() != 0 && message.getData().containsKey("type")) {
                        SnapLog.print(data.toString());
                        // While the status is 117, every type except 9 is discarded. Type 9 stores
                        // status 200 before showing, so the next message takes the normal path
                        // below.
                        if (userInfo.getAccountStatus() == 117) {//in case of account frozen
                            if (type == 9) {
                                userInfo.setAccountStatus(200);
                                BaseActivity.fireNotification = true;
                                alertDialog(this, userInfo, data, type);
                            }//only account unfreeze should be allowed
                        } else {
                            if (type == 1001) {
                                // Type 1001 is shown only when the payload's cc_id differs from
                                // the user's own ccId and the role is neither 2 nor 9. For
                                // example, a user with ccId 15 ignores a payload carrying cc_id
                                // 15.
                                if (userInfo.ccId() != Integer.parseInt(data.get("cc_id")) && userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9) {
                                    lorveVioNotification(this, userInfo, data);
                                }
                            } else {
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                                UserAnalyticData sessionDetail = UserAnalyticData.getInstance(this);

                                // Messages with an activity_id take this branch. Type 12 is the
                                // exception: it falls to the else branch, so clap updates reach
                                // sendLikeNotification even when they carry an activity_id.
                                if (data.containsKey("activity_id") && type != 12) {
                                    // Type 64 is broadcast live with the activity id as feed_id
                                    // when the GyanSetu flag is set. Otherwise it goes to
                                    // alertDialog, which in the background maps 64 to the
                                    // SchoolClassOnlineList notification with id 109. Type 65 is
                                    // always only broadcast.
                                    if (type == 64) {
                                        if (SnapApplication.isGyanSetuRunning) {
                                            Intent resultIntent = new Intent("gyansetu.result");
                                            resultIntent.putExtra("type", type);
                                            resultIntent.putExtra("feed_id", Integer.parseInt(data.get("activity_id")));
                                            resultIntent.setPackage(getApplicationContext().getPackageName());
                                            getApplicationContext().sendBroadcast(resultIntent);
                                        } else {
                                            alertDialog(this, userInfo, data, type);
                                        }
                                    } else if (type == 65) {
                                        Intent resultIntent = new Intent("gyansetu.result");
                                        resultIntent.putExtra("type", type);
                                        resultIntent.putExtra("feed_id", Integer.parseInt(data.get("activity_id")));
                                        resultIntent.setPackage(getApplicationContext().getPackageName());
                                        getApplicationContext().sendBroadcast(resultIntent);
                                    } else if (!(userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) && userInfo.getRoleID() != 16) {
                                        BaseActivity.fireNotification = true;
                                        if (type == 35) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else {
                                            // Title and sub-title prefer the data payload and fall
                                            // back to the notification payload. If the key is
                                            // missing and there is no notification payload,
                                            // getNotification() returns null and the resulting
                                            // exception drops the message.
                                            String subTitle = data.containsKey("sub_title") ? data.get("sub_title") : message.getNotification().getBody();
                                            String title = data.containsKey("title") ? data.get("title") : message.getNotification().getTitle();
                                            alertDialogFCMNotification(userInfo, title, subTitle, data);
                                        }
                                    }
                                } else {
                                    // Reached when there is no activity_id, or for type 12.
                                    if (type == 38) {
                                        // Type 38 is suppressed when the payload's user_id equals
                                        // the signed-in user's ID.
                                        if (Integer.parseInt(data.get("user_id")) != userInfo.getUserID())
                                            userToUserNotification(this, userInfo, data, type);
                                    } else if (type != 64 && type != 65) {
                                        if (type == 37) {
                                            mFirebaseAnalytics.logEvent("InviteSocialCamapginNotificationReceived", sessionDetail.getEventParams());
                                            inviteNotification(this, userInfo, data, type);
                                        } else if (type == 25) {
                                            mFirebaseAnalytics.logEvent("UserNotificationAddTagReceived", sessionDetail.getEventParams());
                                            // A malformed "activitydata" array throws here and
                                            // skips the analytics event at the end of this branch.
                                            addTag(userInfo, data);
                                        } else if (type == 33) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (type == 70 && userInfo.getRoleID() == 4) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (userInfo.getRoleID() == 3 && type == 34) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (type == 12) {
                                            mFirebaseAnalytics.logEvent("UserNotificationClapReceived", sessionDetail.getEventParams());
                                            sendLikeNotification(type, data);
                                        } else if (type == 10) {
                                            // Type 10 updates state before showing. It sends a
                                            // local "Type" broadcast, caches title and sub-title
                                            // in UserInfo, and rewrites the stored approval
                                            // message with id 6 through
                                            // setPreferencesJsonForRejection.
                                            Intent resultIntent = new Intent("com.zalriren.snaphomework.result");
                                            resultIntent.putExtra("Type", type);
                                            userInfo.setTitle(data.get("title"));
                                            userInfo.setSubTitle(data.get("sub_title"));
                                            setPreferencesJsonForRejection(userInfo, data.get("title"), data.get("sub_title"));
                                            resultIntent.setPackage(getApplicationContext().getPackageName());
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
                                            alertDialog(this, userInfo, data, type);
                                        } else if (type == 9) {
                                            userInfo.setAccountStatus(200);
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (type == 4 && (userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9)) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (userInfo.getRoleID() == 3 && type == 26) {
                                            alertDialog(this, userInfo, data, type);
                                        } else if (userInfo.getRoleID() == 4 && type == 29) {
                                            alertDialog(this, userInfo, data, type);
                                        } else if (userInfo.getRoleID() == 4 && type == 32) {
                                            alertDialog(this, userInfo, data, type);
                                        } else if (((userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) && type == 31)) {
                                            alertDialog(this, userInfo, data, type);
                                        } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (type == 14) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (type == 35 && userInfo.getRoleID() != 16) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        } else if (type == 61 || type == 62 || type == 63) {
                                            BaseActivity.fireNotification = true;
                                            alertDialog(this, userInfo, data, type);
                                        }
                                    }
                                    // Logged for every message in this else branch, including
                                    // those no handler matched.
                                    mFirebaseAnalytics.logEvent("UserNotificationReceived", sessionDetail.getEventParams());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void zendeskNotification(Context context, UserInfo userInfo, RemoteMessage message) {
    }

    /**
     * Shows a payload as NotificationActivity when the app is in the foreground, or otherwise as a
     * system notification. In the background the type picks the target and id: 31 →
     * TeacherApprovalActivity (105), 32 → TransactionHistory (106), 33 → HomeScreen clap challenge
     * (107), 70 with role 4 → HomeScreen payment (108), 36 → HomeScreen blocked student (108),
     * 61–64 → SchoolClassOnlineList (109), and anything else → HomeScreen with the whole payload
     * (1000). Posting an id already showing replaces that notification, so types 70 and 36 replace
     * each other.
     */
    private void alertDialog(final Context context, UserInfo userInfo, Map<String, String> data, int type) {
        Bundle bundle;
        // The fired-notification time is recorded before the foreground check, so both paths
        // update it.
        userInfo.updateFiredNotificationTime();
        bundle = new Bundle();
        // Every payload entry is copied as a string extra, including "type". NotificationActivity
        // and the default HomeScreen intent therefore receive the whole payload in string form.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if (SnapApplication.isAppForeground(this)) {
            Intent intent = new Intent(this, NotificationActivity.class);
            // NEW_TASK is required to start an activity from a service context. NO_HISTORY keeps
            // the popup out of the back stack, and SINGLE_TOP reuses an instance already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            UserAnalyticData sessionDetail = UserAnalyticData.getInstance(this);
            mFirebaseAnalytics.logEvent("ReceivedNotificationInForeground", sessionDetail.getEventParams());
        } else {
            // Title and text come straight from the payload here. Only the default branch further
            // down replaces them.
            String subTitle = data.get("sub_title");
            String title = data.get("title");
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.default_notification_channel_id));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentTitle(title);
            builder.setSmallIcon(R.drawable.notif_icn);
            builder.setAutoCancel(true);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(title);
            builder.setContentText(subTitle);
            bigText.bigText(subTitle);
            builder.setStyle(bigText);
            // Sound is played by hand through a Ringtone, independent of the channel, and only
            // when the user has sounds enabled. A failure is caught, so the notification is still
            // posted.
            try {
                if (userInfo.hasNotificationSound()) {
                    android.net.Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/2131951644");
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                    ringtone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PendingIntent pendingIntent;
            Intent intent;
            if (type == 31){
                intent = new Intent(context, TeacherApprovalActivity.class);
                // TaskStackBuilder adds the manifest parents of the target, so pressing Back from
                // the opened screen returns to its parent rather than leaving the app.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(TeacherApprovalActivity.class);
                stackBuilder.addNextIntent(intent);
                pendingIntent = stackBuilder.getPendingIntent(
                        0, (Build.VERSION.SDK_INT<Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.notify(105, builder.build());
            }else if (type == 70 && userInfo.getRoleID() == 4) {
                intent = new Intent(context, HomeScreen.class);
                intent.putExtra(MyPaymentFragment.class.getName(), true);
                intent.putExtra("is_notification", true);
                pendingIntent = PendingIntent.getActivity(this, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.notify(108, builder.build());
            }
            else if (type == 32) {
                intent = new Intent(context, TransactionHistory.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(TransactionHistory.class);
                stackBuilder.addNextIntent(intent);
                pendingIntent = stackBuilder.getPendingIntent(
                        0, (Build.VERSION.SDK_INT<Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.notify(106, builder.build());
            } else if (type == 33) {
                // The millisecond clock truncated to int makes the action string different on each
                // call. Because the action takes part in Intent comparison, this yields a new
                // PendingIntent instead of matching an earlier one that also uses request code 0.
                int reqCode = (int) System.currentTimeMillis();
                intent = new Intent(context, HomeScreen.class);
                intent.putExtra("clapChallenge", true);
                intent.setAction("myString" + reqCode);
                pendingIntent = PendingIntent.getActivity(this, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                intent.setData(Uri.parse("mystring" + reqCode));
                builder.setContentIntent(pendingIntent);
                NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.notify(107, builder.build());
            } else if (type == 36) {
                String message = data.get("message");
                String username = data.get("status");
                // The stored student list is updated before the notification is built, so the
                // block state is saved even if the notification is never opened. "status" carries
                // the block flag and "parent_student_id" the value matched against names.
                parseJsonArray(message, username, data.get("parent_student_id"), userInfo);
                int reqCode = (int) System.currentTimeMillis();
                intent = new Intent(context, HomeScreen.class);
                intent.putExtra("blockstudent", true);
                intent.setAction("blockstudent" + reqCode);
                pendingIntent = PendingIntent.getActivity(this, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                intent.setData(Uri.parse("blockstudent" + reqCode));
                builder.setContentIntent(pendingIntent);
                NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.notify(108, builder.build());
            } else if (type == 63 || type == 62 || type == 64 || type == 61) {
                // Types 61–64 share one target screen and id 109, so only the latest of them stays
                // visible.
                Intent resultIntent = new Intent(context, SchoolClassOnlineList.class);
                resultIntent.putExtra("is_notification", true);
                pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.notify(109, builder.build());
            } else {
                intent = new Intent(context, HomeScreen.class);
                intent.putExtras(bundle);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                // Worked example with the counter at 0 and the app in the background. A type 1
                // push makes it 1 and shows its own title. A following type 4 makes it 2 and shows
                // the app name with "2 " and the new_notifications text, and sets the launcher
                // badge to 2. A type 5 after that increments, then resets the counter to 0 and
                // shows its own text. All use id 1000, so each replaces the last.
                notification_count++;

                if (type == 1 || type == 4 || type == 8 || type == 11 || type == 13) {
                    if (notification_count > 1) {
                        title = getString(R.string.app_name);
                        subTitle = notification_count + " " + getString(R.string.new_notifications);
                    }
                    // The badge is set only on launchers that ShortcutBadger reports as supporting
                    // counts.
                    if (ShortcutBadger.isBadgeCounterSupported(getApplicationContext()))
                        ShortcutBadger.applyCount(getApplicationContext(), notification_count);
                } else
                    notification_count = 0;

                // For type 35 the body comes from "username", and both strings are parsed as HTML,
                // so markup in the payload renders as styled text rather than raw tags.
                if (type == 35) {
                    String username = data.get("username");
                    builder.setContentText(Html.fromHtml(username));
                    bigText.bigText(Html.fromHtml(username));
                    builder.setContentTitle(Html.fromHtml(title));
                    bigText.setBigContentTitle(Html.fromHtml(title));
                } else {
                    builder.setContentText(subTitle);
                    bigText.bigText(subTitle);
                    builder.setContentTitle(title);
                    bigText.setBigContentTitle(title);
                }
                builder.setContentIntent(pendingIntent);
                builder.setStyle(bigText);
                notificationManager.notify(1000, builder.build());
            }
        }
    }

    /**
     * Launches NotificationActivity without any foreground check, so it shows whether or not the
     * app is visible. Unlike alertDialog, it copies only title, optional username, sub_title, a
     * non-blank activity_id and type, not the full payload.
     */
    private void alertDialogFCMNotification(UserInfo userInfo, String title, String subTitle, Map<String, String> data) {
        Bundle bundle;
        userInfo.updateFiredNotificationTime();
        bundle = new Bundle();

        bundle.putString("title", title);

        if (data.containsKey("username")) {
            bundle.putString("username", data.get("username"));
        }

        bundle.putString("sub_title", subTitle);

        // activity_id is copied only when it has non-whitespace content. A value such as "  " is
        // left out, so the receiver sees no key at all.
        if (data.containsKey("activity_id") && !TextUtils.isEmpty(data.get("activity_id").trim()) && data.get("activity_id").length() > 0) {
            bundle.putString("activity_id", data.get("activity_id"));
        }

        bundle.putString("type", data.get("type"));

        Intent intent = new Intent(this, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        UserAnalyticData sessionDetail = UserAnalyticData.getInstance(this);
        mFirebaseAnalytics.logEvent("ReceivedNotificationInForeground", sessionDetail.getEventParams());
    }

    /**
     * Runs when Firebase issues a new registration token. The token is saved and the new-login
     * flag set on every call, even with no signed-in user. Topic resubscription with the stored
     * user JSON runs only when both user and role IDs are positive.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        UserInfo userInfo = UserInfo.getInstance(this);
        // For roles 4 and 5 the premium check uses the student selected at the stored position.
        // For roles 2, 3 and 9 it uses the user's own premium status. Other roles skip it.
        if (!TextUtils.isEmpty(s) && userInfo.getUserID() != 0) {
            if ((userInfo.getRoleID() == 4
                    || userInfo.getRoleID() == 5)
                    && (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).premiumStatus != 0)) {
                subscribeZendeskNotification(s);
            } else if ((userInfo.getRoleID() == 9
                    || userInfo.getRoleID() == 2
                    || userInfo.getRoleID() == 3)
                    && userInfo.premiumStatus() != 0) {
                subscribeZendeskNotification(s);
            }
        }
        String token = s;
        SnapLog.print(token);
        userInfo.setDeviceToken(token);
        userInfo.setNewLogin(true);
        if (userInfo.getUserID() > 0 && userInfo.getRoleID() > 0) {
            FireBaseSubscriberUnSubscriberProcessing fireBaseSubscriberUnSubscriberProcessing = FireBaseSubscriberUnSubscriberProcessing.getInstance();
            // The application context is passed rather than the service, so the helper does not
            // keep a reference to this service instance.
            fireBaseSubscriberUnSubscriberProcessing.setContext(getApplicationContext());
            fireBaseSubscriberUnSubscriberProcessing.subscribe(userInfo, userInfo.getJSON());
        }
    }

    private void subscribeZendeskNotification(String string) {
    }

    /**
     * Merges the JSON array in "activitydata" into the stored tag JSON, matching by "id". A stored
     * string of five characters or fewer, such as "[]", counts as no tags and is replaced by the
     * incoming array unchanged. Otherwise each incoming object whose id is absent is appended. For
     * example, stored [{"id":1},{"id":2}] plus incoming [{"id":2},{"id":3}] gives
     * [{"id":1},{"id":2},{"id":3}]. Appended objects are searched too, so an id repeated in the
     * incoming array is added once. synchronized serialises merges on this service instance.
     */
    private synchronized void addTag(UserInfo userInfo, Map<String, String> data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data.get("activitydata"));
        boolean isTagExist;
        if (userInfo.getTagJSON().length() > 5) {
            JSONArray tagArray = new JSONArray(userInfo.getTagJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // An object without an integer "id" throws JSONException here before anything is
                // saved, leaving the stored tags unchanged.
                isTagExist = isTagExist(object.getInt("id"), tagArray);
                if (!isTagExist) {
                    tagArray.put(object);
                }

            }
            userInfo.setTagJSON(tagArray.toString());
        } else {
            userInfo.setTagJSON(jsonArray.toString());
        }
    }

    /**
     * Linear scan comparing each object's "id" with the given value. It returns false for an empty
     * array and throws JSONException when an element is not an object or lacks an integer "id".
     */
    boolean isTagExist(int id, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            if (object.getInt("id") == id) {
                return true;
            }
        }
        return false;
    }

    // Increments the stored unread chat count for the user pair off the main thread.
    private void insertIntoDB(int userId, int chatUserId) {
        Completable.fromAction(() -> {
            ChatMessageDao dao = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().chatMessageDao();
            int count = dao.getChatCount(userId, chatUserId) + 1;
            if (dao.update(userId, chatUserId, count) < 1) {
                ChatMessageCountModel model = new ChatMessageCountModel();
                model.setUserId(userId);
                model.setChatUserId(chatUserId);
                model.setMsgCount(count);
                dao.insert(model);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                SnapLog.print("completed");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Acts only for role 3 users; "message" must hold a JSON object. When the app is running, like
     * details go out as a local broadcast. log_id and level_title are read strictly and throw if
     * absent. total_likes, current_level_id and is_like default to 0 through optInt.
     */
    private void sendLikeNotification(int type, Map<String, String> data) throws JSONException {
        UserInfo userInfo = UserInfo.getInstance(this);
        if (userInfo.getRoleID() == 3) {
            JSONObject jsonObject = new JSONObject(data.get("message"));
            if (SnapApplication.isAppRunning(this)) {
                Intent resultIntent = new Intent("com.zalriren.snaphomework.result");
                resultIntent.putExtra("Type", type);
                resultIntent.putExtra("log_id", jsonObject.getInt("log_id"));
                resultIntent.putExtra("total_likes", jsonObject.optInt("total_likes", 0));
                resultIntent.putExtra("level_title", jsonObject.getString("level_title"));
                resultIntent.putExtra("current_level_id", jsonObject.optInt("current_level_id"));
                resultIntent.putExtra("is_like", jsonObject.optInt("is_like"));
                resultIntent.setPackage(getApplicationContext().getPackageName());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
            } else {
                try {
                    // Example: with stored level 2 and current_level_id 3, the code stores 3 and
                    // sets the level-up flag. A payload without current_level_id is read as 1, so
                    // it triggers a level-up only when the stored level differs from 1.
                    if (userInfo.getUserID() != 0 && userInfo.getCurrentLevel() != jsonObject.optInt("current_level_id", 1)) {
                        userInfo.setCurrentLevel(jsonObject.optInt("current_level_id", 1));
                        userInfo.setLevelUp(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendShareNotification(int type, Map<String, String> data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data.get("message"));
        Intent resultIntent = new Intent("com.zalriren.snaphomework.result");
        resultIntent.putExtra("Type", type);
        resultIntent.putExtra("log_id", jsonObject.getInt("log_id"));
        resultIntent.putExtra("total_likes", jsonObject.getInt("total_share"));
        resultIntent.setPackage(getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
    }

    private void sendCommentNotification(int type, Map<String, String> map) throws JSONException {
        JSONObject jsonObject = new JSONObject(map.get("message"));
        Intent resultIntent = new Intent("com.zalriren.snaphomework.result");
        resultIntent.putExtra("Type", type);
        resultIntent.putExtra("log_id", jsonObject.getInt("log_id"));
        resultIntent.putExtra("total_likes", jsonObject.getInt("total_comment"));
        resultIntent.setPackage(getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
    }

    /**
     * Rebuilds the stored student list in order, changing only entries whose parent_student_name
     * equals id, ignoring case. Those get block_status 1 when blocked parses to 1 and 0 otherwise,
     * with blocked_msg set to message either way. The result is saved without touching topic
     * subscriptions. Only JSONException is caught, so a non-numeric blocked value, or a null id
     * with a non-empty list, throws out to onMessageReceived.
     */
    private void parseJsonArray(String message, String blocked, String id, UserInfo userInfo) {
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            JSONArray jsonArray_new;
            jsonArray_new = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj_ = jsonArray.getJSONObject(i);
                if (id.equalsIgnoreCase(jsonObj_.getString("parent_student_name"))) {
                    if (Integer.parseInt(blocked) == 1) {
                        jsonObj_.put("block_status", 1);
                        jsonObj_.put("blocked_msg", message);
                    } else {
                        jsonObj_.put("block_status", 0);
                        jsonObj_.put("blocked_msg", message);
                    }
                }
                jsonArray_new.put(i, jsonObj_);
            }
            userInfo.setJSONWithoutTopicSuscription(jsonArray_new.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles type 1001 workshop chat messages. Before display it increments the per-chat unread
     * count in the user's Paper book and posts the chat id to the application's workshop chat
     * notification holder. In the foreground it opens NotificationActivity; in the background it
     * posts an inbox-style notification.
     */
    private void lorveVioNotification(Context context, UserInfo userInfo, Map<String, String> data) {
        String msg = data.get("message");
        String msgUser = data.get("name");

        String title = msgUser;
        userInfo.updateFiredNotificationTime();
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("sub_title", msg);
        bundle.putString("title", msgUser);

        String chatDialogID =data.get("id");
        // This second put replaces the sender name stored just above, so the bundle's title is the
        // chat title from the payload.
        bundle.putString("title", data.get("title"));
        // "id" must be numeric. Integer.parseInt throws otherwise, which aborts the handler before
        // the unread count changes.
        bundle.putInt("id", Integer.parseInt(chatDialogID));
        bundle.putString("type", "1001");
        // Increment the unread count stored for this workshop chat
        int previous = Paper.book(PaperUtils.workshop(userInfo.getUserID())).read(chatDialogID, 0);
        previous = previous + 1;
        // Example: a stored count of 2 for chat "7" is written back as 3. A chat never seen reads
        // the default 0 and is stored as 1.
        Paper.book(PaperUtils.workshop(userInfo.getUserID())).write(chatDialogID, previous);
        ((SnapApplication) getApplication()).workshopChatNotification().postValue(Integer.parseInt(chatDialogID));
        if (SnapApplication.isAppForeground(this)) {

            Intent intent = new Intent(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            UserAnalyticData sessionDetail = UserAnalyticData.getInstance(this);
            mFirebaseAnalytics.logEvent("ReceivedNotificationInForeground", sessionDetail.getEventParams());
        } else {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.default_notification_channel_id));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSmallIcon(R.drawable.notif_icn);
            builder.setAutoCancel(true);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // Both names are wrapped in strong tags and passed through Html.fromHtml, using
            // FROM_HTML_MODE_COMPACT on Android N and later and the single-argument form before.
            // The sender name becomes the collapsed title and the first inbox line; the chat title
            // becomes the expanded header.
            String title_ = "<html><strong> " + title + " </strong></html>";
            String subTitle_ = "<html><strong> " + data.get("title") + " </strong></html>";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                builder.setContentTitle(Html.fromHtml(title_, Html.FROM_HTML_MODE_COMPACT));
                inboxStyle.addLine(Html.fromHtml(title_, Html.FROM_HTML_MODE_COMPACT));
                inboxStyle.setBigContentTitle(Html.fromHtml(subTitle_, Html.FROM_HTML_MODE_COMPACT));
            } else {
                builder.setContentTitle(Html.fromHtml(title_));
                inboxStyle.addLine(Html.fromHtml(title_));
                inboxStyle.setBigContentTitle(Html.fromHtml(subTitle_));
            }
            inboxStyle.addLine(msg);
            builder.setContentText(msg);
            try {
                if (userInfo.hasNotificationSound()) {
                    android.net.Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/2131951644");
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                    ringtone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(context, HomeScreen.class);
            intent.putExtra("type", 1001);
            intent.putExtra("title", data.get("title"));
            intent.putExtra("id", Integer.parseInt(Objects.requireNonNull(data.get("id"))));
            intent.putExtra("is_notification", true);
            PendingIntent pendingIntent;
            // CLEAR_TASK together with NEW_TASK discards the app's existing task, so HomeScreen
            // starts fresh with the chat extras.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using the chat id as request code gives each chat its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes its extras. The notify id comes from the clock
            // truncated to int, so each message is posted separately rather than replacing earlier
            // ones.
            pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(chatDialogID), intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setStyle(inboxStyle);
            notificationManager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }

    /**
     * Displays types 2, 27 and 28, which arrive here before any login check. The foreground path
     * copies the whole payload into NotificationActivity. The background path posts id 1000 with
     * an intent built by NotificationCenter from the payload and type.
     */
    private void generateGenericNotification(int type, Map<String, String> data, UserInfo userInfo) {
        if (SnapApplication.isAppForeground(this)) {
            Bundle bundle;
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            UserAnalyticData sessionDetail = UserAnalyticData.getInstance(this);
            mFirebaseAnalytics.logEvent("ReceivedNotificationInForeground", sessionDetail.getEventParams());
        } else {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String subTitle = data.get("sub_title");
            String title = data.get("title");
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // On Android O and later a notification on a missing channel is not shown, so the
            // default channel is created here if absent, named after this message's title. Once
            // the channel exists, later titles do not rename it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(getResources().getString(R.string.default_notification_channel_id));
                if (notificationChannel == null) {
                    NotificationChannel notificationChannel1 = new NotificationChannel(
                            getResources().getString(R.string.default_notification_channel_id), title, importance);
                    notificationChannel1.setDescription(subTitle);
                    notificationChannel1.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel1);
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.default_notification_channel_id));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);

            PendingIntent pendingIntent;
            Intent intent = NotificationCenter.Companion.genericNotificationActivity(this, data, type);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setSmallIcon(R.drawable.notif_icn);
            builder.setAutoCancel(true);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            builder.setContentTitle(title);
            bigText.setBigContentTitle(title);
            builder.setContentText(subTitle);
            builder.setContentIntent(pendingIntent);
            bigText.bigText(subTitle);
            builder.setStyle(bigText);

            // On Android O and later the channel's sound applies and the builder's sound is
            // ignored, so this only affects older versions. Unlike the other handlers, the user's
            // sound setting is not consulted here.
            Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/2131951644");
            SnapLog.print(notificationSound.toString());
            builder.setSound(notificationSound);

            notificationManager.notify(1000, builder.build());
        }
    }

    /**
     * Displays type 38, keeping sub_title, title and user_id and labelling the bundle as type
     * "38". In the background it opens MyClapProfileActivity for the payload's user, with a false
     * "type" extra, clearing the app's existing task.
     */
    private void userToUserNotification(Context context, UserInfo userInfo, Map<String, String> data, int type) {
        Bundle bundle;
        userInfo.updateFiredNotificationTime();

        bundle = new Bundle();
        bundle.putString("sub_title", data.get("sub_title"));
        bundle.putString("title", data.get("title"));
        bundle.putString("user_id", data.get("user_id"));
        bundle.putString("type", "38");
        if (SnapApplication.isAppForeground(this)) {
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            UserAnalyticData sessionDetail = UserAnalyticData.getInstance(this);
            mFirebaseAnalytics.logEvent("ReceivedNotificationInForeground", sessionDetail.getEventParams());
        } else {
            String subTitle = data.get("sub_title");
            String title = data.get("title");
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.default_notification_channel_id));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentTitle(title);
            builder.setSmallIcon(R.drawable.notif_icn);
            builder.setAutoCancel(true);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(title);
            builder.setContentText(subTitle);
            bigText.bigText(subTitle);
            builder.setStyle(bigText);
            try {
                if (userInfo.hasNotificationSound()) {
                    android.net.Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/2131951644");
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                    ringtone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, MyClapProfileActivity.class);
            // user_id must be numeric. A non-numeric value throws here, and onMessageReceived's
            // catch drops the notification.
            intent.putExtra("user_id", Integer.parseInt(data.get("user_id")));
            intent.putExtra("type", false);
            intent.putExtra("is_notification", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentText(subTitle);
            bigText.bigText(subTitle);
            builder.setContentTitle(title);
            bigText.setBigContentTitle(title);
            builder.setContentIntent(pendingIntent);
            builder.setStyle(bigText);
            notificationManager.notify(1000, builder.build());
        }
    }

    /**
     * Displays type 37 campaign invites. The bundle relabels the message as type "19" and passes
     * camp_id under activity_id, so receivers see those keys rather than the original ones. In the
     * background the notification opens SplashScreen with that bundle.
     */
    private void inviteNotification(Context context, UserInfo userInfo, Map<String, String> data, int type) {
        Bundle bundle;
        userInfo.updateFiredNotificationTime();

        bundle = new Bundle();
        bundle.putString("sub_title", data.get("sub_title"));
        bundle.putString("title", data.get("title"));
        bundle.putString("activity_id", data.get("camp_id"));
        bundle.putString("type", "19");
        if (SnapApplication.isAppForeground(this)) {
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            UserAnalyticData sessionDetail = UserAnalyticData.getInstance(this);
            mFirebaseAnalytics.logEvent("ReceivedNotificationInForeground", sessionDetail.getEventParams());
        } else {
            String subTitle = data.get("sub_title");
            String title = data.get("title");
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.default_notification_channel_id));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentTitle(title);
            builder.setSmallIcon(R.drawable.notif_icn);
            builder.setAutoCancel(true);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(title);
            builder.setContentText(subTitle);
            bigText.bigText(subTitle);
            builder.setStyle(bigText);
            try {
                if (userInfo.hasNotificationSound()) {
                    android.net.Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/2131951644");
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                    ringtone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, SplashScreen.class);
            // The same NO_HISTORY, SINGLE_TOP and NEW_TASK flags as the foreground popup are
            // applied to the SplashScreen intent that the notification fires.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentText(subTitle);
            bigText.bigText(subTitle);
            builder.setContentTitle(title);
            bigText.setBigContentTitle(title);
            builder.setContentIntent(pendingIntent);
            builder.setStyle(bigText);
            notificationManager.notify(1000, builder.build());
        }
    }

    /**
     * Finds the stored common message whose type equals CommonMessage.TYPE_APPROVAL, ignoring
     * case, and whose id is 6. It replaces that entry's title and description with the text from a
     * type 10 push and saves the whole array. Each entry must have id, title, type and
     * description. A missing key throws and ends the scan, while a change already saved is kept.
     * The CommonMessages object serves only that comparison.
     */
    private void setPreferencesJsonForRejection(UserInfo userInfo, String title, String sub_title) {
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getCommonMessages());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CommonMessages item = new CommonMessages();
                item.id = object.getInt("id");
                item.title = object.getString("title");
                item.type = object.getString("type");
                item.description = object.getString("description");

                if (item.type.equalsIgnoreCase(CommonMessage.TYPE_APPROVAL) && item.id == 6) {
                    object.put("title", title);
                    object.put("description", sub_title);
                    // The save happens inside the loop on each match, so the array is written once
                    // for every matching entry.
                    userInfo.setCommonMessages(jsonArray.toString());
                    SnapLog.print(jsonArray.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
