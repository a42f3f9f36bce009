/*
 * Suspends while collecting highlightPositionFlow into ScrollPositionCollector.
 */
package com.belrozo.videobox.view.mm

suspend fun collectScrollPositions(fragment: MMRemindersFragment) {
    fragment.viewModel.highlightPositionFlow.collect(
        ScrollPositionCollector(fragment)
    )
}
