/*
 * Shows a pager of two UserFragment pages (positions 0 and 1) under a tab strip with three tabs,
 * where the third tab opens a share chooser instead of a page. Tab selection and page swipes drive
 * each other through two listeners, so the selected tab and the visible page stay matched. The
 * closedSearch flag is shared by the header search icon, the tab listener, stopSearch and
 * onBackPressed: the icon opens a search on the current page's fragment, and back or stopSearch
 * closes it. addInviteIds and removeInviteIds keep a list of ids and show the Done button while
 * that list is non-empty; Done finishes with RESULT_OK.
 */
package com.zalriren.snaphomework.challenge

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.challenge.fragment.UserFragment
import com.zalriren.snaphomework.clapnew.TeacherClapPresentorimpl
import com.zalriren.snaphomework.clapnew.TeacherClapView
import com.zalriren.snaphomework.clapnew.model.ClapModel
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.ClapActivityTeacherBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SnapLog

class InviteListActivity : BaseActivity(), TeacherClapView {
    private lateinit var binding: ClapActivityTeacherBinding
    /**
     * Assigned only in setPagerAdapter; the header search listener reads it when clicked, which is
     * after onCreate has run setPagerAdapter.
     */
    private lateinit var mReportsPageAdapter: ReportsPageAdapter
    private var teacherClapPresentorimpl: TeacherClapPresentorimpl? = null
    private val gradesList = ArrayList<Grade>()
    /**
     * True while no search is open; the header search icon sets it false, and stopSearch and
     * onBackPressed set it back to true.
     */
    private var closedSearch = true
    /**
     * Plain ArrayList, so the same id can be added twice, and remove drops only the first match.
     */
    private var arryIds = ArrayList<String>()
    private var loader: SnapLoader? = null
     /**
      * Set true in onCreate when the launching Intent carries "school_id"; nothing in this class
      * reads it.
      */
     var launchChallenge = false

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment of the visible page reaches
     * the resumed state.
     */
    private inner class ReportsPageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Holds the fragment for page 0; topClapperFragment1 holds the one for page 1.
         */
        var topClapperFragment: UserFragment? = null
        var topClapperFragment1: UserFragment? = null

        /**
         * The two fragment references are set here and in instantiateItem, so they remain null
         * until the pager has asked for each page.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                topClapperFragment = UserFragment.getInstance(0)
                topClapperFragment as UserFragment
            } else {
                topClapperFragment1 = UserFragment.getInstance(1)
                topClapperFragment1 as UserFragment
            }
        }

        /**
         * Only two pages exist although the tab layout gets three tabs; tab index 2 never maps to
         * a page.
         */
        override fun getCount(): Int {
            return 2
        }

        /**
         * FragmentStatePagerAdapter can hand back a fragment restored from saved state without
         * calling getItem, so the references are refreshed here as well.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            if (position == 0) topClapperFragment = fragment as UserFragment else topClapperFragment1 = fragment as UserFragment
            return fragment
        }
    }

    /**
     * Uses mActivity, so it must run after onCreate assigns it; the text size comes from
     * size.getFontSize(40f).
     */
    private fun createChildTab(): TextView {
        val view = TextView(mActivity)
        view.setIncludeFontPadding(false)
        view.typeface = CustomTypeFace.SourceSansPro_Bold
        view.setSingleLine()
        view.gravity = Gravity.CENTER
        view.textSize = size.getFontSize(40f)
        view.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
        return view
    }

