/*
 * Forwards every message request to one ShowDialog made for the given context, so all the show
 * overloads behave alike and return that same ShowDialog. The int overloads take a string resource
 * id and the String ones take literal text. Which disPlayDialog overload runs follows from the
 * static type of the argument. The class also opens the country picker through that ShowDialog and
 * offers a static tooltip helper that needs no instance.
 */
package com.zalriren.snaphomework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.utils.GetCountryName;

/**
 * The message popup under the names an earlier version called it by: every call shows the message
 * through ShowDialog (a snackbar on the screen), with the same flags (goto setting, restart).
 */
public class MessageDialog {
    private final ShowDialog mShowDialog;

    public MessageDialog(Context context) {
        // Created once per MessageDialog and reused by every call, so each show call returns this
        // same object.
        mShowDialog = new ShowDialog(context);
    }

    public ShowDialog show(@StringRes int message, boolean gotoSetting, boolean isRestart) {
        return mShowDialog.disPlayDialog(message, gotoSetting, isRestart);
    }

    public ShowDialog show(String message, boolean gotoSetting, boolean isRestart) {
        return mShowDialog.disPlayDialog(message, gotoSetting, isRestart);
    }

    public ShowDialog showMessage(@StringRes int message, boolean gotoSetting, boolean isRestart) {
        // Passes straight to show(int, ...); the alias methods below differ from it only in name.
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showMessage(String message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showMessageRes(@StringRes int message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showResMessage(@StringRes int message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showStringRes(@StringRes int message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showText(String message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showMessageText(String message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showTextMessage(String message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public ShowDialog showDialog(String message, boolean gotoSetting, boolean isRestart) {
        return show(message, gotoSetting, isRestart);
    }

    public Dialog showCountryPicker(GetCountryName listener) {
        return mShowDialog.chooseCountryDialog(listener);
    }

    /** A tooltip over the view; dark for plain hints, the app's accent colour for highlighted ones. */
    public static void showTooltip(View anchor, @StringRes int text, boolean highlighted, int gravity) {
        // Picks the tint: colorPrimary, resolved from the anchor's context, when highlighted;
        // otherwise the ARGB value 0xBC000000, which is black at alpha 188 of 255 (about 74%
        // opaque).
        ShowDialog.showToolTip(anchor, text, false, highlighted
                ? ContextCompat.getColor(anchor.getContext(), R.color.colorPrimary) : 0xBC000000);
    }
}
