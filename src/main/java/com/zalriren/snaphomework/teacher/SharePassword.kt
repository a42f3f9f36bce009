/*
 * Shows a user's access details (password, mobile number and message), all read from the launching
 * intent's extras, under a custom header. onCreate inflates the binding before calling setHeader
 * and then setGUI, and both read the lateinit binding, so that order must be kept. Leaving the
 * screen by the header's back icon or by the system back action goes through onBackPressed, so
 * both play the same exit animation.
 */
package com.zalriren.snaphomework.teacher

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivitySharePasswordBinding
import com.zalriren.snaphomework.share.ShareByEmail

class SharePassword : BaseActivity() {
    private lateinit var binding: ActivitySharePasswordBinding

    private fun setGUI() {
        // Only this heading is bolded, across its full length, before the three pieces are joined
        // with spaces.
        var head = SpannableString(getString(R.string.access_details))
        head.setSpan(
                StyleSpan(Typeface.BOLD), 0, head.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        var share = SpannableString(getString(R.string.share_above))
        // The closing phrase depends on whether the "parent_student_name" extra exists, not on its
        // value.
        val foru = SpannableString(
                if (intent.hasExtra("parent_student_name"))
                    getString(R.string.with_parent_for_using_Snaphomework_App)
                else getString(R.string.with_teacher_for_using_Snaphomework_App)
        )
        binding.sharethis.text = TextUtils.concat(
                share, " ", head, " ", foru
        )
        // Each field is filled only when its extra is present, so otherwise the layout's default
        // text stays.
        if (intent.hasExtra("password")) {
            binding.passwordValue.setText(intent.getStringExtra("password"))
        }

        if (intent.hasExtra("mobile_no")) {
            binding.mobileValue.setText(intent.getStringExtra("mobile_no"))
        }

        if (intent.hasExtra("message")) {
            binding.message.setText(intent.getStringExtra("message"))
        }
        // The checkbox starts in the checked state.
        binding.smoothcheckbox.setChecked(true, true)


    }

    private fun setHeader() {
        val header = binding.header
        header.rightIcon.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_share
                )
        )
        header.rightIcon.setBackgroundResource(
                R.drawable.white_shadow_circle
        )
        header.leftIcon.visibility = View.VISIBLE
        header.rightIcon.visibility = View.VISIBLE
        // The right icon becomes a square of size_40 with size_10 padding on every side. Its
        // existing layoutParams are changed before the first layout pass, so no requestLayout is
        // needed here.
        val size = resources.getDimensionPixelSize(R.dimen.size_40)
        header.rightIcon.layoutParams.height = size
        header.rightIcon.layoutParams.width = size
        val padding = resources.getDimensionPixelSize(R.dimen.size_10)
        header.rightIcon.setPadding(padding, padding, padding, padding)
        header.headertext.text = getString(R.string.access_details)
        header.leftIcon.setOnClickListener {
            onBackPressed()
        }
        header.rightIcon.setOnClickListener {
        }
    }

    private fun shareUserNamePassword() {
        // Passes the password and mobile number extras together with the current user's name and
        // school name.
        ShareByEmail.sendRequestShareLoginDetails(
                this, intent.getStringExtra(
                "password"
        ), intent.getStringExtra(
                "mobile_no"
        ), userInfo.userName, userInfo.schoolName
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so that the right_in/right_out transition replaces the default one
        // for this finish.
        overridePendingTransition(
                R.anim.right_in,
                R.anim.right_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySharePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setHeader()
        setGUI()
    }


}
