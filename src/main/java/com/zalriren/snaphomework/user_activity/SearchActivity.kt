/*
 * Runs a search screen in which text typed into the search field flows through an Rx pipeline (500
 * ms debounce, length filter, skip of the last searched text) and then calls the presenter's
 * search with the current searchType. The presenter reaches the list, adapter, loaders and empty
 * view back through the SearchView overrides. onCreate must build mSearchPresenter before setGUI,
 * because setListener hands its subscription to the presenter and the scroll and tab callbacks
 * call it. A result with request code 1 removes one item from the list.
 */
package com.zalriren.snaphomework.user_activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SearchAdapter
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivitySearchBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.SearchLog
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.user_activity.impli.SearchPresenter
import com.zalriren.snaphomework.user_activity.impli.SearchView
import com.zalriren.snaphomework.utils.SuspendKeyPad

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity(), SearchView {
    /**
     * Shared with the presenter through getSearchData; onActivityResultCallback removes items from
     * it, and onStart checks whether it is empty.
     */
    private val mSearchData = ArrayList<SearchLog>()

    /**
     * Trimmed text of the last request; the Rx filter compares the live field against it, ignoring
     * case, so a query that was just searched is not sent again.
     */
    private var searchedText = ""
    private lateinit var mSearchAdapter : SearchAdapter
    lateinit var mSearchPresenter : SearchPresenter
    private lateinit var binding: ActivitySearchBinding
    /**
     * Also used as the tab index: getTabAt(searchType) selects the starting tab and tab.position
     * is written back here.
     */
    var searchType = 0 // 0 for world 1 for classroom 2 for snappers

    override fun getActivity(): SearchActivity = this@SearchActivity

    /**
     * Builds a tab label in the unselected gray; the selected tab is recoloured to teacherheader
     * afterwards.
     */
    private fun createTab(resource: Int):SnapTextView{
        val textView = SnapTextView(mActivity)
        textView.setTypeface(CustomTypeFace.SourceSansPro_Bold)
        textView.setSingleLine()
        textView.setTextSize(size.loginMediumTextSize.toFloat())
        textView.setText(resource)
        textView.setTextColor(ContextCompat.getColor(mActivity,R.color.gray_999))
        return textView
    }
    private fun setGUI()
    {
        scaleHeader()

        binding.emptyLay.emptyScreen.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.activity_bg))
        // The empty-state image is only set 500 ms after setGUI runs, so until then the empty view
        // shows no image.
        binding.emptyLay.imageView.postDelayed({
            binding.emptyLay.imageView.setImageResource(R.drawable.snapnotes_empty)
        }, 500)

        binding.emptyLay.emptyheader.setText(R.string.no_result_found)
        binding.emptyLay.emptydetail.visibility = View.GONE
        binding.emptyLay.addNew.visibility = View.GONE

        mSearchAdapter =  SearchAdapter(this)
        val layoutManager = LinearLayoutManager(mActivity)
        binding.mRecyclerView.layoutManager = layoutManager
        binding.mRecyclerView.adapter = mSearchAdapter

        val mScrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {

            // Paging needs both the raw length and the trimmed length above 2, so "  ab" (raw 4,
            // trimmed 2) loads nothing; it reads the current field text rather than searchedText
            // and passes true as the third argument.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if(binding.search.length() > 2 && binding.search.text.toString().trim().length > 2)
                    mSearchPresenter.search(binding.search.text.toString(),searchType,true)
            }

            // Both scroll directions hide the soft keyboard.
            override fun onHide() {
                SuspendKeyPad.suspendKeyPad(mActivity)
            }

            override fun onShow() {
                SuspendKeyPad.suspendKeyPad(mActivity)
            }
        }
        // Without this call onHide and onShow would not be delivered.
        mScrollListener.enableHideShowEvent(true)
        binding.mRecyclerView.addOnScrollListener(mScrollListener)

        binding.leftIcon.setOnClickListener{onBackPressed()}
        binding.icnRemove.setOnClickListener {binding.search.setText("")}

        // Needs mSearchPresenter to be set, because the subscription is registered with it.
        setListener()
        binding.search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Search and Done only close the keyboard and consume the event; the search itself
                // comes from the debounced text pipeline.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    SuspendKeyPad.suspendKeyPad(mActivity)
                    return true
                }
                return false
            }
        })

        // Role 14 gets no tabs, so the loading label and list stay in their default position;
        // every other role moves them below the divider.
        if(userInfo.roleID != 14){
            binding.tabLayout.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
            (binding.tvLoading.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToBottom = binding.divider.id
                topMargin = resources.getDimensionPixelSize(R.dimen.size_5)
            }
            (binding.mRecyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToBottom = binding.divider.id
            }
            val worldTabText = createTab(R.string.world_library)
            val classTabText = createTab(R.string.classroom_activity)
            val snappersTabText = createTab(R.string.snappers)
            // Role 3 starts on the classroom tab (1); other roles keep world (0). The tab is
            // selected before the listener is added, so no search starts here.
            if(userInfo.roleID == 3)
            {
                searchType = 1
                classTabText.setTextColor(ContextCompat.getColor(mActivity,R.color.teacherheader))
            }
            else
                worldTabText.setTextColor(ContextCompat.getColor(mActivity,R.color.teacherheader))

            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(worldTabText))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(classTabText))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(snappersTabText))

            binding.tabLayout.getTabAt(searchType)?.select()
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Reselecting the current type does nothing. A real change recolours all three
                    // tabs and searches again when the trimmed text is longer than 2; the
                    // searchedText check is not applied, so the same words are searched under the
                    // new type.
                    if(searchType != tab.position)
                    {
                        for (i in 0..2)
                        {
                            val tabItem = binding.tabLayout.getTabAt(i)!!.customView as SnapTextView
                            if(i == tab.position)
                                tabItem.setTextColor(ContextCompat.getColor(mActivity,R.color.teacherheader))
                            else
                                tabItem.setTextColor(ContextCompat.getColor(mActivity,R.color.gray_999))
                        }
                        searchType = tab.position
                        if(binding.search.text.toString().trim().length>2)
                            callSearchApi()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
        }
    }

    private fun setListener() {
        // The filter trims characters up to the space character and needs more than 2 left, then
        // skips the event if the field's current text equals searchedText. distinctUntilChanged
        // also drops an emission equal to the previous one that passed, e.g. typing "abc", then
        // "abcd", then back to "abc" within one pause emits nothing new.
        val disposable: Disposable = fromView()
                .debounce(500L, TimeUnit.MILLISECONDS)
                // skip short queries and the text that was searched last
                .filter { text ->
                    text.trim { it <= ' ' }.length > 2 &&
                            !searchedText.equals(binding.search.text.toString().trim(), ignoreCase = true) }

                .distinctUntilChanged()
                .map { text -> text }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text -> callSearchApi() }
        mSearchPresenter.addObserver(disposable)
    }

    override fun activityDetails(fl: FrameLayout, position: Int,searchLog: SearchLog) {
        mSearchPresenter.activityDetails(fl,position,searchLog)
    }

    fun callSearchApi()
    {
        // Stored before calling the presenter so the Rx filter can recognise this query
        // afterwards.
        searchedText = binding.search.text.toString().trim()
        mSearchPresenter.search(searchedText,searchType)
    }
    /**
     * Each afterTextChanged pushes the full text into the subject; the same watcher also shows or
     * hides the clear icon.
     */
    fun fromView(): Observable<String> {
        val subject: PublishSubject<String> = PublishSubject.create()
        binding.search.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                subject.onNext(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is visible only while the field is non-empty; tapping it sets
                // empty text, which hides it again.
                if( binding.search.length() > 0)
                    binding.icnRemove.visibility = View.VISIBLE

                else binding.icnRemove.visibility = View.GONE
            }

        })
        return subject
    }
    override fun getAdapter(): SearchAdapter = mSearchAdapter
    override fun getSearchData(): ArrayList<SearchLog> = mSearchData

    override fun hideEmpty() {
        binding.emptyLay.emptyScreen.visibility = View.GONE
    }
    override fun loadMoreLoader(visibility: Int) {
        binding.bottomBar.visibility = visibility
    }

    override fun noResult() {
        binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        // The empty view fades in from 0.1 to full opacity over 300 ms.
        binding.emptyLay.emptyScreen.alpha = 0.1f
        binding.emptyLay.emptyScreen.animate().alpha(1.0f).setDuration(300).start()
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, intent)
        when (requestCode) {
            1 -> {
                // Expects an int extra "position": a value of 0 or more removes that row and
                // redraws the whole list, and a negative value leaves it alone. Missing extras or
                // a position out of range throw inside the try and are only printed.
                if (resultCode == RESULT_OK && intent != null){
                    try {
                        val position = intent.extras!!.getInt("position")
                        if (position >= 0) {
                            mSearchData.removeAt(position)
                            mSearchAdapter.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }
        }
    }
    override fun onBackPressed() {
        // The status bar flag and transparent colour are applied 100 ms later, after finishing has
        // begun, and any exception there is swallowed; overridePendingTransition(0, 0) turns off
        // the exit transition.
        binding.leftIcon.postDelayed({
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            }catch (e:Exception){}
        }, 100L)
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Logs an analytics event named after this screen with the shared user parameters.
        mFirebaseAnalytics.logEvent("SearchActivity", mUserAnalyticData.eventParams)
        mSearchPresenter = SearchPresenter(this)
        window.setWindowAnimations(R.style.ActivitySlideDownAnimation)
        setGUI()
    }

    override fun onDestroy() {
        // The presenter is told before super.onDestroy runs.
        mSearchPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        binding.search.postDelayed({
            // 300 ms after each start, the keyboard opens only while there are no results and the
            // activity is not finishing.
            if (mSearchData.size < 1 && !isFinishing) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.search, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 300L)
    }

    fun scaleHeader() {
        // For role 14 the field gets a fixed size_55 left margin, and both views start shifted
        // right by the screen width minus size_10, then slide to 0 over 300 ms.
        if (userInfo.roleID == 14) {
            binding.search.layoutParams = (binding.search.layoutParams as FrameLayout.LayoutParams).apply {
                leftMargin = resources.getDimensionPixelSize(R.dimen.size_55)
                setMarginStart(leftMargin)
            }
            val translateX = (resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.size_10)).toFloat()
            binding.search.translationX = translateX
            binding.leftIcon.translationX = translateX
            binding.leftIcon.animate()
                    .translationX(0f)
                    .setDuration(300)
                    .interpolator = LinearInterpolator()
            binding.search.animate()
                    .translationX(0f)
                    .setDuration(300)
                    .interpolator = LinearInterpolator()

        } else {
            // Other roles grow the back icon from scale 0 to 1 over 500 ms.
            binding.leftIcon.scaleX = 0.0f
            binding.leftIcon.scaleY = 0.0f
            binding.leftIcon.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(500)
                    .start()
            // The left margin animates from 1 to size_55 pixels while the width is parentWidth
            // minus the margin, so the right edge stays put; e.g. with parentWidth 1060 and
            // size_55 = 150, the width shrinks from 1059 to 910.
            val valueAnimator = ValueAnimator.ofInt(1, resources.getDimensionPixelSize(R.dimen.size_55))
            val parentWidth = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.size_10)
            valueAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                binding.search.layoutParams = (binding.search.layoutParams as FrameLayout.LayoutParams).apply {
                    leftMargin = value
                    setMarginStart(leftMargin)
                    width = parentWidth - value
                }
            }
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.setDuration(300).start()
        }
    }

    /**
     * Switches the top loading label; loadMoreLoader switches the separate bottom bar used while
     * paging.
     */
    override fun searchLoader(visibility: Int) {
        binding.tvLoading.visibility = visibility
    }
}
