/*
 * Shows a leaves screen with a toolbar, a back button and an apply-leave button. The apply-leave
 * button opens the leave form on top of this screen.
 */
package com.zalriren.snaphomework.attendance

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FragLeavesBinding

class FragLeaveList : Fragment(R.layout.frag_leaves) {
    private lateinit var _binding: FragLeavesBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragLeavesBinding.bind(view)
        initGui()
    }

    private fun initGui() {
        _binding.toolbar.headertext.text = getString(R.string.leaves)
        _binding.toolbar.leftIcon.setOnClickListener {
            it.isClickable = false
            requireActivity().onBackPressed()
        }

        _binding.applyLeave.setOnClickListener {
            // The form is added over this fragment, not put in its place, and is pushed on the
            // back stack, so going back returns here. No listener is attached, so nothing on this
            // screen is reloaded after a leave is saved.
            requireActivity().supportFragmentManager.beginTransaction().add(R.id.container, FragApplyLeave()).addToBackStack("applyLeave").commitAllowingStateLoss()
        }
    }
}
