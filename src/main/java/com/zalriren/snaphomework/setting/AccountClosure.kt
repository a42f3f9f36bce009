/*
 * Runs the account-closure screen. A click on emailSignInButton runs checkConditions, which needs
 * at least one of four reason checkboxes and the confirmation checkbox, then connectivity.
 * deleteUserAccount then posts the user id to v4/user/delete_user, showing progress and disabling
 * events until finishDialog. On error_code 200 the server message is shown, and once it is
 * dismissed the app logs out and restarts at Login in a new task.
 */
package com.zalriren.snaphomework.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityAccountClosureBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.login.Login
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import okhttp3.FormBody
import org.json.JSONException
import org.json.JSONObject

class AccountClosure : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityAccountClosureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountClosureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setGui()
    }

    private fun setGui() {
        binding.emailSignInButton.setOnClickListener(this)
        binding.header.toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        binding.header.headertext.text = getString(R.string.account_closure)
        binding.header.leftIcon.setOnClickListener { view ->
            view.isClickable = false
            onBackPressed()
        }
        setSupportActionBar(binding.header.toolbar)

    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Every back navigation gets the right_in/right_out animation, including the one from the
        // toolbar icon.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.email_sign_in_button -> checkConditions()
        }
    }

    private fun checkConditions() {
        // Any single reason is enough; the dialog appears only when all four are unticked.
        if (!binding.tvFirstReason.isChecked && !binding.tvFirstSecond.isChecked &&
                !binding.tvFirstThird.isChecked && !binding.tvFirstFourth.isChecked) {
            ShowDialog(mActivity).disPlayDialog(R.string.please_check_reason, false, false)
            return
        }
        if (!binding.tvTnc.isChecked) {
            ShowDialog(mActivity).disPlayDialog(R.string.please_check_i_confirm_to_permanently_close_my_snaphomework_account_and_delete_my_data, false, false)
            return
        }
        // Connectivity is checked last, so the validation dialogs still appear offline.
        if (Connectivity.isNetworkAvailable(mActivity)) {
            deleteUserAccount()
        } else {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
        }
    }

    private fun deleteUserAccount() {
        binding.progress.visibility = View.VISIBLE
        val formBuilder = FormBody.Builder()
        // The same id goes in both fields, so the signed-in user deletes their own account.
        formBuilder.add("data[user_id]", "" + userInfo.userID)
        formBuilder.add("data[delete_user_id]", "" + userInfo.userID)
        // This is paired with enableEvents in finishDialog, which runs whether the request
        // succeeds or fails.
        disableEvents()
        NetworkRequest(this, object : NetWorkCall {
            override fun onSucess(response: String) {
                parseResponse(response)
            }

            override fun onFailure() {
                ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
            }

            override fun finishDialog() {
                enableEvents()
                binding.progress.visibility = View.GONE
            }
        }).sendRequest("v4/user/delete_user", formBuilder.build(), false, NetworkRequest.ServerUrl.APP4)


    }

    private fun parseResponse(response: String) {
        try {
            val jsonObject = JSONObject(response)
            // optInt gives 0 when error_code is missing, which takes the else branch.
            if (jsonObject.optInt("error_code") == 200) {
                ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false)
                        .setOnDismissListener {
                            logoutApp()
                            startActivity(Intent(this, Login::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK))
                            finish()
                            overridePendingTransition(R.anim.right_in, R.anim.right_out)
                        }
            } else {
                // getString throws JSONException when message is missing; the catch below only
                // prints it, and no dialog is shown.
                ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message") ?: getString(R.string.error), false, false)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
