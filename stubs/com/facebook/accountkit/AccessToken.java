// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk; the service has closed and
// the served SDK needs the old support library): a login token.
package com.facebook.accountkit;

public final class AccessToken {
    private AccessToken() {
    }
}
