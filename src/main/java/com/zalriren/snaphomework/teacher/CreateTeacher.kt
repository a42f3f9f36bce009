/*
 * Screen that registers a new teacher or, when the launching intent has the boolean extra
 * "create_user" set, a parent with a student name and an optional admission number. onCreate
 * builds the header, loads grades on an IO coroutine into gradeList, then binds a two-column grid
 * adapter on the UI thread, and attaches one shared TextWatcher to the name, mobile, password and
 * student name fields. Every such edit and every grade tap reruns checkGradeSelected, which turns
 * Next green and clickable or gray and unclickable. Tapping Next runs
 * checkConditionsForRegisteration, which validates again, resolves a country code (asking for one
 * if none is stored) and passes the field values to CreateTeacherPresentorImpl. The presenter
 * answers through the CreateTeacherView callbacks: loader show and hide, and
 * onRegisterationCompleted, which opens SharePassword and finishes this screen with RESULT_OK.
 */
package com.zalriren.snaphomework.teacher

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.CountryCodes
import com.zalriren.snaphomework.databinding.ActivityCreateTeacherBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.help.ActivityHelp
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick
import com.zalriren.snaphomework.teacher.adapter.GradeAdapter
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.SuspendKeyPad

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

class CreateTeacher : BaseActivity(), View.OnClickListener, CreateTeacherView {
    /**
     * True while the password layout is shown and the user must type a password; false means no
     * typed password is required. The isTeacher argument passed to getCountryCodeForUser is always
     * the inverse of this flag.
     */
    private var isShow = false
    /**
     * Shared by reference with GradeAdapter; getGrades fills it from a background coroutine, and
     * grade taps flip isSelected on its elements in place.
     */
    private var gradeList = ArrayList<Grade>()
    private var mAdapter: GradeAdapter? = null
    private var createTeacherPresentor: CreateTeacherPresentorImpl? = null
    private lateinit var binding: ActivityCreateTeacherBinding

