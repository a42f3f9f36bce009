/*
 * Callbacks a settings screen implements so shared code can drive its header, loader and done
 * button; changeHeaderColor and accountAdded default to doing nothing, so implementers may skip
 * them.
 */
package com.zalriren.snaphomework.calltoexpert

import android.view.View
import com.zalriren.snaphomework.BaseActivity

abstract interface ExpertSettingView {
    fun activity(): BaseActivity

    fun headerLoader(shouldLoad: Boolean)

    fun header(text: String)

    fun headeVisibility(visible: Int)

    fun changeHeaderColor(isRecording: Boolean = false) {

    }

    fun doneButton(visible: Int)

    fun doneClickListener(listener: View.OnClickListener)

    fun accountAdded(hasAccount: Boolean = false) {

    }
}
