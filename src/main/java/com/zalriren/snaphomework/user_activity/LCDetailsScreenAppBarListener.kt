/*
 * Shows the collapsing toolbar's title only while the app bar is fully collapsed, and hides it in
 * every other reported state.
 */
package com.zalriren.snaphomework.user_activity

import com.google.android.material.appbar.AppBarLayout
import com.zalriren.snaphomework.databinding.ActivityDetailLcBinding
import com.zalriren.snaphomework.utils.AppBarStateChangeListener

class LCDetailsScreenAppBarListener(private val binding: ActivityDetailLcBinding): AppBarStateChangeListener() {

    override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
        binding.mCollapseToolbar.setTitleEnabled(state == State.COLLAPSED)
    }
}
