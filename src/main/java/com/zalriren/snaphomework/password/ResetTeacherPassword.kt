/*
 * Lets the user set a new password for a teacher passed in through the intent, either typed by
 * hand or generated as a random six-character string. onCreate reads the teacher, then setGui
 * fills in the name, contact and avatar and wires the click listeners and a text watcher. The
 * visibility of pwdLay is the shared mode flag: showHidePassword flips it, checkButton reads it to
 * enable submit, and onClick reads it to choose the typed or random password. When
 * ApiRequest.changePassword reports success, the screen opens SharePassword with the new password
 * and a contact, then finishes.
 */
package com.zalriren.snaphomework.password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.ActivityResetTeacherPasswordBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.teacher.SharePassword
import com.zalriren.snaphomework.utils.ImageUtils
import java.security.SecureRandom
import java.util.Random

class ResetTeacherPassword : BaseActivity(), View.OnClickListener {

    /**
     * Alphabet that randomString draws from, one character per index picked by RANDOM;
     * SecureRandom makes each pick cryptographically strong rather than predictable.
     */
    val DATA = "0123456789_\$#&*()^()ABCDEFGHIJKLMNOPQRSTUVWXYZ{}[]-%+'|!?:@abcdefghijklmnopqrstuvwxyz"
    val RANDOM: Random = SecureRandom()

    private lateinit var binding: ActivityResetTeacherPasswordBinding
    private lateinit var teacher: TeacherApprovalModel
    private lateinit var snapLoader: SnapLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetTeacherPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The teacher extra is required, because the !! throws when the starting intent lacks it,
        // before any view is filled.
        teacher = intent.getParcelableExtra("teacher")!!
        setGui()
    }

    private fun setGui() {
        binding.run {
            snapLoader = SnapLoader(snapLoaderId.loader)
            tvName.text = teacher.name
            // Shows mobile and email joined by a slash when both are non-empty and not the text
            // "null" in any case. Otherwise it shows the mobile if usable, else the email as it
            // stands, even if empty.
            when {
                !TextUtils.isEmpty(teacher.email_address) && !teacher.email_address.equals("null", true) && !teacher.mobile_no.equals("null", true) && !TextUtils.isEmpty(
                    teacher.mobile_no
                ) -> {
                    binding.tvPhone.text ="${teacher.mobile_no} / ${teacher.email_address}"
                }
                !TextUtils.isEmpty(teacher.mobile_no) && !teacher.mobile_no.equals("null", true) -> binding.tvPhone.text =
                    teacher.mobile_no
                else -> binding.tvPhone.text = teacher.email_address
            }
            ImageUtils.loadAvatar(ivUser, teacher.avatar_thumb)
            pwdLay.typeface = CustomTypeFace.SourceSansPro_Regular
            password.typeface = CustomTypeFace.SourceSansPro_Bold

            autoPassword.setOnClickListener(this@ResetTeacherPassword)
            autoPasswordtxt.setOnClickListener(this@ResetTeacherPassword)
            tvChangePassword.setOnClickListener(this@ResetTeacherPassword)
            // Runs once before the watcher is attached, so the button starts in the right state
            // for an empty field.
            checkButton()
            password.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    checkButton()
                }
            })

            header.leftIcon.setOnClickListener {
                // Turned off at once so that repeated taps do not call onBackPressed more than
                // once.
                it.isClickable = false
                onBackPressed()
            }
            header.headertext.setText(R.string.change_password)
        }
    }

    /**
     * Disables submit only in typed mode with at most five characters. With pwdLay visible,
     * "abcde" (5) keeps it off and "abcdef" (6) turns it on; in auto mode it is always on.
     */
    private fun ActivityResetTeacherPasswordBinding.checkButton() {
        if (password.length() <= 5 && pwdLay.visibility == View.VISIBLE) {
            tvChangePassword.isSelected = false
            tvChangePassword.isClickable = false
        } else {
            tvChangePassword.isSelected = true
            tvChangePassword.isClickable = true
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.autoPassword -> {
                showHidePassword()
                view.isClickable = false
                // Re-enables the toggle after 100 ms, so a quick double tap cannot flip the mode
                // twice.
                view.postDelayed({ view.isClickable = true }, 100)
            }
            R.id.autoPasswordtxt -> {
                showHidePassword()
                view.isClickable = false
                view.postDelayed({ view.isClickable = true }, 100)
            }
            R.id.tvChangePassword -> {
                // Typed mode sends the field text, and auto mode sends a fresh six-character
                // random string. The callback's newPassword, not the local text, is what gets
                // forwarded.
                ApiRequest.changePassword(
                    view,
                    this,
                    snapLoader,
                    teacher.user_id,
                    if (binding.pwdLay.visibility == View.VISIBLE) binding.password.text.toString() else randomString(6)
                ) { status: Boolean, message: String, newPassword: String ->
                    if (status) {
                        startActivity(Intent(mActivity, SharePassword::class.java).apply {
                            putExtra("password", newPassword)
                            putExtra("message", message)
                            // Only the presence of this extra is passed on, and its value is the
                            // key name itself.
                            if (intent.hasExtra("parent_student_name")) {
                                putExtra("parent_student_name", "parent_student_name")
                            }
                            putExtra(
                                "mobile_no",
                                when {
                                    // Picks the mobile number when it is non-empty and not "null",
                                    // otherwise the email, as the contact SharePassword receives.
                                    !TextUtils.isEmpty(teacher.mobile_no) && !teacher.mobile_no.equals(
                                        "null",
                                        true
                                    ) -> teacher.mobile_no
                                    else -> teacher.email_address
                                }
                            )
                        })
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        // Closes this screen only on success, so a failed status leaves it open
                        // for another try.
                        finish()
                    }
                }
            }
        }
    }

    fun randomString(size: Int): String {
        val sb = StringBuilder(size)
        // Each of the size positions draws an independent index in 0 until DATA.length. Size 6
        // therefore yields six characters, and repeats are allowed.
        for (i in 0 until size) sb.append(DATA[RANDOM.nextInt(DATA.length)])
        return sb.toString()
    }

    private fun showHidePassword() {
        binding.run {
            // Visible means typed mode; hiding the field switches to auto mode and swaps the
            // toggle image, then checkButton re-evaluates the submit state.
            if (pwdLay.visibility == View.VISIBLE) {
                pwdLay.visibility = View.INVISIBLE
                autoPassword.setImageResource(R.drawable.button_active)
            } else {
                pwdLay.visibility = View.VISIBLE
                autoPassword.setImageResource(R.drawable.button_inactive)
            }
        }
        binding.checkButton()

    }
}
