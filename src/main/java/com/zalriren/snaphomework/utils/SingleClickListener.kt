/*
 * Click listener that drops clicks arriving within defaultInterval milliseconds of the last
 * accepted click.
 */
package com.zalriren.snaphomework.utils

import android.os.SystemClock
import android.view.View

class SingleClickListener(
    private var defaultInterval: Int = 1000,
    private val onSingleClick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        // Ignored clicks do not move lastTimeClicked. With a 1000 ms interval, clicks at 5000,
        // 5600 and 6100 run, are dropped and run, in that order.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSingleClick.invoke(v)
    }
}
