package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Names of the analytics events the screens log, and the call that logs one. */
public class EventLogging {
    public static final String TILE_COMMENT_TEXT = "tile_comment_text";

    public static void firebaseEvent(Context context, String event) {
        Bundle params = UserAnalyticData.getInstance(context).getEventParams();
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