    /**
     * Sends a plain-text ACTION_SEND through a chooser with a fixed subject and body; if anything
     * throws, the message is shown in a ShowDialog instead of crashing.
     */
    private fun openShareActiviy() {
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "1:1 Challenge Share")
            sendIntent.putExtra(Intent.EXTRA_TEXT, "1:1 Challenge share content required")
            startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.share_using)))
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(this).disPlayDialog(e.localizedMessage, false, false)
        }
    }

    /**
     * Needs the presenter created in onCreate, since it is dereferenced with !!; gradesList is
     * passed as it stands.
     */
    private fun setBottomSheet() {
        teacherClapPresentorimpl!!.showFilterDialog(gradesList)
    }

    /**
     * These TeacherClapView callbacks are no-ops here, so presenter results for them are dropped.
     */
    override fun setTotalCount(totalCount: Int) {}
    override fun setOffset() {}
    fun onBackPressedFragment() {}
    private fun setHeaderLayout() {
        val mainHeader = binding.header
        setSupportActionBar(mainHeader.toolbar)
        mainHeader.headertext.setText(R.string.invite_for_challenge)
        mainHeader.clapIcon.setImageDrawable(ImageUtils.getTintDrawable(this, R.drawable.ic_btn_search, R.color.gray_676766))
        mainHeader.clapIcon.setPadding(size.getSmallPadding(), size.getSmallPadding() / 2, size.getSmallPadding(), size.getSmallPadding())
        mainHeader.toolbar.elevation = 0f
        // Acts only once page 0's fragment exists; it marks the search open, hides both header
        // icons and starts the search on the fragment of whichever page is showing.
        mainHeader.clapIcon.setOnClickListener(View.OnClickListener {
            if (mReportsPageAdapter.topClapperFragment != null) {
                closedSearch = false
                clearFilter()
                mainHeader.rightIcon.visibility = View.GONE
                mainHeader.clapIcon.visibility = View.GONE
                if (binding.viewPager.currentItem == 0) {
                    mReportsPageAdapter.topClapperFragment!!.startSearch()
                } else if (binding.viewPager.currentItem == 1) {
                    mReportsPageAdapter.topClapperFragment1!!.startSearch()
                }
            }
        })
        mainHeader.rightIcon.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_filter, R.color.gray_676766))
        mainHeader.rightIcon.setOnClickListener(View.OnClickListener { setBottomSheet() })
        mainHeader.clapIcon.visibility = View.VISIBLE
        // Returns RESULT_OK with no result Intent, then plays the slide-out animation.
        binding.doneButton.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun setUserRank(rank: String) {}

    private fun setPagerAdapter() {
        // A limit of 2 keeps both pages alive, so both fragment references stay usable for
        // stopSearch and onBackPressed.
        binding.viewPager.offscreenPageLimit = 2
        mReportsPageAdapter = ReportsPageAdapter(supportFragmentManager)
        binding.viewPager.adapter = mReportsPageAdapter
        binding.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader))
        // 0..2 is inclusive, giving three tabs; tabs are added by hand rather than linked to the
        // pager, which is why the listeners below keep the two in step.
        for (i in 0..2) {
            val tv = createChildTab()
            tv.isAllCaps = false
            when (i) {
                0 -> tv.setText(R.string.top_teacher)
                1 -> tv.setText(R.string.top_clapper)
                2 -> {
                    tv.setText(R.string.share_invite)
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_whatsapp_logo_small, 0, 0, 0)
                }
            }
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(tv), i)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 2) {
                    // The share tab only opens the chooser; the tab of the current page is selected again.
                    openShareActiviy()
                    val binding=binding;
                    // Posted with a 40 ms delay, so the reselect runs after this selection
                    // callback has returned.
                    binding.tabLayout.postDelayed({
                        val tabAt = binding.tabLayout.getTabAt(binding.viewPager.currentItem)
                        tabAt?.select()
                    }, 40L)
                } else {
                    // For tabs 0 and 1 the pager moves to the same index and the tab text takes
                    // color_code; e.g. choosing tab 1 while a search is open shows page 1 and
                    // calls startSearch on topClapperFragment1.
                    binding.viewPager.currentItem = tab.position
                    val textView = tab.customView as TextView?
                    textView!!.setTextColor(Color.parseColor(color_code))
                    if (!closedSearch) {
                        if (tab.position == 0) {
                            mReportsPageAdapter.topClapperFragment!!.startSearch()
                        } else if (tab.position == 1) {
                            mReportsPageAdapter.topClapperFragment1!!.startSearch()
                        }
                        val binding=binding;
                        // The tab of the current page is the tab just chosen, so this selects an
                        // already selected tab and reaches onTabReselected, which does nothing.
                        val tabAt = binding.tabLayout.getTabAt(binding.viewPager.currentItem)
                        tabAt?.select()
                    } else {
                        // With no search open the search icon is shown again.
                        binding.header.clapIcon.visibility = View.VISIBLE
                    }
                }
            }


            override fun onTabUnselected(tab: TabLayout.Tab) {
                // getPosition in this class always returns 0, so this test always passes and every
                // unselected tab, the share tab included, goes back to gray_333.
                if (getPosition() != 2) {
                    val textView = tab.customView as TextView?
                    textView!!.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // A swipe selects the matching tab, which runs onTabSelected; that sets currentItem to
            // the page already shown, which does not fire onPageSelected again, so the listeners
            // do not loop.
            override fun onPageSelected(position: Int) {
                val tab = binding.tabLayout.getTabAt(position)
                tab?.select()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        setTabColor()
    }
    private fun setTabColor() {
        // The status bar always gets this fixed colour; setColorChange is then passed the
        // companion value itself, so it changes nothing, and a non-empty color_code tints the tab
        // indicator.
        window.statusBarColor = Color.parseColor("#0033ff")
        setColorChange(color_code)
        if (!TextUtils.isEmpty(color_code) && !color_code.equals("", true)) {
            binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(color_code))
        }
    }

    override fun countIncrease() {}

    override fun onEmptyList() {
    }

    override fun setTotalPage(totalPage: Int) {}

    /**
     * Always 0 here; onTabUnselected depends on this value.
     */
    override fun getPosition(): Int {
        return 0
    }

    override fun countReset() {}

    override fun clearList() {
    }

    override fun isSearchBoxVisible(): Boolean {
        return false
    }

    override fun getOffset(): String? {
        return null
    }

    override fun setRank() {}

    override fun getRank(): String? {
        return null
    }

    override fun onSuccessTopGradeList(topGradeList: ArrayList<Grade>) {
    }

    override fun onGradeSelected(position: Int) {
    }

    /**
     * Empty; called by the search icon and the close-tag button.
     */
    private fun clearFilter() {
    }

    override fun getLikeCount(): String? {
        return null
    }

    override fun onSuccessSchoolList(schoolModelArrayList: ArrayList<SchoolClapModel>?) {}
    override fun onSucessMyClap(myClapsModel: ProfileDetailModel) {}
    override fun onSuccessTopContributor(topContributorModelArrayList: ArrayList<TopContributorUserModel>?) {}
    override fun onSuccessProfile() {}
    override fun onSucessApproveReject(type: Int, position: Int) {}
    override fun onSuccessTopClapperList(topClapperModelArrayList: ArrayList<ClapModel>) {}
    /**
     * After an add the size is at least 1, so Done always becomes visible; e.g. adding "a" twice
     * and removing it once leaves one entry and Done stays shown.
     */
    fun addInviteIds(ids: String) {
        arryIds.add(ids)
        if (arryIds.size > 0) {
            binding.doneButton.visibility = View.VISIBLE
        } else {
            binding.doneButton.visibility = View.GONE
        }
    }

    /**
     * Removing an id that is not in the list changes nothing, and Done hides only when the list is
     * empty.
     */
    fun removeInviteIds(ids: String) {
        arryIds.remove(ids)
        if (arryIds.size > 0) {
            binding.doneButton.visibility = View.VISIBLE
        } else {
            binding.doneButton.visibility = View.GONE
        }
    }

    override fun onUserDataPostion(position: Int) {}
    override fun getActivityContext(): Activity {
        return this
    }

    /**
     * loader is created in onCreate, so calling this before onCreate would throw.
     */
    override fun startLoader() {
        loader!!.start()
    }

    override fun hideLoader() {
        loader!!.stop()
    }

    /**
     * Runs the base handling first, then only logs the request and result codes.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        SnapLog.print("$requestCode,,,,$resultCode")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any other step here, since every later setup call reads
        // it.
        binding = ClapActivityTeacherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // mActivity must be set before setPagerAdapter, because createChildTab and the tab colours
        // read it.
        mActivity = this
        // Logs the "user_id" extra, with 0 when it is absent.
        SnapLog.print("user_id====" + intent.getIntExtra("user_id", 0))
        if(intent.hasExtra("school_id") )
            launchChallenge=true
        teacherClapPresentorimpl = TeacherClapPresentorimpl(this)
        // hideLoader and startLoader dereference loader with !!, so it is created here.
        loader = SnapLoader(findViewById<FrameLayout>(R.id.loader))
        binding.closeTag.setOnClickListener {
            binding.displayTagLay.setVisibility(View.GONE)
            clearFilter()
        }

        setHeaderLayout()
        setPagerAdapter()
        // The filter icon starts hidden, after setHeaderLayout has wired its click.
        binding.header.rightIcon.visibility = View.GONE
        // Moves the search icon to the right edge, vertically centred and left of rightIcon, with
        // a small right margin; the padding repeats what setHeaderLayout set.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.setMargins(0, 0, size.getSmallPadding(), 0)
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rightIcon)
        binding.header.clapIcon.layoutParams = layoutParams
        binding.header.clapIcon.setPadding(size.getSmallPadding(), size.getSmallPadding() / 2, size.getSmallPadding(), size.getSmallPadding())
    }

    /**
     * Closes the search only in fragments whose cardPersonal is visible, then always clears the
     * flag and shows the search icon.
     */
    fun stopSearch() {
        if (!closedSearch) {
            if (mReportsPageAdapter.topClapperFragment != null && mReportsPageAdapter.topClapperFragment!!.cardPersonal != null && mReportsPageAdapter.topClapperFragment!!.cardPersonal!!.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment!!.stopSearch()
            }
            if (mReportsPageAdapter.topClapperFragment1 != null && mReportsPageAdapter.topClapperFragment1!!.cardPersonal != null && mReportsPageAdapter.topClapperFragment1!!.cardPersonal!!.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment1!!.stopSearch()
            }
        }
        closedSearch = true
        binding.header.clapIcon.visibility = View.VISIBLE
    }

    /**
     * With a search open, back only closes it and does not show the search icon again, unlike
     * stopSearch; otherwise the activity closes with the slide animation.
     */
    override fun onBackPressed() {
        if (!closedSearch) {
            if (mReportsPageAdapter.topClapperFragment != null && mReportsPageAdapter.topClapperFragment!!.cardPersonal != null && mReportsPageAdapter.topClapperFragment!!.cardPersonal!!.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment!!.stopSearch()
            }
            if (mReportsPageAdapter.topClapperFragment1 != null && mReportsPageAdapter.topClapperFragment1!!.cardPersonal != null && mReportsPageAdapter.topClapperFragment1!!.cardPersonal!!.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment1!!.stopSearch()
            }
            closedSearch = true
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    /**
     * The parameter shadows the companion property, hence the Companion prefix; empty values are
     * ignored, so the previous colour stays.
     */
    fun setColorChange(color_code: String) {
        if (!TextUtils.isEmpty(color_code) && !color_code.equals("", true)) {
            Companion.color_code = color_code
        }
    }

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance for the life of the
         * process and keeps this default until setColorChange replaces it.
         */
        var color_code = "#0078FF"
    }
}
