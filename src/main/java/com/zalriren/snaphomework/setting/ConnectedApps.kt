/*
 * Shows the user's connected services for virtual classes and storage, and lets them open a setup
 * screen for Zoom, Google Meet or Google Drive. setGUI runs once from onCreate after the binding
 * is inflated. It shapes the screen by role ID and stored account state, and it wires each row's
 * click handler. Each setup screen is launched with its own request code (100 Meet, 101 Zoom, 102
 * Drive). onActivityResultCallback maps an OK result back to a stored virtual class source and its
 * check mark, or hides the Drive rows, so userInfo is read at startup and written on return.
 */
package com.zalriren.snaphomework.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.createonlineclass.TeacherZoomAccountSetup
import com.zalriren.snaphomework.databinding.ConnectedAppsLayBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.utils.HiNonuUtils
import com.zalriren.snaphomework.utils.UIUtil

class ConnectedApps : BaseActivity() {
    /**
     * Assigned in onCreate before setGUI runs, and every handler and setSelected reach views
     * through it, so none of them may run before onCreate.
     */
    private lateinit var binding: ConnectedAppsLayBinding

    private fun setGUI() {
        // Role IDs 9 and 2 only lose the virtual class section. Role IDs 5 and 4 lose it too, but
        // gain the HiNonu launch row and always have the Drive rows hidden. Other roles keep the
        // full layout.
        if (userInfo.getRoleID() == 9
            || userInfo.getRoleID() == 2) {
            binding.virtualClasslayout.visibility = View.GONE
        } else if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
            binding.virtualClasslayout.visibility = View.GONE
            binding.tvLC.setVisibility(View.VISIBLE)
            binding.llHiNonu.setVisibility(View.VISIBLE)
            binding.mediaStorage.setVisibility(View.GONE)
            binding.googleDrive.setVisibility(View.GONE)
            binding.tvLaunchApp.setTypeface(CustomTypeFace.SourceSansPro_Italic)
            binding.llHiNonu.setOnClickListener(View.OnClickListener { v ->
                UIUtil.clickAlpha(v)
                // The key and IV are read from string resources at click time and passed to
                // HiNonuUtils.makeUrl, whose URL HiNonuUtils.openWith then opens.
                val aesKey: String = getString(R.string.hi_nonu_aesKey)
                val aesIV: String = getString(R.string.hi_nonu_aesIV)
                HiNonuUtils.openWith(mActivity, HiNonuUtils.makeUrl(mActivity, "", aesKey, aesIV))
            })
        }
        binding.header.toolbar.setBackgroundColor(Color.WHITE)
        binding.header.leftIcon.setOnClickListener(View.OnClickListener { onBackPressed() })
        // Marks the stored source as selected; any value other than 1 or 3 leaves every check and
        // arrow as the layout set them.
        setSelected(userInfo.getVirtualClassSource())
        binding.header.headertext.setText(getString(R.string.connected_apps))
        // Without a linked Drive account both storage rows are hidden, whatever the role.
        if (userInfo.driveAccount() == null) {
            binding.mediaStorage.setVisibility(View.GONE)
            binding.googleDrive.setVisibility(View.GONE)
        }
        if (userInfo.zoomStatusFlag != 1) {
            // The row is dimmed but stays clickable, so its click handler below shows the premium
            // alert instead of the setup screen.
            binding.zoom.setAlpha(0.5f)
        }
        if (userInfo.meetStatusFlag != 1) {
            binding.meet.setAlpha(0.5f)
        }
        binding.googleDrive.setOnClickListener(View.OnClickListener { v ->
            UIUtil.clickAlpha(v)
            // Request code 102 comes back with RESULT_OK only after access is revoked in
            // GoogleDriveDetails, and onActivityResultCallback then hides these rows.
            launchActivityForResult(Intent(mActivity, GoogleDriveDetails::class.java), 102)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        })
        binding.zoom.setOnClickListener(View.OnClickListener { v ->
            if (userInfo.zoomStatusFlag != 1) {
                showPremiumFeatureAlert()
            } else {
                UIUtil.clickAlpha(v)
                // The flag is read again at click time, so the check uses the value in userInfo at
                // the moment of the tap.
                launchActivityForResult(Intent(mActivity, TeacherZoomAccountSetup::class.java), 101)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        })
        binding.meet.setOnClickListener(View.OnClickListener { v ->
            if (userInfo.meetStatusFlag != 1) {
                showPremiumFeatureAlert()
            } else {
                UIUtil.clickAlpha(v)
                launchActivityForResult(Intent(mActivity, GoogleMeetLink::class.java), 100)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        })
        binding.team.setOnClickListener(View.OnClickListener { v ->
            UIUtil.clickAlpha(v)
            userInfo.getVirtualClassSource()
        })
    }

    // 1 = Zoom, 3 = Google Meet
    private fun setSelected(virtualClassSource: Int) {
        // Shows the check on the chosen source's row and the arrow on the others, and the team row
        // gets its arrow in both cases. For example, 3 shows checkedmeet and arrowzoom and hides
        // arrowmeet and checkedzoom.
        when (virtualClassSource) {
            1 -> {
                binding.checkedzoom.setVisibility(View.VISIBLE)
                binding.arrowzoom.setVisibility(View.INVISIBLE)
                binding.arrowmeet.setVisibility(View.VISIBLE)
                binding.arrowteam.setVisibility(View.VISIBLE)
                binding.checkedteam.setVisibility(View.INVISIBLE)
                binding.checkedmeet.setVisibility(View.INVISIBLE)
            }
            3 -> {
                binding.checkedmeet.setVisibility(View.VISIBLE)
                binding.arrowmeet.setVisibility(View.INVISIBLE)
                binding.arrowzoom.setVisibility(View.VISIBLE)
                binding.arrowteam.setVisibility(View.VISIBLE)
                binding.checkedteam.setVisibility(View.INVISIBLE)
                binding.checkedzoom.setVisibility(View.INVISIBLE)
            }
        }
    }

    private fun setSelectionOfAccount() {
        // setSelected matches only 1 and 3, so here only the stored value changes and the marks
        // stay as they were.
        userInfo.setVirtualClassSource(2)
        setSelected(2)
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results act, so a back-arrow cancel from a child screen changes nothing. Meet
        // (100) stores source 3 and Zoom (101) stores source 1, each re-marking the rows; Drive
        // (102) hides both storage rows.
        super.onActivityResultCallback(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            userInfo.setVirtualClassSource(3)
            setSelected(3)
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            userInfo.setVirtualClassSource(1)
            setSelected(1)
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            binding.mediaStorage.setVisibility(View.GONE)
            binding.googleDrive.setVisibility(View.GONE)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse slide after finishing, mirroring the left_in/left_out used when the
        // setup screens open.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConnectedAppsLayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setGUI must follow setContentView because it dereferences binding throughout.
        setGUI()
    }
}
