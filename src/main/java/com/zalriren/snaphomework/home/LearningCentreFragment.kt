/*
 * Shows a swipe-refresh list of activity logs for one of five tabs held in tagId, and loads each
 * tab's data through the shared view model or, for tab 4, a direct API call. A tab change goes
 * through tagFilter or applyFilter into checkWorldLibraryDisableOrNot, which clears the list and
 * picks loaders from the role and the selected student's flags. Results return as LiveData (mData,
 * mWorkshop, isLoading, mErrorResponse, lcTags), and setObservers merges them into logsData(), the
 * view model's list that the adapter renders. isRefreshing blocks repeat or paged loads while one
 * is running; filter changes reset it before reloading. The binding must be set in onViewCreated
 * before any loader or observer touches views.
 */
package com.zalriren.snaphomework.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.create_activtiy.adapter.TagAdapter
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.databinding.DialogLcFiltersBinding
import com.zalriren.snaphomework.databinding.FragmentLearningCenterBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.vm.LearningCentreViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import io.paperdb.Paper
import okhttp3.FormBody
import org.json.JSONObject
import java.util.Random

class LearningCentreFragment : BaseHomeFragment(R.layout.fragment_learning_center) {
    /**
     * Created on first use, scoped to this fragment through the factory with the activity's
     * application; requireActivity() makes that first access fail if the fragment is not attached.
     */
    val learningCentreViewModel by lazy {
        ViewModelProvider(this, LearningCentreViewModel.HViewModelFactory(requireActivity().application)).get(
            LearningCentreViewModel::class.java)
    }
    /**
     * Handle of the latest bookmark call from lcBookmarkList, kept so a new call or a filter
     * change can cancel it first.
     */
    var netorkRequest: NetworkRequest? = null
    private var mTopTagsAdapter: TagAdapter? = null
    /**
     * Backing list handed to TagAdapter; the lcTags observer clears and refills it in place, then
     * notifies the adapter.
     */
    private val mTagList = ArrayList<Tags>()
    private lateinit var mActivityAdapter: SnapActivityAdapter
    /**
     * Tag picked in the top strip; when set, getWlLogs sends its id as the tag filter. It is
     * cleared on every tab switch through tagFilter and on closing the tag.
     */
    private var selectedTag: Tags? = null
    private lateinit var binding: FragmentLearningCenterBinding
    /**
     * Set in onDestroyView so the delayed filter hint does not start after the view is gone.
     */
    private var isDestroyed = false
    /**
     * True while a load is running, as reported by isLoading or set by lcBookmarkList; getWlLogs
     * skips its request and onLoadMore skips paging while it is true.
     */
    var isRefreshing = false
    /**
     * Current tab: 0 is the unfiltered view, and 1 to 4 come from the filter sheet
     * (Recommendation, Workshop, World Library, Bookmark). It decides which loaders run and which
     * empty text shows.
     */
    var tagId = 0


    /**
     * Stores the new tab, shows the chip with label s for any non-zero tab or hides it for 0, then
     * cancels the pending bookmark call and the view model's loads before reloading. isRefreshing
     * is reset first so the reload's getWlLogs is not skipped because of the cancelled load.
     */
    private fun applyFilter(tagId: Int, s: String) {
        binding.header.apply {
            this@LearningCentreFragment.tagId = tagId
            if (tagId != 0) {
                // The chip is only tinted when its background is a GradientDrawable; any other
                // background keeps its colour.
                val background = displayTagLay.background
                if (background is GradientDrawable) {
                    background.setColor(Color.parseColor("#dff5fe"))
                }
                // Removes all compound drawables so the chip shows just the label text.
                displayTag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                displayTag.text = s
                displayTagLay.visibility = View.VISIBLE
            } else {
                displayTagLay.visibility = View.GONE
            }
            isRefreshing = false
            netorkRequest?.cancelRequest()
            this@LearningCentreFragment.learningCentreViewModel.cancelAll()
            checkWorldLibraryDisableOrNot()
        }
    }


    /**
     * Runs once from onViewCreated on first creation; only role 4 gets the student names here.
     */
    private fun checkCondition() {
        if (userInfo.roleID == 4) {
            showStudentParentNames()

        }
    }

