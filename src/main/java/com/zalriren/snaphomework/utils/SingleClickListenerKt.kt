/*
 * Attaches a SingleClickListener with the default interval and always returns true.
 */
package com.zalriren.snaphomework.utils

import android.view.View

fun View.setSingleOnClickListener(onSingleClick: (View) -> Unit): Boolean {
    setOnClickListener(
        SingleClickListener(onSingleClick = { onSingleClick(it) })
    )
    return true
}
