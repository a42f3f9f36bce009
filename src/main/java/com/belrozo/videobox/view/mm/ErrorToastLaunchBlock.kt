/*
 * Suspends while collecting pendingFlow, showing each value as a long toast through
 * ErrorToastCollector.
 */
package com.belrozo.videobox.view.mm

suspend fun collectErrorToasts(fragment: MMRemindersFragment) {
    fragment.viewModel.pendingFlow.collect(
        ErrorToastCollector(fragment)
    )
}
