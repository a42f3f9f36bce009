/*
 * Re-enables clicks on a view when it runs, typically after a delay.
 */
package com.zalriren.snaphomework.SnapNotes.ProfileSetup

import android.view.View

class ClickReenabler(private val view: View) : Runnable {
    override fun run() {
        view.isClickable = true
    }

}
