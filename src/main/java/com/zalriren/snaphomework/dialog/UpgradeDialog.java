/*
 * Builds and shows a single popup dialog, which serves as an update prompt, a forced logout
 * prompt, a message-only notice or an OK/Cancel approval. Every instance shares one static weak
 * reference to that dialog. The constructor dismisses the dialog it points to if it is showing,
 * then creates a fresh untitled dialog with a transparent background and stores it there. The
 * caller then calls upgradeNow or snapPayApproval to fill and show it. The main button either
 * opens the app store page or, in forced logout mode, posts a logout request; a successful reply
 * signs the user out and starts the Login screen.
 */
package com.zalriren.snaphomework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.lang.ref.WeakReference;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeDialog {
    private Context context;
    /**
     * Shared by every instance, so creating a new UpgradeDialog replaces the dialog that older
     * instances and holders of the returned reference see. Because the reference is weak, get()
     * can return null once the dialog is collected.
     */
    private static WeakReference<Dialog> mDialogWeakReference = null;
    private Sizes size;
    private UserInfo userInfo;

    /**
     * The forced logout path casts this context to Activity, so that path needs an Activity
     * context.
     */
    public UpgradeDialog(Context context) {
        this.context = context;
        size = new Sizes(context.getResources().getDisplayMetrics());

        //remove old instance of popup
        dismiss();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The show methods read the dialog back through this reference rather than through an
        // instance field.
        mDialogWeakReference = new WeakReference<>(dialog);
        userInfo = UserInfo.getInstance(context);
    }

    /**
     * Dismisses and forgets the shared dialog only while it is showing. A dialog that was created
     * but never shown stays referenced, and a null or collected reference is ignored.
     */
    public void dismiss() {
        if (mDialogWeakReference != null && mDialogWeakReference.get() != null) {
            if (mDialogWeakReference.get().isShowing()) {
                mDialogWeakReference.get().dismiss();
                mDialogWeakReference = null;
            }
        }
    }


    /**
     * Fills the shared dialog with the upgrade layout and shows it. Any exception during setup is
     * caught and printed, so the method returns the shared reference whether or not the dialog
     * appeared.
     */
    public WeakReference<Dialog> upgradeNow(String alertTitle, String alertMsg, final boolean hideLaterButton,
            final boolean forceLogout, final boolean msgOnly) {
        final Dialog dialog = mDialogWeakReference.get();
        try {
            dialog.setCancelable(false);

            // Sets the window to 70% of the screen width, truncated to whole pixels: a display
            // 1080 px wide gives 756 px.
            dialog.getWindow().getAttributes().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
            dialog.setContentView(R.layout.upgrade_alert_screen);

            final FrameLayout frameLayout = dialog.findViewById(R.id.frameLayout);
            TextView txt_title = dialog.findViewById(R.id.title);
            TextView txt_msg = dialog.findViewById(R.id.msg);
            TextView btn_upgrade = dialog.findViewById(R.id.upgradeNow);
            TextView btn_later = dialog.findViewById(R.id.later);
            final ProgressBar progressBar = dialog.findViewById(R.id.progressBar1);

            txt_title.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            txt_msg.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            btn_upgrade.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            btn_later.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            // The fixed design values pass through the Sizes helper, which was built from this
            // display's metrics in the constructor.
            txt_title.setTextSize(size.getFontSize(60.75f));
            txt_msg.setTextSize(size.getFontSize(50.63f));
            btn_upgrade.setTextSize(size.getFontSize(54));
            btn_later.setTextSize(size.getFontSize(54));

            // A null or empty title falls back to "Alert"; the message is set exactly as given.
            if (TextUtils.isEmpty(alertTitle)) {
                txt_title.setText("Alert");
            } else {
                txt_title.setText(alertTitle);
            }
            txt_msg.setText(alertMsg);

            // For account status 117 the dialog becomes cancelable, overriding
            // setCancelable(false) above, and a tap on the frame layout dismisses it.
            if (userInfo.getAccountStatus() == 117) {
                dialog.setCancelable(true);
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // The three flags are applied in this order, so msgOnly wins when it is set. It
            // removes the main button with GONE, which frees its space, and leaves the later
            // button INVISIBLE, which keeps its slot. forceLogout alone relabels the main button
            // and hides the later button.
            if (forceLogout) {
                btn_later.setVisibility(View.INVISIBLE);
                btn_upgrade.setText(R.string.force_logout);
            }
            if (hideLaterButton) {
                btn_later.setVisibility(View.INVISIBLE);
            }
            if (msgOnly) {
                btn_upgrade.setVisibility(View.GONE);
                btn_later.setVisibility(View.INVISIBLE);
                txt_msg.setMovementMethod(new ScrollingMovementMethod());
            }
            // The final forceLogout flag decides the action: send the logout request, or open the
            // store page.
            btn_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (forceLogout) {
                        forceLogout(view, progressBar);
                    } else {
                        launchMarket();
                    }
                }

            });

            btn_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses cancel rather than dismiss, so a cancel listener set on the dialog by
                    // the caller runs before it closes.
                    dialog.cancel();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the static reference itself, which a later constructor call replaces.
        return mDialogWeakReference;
    }

    /**
     * Performs the same setup as upgradeNow, but relabels the buttons as OK and Cancel. It returns
     * the dialog object itself rather than the shared reference.
     */
    public Dialog snapPayApproval(String alertTitle, String alertMsg, final View.OnClickListener onClickListener) {
        final Dialog dialog = mDialogWeakReference.get();
        try {
            dialog.setCancelable(false);

            dialog.getWindow().getAttributes().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
            dialog.setContentView(R.layout.upgrade_alert_screen);

            final FrameLayout frameLayout = dialog.findViewById(R.id.frameLayout);
            TextView txt_title = dialog.findViewById(R.id.title);
            TextView txt_msg = dialog.findViewById(R.id.msg);
            TextView btn_upgrade = dialog.findViewById(R.id.upgradeNow);
            TextView btn_later = dialog.findViewById(R.id.later);
            final ProgressBar progressBar = dialog.findViewById(R.id.progressBar1);

            txt_title.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            txt_msg.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            btn_upgrade.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            btn_later.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            txt_title.setTextSize(size.getFontSize(60.75f));
            txt_msg.setTextSize(size.getFontSize(50.63f));
            btn_upgrade.setTextSize(size.getFontSize(54));
            btn_later.setTextSize(size.getFontSize(54));

            if (TextUtils.isEmpty(alertTitle)) {
                txt_title.setText("Alert");
            } else {
                txt_title.setText(alertTitle);
            }
            txt_msg.setText(alertMsg);

            if (userInfo.getAccountStatus() == 117) {
                dialog.setCancelable(true);
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            btn_later.setText(R.string.cancel_btn);
            btn_upgrade.setText(R.string.ok);
            btn_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caller's listener runs before the dialog closes. With a null listener,
                    // OK does nothing and the dialog stays open.
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                        dialog.dismiss();
                    }
                }
            });

            btn_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Sends the logout request for the current user. The button is disabled and the spinner shown
     * until the callback's finishDialog restores them, which blocks repeat taps while the request
     * runs.
     */
    private void forceLogout(View view, final ProgressBar progressBar) {
        //make button unclickable
        final View button = view;
        button.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);

        FormBody.Builder builder = new FormBody.Builder();
        // The user id is sent as a form field named data[user_id], together with the shared
        // request parameters, before the body is built.
        builder.add("data[user_id]", "" + userInfo.getUserID());
        NetworkRequest.addCommonParams(context, builder, userInfo);
        FormBody body = builder.build();
        NetWorkCall netWorkResult = new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                parseLogoutResponse(result);
            }

            @Override
            public void onFailure() {
                new ShowDialog(context).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                button.setClickable(true);
                progressBar.setVisibility(View.GONE);
            }
        };

        // The cast requires the dialog's context to be an Activity. The request goes to the logout
        // endpoint on the APP4 server.
        NetworkRequest networkRequest = new NetworkRequest((Activity) context, netWorkResult);
        networkRequest.sendRequest(ServerConfig.Companion
                .getLOGOUT(), body, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Reads error_code from the JSON reply. A value of 200 signs the user out; any other value
     * shows the server's message.
     */
    private void parseLogoutResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("error_code") == 200) {
                // Closes the popup and cancels notification id 1000. It then starts Login in a
                // fresh task, which clears the existing back stack.
                dismiss();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1000);
                //logout from the application
                Intent loginIntent = new Intent(context, Login.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(loginIntent);

                // If no login username is stored, saves the email as the login username, or the
                // phone number when the email is empty.
                if(userInfo.getLoginUsername().length() < 1) {
                    String userName=userInfo.getEmail().equalsIgnoreCase("")?userInfo.getPhoneNumber():userInfo.getEmail();
                    userInfo.setLoginUsername(userName);
                }

                // Analytics data is cleared only when the context is a BaseActivity. Any other
                // context throws ClassCastException, which is ignored.
                try {
                    ((BaseActivity) context).mUserAnalyticData.clear();
                } catch (ClassCastException ex) {
                }
                //clear shared preference once after logout
                userInfo.clear();

                ((Activity) context).finish();
            } else {
                new ShowDialog(context).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            // A missing error_code or message key throws JSONException and shows the same generic
            // error as any other failure.
            e.printStackTrace();
            new ShowDialog(context).disPlayDialog(R.string.error, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(context).disPlayDialog(R.string.error, false, false);
        }
    }

    private void launchMarket() {
        boolean IS_AMAZON = ServerConfig.Companion
                .getIS_AMAZON();
        String url;
        if (IS_AMAZON) {
            url = "https://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName();
        } else {
            url = "market://details?id=" + context.getPackageName();
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

}
