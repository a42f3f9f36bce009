/*
 * Starts three sibling coroutines in the receiver scope, so the scroll, toast and dialog flows are
 * collected at the same time, and cancelling the scope stops all three.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchViewModelCollectors(fragment: MMRemindersFragment) {
    // Each collect call suspends while its flow keeps emitting, so a single coroutine would never
    // reach the next collector.
    launch { collectScrollPositions(fragment) }
    launch { collectErrorToasts(fragment) }
    launch { collectQuantityDialogs(fragment) }
}
