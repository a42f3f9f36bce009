/*
 * Static helpers that pass whiteboard actions to the current annotation instance's UI controller
 * manager. Each of the three action helpers returns quietly when no instance exists. The feedback
 * URL lookup prefers the value set through the SDK helper over a built-in default.
 */
package com.belrozo.annotate.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.sdk.SDKAnnoUIHelper;

import us.zoom.proguard.StringUtils2;

public class ZmAnnoUtils {
    @NonNull
    public static String getNewWhiteboardFeedbackUrl() {
        // TextUtils.isEmpty treats null and "" alike, so an unset SDK value falls through to the
        // built-in default and the method never returns null.
        if (!TextUtils.isEmpty(SDKAnnoUIHelper.getInstance().getFeedbackUrlOnNewWhiteBoard())) {
            return SDKAnnoUIHelper.getInstance().getFeedbackUrlOnNewWhiteBoard();
        }

        return "https://survey.example/jfe/form/FEEDBACK_FORM_ID";
    }

    public static void moveToTrash(@Nullable String whiteboardId) {
        // Null or empty ids return before the manager lookup, so no delete request is ever sent
        // for them.
        if (StringUtils2.isEmpty(whiteboardId)) {
            return;
        }
        // A null instance means there is no annotation session to act on, so the call is dropped
        // rather than queued.
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();

        if (instance == null) {
            return;
        }

        instance.getAnnoUIControllerMgr().asyncRequestDeleteWhiteboard(whiteboardId);
    }

    public static void notifyToSave() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();

        if (instance == null) {
            return;
        }

        instance.getAnnoUIControllerMgr().export(1);
    }

    public static void setIndicatorVisibility(boolean z) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();

        if (instance == null) {
            return;
        }

        instance.getAnnoUIControllerMgr().setIndicatorVisibility(z);
    }

}
