/*
 * Opens Account Kit's phone-number login screen, prefilled with the given country code and number
 * and asking for a token response; the result comes back to the calling activity's
 * onActivityResult under REQUEST_CODE.
 */
package com.zalriren.snaphomework.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.facebook.accountkit.ui.UIManager;
import com.zalriren.snaphomework.R;

public class AccountKitUtils {

    /**
     * The caller must match this request code in onActivityResult; it is a mutable static, so
     * changing it affects every later call.
     */
    public static         int REQUEST_CODE = 90;

    public static void sendOtp(final Activity activity, View v, String countryCode, String number) {
        // The view is disabled for 500 ms to absorb repeated taps that would otherwise start
        // several login screens.
        v.setClickable(false);
        v.postDelayed(() -> v.setClickable(true), 500);
        // Any existing Account Kit session is logged out first, so the flow always starts without
        // a current token.
        if (AccountKit.getCurrentAccessToken() != null) {
            AccountKit.logOut();
        }
        Intent intent = new Intent(activity, AccountKitActivity.class);
        AccountKitConfiguration.Builder builder = new AccountKitConfiguration.Builder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        builder.setDefaultCountryCode(countryCode);
        // Surrounding whitespace is trimmed from the number; a null number throws here.
        builder.setInitialPhoneNumber(new PhoneNumber(countryCode, number.trim(), ""));
        // Phone-state reading and SMS receipt are enabled so the login screen can use them while
        // verifying the number.
        builder.setReadPhoneStateEnabled(true);
        builder.setReceiveSMS(true);
        UIManager uiManager = new ThemeUIManager(R.style.AccountKitAppTheme);
        ((ThemeUIManager) uiManager).setThemeId(R.style.AccountKitAppTheme);
        builder.setUIManager(uiManager);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_CONFIGURATION, builder.build());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


}
