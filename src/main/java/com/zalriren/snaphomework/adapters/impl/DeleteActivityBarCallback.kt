package com.zalriren.snaphomework.adapters.impl

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.zalriren.snaphomework.R

/**
 * Action bar shown while feed rows are selected: a single delete action. Subclasses handle the
 * delete tap in onActionItemClicked and clean up in onDestroyActionMode.
 */
open class DeleteActivityBarCallback : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.delete)
            .setIcon(android.R.drawable.ic_menu_delete)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
    }
}
