/*
 * Smoothly scrolls the fragment's recycler view to each emitted position and ignores negative
 * values.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector

class ScrollPositionCollector(private val fragment: MMRemindersFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value >= 0) {
            MMRemindersFragment.getBindingFor(fragment).recyclerView.smoothScrollToPosition(value)
        }
    }
}
