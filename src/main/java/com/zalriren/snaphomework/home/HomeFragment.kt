/*
 * Runs the home activity feed. It builds paged feed requests from the user's role, grades and
 * active filter, sends them through HomeViewModel, and merges the posted results into one shared
 * list that SnapActivityAdapter shows. That list is logsData(), the view model's own data, so each
 * change here is followed by mActivityAdapter.setData. Filter state (isLike, isBookmark, isFilter,
 * tag_id, selecteddateFilter and ACTIVITY_TYPE) picks both the request parameters and the empty
 * screen shown. onViewCreated binds the view, lets setAdapter start the first load, then attaches
 * the LiveData handlers. Local uploads enter as placeholder rows through setPostingData and
 * advance through updateProgress.
 */
package com.zalriren.snaphomework.home

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import android.widget.CalendarView
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.accountrecovery.AccountRecovery
import com.zalriren.snaphomework.adapters.FooterListAadapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.approval.TeacherApprovalActivity
import com.zalriren.snaphomework.approval.model.ApproveRejectModel
import com.zalriren.snaphomework.cordinator_principal.CreateNotice
import com.zalriren.snaphomework.create_activtiy.CreateActivity
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.createonlineclass.CreateSchoolOnlineClass
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.databinding.ActivityUserlistFilterBinding
import com.zalriren.snaphomework.databinding.FragmentHomeNewBinding
import com.zalriren.snaphomework.databinding.MenuRowBinding
import com.zalriren.snaphomework.dialog.SWLCategoryDialog
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.gradeselection.SelectGradeParentStudent
import com.zalriren.snaphomework.home.vm.HomeViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.models.TeacherUnsentInfo
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity
import com.zalriren.snaphomework.registration.AddPin
import com.zalriren.snaphomework.registration.DontHaveClassCode
import com.zalriren.snaphomework.registration.RoleSelectionActivity
import com.zalriren.snaphomework.registration.schoolcode.SchoolCode
import com.zalriren.snaphomework.registration.selectschool.SelectSchool
import com.zalriren.snaphomework.setting.ConnectedApps
import com.zalriren.snaphomework.setting.GoogleMeetLink
import com.zalriren.snaphomework.setting.ManageChild
import com.zalriren.snaphomework.setting.MyClassCodes
import com.zalriren.snaphomework.snapnotes.AddArrangeNotesPage
import com.zalriren.snaphomework.snapnotes.ProfileSetup.ChooseGradeSubjectForNotes
import com.zalriren.snaphomework.snapsign.CreateSnapSignActivity
import com.zalriren.snaphomework.subject.ChooseSubjectActivity
import com.zalriren.snaphomework.user_activity.SearchActivity
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.ErrorResponse
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the feed in R.layout.fragment_home_new and is itself the pull-to-refresh listener and the
 * click listener for the floating action buttons and the header filter icon, so onRefresh and
 * onClick below are the entry points those views call.
 */
