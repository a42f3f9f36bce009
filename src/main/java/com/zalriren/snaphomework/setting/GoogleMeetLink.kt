/*
 * Lets the user save a Google Meet URL and, once one is saved, make Google Meet the default
 * virtual class source. setGUI, run from onCreate, fills the field from userInfo.meetLink, shows
 * the set-default control only when a link exists, and wires the save and set-default clicks.
 * Saving checks the text as a web URL before storing it in userInfo. Set-default goes through a
 * confirmation dialog and setSelectionOfAccount, which returns RESULT_OK so that ConnectedApps
 * records source 3.
 */
package com.zalriren.snaphomework.setting

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.GoogleMeetLinkBinding
import com.zalriren.snaphomework.databinding.HeaderNewBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.utils.UIUtil

class GoogleMeetLink : BaseActivity() {
    private lateinit var binding: GoogleMeetLinkBinding

    private fun setGUI() {
        val header: HeaderNewBinding = binding.header
        header.headertext.setText(getString(R.string.google_meet))
        header.toolbar.setBackgroundColor(Color.WHITE)
        header.leftIcon.setOnClickListener(View.OnClickListener { v ->
            setResult(RESULT_CANCELED)
            this@GoogleMeetLink.onBackPressed()
        })

        // The confirmation appears only when the stored source is not already 3; otherwise the tap
        // just gets the press effect.
        binding.setDefault.setOnClickListener(View.OnClickListener { v ->
            UIUtil.clickAlpha(v)
            // 3 = Google Meet
            if (userInfo.virtualClassSource != 3) {
                val title: String = getString(R.string.select_teaching_source)
                showDialog(title, "Do you want to make Google Meet your default teaching source?", 1)
            }
        })
        // A saved link offers set-default at once, with the check showing whether Meet is already
        // the source.
        if (userInfo.meetLink != null) {
            binding.editTextsearch.setText(userInfo.meetLink)
            binding.setDefault.setVisibility(View.VISIBLE)
            setVisibleCheckBox(userInfo.virtualClassSource == 3)
        } else {
            binding.setDefault.setVisibility(View.GONE)
        }
        // length() tests the untrimmed text, so spaces alone pass it but then fail the trimmed
        // Patterns.WEB_URL match and get the error prompt.
        binding.cardShare.setOnClickListener(View.OnClickListener { v ->
            if (binding.editTextsearch.length() > 0
                && Patterns.WEB_URL.matcher(binding.editTextsearch.getText().toString().trim())
                    .matches()
            ) {
                userInfo.meetLink = binding.editTextsearch.getText().toString().trim()
                // Saving reveals set-default but leaves the stored source unchanged.
                binding.setDefault.setVisibility(View.VISIBLE)
                SuspendKeyPad.suspendKeyPad(this@GoogleMeetLink)
                ShowDialog(this@GoogleMeetLink).disPlayDialog("Saved successfully", true, false)
            } else {
                ShowDialog(this@GoogleMeetLink).disPlayDialog(
                    "Please enter google meet url",
                    false,
                    false
                )
            }
        })
    }

    private fun setSelectionOfAccount() {
        // The source itself is not written here; ConnectedApps stores 3 when request 100 returns
        // RESULT_OK.
        setVisibleCheckBox(true)
        setResult(RESULT_OK)
        finish()
    }

    private fun setVisibleCheckBox(flag: Boolean) {
        if (flag) {
            binding.checkedDrive.setChecked(true, true)
        } else {
            binding.checkedDrive.setChecked(false, false)
        }
    }

    private fun showDialog(title: String, message: String, type: Int) {
        // Only type 1 runs setSelectionOfAccount on OK; Cancel just dismisses.
        AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok
            , DialogInterface.OnClickListener({ dialog, button ->
        if (type == 1) setSelectionOfAccount()
    })
    )
            .setNegativeButton(R.string.cancel_btn, null)
            .setOnDismissListener(DialogInterface.OnDismissListener({ dialogInterface -> }))
            .create().show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GoogleMeetLinkBinding.inflate(layoutInflater)
        // setGUI must follow setContentView because it dereferences binding.
        setContentView(binding.getRoot())
        setGUI()
    }
}
