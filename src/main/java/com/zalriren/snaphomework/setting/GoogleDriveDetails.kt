/*
 * Shows the linked Google Drive account: its email, when access was approved and how much of its
 * storage quota is used, and lets the user revoke the link. setGUI, called from onCreate, starts
 * Drive sign-in and fills the static fields. When onDriveSuccess delivers a Drive client,
 * printAbout fetches the account's About record on a background thread and posts it to the main
 * thread. There setStorageDetails fills the quota bar and text. Confirming the revoke dialog
 * clears the stored account and returns RESULT_OK, which ConnectedApps uses to hide its Drive
 * rows.
 */
package com.zalriren.snaphomework.setting

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.HandlerCompat
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.About
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.DriveDetailsLayBinding
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

class GoogleDriveDetails : BaseActivity() {
    private lateinit var binding: DriveDetailsLayBinding

    private fun printAbout(drive: Drive) {
        try {
            // The Drive request blocks on the network, so it runs on its own single-thread
            // executor; the handler is bound to the main looper because setStorageDetails touches
            // views.
            val executor = Executors.newSingleThreadExecutor()
            val handler = HandlerCompat.createAsync(Looper.getMainLooper())
            executor.execute(Runnable {
                try {
                    // setFields("*") asks for every About field, which includes the storage quota
                    // read later; a failed request is only printed, leaving the storage section as
                    // laid out.
                    val about = drive.about().get().setFields("*").execute()
                    handler.post(Runnable { setStorageDetails(about) })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDriveSuccess(mDrive: Drive) {
        // Receives the Drive client once sign-in succeeds and starts the quota fetch, so storage
        // details appear after the rest of the screen.
        printAbout(mDrive)
    }

    private fun setGUI() {
        driveSignInRequest()
        // The stored date is epoch milliseconds held as a string; with no date the approval line
        // is hidden.
        if (userInfo.driveAccountDate() == null) {
            binding.approveLayout.visibility = View.GONE
        } else {
            val date: Calendar = Calendar.getInstance(Locale.ENGLISH)
            date.setTimeInMillis(java.lang.Long.valueOf(userInfo.driveAccountDate()))
            val dateOfSchedule: Date = date.getTime()
            val sdf = SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.ENGLISH)
            val datetime = sdf.format(dateOfSchedule)
            val sdf2 = SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH)
            val time = sdf2.format(dateOfSchedule)
            // Reads as Approved:, a weekday-first date, at, a 12-hour time with seconds and AM/PM,
            // then the device's default time zone as rendered by TimeUtils.displayTimeZone.
            binding.approvedDate.setText(
                TextUtils.concat(
                    "Approved: ", datetime, " at ", time, " ",
                    TimeUtils.displayTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()))
                )
            )
        }
        binding.email.setText(userInfo.driveAccount())
        binding.header.toolbar.setBackgroundColor(Color.WHITE)
        binding.header.headertext.setText(getString(R.string.apps_and_sessions))
        binding.header.leftIcon.setOnClickListener(View.OnClickListener { v ->
            setResult(RESULT_CANCELED)
            this@GoogleDriveDetails.onBackPressed()
        })
        binding.revokeAccess.setOnClickListener(View.OnClickListener { v ->
            UIUtil.clickAlpha(v)
            val title: String = getString(R.string.revoke_access)
            // The type argument is not read by this showDialog; OK always revokes.
            showDialog(title, "Do you really want to revoke Google Drive access?", 1)
        })
    }

    private fun setStorageDetails(about: About?) {
        // A missing About, quota or limit hides the storage block, so the division below never
        // sees a null limit.
        if (about == null || about.getStorageQuota() == null || about.getStorageQuota()
                .getLimit() == null
        ) {
            binding.storage.setVisibility(View.GONE)
        } else {
            // Long arithmetic, truncated: usage 7,500,000,000 of limit 16,106,127,360 gives
            // 750,000,000,000 / 16,106,127,360, which is 46.
            var percentage: Int =
                (100 * about.getStorageQuota().getUsage() /
                        about.getStorageQuota().getLimit()).toInt()
            binding.storagePercent.setText(
                getString(R.string.googledrive_storage).toString() + " (" + percentage + "% full)"
            )
            // The animated setProgress overload exists only from API 24, so older devices set the
            // value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.progress.setProgress(percentage, true)
            } else {
                binding.progress.setProgress(percentage)
            }
            SnapLog.print("Current quota limit: " + about.getStorageQuota().getLimit())
            SnapLog.print("Current quota usage: " + about.getStorageQuota().getUsage())
            // With the numbers above this reads 6.98GB of 15.00GB used.
            binding.used.setText(
                "" + getSizeInGB(about.getStorageQuota().getUsage()) + " of " + getSizeInGB(
                    about.getStorageQuota().getLimit()
                ) + " used"
            )
        }
    }

    private fun showDialog(title: String, message: String, type: Int) {
        // OK clears the stored Drive account and confirmation flag, sets RESULT_OK and closes the
        // screen; Cancel only dismisses.
        AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok
            , DialogInterface.OnClickListener({ dialog, button ->
        userInfo.driveAccount(null)
        userInfo.driveConfirmation(0)
        setResult(RESULT_OK)
        finish()
    })
    )
            .setNegativeButton(R.string.cancel_btn, null)
            .setOnDismissListener(DialogInterface.OnDismissListener({ dialogInterface -> }))
            .create().show()
    }

    fun getSizeInGB(size: Long): String {
        // Each later check overwrites the earlier text, so any positive size ends in GB: 512 bytes
        // gives 0.00GB, not KB. A size of zero or less sets no unit at all.
        val sizeKB = size / 1024.0
        val sizeMB = size / (1024 * 1024.0)
        val sizeGB = size / (1024 * 1024 * 1024.0)
        val dec: NumberFormat = DecimalFormat("0.00")
        var sizeStr = ""
        if (sizeKB > 0.0) sizeStr = dec.format(sizeKB) + "KB"
        if (sizeMB > 0.0) sizeStr = dec.format(sizeMB) + "MB"
        if (sizeGB > 0.0) sizeStr = dec.format(sizeGB) + "GB"
        return sizeStr
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reverse slide matching how the screen was opened.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DriveDetailsLayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setGUI must follow setContentView because it dereferences binding.
        setGUI()
    }
}
