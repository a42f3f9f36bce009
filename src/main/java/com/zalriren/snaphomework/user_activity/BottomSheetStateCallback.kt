/*
 * Shows the detail screen's top white background only while the bottom sheet is fully expanded and
 * hides it in every other state; slide progress is ignored.
 */
package com.zalriren.snaphomework.user_activity

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback(
    private val bottomSheetBehaviour: BottomSheetBehavior<LinearLayout>,
    private val screen: SocialCampaignDetailScreen
) : BottomSheetBehavior.BottomSheetCallback() {


    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // This reads the behaviour's own state instead of the newState argument.
        val state = bottomSheetBehaviour.state
        val binding = screen.bindingStubSocialCampaign
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            binding.topWhiteBg.visibility = View.VISIBLE
        } else {
            binding.topWhiteBg.visibility = View.GONE
        }

    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
