/*
 * A Runnable that sets the given view clickable again whenever it runs.
 */
package com.zalriren.snaphomework.SnapNotes.ProfileSetup

import android.view.View

class ReenableClickRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isClickable=true
    }
}