class HomeFragment : BaseHomeFragment(R.layout.fragment_home_new), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Set from the inflated view in onViewCreated; any method that touches binding before that
     * throws, so the helpers here only work once the view exists.
     */
    lateinit var binding: FragmentHomeNewBinding
    /**
     * True while setPendingOnStrip is showing the approval strip. setDisplayTagVisibility reads it
     * when a filter is cleared, because the filter label and the approval strip share
     * header.displayTagLay and the strip has to be drawn again.
     */
    private var isApprovalStripVisible = false
    /**
     * Set only through filterListByTags and cleared by setDisplayTagVisibility(false); when set it
     * sends data[is_like] and picks the like empty screen.
     */
    var isLike = false
    var isBookmark = false
    /**
     * Set for tag filters, date filters and category filters from filterListByActivityType; on its
     * own it adds no parameter unless tag_id or selecteddateFilter is also set.
     */
    var isFilter = false
    /**
     * Mirrors the view model's isLoading value. activityLog returns early while it is true, so a
     * second request is not sent mid-load; callers that must force a reload reset it to false
     * first.
     */
    var isRefreshing = false
    /**
     * Picked date in epoch milliseconds, with 0 meaning no date filter. setCalender writes it,
     * activityLog formats it, and clearing the filter sets it back to 0.
     */
    var selecteddateFilter: Long = 0
    /**
     * Id of the selected tag, with 0 meaning no tag filter. It is sent as data[tag_id][0] and also
     * decides whether the header label uses the tag wording.
     */
    private var tag_id = 0
    /**
     * The filter bottom sheet currently shown, if any. createDialog dismisses the previous one
     * before building a new sheet, and the row and calendar handlers dismiss it after a choice.
     */
    private var mSheetDialog: BottomSheetDialog? = null
    internal var mClickTime = System.currentTimeMillis()
    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this), so the
     * feed list kept in it outlives a recreated view. The first access needs an attached activity,
     * because requireActivity throws otherwise.
     */
    internal val mHomeViewModel by lazy {
        val factory = HomeViewModel.HViewModelFactory(requireActivity().application)
        ViewModelProvider(this, factory).get(HomeViewModel::class.java)
    }
    /**
     * Text view of the group row whose view-more link started the current load. It is set in the
     * viewMore callback, passed as a flag with the request, and restored and cleared when
     * isLoading turns false.
     */
    private var mViewMore: SnapTextView? = null
    /**
     * Paging gate for the scroll listener: set to false when a page load starts and back to true
     * only after mData or mClassUpdates delivers, so one scroll burst triggers one request.
     */
    var hasLoadMoreDone = true
    /**
     * Built lazily with logsData(), so the adapter starts from the same list the fragment changes;
     * ActivityItemClickListener receives this fragment so it can call back into it.
     */
    internal val mActivityAdapter by lazy {
        SnapActivityAdapter(mActivityContext, BaseActivity.size, userInfo, ActivityItemClickListener(this), logsData())
    }

    /**
     * Kept in a field so onDestroyView can remove this exact instance; the response code it
     * receives is ignored and only the user name is refreshed.
     */
    private val mUserObserver = Observer<Int> { responseCode: Int ->
        binding.header.headertext.text = userInfo.getUserName()
    }

    /**
     * Empty screen for roles 4 and 5 when StudentParentMapping has no children. Role 4 is prompted
     * to add a child and other roles to add a parent, and both buttons open AddPin with
     * Add_New_Child set.
     */
    private fun accountRemoved() {
        mActivityAdapter.setData(logsData())
        val emptyLay = binding.emptyLay
        emptyLay.imageView.setImageResource(R.drawable.activity_icon)
        emptyLay.imageView.setBackgroundColor(Color.TRANSPARENT)
        emptyLay.emptyScreen.visibility = View.VISIBLE
        emptyLay.emptyheader.setText(R.string.your_black_board_is_clean)
        if (userInfo.roleID == 4) {
            emptyLay.emptydetail.setText(R.string.add_pin_parent_sub_title)
            emptyLay.addNew.setText(R.string.plus_add_child)
        } else {
            emptyLay.emptydetail.setText(R.string.add_pin_student_sub_title)
            emptyLay.addNew.setText(R.string.plus_add_parent)
        }
        emptyLay.addNew.setOnClickListener { view: View? ->
            UIUtil.clickAlpha(view)
            startActivity(Intent(mActivityContext, AddPin::class.java).putExtra("Add_New_Child", true))
            mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    /**
     * Empty screen after a grade reset. activityLog passes 124 for other roles and 126 for roles 4
     * and 5, and the error observer passes the server code; the code then decides the detail text
     * and which screen the button opens.
     */
    private fun accountReset(responseCode: Int) {
        mActivityAdapter.setData(logsData())
        val emptyLay = binding.emptyLay
        // Hides the header icons and the floating buttons; onChildChanged is what shows rightIcon
        // again.
        changeAccountResetUI()
        emptyLay.emptyheader.visibility = View.VISIBLE
        emptyLay.addNew.visibility = View.VISIBLE
        emptyLay.emptydetail.visibility = View.VISIBLE
        emptyLay.emptyScreen.visibility = View.VISIBLE
        emptyLay.imageView.setImageResource(R.drawable.activity_icon)
        emptyLay.imageView.visibility = View.VISIBLE
        emptyLay.emptyheader.setText(R.string.your_bookmarks_are_empty)
        emptyLay.addNew.textSize = BaseActivity.size.getFontSize(45f)
        emptyLay.emptydetail.setText(R.string.bookmarked_activities_will_appear_here)
        // && binds tighter than ||, so roles 3 and 9 always get the new-year layout, while any
        // other role gets it only when responseCode is 126 and the selected student has
        // grade_reset 1. For example, role 4 with 124 falls through to the plain class-code text.
        if (userInfo.roleID == 3 || userInfo.roleID == 9 || responseCode == 126 && StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).grade_reset == 1) {
            binding.menu.visibility = View.GONE
            val currentYear = year
            // Shows the academic year as the current year followed by the next, so a current year
            // N reads as N-(N+1) after the welcome text.
            emptyLay.emptyheader.text = getString(R.string.welcome_to_new_academic_year) + " " + currentYear + "-" + (currentYear + 1)
            // Code 126 gets the shorter class-selection text; every other code adds the prompt to
            // start inviting students and parents.
            emptyLay.emptydetail.setText(if (responseCode == 126) R.string.begin_by_selecting_your_classes else R.string.begin_by_selecting_your_classes_and_start_inviting_your_student_parent)
            emptyLay.addNew.setText(R.string.start)
            emptyLay.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            emptyLay.imageView.setImageResource(R.drawable.school)
            emptyLay.emptyheader.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_333))
            emptyLay.emptydetail.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_333))
            emptyLay.emptyheader.textSize = BaseActivity.size.getFontSize(50f)
            emptyLay.emptydetail.textSize = BaseActivity.size.getFontSize(45f)
            emptyLay.emptydetail.setTypeface(CustomTypeFace.SourceSansPro_Bold)
            emptyLay.addNew.setTypeface(CustomTypeFace.SourceSansPro_Bold)
            emptyLay.addNew.setTextColor(Color.WHITE)
            emptyLay.addNew.setBackground(ImageUtils.getTintDrawable(requireContext(), R.drawable.login_button, R.color.teacherheader))
        } else {
            emptyLay.emptyheader.setText(R.string.your_black_board_is_clean)
            emptyLay.emptydetail.setText(R.string.add_class_code_to_get_connected_with_teacher)
            emptyLay.addNew.setText(R.string.plus_add_class_code)
        }
        // Every branch of the button needs a connection; offline it only shows the internet dialog
        // and leaves the layout unchanged.
        emptyLay.addNew.setOnClickListener { view: View? ->
            if (!Connectivity.isNetworkAvailable(requireContext())) {
                ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false)
                return@setOnClickListener
            }
            // Roles 3 and 9 open AddGradeSubjectActivity with the school details under ADD_GRADE;
            // a RESULT_OK for that code makes onActivityResultCallback reload the feed.
            if (userInfo.roleID == 3 || userInfo.roleID == 9) {
                // Teacher or Principal logged in only
                (requireActivity() as BaseActivity).launchActivityForResult(Intent(requireContext(), AddGradeSubjectActivity::class.java).putExtra("classroomupdate", true).putExtra("school_name", userInfo.schoolName).putExtra("id", userInfo.schoolID).putExtra("school_activation", userInfo.schoolActivation), BaseActivity.ADD_GRADE)
                requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
            } else {
                // Repeats the layout's own test so the button matches the text shown: a reset
                // child opens SelectGradeParentStudent under ADD_GRADE_PARENT_CHILD, and its
                // RESULT_OK also reloads the feed.
                if (responseCode == 126 && StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).grade_reset == 1) {
                    val selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(requireContext(), SelectGradeParentStudent::class.java).putExtra("parent_student_name", "" + selectedStudent.name).putExtra("parent_student_id", selectedStudent.id), BaseActivity.ADD_GRADE_PARENT_CHILD)
                } else { // Student or parent logged in.
                    val intent = Intent(requireContext(), AddPin::class.java)
                    // The child's name, id and pins are only attached when the mapping has
                    // children; with none, AddPin opens without them.
                    if (StudentParentMapping.getInstance(userInfo).children.size > 0) {
                        val selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
                        intent.putExtra("parent_student_name", selectedStudent.name)
                        intent.putExtra("parent_student_id", selectedStudent.id)
                        intent.putExtra("isClean", true)
                        intent.putExtra("pin", selectedStudent.pins)
                    }
                    startActivity(intent)
                }
                // One slide transition covers both non-teacher branches above.
                requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }

    /**
     * Loads one feed page. The first checks send accounts that cannot have a feed to their own
     * screens and return. The approval branch shows its layout but does not return, so a request
     * is still built and sent after it. showHideLoader is passed to the view model unchanged, and
     * the view-more callback passes true.
     */
    fun activityLog(showHideLoader: Boolean = false) {
        if (mActivityContext.contactForApproval()) {
            hideLoader()
            approvalLayout()
        } else if ((userInfo.roleID == 4 || userInfo.roleID == 5)) {
            // Roles 4 and 5 need a selected child: no children shows accountRemoved, and a reset
            // child shows accountReset(126); otherwise they fall through to the request.
            if (StudentParentMapping.getInstance(userInfo).children.size == 0) {
                hideLoader()
                accountRemoved()
                return
            } else if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).grade_reset == 1) {
                hideLoader()
                accountReset(126)
                return
            }
        } else if (userInfo.roleID != 14 && userInfo.isGradeReset()) {
            // Role 14 is never stopped by this reset check or by the missing-school check below.
            hideLoader()
            accountReset(124)
            return
        } else if (userInfo.roleID != 14 && userInfo.roleID != 4 && userInfo.roleID != 5 && userInfo.schoolID == 0) {
            hideLoader()
            contactSupport()
            return
        }
        // Runs after the screen checks, so those screens still appear during a load, but no second
        // request is sent while isRefreshing is true.
        if (isRefreshing) {
            return
        }
        val request = BaseRequest(userInfo)
        val gradesList: ArrayList<Grade> = mActivityContext.getGradeArrayList()
        val gradeCount = gradesList.size
        // Each grade becomes an indexed key: grades with ids 5 and 7 produce data[grade_id][0]=5
        // and data[grade_id][1]=7. An empty grade list sends no grade keys.
        for (gradeIndex in 0 until gradeCount) {
            request.paramsMap["data[grade_id][$gradeIndex]"] = "" + gradesList[gradeIndex].grade_id
        }
        request.paramsMap["data[school_id]"] = "" + mActivityContext.getSchoolId()
        request.paramsMap["data[role_id]"] = "" + userInfo.roleID
        request.paramsMap["data[user_id]"] = "" + userInfo.userID
        // Default page size; the date filter below raises it to 1000 for a date query.
        request.paramsMap["data[limit]"] = "15"
        // Parent ID and parent name in the body.
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            val selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            request.paramsMap["data[parent_student_name]"] = selectedStudent.name
            request.paramsMap["data[parent_student_id]"] = "" + selectedStudent.id
        }
        // Only one filter reaches the request: like wins over bookmark, bookmark over tag, and tag
        // over date, so a tag and a date set together send only the tag.
        if (isLike) {
            request.paramsMap["data[is_like]"] = "1"
        } else if (isBookmark) {
            // For roles 9 and 2 the bookmark entry is labelled class updates in the filter sheet,
            // so instead of sending is_bookmark it switches ACTIVITY_TYPE to 1, which goes out as
            // data[type] below.
            if (userInfo.roleID == 9 || userInfo.roleID == 2) {
                ACTIVITY_TYPE = 1
            } else {
                request.paramsMap["data[is_bookmark]"] = "1"
            }
        } else if (isFilter && tag_id != 0) {
            request.paramsMap["data[tag_id][" + 0 + "]"] = "" + tag_id
        } else if (isFilter && selecteddateFilter > 0) {
            request.paramsMap["data[limit]"] = "1000"
            // Formatted with Locale.ENGLISH so the day string keeps the yyyy-MM-dd shape whatever
            // the device language.
            request.paramsMap["data[date_filter]"] = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(selecteddateFilter)
        }
        // Role 14 always requests type 14 through wl, whatever ACTIVITY_TYPE holds. Every other
        // role sends ACTIVITY_TYPE through cu with two more flags: whether any filter is active
        // and whether a view-more load is pending.
        if (userInfo.roleID == 14) {
            request.paramsMap["data[type]"] = "" + 14
            mHomeViewModel.wl(ACTIVITY_TYPE, request, showHideLoader)
        } else {
            request.paramsMap["data[type]"] = "" + ACTIVITY_TYPE
            mHomeViewModel.cu(ACTIVITY_TYPE, request, showHideLoader, isFilter || isBookmark || isLike, mViewMore != null)
        }

    }

    /**
     * Appends one synthetic row with activity_type 93654 when the feed has items and the stored
     * ratingCount is at least a week old; isAppRatingExist keeps it to a single card.
     */
    private fun addRatingCard() {
        // 604800000 ms is one week.
        if (logsData().isNotEmpty() && Math.abs(System.currentTimeMillis() - userInfo.ratingCount) >= 604800000L) {
            // A ratingCount of -1 passes the week test above, because its difference from the
            // current time is huge, so it is rejected here instead.
            if (userInfo.ratingCount == -1L) {
                return
            }
            if (isAppRatingExist()) {
                return
            }
            val log = ActivityLog()
            // The current time in milliseconds is truncated to Int for the row id; the value
            // wraps, so the id can be negative.
            log.id = System.currentTimeMillis().toInt()
            log.activity_type = 93654
            logsData().add(log)
            mActivityAdapter.setData(logsData())
        }

    }

    private fun applySuccesAnim(holder: SnapActivityAdapter.MyViewHolder, unsentInfo: TeacherUnsentInfo) {
        // Turns the check icon edge-on over 800 ms. SuccessAnimListener is attached after start
        // and still receives the animation's end, because the animation runs on later frames; it
        // gets the holder, this fragment and the upload info.
        val rotator = ObjectAnimator.ofFloat(holder.binding.checkIcon, "rotationY", 0f, 90f)
        rotator.duration = 800
        rotator.interpolator = AccelerateDecelerateInterpolator()
        rotator.start()
        rotator.addListener(SuccessAnimListener(holder, this, unsentInfo))

    }

    /**
     * Shown for accounts waiting for approval and for error 117. It clears the shared list so no
     * old rows remain, hides the action button and shows the first message from getCommonMessages,
     * whose second argument is true for roles 9 and 2.
     */
    private fun approvalLayout() {
        logsData().clear()
        mActivityAdapter.setData(logsData())
        val emptyLay = binding.emptyLay
        emptyLay.imageView.setImageResource(R.drawable.school)
        emptyLay.imageView.setBackgroundColor(Color.TRANSPARENT)
        emptyLay.emptyScreen.visibility = View.VISIBLE
        emptyLay.addNew.visibility = View.GONE
        emptyLay.emptyheader.textSize = BaseActivity.size.getFontSize(60f)
        val messages = mActivityContext.getCommonMessages(false, userInfo.roleID == 9 || userInfo.roleID == 2, false)
        emptyLay.emptyheader.text = messages[0].title
        emptyLay.emptydetail.text = messages[0].description
    }

    /**
     * Used by both the reset screen and the missing-school screen.
     */
    private fun changeAccountResetUI() {
        binding.header.rightIcon.visibility = View.GONE
        binding.header.rlClap.visibility = View.GONE
        binding.createNotice.visibility = View.GONE
        binding.floatingButtons.visibility = View.GONE
    }

    /**
     * Applies approval results to logs of type 11 or 15: an approved id gets voidstatus 1 and
     * stays, and a rejected id is removed through the iterator, which avoids a
     * ConcurrentModificationException while the loop runs. Logs of other types, and ids not in
     * models, are left alone.
     */
    private fun changeStatusInList(models: ArrayList<ApproveRejectModel>) {
        val iterator = logsData().iterator()
        while (iterator.hasNext()) {
            val log = iterator.next()
            val type = log.activity_type
            if (type == 11 || type == 15) {
                for (model in models) {
                    if (model.id == log.id) {
                        if (model.isAprroved) {
                            log.voidstatus = 1
                            continue
                        }
                        iterator.remove()
                    }
                }
            }
            mActivityAdapter.setData(logsData())
        }
    }

    /**
     * Opens AccountRecovery under request code 177 when lastUpdated is seven or more whole days
     * from now and the profile was updated. The difference is absolute, so a date seven days ahead
     * also counts.
     */
    private fun checkAccountRecovery() {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
            // A missing or very short value is replaced by the current time, which makes the
            // difference 0 and skips the prompt.
            if (userInfo.lastUpdated.length < 5) {
                userInfo.lastUpdated = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis())
            }
            val updatedOn = sdf.parse(userInfo.lastUpdated)

            //current date
            val cal1 = Calendar.getInstance()
            cal1.timeInMillis = System.currentTimeMillis()
            val difference = Math.abs(cal1.timeInMillis - updatedOn.time)
            val days = TimeUnit.MILLISECONDS.toDays(difference)
            if (days >= 7) {
                if (userInfo.isProfileUpdated) {
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(requireContext(), AccountRecovery::class.java), 177)
                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            }
        } catch (e: ParseException) {
            // An unparsable date is logged and the check is skipped.
            e.printStackTrace()
        }

    }

    /**
     * Called for each class-update delivery, so a device that runs short while groups are being
     * expanded drops the recycler's hardware layer; nothing in this class turns it back on.
     */
    private fun checkLowMemory() {
        val activityManager = mActivityContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(mi)
        if (mi.lowMemory || mi.availMem < 45000000) { // if the available memory is below 45MB then hardware acceleration will be removed.
            removeHardwareAccelerated()
        }
    }

    // If the user has not selected the role yet, show the select role dialog.
    private fun checkRole() {
        // Runs once: the screen flag is disabled before the dialog opens so later visits skip it,
        // and the login and register extras are cleared on the activity intent.
        if (userInfo.roleID == 14 && userInfo.isSelectRoleScreen()) {
            mActivityContext.intent.putExtra("login", false)
            mActivityContext.intent.putExtra("register", false)
            userInfo.disableSelectRoleScreen()
            selectRole()
        }
    }

    /**
     * Empty screen for accounts with schoolID 0 outside roles 14, 4 and 5. Everyone gets a
     * call-support button by default, and role 3 then has it replaced by a select-school button;
     * for example, role 9 sees call support while role 3 sees the school picker.
     */
    private fun contactSupport() {
        changeAccountResetUI()
        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.VISIBLE
        emptyLay.addNew.visibility = View.VISIBLE
        emptyLay.emptydetail.visibility = View.VISIBLE
        emptyLay.emptyScreen.visibility = View.VISIBLE
        emptyLay.imageView.visibility = View.VISIBLE
        emptyLay.imageView.setImageResource(R.drawable.ac_pending_icon)
        emptyLay.addNew.textSize = BaseActivity.size.getFontSize(45f)
        emptyLay.emptyheader.setText(R.string.school_information_not_found)
        emptyLay.emptydetail.setText(R.string.your_account_is_not_linked_with_any_school)
        emptyLay.addNew.setText(R.string.call_support)
        emptyLay.addNew.setTextColor(Color.WHITE)
        emptyLay.addNew.setBackground(ImageUtils.getTintDrawable(requireContext(), R.drawable.login_button, R.color.teacherheader))
        emptyLay.addNew.setOnClickListener { view: View ->
            view.isClickable = false
            // Disabling the view for 150 ms drops repeated taps before the call is placed.
            view.postDelayed({ view.isClickable = true }, 150)
            DontHaveClassCode.doCall(requireActivity())
        }

        // Selecting school screen, only for teachers.
        if (userInfo.roleID == 3 && userInfo.schoolID == 0) {
            emptyLay.addNew.visibility = View.VISIBLE
            emptyLay.emptyheader.setText(R.string.please_select_your_school)
            emptyLay.emptydetail.setText(R.string.please_select_your_school_you_teach)
            emptyLay.imageView.setImageResource(R.drawable.ic_school)
            emptyLay.addNew.setText(R.string.select_school)
            emptyLay.addNew.setOnClickListener { view: View ->
                view.isClickable = false
                view.postDelayed({ view.isClickable = true }, 150)
                startActivity(Intent(requireContext(), SelectSchool::class.java))
                requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }

    /**
     * Builds the filter sheet. Tag rows come from mHomeViewModel.tagList and a cancel row is added
     * as a footer, so its ListView position equals tagList.size. The header rows send the fixed
     * codes 1222 and 1255 through the same OnRecyclerView callback, which onClick maps to filters.
     */
    private fun createDialog(view: OnRecyclerView) {
        if (mSheetDialog != null) mSheetDialog?.dismiss()
        val binding = ActivityUserlistFilterBinding.inflate(layoutInflater, null, false)
        val inflate = layoutInflater.inflate(R.layout.menu_row, null)
        val bind = MenuRowBinding.bind(inflate)
        val calendarView = binding.calendarView
        setCalender(calendarView)
        bind.name.textSize = BaseActivity.size.getFontSize(38f)
        bind.name.setPadding(0, BaseActivity.size.getSize(40), 0, BaseActivity.size.getSize(40))
        bind.name.text = mActivityContext.getString(R.string.cancel_btn)
        bind.name.gravity = Gravity.CENTER_HORIZONTAL
        setHeaderLayout(binding, view)
        bind.homeworkcircle.visibility = View.GONE
        binding.listView.addFooterView(inflate)
        val listAadapter = FooterListAadapter(mActivityContext, mHomeViewModel.tagList)
        binding.listView.adapter = listAadapter
        mFirebaseAnalytics.logEvent("FilterOpened", mUserAnalyticData.eventParams)
        mSheetDialog = BottomSheetDialog(mActivityContext).apply { setDismissWithAnimation(true) }
        mSheetDialog?.setContentView(binding.root)
        // Once shown, the sheet is forced fully open and scrolled to the top after 200 ms, so the
        // header rows are visible first.
        mSheetDialog?.setOnShowListener { dialog: DialogInterface? ->
            val bottomSheet = mSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
            binding.mScrollView.postDelayed({ binding.mScrollView.smoothScrollTo(0, 0) }, 200)
        }
        mSheetDialog?.show()

        //ListView Click.
        binding.listView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view1: View?, position: Int, id: Long ->
            if (Connectivity.isNetworkAvailable(mActivityContext)) {
                // Runs only online: the footer position just closes the sheet, and any other
                // position is passed on before the sheet closes. Offline taps are ignored and the
                // sheet stays open.
                if (position == mHomeViewModel.tagList.size) {
                    mSheetDialog?.dismiss()
                    return@OnItemClickListener  // Cancel button.
                }
                view.onClick(position, view1)
                mSheetDialog?.dismiss()
            }
        }
    }

    /**
     * Opens AddArrangeNotesPage under CREATE_NOTES with the chosen category. When
     * checkCameraPermissions returns true the page opens at once; otherwise the callback opens it
     * when it reports the permission as granted.
     */
    private fun createNotes(categoryId: Int) {
        if (mActivityContext.checkCameraPermissions { cameraPermissionStatus: Boolean ->
                    if (cameraPermissionStatus) {
                        (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, AddArrangeNotesPage::class.java)
                                .putExtra("Category_Id", categoryId), BaseActivity.CREATE_NOTES)
                        mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                }) {
            (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, AddArrangeNotesPage::class.java)
                    .putExtra("Category_Id", categoryId), BaseActivity.CREATE_NOTES)
            mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    /**
     * Switches the feed to one activity type and labels it; choosing the type already shown does
     * nothing. Any type not listed here shows the SnapNotes label.
     */
    private fun filterListByActivityType(activityType: Int) {
        if (ACTIVITY_TYPE != activityType) {
            ACTIVITY_TYPE = activityType
            val category = if (ACTIVITY_TYPE == 3) {
                getString(R.string.snapsign)
            } else if (ACTIVITY_TYPE == 6) {
                getString(R.string.snappay)
            } else if (ACTIVITY_TYPE == 2) {
                getString(R.string.school_notice)
            } else if (ACTIVITY_TYPE == 17) {
                getString(R.string.reported_media)
            } else if (ACTIVITY_TYPE == 18) {
                getString(R.string.workshop)
            } else if (ACTIVITY_TYPE == 1) {
                getString(R.string.class_updates)
            } else if (ACTIVITY_TYPE == 19) {
                getString(R.string.assignment)
            } else {
                getString(R.string.SnapNotes)
            }
            // Passes filter true with tag 0, so filterListByTags keeps the new ACTIVITY_TYPE
            // instead of forcing 4, and activityLog adds no tag parameter.
            filterListByTags(false, false, 0, true, category)
        }
    }

    /**
     * Common path for every filter choice: it stores the flags, sets ACTIVITY_TYPE to 4 for like,
     * bookmark or a tag, shows the header label and reloads. isRefreshing is reset first so
     * activityLog is not blocked by a load still running.
     */
    private fun filterListByTags(like: Boolean, bookmark: Boolean, tag_id: Int, filter: Boolean, category: String) {
        this.isLike = like
        this.isBookmark = bookmark
        this.isFilter = filter
        this.tag_id = tag_id
        // Example: a tag pick (tag 8, filter true) sets type 4, while a category pick from
        // filterListByActivityType (tag 0) keeps its own type.
        if (this.isLike || this.isBookmark || this.isFilter && this.tag_id != 0) ACTIVITY_TYPE = 4
        setDisplayTagVisibility(true, category)
        isRefreshing = false
        refreshActivityList()
    }

    /**
     * Linear search by id that returns the first match or -1; callers treat -1 as not in the list.
     */
    private fun getActivityPosition(id: Int): Int {
        for (position in logsData().indices) {
            if (id == logsData()[position].id) {
                return position
            }
        }
        return -1
    }

    /**
     * Insert index for social-campaign and workshop cards. Unsent rows (isfailed) are skipped; a
     * type 10000 row or a group with more than one item puts the card after it, and a plain row
     * puts it before. Example: [unsent, unsent, plain] gives 2, and an empty list gives 0.
     */
    private val horizontaPosition: Int
        get() {
            for (i in logsData().indices) {
                val log = logsData().get(i)
                if (log.isfailed) {
                    continue
                } else if (log.activity_type == 10000) {
                    return i + 1
                }
                // A row whose moreActivites holds zero or one item matches neither test, so the
                // loop moves on to the next row.
                if (log.moreActivites == null) {
                    return i
                } else if (log.moreActivites.size > 1) {
                    return i + 1
                }
            }
            return 0
        }

    /**
     * Insert index for feature cards. For role 14 it is the index after the first type 18 row; for
     * other roles it is the index after the first type 10000 row or group with items. With no
     * match it returns 0, the top.
     */
    private fun getPositionAfterTodayCard(): Int {
        if (userInfo.roleID == 14) {
            for (a in logsData().indices) {
                val log = mActivityAdapter.data[a]
                if (log != null && log.activity_type == 18)
                    return a + 1

                // If the first 4 items don't contain a workshop, stop searching.
                if (a > 2)
                    break
            }
        } else {
            for (a in logsData().indices) {
                val log = mActivityAdapter.data[a]
                if (log != null && log.activity_type == 10000) {
                    return a + 1
                } else if (log?.moreActivites != null && log.moreActivites.size > 0) {
                    return a + 1
                }
            }
        }
        return 0
    }

    /**
     * Loads locally stored unsent posts on an IO coroutine and prepends them on the main thread,
     * so they sit above any server rows already in the list. It does not call setData, so the rows
     * appear at the adapter's next setData; checkWorkManagerStatus is then called from the IO
     * thread.
     */
    private fun getUnSentData() {
        GlobalScope.launch(Dispatchers.IO) {
            val instance = SnapDatabaseHelper.getInstance(mActivityContext)
            val unsentRows = ArrayList<ActivityLog>()
            when {
                // For roles 9 and 2, old unsent rows are first removed on the main thread, where
                // the list is otherwise changed, so the reload does not duplicate them. With any
                // filter active nothing is read, and the addAll below adds nothing.
                userInfo.roleID == 9 || userInfo.roleID == 2 -> {
                    // Unsent activities are only merged into the unfiltered list.
                    if (!isBookmark && !isLike && !isFilter) {
                        withContext(Dispatchers.Main) { logsData().removeIf { log: ActivityLog -> log.isfailed } }
                        instance.getTeacherLog(unsentRows, userInfo.userID, 4)
                    }
                }
                // Other roles read category 4 in the mixed feed, 1 or 8 for those types, and 11
                // for any other type.
                ACTIVITY_TYPE == 4 -> instance.getTeacherLog(unsentRows, userInfo.userID, 4)
                else -> instance.getTeacherLog(unsentRows, userInfo.userID, (if (ACTIVITY_TYPE == 1) 1 else if (ACTIVITY_TYPE == 8) 8 else 11))
            }
            withContext(Dispatchers.Main) { logsData().addAll(0, unsentRows) }
            mHomeViewModel.checkWorkManagerStatus()
        }
    }

    /**
     * Calendar year in the device's default locale, used in the new-academic-year header.
     */
    private val year: Int
        get() {
            val cal = Calendar.getInstance(Locale.getDefault())
            return cal[Calendar.YEAR]
        }

    /**
     * Resets every loading indicator and the empty screen; the background is cleared because
     * noInternetAvailable draws its picture as emptyScreen's background.
     */
    private fun hideLoader() {
        isRefreshing = false
        val emptyLay = binding.emptyLay
        binding.mSwipeLayout.setRefreshing(false)
        binding.downLoader.setVisibility(View.GONE)
        emptyLay.emptyScreen.setVisibility(View.GONE)
        emptyLay.emptyScreen.setBackgroundResource(0)
    }

    /**
     * True if a rating card row (activity_type 93654) is already in the list.
     */
    private fun isAppRatingExist(): Boolean {
        for (log in logsData()) {
            if (log.activity_type == 93654)
                return true
        }
        return false
    }

    /**
     * Shown by showEmptyLayout when the bookmark filter returns nothing; the add button stays
     * hidden.
     */
    private fun noBookmarkRecordFound() {
        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.VISIBLE
        emptyLay.addNew.visibility = View.GONE
        emptyLay.emptydetail.visibility = View.VISIBLE
        emptyLay.emptyScreen.visibility = View.VISIBLE
        emptyLay.imageView.setImageResource(R.drawable.ic_bookmark_icon)
        emptyLay.emptyheader.setText(R.string.your_bookmarks_are_empty)
        emptyLay.emptydetail.setText(R.string.bookmarked_activities_will_appear_here)
    }

    /**
     * Full-screen error with a retry button. refreshActivityList passes 200 when offline, which
     * shows the no-internet title with its description; 1000 shows a blank title at normal size
     * with the message; 1003 shows "Alert"; any other code shows the number itself at 2.5x.
     * Example: code 500 with message m gives a bold "500", a blank line, then m.
     */
    private fun noInternetAvailable(responseCode: Int, message: String) {
        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.VISIBLE
        emptyLay.addNew.visibility = View.GONE
        emptyLay.emptydetail.visibility = View.GONE
        emptyLay.emptyScreen.visibility = View.VISIBLE
        if (userInfo.roleID == 3) {
            binding.menu.visibility = View.VISIBLE
        }
        // The image is kept INVISIBLE but sized to 340 scaled units, so it still reserves space
        // while the picture comes from emptyScreen's background.
        emptyLay.imageView.visibility = View.INVISIBLE
        val height = BaseActivity.size.getSize(340)
        emptyLay.imageView.layoutParams.height = height
        emptyLay.imageView.layoutParams.width = height
        emptyLay.emptyScreen.setBackgroundResource(R.drawable.ic_no_internet)
        emptyLay.emptyheader.visibility = View.INVISIBLE
        var title = getString(R.string.no_internet_connection)
        val description = getString(R.string.you_are_not_connected_to_internet)
        var detail = message
        var textSize = 1.5f
        when (responseCode) {
            200 -> {
                detail = description
            }
            1000 -> {
                title = " "
                textSize = 1f
            }
            else -> {
                title = (if (responseCode == 1003) "Alert" else responseCode.toString())
                textSize = 2.5f
            }
        }
        try {
            val ss1 = SpannableString(title)
            ss1.setSpan(StyleSpan(Typeface.BOLD), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss1.setSpan(RelativeSizeSpan(textSize), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss1.setSpan(ForegroundColorSpan(Color.BLACK), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val spanBuilder = SpannableStringBuilder(ss1)
            spanBuilder.append("\n\n")
            spanBuilder.append(detail)
            emptyLay.emptydetail.text = spanBuilder
            emptyLay.addNew.text = getString(R.string.retry)
            emptyLay.addNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            emptyLay.addNew.layoutParams.width = BaseActivity.size.getSize(400)
            emptyLay.addNew.background = ContextCompat.getDrawable(requireContext(), R.drawable.white_round_corner_blue_rect)
            emptyLay.emptydetail.visibility = View.VISIBLE
            emptyLay.addNew.visibility = View.VISIBLE
            // Retry hides the error, shows the swipe spinner and reloads; if the device is still
            // offline, refreshActivityList shows this screen again.
            emptyLay.addNew.setOnClickListener { view: View ->
                emptyLay.emptyScreen.setBackgroundResource(0)
                // The retry button goes back to full width and the dashed style before refreshing.
                emptyLay.addNew.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                emptyLay.addNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.lightGraycolor))
                emptyLay.addNew.background = ContextCompat.getDrawable(requireContext(), R.drawable.doted_rectangle)
                emptyLay.emptyScreen.visibility = View.GONE
                binding.mSwipeLayout.setRefreshing(true)
                refreshActivityList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun noLikeRecordFound() {
        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.VISIBLE
        emptyLay.addNew.visibility = View.GONE
        emptyLay.emptydetail.visibility = View.VISIBLE
        emptyLay.emptyScreen.visibility = View.VISIBLE
        emptyLay.imageView.setImageResource(R.drawable.ic_clap_icon)
        // Roles 3, 9 and 2 see the text about likes their activities received; other roles see the
        // prompt to like activities.
        if (userInfo.roleID == 3 || userInfo.roleID == 9 || userInfo.roleID == 2) {
            emptyLay.emptyheader.setText(R.string.heart_is_empty)
            emptyLay.emptydetail.setText(R.string.activity_liked_by_parent_student_will_appear_here)
        } else {
            emptyLay.emptyheader.setText(R.string.so_sad)
            emptyLay.emptydetail.setText(R.string.tap_the_heart_on_activity_you_like_to_show_appreciation_for_your_teacher)
        }
    }

    /**
     * Opens the grade chooser without animation under ADD_NOTES_GRADES; a RESULT_OK for it leads
     * to onRefresh.
     */
    private fun openUserChooseGrade() {
        (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, ChooseGradeSubjectForNotes::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), BaseActivity.ADD_NOTES_GRADES)
    }

    /**
     * Offline, the current list is kept: an empty list gets the full no-internet screen and a
     * non-empty one only a dialog. Online, the shared list is cleared and pushed to the adapter
     * before unsent rows and the first page are requested, so neither result is wiped by the
     * clear.
     */
    private fun refreshActivityList() {
        if (!Connectivity.isNetworkAvailable(requireContext())) {
            hideLoader()
            if (logsData().isEmpty()) {
                noInternetAvailable(200, "")
            } else {
                ShowDialog(mActivityContext).disPlayDialog(R.string.no_activity_available, false, false)
            }
        } else {
            logsData().clear()
            mActivityAdapter.setData(logsData())
            getUnSentData()
            activityLog()
        }
    }

    /**
     * Only switches the recycler to a software layer; nothing in this class sets it back.
     */
    private fun removeHardwareAccelerated() {
        binding.mRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Search screen for role 14, opened without animation; the sheet is dismissed 300 ms later if
     * it is open.
     */
    private fun searchActivity() {
        startActivity(Intent(mActivityContext, SearchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
        mActivityContext.overridePendingTransition(0, 0)
        binding.header.rightIcon.postDelayed({ mSheetDialog?.dismiss() }, 300)
    }

    /**
     * Role picker. The parent and student buttons open AddPin in register mode with the role taken
     * from the button's tag, which must hold an Int or the cast throws; teacher opens SchoolCode;
     * others opens the grade chooser after a 10 ms post.
     */
    fun selectRole() {
        ShowDialog(mActivityContext).selectRole { view: View ->
            when (view.id) {
                R.id.parent, R.id.student -> {
                    val accountType = Intent(mActivityContext, AddPin::class.java).putExtra("register", true)
                    startActivity(accountType.putExtra("role", view.tag as Int))
                    mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
                R.id.teacher -> {
                    startActivity(Intent(mActivityContext, SchoolCode::class.java))
                    mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
                R.id.others -> binding.cvJoinSchool.postDelayed({ openUserChooseGrade() }, 10)
            }
        }
    }

    /**
     * Wires the list: adapter, layout manager, a 50-row view cache, the view-more callback, paging
     * on scroll and pull-to-refresh, then starts the first load with refreshActivityList.
     * Observers are attached afterwards in onViewCreated; LiveData still hands its latest value to
     * an observer when that observer becomes active.
     */
    private fun setAdapter() {
        setAdapter(mActivityAdapter, binding.mRecyclerView)
        val layoutManager = LinearLayoutManager(requireActivity())
        binding.mRecyclerView.layoutManager = layoutManager
        binding.mRecyclerView.adapter = mActivityAdapter
        binding.mRecyclerView.setItemViewCacheSize(50)
        mActivityAdapter.setOnViewMoreListener(object : SnapActivityAdapter.OnViewMoreListener {
            // Group expansion: marks a load as in progress, keeps the text view in mViewMore so
            // the isLoading observer can restore it, and requests the next page with the loader
            // flag set.
            override fun viewMore(textView: SnapTextView?, expandPosition: Int) {
                if (Connectivity.isNetworkAvailable(requireContext())) {
                    if (textView != null) textView.isClickable = false
                    textView?.setText(R.string.loading)
                    hasLoadMoreDone = false
                    mViewMore = textView
                    activityLog(true)
                } else {
                    ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false)
                }
            }
        })
        binding.mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging test when scrolling stops. With 5 rows visible, the first at index 3 and
                // 18 items, 5 + 3 >= 18 - 10 holds and a page loads. It is skipped for
                // ACTIVITY_TYPE 18 and while hasLoadMoreDone is false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val visibleItemCount = layoutManager.childCount // total visible items in current page.
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition() // invisible items.
                    val totalItemCount = layoutManager.itemCount
                    if (visibleItemCount + pastVisibleItems >= totalItemCount - 10 && ACTIVITY_TYPE != 18 && hasLoadMoreDone) {
                        activityLog()
                        hasLoadMoreDone = false
                    }
                }
            }
        })
        binding.mSwipeLayout.setOnRefreshListener(this)
        refreshActivityList()
    }

    /**
     * Shows the blocked notice once: the stored flag is set before the strip is drawn, so later
     * calls return at the first check. Tapping it sends role 4 to ManageChild and other roles to
     * MyClassCodes under request code 100.
     */
    private fun setBlockedStrip() {
        val header = binding.header
        if (userInfo.getUserBlockVisible() > 0) return else {
            userInfo.setUserBlockVisible(1)
            header.displayTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivityContext, R.drawable.ic_unblock), null, null, null)
            header.displayTagLay.visibility = View.VISIBLE
            header.displayTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            header.displayTag.text = getString(R.string.blocked_by_teacher)
            val background = header.displayTagLay.background
            if (background is GradientDrawable) {
                background.setColor(Color.parseColor("#fbecd5"))
            }
            header.displayTagLay.setOnClickListener { v: View? ->
                if (userInfo.roleID == 4) {
                    startActivity(Intent(mActivityContext, ManageChild::class.java))
                } else { // Student Logged In.
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, MyClassCodes::class.java), 100)
                }
                mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }

    /**
     * Calendar for the date filter. Future days cannot be picked, it opens on the current filter
     * date or on today, and the change listener is attached 300 ms later. A pick forces
     * ACTIVITY_TYPE 4, labels the header as dd MMM yyyy and always dismisses the sheet.
     */
    private fun setCalender(calendarView: CalendarView) {
        val mCal = Calendar.getInstance(Locale.ENGLISH)
        calendarView.maxDate = mCal.timeInMillis
        calendarView.date = if (selecteddateFilter == 0L) System.currentTimeMillis() else selecteddateFilter
        calendarView.postDelayed({
            calendarView.setOnDateChangeListener { utcpView: CalendarView, utcYear: Int, utcMonth: Int, utcDayOfMonth: Int ->
                try {
                    val cal = Calendar.getInstance(Locale.ENGLISH)
                    cal[Calendar.YEAR] = utcYear
                    cal[Calendar.MONTH] = utcMonth
                    cal[Calendar.DAY_OF_MONTH] = utcDayOfMonth
                    // Calendar.getInstance starts from now, so only the date fields change and the
                    // current hour and minute stay; activityLog drops them when formatting
                    // yyyy-MM-dd.
                    selecteddateFilter = cal.timeInMillis
                    ACTIVITY_TYPE = 4
                    val dateOfSelectedDay = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(selecteddateFilter)
                    filterListByTags(false, false, 0, true, dateOfSelectedDay)
                } catch (e: ParseException) {
                    e.printStackTrace()
                } finally {
                    mSheetDialog?.dismiss()
                }
            }
        }, 300)
    }

    /**
     * display false clears every filter and reloads the default feed; display true only draws the
     * header label for a filter already set. In both cases any open selection mode in the adapter
     * is closed first, and exceptions are logged and swallowed.
     */
    private fun setDisplayTagVisibility(display: Boolean, category: String) {
        val header = binding.header
        try {
            mActivityAdapter.closeActionMode()
            if (!display) {
                isBookmark = false
                isFilter = false
                isLike = false
                tag_id = 0
                selecteddateFilter = 0
                enableSwipeRefresh()
                ACTIVITY_TYPE = 4
                // The divider follows the tab layout, so it shows only when the tabs do; the
                // approval strip is drawn again if it was showing before the filter took its
                // place.
                header.divider.visibility = header.tabLayout.visibility
                header.displayTagLay.visibility = View.GONE
                binding.emptyLay.emptyScreen.visibility = View.GONE
                if (isApprovalStripVisible) setPendingOnStrip()
                isRefreshing = false
                refreshActivityList()
            } else {
                // The label has no click action while it shows a filter, so a tap does not open
                // approvals; onClosedTag clears the filter.
                header.displayTagLay.setOnClickListener(null)
                val background = header.displayTagLay.background
                if (background is GradientDrawable) {
                    background.setColor(Color.parseColor("#dff5fe"))
                }
                header.displayTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivityContext, R.drawable.ic_tag_icon), null, null, null)
                // The tag wording is used only for a real tag, meaning tag_id is non-zero and
                // neither bookmark nor like is set. A category from filterListByActivityType has
                // tag 0, so it uses the plain "displaying" wording.
                if (isBookmark || isLike || tag_id == 0) {
                    header.displayTag.text = getString(R.string.displaying) + " \"" + category + "\""
                } else {
                    header.displayTag.text = getString(R.string.displaying_tag) + " \"" + category + "\""
                }
                header.displayTagLay.visibility = View.VISIBLE
                header.divider.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the fixed rows of the filter sheet and sizes their labels and circles with
     * BaseActivity.size. Category rows call filterListByActivityType; the heart and bookmark rows
     * send 1222 and 1255 to the OnRecyclerView callback instead.
     */
    private fun setHeaderLayout(binding: ActivityUserlistFilterBinding, view: OnRecyclerView) {
        if (userInfo.roleID == 3 && userInfo.assignmentFlag == 0) {
            binding.assignLay.visibility = View.GONE
        }
        binding.snappayLay.setOnClickListener { v: View? ->
            mSheetDialog?.dismiss()
            if (!Connectivity.isNetworkAvailable(mActivityContext)) return@setOnClickListener
            filterListByActivityType(6)
        }
        // For roles 9 and 2 the assignment row doubles as class updates: it sends 1255, which
        // onClick turns into the bookmark filter, and activityLog turns that into ACTIVITY_TYPE 1.
        binding.assignLay.setOnClickListener { view1: View? ->
            mSheetDialog?.dismiss()
            if (userInfo.roleID == 9 || userInfo.roleID == 2) { // Class Updates clicked.
                view.onClick(1255, view1)
            } else {
                if (!Connectivity.isNetworkAvailable(mActivityContext)) return@setOnClickListener
                filterListByActivityType(19)
            }
        }
        binding.heart.setOnClickListener { v: View? ->
            view.onClick(1222, v)
            mSheetDialog?.dismiss()
        }
        binding.bookmark.setOnClickListener { view1: View? -> //BookMark.
            view.onClick(1255, view1)
            mSheetDialog?.dismiss()
        }
        binding.snapsignLay.setOnClickListener { v: View? ->
            mSheetDialog?.dismiss()
            if (!Connectivity.isNetworkAvailable(mActivityContext)) return@setOnClickListener
            filterListByActivityType(3)
        }
        binding.noticeLay.setOnClickListener { v: View? ->
            mSheetDialog?.dismiss()
            if (!Connectivity.isNetworkAvailable(mActivityContext)) return@setOnClickListener
            filterListByActivityType(2)
        }
        binding.snapIndicates.setImageDrawable(ImageUtils.getTintDrawable(mActivityContext, R.drawable.ic_dolor, R.color.white))
        ImageUtils.setBgDrawable(binding.ncIndicates, ImageUtils.getTintDrawable(mActivityContext,
                R.drawable.drawable_activitylist_homework, R.color.school_notic))
        ImageUtils.setBgDrawable(binding.ssIndicates, ImageUtils.getTintDrawable(mActivityContext,
                R.drawable.drawable_activitylist_homework, R.color.snapsign))
        val fontSize = BaseActivity.size.getFontSize(38.0f)
        val height = BaseActivity.size.getSize(100)
        binding.snapsign.textSize = fontSize
        binding.snappay.textSize = fontSize
        binding.notice.textSize = fontSize
        binding.ssIndicates.textSize = fontSize
        binding.ncIndicates.textSize = fontSize
        binding.nameheart.textSize = fontSize
        binding.heartcircleimage.layoutParams.height = height
        binding.heartcircleimage.layoutParams.width = height
        binding.snapIndicates.layoutParams.height = height
        binding.snapIndicates.layoutParams.width = height
        binding.amIndicates.layoutParams.height = height
        binding.amIndicates.layoutParams.width = height
        binding.ssIndicates.layoutParams.height = height
        binding.ssIndicates.layoutParams.width = height
        binding.ncIndicates.layoutParams.height = height
        binding.ncIndicates.layoutParams.width = height
        //Bookmark
        binding.namebookmark.textSize = BaseActivity.size.getFontSize(38.0f)
        binding.bookmarkcircleimage.layoutParams.height = height
        binding.bookmarkcircleimage.layoutParams.width = height
        // Roles 9 and 2 hide heart and bookmark and relabel the assignment row; other roles get
        // the report and class-update rows instead.
        if (userInfo.roleID == 9 || userInfo.roleID == 2) {
            binding.bookmark.visibility = View.GONE
            binding.heart.visibility = View.GONE
            binding.assignLay.visibility = View.VISIBLE
            binding.amIndicates.setBackgroundResource(R.drawable.blue_circle)
            binding.amIndicates.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.teacherheader)
            binding.amIndicates.setText(R.string.cu)
            binding.tvAssign.setText(R.string.class_updates)
        } else {
            binding.llCUReport.visibility = View.VISIBLE
            binding.reportedActivity.textSize = fontSize
            binding.reportedIndicates.layoutParams.height = height
            binding.reportedIndicates.layoutParams.width = height
            // The report row does not check the connection; refreshActivityList handles the
            // offline case.
            binding.llReport.setOnClickListener { v: View? ->
                mSheetDialog?.dismiss()
                filterListByActivityType(17)
            }

            //class updates for the parents.
            binding.tvCu.textSize = fontSize
            binding.tvCuIndi.textSize = fontSize
            binding.tvCuIndi.layoutParams.width = height
            binding.tvCuIndi.layoutParams.height = height
            binding.llClassUpdate.setOnClickListener { v: View? ->
                mSheetDialog?.dismiss()
                if (!Connectivity.isNetworkAvailable(mActivityContext)) return@setOnClickListener
                filterListByActivityType(1)
            }
        }
    }

    /**
     * Attaches every LiveData handler to viewLifecycleOwner. Most one-shot streams are reset with
     * postValue(null) after use and their handlers ignore null, so a value is not applied twice
     * when the view is recreated and the observers attach again.
     */
    @SuppressLint("SetTextI18n")
    private fun setObservers() {
        userInfo.mUserUpdate.observe(viewLifecycleOwner, mUserObserver)
        // Result of a group expansion or of a single updated log: a known id replaces its row, and
        // a new id is appended.
        mHomeViewModel.mClassUpdates.observe(viewLifecycleOwner, Observer { log: ActivityLog? ->
            if (log != null) {
                val position = getActivityPosition(log.id)
                checkLowMemory()
                if (position > -1) {
                    logsData()[position] = log
                    val viewHolder = binding.mRecyclerView.findViewHolderForAdapterPosition(position)
                    // When the group row is on screen, only the new sub-items are appended to its
                    // inner adapter, without rebinding the whole list. For example, an inner size
                    // of 5 with 8 sub-items adds items 5 to 7.
                    if (viewHolder != null && viewHolder is SnapActivityAdapter.CollapseViewHolder) {
                        val adapter = viewHolder.adapter
                        val moreActivities = log.moreActivites.subList(viewHolder.adapter.size(), log.moreActivites.size)
                        adapter.addAll(moreActivities)
                    } else {
                        mActivityAdapter.setData(logsData())
                    }
                } else {
                    logsData().add(log)
                    mActivityAdapter.setData(logsData())
                }
                // The last page of an expanded group has been reached: the view-more link is
                // hidden, and error code 205 also shows the premiumCard next to it.
                if (log.totalPage <= 1 && log.isExpand) {
                    mViewMore?.visibility = View.GONE
                    val parent = mViewMore?.parent
                    if (parent != null && log.errorCode == 205) {
                        (parent as View).findViewById<CardView>(R.id.premiumCard).visibility = View.VISIBLE
                    }
                }
                mHomeViewModel.mClassUpdates.postValue(null)
                // Re-opened only after the posted runnable runs, once the update has been handed
                // to the adapter, so the scroll listener does not ask for another page during the
                // same pass.
                binding.mRecyclerView.post { hasLoadMoreDone = true }
                // If the list is still empty after the delivery, the empty screen for the current
                // filter is shown.
                if (logsData().size == 0) {
                    showEmptyLayout()
                }
            }
        })
        // A regular page, appended to the end of the shared list.
        mHomeViewModel.mData.observe(viewLifecycleOwner, Observer { messages: ArrayList<ActivityLog>? ->
            if (messages != null) {
                logsData().addAll(messages)
                mActivityAdapter.setData(logsData())
                mHomeViewModel.mData.postValue(null)
                binding.mRecyclerView.post { hasLoadMoreDone = true }
                if (logsData().size == 0) {
                    showEmptyLayout()
                }
            }
        })
        mHomeViewModel.mFeatureCards.observe(viewLifecycleOwner, Observer { messages: ArrayList<ActivityLog>? ->
            if (messages != null) {
                // The first content to arrive in an empty list hides the loader; an empty message
                // list leaves the loader running.
                if (logsData().isEmpty() && !messages.isEmpty()) {
                    hideLoader()
                }
                // Insert after the today card and scroll to top if placed first.
                val position = getPositionAfterTodayCard()
                logsData().addAll(position, messages)
                mActivityAdapter.setData(logsData())
                if (position == 0) binding.mRecyclerView.scrollToPosition(position)
                mHomeViewModel.mFeatureCards.postValue(null)
            }
        })
        mHomeViewModel.mSocialCampaign.observe(viewLifecycleOwner, Observer { messages: ArrayList<ActivityLog>? ->
            if (messages != null) {
                if (logsData().isEmpty() && !messages.isEmpty()) {
                    hideLoader()
                }
                // Social-campaign cards go in at horizontaPosition, below any unsent rows.
                val position = horizontaPosition
                logsData().addAll(position, messages)
                mActivityAdapter.setData(logsData())
                if (position == 0) binding.mRecyclerView.scrollToPosition(position)
                mHomeViewModel.mSocialCampaign.postValue(null)
            }
        })
        mHomeViewModel.mWorkshops.observe(viewLifecycleOwner, Observer { messages: ArrayList<ActivityLog>? ->
            if (messages != null) {
                if (logsData().isEmpty() && !messages.isEmpty()) {
                    hideLoader()
                }
                // Role 14, or the type 14 feed, keeps only one workshop group: the first existing
                // type 18 row is removed before the new group goes in. break ends the loop right
                // after the removal, so the iterator is not used again.
                if (userInfo.roleID == 14 || ACTIVITY_TYPE == 14) {
                    for (log in logsData()) {
                        if (log.activity_type == 18) {
                            logsData().remove(log)
                            break
                        }
                    }
                }

                //For Base Log for Workshops.
                val log1 = messages[0]
                // Requires a non-empty list. The first workshop becomes the group head, labelled
                // with the workshop string, and holds all the workshops, itself included, in
                // moreActivites.
                log1.keyword_name = getString(R.string.workshop)
                log1.moreActivites = ArrayList()
                log1.moreActivites.addAll(messages)
                val position = horizontaPosition
                logsData().add(position, log1)
                mActivityAdapter.setData(logsData())
                if (position == 0) binding.mRecyclerView.scrollToPosition(position)
                mHomeViewModel.mWorkshops.postValue(null)
            }
        })
        // Acts only while ACTIVITY_TYPE is 4, then posts false so the card is not added again; a
        // null value would throw at show!!.
        mHomeViewModel.mShowRatingCard.observe(viewLifecycleOwner) { show: Boolean? ->
            if (show!! && ACTIVITY_TYPE == 4) {
                addRatingCard()
                mHomeViewModel.mShowRatingCard.postValue(false)
            }
        }
        // While loading, rows already present get the small bottom loader and an empty list gets
        // the swipe spinner. When loading ends, any pending view-more link gets its text and click
        // back before hideLoader resets the rest.
        mHomeViewModel.isLoading.observe(viewLifecycleOwner) { isLoading: Boolean? ->
            if (isLoading != null) {
                isRefreshing = isLoading
                if (isLoading) {
                    if (logsData().size > 0) {
                        binding.downLoader.setVisibility(View.VISIBLE)
                    } else {
                        binding.mSwipeLayout.setRefreshing(isLoading)
                    }
                } else {
                    if (mViewMore != null) {
                        mViewMore!!.isClickable = true
                        mViewMore!!.setText(R.string.view_more_activities)
                        mViewMore = null
                    }
                    hideLoader()
                }
            }
        }
        // checkForceError returning true means the error was already handled there. Otherwise 202
        // opens role selection, 117 stores the status and shows the approval screen, and 124 or
        // 126 lead to the reset screens, except role 2, which gets the empty screen only when
        // nothing is listed. Any other code shows the error screen only when the list is empty, so
        // rows already shown stay.
        mHomeViewModel.mErrorResponse.observe(viewLifecycleOwner) { errorResponse: ErrorResponse? ->
            if (errorResponse != null) {
                val errorCode = errorResponse.error_code
                if (!ErrorHandling.checkForceError(errorCode, requireActivity() as BaseActivity
                                , errorResponse.status, errorResponse.message)) {
                    if (errorResponse.error_code == 202) {
                        startActivity(Intent(mActivityContext, RoleSelectionActivity::class.java)
                                .putExtra("doesnt_has_role", true))
                    } else if (errorResponse.error_code == 117) {
                        userInfo.setAccountStatus(117)
                        approvalLayout()
                    } else if (errorResponse.error_code == 124 || errorResponse.error_code == 126) {
                        if (userInfo.roleID == 2) {
                            if (logsData().isEmpty()) {
                                showEmptyLayout()
                            }
                        } else if (userInfo.roleID == 5 || userInfo.roleID == 4) {
                            accountReset(126)
                        } else {
                            accountReset(errorResponse.error_code)
                        }
                    } else {
                        if (logsData().isEmpty()) {
                            noInternetAvailable(errorResponse.error_code, errorResponse.message)
                        }
                    }
                }
            }
        }
        // A negative count is shown as "--".
        mHomeViewModel.mClapCount.observe(viewLifecycleOwner) { count: Int? ->
            if (count != null) {
                binding.header.tvClapCount.text = if (count < 0) "--" else SnapActivityAdapter.getCountFormat(count)
            }
        }
        // The value itself is unused; both helpers read the counts from userInfo.
        mHomeViewModel.mApprovalCount.observe(viewLifecycleOwner) { i: Int? ->
            if (i != null) {
                setTeachersPendingCount()
                setPendingOnStrip()
            }
        }
    }

    /**
     * Draws the approval strip when snapPayApprovalPendingCount or pendingTeacherCount is above 0.
     * With neither, the label is hidden only if no filter is using it.
     */
    private fun setPendingOnStrip() {
        val header = binding.header
        if (userInfo.snapPayApprovalPendingCount <= 0 && userInfo.pendingTeacherCount <= 0) {
            isApprovalStripVisible = false
            if (!isBookmark && !isFilter && !isLike) {
                header.displayTagLay.visibility = View.GONE
            }
        } else {
            header.displayTagLay.visibility = View.VISIBLE
            header.displayTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            header.displayTag.text = getString(R.string.approval_pending)
            isApprovalStripVisible = true
            val background = header.displayTagLay.background
            if (background is GradientDrawable) {
                background.setColor(Color.parseColor("#fbecd5"))
            }
            // Tapping opens TeacherApprovalActivity under TEACHERAPPROVAL; its result updates
            // matching rows and the counts in onActivityResultCallback.
            header.displayTagLay.setOnClickListener { v: View? ->
                (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, TeacherApprovalActivity::class.java), BaseActivity.TEACHERAPPROVAL)
                mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }

    /**
     * Turns the result of a create screen into a local placeholder row at the top. isfailed marks
     * it as an unsent row, which horizontaPosition skips and getUnSentData removes for roles 9 and
     * 2 on reload; updateProgress later finds it by local id. The result must carry extras and the
     * grades and tags lists, as the !! and the loops depend on them.
     */
    private fun setPostingData(data: Intent) {
        binding.downLoader.setVisibility(View.GONE)
        binding.emptyLay.emptyScreen.setVisibility(View.GONE)
        val newLog = ActivityLog()
        val unsentInfo = TeacherUnsentInfo()
        unsentInfo.id = data.extras!!.getInt("id")
        unsentInfo.userid = 0
        unsentInfo.activityType = data.extras!!.getInt("Type")
        // Type 14 takes school_id from the result, or 0 when it is missing; other types use the
        // user's school.
        if (unsentInfo.activityType == 14) {
            unsentInfo.school_id = data.getIntExtra("school_id", 0)
        } else
            unsentInfo.school_id = userInfo.schoolID

        unsentInfo.status = 0
        unsentInfo.duedate = data.getStringExtra("selectedDate") // Expire On.
        unsentInfo.description = data.extras!!.getString("description") // Description.

        unsentInfo.title = data.getStringExtra("title") // Title.
        unsentInfo.amount = data.getStringExtra("amount") // Amount.
        unsentInfo.token = if (data.hasExtra("token")) data.getStringExtra("token") else ""
        unsentInfo.local_created = data.getStringExtra("local_created") // Created.
        unsentInfo.gradesList = data.extras!!.getParcelableArrayList("grades") // Selected grades.
        unsentInfo.tagsList = data.extras!!.getParcelableArrayList("tags") // Selected Tags.
        // Tag names are joined with ", ", so tags A and B give "A, B"; an empty list leaves tags
        // untouched.
        for (a in unsentInfo.tagsList.indices) unsentInfo.tags = if (a == 0) unsentInfo.tagsList[a].name else unsentInfo.tags + ", " + unsentInfo.tagsList[a].name
        // Type 14 keeps its pages in mSnapNotes and other types keep images; media_count reads
        // "true" when images holds anything.
        if (unsentInfo.activityType == 14) unsentInfo.mSnapNotes = data.getParcelableArrayListExtra("IMGPATH") else unsentInfo.images = data.getParcelableArrayListExtra("IMGPATH") // Images.

        unsentInfo.media_count = if (unsentInfo.images.size > 0) "true" else "false"
        // Grade names are joined the same way into the row's grade_name.
        for (a in unsentInfo.gradesList.indices) {
            newLog.grade_name = if (a == 0) unsentInfo.gradesList[a].grade_name else newLog.grade_name + ", " + unsentInfo.gradesList[a].grade_name
        }
        newLog.isfailed = true
        newLog.unsentInfos = unsentInfo
        logsData().add(0, newLog)
        mActivityAdapter.setData(logsData())
        binding.mRecyclerView.smoothScrollToPosition(0)
    }

    /**
     * Uses the activity's side menu: the approvals entry is shown, with an unread bullet while
     * pendingTeacherCount is above 0.
     */
    private fun setTeachersPendingCount() {
        val binding1 = mActivityContext.bindingMain
        val sideLeftLayoutBinding = binding1.sideLeftLayout
        sideLeftLayoutBinding.classlist.visibility = View.VISIBLE
        sideLeftLayoutBinding.classlist.setText(R.string.approvals)
        if (userInfo.pendingTeacherCount > 0) sideLeftLayoutBinding.classlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_approvals, 0, R.drawable.unread_bullet, 0) else sideLeftLayoutBinding.classlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_approvals, 0, 0, 0)
    }

    /**
     * Picks the empty screen for the current state. Like and bookmark have their own screens.
     * Roles other than 14 get a one-row list holding a synthetic type 10000 log with
     * is_service_status 1, given only to the adapter, so logsData() stays empty. Role 14 gets the
     * plain no-snaps screen.
     */
    private fun showEmptyLayout() {
        mActivityAdapter.setData(logsData())
        val emptyLay = binding.emptyLay
        val smallerSize = resources.getDimensionPixelSize(R.dimen.size_190_5)
        emptyLay.imageView.layoutParams.height = smallerSize
        emptyLay.imageView.layoutParams.width = smallerSize
        if (isLike) noLikeRecordFound() else if (isBookmark) noBookmarkRecordFound() else if (this.userInfo.roleID != 14) {
            val log = ActivityLog()
            log.is_service_status = 1
            log.activity_type = 10000
            mActivityAdapter.setData(arrayListOf(log))
        } else {
            emptyLay.emptyheader.visibility = View.VISIBLE
            emptyLay.addNew.visibility = View.GONE
            emptyLay.emptydetail.visibility = View.GONE
            emptyLay.emptyScreen.visibility = View.VISIBLE
            emptyLay.imageView.setImageResource(R.drawable.empty_logo)
            emptyLay.emptyheader.setText(R.string.no_snapsfound)
        }
    }

    /**
     * Roles 4 and 5 pick a category in SWLCategoryDialog; on dismiss, events are enabled again and
     * notes open for the chosen category, if any. Other roles raise myNotesAlertCount and see the
     * notes alert, whose button posts the privacy alert to the main looper.
     */
    private fun showGetStarted() {
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            if (Connectivity.isNetworkAvailable(mActivityContext)) {
                val dialog = SWLCategoryDialog()
                dialog.show(mActivityContext.supportFragmentManager, SWLCategoryDialog::class.java.name)
                dialog.setOnDismissListener {
                    mActivityContext.enableEvents()
                    dialog.selectedCategory?.let { createNotes(it.id) }
                }
            } else {
                ShowDialog(mActivityContext).disPlayDialog(R.string.internet, false, false)
            }
        } else {
            // onClick goes straight to the privacy alert only once the count is above 2, so for
            // these roles this alert shows on the first three taps, as counts 0, 1 and 2 become 1,
            // 2 and 3.
            userInfo.setMyNotesAlertCount(userInfo.myNotesAlertCount + 1)
            ShowDialog(mActivityContext).myNotesBookAlert(userInfo) { view: View? ->
                Handler(mActivityContext.mainLooper).post { this.showSnapNotesPrivacyAlert() }
            }
        }
    }

    /**
     * One-time tour of the new navigation. With a school manager id it is gated by, and then
     * disabled for, that id; otherwise only the per-user check in onViewCreated applies. Six
     * targets are shown when the filter icon is visible and five without it; roles 2 and 9 point
     * at approvals and users, others at the learning centre and others.
     */
    private fun showNavigationHint() {
        try {
            if (userInfo.schoolManagerId() != 0) {
                if (!userInfo.isNewUiNavigation(userInfo.schoolManagerId())) {
                    return
                }
                userInfo.disableNewUiNavigation(userInfo.schoolManagerId())
            }
            val myClasses = getString(R.string.my_classes)
            val my_payments: String
            val home_navigation_description: String
            val myclass_navigation_description: String
            val start_learning: String
            val title_others: View
            val payment: View
            val payment_navigation_description: String
            val start_learning_navigation_description: String
            if (userInfo.roleID == 2 || userInfo.roleID == 9) {
                start_learning = getString(R.string.approvals)
                my_payments = getString(R.string.users)
                payment = mActivityContext.findViewById(R.id.navigation_approval)
                title_others = mActivityContext.findViewById(R.id.navigation_users)
                home_navigation_description = getString(R.string.p_nav_home_hint)
                myclass_navigation_description = getString(R.string.p_nav_myclasses_hint)
                start_learning_navigation_description = getString(R.string.p_nav_approval_hint)
                payment_navigation_description = getString(R.string.p_nav_users_hint)
            } else {
                title_others = mActivityContext.findViewById(R.id.navigation_others)
                payment = mActivityContext.findViewById(R.id.learningCenter)
                start_learning = getString(R.string.learning_centre)
                my_payments = getString(R.string.my_payments)
                if (userInfo.roleID == 3) {
                    home_navigation_description = getString(R.string.t_nav_home_hint)
                    myclass_navigation_description = getString(R.string.t_nav_myclasses_hint)
                } else {
                    home_navigation_description = getString(R.string.a_nav_home_hint)
                    myclass_navigation_description = getString(R.string.a_nav_myclasses_hint)
                }
                start_learning_navigation_description = getString(R.string.nav_learning_center_hint)
                payment_navigation_description = getString(R.string.nav_payment_hint)
            }
            // continueOnCancel keeps the tour going when a single target is dismissed.
            val sequence = TapTargetSequence(mActivityContext).continueOnCancel(true)
            if (binding.header.rightIcon.visibility == View.VISIBLE) {
                val home_main_title: View = mActivityContext.findViewById(R.id.navigation_home)
                val myclass_main_title: View = mActivityContext.findViewById(R.id.navigation_myclasses)
                sequence.targets(tapTargetView(home_main_title,
                        "INTRODUCING NEW NAVIGATION",
                        home_navigation_description),
                        tapTargetView(myclass_main_title,
                                myClasses,
                                myclass_navigation_description),
                        tapTargetView(payment,
                                start_learning,
                                start_learning_navigation_description),
                        tapTargetView(title_others,
                                my_payments,
                                payment_navigation_description),
                        tapTargetView(binding.header.rightIcon,
                                "Improved Filter",
                                "Filter and find content you need using date, bookmark and others.", 28),
                        tapTargetView(binding.header.ivNotification,
                                "NOTIFICATION CENTRE",
                                "Never miss a notification. Find all your notifications at one place."))
            } else {
                val home_main_title: View = mActivityContext.findViewById(R.id.navigation_home)
                val myclass_main_title: View = mActivityContext.findViewById(R.id.navigation_myclasses)
                sequence.targets(tapTargetView(home_main_title, "INTRODUCING NEW NAVIGATION", home_navigation_description)
                        , tapTargetView(myclass_main_title, myClasses, myclass_navigation_description)
                        , tapTargetView(payment, start_learning, start_learning_navigation_description)
                        , tapTargetView(title_others, my_payments, payment_navigation_description)
                        , tapTargetView(binding.header.ivNotification,
                        "NOTIFICATION CENTRE",
                        "Never miss a notification. Find all your notifications at one place."))
            }

            // On finish the per-user flag is disabled and checkRole runs, so the role dialog waits
            // for the end of the tour.
            sequence.listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    userInfo.disableNewUiNavigation(userInfo.userID)
                    checkRole()
                }

                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}
                override fun onSequenceCanceled(lastTarget: TapTarget) {}
            }).start()
        } catch (e: Exception) {
            // Any failure, such as a navigation view that is not found, skips the tour, and
            // checkRole then does not run from here.
            e.printStackTrace()
        }
    }

    private fun showSnapNotesPrivacyAlert() {
        ShowDialog(mActivityContext).showSnapNotesPrivacyAlert {view: View? -> createNotes(0)}
    }

    /**
     * Role-specific controls. Role 14 sees the join-school card; role 3 the assignment and
     * floating buttons; roles 4 and 5 the child names and, when blocked, the blocked strip and an
     * unsubscribe; roles 2 and 9 the filter icon, the notice button and the count requests.
     */
    fun checkCondition() {
        if (userInfo.roleID == 14) {
            binding.cvJoinSchool.setVisibility(View.VISIBLE)
        } else if (userInfo.roleID == 3) {
            binding.assignment.setVisibility(View.VISIBLE)
            binding.floatingButtons.setVisibility(View.VISIBLE)
            binding.menu.setVisibility(View.VISIBLE)
        } else if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            showStudentParentNames()
            if (StudentParentMapping.isBlocked()) {
                setBlockedStrip()
                StudentParentMapping.getInstance(userInfo).unSubscribe(userInfo, requireContext())
            }
        } else if (userInfo.roleID == 2 || userInfo.roleID == 9) {
            binding.header.rightIcon.setImageResource(R.drawable.ic_filter)
            binding.createNotice.visibility = View.VISIBLE
            // Role 9 turns the assignment button into a school notice button, matching onClick,
            // which opens CreateNotice for role 9.
            if (userInfo.roleID == 9) {
                binding.floatingButtons.visibility = View.VISIBLE
                binding.menu.visibility = View.VISIBLE
                binding.createNotice.visibility = View.GONE
                binding.assignment.labelText = getString(R.string.school_notice)
                binding.assignment.setColorNormal(R.color.school_notic)
                binding.assignment.setColorPressed(R.color.AliceBlue)
                binding.assignment.setColorRipple(R.color.AliceBlue)
                binding.assignment.setImageResource(R.drawable.ic_school_notice)
                binding.snapsign.visibility = View.GONE
                binding.createClass.visibility = View.GONE
            }
            mHomeViewModel.teacherAccountCount()
            mHomeViewModel.snappayCount()
            // For a school manager the clap counter gives way to a school chooser, which adds
            // FragChooseSchool over android.R.id.content with the back-stack name ChooseSchool;
            // commitAllowingStateLoss lets the commit run even after the activity's state is
            // saved.
            if (userInfo.schoolManagerId() != 0) {
                binding.header.rlClap.visibility = View.GONE
                binding.header.ivSelectSchool.visibility = View.VISIBLE
                binding.header.ivSelectSchool.setOnClickListener { view: View? ->
                    UIUtil.clickAlpha(view)
                    if (requireActivity().supportFragmentManager.findFragmentByTag("") != null) {
                        requireActivity().onBackPressed()
                        return@setOnClickListener
                    }
                    val fragment: Fragment = FragChooseSchool()
                    val bundle = Bundle()
                    bundle.putBoolean("is_allow_back", true)
                    fragment.arguments = bundle
                    requireActivity().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "ChooseSchool").addToBackStack("ChooseSchool").commitAllowingStateLoss()
                }
            }
        }
    }

    override fun disableSwipeRefresh() {
        binding.mSwipeLayout.setEnabled(false)
    }

    /**
     * setDisplayTagVisibility turns pull-to-refresh back on when filters are cleared.
     */
    override fun enableSwipeRefresh() {
        binding.mSwipeLayout.setEnabled(true)
    }

    /**
     * Every list change in this class goes through this accessor into mHomeViewModel.data.
     */
    override fun logsData(): ArrayList<ActivityLog> {
        return mHomeViewModel.data
    }

    /**
     * Handles results of screens launched from here. Request code 2 with an activity_log removes
     * that row on RESULT_OK and replaces it on RESULT_CANCELED. Any exception is logged and the
     * result is dropped.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        try {
            if (requestCode == BaseActivity.ADD_NOTES_GRADES && resultCode == Activity.RESULT_OK) {
                onRefresh()
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("activity_log")) {
                    val log = data.getParcelableExtra<ActivityLog>("activity_log")!!
                    val position = getActivityPosition(log.id)
                    if (position > -1) {
                        logsData().removeAt(position)
                        mActivityAdapter.setData(logsData())
                    }
                    if (logsData().size < 1) {
                        hideLoader()
                    }
                }
            } else if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
                val log = data.getParcelableExtra<ActivityLog>("activity_log")!!
                val position = getActivityPosition(log.id)
                if (position > -1) {
                    logsData().set(position, log)
                    mActivityAdapter.setData(logsData())
                }
            } else if (requestCode == BaseActivity.TEACHERAPPROVAL && resultCode == Activity.RESULT_OK) {
                // Approval results need a status list in the extras; a failure while applying them
                // to rows is logged, and the counts are fetched again either way.
                val statusList = data!!.getParcelableArrayListExtra<ApproveRejectModel>("status")!!
                try {
                    changeStatusInList(statusList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mHomeViewModel.snappayCount()
                mHomeViewModel.teacherAccountCount()
            } else if (requestCode == BaseActivity.TEACHERAPPROVAL && resultCode == Activity.RESULT_CANCELED) {
                setTeachersPendingCount()
                setPendingOnStrip()
            } else if ((requestCode == BaseActivity.CREATE_ACTIVITY || requestCode == BaseActivity.CREATE_SNAPSIGN || requestCode == BaseActivity.CREATE_NOTES) && resultCode == Activity.RESULT_OK && data != null) {
                if (isBookmark || isFilter || isLike) setDisplayTagVisibility(false, "") else setPostingData(data)
            } else if (requestCode == BaseActivity.ADD_NOTES_GRADES && resultCode == Activity.RESULT_OK) {
                refreshActivityList()
            } else if (requestCode == BaseActivity.CREATE_VC && resultCode == Activity.RESULT_OK) {
                // A created online class switches the bottom navigation to my classes.
                mActivityContext.bindingMain.navView.setSelectedItemId(R.id.navigation_myclasses)
            } else if (requestCode == BaseActivity.ADD_GRADE && resultCode == Activity.RESULT_OK) {
                refreshActivityList()
            } else if (requestCode == BaseActivity.ADD_GRADE_PARENT_CHILD && resultCode == Activity.RESULT_OK) {
                refreshActivityList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After the selected child changes, the filter icon is shown again and the feed reloads even
     * if a load is running.
     */
    override fun onChildChanged() {
        binding.header.rightIcon.visibility = View.VISIBLE
        isRefreshing = false
        refreshActivityList()
    }

    /**
     * Click entry for the floating buttons and the filter icon. Accounts waiting for approval get
     * the upgrade dialog instead, before the menu closes. Each create screen runs under a request
     * code that onActivityResultCallback handles.
     */
    override fun onClick(v: View) {
        if (mActivityContext.contactForApproval()) {
            val messages = mActivityContext.getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(mActivityContext).upgradeNow(messages[0].title, messages[0].description, false, false, true)
            return
        }
        binding.menu.close(true)
        when (v.id) {
            R.id.rightIcon -> {
                // The icon ignores taps for 500 ms, so a double tap opens only one sheet.
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 500)
                if (userInfo.roleID == 14) {
                    searchActivity()
                } else {
                    createDialog { position: Int, view1: View? ->
                        if (!Connectivity.isNetworkAvailable(mActivityContext)) {
                            return@createDialog
                        }
                        mFirebaseAnalytics.logEvent("FilterClosed", mUserAnalyticData.eventParams)
                        val bundle = mUserAnalyticData.eventParams
                        var category: String
                        // 1222 is the heart row (labelled clap for roles 3, 2 and 9), 1255 is the
                        // bookmark row, and any other position is an index into tagList.
                        when (position) {
                            1222 -> {
                                if (userInfo.roleID == 3 || userInfo.roleID == 2 || userInfo.roleID == 9) category = getString(R.string.clap) else category = getString(R.string.heart)
                                filterListByTags(true, false, 0, false, category)
                            }
                            1255 -> { //Bookmark.
                                if (userInfo.roleID == 9 || userInfo.roleID == 2) {
                                    category = getString(R.string.class_updates)
                                    filterListByTags(false, true, 0, false, category) //Bookmark true.
                                } else {
                                    category = getString(R.string.bookmark)
                                    filterListByTags(false, true, 0, false, category) //Bookmark true.
                                }
                            }
                            //Filter by Tags
                            else -> {
                                category = (mHomeViewModel.tagList[position] as Tags).name
                                val tag_id = (mHomeViewModel.tagList[position] as Tags).id
                                category = (mHomeViewModel.tagList[position] as Tags).name
                                filterListByTags(false, false, tag_id, true, category)
                            }
                        }
                        // eventParams is reused and gains a filter entry before FilterPressed is
                        // logged.
                        bundle.putString("filter", category)
                        mFirebaseAnalytics.logEvent("FilterPressed", bundle)
                    }
                }
            }
            // Role 9 opens the notice editor, and without the assignment feature a premium alert
            // shows. Role 3 with teacherTagJson shorter than 5 characters must pick subjects first
            // (request 135), and nothing happens when isUpdatedTeacherTagJson is already true.
            // Otherwise the assignment editor opens.
            R.id.assignment -> {
                if (userInfo.roleID == 9) {
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, CreateNotice::class.java), BaseActivity.CREATE_ACTIVITY)
                    mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                } else if (userInfo.assignmentFlag == 0) {
                    //Alert message for assignment not purchased.
                    (requireActivity() as BaseActivity).showPremiumFeatureAlert()
                } else if (userInfo.roleID == 3 && userInfo.teacherTagJson.length < 5) {
                    if (!userInfo.isUpdatedTeacherTagJson) {
                        (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, ChooseSubjectActivity::class.java), 135)
                    }
                } else {
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, CreateActivity::class.java)
                            .putExtra("is_assignment", true), BaseActivity.CREATE_ACTIVITY)
                    mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    mFirebaseAnalytics.logEvent("HomeCreateAssignmentOption", mUserAnalyticData.eventParams)
                }
            }
            // Same subject gate as for assignments, then the class-update editor under
            // CREATE_ACTIVITY.
            R.id.classupdates -> if (userInfo.roleID == 3 && userInfo.teacherTagJson.length < 5) {
                if (!userInfo.isUpdatedTeacherTagJson) {
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, ChooseSubjectActivity::class.java), 135)
                    mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            } else {
                (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, CreateActivity::class.java), BaseActivity.CREATE_ACTIVITY)
                mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
            R.id.createClass -> {
                if (userInfo.roleID == 3 && userInfo.teacherTagJson.length < 5 && !userInfo.isUpdatedTeacherTagJson) {
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, ChooseSubjectActivity::class.java), 135)
                    return
                }
                // virtualClassSource 1 and 3 each need their status flag at 1 before
                // CreateSchoolOnlineClass opens, and go to ConnectedApps otherwise; source 3 also
                // needs a meetLink. Any other source opens nothing, though the transition still
                // runs.
                if ((userInfo.virtualClassSource == 1 && userInfo.zoomStatusFlag != 1)) {
                    startActivity(Intent(mActivityContext, ConnectedApps::class.java))
                } else if (userInfo.virtualClassSource == 1 && userInfo.zoomStatusFlag == 1) {
                    (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, CreateSchoolOnlineClass::class.java), BaseActivity.CREATE_VC)
                } else if (userInfo.virtualClassSource == 3 && userInfo.meetStatusFlag != 1) {
                    startActivity(Intent(mActivityContext, ConnectedApps::class.java))
                } else if ((userInfo.virtualClassSource == 3
                                && userInfo.meetStatusFlag == 1)) {
                    if (TextUtils.isEmpty(userInfo.meetLink)) {
                        startActivity(Intent(mActivityContext, GoogleMeetLink::class.java))
                    } else {
                        (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, CreateSchoolOnlineClass::class.java), BaseActivity.CREATE_VC)
                    }
                }
                mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
            R.id.createNotice -> {
                (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, CreateNotice::class.java), BaseActivity.CREATE_ACTIVITY)
                mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
            R.id.snapnotes -> {
                // After more than two alerts, the privacy alert is shown directly.
                if (userInfo.myNotesAlertCount > 2) {
                    showSnapNotesPrivacyAlert()
                } else {
                    showGetStarted()
                }
            }
            R.id.snapsign -> (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, CreateSnapSignActivity::class.java), BaseActivity.CREATE_SNAPSIGN)
        }
    }

    /**
     * Closing the header label clears every filter and reloads the default feed.
     */
    override fun onClosedTag() {
        setDisplayTagVisibility(false, "")
    }

    /**
     * The user observer is removed by instance; the handlers from setObservers are bound to
     * viewLifecycleOwner, which LiveData drops when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mHomeViewModel.mData.removeObservers(this)
        mHomeViewModel.mErrorResponse.removeObservers(this)
        mHomeViewModel.mClapCount.removeObservers(this)
        mHomeViewModel.mApprovalCount.removeObservers(this)
        mHomeViewModel.isLoading.removeObservers(this)
        userInfo.mUserUpdate.removeObserver(mUserObserver)
    }

    /**
     * Reacts to the system low-memory callback the same way checkLowMemory does.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        removeHardwareAccelerated()
    }

    /**
     * Pull-to-refresh and the grade-chooser result both come here; it logs the event and reloads.
     */
    override fun onRefresh() {
        mActivityContext.mFirebaseAnalytics.logEvent("FeedsPullToRefresh", mActivityContext.mUserAnalyticData.eventParams)
        refreshActivityList()
    }

    /**
     * Role 3 asks for the clap count on every resume; the header updates through mClapCount.
     */
    override fun onResume() {
        super.onResume()
        if (userInfo.roleID == 3)
            mHomeViewModel.clapCount()
    }

    /**
     * Role 14 opens the grade chooser on start when BaseActivity.notesPreferenceCount equals 10.
     */
    override fun onStart() {
        super.onStart()
        if (userInfo.roleID == 14)
            if (BaseActivity.notesPreferenceCount == 10)
                openUserChooseGrade()
    }

    /**
     * isAlreadyCreated limits setup, the first load and the tour to the first view. Observers are
     * attached for every view, because each view has its own lifecycle owner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentHomeNewBinding.bind(view)
        mActivityContext.mFirebaseAnalytics.logEvent("BottomHomeTabClicked", mActivityContext.mUserAnalyticData.eventParams)
        if (!isAlreadyCreated) { // only once
            checkAccountRecovery()
            setHeader()
            setAdapter()

            // Checking New Navigation
            if (userInfo.isNewUiNavigation(userInfo.userID)) {
                // The tour starts after 300 ms; without a tour, checkRole runs right away.
                view.postDelayed({ showNavigationHint() }, 300)
            } else {
                checkRole()
            }
            checkCondition()
        }

        setObservers()
        if (!isAlreadyCreated) {
            if (!isRefreshing) {
                // A second refresh runs only when mData holds an empty list; a null value, as the
                // observers leave it after a delivery, does not start one.
                if (mHomeViewModel.mData.value != null && mHomeViewModel.mData.value!!.isEmpty()) {
                    onRefresh()
                }
            }
        }
    }

    /**
     * Fills the header and the floating menu and routes the buttons' clicks to onClick; snapsign
     * and snapnotes are hidden when their flags are 0.
     */
    override fun setHeader() {
        super.setHeader()
        val header = binding.header
        header.headertext.text = userInfo.userName
        if (userInfo.roleID != 14) {
            header.rightIcon.visibility = View.VISIBLE
        }
        header.rightIcon.setImageResource(R.drawable.ic_filter)
        header.ivNotification.visibility = View.VISIBLE
        header.tvClapCount.typeface = CustomTypeFace.SourceSansPro_Bold
        header.tvClapCount.text = if (userInfo.clapCount < 0) "--" else SnapActivityAdapter.getCountFormat(userInfo.clapCount)
        if (userInfo.snapSignFlag == 0) {
            binding.snapsign.visibility = View.GONE
        }
        if (userInfo.getWLFlag() == 0) {
            binding.snapnotes.visibility = View.GONE
        }

        binding.menu.setClosedOnTouchOutside(true)
        // When the menu opens, role 3 loses the notes button if hasActiveNotes is 0 or 2, and a
        // translucent backdrop is drawn behind the buttons; closing makes it transparent. The
        // notes button is not shown again here.
        binding.menu.setOnMenuToggleListener { opened: Boolean ->
            if (opened) {
                if ((userInfo.hasActiveNotes() == 2 || userInfo.hasActiveNotes() == 0) && userInfo.roleID
                        == 3) {
                    binding.snapnotes.visibility = View.GONE
                } else if (userInfo.hasActiveNotes() == 1) {
                    if (userInfo.roleID == 3) {
                    }
                }
                binding.floatingButtons.setBackgroundColor(Color.parseColor("#E6ffffff"))
            } else {
                binding.floatingButtons.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        binding.cvJoinSchool.setOnClickListener { view1: View? ->
            UIUtil.clickAlpha(view1)
            selectRole()
        }
        binding.assignment.setOnClickListener(this)
        binding.snapsign.setOnClickListener(this)
        binding.classupdates.setOnClickListener(this)
        binding.createClass.setOnClickListener(this)
        binding.snapnotes.setOnClickListener(this)
        binding.createNotice.setOnClickListener(this)
        binding.header.rightIcon.setOnClickListener(this)
        if (userInfo.roleID == 3) {
            binding.header.rlClap.visibility = View.VISIBLE
        }
    }

    /**
     * Upload progress for placeholder rows. The upload type maps to a feed category (1 to 1, 3 to
     * 3, 11 to 6, 14 to 4, anything else to 2), and the update applies only when that category or
     * the mixed feed (4) is shown. Example: type 11 while viewing category 6 is applied, but while
     * viewing 3 it is skipped.
     */
    override fun updateProgress(type: Int, data: Intent) {
        val mData: ArrayList<ActivityLog> = logsData()
        val activityType = if (type == 1) 1 else if (type == 3) 3 else if (type == 11) 6 else if (type == 14) 4 else 2
        if (activityType == ACTIVITY_TYPE || ACTIVITY_TYPE == 4) {
            val local_activity_id = data.extras!!.getInt("local_activity_id")
            val position = getPostingActivityPosition(local_activity_id)
            // A negative position means the placeholder is not in the list, and the update is
            // dropped.
            if (position >= 0) {
                when {
                    data.hasExtra("percentage") -> {
                        val unsentInfo = mData.get(position).unsentInfos
                        unsentInfo.status = 0 // set to Uploading
                        unsentInfo.percentage = data.extras!!.getInt("percentage") // percentage to update circular progress bar
                        val viewHolder = binding.mRecyclerView.findViewHolderForAdapterPosition(position)
                        // With the row on screen and progress above 0 the bar is updated in place;
                        // otherwise the row is rebound through setData.
                        if (viewHolder != null && unsentInfo.percentage > 0) {
                            val vh = viewHolder as SnapActivityAdapter.MyViewHolder
                            vh.binding.circleProgressBar.setProgressDrawable(ContextCompat.getDrawable(mActivityContext, R.drawable.uploading_progress))
                            vh.binding.circleProgressBar.visibility = View.VISIBLE
                            vh.binding.circleProgressBar.progress = unsentInfo.percentage
                            vh.binding.uploadingBar.visibility = View.GONE
                        } else {
                            mActivityAdapter.setData(mData)
                        }
                    }
                    // A retry resets the row to uploading and returns before mActivityChanges is
                    // cleared at the end.
                    data.hasExtra("auto_retry") -> {
                        val info = mData.get(position).unsentInfos
                        info.status = 0
                        mActivityAdapter.setData(mData)
                        return
                    }
                    else -> {
                        val unsentInfo = mData.get(position).unsentInfos
                        // A missing result counts as -1, a failure: any non-empty message is
                        // shown, and a server_id is kept on the row.
                        unsentInfo.status = data.getIntExtra("result", -1)
                        unsentInfo.percentage = 100
                        if (data.extras!!.getInt("Type") == 14) { // Folder Image Path of SnapNotes.
                            unsentInfo.mSnapNotes = data.getParcelableArrayListExtra("files")
                        } else if (data.hasExtra("files")) {
                            unsentInfo.images = data.getParcelableArrayListExtra("files")
                        }
                        if (unsentInfo.status == -1) {
                            if (data.hasExtra("message")) {
                                val message = data.getStringExtra("message")
                                if (message!!.length > 0) ShowDialog(mActivityContext).disPlayDialog(data.getStringExtra("message"), false, false)
                            }
                            if (data.hasExtra("server_id")) unsentInfo.server_logid = data.getStringExtra("server_id")
                            mActivityAdapter.setData(mData)
                        } else if (mData[position].unsentInfos.status == 1) {
                            val itemAnimator = binding.mRecyclerView.itemAnimator
                            if (itemAnimator is SimpleItemAnimator) {
                                itemAnimator.supportsChangeAnimations = false
                            }
                            val viewHolder = binding.mRecyclerView.findViewHolderForAdapterPosition(position)
                            if (viewHolder != null && (viewHolder as SnapActivityAdapter.MyViewHolder).binding.percentage != null) {
                                val vh = viewHolder
                                vh.binding.percentage.visibility = View.GONE
                                vh.binding.readcount.visibility = View.VISIBLE
                                if (unsentInfo.activityType == 14 && !TextUtils.isEmpty(unsentInfo.token) && unsentInfo.token == "draft") {
                                    vh.binding.readcount.setText(R.string.saved)
                                } else {
                                    vh.binding.readcount.setText(R.string.posted)
                                }
                                // After 350 ms the posted text gives way to the check icon: notes
                                // rows fade out through UpdateProgressListener, and other rows
                                // flip their check through applySuccesAnim.
                                vh.binding.readcount.postDelayed({
                                    vh.binding.readcount.visibility = View.GONE
                                    vh.binding.circleProgressBar.visibility = View.GONE
                                    vh.binding.uploadingBar.visibility = View.GONE
                                    vh.binding.checkIcon.visibility = View.VISIBLE
                                    if (unsentInfo.activityType == 14) { //SnapNotes.
                                        vh.binding.tvMoving.alpha = 0f
                                        vh.binding.tvMoving.scaleX = 0.5f
                                        vh.binding.tvMoving.scaleY = 1.0f
                                        vh.binding.tvMoving.visibility = View.VISIBLE
                                        vh.binding.tvMoving.animate().alpha(1f).scaleX(1f).setStartDelay(300).setDuration(300).start()
                                        // The SnapNotes row fades out and shrinks vertically over
                                        // 400 ms after a 200 ms delay. UpdateProgressListener
                                        // receives the local id and the list so it can finish the
                                        // row when the animation ends.
                                        vh.binding.row.animate().alpha(0f).scaleY(0.4f).setStartDelay(200).setDuration(400).setListener(UpdateProgressListener(viewHolder, this, local_activity_id, mData)).start()
                                    } else {
                                        applySuccesAnim(vh, unsentInfo)
                                    }
                                }, 350)
                            } else {
                                // When the row is off screen, a finished notes row is removed at
                                // once and other rows are just rebound with status 1.
                                if (unsentInfo.activityType == 14) {
                                    if (position < 0 || position > mData.size - 1) return
                                    mData.removeAt(position)
                                }
                                mActivityAdapter.setData(mData)
                            }
                        }
                    }
                }
            }
        }
        // Clears the activity's change value so the same update is not handled twice.
        mActivityContext.mActivityChanges.setValue(null)
    }
}