    /**
     * A single watcher shared by four fields; only afterTextChanged does work, so every edit
     * re-evaluates whether Next may be enabled.
     */
    internal var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            checkGradeSelected(gradeList)
        }
    }

    /**
     * Checks run in a fixed order: at least one grade, a non-blank name, a mobile number, a
     * password when isShow is true, then network. Next is made unclickable first to block repeated
     * taps. Every failing branch shows a dialog and makes it clickable again, while the success
     * path leaves it disabled until registration finishes or the country dialog is dismissed
     * without a choice.
     */
    private fun checkConditionsForRegisteration() {
        binding.tvNext.isClickable = false
        val selectedGradeList = selectedGrade
        // selectedGrade builds a fresh list, so an empty result means no grade has isSelected set.
        if (selectedGradeList.size == 0) {
            ShowDialog(mActivity).disPlayDialog(R.string.select_grade_class, false, false)
            binding.tvNext.isClickable = true
            return
        }
        if (binding.name.text.toString().trim().isNotEmpty()) {
            // The email field holds the mobile number and must be 10 or 11 characters after
            // trimming; for example "12345" has length 5 and fails here with mobile_number_error.
            if (binding.email.text!!.toString().trim().length == 10 || binding.email.text.toString().trim().length == 11) {
                // Length alone is not enough: the trimmed text must also fully match Android's
                // Patterns.PHONE.
                if (binding.email.text!!.toString().trim().isNotEmpty() && Patterns.PHONE.matcher(binding.email.text.toString().trim()).matches()) {
                    // With no typed password, only the network check remains before registration
                    // is sent with isTeacher true.
                    if (!isShow) {
                        if (Connectivity.isNetworkAvailable(mActivity)) {
                            getCountryCodeForUser(true, selectedGradeList)
                        } else {
                            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                            binding.tvNext.isClickable = true
                        }
                    } else {
                        // A typed password must pass isValidPassword, otherwise the alphanumeric
                        // password dialog is shown.
                        if (isValidPassword(binding.password.text.toString().trim()) && isShow) {
                            if (Connectivity.isNetworkAvailable(mActivity)) {
                                getCountryCodeForUser(false, selectedGradeList)
                            } else {
                                ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                                binding.tvNext.isClickable = true
                            }
                        } else {
                            ShowDialog(mActivity).disPlayDialog(R.string.enterpassword_alpha_numeric, false, false)
                            binding.tvNext.isClickable = true
                        }
                    }
                } else {
                    ShowDialog(mActivity).disPlayDialog(R.string.mobile_number_error, false, false)
                    binding.tvNext.isClickable = true
                }
            } else {
                ShowDialog(mActivity).disPlayDialog(R.string.mobile_number_error, false, false)
                binding.tvNext.isClickable = true
            }
        } else {
            ShowDialog(mActivity).disPlayDialog(R.string.name_err, false, false)
            binding.tvNext.isClickable = true
        }
    }

    /**
     * Decides only the look and clickability of Next, with no dialogs, network check or phone
     * pattern check. Next can therefore be green while checkConditionsForRegisteration still
     * rejects the mobile number. Any failed condition sets gray and unclickable.
     */
    private fun checkGradeSelected(gradeList: ArrayList<Grade>) {
        val mFlag = gradeList.any { it.isSelected }

        if (mFlag) {
            if (binding.name.text!!.trim().isNotEmpty()) {
                // Same 10-or-11 length rule as on submit; an 11-character number passes here, a
                // 9-character one leaves Next gray.
                if (binding.email.text!!.trim().length != 10 && binding.email.text!!.trim().length != 11) {
                    binding.tvNext.isClickable = false
                    binding.tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray_999))
                    return
                }
                // studentLay is made visible only in parent mode by setGUI, so only then is a
                // non-blank student name required to enable Next.
                if (binding.studentLay.visibility == View.VISIBLE) {
                    if (binding.studentName.text!!.trim().isEmpty()) {
                        binding.tvNext.isClickable = false
                        binding.tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray_999))
                        return
                    }
                }
                // Without a typed password, the grade, name and mobile checks above are enough to
                // enable Next.
                if (!isShow) {
                    binding.tvNext.isClickable = true
                    binding.tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_46bf44))
                } else {
                    // With the password layout shown, Next is enabled only once the password
                    // passes isValidPassword.
                    if (isShow && isValidPassword(binding.password.text.toString().trim())) {
                        binding.tvNext.isClickable = true
                        binding.tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_46bf44))
                    } else {
                        binding.tvNext.isClickable = false
                        binding.tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray_999))
                    }
                }
            } else {
                binding.tvNext.isClickable = false
                binding.tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray_999))
            }
        } else {
            binding.tvNext.isClickable = false
            binding.tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray_999))
        }
    }

    /**
     * Asks the user to choose a country when no country code is known, then sends the
     * parent or teacher registration request with the country code.
     *
     * @param isTeacher
     * @param gradeList
     */
    private fun getCountryCodeForUser(isTeacher: Boolean, gradeList: ArrayList<Grade>) {
        // Captured by the country dialog callback and by the dismiss listener, which reads it to
        // tell whether a country was picked.
        var countryCode = ""
        if (CountryCodes.getCountryCode(this).equals("", ignoreCase = true) && countryCode == "") {
            // The chosen country's isoName is mapped through CountryCodes.country2phone; the !!
            // throws a NullPointerException if the map has no entry for it.
            ShowDialog(mActivity).chooseCountryDialog { country ->
                countryCode = CountryCodes.country2phone.get(country.isoName)!!
                // Parent mode also sends the trimmed student name and the untrimmed admission
                // number to createParentAccount; teacher mode sends neither.
                val isCreateParent = intent.getBooleanExtra("create_user", false)
                if (isCreateParent) {
                    createTeacherPresentor?.createParentAccount(countryCode, userInfo,
                            binding.name.text.toString().trim(), binding.studentName.text.toString().trim(),
                            binding.email.text.toString().trim(), isTeacher, binding.password.text.toString().trim(),
                            gradeList, binding.admissionNo.text.toString())
                } else {
                    createTeacherPresentor?.registerNewTeacher(countryCode, userInfo,
                            binding.name.text.toString().trim(), binding.email.text.toString().trim(), isTeacher,
                            binding.password.text.toString().trim(), gradeList)
                }
            }.setOnDismissListener { if (countryCode == "") binding.tvNext.isClickable = true }
        } else {
            // A stored code is used directly with no dialog; the presenter calls use ?. and do
            // nothing if setGUI has not created the presenter.
            if (!CountryCodes.getCountryCode(mActivity).equals("", ignoreCase = true))
                countryCode = CountryCodes.getCountryCode(mActivity)
            val isCreateParent = intent.getBooleanExtra("create_user", false)
            if (isCreateParent) {
                createTeacherPresentor?.createParentAccount(countryCode, userInfo,
                        binding.name.text.toString().trim(), binding.studentName.text.toString().trim(),
                        binding.email.text.toString().trim(), isTeacher, binding.password.text.toString().trim(),
                        gradeList, binding.admissionNo.text.toString())
            } else {
                createTeacherPresentor?.registerNewTeacher(countryCode, userInfo,
                        binding.name.text.toString().trim(), binding.email.text.toString().trim(), isTeacher,
                        binding.password.text.toString().trim(), gradeList)
            }
        }
    }

    /**
     * Validation for password
     *
     * @param password : needs at least one digit and one lower case letter, no whitespace and
     * at least 6 characters
     * @return : return true if password is acceptable otherwise return false.
     */
    fun isValidPassword(password: String?): Boolean {

        // 1 digit + 1 lower case letter + no whitespace + length greater than or equal to 6
        val expression = "^(?=.*[0-9])(?=.*[a-z])(?=\\S+$).{6,}$"

        // The password is turned into a String here; matching is done on the whole string by
        // matches() below.
        val pattern: CharSequence? = password
        val inputStr: CharSequence? = pattern?.toString()
        val patternObj = Pattern.compile(expression)
        val matcher = patternObj.matcher(inputStr)
        // Worked cases: "abc123" matches; "ABC123" fails (no lower case letter); "abc12" fails
        // (only 5 characters); "abc 123" fails (contains whitespace).
        return matcher.matches()
    }

    /**
     * #get list of grades from user information
     */
    private fun getGrades() {
        // The list is cleared on the calling thread before the coroutine refills the same instance
        // the adapter will be given.
        gradeList.clear()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Expects a JSON array of objects, each with a string "grade_name" and an int
                // "grade_id"; every parsed grade starts unselected.
                val obj = JSONArray(userInfo.getJSON())
                SnapLog.print(obj.toString())
                // An empty array adds nothing. If an element is malformed, the JSONException stops
                // the loop and grades parsed before it stay in the list.
                for (i in 0..obj.length() - 1) {
                    val gradeObj = obj.getJSONObject(i)
                    val grade = Grade()
                    grade.grade_name = gradeObj.getString("grade_name")
                    grade.grade_id = gradeObj.getInt("grade_id")
                    grade.isSelected = false
                    gradeList.add(grade)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The adapter is built only after parsing ends, on the UI thread, whether or not
            // parsing failed.
            runOnUiThread {
                setGradeAdapter()
            }
        }
    }

    /**
     * Returns a new list each time holding the same Grade objects that are selected, in gradeList
     * order; changes to their fields affect gradeList too.
     */
    private val selectedGrade: ArrayList<Grade>
        get() {
            val gradeList1 = ArrayList<Grade>()
            for (grade in gradeList) {
                if (grade.isSelected)
                    gradeList1.add(grade)
            }
            return gradeList1
        }

    /**
     * #header layout for activity
     */
    private fun registerHeaderLayout() {
        // The "create_user" extra picks the parent or teacher title; the left icon is routed to
        // onClick and then onBackPressed.
        val isCreateParent = intent.getBooleanExtra("create_user", false)
        val headerBar = binding.header
        headerBar.headertext.text = if (isCreateParent) getString(R.string.create_parent) else getString(R.string.create_teacher)
        headerBar.leftIcon.setOnClickListener(this)
    }

    /**
     * #set GUI (componenst)
     */
    private fun setGUI() {
        // The presenter receives this activity as its view and must exist before Next is tapped.
        createTeacherPresentor = CreateTeacherPresentorImpl(this)
        binding.tnc.setOnClickListener(this)
        binding.privacypolicies.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        binding.password.typeface = CustomTypeFace.SourceSansPro_Bold
        binding.email.typeface = CustomTypeFace.SourceSansPro_Bold
        binding.name.typeface = CustomTypeFace.SourceSansPro_Bold
        binding.autoPassword.setOnClickListener(this)
        binding.autoPasswordtxt.setOnClickListener(this)

        // Parent mode relabels the name and mobile fields and reveals the student name, admission
        // number and its hint.
        val isCreateParent = intent.getBooleanExtra("create_user", false)
        if (isCreateParent) {
            binding.studentName.typeface = CustomTypeFace.SourceSansPro_Bold
            binding.admissionNo.typeface = CustomTypeFace.SourceSansPro_Bold

            binding.nameLay.setHint(R.string.create_parent)
            binding.txt.setText(R.string.enter_parent_full_name)
            binding.emailLay.setHint(R.string.parent_mobile_no)

            binding.studentLay.visibility = View.VISIBLE
            binding.txt1.visibility = View.VISIBLE
            binding.admnLay.visibility = View.VISIBLE
            binding.tvAdmsnHint.visibility = View.VISIBLE
            binding.studentName.typeface = CustomTypeFace.SourceSansPro_Bold
            // The hint is built as the resource text, then " (Optional)" in the teacherheader
            // color, then a plain "."; SPAN_INCLUSIVE_EXCLUSIVE colors exactly the appended
            // optional text.
            val spn = SpannableStringBuilder(getString(R.string.admission_no_as_per_school_record))
            val optional = SpannableString(" (Optional)")
            val cs = ForegroundColorSpan(ContextCompat.getColor(this, R.color.teacherheader))
            optional.setSpan(cs, 0, optional.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spn.append(optional)
            spn.append(".")
            binding.tvAdmsnHint.text = spn
        }
    }

    /**
     * #grades adapter for adding into recyclerview
     */
    private fun setGradeAdapter() {
        // All grades start unselected, so Next is disabled whenever the adapter is built.
        binding.tvNext.isClickable = false // disable clickable Next button
        mAdapter = GradeAdapter(mActivity,
                object : OnRecyclerViewLongClick {
                    override fun onClick(position: Int, view: View) {
                        // A position of -1 is ignored, so no grade is changed.
                        if (position != -1) {
                            val isCreateParent = intent.getBooleanExtra("create_user", false)
                            // In parent mode at most one grade can be selected. Tapping the
                            // already selected grade clears it here and the toggle below sets it
                            // again, so it stays selected; tapping a different grade moves the
                            // selection.
                            if (isCreateParent) {
                                //for making only single selection on recyclerview
                                val selectedPos = gradeList.indexOfFirst { it.isSelected }
                                if (selectedPos > -1) {
                                    gradeList[selectedPos].isSelected = false
                                    mAdapter?.notifyItemChanged(selectedPos)
                                }
                            }
                            // In teacher mode this toggle alone runs, so any number of grades can
                            // be selected.
                            gradeList[position].isSelected = !(gradeList[position].isSelected)
                            mAdapter?.notifyItemChanged(position)
                            checkGradeSelected(gradeList) //condition for checking grade is selected or not
                            // The scroll offset is saved before the keypad is hidden and restored
                            // 300 ms later, so the screen returns to the same place.
                            val scrollY = binding.mScrollView.scrollY
                            SuspendKeyPad.suspendKeyPad(getActivity())
                            binding.mScrollView.postDelayed({ binding.mScrollView.smoothScrollTo(0, scrollY) }, 300)
                        }
                    }

                    override fun onLongClick(position: Int, view: View) {}
                }, gradeList)
        // Two columns laid out vertically; nested scrolling is turned off so the grid scrolls
        // together with mScrollView.
        val mLayoutManager: LinearLayoutManager = GridLayoutManager(applicationContext, 2)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.gradeRecyclerView.isNestedScrollingEnabled = false
        binding.gradeRecyclerView.layoutManager = mLayoutManager
        binding.gradeRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.gradeRecyclerView.adapter = mAdapter
    }

    /**
     * #set edittext listener for to check all conditions at one time
     */
    private fun setListener() {
        // The admission number field gets no watcher, so editing it never changes the Next button.
        binding.name.addTextChangedListener(textWatcher)
        binding.email.addTextChangedListener(textWatcher)
        binding.password.addTextChangedListener(textWatcher)
        binding.studentName.addTextChangedListener(textWatcher)
    }

    /**
     * #Show/Hide password
     */
    private fun showHidePassword() {
        // Showing the password layout sets the icon to button_inactive, hiding it sets
        // button_active; Next is then re-evaluated because the password requirement has just
        // changed.
        if (isShow) {
            isShow = false
            binding.pwdLay.visibility = View.GONE
            binding.autoPassword.setImageResource(R.drawable.button_active)
        } else {
            isShow = true
            binding.pwdLay.visibility = View.VISIBLE
            binding.autoPassword.setImageResource(R.drawable.button_inactive)
        }
        checkGradeSelected(gradeList)
    }

    /**
     * #for back button pressed action
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun onClick(view: View?) {
        // The !! throws if a null view is passed.
        when (view!!.id) {
            R.id.leftIcon -> onBackPressed()
            // Both the icon and its text toggle the password layout; each is unclickable for 100
            // ms so a quick double tap does not toggle twice.
            R.id.autoPassword -> {
                showHidePassword()
                view.isClickable = false
                view.postDelayed(Runnable { view.isClickable = true }, 100)
            }
            R.id.autoPasswordtxt -> {
                showHidePassword()
                view.isClickable = false
                view.postDelayed(Runnable { view.isClickable = true }, 100)
            }
            R.id.tnc -> {
                // ActivityHelp is told which page to open through the "pageName" extra, and the
                // view is logged to analytics.
                var intent = Intent(mActivity, ActivityHelp::class.java)
                intent.putExtra("pageName", "termsOfService")
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                mFirebaseAnalytics.logEvent("UserViewTermsOfService",mUserAnalyticData.getEventParams());
                view.isClickable = false
                view.postDelayed(Runnable { view.isClickable = true }, 100)
            }
            R.id.privacypolicies -> {
                val intent = Intent(mActivity, ActivityHelp::class.java)
                intent.putExtra("pageName", "privacePolicy")
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                mFirebaseAnalytics.logEvent("UserViewPrivacyPolicy",mUserAnalyticData.getEventParams());
                view.isClickable = false
                view.postDelayed(Runnable { view.isClickable = true }, 100)
            }
            // Next only reacts when it is clickable, which checkGradeSelected and the submit
            // checks control.
            R.id.tvNext -> checkConditionsForRegisteration()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated first, since every following step reads views from it.
        // Grades load on a background coroutine, so the adapter may be attached after setGUI and
        // setListener have run.
        binding = ActivityCreateTeacherBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        registerHeaderLayout()
        getGrades()// for setting adapter of grades
        setGUI()
        setListener()
    }

    /**
     * Releases the presenter; onDestroy calls this before super.onDestroy.
     */
    override fun onDeattach() {
        createTeacherPresentor?.onDestroy()
    }

    override fun onDestroy() {
        onDeattach()
        super.onDestroy()
    }

    override fun onHideLoader() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The "password" extra is the typed password when isShow is true, otherwise the first value
     * the presenter passes back. Parent mode also forwards the student name. RESULT_OK is set and
     * this screen finishes, so going back from SharePassword does not return here.
     */
    override fun onRegisterationCompleted(removeTeacherOfThisGrade: String?, message: String?) {
        val intent = Intent(getActivity(), SharePassword::class.java)
        if (isShow == true) {
            intent.putExtra("password", binding.password.text.toString().trim())
        } else {
            intent.putExtra("password", removeTeacherOfThisGrade)
        }
        val bCreateUser = getIntent().getBooleanExtra("create_user", false)
        if (bCreateUser) {
            intent.putExtra("parent_student_name", binding.studentName.text.toString())
        }
        intent.putExtra("message", message)
        intent.putExtra("mobile_no", binding.email.text.toString().trim())
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        setResult(RESULT_OK)
        finish()
    }

    override fun onShowLoader() {
        // The indeterminate drawable is tinted white with MULTIPLY before the bar is shown.
        binding.progressBar.indeterminateDrawable
                .setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        binding.progressBar.visibility = View.VISIBLE
    }
}
