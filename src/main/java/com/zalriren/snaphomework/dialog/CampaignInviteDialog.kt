/*
 * Shows a full-screen, untitled, transparent dialog saying an activity log was posted, and offers
 * a way to invite users to it. showDialog puts the log's title and id into the fragment arguments,
 * then adds the dialog through the overridden show, which commits even after state is saved.
 * onViewCreated reads the title back for the heading. Tapping invite passes the title and id on as
 * intent extras to InviteUsersForCampaign and dismisses the dialog a second later.
 */
package com.zalriren.snaphomework.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.DialogCampaignPostSucessBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.social.InviteUsersForCampaign

class CampaignInviteDialog : DialogFragment() {

    private lateinit var binding:DialogCampaignPostSucessBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity!!, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

//        setup dialog
        dialog?.let {
            // The window is set up here, before the layout is inflated and returned, because
            // requestFeature has to run before the dialog's content view is set.
            it.window?.requestFeature(Window.FEATURE_NO_TITLE)
            it.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setCanceledOnTouchOutside(false)
        }
        binding = DialogCampaignPostSucessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no "title" argument, string interpolation of null gives the heading "null Posted".
        binding.tvTitle.text = "${arguments?.getString("title")} Posted"
        binding.checkBox.setChecked(true, true)

        binding.tvInvite.setOnClickListener {
            // Disabling and dimming the button stops a second tap from starting the invite screen
            // again during the one-second wait before dismissal.
            it.isClickable=false
            it.alpha=0.5f
            startActivity(Intent(activity,InviteUsersForCampaign::class.java).putExtra("title",arguments?.getString("title"))
                    .putExtra("activity_log",arguments?.getString("activity_log")))
            it.postDelayed({
                dismissAllowingStateLoss()
            },1000)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Allowing state loss lets the dialog be added after the host has saved its state. If the
        // transaction still throws IllegalStateException, the error is printed and the dialog is
        // not shown.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    companion object{
        fun showDialog(supportFragmentManager: FragmentManager,activityLog: ActivityLog): CampaignInviteDialog {
            val bottomSheet = CampaignInviteDialog()
            val bundle = Bundle()
            bundle.putString("title", activityLog.title)
            // The id is stored as a string and passed on unchanged as the "activity_log" extra.
            bundle.putString("activity_log", activityLog.id.toString())
            bottomSheet.arguments = bundle
            bottomSheet.show(supportFragmentManager, "campaignInviteDialog")
            return bottomSheet
        }
    }
}
