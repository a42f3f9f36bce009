/*
 * Pairs a request code with an optional listener that defaults to null.
 */
package com.zalriren.snaphomework.models

import com.zalriren.snaphomework.utils.ActivityResultListener

data class LaunchActivity(val requestCode: Int, val resultListener: ActivityResultListener? = null)
