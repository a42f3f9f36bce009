package com.belrozo.videobox.view.mm

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ToastUtil

class ErrorToastCollector(private val fragment: MMRemindersFragment) :
    FlowCollector<Int> {
    // Each emitted value is a string resource id.
    override suspend fun emit(value: Int) {
        // Shown as a long toast; getString throws if the fragment is detached.
        ToastUtil.show(fragment.getString(value), Toast.LENGTH_LONG)
    }
}
