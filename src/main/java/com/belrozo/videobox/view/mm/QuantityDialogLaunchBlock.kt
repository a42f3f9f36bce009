/*
 * Suspends while collecting unreadCountFlow, passing each count to QuantityDialogCollector.
 */
package com.belrozo.videobox.view.mm

suspend fun collectQuantityDialogs(fragment: MMRemindersFragment) {
    fragment.viewModel.unreadCountFlow.collect(
        QuantityDialogCollector(fragment)
    )
}
