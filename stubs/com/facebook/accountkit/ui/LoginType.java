// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk; the service has closed and
// the served SDK needs the old support library): how the user logs in.
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL, PHONE
}
