/*
 * Shows a panel that slides into place; tapping its link opens the meeting URL from the launching
 * intent, then the screen closes itself.
 */
package com.zalriren.snaphomework.zoom

import android.os.Bundle
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.databinding.ActivityZoomMeetingExternalBinding
import com.zalriren.snaphomework.utils.HiNonuUtils
import com.zalriren.snaphomework.utils.UIUtil

class ZoomMeetingExternal : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ui = ActivityZoomMeetingExternalBinding.inflate(layoutInflater)
        setContentView(ui.root)
        ui.tvOpenInZoomApp.setOnClickListener {
            UIUtil.clickAlpha(it)
            val url = intent.getStringExtra("join_meeting_url")
            // The launching intent must carry join_meeting_url, or the !! throws.
            HiNonuUtils.openWith(this, url!!)
            // Closing is delayed one second, posted through the panel's view.
            ui.llZoom.postDelayed({ onBackPressed() }, 1000)
        }
        // Animates the panel's vertical offset to zero over 500 ms.
        ui.llZoom.animate().translationY(0f).setDuration(500).start()
    }
}
