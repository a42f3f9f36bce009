/*
 * Declares the presenter actions for email preference and permission updates, a bottom sheet,
 * alert reset, logout and teacher email update, plus onDestroy for teardown.
 */
package com.zalriren.snaphomework.setting.presentter;

import android.view.View;
import android.widget.ImageView;

import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;

public interface SettingPresentor
{
    void onDestroy();

    void updateEmailPrefrences(UserInfo userInfo, ImageView onlineToggle, View onlineLayout);

    void updateEmailPermission(int permission, UserInfo userInfo);

    void showBottomSheet(String title, String imageStr, UserInfo userInfo, View view, OnRecyclerViewClickType onRecyclerViewClickType);

    void resetAlert();

    void onLogout(View view, UserInfo userInfo);

    void updateTeacherEmail();
}
