/*
 * Shows a bottom sheet with a title, a message and one proceed button. newInstance stores both
 * strings in the argument bundle, and onViewCreated reads them back under the same keys.
 * onViewCreated also tints the button and routes its clicks to onClick, which dismisses the sheet
 * and then passes the click on to the listener registered with setOnButtonClickListener.
 * onCreateDialog hooks the sheet's behavior so that dragging it fully hidden also dismisses the
 * fragment.
 */
package com.zalriren.snaphomework.calltoexpert.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.BottomSheetDialogMobileOrEmailMisingBinding
import com.zalriren.snaphomework.utils.ImageUtils

class MobileOrEmailMissingBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; reading it before then throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BottomSheetDialogMobileOrEmailMisingBinding
    /**
     * Null until setOnButtonClickListener is called; while it is null, proceed only dismisses the
     * sheet.
     */
    private var onClickListener: View.OnClickListener? = null

    private fun setGui() {
        ImageUtils.setBGCompactTintDrawable(
            binding.proceed,
            R.drawable.round_corner_reactanble,
            ContextCompat.getColor(requireContext(), R.color.color_3930d8)
        )
    }

    override fun onClick(view: View) {
        // Only the proceed button is handled. Dismiss runs before the callback, so the listener is
        // called while the sheet is already closing.
        if (view.id == R.id.proceed) {
            this.dismiss()
            onClickListener?.onClick(view)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog: Dialog? = super.onCreateDialog(savedInstanceState)
        // The design_bottom_sheet lookup is deferred to the show listener, when the dialog's
        // content is in place. The !! throws if that view is absent.
        dialog!!.setOnShowListener {
            var modalBottomSheet = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from<FrameLayout>(modalBottomSheet!!)
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Reaching STATE_HIDDEN dismisses the fragment so it goes away with its hidden
                    // sheet. Every other state, and all sliding, is ignored.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        this@MobileOrEmailMissingBottomSheetFragment.dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = BottomSheetDialogMobileOrEmailMisingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGui()
        binding.proceed.setOnClickListener(this)
        // requireArguments throws when no bundle was set, so the fragment must come from
        // newInstance. A missing or null string sets null text, which a TextView shows as empty.
        val msg = requireArguments().getString("message")
        val title = requireArguments().getString(
            "title"
        )
        binding.msg.text = msg
        binding.title.text = title
    }

    /**
     * Must be called before the user taps proceed; a later call replaces the earlier listener.
     */
    fun setOnButtonClickListener(clickListener: View.OnClickListener) {
        onClickListener = clickListener
    }

    companion object {
        /**
         * Either string may be null; onViewCreated reads them back under the same two keys.
         */
        fun newInstance(message: String?, title: String?): MobileOrEmailMissingBottomSheetFragment {
            val fragment = MobileOrEmailMissingBottomSheetFragment()
            val bundle = Bundle()
            bundle.putString("message", message)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
