/*
 * Shows a modal confirmation that displays a payment id and a message passed in as newInstance
 * arguments. onCreateView removes the title, sets a fade animation and a transparent background,
 * and turns off outside-touch cancelling before inflating the layout. onResume then sizes the
 * window, and onViewCreated reads the arguments and fills the text through setData. The proceed
 * button dismisses the dialog, and both showing and dismissing commit while allowing state loss.
 */
package com.zalriren.snaphomework.admissionno

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FragmentDialogPaymentConfirmationBinding
import com.zalriren.snaphomework.utils.SnapLog

class PaymentConfirmationDialogFragment : DialogFragment(), View.OnClickListener {
    private lateinit var _binding: FragmentDialogPaymentConfirmationBinding


    /**
     * With an empty paymentId only the message is shown. Otherwise the text reads the payment_id
     * string resource, a colon, the id coloured blue, and the message on the next line.
     */
    private fun setData(paymentId: String, message: String?) {
        _binding.proceed.setOnClickListener(this)
        if (paymentId == "") {
            _binding.description.text = message
        } else {
            // The span runs from 0 to the id's length, so only the id turns blue and the label
            // keeps its normal colour.
            val spannable = SpannableString(paymentId)
            spannable.setSpan(
                ForegroundColorSpan(Color.BLUE),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            _binding.description.text = TextUtils.concat(
                getString(R.string.payment_id),
                ": ",
                spannable,
                "\n",
                message
            )
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.proceed -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        var dialog = dialog
        dialog?.let {
            if (it.window != null) {
                // requestFeature has to run before the dialog's content is set, which
                // DialogFragment does after onCreateView returns, so it belongs here and not in
                // onViewCreated.
                it.window?.requestFeature(Window.FEATURE_NO_TITLE)


            }
            if (it.window != null) {
                it.window!!.attributes.windowAnimations = R.style.DialogFadeAnimation
            }
            if (it.window != null) {
                it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // Only taps outside the dialog are blocked; cancelling with the back key is left
            // unchanged.
            it.setCanceledOnTouchOutside(false)

        }
        _binding = FragmentDialogPaymentConfirmationBinding.inflate(inflater)
        return _binding.root
    }

    override fun onDetach() {
        super.onDetach()
        SnapLog.print("deattach======")
    }

    override fun onResume() {
        // The width is 95% of the display width (1080 px gives 1026 px) and the height wraps the
        // content. This is recomputed on every resume.
        val window = dialog!!.window
        val size = Point()
        var display: Display? = null
        if (window != null) {
            display = window.windowManager?.defaultDisplay
        }
        if (display != null) {
            display.getSize(size)
        }
        if (window != null) {
            window.setLayout(((size.x * 0.95).toInt()), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val paymentId = requireArguments().getString("payment_id")
        // A missing payment_id argument skips setData entirely and leaves the layout's default
        // text; newInstance always puts both keys.
        paymentId?.let { setData(it, requireArguments().getString("message")) }
    }

    /**
     * Replaces the default show with a commit that tolerates an already saved FragmentManager
     * state. A thrown IllegalStateException is only printed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Both values are stored under the same keys that onViewCreated reads back.
         */
        fun newInstance(payment_id: String, message: String): PaymentConfirmationDialogFragment {
            val paymentConfirmationDialogFragment = PaymentConfirmationDialogFragment()
            val bundle = Bundle()
            bundle.putString("payment_id", payment_id)
            bundle.putString("message", message)
            paymentConfirmationDialogFragment.arguments = bundle
            return paymentConfirmationDialogFragment
        }
    }
}
