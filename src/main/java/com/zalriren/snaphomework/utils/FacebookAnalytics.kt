/*
 * Lazily creates one AppEventsLogger on the application context and returns that same instance on
 * later calls, whatever context they pass.
 */
package com.zalriren.snaphomework.utils

import android.content.Context
import com.facebook.appevents.AppEventsLogger

class FacebookAnalytics {

    companion object {
        private var mAppEventsLogger: AppEventsLogger? = null
        fun instance(context: Context): AppEventsLogger {
            if (mAppEventsLogger ==null)
                 mAppEventsLogger=AppEventsLogger.newLogger(context.applicationContext)
            return mAppEventsLogger!!
        }
    }
}
