/*
 * Turns incoming broadcasts into local notifications, routed by the "Type" and other intent
 * extras. Type 134 posts a timetable reminder. Type 18 posts a workshop reminder and may set an
 * alarm that re-sends this receiver a second type-18 broadcast. Other broadcasts may, depending on
 * the user's role, start PendingCountService or post a claps-challenge, SnapShop or SnapPay
 * prompt. When the app is not in the foreground, they then post an inactive-user nudge or a
 * failed-posting alert. Counters and rotation indexes kept in UserInfo are read and advanced
 * across broadcasts, and fixed notification IDs make each kind replace its previous post.
 */
package com.zalriren.snaphomework.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.SplashScreen;
import com.zalriren.snaphomework.approval.PendingCountService;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.UnPaidSnapPay;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Broadcasts whose action equals this string are only logged and then ignored. The same string
     * is also used as the extra key that gets logged.
     */
    private static final String ACTION_DEMO = "CALL_ID";
    /**
     * Weekday names indexed from Monday at 0. The timetable path looks up "today_position" here,
     * so 2 gives "Due on Wednesday", and a value outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] strDays = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    @Override
    public void onReceive(Context context, Intent intent) {
        SnapLog.print("on Notification receive intent");
        // Checked before UserInfo is loaded, so a demo broadcast touches no stored state.
        if (intent.getAction() != null && intent.getAction().equals(ACTION_DEMO))
        {
            SnapLog.print("onReceive," + intent.getStringExtra(ACTION_DEMO));
            return;
        }

        // Shared preferences holder whose counters and message index the branches below read and
        // advance.
        UserInfo userInfo = UserInfo.getInstance(context);

        /**
         * This is to generate the notification for timetable.
         */
        if (intent.hasExtra("Type") && Integer.parseInt(intent.getStringExtra("Type")) == 134) {
            // "Type" travels as a String extra and is parsed with Integer.parseInt, so a
            // non-numeric value throws before any branch runs.
            int id = intent.getIntExtra("id", 0);
            generateNotificationTimeTable(id, intent, 134, context, userInfo);

            return;
        } else if (intent.hasExtra("Type") && Integer.parseInt(intent.getStringExtra("Type")) == 18) {
            // A TIME stamp younger than 20000 ms drops the broadcast. Example: a TIME set 10 s ago
            // fails the test, and control leaves the whole if/else chain, so nothing is posted.
            // Alarms set by generateNotification carry no TIME, so they always pass.
            if (!intent.hasExtra("TIME") || System.currentTimeMillis() - intent.getLongExtra("TIME", 0) >= 20000) {
                int id = intent.getIntExtra("id", 0);
                generateNotification(id, intent, 18, context, userInfo);
                return;
            }

        } else {
            // The role-based work needs a logged-in user (non-zero ID) and a "coordinator" extra.
            if (intent.hasExtra("coordinator") && userInfo.getUserID() != 0) {
                // Roles 9 and 2 only start PendingCountService and return, so they never reach the
                // background notifications below.
                if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                    Intent i = new Intent(context, PendingCountService.class);
                    i.putExtra("id", 0);
                    context.startService(i);
                    return;
                } else if (userInfo.getRoleID() == 3) {
                    // The end date is stored as a string of epoch milliseconds. A non-numeric
                    // value throws here, outside any try. Once the date has passed, control falls
                    // through to the background block.
                    if (Long.parseLong(userInfo.getChallengeEndDate()) > System.currentTimeMillis()) {
                        generateNoficationChallenge(context, userInfo, 11);
                        return;
                    }
                } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                    // generateNofication increments this counter on every SnapShop prompt, so
                    // counts 0 to 3 each allow a prompt and the prompts stop once it reaches 4.
                    if (userInfo.getSnapShopCount() < 4) {
                        generateNofication(context, userInfo, 5, 0, "");
                    }

                    if (userInfo.getSnaPayCountForUnpaid() < 4) {
                        // Parses the unpaid list that was stored as JSON in UserInfo.
                        ArrayList<UnPaidSnapPay> unPaidArray = getUnPaidSnapPayArray(userInfo);
                        // checkforUnpaid also removes non-matching entries in place. After this
                        // call, index 0 is the first entry that counted, which is why the student
                        // name is read from it.
                        int count = checkforUnpaid(unPaidArray);
                        if (count > 0) {
                            String studentName = unPaidArray.get(0).student_name;
                            generateNofication(context, userInfo, 6, count, studentName);
                        }
                    }
                }
            }

            // Reached for roles 4 and 5 after their prompts, for an expired challenge, and for
            // broadcasts without "coordinator". It runs only while the app is in the background.
            if (!SnapApplication.isAppForeground(context))
                try {
                    // The stored teacher log count for the user stays 0 when nobody is logged in.
                    // The helper is closed right after the read because only the count is needed.
                    SnapDatabaseHelper pdb = SnapDatabaseHelper.getInstance(context);
                    int count = 0;
                    if (userInfo.getUserID() != 0) {
                        count = pdb.getTeacherLogCount(userInfo.getUserID());
                    }
                    pdb.close();
                    // The "isActive" extra picks the inactive-user nudge. Without it, the
                    // failed-posting alert is shown instead.
                    if (intent.hasExtra("isActive")) {
                        // The nudge is shown only to users not flagged as active. Active users get
                        // nothing from this broadcast.
                        if (!userInfo.getActiveUser()) {
                            String mTitles[] = new String[]{"Missing from action", "Stay updated with your child\u2019s class activity"};
                            String mText[] = new String[]{"Check out the latest classroom updates of your child and stay connected to their class",
                                    "Teacher are extending the classroom by posting classroom activities, homework and lot more creative updates..stay connected"};
                            // Logged-in users land on HomeScreen and others on SplashScreen, each
                            // with its own parent stack.
                            Intent resultIntent = userInfo.getUserID() != 0 ? new Intent(context, HomeScreen.class) : new Intent(context, SplashScreen.class);
                            SnapLog.print("in active user=>=>=>=>=>=>=>=>=>=>=>=>=>=>=>=>=>=>");
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            if (userInfo.getUserID() != 0)
                                stackBuilder.addParentStack(HomeScreen.class);
                            else
                                stackBuilder.addParentStack(SplashScreen.class);

                            stackBuilder.addNextIntent(resultIntent);
                            // Request code 0 with FLAG_UPDATE_CURRENT, so each nudge reuses the
                            // same PendingIntent.
                            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));

                            // The two messages alternate. The index is advanced after each post,
                            // and a stored 2 is reset to 0 here. Example: stored 1 shows the
                            // second message and stores 2, so the next nudge resets to 0 and shows
                            // the first message.
                            if (userInfo.getActiveMessageIndex() == 2) {
                                userInfo.setActiveMessageIndex(0);
                            }

                            mBuilder.setContentTitle(mTitles[userInfo.getActiveMessageIndex()])
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(mText[userInfo.getActiveMessageIndex()]))
                                    .setContentText(mText[userInfo.getActiveMessageIndex()])
                                    .setTicker("SnapHomeWork")
                                    .setColor(Color.parseColor("#5c5cff"))
                                    .setSmallIcon(R.drawable.notif_icn)
                                    .setAutoCancel(true)
                                    .setContentIntent(resultPendingIntent);

                            if (userInfo.hasNotificationSound()) {
                                // Builds an android.resource URI from the package name and a fixed
                                // numeric path. It is attached only when the user has notification
                                // sound enabled.
                                Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131951644");
                                SnapLog.print(defaultSoundUri.toString());
                                mBuilder.setSound(defaultSoundUri);
                            }

                            Notification notification = mBuilder.build();
                            // Advanced only after the notification is built, so a failure while
                            // building keeps the same message for the next attempt.
                            userInfo.setActiveMessageIndex(userInfo.getActiveMessageIndex() + 1);
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // ID 0 is shared with the failed-posting alert, so either one replaces
                            // the other in the shade.
                            mNotificationManager.notify(0, notification);
                            return;
                        }
                    } else {
                        // Nothing is posted when no failed activities are stored.
                        if (count > 0) {
                            Intent resultIntent = new Intent(context, HomeScreen.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            // Back navigation goes through NotificationActivity's declared parent
                            // stack, while HomeScreen is the screen opened.
                            stackBuilder.addParentStack(NotificationActivity.class);
                            stackBuilder.addNextIntent(resultIntent);
                            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
                            mBuilder.setContentTitle("Activity Posting Failed")
                                    .setContentText("You have " + count + " activities that could not be posted.")
                                    .setTicker("Activity Posting Failed")
                                    .setSmallIcon(R.drawable.notif_icn)
                                    .setAutoCancel(true)
                                    .setContentIntent(resultPendingIntent);

                            if (userInfo.hasNotificationSound()) {
                                Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131951644");
                                SnapLog.print(defaultSoundUri.toString());
                                mBuilder.setSound(defaultSoundUri);
                            }

                            Notification notification = mBuilder.build();
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.notify(0, notification);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the background block, including database errors, is printed
                    // and swallowed, and no notification is posted.
                    e.printStackTrace();
                }
        }
    }

    /**
     * Counts entries that are unpaid and pass TimeUtils.compareDate on their due date, and removes
     * every other entry from the list. Example: [paid, unpaid-pass, unpaid-fail] first removes
     * index 0 and steps back, then counts the shifted entry, then removes the last one. It returns
     * 1 and leaves one element. An empty list returns 0.
     */
    private int checkforUnpaid(ArrayList<UnPaidSnapPay> unPaidArray) {
        int count = 0;
        for (int i = 0; i < unPaidArray.size(); i++) {
            UnPaidSnapPay item = unPaidArray.get(i);
            if (!item.is_paid && TimeUtils.compareDate(item.duedate)) {
                count++;
            } else {
                // step back so the element shifted into this slot is checked too
                unPaidArray.remove(i);
                i--;
            }
        }
        return count;
    }

    /**
     * A requestCode of 6 builds the SnapPay prompt, and any other value builds the SnapShop
     * prompt. The same requestCode is the notification ID, so each prompt kind replaces only its
     * own earlier post.
     */
    public void generateNofication(Context context, UserInfo userInfo, int requestCode, int count, String studentName) {
        NotificationCompat.Builder mBuilder = null;

        Intent resultIntent = new Intent(context, HomeScreen.class);
        // Only the SnapPay prompt tells HomeScreen which student and type to open, and marks the
        // launch as coming from a local notification.
        if (requestCode == 6) {
            resultIntent.putExtra("parent_student_name", studentName);
            resultIntent.putExtra("type", 11);
            resultIntent.putExtra("local_notification", true);
        }
        // NEW_TASK and CLEAR_TASK make a tap start HomeScreen in a fresh task.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NotificationActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // The request code comes from the clock truncated to int, so calls made at different times
        // get separate PendingIntents. FLAG_UPDATE_CURRENT therefore does not overwrite an earlier
        // prompt's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mBuilder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));

        if (requestCode == 6) {
            // Advances the counter that onReceive compares against 4.
            userInfo.setSnaPayCountForUnpaid(userInfo.getSnaPayCountForUnpaid() + 1);
            mBuilder.setContentTitle("You have " + count + " unpaid SnapPay request(s)")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Conveniently make payments to school using SnapPay."))
                    .setContentText("Conveniently make payments to school using SnapPay.")
                    .setTicker("SnapPay").setSmallIcon(R.drawable.notif_icn).setAutoCancel(true)
                    .setContentIntent(resultPendingIntent);

        } else {
            // SnapShop taps use the stack builder's intent with request code 0, so they go through
            // NotificationActivity's parent stack. The SnapPay prompt uses the direct intent
            // instead.
            PendingIntent snapshopPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Advances the counter that onReceive compares against 4.
            userInfo.setSnapShopCount(userInfo.getSnapShopCount() + 1);
            mBuilder.setContentTitle("Now buy school uniform/stationery from SnapShop")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Order uniform/stationery from comfort of your home"))
                    .setContentText("Order uniform/stationery from comfort of your home")
                    .setTicker("SnapShop").setSmallIcon(R.drawable.notif_icn).setAutoCancel(true)
                    .setContentIntent(snapshopPendingIntent);
        }


        // Sound is attached only when the user has it enabled, unlike the challenge, workshop and
        // timetable notifications.
        if (userInfo.hasNotificationSound()) {
            Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131951644");
            SnapLog.print(defaultSoundUri.toString());
            mBuilder.setSound(defaultSoundUri);
        }
        Notification notification = mBuilder.build();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(requestCode, notification);


    }


    /**
     * Opens HomeScreen with type 114 and the local-notification flag. The notification ID is the
     * requestCode passed in, 11 from onReceive, and the sound is attached regardless of the user's
     * sound setting.
     */
    private void generateNoficationChallenge(Context context, UserInfo userInfo, int requestCode) {
        NotificationCompat.Builder mBuilder = null;

        Intent resultIntent = new Intent(context, HomeScreen.class);
        resultIntent.putExtra("local_notification", true);
        resultIntent.putExtra("type", 114);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(TeacherClapActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // The clock-based request code keeps this PendingIntent separate from those of earlier
        // challenge posts.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mBuilder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));

        userInfo.setSnaPayCountForUnpaid(userInfo.getSnaPayCountForUnpaid() + 1);
        mBuilder.setContentTitle("1:1 Claps Challenge")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Check your progress, keep getting claps"))
                .setContentText("Check your progress, keep getting claps")
                .setTicker("1:1 Claps Challenge").setSmallIcon(R.drawable.notif_icn).setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131951644");
        SnapLog.print(defaultSoundUri.toString());
        mBuilder.setSound(defaultSoundUri);

        Notification notification = mBuilder.build();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(requestCode, notification);


    }



    /**
     * Rebuilds the unpaid list from the JSON string stored in UserInfo, returning an empty list
     * when the string is empty or null. Each element needs the keys id, is_paid, duedate and
     * student_name. A missing key or malformed JSON is caught, and the entries parsed before the
     * failure are returned.
     */
    public ArrayList<UnPaidSnapPay> getUnPaidSnapPayArray(UserInfo userInfo) {
        ArrayList<UnPaidSnapPay> unPaidArray = new ArrayList<>();
        try {
            String output = userInfo.getUnPaidSnapPayJSON();
            if (!TextUtils.isEmpty(output)) {
                JSONArray jsonArray = new JSONArray(output);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    UnPaidSnapPay item = new UnPaidSnapPay();
                    item.id = obj.getString("id");
                    item.is_paid = obj.getBoolean("is_paid");
                    item.duedate = obj.getString("duedate");
                    item.student_name = obj.getString("student_name");
                    unPaidArray.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return unPaidArray;
    }




    /**
     * Posts the workshop notification under ID 1000, so a new one replaces the last. If more than
     * 45 minutes remain before "end_time", it first sets an exact-time alarm 45 minutes earlier.
     * Example: an end time two hours ahead sets an alarm 75 minutes from now whose end_time equals
     * that alarm time. When it fires, no time remains, so no further alarm is set.
     */
    private void generateNotification(int id, Intent intent, int type, Context context, UserInfo userInfo) {

        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Missing "sub_title" or "title" extras give a null body and a title ending in "null".
        String description_notification = intent.getStringExtra("sub_title");

        String text_title = "Workshop " + intent.getStringExtra("title");

        NotificationCompat.Builder mBuilder;
        long endTime_mil = intent.getLongExtra("end_time", 0);
        long diffTime = endTime_mil - System.currentTimeMillis();

        // The locale only affects calendar formatting. The calendar is used here just to carry the
        // alarm time in milliseconds.
        Calendar current = Calendar.getInstance(Locale.ENGLISH);

        // more than 45 minutes left: schedule a reminder 45 minutes before the end time
        if (diffTime > 45 * 60 * 1000) {
            // The follow-up broadcast carries the shifted time as its own end_time, which stops it
            // from setting yet another alarm.
            endTime_mil = endTime_mil - (45 * 60 * 1000);
            current.setTimeInMillis(endTime_mil);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent1 = new Intent(context, NotificationPublisher.class);

            intent1.addCategory(Intent.CATEGORY_DEFAULT);
            intent1.putExtra("Type", "18");
            intent1.putExtra("title", intent.getStringExtra("title"));
            intent1.putExtra("end_time", endTime_mil);
            intent1.putExtra("sub_title", "Will start in 45 mins");
            intent1.putExtra("id", id);

            // The request code is the workshop id. An alarm set with a matching PendingIntent
            // replaces the earlier one, so each id keeps at most one pending reminder. API 31+
            // gets an immutable PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                    intent1, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, current.getTimeInMillis(), pendingIntent);
        }


        // Channels exist only on API 26+. The channel is created once, with the name and
        // description of whichever notification first creates it, and later calls leave it
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(context.getString(R.string.default_notification_channel_id));
            if (channel == null) {
                channel = new NotificationChannel(context.getString(R.string.default_notification_channel_id), text_title, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(description_notification);
                channel.enableVibration(true);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), context.getString(R.string.default_notification_channel_id));
        // PRIORITY_MAX applies below API 26, where there are no channels.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        /**
         * Creates an explicit intent for an Activity in your app **/
        Intent resultIntent = new Intent(context, SplashScreen.class);
        // Both extras are sent as Strings, so SplashScreen must read them as Strings.
        resultIntent.putExtra("activity_id", "" + id);
        resultIntent.putExtra("type", "18");
        // Every workshop notification uses its type as the request code with FLAG_UPDATE_CURRENT,
        // so they share one PendingIntent. A tap delivers the extras of the latest post.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                type /* Request code */, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        mBuilder.setSmallIcon(R.drawable.notif_icn);

        mBuilder.setAutoCancel(true);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        // The same title is set for the collapsed and the expanded view.
        mBuilder.setContentTitle(text_title);//title
        bigText.setBigContentTitle(text_title);//title
        mBuilder.setContentText(description_notification);//launcher description
        mBuilder.setContentIntent(resultPendingIntent);//on notification click

        bigText.bigText(description_notification);//explainig article (body)
        mBuilder.setStyle(bigText);
        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131951644");
        SnapLog.print(defaultSoundUri.toString());
        // Sound is set regardless of the user's sound setting.
        mBuilder.setSound(defaultSoundUri);
        // Issue the notification
        mNotificationManager.notify(1000, mBuilder.build());
    }


    /**
     * Posts the timetable reminder under fixed ID 900, so each new reminder replaces the last one
     * still shown. The body names the weekday at "today_position", and a tap opens SplashScreen
     * with the timetable, student and day extras.
     */
    private void generateNotificationTimeTable(int id, Intent intent, int type, Context context, UserInfo userInfo) {

        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Defaults to 0 (Monday) when "today_position" is missing.
        String description_notification = "Due on " + strDays[intent.getIntExtra("today_position", 0)];

        // A missing "title" extra leaves the notification title null.
        String text_title = intent.getStringExtra("title");

        NotificationCompat.Builder mBuilder;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(context.getString(R.string.default_notification_channel_id));
            if (channel == null) {
                channel = new NotificationChannel(context.getString(R.string.default_notification_channel_id), text_title, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(description_notification);
                channel.enableVibration(true);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), context.getString(R.string.default_notification_channel_id));
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        /**
         * Creates an explicit intent for an Activity in your app **/
        Intent resultIntent = new Intent(context, SplashScreen.class);
        resultIntent.putExtra("timetable", "134");
        // Student and day are forwarded as ints, unlike the String "timetable" marker.
        resultIntent.putExtra("student_id", intent.getIntExtra("student_id", 0));
        resultIntent.putExtra("today_position", intent.getIntExtra("today_position", 0));

        // Fixed request code 0 with FLAG_UPDATE_CURRENT, so a newer timetable post replaces the
        // extras of an earlier one still in the shade.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0 /* Request code */, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        mBuilder.setSmallIcon(R.drawable.notif_icn);

        mBuilder.setAutoCancel(true);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        mBuilder.setContentTitle(text_title);//title
        bigText.setBigContentTitle(text_title);//title
        mBuilder.setContentText(description_notification);//launcher description
        mBuilder.setContentIntent(resultPendingIntent);//on notification click

        bigText.bigText(description_notification);//explainig article (body)
        mBuilder.setStyle(bigText);
        // Sound is set regardless of the user's sound setting.
        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131951644");
        SnapLog.print(defaultSoundUri.toString());
        mBuilder.setSound(defaultSoundUri);
        // Issue the notification
        mNotificationManager.notify(900, mBuilder.build());
    }

}
