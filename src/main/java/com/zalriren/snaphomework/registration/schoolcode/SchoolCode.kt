/*
 * Lets the user type a school code and, once the server confirms it, moves on to the grade and
 * subject screen with the school's grades and details. The add button only looks active while the
 * field holds non-blank text. A tap checks for a network connection and then hands the trimmed
 * code to the presenter. The presenter drives the loader through startLoader and hideLoader and
 * calls onSuccessSchoolCode when the code is valid. The presenter is created in onCreate after the
 * views are bound, and it is released in onDestroy.
 */
package com.zalriren.snaphomework.registration.schoolcode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.SchoolCodeRegisterationBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.models.School
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity
import com.zalriren.snaphomework.registration.selectschool.SelectSchool

class SchoolCode : BaseActivity(), View.OnClickListener, SchoolCodeView {

    /**
     * Nullable so that onDestroy can call into it with a safe call. Its onDestroy drops its link
     * back to this view.
     */
    private var schoolCodePresentatorImpl: SchoolCodePresentatorImpl? = null
    private lateinit var binding : SchoolCodeRegisterationBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SchoolCodeRegisterationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setGUI()
        setListener()
        schoolCodePresentatorImpl = SchoolCodePresentatorImpl(this)
    }
    /**
     * Runs only for a non-blank code: "   " passes the raw length test but fails the trimmed test,
     * so the tap is ignored. The button is disabled while sending and enabled again after 300 ms,
     * or at once when offline, which blocks rapid double submissions.
     */
    private fun checkValues(view: View) {
        if(binding.schoolCode.length() >= 1 && binding.schoolCode.text.toString().trim().length >= 1) {
            view.isClickable = false
            if (Connectivity.isNetworkAvailable(mActivity)) {
                schoolCodePresentatorImpl?.checkSchoolCode(binding.schoolCode.text.toString().trim())
                // Clickability comes back on a timer, not when the response arrives. A slow reply
                // can therefore allow a second request.
                view.postDelayed({
                    view.isClickable = true
                }, 300)
            } else {
                ShowDialog(mActivity).disPlayDialog(mActivity.resources.getString(R.string.internet), false, false)
                view.isClickable = true
            }
        }
    }

    private fun setGUI() {
        binding.header.headertext.text = getString(R.string.school_code)
        binding.header.leftIcon.setOnClickListener(this)
        binding.addButton.setOnClickListener(this)
        binding.dontHaveSchoolCode.setOnClickListener(this)
    }

    /**
     * Only changes the button's look and clickability. setOnClickListener in setGUI already makes
     * the button clickable before any typing, which is why checkValues checks the text again.
     */
    private fun setListener() {
        binding.schoolCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(binding.schoolCode.text.toString().trim().isNotEmpty()) {
                    binding.addButton.setBackgroundResource(R.drawable.blue_btn_selector)
                    binding.addButton.isClickable = true
                }
                else{
                    binding.addButton.setBackgroundResource(R.drawable.gray_btn_selector)
                    binding.addButton.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Called by the presenter just before it sends the request.
     */
    override fun startLoader() {
        binding.progress.visibility = View.VISIBLE
    }

    /**
     * Called by the presenter on failure and before it parses any response.
     */
    override fun hideLoader() {
        binding.progress.visibility = View.GONE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
    override fun onDestroy() {
        schoolCodePresentatorImpl?.onDestroy()
        super.onDestroy()
    }

    /**
     * The presenter uses this activity for the network request and as the owner of its dialogs.
     */
    override fun getActivityContext(): BaseActivity {
        return this
    }

    /**
     * Any school_activation value other than 1 is sent as false. That includes the 0 that optInt
     * gives when the field is missing.
     */
    override fun onSuccessSchoolCode(gradelist: ArrayList<Grade>, schoolInfo: School) {
        val intent = Intent(mActivity, AddGradeSubjectActivity::class.java)
        intent.putExtra("gradelist", gradelist)
        intent.putExtra("school_name",schoolInfo.school_name)
        intent.putExtra("id",schoolInfo.id)
        intent.putExtra("country",schoolInfo.country)
        intent.putExtra("registration", true)
        if(schoolInfo.school_activation == 1){
            intent.putExtra("school_activation",true)
        }
        else
            intent.putExtra("school_activation",false)

        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * The id only matches when view is non-null, so the `!!` in each branch cannot fail.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.leftIcon -> onBackPressed()
            R.id.addButton -> checkValues(view!!)
            R.id.dont_have_school_code -> {
                // Same double-tap guard as checkValues, but with a 150 ms delay, so SelectSchool
                // is not opened twice.
                view!!.isClickable = false
                startActivity(Intent(this, SelectSchool::class.java))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                view.postDelayed({
                    view.isClickable = true
                }, 150)
            }
        }
    }
}
