/*
 * Shows a full-screen sharing dialog that cannot be cancelled, whose close, share, WhatsApp,
 * Facebook, email and calendar icons all route to this fragment's onClick. onClick dismisses the
 * dialog and then forwards the tapped view to the listener stored by setOnClickListener, so
 * callers tell the choices apart by the view they receive. The WhatsApp and Facebook icons are
 * hidden when SnapApplication.appInstalledOrNot returns false for their packages. The binding
 * exists only from onCreateView on, so progressBar must not be read earlier.
 */
package com.zalriren.snaphomework.workshop

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.databinding.ShareWorkshopDialogBinding
import com.zalriren.snaphomework.utils.ImageUtils

class WorkShopSharingDialog : DialogFragment(), View.OnClickListener {

    /**
     * Set through setOnClickListener; while it is null, a tap only dismisses the dialog.
     */
    var cickListener: View.OnClickListener? = null
    val progressBar: ProgressBar
        get() = binding.progressBar

    override fun onClick(view: View) {
        // Stops a second tap on the same icon during dismissal; the listener runs after dismiss(),
        // so it must not expect the dialog to still be showing.
        view.isClickable = false
        dismiss()
        if (cickListener != null) {
            cickListener!!.onClick(view)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.AppTheme)
    }


    private lateinit var binding: ShareWorkshopDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        if (dialog != null) {
            // requestFeature is only accepted before the dialog's content is set, which is why the
            // window is set up here, before the view is returned.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.attributes.windowAnimations = R.style.DialogFadeAnimation
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With both turned off, back presses and outside taps leave the dialog open, so an
            // icon tap is the only way to close it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }

        binding = ShareWorkshopDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivClose.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.ivWhatsApp.setImageDrawable(
            ImageUtils.getTintDrawable(
                context,
                R.drawable.ic_whatapp, "#10ad05"
            )
        )
        binding.ivCalender.setImageDrawable(
            ImageUtils.getTintDrawable(
                context,
                R.drawable.ic_calendar, "#ffffff"
            )
        )

        binding.ivWhatsApp.setOnClickListener(this)
        binding.ivFacebook.setOnClickListener(this)
        binding.ivEmail.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)

        if (!SnapApplication.appInstalledOrNot(context, "com.whatsapp")) {
            binding.ivWhatsApp.visibility = View.GONE
        }

        if (!SnapApplication.appInstalledOrNot(context, "com.facebook.katana")) {
            binding.ivFacebook.visibility = View.GONE
        }
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        cickListener = onClickListener
    }

    /**
     * commitAllowingStateLoss lets the dialog be added after the host has saved its state; if the
     * transaction still throws IllegalStateException, the error is logged and the dialog is not
     * shown.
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
}
