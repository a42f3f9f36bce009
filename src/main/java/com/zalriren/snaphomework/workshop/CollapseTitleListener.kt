/*
 * Shows the collapsing toolbar's title only while the app bar is fully collapsed, and hides it in
 * every other app bar state.
 */
package com.zalriren.snaphomework.workshop

import com.google.android.material.appbar.AppBarLayout
import com.zalriren.snaphomework.databinding.ActivityDetailWorkshopBinding
import com.zalriren.snaphomework.utils.AppBarStateChangeListener

class CollapseTitleListener(private val binding: ActivityDetailWorkshopBinding) : AppBarStateChangeListener() {
    override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
        binding.mCollapseToolbar.isTitleEnabled = state == State.COLLAPSED
    }

}
