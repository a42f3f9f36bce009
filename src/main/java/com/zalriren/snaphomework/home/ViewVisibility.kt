package com.zalriren.snaphomework.home

import android.view.View

/**
 * Hides the view without keeping its space.
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * Shows the view.
 */
fun View.visible() {
    visibility = View.VISIBLE
}
