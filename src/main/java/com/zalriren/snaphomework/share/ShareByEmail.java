/*
 * Hands sharing jobs to other apps or to the server: class-code invitations, login details and
 * add-school or add-subject requests go out as Android send intents, while a private helper posts
 * an activity log's id and recipient addresses as a form. Each public method builds its text,
 * targets an app through an Intent, and shows a toast or dialog when nothing can handle it. The
 * form helper shows a non-cancelable progress dialog that only the network callback's finishDialog
 * closes, and shows the server's JSON message or a generic error in a dialog. No state is kept
 * between calls, and every method is static.
 */
package com.zalriren.snaphomework.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ShareByEmail {

    /**
     * The Context passed in must be an Activity, because the request further down is built with a
     * cast to Activity.
     */
    private static void sendEmail(Context mActivity, String emailTo, ActivityLog activityLog) {
        UserInfo userInfo = UserInfo.getInstance(mActivity);
        SuspendKeyPad.suspendKeyPad(mActivity);
        final ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setMessage(mActivity.getResources().getString(
                R.string.loader_message));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // The width is a quarter of the screen width, e.g. 270 px on a 1080 px-wide display.
        wmlp.width = mActivity.getResources().getDisplayMetrics().widthPixels / 4;
        // Non-cancelable, so the back key cannot dismiss it; it closes only through finishDialog
        // in the callback below.
        dialog.setCancelable(false);
        dialog.show();
        FormBody.Builder builder = new FormBody.Builder();
        // Keys follow a data[...] naming, and the user id and log id are sent as their decimal
        // text.
        builder.add("data[user_id]", "" + userInfo.getUserID())
                .add("data[name]", userInfo.getUserName())
                .add("data[log_id]", "" + activityLog.id);
        // A single address goes in at index 0. With commas, each piece gets its own index:
        // "a@x,b@y" yields data[email][0][email]=a@x and data[email][1][email]=b@y. Pieces are not
        // trimmed, so spaces after commas stay in the value, and split drops trailing empty
        // pieces.
        if (!emailTo.contains(",")) {
            builder.add("data[email][0][email]", emailTo);
        } else {
            String email[] = emailTo.split(",");
            for (int i = 0; i < email.length; i++) {
                builder.add("data[email][" + i + "][email]", email[i]);
            }
        }
        FormBody formBody = builder.build();
        // On failure the generic error string is shown; on success the response body is parsed as
        // JSON.
        NetWorkCall call = new NetWorkCall() {
            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                dialog.cancel();
            }

            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be JSON with a boolean "error" and a string "message". The
                    // message is shown either way, and only the no-error case passes true as the
                    // dialog's second flag.
                    if (jsonObject.getBoolean("error")) {
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here and falls back to the generic
                    // error dialog.
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            }
        };
        // This cast throws ClassCastException if the Context given to sendEmail is not an
        // Activity.
        NetworkRequest request = new NetworkRequest((Activity) mActivity, call);
        // Posts the form to the share-by-email endpoint on the APP4 server, with false as the
        // third argument.
        request.sendRequest(ServerConfig.Companion.getSHARE_LOG_BY_EMAILS(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Builds an HTML invitation that carries the class code. A roleId of exactly 3 swaps in the
     * longer body that also names the school. Any other value keeps the default body.
     */
    public static void sendPINbyTeacher(Context context, String classcode, String classname, String teachername, String schoolName, int roleId) {
        // Example: code AB12 and class Math give "[SnapHomework] Class Code:AB12 to join Math",
        // with no space after the colon.
        String subject = "[SnapHomework] Class Code:" + classcode + " to join " + classname;
        // The names and the code are spliced directly into the markup. schoolName appears only in
        // the roleId 3 body.
        String body = "<table style=color:#464f53;font-family:HelveticaNeue-Light,Helvetica,Arial;max-width:600px;background-color:white;border-collapse:collapse;padding:0px>" +
                "<colgroup><col width=300/><col width=300/>" +
                "\t" +
                "</colgroup><tbody><tr><td colspan=2 style=vertical-align:top;padding:40px 10px 10px 40px><h1 style=font-size:40px;font-weight:normal>Hello there!</h1><p style=font-size:20px>I am using Snap Homework, " +
                "a mobile app to receive homework, worksheets and other classroom communications.<br><br>You can join class " +
                classname +
                " by downloading and registering with Snap Homework app.<br><br>Please enter this exclusive <b style=color:black>Class Code:" + classcode + "</b> to" +
                " join class <b style=color:black>" + classname + "</b>.<br></p><br><div><p style=font-size:20px; text-align:center;><strong>To Download Snap Homework app go to Play Store or App store and search \u2018SnapHomework\u2019 or tap on links below.</strong></p><a " +
                "href=\"https://itunes.apple.com/in/app/snap-homework/id857846130?mt=8\" style=width:220px;min-height:50px;border-radius:40px;display:inline-block;background-color:#e8e7e7;color:#00aeef;" +
                "font-size:18px;font-family:HelveticaNeue;text-decoration:none;padding:15px 15px;line-height:25px;margin-bottom:20px target=_blank>iPhone/iPad users: https://itunes.apple.com/in/app/snap-homework/id857846130?mt=8</a><br><br>" +
                "<a href=\"https://play.google.com/store/apps/details?id=com.zalriren.snaphomework\" style=width:220px;min-height:50px;border-radius:40px;display:inline-block;background-color:#e8e7e7;" +
                "color:#00aeef;font-size:18px;font-family:HelveticaNeue;text-decoration:none;padding:15px 15px;line-height:25px target=_blank>Android users: " +
                "https://play.google.com/store/apps/details?id=com.zalriren.snaphomework</a></div><br>Thanks,<br><b>" + teachername + "</b><br></td></tr></tbody></table>";

        if (roleId == 3) {
            body = "<table style=color:#464f53;font-family:HelveticaNeue-Light,Helvetica,Arial;max-width:600px;background-color:white;border-collapse:collapse;padding:0px><colgroup><col width=300/><col width=300/>\t" +
                    "</colgroup><tbody><tr><td colspan=2 style=vertical-align:top;padding:40px 10px 10px 40px><h1 style=font-size:40px;font-weight:normal>Hello there!</h1><p style=font-size:20px>I am " +
                    teachername + ", teaching <b>" + classname + "</b> at <b>" + schoolName + ".</b><br><br>It is therefore important for you to join my classroom immediately to view these updates.<br><br>" +
                    "Please download the app from Google Play or the App store and use this exclusive <b>Class Code: " + classcode + "</b> to join my class." +
                    "<br><br>If you are having any difficulty, call +1-555-555-0100 (US)  & whatsApp on +91-5550100000 (India) or <u>support@mail.example<u>." +
                    "<br><br>Sincerely,<br><br><b>" + teachername + "</b><br><b>" + classname + "</b><br><b>" + schoolName + "</b><br><br></p><br><div><p style=font-size:20px; text-align:center;><strong>Download Snap Homework app</strong></p><a href=\"https://itunes.apple.com/in/app/snap-homework/id857846130?mt=8\" style=width:220px;min-height:50px;border-radius:40px;display:inline-block;background-color:#e8e7e7;color:#00aeef;font-size:18px;font-family:HelveticaNeue;text-decoration:none;padding:15px 15px;line-height:25px;margin-bottom:20px target=_blank>iPhone/iPad users: https://itunes.apple.com/in/app/snap-homework/id857846130?mt=8</a><br><br><a href=\"https://play.google.com/store/apps/details?id=com.zalriren.snaphomework\" style=width:220px;min-height:50px;border-radius:40px;display:inline-block;background-color:#e8e7e7;color:#00aeef;font-size:18px;font-family:HelveticaNeue;text-decoration:none;padding:15px 15px;line-height:25px target=_blank>Android users: https://play.google.com/store/apps/details?id=com.zalriren.snaphomework</a></div><br><br><br></td></tr></tbody></table>";

        }
        // Matches are queried with the message/rfc822 type so that the pinned component is a mail
        // client. The type is switched to text/html only after the component is chosen.
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        // Prefer Gmail, otherwise fall back to the first generic email client
        ResolveInfo best = null;
        for (final ResolveInfo info : matches) {
            // Gmail is detected by a package ending in .gm or an activity name containing gmail,
            // ignoring case. The first match in query order wins.
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
                break;
            }
        }
        // This second pass runs only when no Gmail entry was found and takes the first package
        // ending in .em or activity named like email. If neither pass matches, no component is set
        // and the system resolves the intent itself.
        if (best == null) {
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName.endsWith(".em") || info.activityInfo.name.toLowerCase().contains("email")) {
                    best = info;
                    break;
                }
            }
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        } else {
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
        // Html.fromHtml turns the markup into styled text, so the extra carries a Spanned rather
        // than the HTML source.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // When a component is set, this type does not change the target. Without one, resolution
        // happens against text/html.
        emailIntent.setType("text/html");
        try {
            // An ActivityNotFoundException, e.g. when no app accepts the send, becomes a short
            // toast instead of a crash.
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,
                    "There are no email clients installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Shares login details as plain text through the system chooser. Example: phone 5550100,
     * password Pw1, name Sam, school Oak give "Mobile No: 5550100\nPassword: Pw1(case
     * sensitive)\n\nThanks & Regards\nSam\nOak".
     */
    public static void sendRequestShareLoginDetails(Context context, String password, String phoneNumber, String studentname, String schoolName) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String text = "Mobile No: " + phoneNumber + "\n" + "Password: " + password + "(case sensitive)" + "\n\n"
                + "Thanks & Regards" + "\n" + studentname + "\n" + schoolName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        // resolveActivity is checked first, so startActivity runs only when some app accepts a
        // plain-text send; otherwise a dialog explains.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(sendIntent, "Share using"));
        } else {
            new ShowDialog(context).disPlayDialog("No Application found.", false, false);
        }
    }

    /**
     * Sends an add-school request to a fixed address through ACTION_SENDTO with a mailto URI,
     * which limits matches to apps that handle mailto links. The body lists State/Province before
     * Country, unlike the parameter order.
     */
    public static void sendRequestToAddSchool(Context context, String parentoteachername, String phoneNumber, String schoolName, String address, String city, String country, String state, String zip) {
        String to = "new-school@mail.example";
        String subject = "Request to add new school";
        String body = "Name: " + parentoteachername + "\nPhone: " + phoneNumber + "\nSchool Name: " + schoolName
                + "\nSchool Address: " + address + "\nCity: " + city + "\nState/Province: " + state + "\nCountry: " + country + "\nZip: " + zip;
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:" + to));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(sendIntent, "Share using"));
        } else {
            new ShowDialog(context).disPlayDialog("No Application found.", false, false);
        }
    }

    /**
     * mark picks the request kind. When true, the name is labelled as a subject and sent to the
     * subject address. When false, it is labelled as a grade and sent to the grade address.
     * verified is read only when mark is false.
     */
    public static void sendRequestToAddSubject(Context context, String subject, String studentname, String schoolName, boolean mark, boolean verified) {
        String to;
        StringBuilder body = new StringBuilder();
        if (mark) {
            body.append("Subject Name: ");
        } else {
            body.append("Grade Name: ");
        }
        body.append(subject);
        body.append("\n\n");
        body.append("User Name: ").append(studentname).append("\n");
        body.append("School Name: ").append(schoolName);
        String subjectTo;
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        if (mark) {
            to = "newsubject@mail.example";
            subjectTo = "Request to add new subject";

        } else {
            to = "newgrade@mail.example";
            subjectTo = "Request to add new custom grade";
            if (verified) {
                // This is appended after the school name, giving for example "School Name: Oak -
                // Verified".
                body.append(" - Verified");
            }
        }
        // Both branches above assign to and subjectTo, so they are always set here.
        sendIntent.setData(Uri.parse("mailto:" + to));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subjectTo);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(sendIntent, "Share using"));
        } else {
            new ShowDialog(context).disPlayDialog("No Application found.", false, false);
        }
    }
}
