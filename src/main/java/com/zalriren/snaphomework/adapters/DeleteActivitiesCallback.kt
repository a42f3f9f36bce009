/*
 * Deletes the adapter's records with the given reason whenever the snackbar is dismissed, for any
 * event, unless isUndo[0] is true at that moment.
 */
package com.zalriren.snaphomework.adapters

import com.google.android.material.snackbar.Snackbar

class DeleteActivitiesCallback(private val isUndo: BooleanArray, private val adapter: SnapActivityAdapter, private val reason: String) : Snackbar.Callback() {

    override fun onDismissed(snackbar: Snackbar, event: Int) {
        super.onDismissed(snackbar, event)
        if (!isUndo[0]) {
            adapter.deleteRecords(reason)
        }
    }
}
