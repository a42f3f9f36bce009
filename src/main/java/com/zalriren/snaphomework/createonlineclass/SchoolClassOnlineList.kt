/*
 * Hosts the online-class list screen: a ViewPager of class pages whose tabs depend on the user's
 * role, under a header with refresh, date-filter and back actions. registerHeaderLayout wires the
 * header and then calls setupPager, which builds the adapter and the tabs. Later actions reach the
 * pages through the adapter's mPageReferenceMap, calling the fragments' refresh methods with a
 * date string or a child position. The selected child is shared through userInfo.position, which
 * tab selection updates before the pages are refreshed. Joining a class either launches
 * ZoomActivity after a camera-permission check, or records attendance and opens the class URL in
 * an external viewer.
 */
package com.zalriren.snaphomework.createonlineclass

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.SchoolOnlineClassListBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.zoom.ZoomActivity
import java.util.Calendar

class SchoolClassOnlineList : BaseActivity() {
    private var mPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    private var picker: DatePickerDialog? = null
    /**
     * Number of pages given to the adapter, set by setUpTabs or showStudentParentNames to 2, to 1
     * or to the number of children.
     */
    private var count = 0
    /**
     * Created in registerHeaderLayout; showProgress dereferences it with !!, so it must not run
     * before onCreate has called that method.
     */
    private var progressheader: SnapLoader? = null
    lateinit var binding: SchoolOnlineClassListBinding
    private var teacherPageAdapter: GardePagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SchoolOnlineClassListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics.logEvent("VirtualClasses", mUserAnalyticData.eventParams)
        registerHeaderLayout()
        // A user not yet marked subscribed is handed to the shared subscriber-processing instance,
        // which gets this activity as its context before subscribeMasterList runs.
        if (!userInfo!!.isSubscribed) {
            FireBaseSubscriberUnSubscriberProcessing.getInstance().apply {
                setContext(this@SchoolClassOnlineList)
                subscribeMasterList(userInfo!!)
            }
        }
    }

    private fun registerHeaderLayout() {
        binding.header.toolbar.setBackgroundColor(Color.WHITE)
        progressheader = SnapLoader(findViewById<FrameLayout>(R.id.loader))
        binding.header.done.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25))
        binding.header.done.textSize = size.loginNormalTextSize.toFloat()
        binding.header.done.typeface = CustomTypeFace.SourceSansPro_Bold
        binding.header.rightIcon.visibility = View.VISIBLE
        binding.header.clapIcon.visibility = View.VISIBLE
        // The clap icon is reused as a refresh button and the right icon as a calendar button.
        binding.header.clapIcon.setImageResource(R.drawable.ic_refresh_gray)
        binding.header.rightIcon.setImageResource(R.drawable.ic_calendar_black)
        binding.header.headertext.text = mActivity.resources.getString(R.string.virtual_classes)
        binding.header.toolbar.elevation = 0f
        setSupportActionBar(binding.header.toolbar)
                binding.header.leftIcon.setOnClickListener { onBackPressed() }
                binding.header.clapIcon.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Refresh reloads every page held by the adapter, passing an empty date.
            filterBaseOnDate("")
        }
                binding.header.rightIcon.setOnClickListener {
            UIUtil.clickAlpha(it)
            showDatePicker()
        }
        // setupPager runs after the header listeners are set, so the adapter and tabs exist by the
        // end of onCreate.
        setupPager()
            binding.closeTag.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Closing the tag hides it and reloads every page with an empty date, the same call
            // the refresh icon makes.
            binding.displayTagLay.visibility = View.GONE
            filterBaseOnDate("")
        }
    }

    private fun setDisplayTagVisibility(date: String) {
        binding.displayTagLay.setOnClickListener(null)
        val shape = binding.displayTagLay.background
        if (shape is GradientDrawable) {
            // Only a GradientDrawable background is tinted; any other background keeps its colour.
            shape.setColor(Color.parseColor("#dff5fe"))
        }
        binding.displayTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_tag_icon), null, null, null)
        binding.displayTag.text = "${getString(R.string.displaying_result)} \"$date\""
        binding.displayTagLay.visibility = View.VISIBLE
    }

    fun showProgress(show: Boolean) {
        if (show) {
            progressheader!!.start()
        } else {
            progressheader!!.stop()
        }
    }

    private fun setListener() {
        // Recolours every tab on a page change: the selected index gets gray_333 and all others
        // gray_999. Each tab must carry a TextView custom view, or the !! throws.
        mPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                for (i in 0 until tabLayout!!.tabCount) {
                    if (i != position) {
                        val tabOne = tabLayout!!.getTabAt(i)!!.customView as TextView?
                        tabOne!!.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999))
                    } else {
                        val tabOne = tabLayout!!.getTabAt(i)!!.customView as TextView?
                        tabOne!!.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun setUpTabs() {
        // The tab layout is linked before the adapter is set. TabLayout follows adapter changes,
        // so each notifyDataSetChanged below rebuilds the tabs from the adapter count, and
        // getTabAt(i) in the loop then finds them.
        tabLayout!!.setupWithViewPager(mPager)
        teacherPageAdapter = GardePagerAdapter(supportFragmentManager, this)
        mPager!!.adapter = teacherPageAdapter
        tabLayout!!.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader))
        if (userInfo!!.roleID == 3) {
            if (userInfo!!.isEducator == 1) {
                // roleID 3 with isEducator 1 gets two pages: index 0 is labelled school and drawn
                // dark as the first selection, index 1 is labelled tutoring.
                count = 2
                teacherPageAdapter!!.count = count
                mPager!!.offscreenPageLimit = 2
                teacherPageAdapter!!.notifyDataSetChanged()
                setListener()
                for (i in 0 until count) {
                    val tabOne = createChildTab()

                    if (i == 0) {
                        tabOne.setText(R.string.school)
                        tabOne.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                    } else {
                        tabOne.setText(R.string.tutoring)
                    }
                    val tab = tabLayout!!.getTabAt(i)
                    if (tab != null) {
                        tab.customView = tabOne
                    }
                }
            } else {
                // A single page, so the tab row is hidden.
                count = 1
                teacherPageAdapter!!.count = count
                mPager!!.offscreenPageLimit = count
                tabLayout!!.visibility = View.GONE
                teacherPageAdapter!!.notifyDataSetChanged()
            }
        } else if (userInfo!!.roleID == 4 || userInfo!!.roleID == 5) {
            // Roles 4 and 5 get one page per child from StudentParentMapping.
            showStudentParentNames()
        } else {
            count = 1
            mPager!!.offscreenPageLimit = count
            tabLayout!!.visibility = View.GONE
            teacherPageAdapter!!.count = count
            teacherPageAdapter!!.notifyDataSetChanged()
        }
    }

    private fun setupPager() {
        tabLayout = findViewById(R.id.tabLayout)
        mPager = findViewById(R.id.mPager)
        setUpTabs()
    }


    private fun createChildTab(): TextView {
        val tab_text1 = TextView(mActivity)
        tab_text1.isAllCaps = true
        tab_text1.typeface = CustomTypeFace.SourceSansPro_Bold
        tab_text1.textSize = size.loginMediumTextSize.toFloat()
        tab_text1.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999))
        return tab_text1
    }

    private fun showStudentParentNames() {
        tabLayout!!.visibility = View.VISIBLE
        val pm = StudentParentMapping.getInstance(userInfo!!)
        // The page count follows the number of children. With 1 the tab row is hidden. With 0 the
        // adapter gets zero pages and no named tabs are built, since the size > 1 check fails.
        // With 3, three scrollable tabs are built, named after the children.
        count = pm.children.size
        if (count == 1) {
            teacherPageAdapter!!.count = 1
            mPager!!.offscreenPageLimit = count
            tabLayout!!.visibility = View.GONE
            teacherPageAdapter!!.notifyDataSetChanged()
        } else {
            teacherPageAdapter!!.count = count
            mPager!!.offscreenPageLimit = count
            teacherPageAdapter!!.notifyDataSetChanged()
            if (pm.children.size > 1) {
                // Drops the tabs that setupWithViewPager generated, so the named child tabs
                // replace them.
                tabLayout?.removeAllTabs()
                tabLayout?.visibility = View.VISIBLE
                tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
                val l = pm.children.size
                for (i in 0 until l) {
                    val tabOne = HomeScreen.createChildTab(mActivity)
                    tabOne.text = pm.getSelectedStudent(i).name
                    tabOne.compoundDrawablePadding = size.smallPadding
                    val position = userInfo!!.position
                    val tab = tabLayout!!.newTab()
                    // The tab at the stored userInfo.position is added as selected and drawn dark.
                    if (position == i) {
                        tabOne.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                        tabLayout!!.addTab(tab.setCustomView(tabOne), true)
                    } else {
                        tabLayout!!.addTab(tab.setCustomView(tabOne))
                    }
                }
                // Posted so it runs after the tabs are laid out. The stored tab is selected before
                // the listener is attached, so that first selection triggers no refresh.
                tabLayout!!.post {
                    val tab = tabLayout!!.getTabAt(userInfo!!.position)
                    tab!!.select()

                    tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            // Ignores tabs beyond the child list and a tab that is already the
                            // stored child. Otherwise it stores the new position first, because
                            // unSelectTab and the page refresh both read it.
                            if (tab.position < pm.children.size) {
                                if (userInfo!!.position != tab.position) {
                                    userInfo!!.position = tab.position
                                    unSelectTab(tab)
                                    refreshDataBaseOnChild(tab.position)
                                }
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {}

                        override fun onTabReselected(tab: TabLayout.Tab) {}
                    })
                }
            }
        }

    }

    /**
     * Draws the given tab dark and every tab except the one at userInfo.position gray, so the
     * position must already point at this tab, as onTabSelected ensures.
     */
    internal fun unSelectTab(tab: TabLayout.Tab) {
        val tabOne = tab.customView as TextView?
        tabOne!!.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
        for (i in 0 until tabLayout!!.tabCount) {
            if (i != userInfo!!.position) {
                val tabTwo = tabLayout!!.getTabAt(i)!!.customView as TextView?
                tabTwo!!.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999))
            }
        }
    }

    /**
     * Walks the page references by index from 0 up to their size and passes the date and index to
     * each page's refreshDataWithDateSelection. A page that is not a SchoolOnlineClassFragment is
     * cast to TutoringOnlineClassFragment. Any exception, such as a failed cast or a null entry,
     * is printed, and the remaining pages are skipped.
     */
    private fun filterBaseOnDate(date: String) {
        try {
            for (i in 0 until teacherPageAdapter!!.mPageReferenceMap.size) {

                val f = teacherPageAdapter!!.mPageReferenceMap.get(i)
                if (f is SchoolOnlineClassFragment) {
                    f.refreshDataWithDateSelection(date, i)
                } else {
                    (f as TutoringOnlineClassFragment).refreshDataWithDateSelection(date, i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Refreshes the page at the child's index for that child. The page must be a
     * SchoolOnlineClassFragment; otherwise the cast exception is printed and nothing is refreshed.
     */
    internal fun refreshDataBaseOnChild(position: Int) {
        try {
            val f = teacherPageAdapter!!.mPageReferenceMap.get(position)
            (f as SchoolOnlineClassFragment).refreshDataWithChildSelection(position)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showDatePicker() {
        // The dialog opens on today's date.
        val cldr = Calendar.getInstance()
        val day = cldr.get(Calendar.DAY_OF_MONTH)
        val month = cldr.get(Calendar.MONTH)
        val year = cldr.get(Calendar.YEAR)
        // date picker dialog
        picker = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    val date = "$year-${monthOfYear + 1}-$dayOfMonth"
                    // The picker gives a zero-based month, hence the +1 above, with no zero
                    // padding: month index 2 and day 5 give year-3-5. The raw string goes to the
                    // pages and a readable form to the tag.
                    filterBaseOnDate(date)
                    val getReadableDate = TimeUtils.getReadableMonthFirstFormatDashedDate(date)
                    setDisplayTagVisibility(getReadableDate)
                }, year, month, day)
        picker!!.show()
    }

    override fun onBackPressed() {
        // When started with is_notification set to true, HomeScreen is started before this
        // activity finishes, so backing out lands on the home screen.
        if (intent.getBooleanExtra("is_notification", false)) {
            startActivity(Intent(this, HomeScreen::class.java))
        }
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        // Request code 1116 reloads the pages with an empty date only for roles other than 3. Any
        // other request code reloads them only on RESULT_OK.
        if (requestCode == 1116) {
            if (userInfo!!.roleID != 3) {
                filterBaseOnDate("")
            }
        } else {
            if (resultCode == RESULT_OK) {
                filterBaseOnDate("")
            }
        }
    }

     fun callZoom(meetingNo: String, id: Int, password: String,childName:String) {
        // checkCameraPermissions both returns a Boolean and takes a callback. ZoomActivity starts
        // at once when it returns true, and also from the callback whenever that reports true.
        // Both paths pass the meeting number as url, plus password, id and the child name.
        if (checkCameraPermissions { result ->
                    if (result) {
                        val intent = Intent(this, ZoomActivity::class.java)
                        intent.putExtra("url", meetingNo)
                        intent.putExtra("password", password)
                        intent.putExtra("id", id)
                        intent.putExtra("parent_student_name", childName)
                        startActivity(intent)
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                }
        ) {
            val intent = Intent(this, ZoomActivity::class.java)
            intent.putExtra("url", meetingNo)
            intent.putExtra("password", password)
            intent.putExtra("id", id)
            intent.putExtra("parent_student_name", childName)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    fun openGoogleMeet(schoolClassModel: SchoolClassModel) {
        try {
            // Start and end time come from two calls to the same timestamp method.
            val startTime=mUserAnalyticData.getTimeStampYearFormat()
            val endTime=mUserAnalyticData.getTimeStampYearFormat()
            val userId = "" + userInfo!!.getUserID()
            val classId = "" + schoolClassModel.id
            // For roles 4 and 5, the school id and the name come from the child at
            // userInfo.position; other roles use the user's own school id and user name.
            val schoolId = if (userInfo!!.getRoleID() == 4 || userInfo!!.getRoleID() == 5) {
                "" + StudentParentMapping.getInstance(userInfo!!).getChildren().get(userInfo!!.getPosition()).school_id
            } else {
                "" + userInfo!!.getSchoolID()
            }
            val studentName = if (userInfo!!.getRoleID() == 4 || userInfo!!.getRoleID() == 5) {
                StudentParentMapping.getInstance(userInfo!!).getChildren().get(userInfo!!.getPosition()).name
            } else {
                userInfo!!.getUserName()
            }
            // Attendance is requested before the URL is opened, so it is sent even if no app can
            // open the link.
            ApiRequest.addClasseAttendance("", this, startTime, endTime, userId, classId, schoolId, studentName, null)
            val openURL = Intent(Intent.ACTION_VIEW)
            //Go to the link
            openURL.data = Uri.parse(schoolClassModel.join_meeting_url)
            startActivity(openURL)

        } catch (e: Exception) {
            // Any failure, including an ACTION_VIEW intent that no activity handles, is printed
            // and swallowed.
            e.printStackTrace()
        }

    }

    fun gyanSetu(schoolClassModel: SchoolClassModel) {
        checkCameraPermissions {
        }
    }
}