    /**
     * Rebuilds the current tab from scratch: clears the view model's data and the adapter, hides
     * the empty screen, then picks loaders by tagId. Tab 4 loads bookmarks, tab 2 loads workshops,
     * tab 0 mixes workshops and logs as the student's flags allow, and every other tab loads logs.
     * Any exception along the way is swallowed, leaving the list as cleared so far.
     */
    private fun checkWorldLibraryDisableOrNot() {
        try {
            learningCentreViewModel.clearData()
            mActivityAdapter.clear()
            binding.emptyLay.emptyScreen.visibility = View.GONE
            if (tagId == 4) {
                binding.mSwipeLayout.isRefreshing = true
                lcBookmarkList(false)
            } else if (tagId == 0) {
                // Logs disabled for the selected student: tab 0 falls back to workshops alone, or
                // to the disabled message when workshops are off as well.
                if (!hasWLEnabled()) {
                    if (isOnlineClassDisabled()) {
                        setEmptyDetails(getString(R.string.this_feature_has_beed_disabled_in_your_school))
                    } else {
                        getWorkshops(true)
                    }
                } else {
                    // Both enabled: workshops start first and logs follow 500 ms later, and only
                    // if the tab is still 0 by then. isRefreshing is reset inside the delay so a
                    // load flagged in the meantime does not make getWlLogs return early.
                    if (!isOnlineClassDisabled()) {
                        getWorkshops(false)
                        binding.mSwipeLayout.postDelayed({
                            if (tagId == 0) {
                                isRefreshing = false
                                getWlLogs()
                            }
                        }, 500)
                    } else {

                        // Workshops disabled: tab 0 shows logs only.
                        getWlLogs()
                    }
                }

            } else if (tagId == 2) {
                // Tab 2 is workshops only, so the disabled message replaces the list when online
                // classes are off.
                if (isOnlineClassDisabled()) {
                    setEmptyDetails(getString(R.string.this_feature_has_beed_disabled_in_your_school))
                } else {
                    binding.mSwipeLayout.isRefreshing = true
                    getWorkshops(true)
                }
            } else {
                // Every remaining tab (1 or 3) needs logs enabled for the selected student.
                if (!hasWLEnabled()) {
                    setEmptyDetails(getString(R.string.this_feature_has_beed_disabled_for_you))
                } else {
                    binding.mSwipeLayout.isRefreshing = true
                    getWlLogs()
                }
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Maps a tab label to its tagId; any label not listed gives 4.
     */
    private fun findTag(s: String): Int {
        return when (s) {
            "All" -> return 0
            "Recommendation" -> return 1
            "Workshop" -> return 2
            "WL" -> return 3
            else -> 4
        }
    }

    /**
     * Builds the log request from the activity's grades and school plus the user's role and id,
     * adds the tab and tag filters, and passes it to the view model's wl call with 14 and
     * isHideProgress. It does nothing while isRefreshing is true. last_sync_date is computed by
     * the activity from the current logsData(), which is empty right after a reset and holds the
     * loaded items when paging.
     */
    fun getWlLogs(isHideProgress: Boolean = false) {
        try {
            if (!isRefreshing) {
                val baseRequest = BaseRequest(userInfo)
                val list = mActivityContext.getGradeArrayList()
                val listSize = list.size
                // Grades go out as indexed keys using master_grade_id: two grades give
                // data[grade_id][0] and data[grade_id][1].
                for (i in 0 until listSize) {
                    baseRequest.paramsMap["data[grade_id][$i]"] =
                        "" + list[i].master_grade_id
                }
                baseRequest.paramsMap["data[school_id]"] =
                    "" + mActivityContext.schoolId
                baseRequest.paramsMap["data[role_id]"] =
                    "" + userInfo.roleID
                baseRequest.paramsMap["data[user_id]"] =
                    "" + userInfo.userID
                // Tab 0 sends no lc_type; tab 3 sends "2", and any other tab sends its own number,
                // so tab 1 sends "1".
                if (tagId != 0)
                    baseRequest.paramsMap["data[lc_type]"] =
                        if (tagId == 3) "2" else tagId.toString()
                // The tag filter is added only while a top tag is selected.
                selectedTag?.let { baseRequest.paramsMap["data[tag_id][0]"] = "${it.id}" }
                baseRequest.paramsMap["data[limit]"] = "15"
                // Roles 4 and 5 also send the name and id of the student selected at
                // userInfo.position.
                if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                    baseRequest.paramsMap["data[parent_student_name]"] =
                        StudentParentMapping.getInstance(userInfo)
                            .getSelectedStudent(userInfo.position).name
                    baseRequest.paramsMap["data[parent_student_id]"] =
                        "" + StudentParentMapping.getInstance(userInfo)
                            .getSelectedStudent(userInfo.position).id
                }
                baseRequest.paramsMap["data[last_sync_date]"] =
                    mActivityContext.getLastSyncDate(logsData()).toString()
                learningCentreViewModel.wl(14, baseRequest, isHideProgress)
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Builds the workshop request like getWlLogs but uses grade_id instead of master_grade_id and
     * adds online_activity, then calls the view model's olc with 18, the paging flag and tagId. A
     * fresh load runs even while isRefreshing is true; only load-more calls are blocked by it.
     */
    fun getWorkshops(isHideProgress: Boolean, isLoadMore: Boolean = false) {
        try {
            if (!isLoadMore || !isRefreshing) {
                var isParent = false
                val baseRequest = BaseRequest(userInfo)
                val list = mActivityContext.getGradeArrayList()
                val listSize = list.size
                for (i in 0 until listSize) {
                    baseRequest.paramsMap["data[grade_id][$i]"] =
                        "" + list[i].grade_id
                }
                baseRequest.paramsMap["data[school_id]"] =
                    "" + mActivityContext.schoolId
                baseRequest.paramsMap["data[role_id]"] =
                    "" + userInfo.roleID
                baseRequest.paramsMap["data[user_id]"] =
                    "" + userInfo.userID
                baseRequest.paramsMap["data[online_activity]"] = "1"
                baseRequest.paramsMap["data[limit]"] = "15"
                if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                    isParent = true
                    baseRequest.paramsMap["data[parent_student_name]"] =
                        StudentParentMapping.getInstance(userInfo)
                            .getSelectedStudent(userInfo.position).name
                    baseRequest.paramsMap["data[parent_student_id]"] =
                        "" + StudentParentMapping.getInstance(userInfo)
                            .getSelectedStudent(userInfo.position).id
                }
                baseRequest.paramsMap["data[last_sync_date]"] =
                    mActivityContext.getLastSyncDate(logsData()).toString()
                // For roles 4 and 5 the request is built but not sent when the selected student's
                // isOnlineClassDisable is set.
                if (!isParent || (isParent && !StudentParentMapping.getInstance(userInfo)
                        .getSelectedStudent(userInfo.position).isOnlineClassDisable)
                ) {
                    learningCentreViewModel.olc(18, baseRequest, isHideProgress,
                        isLoadMore, tagId)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * For roles 4 and 5 the answer is the selected student's notes_status being 1; every other
     * role returns true.
     */
    private fun hasWLEnabled(): Boolean {
        return if (userInfo.roleID == 4 || userInfo.roleID == 5)
            StudentParentMapping.getInstance(userInfo)
                .getSelectedStudent(userInfo.position).notes_status == 1
        else {
            true
        }
    }

    /**
     * Hides the tag strip and its divider; the lcTags observer shows the strip again only on tabs
     * 1 and 3.
     */
    private fun hideTopTags() {
        binding.mRecyclerTopTag.visibility = View.GONE
        binding.topDivider.visibility = View.GONE
    }

    /**
     * Only roles 4 and 5 can be disabled, through the selected student's flag; every other role
     * returns false.
     */
    private fun isOnlineClassDisabled(): Boolean {
        return (userInfo.roleID == 4 || userInfo.roleID == 5) && StudentParentMapping.getInstance(userInfo)
            .getSelectedStudent(userInfo.position).isOnlineClassDisable
    }

    /**
     * Loads bookmarks with a direct API call, in pages of 10, then posts the parsed items to the
     * view model's mData and isLoading so the usual observers merge and render them. Offline, it
     * only stops the spinner and shows the internet dialog.
     */
    fun lcBookmarkList(isLoadMore: Boolean) {
        val isConnected = Connectivity.isNetworkAvailable(requireContext())
        if (isConnected) {
            // The previous bookmark call is cancelled so only one response is merged, and
            // isRefreshing is set at once so onLoadMore cannot start another page before isLoading
            // is observed.
            if (netorkRequest != null) {
                netorkRequest!!.cancelRequest()
            }
            isRefreshing = true
            learningCentreViewModel.isLoading.postValue(true)
            val formBuilder = FormBody.Builder()
            formBuilder.add("data[user_id]", "" + userInfo.userID)
            formBuilder.add("data[role_id]", "${userInfo.roleID}")
            formBuilder.add("data[limit]", "10")
            if (isLoadMore) {
                // Load-more sends the created value of the last loaded log as last_sync_date, so
                // it reads the last element of logsData() and needs that list to be non-empty.
                val activityLog = logsData()[logsData().size - 1]
                formBuilder.add("data[last_sync_date]", activityLog.created)
            }
            NetworkRequest.addCommonParams(requireContext(), formBuilder, userInfo)
            val body = formBuilder.build()
            netorkRequest =
                ApiRequest.lcBookmarkList(requireActivity(), body, object : NetWorkCall {
                    override fun onSucess(result: String) {
                        val activityLogArrayList = ArrayList<ActivityLog>()
                        try {
                            val jsonObject = JSONObject(result)
                            if (jsonObject.getInt("error_code") == 200) {
                                // Each parsed log gets random colours: notes_bg_color channels
                                // fall in 20..249, 20..239 and 20..219, and fee_paid_status gets a
                                // second colour with red in 50..199.
                                val random = Random()
                                val jsonArray = jsonObject.getJSONArray("result")
                                // Set to 0 for a short page of under 10 items, which stops
                                // onLoadMore, and to the item count otherwise; a full page of 10
                                // gives 10, which is above 1, so scrolling fetches the next page.
                                learningCentreViewModel.totalPage =
                                    (if (jsonArray.length() < 10) 0 else jsonArray.length())
                                for (i in 0 until jsonArray.length()) {
                                    val activityLog = ActivityLogParsing.parseLCActivity(
                                        jsonArray.getJSONObject(i))
                                    activityLog.notes_bg_color =
                                        Color.rgb(20 + random.nextInt(230),
                                            20 + random.nextInt(220),
                                            20 + random.nextInt(200))
                                    activityLog.fee_paid_status =
                                        Color.rgb(50 + random.nextInt(150),
                                            20 + random.nextInt(220),
                                            20 + random.nextInt(200))
                                    activityLogArrayList.add(activityLog)
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Posted even after an error code or a parse failure, then as an empty
                        // list, so the mData observer still runs.
                        learningCentreViewModel.mData.postValue(activityLogArrayList)
                    }

                    // Failures add nothing to the list; finishDialog clears isLoading, whose
                    // observer resets isRefreshing and rechecks the empty screen.
                    override fun onFailure() {}
                    override fun finishDialog() {
                        learningCentreViewModel.isLoading.postValue(false)
                    }
                })
        } else {
            binding.mSwipeLayout.isRefreshing = false
            ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false)
        }

    }

    /**
     * The binding is set on every view creation, but adapters, the empty layout, the first load,
     * the header and the hint are set up only when isAlreadyCreated is false. Observers are
     * attached every time because they are bound to viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLearningCenterBinding.bind(view)
        mActivityContext.mFirebaseAnalytics.logEvent("BottomLearningCenterTabClicked",
            mActivityContext.mUserAnalyticData.eventParams)

        if (!isAlreadyCreated) {
            setTopTagAdapter()
            setContentAdapter()
            setEmptyConfig()
            checkWorldLibraryDisableOrNot()
            setHeader()
            checkCondition()
            binding.header.divider.visibility = View.GONE
            // The hint starts 300 ms later and only while the user's flag still asks for it.
            if (userInfo.isLCFilterHint()) {
                view.postDelayed({ showFilterHint() }, 300)
            }
        }
        setObservers()
    }

    private fun setContentAdapter() {
        val logList = logsData()

        mActivityAdapter = SnapActivityAdapter(requireActivity(),
            BaseActivity.size,
            userInfo,
            object : SnapActivityAdapter.OnItemClickListener {
                override fun onItemClicked(log: ActivityLog?, position: Int, collapseItemPosition: Int) {
                    log?.let {
                        mActivityContext.launchDetailActivity(log,
                            position,
                            collapseItemPosition,
                            mActivityAdapter)
                    }
                }

            }, logList)

        // mRecyclerView is nullable, so each of the settings below is skipped when it is null.
        setAdapter(mActivityAdapter, binding.mRecyclerView)


        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView?.layoutManager = linearLayoutManager
        mRecyclerView?.itemAnimator = DefaultItemAnimator()
        mRecyclerView?.adapter = mActivityAdapter
        binding.mSwipeLayout.run {
            // The spinner is turned on before the first load reports through isLoading.
            isRefreshing = true
            mRecyclerView?.addItemDecoration(VerticalSpacesItemDecoration(BaseActivity.size.getSize(10)))
            mRecyclerView?.addOnScrollListener(object :
                EndlessRecyclerViewScrollListener(linearLayoutManager) {
                // Pages only when the view model's totalPage is above 1 and no load is running;
                // tab 4 pages bookmarks, tab 2 pages workshops, and every other tab pages logs.
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    if (learningCentreViewModel.totalPage > 1) {
                        if (!this@LearningCentreFragment.isRefreshing) {
                            if (tagId == 4) {
                                lcBookmarkList(true)
                            } else if (tagId == 2) {
                                getWorkshops(true, true)
                            } else
                                getWlLogs(true)
                        }
                    }
                }
            })
            setInternalRecyclerView(mRecyclerView)
            // Pull-to-refresh reloads the current tab from scratch.
            setOnRefreshListener { checkWorldLibraryDisableOrNot() }
        }

        // Each chat notification carries a workshop id; the matching loaded log gets its badge
        // count reread from the user's workshop book in Paper (0 when none is stored), and only
        // that row is redrawn. Ids not in logsData() are ignored.
        val notificationData = (mActivityContext.application as SnapApplication).workshopChatNotification()
        notificationData.observe(mActivityContext){
                workshopId->
            logsData().find { it.id == workshopId }?.let { log ->
               val workshop = log.mWorkshop
                val badgeCount = Paper.book(PaperUtils.workshop(userInfo.userID)).read("$workshopId",0) ?: 0
                workshop.badgeCount = badgeCount
                val i = logsData().indexOf(log)
                mActivityAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Sets the empty screen's fixed look: no header or add button, a transparent background, the
     * notes image and bold workshop text. setEmptyDetails and showEmpty change the text later.
     */
    private fun setEmptyConfig() {
        binding.emptyLay.run {
            emptyheader.visibility = View.GONE
            emptyScreen.setBackgroundColor(Color.TRANSPARENT)
            addNew.visibility = View.GONE
            imageView.setImageResource(R.drawable.snapnotes_empty)
            val margin = BaseActivity.size.smallPadding
            emptydetail.setPadding(margin, margin, margin, 0)
            emptydetail.setText(R.string.you_dont_have_any_workshop)
            emptydetail.typeface = CustomTypeFace.SourceSansPro_Bold
            emptyheader.typeface = CustomTypeFace.SourceSansPro_Bold

        }
    }

    /**
     * Shows a message in the empty screen's header and stops the spinner. A message starting with
     * "this", in any letter case, hides the detail line so only the header text shows.
     */
    private fun setEmptyDetails(text: String) {
        binding.emptyLay.apply {
            emptydetail.typeface = CustomTypeFace.SourceSansPro_Regular
            emptydetail.setTextColor(ContextCompat.getColor(requireActivity(),
                R.color.lightGraycolor))
            if (text.startsWith("this", true)) {
                emptydetail.visibility = View.GONE
            } else {
                emptydetail.visibility = View.VISIBLE
            }
            emptyheader.typeface = CustomTypeFace.SourceSansPro_SemiBold
        }
        showEmpty()
        binding.mSwipeLayout.isRefreshing = false
        binding.emptyLay.apply {
            emptyheader.visibility = View.VISIBLE
            emptyheader.text = text
        }
    }

    private fun setObservers() {
        // Appends rather than replaces: only checkWorldLibraryDisableOrNot empties the list before
        // a reload, so each page adds to what is shown.
        learningCentreViewModel.mData.observe(viewLifecycleOwner) {
            it?.let { list ->
                logsData().addAll(list)
                mActivityAdapter.setData(logsData())
                // Posting null after use keeps a reattached observer from merging the same list a
                // second time.
                learningCentreViewModel.mData.postValue(null)
            }
        }
        learningCentreViewModel.lcTags.observe(viewLifecycleOwner) {
            it?.let { tags ->
                mTagList.clear()
                mTagList.addAll(tags)
                if (mTagList.isNotEmpty()) {
                    // The strip appears only on tabs 1 and 3 and only when tags exist; otherwise
                    // its visibility is left as it was.
                    if (tagId == 1 || tagId == 3) {
                        binding.mRecyclerTopTag.visibility = View.VISIBLE
                    }
                }
                mTopTagsAdapter?.notifyDataSetChanged()
            }
        }
        // Workshops are folded into one row: the first workshop is relabelled and carries the
        // whole list in moreActivites, then goes to the top of logsData(). Three workshops give
        // one row at index 0 whose moreActivites holds all three, itself included.
        learningCentreViewModel.mWorkshop.observe(viewLifecycleOwner) {
            it?.let {

                if (it.isNotEmpty()) {
                    val activityLog = it[0]
                    activityLog.keyword_name = getString(R.string.workshop)
                    activityLog.moreActivites = ArrayList()
                    activityLog.moreActivites.addAll(it)
                    logsData().add(0, activityLog)
                    mActivityAdapter.setData(logsData())
                    // Posting null after use keeps a reattached observer from inserting the
                    // workshop row twice.
                    learningCentreViewModel.mWorkshop.postValue(null)
                    binding.emptyLay.emptyScreen.visibility = View.GONE
                }
            }
        }
        // Copies the loading state into isRefreshing. When loading ends, both spinners stop and
        // the empty screen is rechecked; when it starts with items already shown, the bottom
        // loader appears instead of the pull spinner.
        learningCentreViewModel.isLoading.observe(viewLifecycleOwner) {
            if (binding.downLoader == null) return@observe
            isRefreshing = it
            if (!it) {
                binding.downLoader.visibility = View.GONE
                binding.mSwipeLayout.isRefreshing = it
                showEmpty()
            } else {
                if (logsData().size > 0) {
                    binding.downLoader.visibility = View.VISIBLE
                } else {
                    binding.mSwipeLayout.isRefreshing = it
                }
            }
        }
        // Errors that ErrorHandling.checkForceError does not handle are shown in a dialog with the
        // server message.
        learningCentreViewModel.mErrorResponse.observe(viewLifecycleOwner) {
            it?.let {
                if (!ErrorHandling.checkForceError(it.error_code,
                        requireActivity() as BaseActivity,
                        it.status,
                        it.message)
                ) {
                    val showDialog = ShowDialog(activity)
                    showDialog.disPlayDialog(it.message, false, false)
                }
            }
        }
    }

    /**
     * Builds the horizontal tag strip over mTagList. Selecting a tag stores it and sends it as the
     * tag preference, while deselecting clears it; either way the current tab reloads with
     * isRefreshing reset.
     */
    private fun setTopTagAdapter() {
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.mRecyclerTopTag.layoutManager = mLayoutManager
        mTopTagsAdapter = TagAdapter(mTagList) { tags ->
            isRefreshing = false
            if (tags.isSelected) {
                selectedTag = tags
                ApiRequest.lcTagPrefrence(mActivityContext, userInfo, tags.id)
            } else {
                selectedTag = null
            }
            checkWorldLibraryDisableOrNot()
        }
        binding.mRecyclerTopTag.adapter = mTopTagsAdapter

    }

    /**
     * Adds the title and a filter icon that opens the filter sheet, after the base header setup.
     */
    override fun setHeader() {
        super.setHeader()
        binding.header.run {
            headertext.setText(R.string.learning_centre)
            rightIcon.setImageResource(R.drawable.ic_filter)
            rightIcon.visibility = View.VISIBLE
            rightIcon.setOnClickListener {
                UIUtil.clickAlpha(it)
                showFilterSheet()
            }
        }
    }

    /**
     * Shows the empty screen only when logsData() is empty, with the workshop text on tab 2 and
     * the notes text on every other tab.
     */
    private fun showEmpty() {
        binding.emptyLay.let {
            if (logsData().size == 0) {
                it.emptydetail.setText(if (tagId == 2) R.string.you_dont_have_any_workshop else R.string.you_dont_have_any_snapnotes)
                it.emptyScreen.visibility = View.VISIBLE
            } else {
                it.emptyScreen.visibility = View.GONE
            }
        }
    }

    /**
     * Returns early after detach, removal or view destruction, since it runs from a delayed post.
     * Only finishing the sequence turns the hint off; a cancel leaves it to show again next time.
     */
    private fun showFilterHint() {
        if (isDetached || isRemoving || isDestroyed) {
            return
        }
        try {
            TapTargetSequence(requireActivity()).continueOnCancel(true)
                .target(
                    tapTargetView(
                        binding.header.rightIcon,
                        "Improved Filter",
                        "Filter and find your bookmarks, workshops and recommendations.",
                        28
                    )
                ).listener(object : TapTargetSequence.Listener {
                    override fun onSequenceFinish() {
                        userInfo.disableLCFilterHint()
                    }

                    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

                    override fun onSequenceCanceled(lastTarget: TapTarget) {}
                }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each of the four rows dismisses the sheet and switches to its tab: 1 Recommendation, 2
     * Workshop, 3 World Library, 4 Bookmark. No row leads to tab 0; onClosedTag restores it.
     */
    private fun showFilterSheet() {

        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetTheme)
        val dialogBinding = DialogLcFiltersBinding.inflate(LayoutInflater.from(requireContext()),
            null,
            false)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBinding.llRC.setOnClickListener {
            dialog.dismiss()
            tagFilter(1, "Recommendation")
        }
        dialogBinding.llWorkshop.setOnClickListener {
            dialog.dismiss()
            tagFilter(2, "Workshop")
        }
        dialogBinding.llWl.setOnClickListener {
            dialog.dismiss()
            tagFilter(3, "World Library")
        }
        dialogBinding.llBookmark.setOnClickListener {
            dialog.dismiss()
            tagFilter(4, "Bookmark")
        }
        dialog.setDismissWithAnimation(true)
        dialog.show()


    }

    /**
     * Does nothing when the tab is already current. Otherwise it clears the tag and switches
     * through applyFilter, then loads tags for tabs 1 and 3 (tagId already equals tag by then) or
     * hides the strip for the rest.
     */
    private fun tagFilter(tag: Int, tagName: String) {
        if (tag != tagId) {
            selectedTag = null
            applyFilter(tag, tagName)
            if (tag == 1 || tag == 3) {
                learningCentreViewModel.loadTags(tagId)
            } else {
                hideTopTags()
            }
        }
    }

    /**
     * The list lives in the view model, so it survives view recreation; every method here reads
     * and writes it through this call.
     */
    override fun logsData(): ArrayList<ActivityLog> {
        return learningCentreViewModel.data
    }


    /**
     * Reloads the current tab from scratch, with isRefreshing reset so getWlLogs is not skipped.
     */
    override fun onChildChanged() {
        isRefreshing = false
        checkWorldLibraryDisableOrNot()
    }

    /**
     * Returns to the unfiltered tab 0, clearing the tag and hiding the strip before the reload.
     */
    override fun onClosedTag() {
        tagId = 0
        selectedTag = null
        hideTopTags()
        applyFilter(0, "All")
    }

    /**
     * Marks the fragment destroyed for showFilterHint and detaches observers from four of the view
     * model's LiveData fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isDestroyed = true
        learningCentreViewModel.mData.removeObservers(this)
        learningCentreViewModel.mWorkshop.removeObservers(this)
        learningCentreViewModel.isLoading.removeObservers(this)
        learningCentreViewModel.mErrorResponse.removeObservers(this)
    }

    /**
     * Goes to tab 2 through applyFilter directly, so unlike tagFilter it reloads even when tab 2
     * is already current, and leaves selectedTag and the tag strip as they are.
     */
    fun selectUpcoming() {
        applyFilter(2, "Workshop")
    }

}
