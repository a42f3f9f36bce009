/*
 * Collects a billing address form, checks it, posts it to the server and, on success, stores the
 * entered values on the user and closes with RESULT_OK. onCreate inflates the binding and calls
 * setGui, which fills the fields from userInfo and shows the admission number field only for roles
 * 4 and 5 when an "amount" extra is present. The submit button leads to checkConditions, then
 * saveUserDetails, the network request and parseCordinatorResponse. The child record at
 * userInfo.position in StudentParentMapping is read when filling, sending and saving the admission
 * number, and whether admissionNoLay is visible decides both its validation and its source.
 */
package com.zalriren.snaphomework.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.databinding.ActivityAddYourShippingDetailsBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.StudentGradeMap
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.text.Normalizer
import okhttp3.FormBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity that also handles its own clicks; onClick routes the submit button and the header's
 * left icon.
 */
class AddShippingDetails : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before setGui runs; every other method reads views through it, so none
     * may run before onCreate.
     */
    private lateinit var binding: ActivityAddYourShippingDetailsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddYourShippingDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView, because setGui configures and prefills the views held by the
        // binding.
        setGui()
    }

    /**
     * function for checking validation
     */
    private fun checkConditions() {
        // Each required field must be non-empty after trimming spaces and control characters. If
        // any one fails, control falls out of the nested ifs to the generic dialog at the end.
        // Phone is only checked for length here; its format is checked further down.
        if (binding.address.length() > 0 && binding.address.text!!.toString().trim { it <= ' ' }.isNotEmpty()) {
            if (binding.email.length() > 0 && binding.email.text!!.toString().trim { it <= ' ' }.isNotEmpty()) {
                if (binding.city.length() > 0 && binding.city.text!!.toString().trim { it <= ' ' }.isNotEmpty()) {
                    if (binding.zipcode.length() > 0 && binding.zipcode.text!!.toString().trim { it <= ' ' }.isNotEmpty()) {
                        if (binding.phone.length() > 0) {
                            if (binding.state.length() > 0 && binding.state.text!!.toString().trim { it <= ' ' }.isNotEmpty()) {

                                // Runs only once all fields are filled. An email that fails the
                                // pattern shows validemail, and the return below then stops the
                                // method.
                                if (Patterns.EMAIL_ADDRESS.matcher(binding.email.text!!.toString().trim { it <= ' ' }).matches()) {
                                    // add validation for snap employee email id.
                                    val email = binding.email.text!!.toString().trim { it <= ' ' }
                                    // The match is case-sensitive, so only the exact lowercase
                                    // word is rejected.
                                    if (email.contains("snaphomework",
                                            ignoreCase = false)) {
                                        binding.email.requestFocus()
                                        ShowDialog(mActivity).disPlayDialog(
                                            R.string.valid_snap_email,
                                            false,
                                            false)
                                        return
                                    }

                                    // NFD splits accented letters into a base letter plus a mark,
                                    // and the regex then removes everything but ASCII letters,
                                    // digits and spaces. For example, "É" becomes "E" and is kept,
                                    // while an address of only "#,-" ends up empty and is
                                    // rejected.
                                    if (Normalizer.normalize(binding.address.text!!.toString(), Normalizer.Form.NFD)
                                            .replace("[^a-zA-Z 0-9]".toRegex(),
                                                "").trim { it <= ' ' }.isEmpty()) {
                                        binding.address.requestFocus()
                                        ShowDialog(mActivity).disPlayDialog(R.string.valid_address,
                                            false,
                                            false)
                                        return
                                    }
                                    // Uses the raw, untrimmed length, so it must be exactly 10 or
                                    // 11 characters and also match Patterns.PHONE. A 9-digit
                                    // number, or 10 characters that fail the pattern, falls
                                    // through to mobile_number_error.
                                    if (binding.phone.length() == 10 || binding.phone.length() == 11) {
                                        if (binding.phone.text!!.toString()
                                                .matches(Patterns.PHONE.toRegex())) {
                                            if (Connectivity.isNetworkAvailable(mActivity)) {
                                                saveUserDetails()
                                            } else {
                                                ShowDialog(mActivity).disPlayDialog(
                                                    R.string.internet,
                                                    false,
                                                    false)
                                            }
                                            // Returns after both the send and the no-internet
                                            // dialog, so the phone error below is skipped.
                                            return
                                        }
                                    }
                                    ShowDialog(mActivity).disPlayDialog(
                                        R.string.mobile_number_error,
                                        false,
                                        false)
                                } else {
                                    ShowDialog(mActivity).disPlayDialog(R.string.validemail,
                                        false,
                                        false)
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required field is missing or blank.
        ShowDialog(mActivity).disPlayDialog(R.string.enter_billing_details, false, false)
    }

    /**
     * Handles the response of saving the billing details.
     *
     * @param response response of coordinator
     */
    private fun parseCordinatorResponse(response: String) {

        // Only error_code 117 or 200 counts as success. optInt gives 0 for a missing key, so any
        // other response shows nothing and leaves the form open. Malformed JSON, or a missing
        // "message", throws JSONException, which is only printed.
        try {
            val data = JSONObject(response)
            if (data.optInt("error_code") == 117 || data.optInt("error_code") == 200) {
                // The current child, the same entry whose admission number was sent in
                // saveUserDetails.
                val user = StudentParentMapping.getInstance(userInfo).children[userInfo.position]
                val studentGradeMap : StudentGradeMap = user
                // When the admission field is shown, the number typed by the user is stored.
                // Otherwise the stored value is kept.
                val admission_no = if (binding.admissionNoLay.visibility == View.VISIBLE) {
                    binding.admissionNo.text!!.toString().trim { it <= ' ' }
                } else {
                    studentGradeMap.admission_no.toString()
                }
                studentGradeMap.admission_no = admission_no
                updateAdmissionNoInLocal(studentGradeMap.name, admission_no)
                // The userInfo fields are written only when the dialog is dismissed, reading the
                // form again at that moment. The activity then finishes with RESULT_OK and no
                // data.
                ShowDialog(mActivity).disPlayDialog(data.getString("message"),
                    true,
                    false).setOnDismissListener { _ ->
                    userInfo.setparentEmail(binding.email.text!!.toString().trim { it <= ' ' })
                    userInfo.addresscodeparentName = binding.address.text!!.toString().trim { it <= ' ' }
                    userInfo.zipcodeparentName = binding.zipcode.text!!.toString().trim { it <= ' ' }
                    userInfo.phoneparentNumber = binding.phone.text!!.toString().trim { it <= ' ' }
                    userInfo.cityparentName = binding.city.text!!.toString().trim { it <= ' ' }
                    userInfo.stateparentName = binding.state.text!!.toString().trim { it <= ' ' }
                    setResult(RESULT_OK)
                    finish()
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * function for configuring layout
     */
    private fun registerHeaderLayout() {
        // The left icon is routed through onClick to onBackPressed.
        val headerLayoutBinding = binding.header
        headerLayoutBinding.headertext.typeface = CustomTypeFace.SourceSansPro_Bold
        headerLayoutBinding.headertext.text = mActivity.resources.getString(R.string.billing_address)
        headerLayoutBinding.leftIcon.setOnClickListener(this)
        setSupportActionBar(headerLayoutBinding.toolbar)
    }

    /**
     * function for Updating user info
     */
    private fun saveUserDetails() {
        // The admission number is required only when its field is shown.
        if (binding.admissionNoLay.visibility == View.VISIBLE){
            // Stops before the progress bar, disableEvents or any request when the visible
            // admission field is empty.
            if (binding.admissionNo.text.toString().isEmpty()) {
                ShowDialog(mActivity).disPlayDialog(R.string.admission_number_required,
                    false,
                    false)
                return
            }
        }
        // Hidden again in finishDialog below.
        binding.progress.visibility = View.VISIBLE
        val builder = FormBody.Builder()
        // Every value is posted as a string under a "data[...]" form key. Text fields are trimmed
        // the same way checkConditions trimmed them.
        builder.add("data[user_id]", "" + userInfo.userID)
        builder.add("data[email]", "" + binding.email.text!!.toString().trim { it <= ' ' })
        builder.add("data[address]", "" + binding.address.text!!.toString().trim { it <= ' ' })
        builder.add("data[phone_no]", "" + binding.phone.text!!.toString().trim { it <= ' ' })
        builder.add("data[city]", "" + binding.city.text!!.toString().trim { it <= ' ' })
        builder.add("data[state]", "" + binding.state.text!!.toString().trim { it <= ' ' })
        builder.add("data[postal_code]",
            "" + binding.zipcode.text!!.toString().trim { it <= ' ' })

        // Takes the typed number when the field is shown; otherwise it resends the child's stored
        // value.
        val admission_no = if (binding.admissionNoLay.visibility == View.VISIBLE) {
            "" + binding.admissionNo.text!!.toString().trim { it <= ' ' }
        } else {
            val user = StudentParentMapping.getInstance(userInfo).children[userInfo.position]
            user.admission_no.toString()
        }

        builder.add("data[admission_no]",admission_no)
        val user = StudentParentMapping.getInstance(userInfo).children[userInfo.position]
        val studentName = user.name
        builder.add("data[parent_student_name]",studentName)


        // Paired with enableEvents in finishDialog.
        disableEvents()
        val body = builder.build()
        // onSucess hands the body to parseCordinatorResponse, onFailure shows a generic error
        // dialog, and finishDialog restores input and hides the progress bar.
        NetworkRequest(this, object : NetWorkCall {
            override fun onSucess(response: String) {
                parseCordinatorResponse(response)
            }

            override fun onFailure() {
                ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
            }

            override fun finishDialog() {
                enableEvents()
                binding.progress.visibility = View.GONE
            }
        }).sendRequest(ServerConfig.CREATE_USER_INFO_billing, body, false,
            NetworkRequest.ServerUrl.APP4)
    }

    /**
     * Prefills the admission field from the current child; called only from setGui when the field
     * is made visible.
     */
    private fun setAdmissionNo() {

        val user = StudentParentMapping.getInstance(userInfo).children[userInfo.position]
        binding.admissionNo.setText(user.admission_no.toString())

    }

    /**
     * The touch listener below consumes touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setGui() {
        registerHeaderLayout()
        binding.emailSignInButton.setOnClickListener(this)
        // A stored parent email changes the label to update. The "amount" check runs after it, so
        // confirm wins when both apply.
        if (!userInfo.getparentEmail().equals("", ignoreCase = true)) {
            binding.emailSignInButton.text = mActivity.getString(R.string.update)
        }
        if (intent.hasExtra("amount")) {
            binding.emailSignInButton.text = mActivity.getString(R.string.confirm)
        }
        // Touching the form background hides the keypad. Returning true consumes the touch.
        binding.emailLoginForm.setOnTouchListener { _, _ ->
            SuspendKeyPad.suspendKeyPad(mActivity)
            true
        }

        binding.email.run {
            typeface = CustomTypeFace.SourceSansPro_Regular
            textSize = BaseActivity.size.loginNormalTextSize
            // Prefers the stored parent email; otherwise uses the account email only if it is
            // longer than 5 characters.
            if (!TextUtils.isEmpty(userInfo.getparentEmail())) {
                setText(userInfo.getparentEmail())
            } else if (!TextUtils.isEmpty(userInfo.email) && userInfo.email.length > 5) {
                setText(userInfo.email)
            }
            // Places the cursor at the length of the trimmed text.
            setSelection(text!!.toString().trim { it <= ' ' }.length)

        }

        binding.phone.run {
            typeface = CustomTypeFace.SourceSansPro_Regular
            textSize = BaseActivity.size.loginNormalTextSize
            if (!TextUtils.isEmpty(userInfo.phoneparentNumber)) {
                setText(userInfo.phoneparentNumber)
            } else if (!TextUtils.isEmpty(userInfo.phoneNumber) && userInfo.phoneNumber.length > 5) {
                setText(userInfo.phoneNumber)
            }
            setSelection(text!!.toString().trim { it <= ' ' }.length)

        }

        binding.city.run {
            typeface = CustomTypeFace.SourceSansPro_Regular
            textSize = BaseActivity.size.loginNormalTextSize
            // City, state, zip code and address are prefilled directly from the stored parent
            // values.
            setText(userInfo.cityparentName)
        }

        binding.state.run {
            typeface = CustomTypeFace.SourceSansPro_Regular
            textSize = BaseActivity.size.loginNormalTextSize
            setText(userInfo.stateparentName)
        }

        binding.zipcode.run {
            typeface = CustomTypeFace.SourceSansPro_Regular
            textSize = BaseActivity.size.loginNormalTextSize
            setText(userInfo.zipcodeparentName)
        }

        binding.address.run {
            typeface = CustomTypeFace.SourceSansPro_Regular
            textSize = BaseActivity.size.loginNormalTextSize
            setText(userInfo.addresscodeparentName)
        }

        binding.admissionNo.run {
            typeface = CustomTypeFace.SourceSansPro_Bold
        }

        // condition for admission no.
        if ((userInfo.roleID == 4 || userInfo.roleID == 5) && intent.hasExtra(
                "amount")) {
            binding.admissionNoLay.visibility = View.VISIBLE
            setAdmissionNo()
        }
    }


    /**
     * A PAYMENT result with RESULT_OK and data forwards its "activity" parcelable to the caller.
     * Any other result just finishes with whatever result was set before.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        if (requestCode == PAYMENT && data != null && resultCode == RESULT_OK) {
            setResult(
                RESULT_OK,
                Intent().putExtra("activity", data.getParcelableExtra<ActivityLog>("activity"))
            )
            finish()
        } else {
            finish()
        }
    }

    /**
     * Plays the same slide transition used when finishing after a successful save.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.email_sign_in_button -> checkConditions()
            R.id.leftIcon -> onBackPressed()
        }
    }

    companion object {
        /**
         * Request code compared in onActivityResultCallback.
         */
        private const val PAYMENT = 301
    }

}
