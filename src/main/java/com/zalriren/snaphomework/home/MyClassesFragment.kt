/*
 * Shows the user's classes in two lists that share one screen: Learning Centre courses in
 * mRecyclerView, and school virtual classes in mVirtualRecyclerView. tagId decides which list is
 * shown and which request getWorkshops sends. Both lists live in MyClassesViewModel. Requests go
 * out through the view model, and each result batch comes back as a LiveData value. An observer
 * appends the batch to the shared list, redraws the list, and resets the LiveData to null.
 * checkWorldLibraryDisableOrNot is the single reset-and-reload entry point, and the view model's
 * timer runs only while a virtual class with status 1 has not yet ended.
 */
package com.zalriren.snaphomework.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.createonlineclass.AttendanceOnlineClass
import com.zalriren.snaphomework.createonlineclass.CreateSchoolOnlineClass
import com.zalriren.snaphomework.createonlineclass.adapter.OnlineClassSchoolAdapter
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel
import com.zalriren.snaphomework.databinding.FragmentMyClassesBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.vm.MyClassesViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.setting.ConnectedApps
import com.zalriren.snaphomework.setting.GoogleMeetLink
import com.zalriren.snaphomework.subject.ChooseSubjectActivity
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.ActivityWorkshopDetails
import com.zalriren.snaphomework.workshop.OnlineCourseTagsSelectAdapter
import com.zalriren.snaphomework.zoom.ZoomActivity

import io.paperdb.Paper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The layout id passed to the base class is bound in onViewCreated, so every member that reads
 * binding must run after that point.
 */
class MyClassesFragment : BaseHomeFragment(R.layout.fragment_my_classes) {


    lateinit var binding: FragmentMyClassesBinding
    /**
     * Mirrors the view model's isLoading value. Both scroll listeners read it so a second page
     * request is not sent while one is in flight. onChildChanged resets it to false before
     * reloading.
     */
    var isRefreshing = false
    // 1 = school virtual classes, 3 = learning centre courses
    var tagId = 3
    /**
     * Empty means no date filter. The date picker sets it as year-month-day with no zero padding:
     * month index 2 and day 5 give the suffix -3-5.
     */
    private var selectedDate = ""
    /**
     * Stays -1 until the view model's position LiveData emits. The cancelClass observer writes to
     * this index, and an out-of-range value is caught there.
     */
    private var cancelPosition = -1
    /**
     * Lateinit. It is created in setContentAdapter, which must run before
     * checkWorldLibraryDisableOrNot, because that method clears this adapter.
     */
    private lateinit var mActivityAdapter: SnapActivityAdapter
    /**
     * Lateinit. It is created in setVirtualClassAdapter, which must also run before
     * checkWorldLibraryDisableOrNot and before notifyData.
     */
    private lateinit var mVirtualClassAdapter: OnlineClassSchoolAdapter
    /**
     * Filled only by setTagAdapter. Each call appends two more entries, and onViewCreated calls it
     * at most once per fragment instance through the isAlreadyCreated guard.
     */
    private val tagList = arrayListOf<Tags>()
    /**
     * The view model is scoped to this fragment, so logsData and virtualClassesData survive view
     * recreation. mActivityContext must be non-null on first access, or the !! throws.
     */
    val myClassesViewModel by lazy {
        ViewModelProvider(
            this,
            MyClassesViewModel.MyClassesViewModelFactory(mActivityContext?.application!!)
        ).get(MyClassesViewModel::class.java)
    }

    /**
     * Sends only the user id and class id. The view model reports the row index through position
     * and the updated model through cancelClass, and setObservers uses both to replace the row.
     */
    private fun cancelOnlineClass(schoolClassModel: SchoolClassModel, position: Int) {
        val baseRequest = BaseRequest(userInfo)
        baseRequest.paramsMap["data[user_id]"] = "" + userInfo.userID
        baseRequest.paramsMap["data[id]"] = "" + schoolClassModel.id
        myClassesViewModel.cancelVirtualClasses(schoolClassModel, baseRequest, position)
    }

    /**
     * Resets the active tab and reloads its first page. Only the active tab's list is cleared, the
     * timer is stopped, and the swipe spinner is shown. It is called on pull-to-refresh, tag
     * change, date pick, tag-chip close, activity results and child changes.
     */
    private fun checkWorldLibraryDisableOrNot() {
        binding.emptyLay.emptyScreen.gone()
        if (tagId == 3) {
            binding.header.rightIcon.gone()
            binding.mVirtualRecyclerView.gone()
            binding.mRecyclerView.visible()
            binding.createClass.gone()
            // The list is cleared before getWorkshops because the request's sync dates are
            // computed from the current list contents, so an emptied list changes what is
            // requested.
            myClassesViewModel.clearData()
            mActivityAdapter.clear()
        } else {
            binding.header.rightIcon.visible()
            binding.mVirtualRecyclerView.visible()
            binding.mRecyclerView.gone()
            // The view-switch row is hidden on the school tab. showEmpty and setBadgeCount show it
            // again only for tag 3.
            binding.switchLay.gone()
            binding.createClass.visible()
            // Only role 3 keeps the create-class button, regardless of the visible() call just
            // above.
            if (UserInfo.getInstance(activity).roleID != 3) {
                binding.createClass.gone()
            }
            // Clearing virtualClassesData makes getLastSyncDateVirtualClasses fall back to the
            // current time for the next request.
            myClassesViewModel.clearVirtualClassesData()
            mVirtualClassAdapter.notifyDataSetChanged()
        }
        // Stops any running timer before the reload. notifyData restarts it if the new data still
        // holds a live class.
        myClassesViewModel.cancelTimer()
        binding.mSwipeLayout.isRefreshing = true
        getWorkshops(tagId)
    }

