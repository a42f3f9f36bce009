// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk; the service has closed and
// the served SDK needs the old support library): the login screen. With no service behind it, it ends at once as cancelled, as a user leaving it
// would.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.os.Bundle;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE, TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
