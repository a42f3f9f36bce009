// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk; the service has closed and
// the served SDK needs the old support library): styles the login screens.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public interface UIManager extends Serializable {
    void setThemeId(int themeId);
}
