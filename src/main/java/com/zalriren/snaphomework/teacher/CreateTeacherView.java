/*
 * View side of account creation: loader control, completion with password and message, and the
 * host Activity.
 */
package com.zalriren.snaphomework.teacher;

import android.app.Activity;

public interface CreateTeacherView {
    void onRegisterationCompleted(String password, String message);

    void onShowLoader();

    void onHideLoader();

    void onDeattach();

    Activity getActivity();
}
