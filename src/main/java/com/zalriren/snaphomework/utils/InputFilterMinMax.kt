/*
 * Limits numeric text input by checking the number that would result after each edit.
 */
package com.zalriren.snaphomework.utils

import android.text.InputFilter
import android.text.Spanned

class InputFilterMinMax(val min: Int, val max: Int) : InputFilter {
    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        try {
            // The new text is appended to the end of the existing text, and dstart and dend are
            // ignored. For example, with min 1 and max 100, dest "10" plus source "5" parses to
            // 105, so "" is returned and the keystroke is rejected.
            val input = Integer.parseInt(dest.toString() + "" + source)
            if (isInRange(min, max, input)) {
                return source
            }
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        }
        return ""
    }

    private fun isInRange(a: Int, b: Int, c: Int): Boolean {
        // The bounds may be passed in either order, and both ends are inclusive.
        return if (b > a) c >= a && c <= b else c >= b && c <= a
    }

}
