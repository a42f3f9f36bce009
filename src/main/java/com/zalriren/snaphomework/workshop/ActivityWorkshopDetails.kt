package com.zalriren.snaphomework.workshop

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityWorkshopDetailsBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.fragments.FragClubActivity
import com.zalriren.snaphomework.workshop.fragments.FragDownloads
import com.zalriren.snaphomework.workshop.fragments.FragSchedule

import io.paperdb.Paper

class ActivityWorkshopDetails : BaseActivity() {

    private lateinit var binding: ActivityWorkshopDetailsBinding
    private lateinit var activityLog: ActivityLog
    private var fragClubActivity: FragClubActivity? = null

    private fun bindPagerAdapter() {
        val pagerAdapter = PagerAdapter()
        binding.pager.adapter = pagerAdapter
        //keep all pages const on view page.
        binding.pager.offscreenPageLimit = pagerAdapter.itemCount
        TabLayoutMediator(
            binding.tabLayout, binding.pager
        ) { tab, position ->
            //creating a custom textView for the tab
            val tabTextView = SnapTextView(this)
            //setting tab font.
            tabTextView.typeface = CustomTypeFace.SourceSansPro_Bold
            tabTextView.setSingleLine()
            tabTextView.gravity = Gravity.CENTER
            tabTextView.textSize = size.getLoginMediumTextSize()
            tabTextView.text = pagerAdapter.titleText(position)
            //setting the text color
            tabTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_999))
            //setting custom textView
            tab.customView = tabTextView
        }.attach()


        // Recolors every tab on each selection so that only the selected tab is black and all
        // others go back to gray_999.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until binding.tabLayout.tabCount) {
                    val currentTab = binding.tabLayout.getTabAt(i)
                    currentTab?.customView?.let {
                        (it as SnapTextView).setTextColor(
                            if (currentTab.isSelected)
                                Color.BLACK
                            else
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.gray_999
                                )
                        )
                    }
                }
            }
        })
    }

    private fun initUi() {
        //hide the right header icon.
        binding.header.rightIcon.visibility = View.INVISIBLE
        binding.header.headertext.text = activityLog.title

        binding.header.leftIcon.setOnClickListener {
            // Disabled right away so repeated taps cannot call onBackPressed more than once.
            it.isClickable = false
            onBackPressed()
        }

        if (activityLog.mWorkshop.is_chat == 1) {
            binding.ivQA.visibility = View.VISIBLE
            // Unread counts are stored per user, with one entry for each activity id; a missing
            // entry reads as 0.
            val tracker = Paper.book(PaperUtils.workshop(userInfo.userID))
            val countUnread = tracker.read(activityLog.id.toString(), 0) ?: 0
            // The badge shows only for a positive count, so zero never appears as "0".
            binding.tvUnread.isVisible = countUnread > 0
            binding.tvUnread.text = countUnread.toString()
        } else {
            binding.ivQA.visibility = View.GONE
            binding.tvUnread.isVisible = false
        }
        // The listener is set even when chat is off; the icon is GONE then, so it cannot be
        // tapped.
        binding.ivQA.setOnClickListener {
            UIUtil.clickAlpha(it)
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("name", activityLog.title)
            intent.putExtra("id", activityLog.id)
            intent.putExtra("payment_id", "")
            intent.putExtra("subscribe_only", false)
            intent.putExtra("amount", activityLog.mWorkshop.amount)
            startActivity(intent)
        }
    }

    /**
     * Results reach the Activity page only once that page has been created; before that,
     * fragClubActivity is null and nothing is forwarded.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        fragClubActivity?.onActivityResultCallback(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkshopDetailsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Must run before initUi and bindPagerAdapter, which both read activityLog; throws if the
        // extra is missing.
        activityLog = intent.getParcelableExtra("activity_log")!!
        initUi()
        bindPagerAdapter()
    }

    private inner class PagerAdapter() : FragmentStateAdapter(this@ActivityWorkshopDetails) {
        override fun getItemCount(): Int {
            // Must match the branches in createFragment and titleText; any position from 2 upward
            // maps to Downloads.
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = when (position) {
                0 -> FragClubActivity().also {
                    // Kept so that activity results can be forwarded to this page.
                    fragClubActivity = it
                }
                1 -> FragSchedule()
                else -> FragDownloads()
            }
            // Every page gets the same activity_log under the key this activity reads it from.
            val bundle = Bundle()
            bundle.putParcelable("activity_log", activityLog)
            fragment.arguments = bundle
            return fragment
        }

        fun titleText(position: Int) = when (position) {
            0 -> "Activity"
            1 -> "Schedule"
            else -> "Downloads"
        }
    }
}