    /**
     * The first matching branch wins, so the order matters. Pending approval shows the upgrade
     * dialog. A role-3 user without subject tags goes to the subject chooser. After that,
     * virtualClassSource 1 or 3 with its link flag decides between ConnectedApps and the create
     * screen. Any other source value does nothing.
     */
    private fun createVirtualClasses() {
        when {
            mActivityContext!!.contactForApproval() -> {
                val commonMessages = mActivityContext!!.getCommonMessages(
                    false,
                    false,
                    true
                )
                // The dialog returned by upgradeNow is stored on
                // SnapApplication.mDialogWeakReference.
                SnapApplication.mDialogWeakReference = UpgradeDialog(mActivityContext)
                    .upgradeNow(
                        commonMessages[0].title,
                        commonMessages[0].description,
                        false,
                        false,
                        true
                    )
            }

            // A teacherTagJson shorter than five characters counts as no subjects chosen, unless
            // the user has already updated it. The chooser is launched for result with request
            // code 135.
            userInfo.roleID == 3 &&
                    userInfo.teacherTagJson.length < 5 && !userInfo.isUpdatedTeacherTagJson -> {
                val intent =
                    Intent(activity, ChooseSubjectActivity::class.java)
                (requireActivity() as BaseActivity).launchActivityForResult(
                    intent,
                    135
                )
            }
            // Source 1 not yet linked: ConnectedApps is started without a result, so nothing
            // reloads when the user returns.
            userInfo.virtualClassSource == 1 && userInfo.zoomStatusFlag != 1 -> {
                startActivity(
                    Intent(activity, ConnectedApps::class.java)
                )
                activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
            // Launched for result with request code 1000, so onActivityResultCallback reloads the
            // lists when it finishes with RESULT_OK.
            userInfo.virtualClassSource == 1 && userInfo.zoomStatusFlag == 1 -> {
                (requireActivity() as BaseActivity).launchActivityForResult(
                    Intent(activity, CreateSchoolOnlineClass::class.java),
                    1000
                )
                activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
            // Source 3 not yet linked: this goes to ConnectedApps just like the source 1 case.
            userInfo.virtualClassSource == 3 && userInfo.meetStatusFlag != 1 -> {
                startActivity(
                    Intent(activity, ConnectedApps::class.java)
                )
                activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
            userInfo.virtualClassSource == 3 &&
                    userInfo.meetStatusFlag == 1 -> {
                // A linked source 3 still needs a Meet link. If meetLink is null the user sets one
                // in GoogleMeetLink first. Otherwise the create screen opens with the same request
                // code 1000.
                if (userInfo.meetLink == null) {
                    startActivity(
                        Intent(activity, GoogleMeetLink::class.java)
                    )
                    activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                } else {
                    requireActivity().startActivityFromFragment(
                        this,
                        Intent(activity, CreateSchoolOnlineClass::class.java),
                        1000
                    )
                    activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            }
        }
    }


    /**
     * Returns created of the last row in virtualClassesData, which is the row most recently
     * appended. An empty list yields the device's current time as yyyy-MM-dd HH:mm:ss.
     * Locale.ENGLISH keeps the digits Latin whatever the device locale is.
     */
    private fun getLastSyncDateVirtualClasses(): String {
        return if (myClassesViewModel.virtualClassesData.size > 0) {
            myClassesViewModel.virtualClassesData[myClassesViewModel.virtualClassesData.size - 1].created
        } else {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            return sdf.format(System.currentTimeMillis())
        }
    }

    /**
     * Builds one request and then branches on tagId. Grades are sent as indexed keys,
     * data[grade_id][0], data[grade_id][1] and so on, except for role 3 on tag 1. Tag 3 pages 15
     * rows per call, while virtual classes page 50.
     */
    fun getWorkshops(tagId: Int) {
        val baseRequest = BaseRequest(userInfo)
        val mGradeArrayList = mActivityContext!!.getGradeArrayList()
        if (tagId == 1 && userInfo.roleID == 3) {
            SnapLog.print("do not send grade id in case of teacher")
        } else {
            for (i in mGradeArrayList.indices) {
                baseRequest.paramsMap[
                    "data[grade_id][" + i + "]"] = "" +
                            mGradeArrayList[i].grade_id
            }
        }
        baseRequest.paramsMap["data[school_id]"] = "" + mActivityContext!!.getSchoolId()
        baseRequest.paramsMap["data[role_id]"] = "" + userInfo.roleID
        baseRequest.paramsMap["data[user_id]"] = "" + userInfo.userID
        baseRequest.paramsMap["data[course_type]"] = "" + tagId
        baseRequest.paramsMap["data[limit]"] = "15"

        // Roles 4 and 5 add the name and id of the student selected at userInfo.position in
        // StudentParentMapping.
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            val mSelectedStudent = StudentParentMapping.getInstance(userInfo)
                .getSelectedStudent(userInfo.position)
            baseRequest.paramsMap["data[parent_student_name]"] = "" + mSelectedStudent.name
            baseRequest.paramsMap["data[parent_student_id]"] = "" + mSelectedStudent.id
        }
        // Computed from logsData() for every request. The virtual branch then removes it again,
        // together with course_type.
        baseRequest.paramsMap["data[last_sync_date]"] =
            mActivityContext!!.getLastSyncDate(logsData()).toString()
        if (tagId == 3) {
            myClassesViewModel.olcMyClasses(18, baseRequest)
        } else {
            baseRequest.paramsMap.remove("data[last_sync_date]")
            baseRequest.paramsMap.remove("data[course_type]")
            baseRequest.paramsMap["data[limit]"] = "50"
            baseRequest.paramsMap["data[timezone]"] = "" + userInfo.timeZone
            baseRequest.paramsMap["data[sync_date]"] = getLastSyncDateVirtualClasses()
            // A picked date is sent as data[date]. With no date the request instead carries
            // data[is_pull]=1, so the two keys never appear together.
            if (!selectedDate.equals("", ignoreCase = true)) {
                baseRequest.paramsMap["data[date]"] = selectedDate
            } else {
                baseRequest.paramsMap["data[is_pull]"] = "1"
            }
            // Roles other than 2 and 9 call virtualClasses with data[sync_date]. Roles 2 and 9
            // call virtualClassesCP and send the same value under data[last_sync_date].
            if (userInfo.roleID != 2 && userInfo.roleID != 9) {
                myClassesViewModel.virtualClasses(6342, baseRequest)
            } else {
                baseRequest.paramsMap.remove("data[sync_date]")
                baseRequest.paramsMap["data[last_sync_date]"] = getLastSyncDateVirtualClasses()
                myClassesViewModel.virtualClassesCP(6342, baseRequest)
            }

        }
    }

    /**
     * Redraws the whole virtual list, then scans it for a class with status 1 whose end date and
     * time have not passed. It starts the timer on the first such class and returns, so one call
     * starts the timer at most once. It is synchronized on the fragment instance.
     */
    @Synchronized
    private fun notifyData() {
        mVirtualClassAdapter.notifyDataSetChanged()
        for (schoolClassModel in myClassesViewModel.virtualClassesData) {
            if (schoolClassModel.status == 1 &&
                !OnlineClassSchoolAdapter.isDatePass(
                    schoolClassModel.class_end_date,
                    schoolClassModel.class_end_time
                )
            ) {
                myClassesViewModel.startTimer()
                return
            }
        }
    }

    /**
     * Applies only to tag 3. The unread count is awaited on Dispatchers.Default, and the views are
     * updated on Main. The count label and the switch row are shown only when the count is above 0
     * and at least one course is loaded.
     */
    private fun setBadgeCount() {
        if (tagId == 3) {
            GlobalScope.launch(Dispatchers.Default) {
                val count = mActivityContext!!.qaUnreadCount().await()
                withContext(Dispatchers.Main)
                {
                    val visibility = if (count > 0 && logsData().isNotEmpty()) View.VISIBLE
                    else View.GONE
                    binding.tvUnread.visibility = visibility
                    binding.switchLay.visibility = visibility
                    binding.tvUnread.text = count.toString()
                }
            }
        }
    }

    /**
     * The adapter is handed logsData(), which is the view model's list itself. The mData observer
     * appends to that list and then calls setData with it.
     */
    private fun setContentAdapter() {
        mActivityAdapter = SnapActivityAdapter(
            requireActivity(), BaseActivity.size,
            userInfo, object : SnapActivityAdapter.OnItemClickListener {
                override fun onItemClicked(log: ActivityLog?, position: Int, objectPosition: Int) {
                    log?.let {
                        // For roles 4 and 5, a log with delivery_status 128 opens
                        // ActivityWorkshopDetails with the log as an extra. Every other click goes
                        // through launchDetailActivity, which also receives the adapter.
                        if ((userInfo.roleID == 4 || userInfo.roleID == 5) && log.delivery_status == 128
                        ) {
                            startActivity(
                                Intent(requireActivity(), ActivityWorkshopDetails::class.java)
                                    .putExtra("activity_log", log)
                            )
                        } else {
                            mActivityContext!!.launchDetailActivity(
                                log,
                                position,
                                objectPosition,
                                mActivityAdapter
                            )
                        }
                    }

                }
            }, logsData()
        )
        setAdapter(mActivityAdapter, binding.mRecyclerView)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.layoutManager = linearLayoutManager
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.addItemDecoration(
            VerticalSpacesItemDecoration(
                BaseActivity.size.getSize(
                    10
                )
            )
        )
        binding.mRecyclerView.adapter = mActivityAdapter
        // The spinner stays on until the isLoading observer receives false.
        binding.mSwipeLayout.isRefreshing = true
        binding.mRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // The page argument is not used. A further page is requested only when totalPage is
            // above 1 and no request is running. The next page is chosen by the sync date taken
            // from the current list.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (myClassesViewModel.totalPage > 1 && !isRefreshing) {
                    getWorkshops(tagId)
                }
            }
        })

