// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk; the service has closed and
// the served SDK needs the old support library): the current login, which this stand-in never has.
package com.facebook.accountkit;

public final class AccountKit {
    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void logOut() {
        currentAccessToken = null;
    }
}
