// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk; the service has closed and
// the served SDK needs the old support library): styles the login screens with a theme.
package com.facebook.accountkit.ui;

public class ThemeUIManager implements UIManager {
    private int themeId;

    public ThemeUIManager(int themeId) {
        this.themeId = themeId;
    }

    @Override
    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

}
