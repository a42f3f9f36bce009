/*
 * Shows the phone number passed in the arguments in a full-screen dialog that cannot be cancelled.
 * When the call view is tapped, the dialog dials the number in R.string.misscall_number and opens
 * NumberVerification. onAttach keeps the host activity. onCreateView styles the window before
 * inflating the binding, and onViewCreated wires the clicks. call() picks the verification extras
 * from the argument keys "IS_PROFILE", "myGrades" or "forgot". If no app can place the call, it
 * hands the tap to callClickListener instead.
 */
package com.zalriren.snaphomework.registration.misscall

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.DialogPnConfirmationBinding

class PNConfirmationDialog : DialogFragment() {

	private lateinit var mActivity: BaseActivity
	private lateinit var binding: DialogPnConfirmationBinding
	/**
	 * Called with a null view, and only when no activity resolves the ACTION_CALL intent.
	 */
	var callClickListener: View.OnClickListener? = null

	private fun call() {
		val callIntent = Intent(
			Intent.ACTION_CALL,
			Uri.parse("tel:" + getString(R.string.misscall_number))
		)
		// This is also null when the fragment has no activity, so a detached dialog takes the
		// fallback branch.
		if (activity?.packageManager?.let { callIntent.resolveActivity(it) } != null) {
			// Blocks repeat taps so the activities are not launched twice before the dismiss takes
			// effect.
			binding.vCall.isClickable = false
			val verificationIntent = Intent(activity, NumberVerification::class.java)
			verificationIntent.putExtra("mobile_no", binding.tvPhoneNumber.text.toString())
			if (arguments?.containsKey("IS_PROFILE")!!) {
				verificationIntent.putExtra("IS_PROFILE", true)
				// Copies every argument key into the verification intent as well. It is started
				// for a result with request code 1118 before the dialer opens.
				verificationIntent.putExtras(requireArguments())
				(requireActivity() as BaseActivity).launchActivityForResult(
					verificationIntent,
					1118
				)
				startActivity(callIntent)
			} else if (arguments?.containsKey("myGrades")!!) {
				verificationIntent.putExtra("myGrades", true)
				verificationIntent.putExtras(requireArguments())
				(requireActivity() as BaseActivity).launchActivityForResult(
					verificationIntent,
					1118
				)
				startActivity(callIntent)
			} else {
				verificationIntent.putExtra("name", arguments?.getString("name"))
				verificationIntent.putExtra("password", arguments?.getString("password"))
				if (arguments?.containsKey("forgot")!!) {
					verificationIntent.putExtra("forgot", true)
					verificationIntent.putExtra("id", arguments?.getString("id"))
				}
				// Starts both activities in order. The call screen ends up on top, with
				// verification beneath it to return to.
				activity?.startActivities(arrayOf(verificationIntent, callIntent))
			}
			dismissAllowingStateLoss()
		} else {
			// No app can place the call; let the listener handle it
			callClickListener?.onClick(null)
			dismissAllowingStateLoss()
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host must be a BaseActivity; mActivity is used for the permission check.
		mActivity = context as BaseActivity
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return Dialog(requireActivity(), R.style.AppTheme)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// The window is styled here, before the inflated view is set as the dialog's content.
		dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		dialog?.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
		binding = DialogPnConfirmationBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		dialog?.setCancelable(false)
		dialog?.setCanceledOnTouchOutside(false)
		binding.leftIcon.setOnClickListener {
			it.isClickable = false
			dismissAllowingStateLoss()
		}
		// INVISIBLE hides the edit link but keeps its space in the layout.
		if (arguments?.containsKey("myGrades") == true) {
			binding.tvEditNumber.visibility = View.INVISIBLE
		}
		binding.tvEditNumber.setOnClickListener {
			it.isClickable = false
			dismissAllowingStateLoss()
		}
		binding.tvPhoneNumber.text = arguments?.getString("mobile_no")
		binding.vCall.setOnClickListener {
			// call() runs either when the check returns true or when its callback later reports
			// true.
			if (mActivity.checkCallPermissions { if (it) call() }) call()
		}
	}

	/**
	 * Committing with state loss lets the dialog be shown even after the host has saved its state.
	 * Any failure is only printed.
	 */
	override fun show(manager: FragmentManager, tag: String?) {
		try {
			val transaction = manager.beginTransaction()
			transaction.add(this, tag)
			transaction.commitAllowingStateLoss()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
