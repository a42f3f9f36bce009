/*
 * An event action tagged SINK_REMINDER_MESSAGE that carries a permission request's code,
 * permissions and grant results. When it runs on an MMRemindersFragment, it hands them to
 * onPermissionsResult; any other UI element is ignored.
 */
package com.belrozo.videobox.view.mm

import us.zoom.core.event.EventAction
import us.zoom.core.event.IUIElement

class ReminderMessageAction(
    private val requestCode: Int,
    private val permissions: Array<String>,
    private val grantResults: IntArray
) : EventAction("SINK_REMINDER_MESSAGE") {
    override fun run(ui: IUIElement) {
        (ui as? MMRemindersFragment?)?.let {
            MMRemindersFragment.onPermissionsResult(it, requestCode, permissions, grantResults)
        }
    }
}
