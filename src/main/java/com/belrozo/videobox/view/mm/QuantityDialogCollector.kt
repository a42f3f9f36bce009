/*
 * Turns each positive count from a flow into a plural message dialog on the fragment's activity.
 * Before a new dialog is shown, the dialog stored on the fragment is dismissed and then replaced.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.DialogUtil
import us.zoom.videomeetings.R

class QuantityDialogCollector(private val fragment: MMRemindersFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Counts of zero or below show nothing, and the context check guards the requireContext
        // call below.
        if (value > 0 && fragment.context != null) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            val msg = fragment.requireContext().resources
                    .getQuantityString(R.plurals.zm_mm_reminders_messages_no_longer_available_285622, value, value)
            // Replace any dialog that is already showing.
            MMRemindersFragment.getDialog(fragment)?.dismiss()
            MMRemindersFragment.setDialog(fragment, DialogUtil.showMessage(fragment.requireActivity(), msg))
        }
    }
}
