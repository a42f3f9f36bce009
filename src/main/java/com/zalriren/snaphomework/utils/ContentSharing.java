/*
 * Builds share text and a subject for an activity log entry or a profile link, and hands them to
 * another app, logging an analytics event for each activity share. Both methods build the same
 * body: a fixed prompt line, a blank line, then the URL. With attach set they send a plain-text
 * ACTION_SEND; otherwise they send an ACTION_SENDTO mailto intent, first checking that some app
 * can handle it. When no app can, a dialog is shown instead of launching anything.
 */
package com.zalriren.snaphomework.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.preferences.UserInfo;

public class ContentSharing {

    /**
     * The activity must provide mFirebaseAnalytics and mUserAnalyticData, because every branch
     * below logs exactly one event. applicationPackageName may be null or empty, which means no
     * target app.
     */
    public static void shareActivity(BaseActivity activity, ActivityLog activityLog, UserInfo userInfo, String activityUrl, String applicationPackageName, boolean attach) {
        StringBuilder sb = new StringBuilder();

        // 18: workshop event
        if (activityLog.activity_type == 18)
            sb.append("Get registered to this workshop.");
        else
            sb.append("Like it..Share it.");

        // For a workshop the body ends up as "Get registered to this workshop.", an empty line,
        // then activityUrl on its own line.
        sb.append("\n\n");
        sb.append(activityUrl);
        String subject;
        // 14: snap note
        if (activityLog.activity_type == 14) {
            subject = activityLog.title + " by " + userInfo.getUserName();
            activity.mFirebaseAnalytics.logEvent("SnapNotesShare", activity.mUserAnalyticData.getEventParams());
        } else if (activityLog.activity_type == 18) {
            subject = activityLog.title + " by " + userInfo.getUserName();
            activity.mFirebaseAnalytics.logEvent("WorkShopShare", activity.mUserAnalyticData.getEventParams());
        } else {
            // 8: snap sign document, 4: school notice
            if (activityLog.activity_type == 8) {
                subject = activity.getString(R.string.snapsign_document) + ": " + activityLog.grade_name;
            } else if (activityLog.activity_type == 4) {
                // Example: type 4 with school_name "Hill School" and grade_name "5A" gives "Hill
                // School <school_notice text>: 5A". Any type not matched above uses the
                // classroom-updates subject with the grade name.
                subject = activityLog.school_name + " " + activity.getString(R.string.school_notice) + ": " + activityLog.grade_name;
            } else {
                subject = activity.getString(R.string.classroom_updates_for) + " " + activityLog.grade_name;
            }
            activity.mFirebaseAnalytics.logEvent("SnapActivityShare", activity.mUserAnalyticData.getEventParams());
        }

        // With a package name the intent goes straight to that app. Without one, the user picks
        // from a chooser titled with the share_using string.
        if (attach) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            if (!TextUtils.isEmpty(applicationPackageName))
                sharingIntent.setPackage(applicationPackageName);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            activity.startActivity(TextUtils.isEmpty(applicationPackageName) ? Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share_using)) : sharingIntent);
        } else {
            // SENDTO with a bare mailto: URI matches only apps that handle email. resolveActivity
            // is checked first, so a device with none gets the dialog rather than an
            // ActivityNotFoundException. The chooser is launched for a result under request code
            // 1113.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_TEXT, sb.toString());
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (email.resolveActivity(activity.getPackageManager()) != null)
                activity.launchActivityForResult(Intent.createChooser(email, "Share using"), 1113);
            else
                new ShowDialog(activity).disPlayDialog("No Application found.", false, false);
        }
    }

    /**
     * Same flow as shareActivity, but with an empty subject and no analytics event. Here the
     * chooser is shown even when applicationPackageName is set, so the targeted intent is wrapped
     * in it rather than launched directly.
     */
    public static void shareProfile(BaseActivity activity, String activityUrl, String applicationPackageName, boolean attach) {
        String subject = "";
        StringBuilder sb = new StringBuilder();

        sb.append("Like it..Share it.");

        sb.append("\n\n");
        sb.append(activityUrl);

        if (attach) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            if (!TextUtils.isEmpty(applicationPackageName))
                sharingIntent.setPackage(applicationPackageName);

            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share_using)));
        } else {
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_TEXT, sb.toString());
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (email.resolveActivity(activity.getPackageManager()) != null)
                activity.launchActivityForResult(Intent.createChooser(email, "Share using"), 1113);
            else
                new ShowDialog(activity).disPlayDialog("No Application found.", false, false);
        }

    }
}
