/*
 * Callbacks the settings presenter uses to drive its screen: loaders, input enabling, result
 * messages, logout and navigation, plus the Activity it needs as a context.
 */
package com.zalriren.snaphomework.setting.presentter;

import android.app.Activity;

public interface SettingPresentorView {

    void onEmailPermissionTurningOnOff(int emailPermissionStatus);

    void onLogoutSuccess();

    void disableEvent();

    void enableEvent();

    void startUpdateNotes();

    void stopUpdateNotes();

    void onStartSummaryEmailRequest(int requestType);

    void onEmailPerferencesUpdated(String msg);

    void onEmailPermissionUpdated(String msg, int permission);

    void onEmailPermissionLoaded();

    void onShowLogoutLoader();

    void onHideLogoutLoader();

    void onShowLoader();

    void onHideLoader();

    void onDeAttach();

    /**
     * Used as the Context for requests and dialogs, and cast to BaseActivity on logout.
     */
    Activity getActivityContext();

    void onEditProfile();
}