        // Pull-to-refresh runs the full reset, so the active list is cleared and then reloaded
        // from the first page.
        binding.mSwipeLayout.setOnRefreshListener {
            checkWorldLibraryDisableOrNot()
        }
    }

    /**
     * Shows the filter chip with the text "Displaying result" followed by the quoted filter value.
     * The chip's click listener is removed. The background is tinted only when it is a
     * GradientDrawable, and any exception is printed instead of thrown.
     */
    @SuppressLint("SetTextI18n")
    private fun setDisplayTagVisibility(filterTag: String) {
        try {
            val bindingHeader = binding.header
            bindingHeader!!.displayTagLay.setOnClickListener(null)
            val background = bindingHeader.displayTagLay.background
            if (background is GradientDrawable) {
                background.setColor(Color.parseColor("#dff5fe"))
            }
            bindingHeader.displayTag.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_tag_icon),
                null, null, null
            )
            bindingHeader.displayTag.text =
                getString(R.string.displaying_result) + " \"" + filterTag + "\""
            bindingHeader.displayTagLay.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One-time styling of the shared empty layout. The header and add button start hidden, and the
     * background is transparent so the screen behind shows through.
     */
    private fun setEmptyConfig() {
        val mEmptyLayBinding = binding.emptyLay
        mEmptyLayBinding.emptyheader.gone()
        mEmptyLayBinding.emptyScreen.setBackgroundColor(Color.TRANSPARENT)
        mEmptyLayBinding.addNew.gone()
        mEmptyLayBinding.imageView.setImageResource(R.drawable.snapnotes_empty)
        mEmptyLayBinding.emptydetail
            .setPadding(BaseActivity.size.getSmallPadding(), BaseActivity.size.getSmallPadding(), 
                BaseActivity.size.getSmallPadding(), 0)
        mEmptyLayBinding.emptydetail.setText(R.string.you_dont_have_any_workshop)
        mEmptyLayBinding.emptydetail.typeface = CustomTypeFace.SourceSansPro_Bold
        mEmptyLayBinding.emptyheader.typeface = CustomTypeFace.SourceSansPro_Bold
    }

    /**
     * Shows the message in emptyheader and hides emptydetail. It also stops the swipe spinner,
     * because this runs when a load ends with nothing to show.
     */
    private fun setEmptyDetails(detail: String) {
        val mEmptyLayBinding = binding.emptyLay
        mEmptyLayBinding.emptydetail.typeface = CustomTypeFace.SourceSansPro_Regular
        mEmptyLayBinding.emptydetail.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.lightGraycolor
            )
        )
        mEmptyLayBinding.emptydetail.gone()
        mEmptyLayBinding.emptyheader.typeface = CustomTypeFace.SourceSansPro_SemiBold
        binding.mSwipeLayout.setRefreshing(false)
        mEmptyLayBinding.emptyheader.visible()
        mEmptyLayBinding.emptyheader.text = detail
    }


    /**
     * Called on every onViewCreated, including when the first-time setup is skipped. Each observer
     * is bound to viewLifecycleOwner.
     */
    private fun setObservers() {
        // Appends the batch to logsData and resets mData to null. A new view observing mData then
        // does not append the same batch twice. The null emission that follows is skipped by the
        // check.
        myClassesViewModel.mData.observe(viewLifecycleOwner, {
            if (it != null) {
                logsData().addAll(it)
                mActivityAdapter.setData(logsData())
                myClassesViewModel.mData.postValue(null)
                showEmpty()
            }
        })
        // The index must arrive before cancelClass, because the next observer writes the updated
        // model at that index.
        myClassesViewModel.position.observe(viewLifecycleOwner, {
            cancelPosition = it
        })
        myClassesViewModel.cancelClass.observe(viewLifecycleOwner, {
            try {
                // Replaces the row in place and redraws only that item. A -1 or stale index throws
                // and is caught, leaving the list unchanged.
                myClassesViewModel.virtualClassesData[cancelPosition] = it
                mVirtualClassAdapter.notifyItemChanged(cancelPosition)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Uses the same consume pattern as mData, but appends to virtualClassesData. notifyData
        // runs so the timer can start if the new rows hold a live class.
        myClassesViewModel.mDataVirtualClasses.observe(viewLifecycleOwner, {
            if (it != null) {
                myClassesViewModel.virtualClassesData.addAll(it)
                notifyData()
                myClassesViewModel.mDataVirtualClasses.postValue(null)
                showEmptyVirtual()
            }
        })
        // While loading, the bottom downLoader is shown if rows already exist; otherwise the swipe
        // spinner is shown. When loading ends, both indicators are hidden.
        myClassesViewModel.isLoading.observe(viewLifecycleOwner, {
            isRefreshing = it
            if (!it) {
                binding.downLoader.gone()
                binding.mSwipeLayout.isRefreshing = it
            } else {
                if (logsData().size > 0) {
                    binding.downLoader.visible()
                } else {
                    binding.mSwipeLayout.isRefreshing = it
                }
            }
        })
        // checkForceError may handle the error itself. If it does not, the empty state of the
        // active tab is shown. The value is then reset with setValue, so the same error is not
        // handled again.
        myClassesViewModel.mErrorResponse.observe(viewLifecycleOwner, {
            if (binding.downLoader != null && it != null) {
                val errorCode: Int = it.error_code
                if (!ErrorHandling.checkForceError(
                        errorCode, requireActivity() as BaseActivity,
                        it.status, it.message
                    )
                ) {
                    if (tagId == 3) {
                        showEmpty()
                    } else {
                        showEmptyVirtual()
                    }
                }
                myClassesViewModel.mErrorResponse.value = null
            }
        })

        // Roles other than 9 and 2 listen for workshop chat notifications. Each emitted value is
        // compared with the log ids, and the unread badge is refreshed whether or not a log
        // matches.
        if (userInfo.roleID != 9 && userInfo.roleID != 2) {
            val workShopChatNotification = (requireActivity().application as SnapApplication)
                .workshopChatNotification()
            workShopChatNotification.observe(viewLifecycleOwner, {
                try {
                    var log: ActivityLog? = null
                    for (data in logsData()) {
                        if (data.id == it) {
                            log = data
                            break
                        }
                    }
                    setBadgeCount()
                    // Inside this block, activity is the matched log, not the host activity. Its
                    // badge count is read from the user's workshop Paper book under its id as a
                    // string, with 0 as the default.
                    log?.let { activity ->
                        val counterKey = Paper.book(PaperUtils.workshop(userInfo.userID))
                        activity.mWorkshop.badgeCount =
                            counterKey.read("" + it, 0) ?: 0
                        mActivityAdapter.notifyItemChanged(logsData().indexOf(activity))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })

        }

        // Redraws the whole virtual list on every emission from the view model.
        myClassesViewModel.mAutoNotify.observe(viewLifecycleOwner, {
            SnapLog.print("mAutoNotify")
            mVirtualClassAdapter.notifyDataSetChanged()
        })

    }

    /**
     * Restores the saved tagId before the role check, so the saved tag applies even when roles 9
     * and 2 return without building the tag bar.
     */
    private fun setTagAdapter() {
        tagId = userInfo.myClassesTagId
        if (userInfo.roleID == 9 || userInfo.roleID == 2) {
            return
        }
        val tag1 = Tags()
        tag1.id = 1
        tag1.name = "School"
        tagList.add(tag1)

        val tag2 = Tags()
        tag2.id = 3
        tag2.name = "Learning Centre"
        tagList.add(tag2)

        // Any saved value other than 1 marks the Learning Centre chip as selected.
        if (tagId == 1) {
            tag1.isSelected = true
        } else {
            tag2.isSelected = true
        }
        binding.header.mRecyclerViewTags.visible()
        val tagAdapter = OnlineCourseTagsSelectAdapter(tagList)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        binding.header.mRecyclerViewTags.layoutManager = linearLayoutManager
        binding.header.mRecyclerViewTags.adapter = tagAdapter
        // When offline, a dialog is shown and both the tag and the list stay unchanged. Otherwise
        // the chosen tag is saved to userInfo and the lists reload.
        tagAdapter.setOnItemClickListener { position, _ ->
            if (!Connectivity.isNetworkAvailable(activity)) {
                ShowDialog(activity).disPlayDialog(R.string.internet, false, false)
                return@setOnItemClickListener
            }
            tagId = tagList[position].id
            userInfo.myClassesTagId = tagId
            checkWorldLibraryDisableOrNot()
        }

        if (userInfo.isMyClassesHint) {
            // Delayed by 300 ms so the tag RecyclerView has laid out its items. findViewByPosition
            // returns null for views that are not laid out yet.
            view?.postDelayed({
                showMyClassesHint(linearLayoutManager)
            }, 300)
        }


    }

    private fun setVirtualClassAdapter() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.mVirtualRecyclerView.layoutManager = linearLayoutManager
        binding.mVirtualRecyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter reads virtualClassesData directly. Any change to that list must be followed
        // by a notify call on this adapter.
        mVirtualClassAdapter = OnlineClassSchoolAdapter(myClassesViewModel.virtualClassesData,
            object : OnRecyclerViewClickType {

                override fun onClick(position: Int, itemView: View?) {}
                // This three-argument click opens the cancel menu for the tapped row.
                override fun onClick(position: Int, view: View?, argument: Int) {
                    val classModel = myClassesViewModel.virtualClassesData[position]
                    showListMenu(view, classModel, position)
                }

                // Handles joining a class, and the branch order matters. Status 4 for roles 3, 9
                // and 2 opens attendance. Role 3 on source 1 hosts the meeting after a network
                // check. Sources 3 and 4 open Google Meet. Source 1 for other roles joins through
                // callZoom. These calls require the host activity to be HomeScreen.
                override fun onLongClick(position: Int, view: View?) {
                    UIUtil.clickAlpha(view)
                    val schoolClassModel =
                        myClassesViewModel.virtualClassesData[position]
                    SnapLog.print("schoolClassModel.status=========" + schoolClassModel.status)
                    when {
                        schoolClassModel.status == 4 &&
                                (userInfo.roleID == 3 || userInfo.roleID == 9 ||
                                        userInfo.roleID == 2) -> {
                            startActivity(
                                Intent(activity, AttendanceOnlineClass::class.java)
                                    .putExtra("object", schoolClassModel)
                            )
                            activity!!.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        }
                        userInfo.roleID == 3 && schoolClassModel.source_type == 1 -> {
                            if (Connectivity.isNetworkAvailable(mActivityContext)) {
                                startMeeting(schoolClassModel)
                            } else {
                                ShowDialog(mActivityContext).disPlayDialog(
                                    getString(R.string.internet), false, false
                                )
                            }
                        }
                        schoolClassModel.source_type == 3 ||
                                schoolClassModel.source_type == 4 -> {
                            (activity as HomeScreen).openGoogleMeet(schoolClassModel)
                        }
                        schoolClassModel.source_type == 1 -> {
                            (activity as HomeScreen).callZoom(
                                schoolClassModel.meeting_no,
                                schoolClassModel.id,
                                schoolClassModel.zoom_pass,
                                HomeScreen.getStudentNameZoom(userInfo),
                                schoolClassModel.join_meeting_url
                            )
                        }
                    }
                }
            })
        binding.mVirtualRecyclerView.adapter = mVirtualClassAdapter
        // Passes the role to the adapter, which uses it to decide how rows are displayed.
        mVirtualClassAdapter.setRoleIds(userInfo.roleID)

        binding.mVirtualRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // Unlike the course list, this checks only isRefreshing, not totalPage. The sync date
            // taken from the list selects the next page.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!isRefreshing) {
                    getWorkshops(tagId)
                }
            }
        })


    }


    /**
     * The picker opens on today's date. monthOfYear is zero-based, which is why one is added to it
     * when building selectedDate.
     */
    private fun showDatePicker() {
        val c = Calendar.getInstance()
        val mDay = c[Calendar.DAY_OF_MONTH]
        val mMonth = c[Calendar.MONTH]
        val mYear = c[Calendar.YEAR]
        val dpd = DatePickerDialog(
            requireActivity(),
            { view, year, monthOfYear, dayOfMonth ->
                // Filter the classes by the picked date
                selectedDate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                // The readable form is used only for the chip text. The request sends the raw
                // selectedDate string.
                val modifiedDate = TimeUtils.getReadableMonthFirstFormatDashedDate(selectedDate)
                setDisplayTagVisibility(modifiedDate)
                checkWorldLibraryDisableOrNot()
            },
            mYear,
            mMonth,
            mDay
        )

        dpd.show()
    }

    /**
     * The empty screen is shown only on tag 3 with no logs. In every other case, including tag 1,
     * the course list and switch row are shown and the virtual list is hidden. The QA hint is
     * offered only on tag 3.
     */
    private fun showEmpty() {
        if (tagId == 3 && logsData().size == 0) {
            binding.emptyLay.emptyScreen.visible()
            mRecyclerView?.gone()
            binding.switchLay.gone()
            binding.mVirtualRecyclerView.gone()
            setEmptyDetails(getString(R.string.olc_not_found))
        } else {
            mRecyclerView?.visible()
            binding.switchLay.visible()
            binding.emptyLay.emptyScreen.gone()
            binding.mVirtualRecyclerView.gone()
            if (tagId == 3) {
                showQAHint()
            }
        }
    }


    /**
     * The empty screen is shown only on tag 1 with no classes. Otherwise the virtual list is
     * shown, even when it is empty.
     */
    private fun showEmptyVirtual() {
        if (myClassesViewModel.virtualClassesData.size == 0 && tagId == 1) {
            binding.emptyLay.emptyScreen.visible()
            binding.mVirtualRecyclerView.gone()
            mRecyclerView?.gone()
            setEmptyDetails(getString(R.string.no_virtual_classes))
            return
        }
        binding.mVirtualRecyclerView.visible()
        binding.emptyLay.emptyScreen.gone()
        mRecyclerView?.gone()
    }

    /**
     * A popup with the single entry "Cancel", 400 pixels wide, anchored to the tapped view.
     * Selecting it dismisses the popup and asks for confirmation before anything is sent.
     */
    private fun showListMenu(view: View?, classModel: SchoolClassModel, position: Int) {
        val listPopupWindow = ListPopupWindow(requireActivity())
        val listData = ArrayList<String>()
        listData.add("Cancel")

        val adapter = ArrayAdapter(
            requireActivity(), R.layout.menu_row_add,
            R.id.name,
            listData
        )
        listPopupWindow.anchorView = view
        listPopupWindow.setAdapter(adapter)
        listPopupWindow.width = 400
        listPopupWindow.setOnItemClickListener { _, _, _, _ ->
            listPopupWindow.dismiss()
            requireActivity().runOnUiThread {
                adapter.notifyDataSetChanged()
                showConfirmationAlert(classModel, position)
            }
        }
        listPopupWindow.show()
    }

    /**
     * Highlights the first two tag chips, skipping any chip whose view is not laid out. With no
     * targets it returns early and leaves the hint flag set, so the hint is tried again next time.
     */
    private fun showMyClassesHint(linearLayoutManager: LinearLayoutManager) {
        val sequence = TapTargetSequence(mActivityContext)
        sequence.continueOnCancel(true)
        val targets = ArrayList<TapTarget>()
        var firstView = linearLayoutManager.findViewByPosition(0)
        if (firstView != null) {
            targets.add(
                tapTargetView(
                    firstView,
                    "SCHOOL ONLINE CLASSES",
                    "Filters and display all virtual/online classes scheduled by your school teachers.",
                    40
                )
            )
        }
        firstView = linearLayoutManager.findViewByPosition(1)
        if (firstView != null) {
            targets.add(
                tapTargetView(
                    firstView,
                    "LEARNING CENTRE",
                    "Filters and display all workshops/courses you have subscribed through Learning Centre.",
                    40
                )
            )
        }


        if (targets.isEmpty()) {
            return
        }
        sequence.targets(targets)
        sequence.listener(object : TapTargetSequence.Listener {
            override fun onSequenceFinish() {
                // Only a finished sequence turns the hint off. continueOnCancel(true) carries a
                // cancelled step on to the next one.
                userInfo.disableMyClassesHint()
            }

            override fun onSequenceStep(target: TapTarget, clicked: Boolean) {

            }

            override fun onSequenceCanceled(lastTarget: TapTarget) {

            }
        })
        sequence.start()
    }


    /**
     * Highlights the comment icon and the switch-view button, but only those currently visible.
     * Finishing the sequence clears the QA hint flag. With nothing visible the flag stays set.
     */
    private fun showQAHint() {
        if (userInfo.isQAHint) {
            val sequence = TapTargetSequence(mActivityContext)
            sequence.continueOnCancel(true)
            val targets = ArrayList<TapTarget>()

            if (binding.ivComment.visibility == View.VISIBLE) {
                targets.add(
                    tapTargetView(
                        binding.ivComment,
                        "QUESTION AND ANSWER",
                        "All communication/documents from Educator, for the workshop/course you subscribe. Ask your question and get answers from Educator."
                    )
                )
            }

            if (binding.switchView.visibility == View.VISIBLE) {
                targets.add(
                    tapTargetView(
                        binding.switchView,
                        "SWITCH VIEW",
                        "Switch between the Card View or Timetable View for all your subscribed workshops/courses."
                    )
                )
            }

            if (targets.isEmpty()) {
                return
            }
            sequence.targets(targets)
            sequence.listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    userInfo.disableQAHint()
                }

                override fun onSequenceStep(target: TapTarget, clicked: Boolean) {

                }

                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            })
            sequence.start()
        }

    }

    /**
     * When checkCameraPermissions returns true, the meeting is hosted at once. Otherwise hosting
     * waits for the callback and runs only if it reports a grant.
     */
    private fun startMeeting(model: SchoolClassModel) {
        if (mActivityContext!!.checkCameraPermissions { isGranted ->
                if (isGranted) {
                    hostMeeting(model)
                }
            }) {
            hostMeeting(model)
        }
    }

    /**
     * Opens ZoomActivity as host, passing meeting_no as "url" together with the start URL, host
     * email and class id.
     */
    private fun hostMeeting(model: SchoolClassModel) {
        startActivity(
            Intent(activity, ZoomActivity::class.java)
                .putExtra("IS_HOST", true)
                .putExtra("url", model.meeting_no)
                .putExtra("start_meeting_url", model.start_meeting_url)
                .putExtra("host_email", model.host_email)
                .putExtra("id", model.id)
        )
    }

    /**
     * The icon shows the mode the user can switch to. Every log gets delivery_status 0 for card
     * view or 128 for list view. The list is then cleared and reposted through mData, so the
     * observer rebuilds the adapter and the empty state.
     */
    private fun updateViewTypeInData(isCardView: Boolean) {
        binding.switchView.setImageResource(
            if (isCardView)
                R.drawable.ic_list_view
            else R.drawable.ic_card_view
        )
        if (logsData().size != 0) {
            for (log in logsData()) {
                if (isCardView) {
                    log.delivery_status = 0
                } else {
                    log.delivery_status = 128
                }
            }
            // A copy is needed because logsData() returns the same list that is cleared on the
            // next line.
            val logsData = arrayListOf<ActivityLog>()
            logsData.addAll(this.logsData())
            this.logsData().clear()
            mActivityAdapter.notifyDataSetChanged()
            myClassesViewModel.mData.postValue(logsData)

        }
    }

    /**
     * Only role 4 sees the student and parent names.
     */
    fun checkCondition() {
        if (userInfo.roleID == 4) {
            showStudentParentNames()
        }
    }

    /**
     * Backed by the view model, so the course list outlives this fragment's view.
     */
    override fun logsData(): ArrayList<ActivityLog> {
        return myClassesViewModel.logsData
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        // Reloads on RESULT_OK when the request code is 1000, or whenever the school tag is
        // active.
        if ((requestCode == 1000 || tagId == 1)
            && resultCode == Activity.RESULT_OK
        ) {
            checkWorldLibraryDisableOrNot()
        }
    }

    /**
     * Closing the filter chip drops the date filter, so the reload sends data[is_pull] again.
     */
    override fun onClosedTag() {
        selectedDate = ""
        checkWorldLibraryDisableOrNot()

    }

    /**
     * Clears isRefreshing first, so the scroll listeners can request pages again after the reload.
     */
    override fun onChildChanged() {
        isRefreshing = false
        checkWorldLibraryDisableOrNot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        myClassesViewModel.isLoading.removeObservers(this)
        myClassesViewModel.mData.removeObservers(this)
        myClassesViewModel.mErrorResponse.removeObservers(this)
        myClassesViewModel.position.removeObservers(this)
        myClassesViewModel.cancelClass.removeObservers(this)
        myClassesViewModel.mDataVirtualClasses.removeObservers(this)
        myClassesViewModel.mAutoNotify.removeObservers(this)
        // The timer is stopped along with the view. onResume restarts it through notifyData.
        myClassesViewModel.cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the virtual list and restarts the timer if a class is still live, because onStop
        // cancels the timer.
        notifyData()
    }

    override fun onStop() {
        super.onStop()
        myClassesViewModel.cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the new view and logs the tab-opened analytics event every time the view is
        // created.
        binding = FragmentMyClassesBinding.bind(view)
        mActivityContext!!.mFirebaseAnalytics
            .logEvent(
                "BottomMyClassesTabClicked",
                mActivityContext!!.mUserAnalyticData.getEventParams()
            )
        if (!isAlreadyCreated) {
            // Roles 2, 14 and 9 get no tag bar and no My Classes hint. Role 14 is fixed to tag 3,
            // and roles 2 and 9 to tag 1.
            if (userInfo.roleID == 2 || userInfo.roleID == 14 ||
                userInfo.roleID == 9
            ) {
                userInfo.disableMyClassesHint()
                tagId = if (userInfo.roleID == 14) {
                    3
                } else {
                    1
                }
                binding.createClass.gone()
                binding.switchLay.visible()
            } else {
                setTagAdapter()
            }
            // The adapters must exist before checkWorldLibraryDisableOrNot, which clears and
            // notifies them.
            setContentAdapter()
            setVirtualClassAdapter()
            setEmptyConfig()
            checkWorldLibraryDisableOrNot()
            setHeader()
            checkCondition()
            setBadgeCount()
        }
        setObservers()
    }

    /**
     * The header title is shown only for roles 2, 9 and 14. Only role 3 keeps the create button.
     * Role 14 gets no date filter icon, and the switch icon reflects the view model's current view
     * mode.
     */
    override fun setHeader() {
        super.setHeader()
        val headerLayoutBinding = binding.header
        if (userInfo.roleID == 2 ||
            userInfo.roleID == 9 ||
            userInfo.roleID == 14
        ) {
            headerLayoutBinding.headertext.setText(R.string.my_classes)
        } else {
            headerLayoutBinding.headertext.gone()
        }
        if (UserInfo.getInstance(activity).roleID != 3) {
            binding.createClass.gone()
        }
        binding.createClass.setOnClickListener {
            UIUtil.clickAlpha(it)
            createVirtualClasses()
        }
        headerLayoutBinding.rightIcon.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_shadow_circle)
        headerLayoutBinding.rightIcon.setImageResource(R.drawable.ic_insert_date)
        val padding = BaseActivity.size.getSize(30)
        headerLayoutBinding.rightIcon.setPadding(padding, padding, padding, padding)
        headerLayoutBinding.rightIcon.visible()
        // The final visibility depends only on role 14, overriding the visible() call just above.
        headerLayoutBinding.rightIcon.visibility =
            if (userInfo.roleID == 14) View.GONE else View.VISIBLE
        headerLayoutBinding.rightIcon.setOnClickListener {
            UIUtil.clickAlpha(it)
            showDatePicker()
        }


        binding.switchView.setImageResource(
            if (myClassesViewModel.viewTypeCard)
                R.drawable.ic_list_view
            else R.drawable.ic_card_view
        )

        binding.switchView.setOnClickListener {
            myClassesViewModel.viewTypeCard = !myClassesViewModel.viewTypeCard
            updateViewTypeInData(myClassesViewModel.viewTypeCard)
        }

        // Opens QAActivity, where the user asks questions and reads answers for subscribed
        // courses.
        binding.ivComment.setOnClickListener {
            UIUtil.clickAlpha(it)
            startActivity(
                Intent(mActivityContext, QAActivity::class.java)
            )
        }
    }

    /**
     * Sends the cancel request only when Yes is tapped. No closes the dialog without any request.
     */
    fun showConfirmationAlert(schoolClassModel: SchoolClassModel, index: Int) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
        builder.setTitle(R.string.cancel_class)
            .setMessage(R.string.do_you_want_to_cancel)
            .setPositiveButton(
                R.string.yes
            ) { _, _ ->
                cancelOnlineClass(schoolClassModel, index)
            }
            .setNegativeButton(R.string.no, null)
            .setOnDismissListener {
            }
        val dialog = builder.create()
        dialog.show()

    }

}
