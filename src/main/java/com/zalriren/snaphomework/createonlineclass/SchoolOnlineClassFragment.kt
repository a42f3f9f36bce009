/*
 * Shows a paged, date-grouped list of virtual classes for the signed-in user and lets teachers
 * create, join or cancel them. onViewCreated wires the RecyclerView and the create button, then
 * getListVirtualClasses sends an ApiRequest whose callback, on the UI thread, clears or extends
 * arrayList through parseResponse, which inserts date header rows via filterListBaseOnDate before
 * the adapter is notified. The host activity drives reloads through refreshDataWithChildSelection
 * and refreshDataWithDateSelection, and the endless scroll listener asks for more pages while
 * isMoreRecord is true and no request is running. The grades, student name and school ID sent with
 * each request come from UserInfo and, for roles 4 and 5, from the StudentParentMapping child
 * picked by position.
 */
package com.zalriren.snaphomework.createonlineclass

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.createonlineclass.adapter.OnlineClassSchoolAdapter
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel
import com.zalriren.snaphomework.databinding.SchoolOnlineClassFragmentBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.setting.ConnectedApps
import com.zalriren.snaphomework.setting.GoogleMeetLink
import com.zalriren.snaphomework.subject.ChooseSubjectActivity
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.zoom.ZoomActivity
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

/**
 * Several paths cast requireActivity() to SchoolClassOnlineList and to BaseActivity, so the host
 * activity must satisfy both casts. Create instances with getInstance so the position argument
 * exists.
 */
class SchoolOnlineClassFragment : Fragment() {
    private lateinit var mAdapter: OnlineClassSchoolAdapter
    /**
     * Backing list shared by reference with the adapter. It holds both class rows and header rows,
     * so it is changed in place and then followed by notify calls rather than replaced.
     */
    private val arrayList = ArrayList<SchoolClassModel>()
    private lateinit var binding: SchoolOnlineClassFragmentBinding
    private var userInfo: UserInfo? = null
    /**
     * Index into the StudentParentMapping children, where -1 means fall back to userInfo.position.
     * Every list response resets it to -1.
     */
    private var position = -1
    /**
     * True while a list request is in flight, so the scroll listener does not start a second page
     * request.
     */
    private var isLoading = false
    /**
     * When non-empty, it is sent as the date filter and pagination requests are skipped.
     */
    var selectedDate: String = ""
    /**
     * Set in onDestroyView and checked by the Zoom setup dialog's dismiss listener, so no activity
     * is started after the view is gone.
     */
    private var isDestroy = false

    /**
     * Cleared when a page returns fewer than 10 rows; both refresh methods set it back to true.
     */
    private var isMoreRecord: Boolean = true
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = SchoolOnlineClassFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isDestroy = true
    }

    override fun onResume() {
        super.onResume()
        // mAdapter is built in onViewCreated, which runs before onResume, so it is initialised
        // here; all rows are redrawn on each return to the screen.
        mAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfo = UserInfo.getInstance(activity)
        setRecyclerView()
        setViewListener()
        // Read after the adapter is built but before the first request, because studentName,
        // combinedGradeArrayList and parentStudentSchoolId use it to pick a child.
        position = requireArguments().getInt("position")
        // The first load is not a page request, so the response replaces the whole list.
        getListVirtualClasses(false, "")
    }

    /**
     * Restarts paging and reloads the first page using the current position field, which after any
     * earlier response is -1 and so falls back to userInfo.position.
     */
    fun refreshDataWithChildSelection(position: Int) {
        isMoreRecord = true
        getListVirtualClasses(false, "")
    }

    /**
     * Example: refreshDataWithDateSelection(d, 2) stores child index 2 and date d, so the request
     * carries child 2's name, grades and school and filters by d. Once the response arrives,
     * position returns to -1.
     */
    fun refreshDataWithDateSelection(selectedDate: String, position: Int) {
        isMoreRecord = true
        this.position = position
        this.selectedDate = selectedDate
        SnapLog.print("selectedDate====$selectedDate")
        getListVirtualClasses(false, selectedDate)
    }

    private fun setViewListener() {
        // The role read here only decides whether the button is shown; the click handler reads the
        // userInfo field set just before in onViewCreated.
        val roleID = UserInfo.getInstance(activity).roleID
        // Only teachers (role 3) can create classes
        if (roleID != 3) {
            binding.createClass.hide()
        }
        // Checks run in a fixed order and each matching branch returns. A teacher whose tag JSON
        // is shorter than 5 characters and not marked updated goes to ChooseSubjectActivity with
        // request code 135. After that, the Zoom or Meet connection state chooses between
        // ConnectedApps, Zoom setup, GoogleMeetLink and CreateSchoolOnlineClass. A
        // virtualClassSource other than 1 or 3 does nothing.
        binding.createClass.setOnClickListener { v: View? ->
            UIUtil.clickAlpha(v)
            if (userInfo!!.roleID == 3) {
                if (userInfo!!.teacherTagJson.length < 5 && !userInfo!!.isUpdatedTeacherTagJson) {
                    (requireActivity() as BaseActivity).launchActivityForResult(
                            Intent(activity, ChooseSubjectActivity::class.java), 135
                    )
                    return@setOnClickListener
                }
            }
            // Virtual class source 1 is Zoom, 3 is Google Meet
            if (userInfo!!.virtualClassSource == 1 && userInfo!!.zoomStatusFlag != 1) {
                //Connect zoom account
                startActivity(Intent(activity, ConnectedApps::class.java))
                activity?.overridePendingTransition(
                        R.anim.left_in, R.anim.left_out
                )
                return@setOnClickListener
            }

            if (userInfo!!.virtualClassSource == 1 && userInfo!!.zoomStatusFlag == 1) {
                // Credentials count only when both the Zoom email and the password are non-null
                // and non-empty; TextUtils.isEmpty covers the null case.
                val zoomCredentialsAvailable = userInfo!!.zoomEmail != "" && !TextUtils.isEmpty(
                        userInfo!!.zoomEmail
                ) && userInfo!!.zoomEmailPassword != "" && !TextUtils.isEmpty(
                        userInfo!!.zoomEmailPassword
                )
                if (!zoomCredentialsAvailable) {
                    // The setup screen opens only after the user dismisses the dialog, and only if
                    // the fragment is still attached and its view not destroyed.
                    ShowDialog(activity)
                            .disPlayDialog(
                                    "Complete zoom setup", false, false
                            )
                            .setOnDismissListener { view: DialogInterface? ->
                                if (!isRemoving && !isDetached && !isDestroy) {
                                    startActivity(
                                            Intent(
                                                    activity,
                                                    TeacherZoomAccountSetup::class.java
                                            )
                                    )
                                    activity?.overridePendingTransition(
                                            R.anim.left_in, R.anim.left_out
                                    )
                                }
                            }
                    return@setOnClickListener
                }
            }

            // Reached only when Zoom is connected and both credentials are present, because the
            // earlier branches return otherwise.
            if (userInfo!!.virtualClassSource == 1 && userInfo!!.zoomStatusFlag == 1) {
                startActivity(Intent(activity, CreateSchoolOnlineClass::class.java))
                activity?.overridePendingTransition(
                        R.anim.left_in, R.anim.left_out
                )
                return@setOnClickListener
            }

            if (userInfo!!.virtualClassSource == 3 && userInfo!!.meetStatusFlag != 1) {
                //Connect google account
                startActivity(Intent(activity, ConnectedApps::class.java))
                activity?.overridePendingTransition(
                        R.anim.left_in, R.anim.left_out
                )
                return@setOnClickListener
            }

            if (userInfo!!.virtualClassSource == 3 && userInfo!!.meetStatusFlag == 1) {
                // A null meetLink sends the teacher to GoogleMeetLink first. Any non-null value
                // goes straight to class creation.
                if (userInfo!!.meetLink == null) {
                    startActivity(Intent(activity, GoogleMeetLink::class.java))
                    activity?.overridePendingTransition(
                            R.anim.left_in, R.anim.left_out
                    )
                    return@setOnClickListener
                } else {
                    startActivity(Intent(activity, CreateSchoolOnlineClass::class.java))
                    activity?.overridePendingTransition(
                            R.anim.left_in, R.anim.left_out
                    )
                    return@setOnClickListener
                }
            }
        }
    }

    private fun setRecyclerView() {
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // onLongClick performs the join or attendance action, the three-argument onClick opens the
        // cancel menu, and the two-argument onClick does nothing.
        mAdapter = OnlineClassSchoolAdapter(arrayList, object : OnRecyclerViewClickType {
            override fun onClick(position: Int, view: View) {}
            override fun onLongClick(position: Int, view: View) {
                UIUtil.clickAlpha(view)
                val admin = arrayList[position]
                // Rows with status 4 open AttendanceOnlineClass, passing the whole model as the
                // "object" extra, instead of joining.
                if (admin.status == 4) {
                    val intent =
                            Intent(activity, AttendanceOnlineClass::class.java).putExtra("object", admin)
                    startActivity(intent)
                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                } else {
                    // Teachers host Zoom classes (source_type 1) directly in ZoomActivity with
                    // IS_HOST true. Other users join Zoom through the activity's callZoom, passing
                    // the password and studentName. Source types 3 and 4 go to openGoogleMeet, and
                    // every remaining case goes to gyanSetu.
                    if (userInfo!!.roleID == 3 && admin.source_type == 1) {
                        val intent = Intent(activity, ZoomActivity::class.java)
                        intent.putExtra("IS_HOST", true)
                        intent.putExtra("url", admin.meeting_no)
                        intent.putExtra("id", admin.id)
                        startActivity(intent)
                    } else if (userInfo!!.roleID == 3 && admin.source_type == 2) {
                        (requireActivity() as SchoolClassOnlineList).gyanSetu(admin)
                    } else {
                        if (admin.source_type == 3 || admin.source_type == 4) {
                            (requireActivity() as SchoolClassOnlineList).openGoogleMeet(admin)
                        } else if (admin.source_type == 1) {
                            (requireActivity() as SchoolClassOnlineList).callZoom(
                                    admin.meeting_no,
                                    admin.id, admin.zoom_pass, studentName
                            )
                        } else {
                            (requireActivity() as SchoolClassOnlineList).gyanSetu(admin)
                        }
                    }
                }
            }

            override fun onClick(position: Int, view: View, arrayListSize: Int) {
                val admin = arrayList[position]
                showListMenu(view, admin, position)
            }
        })
        binding.recyclerView.adapter = mAdapter
        // The role ID is handed to the adapter after it is attached; userInfo is already set
        // because onViewCreated assigns it before calling setRecyclerView.
        mAdapter.setRoleIds(userInfo!!.roleID)
        binding.recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Allows one request at a time and stops once a short page has been seen.
                // getListVirtualClasses also drops the call while a date filter is set.
                if (isMoreRecord && !isLoading) {
                    getListVirtualClasses(true, "")
                }
            }
        })
    }

    private fun gyanSetu(admin: SchoolClassModel) {}

    private fun showListMenu(view: View, admin: SchoolClassModel, position: Int) {
        val listPopupWindow = ListPopupWindow(requireActivity())
        val menuOption = ArrayList<String>()
        // The menu has a single Cancel entry, so any item click leads to the confirmation dialog.
        menuOption.add("Cancel")

        val adapter = ArrayAdapter(
                requireActivity(), R.layout.menu_row_add, R.id.name, menuOption
        )
        listPopupWindow.anchorView = view
        listPopupWindow.setAdapter(adapter)
        // Width is in pixels.
        listPopupWindow.width = 400
        listPopupWindow.setOnItemClickListener { parent: AdapterView<*>?, view1: View?, p2: Int, p3: Long ->
            listPopupWindow.dismiss()
            requireActivity().runOnUiThread {
                adapter.notifyDataSetChanged()
                showConfirmationAlert(admin, position)
            }
        }
        listPopupWindow.show()
    }

    fun getListVirtualClasses(isPaginationRequest: Boolean, selectdDate: String) {
        // While the selectedDate field is non-empty, page requests return at once, so a
        // date-filtered list is loaded by a single first-page request.
        if (isPaginationRequest && !selectedDate.equals("")) return
        isLoading = true
        binding.downLoader.visibility = View.VISIBLE
        val response =
                ApiRequest(requireActivity()) { status: Boolean, response: String? ->
                    val host = activity ?: return@ApiRequest
                    host.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        binding.downLoader.visibility = View.GONE
                        // The child choice is reset to the saved default whenever any response
                        // arrives, whether it succeeded or failed.
                        position = -1
                        isLoading = false
                        if (status) try {
                            val jsonObject = JSONObject(response)

                            // Error codes 200 and 109 are both treated as success. A first-page
                            // response clears the list here before parsing, while a page response
                            // appends to it.
                            if (jsonObject.optInt("error_code") == 200 || jsonObject.optInt("error_code") == 109) {
                                if (!isPaginationRequest) arrayList.clear()
                                SnapLog.print(response)
                                parseResponse(response!!, isPaginationRequest)
                            } else {
                                (requireActivity() as BaseActivity).showError(
                                        false,
                                        jsonObject.getString("message"),
                                        null
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            (requireActivity() as BaseActivity).showError(
                                    false,
                                    getString(R.string.error),
                                    null
                            )
                        } else {
                            (requireActivity() as BaseActivity).showError(
                                    false,
                                    getString(R.string.error),
                                    null
                            )
                        }
                    }
                }

        // Roles 4 and 5 send the selected child's school_id instead of the user's own.
        var schoolId = "" + userInfo!!.schoolID
        if (userInfo!!.roleID == 4 || userInfo!!.roleID == 5) {
            schoolId = parentStudentSchoolId
        }
        // For a page request the cursor is the last loaded row's created value; otherwise it is
        // the current time.
        response.listVirtualClasses(
                isPaginationRequest,
                "" + userInfo!!.userID,
                "" + userInfo!!.roleID,
                studentName,
                combinedGradeArrayList(),
                schoolId,
                getLastSyncDate(isPaginationRequest),
                selectedDate
        )
    }

    /**
     * Role 14 gets its grades from HomeScreen.getGradeIdsOpenUser, roles 4 and 5 get the grades of
     * the chosen child, and every other role sends an empty list.
     */
    private fun combinedGradeArrayList(): ArrayList<Grade> {
        var list = ArrayList<Grade>()
        if (userInfo!!.roleID == 14) {
            list = HomeScreen.getGradeIdsOpenUser(userInfo!!)
        } else if (userInfo!!.roleID == 4 || userInfo!!.roleID == 5
        ) {
            val gradeStudents =
                    StudentParentMapping.getInstance(userInfo).children
            // Example: position 2 reads children[2], while position -1 reads
            // children[userInfo.position]. An index outside the children list throws.
            val pos = if (position == -1) userInfo!!.position else position
            list = gradeStudents[pos].grades
            return list
        }
        return list
    }

    private val studentName: String
        get() {
            // Only role 4 uses the child's name; role 5 and every other role send
            // userInfo.userName.
            val name: String = if (userInfo!!.roleID == 4) {
                val gradeStudents = StudentParentMapping.getInstance(userInfo).children
                val pos = if (position == -1) userInfo!!.position else position
                gradeStudents[pos].name
            } else {
                userInfo!!.userName
            }
            return name
        }
    private val parentStudentSchoolId: String
        get() {
            val gradeStudents = StudentParentMapping.getInstance(userInfo)
            val pos = if (position == -1) userInfo!!.position else position
            // Uses the same position fallback as studentName and combinedGradeArrayList, so all
            // three describe the same child in one request.
            val student = gradeStudents.getSelectedStudent(pos)
            return student.school_id.toString()
        }

    /**
     * Builds models for this response only, groups them under date headers and appends them to
     * arrayList; the caller has already cleared the list for first-page loads. If any exception is
     * thrown, such as for a missing required key, arrayList keeps its state from before the call,
     * so a failing first page shows the empty screen.
     */
    private fun parseResponse(response: String, isPaginationRequest: Boolean) {
        try {
            val jsonObject = JSONObject(response)
            val resultArray = jsonObject.getJSONArray("result")

            val currentArrayList = ArrayList<SchoolClassModel>()
            var date: String? = ""
            // For pages, the last loaded row's start date seeds the header logic, so a page that
            // continues the same day does not repeat that day's header.
            if (isPaginationRequest) {
                if (arrayList.size > 0) {
                    date = arrayList[arrayList.size - 1].class_start_date
                }
            }
            if (resultArray.length() != 0) {
                for (i in 0 until resultArray.length()) {
                    val result = resultArray.getJSONObject(i)
                    val admin = SchoolClassModel()
                    admin.id = result.getInt("id")
                    admin.join_meeting_url = result.optString("join_meeting_url")
                    // Roles 9 and 2 receive full start_date_time and end_date_time values and keep
                    // only the text before the first space as the date. Other roles receive
                    // separate date fields.
                    if (userInfo!!.roleID == 9 || userInfo!!.roleID == 2) {
                        admin.class_start_date = result.getString("start_date_time").split(" ")[0]
                        admin.class_end_date = result.getString("end_date_time").split(" ")[0]
                    } else {
                        admin.class_end_date = result.getString("class_end_date")
                        admin.class_start_date = result.getString("class_start_date")
                    }
                    admin.class_time = result.getString("class_time")
                    admin.title = result.optString("title")
                    admin.duration = result.getString("duration")
                    admin.created = result.getString("created")
                    admin.grade_name = result.getString("grade_name")
                    admin.status = result.getInt("status")
                    admin.subject_name = result.getString("subject_name")
                    admin.class_end_time = result.getString("class_end_time")
                    admin.meeting_no = result.optString("meeting_id")
                    admin.zoom_pass = result.optString("zoom_pwd")
                    // A missing source_type defaults to 1 and a missing class_status to 2. The
                    // optString fields become empty text when absent.
                    admin.source_type = result.optInt("source_type", 1)
                    admin.class_status = result.optInt("class_status", 2)
                    admin.teacher_name = result.optString("teacher_name")
                    admin.class_end_time = result.getString("class_end_time")
                    admin.class_end_time = result.getString("class_end_time")
                    currentArrayList.add(admin)
                }
            }

            val reFormattedList =
                    filterListBaseOnDate(
                            currentArrayList,
                            date!!
                    )
            arrayList.addAll(reFormattedList)
            // A page with fewer than 10 raw rows ends paging. For example, 7 rows set isMoreRecord
            // to false, while 10 rows leave it true for the next scroll. First-page loads never
            // change it here.
            if (isPaginationRequest && currentArrayList.size < 10) {
                isMoreRecord = false
            }
            currentArrayList.clear()
            // The empty state and header icon are updated before the adapter is told that the
            // whole list changed.
            showEmpty(arrayList)
            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            showEmpty(arrayList)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * With zero rows, the empty screen is shown and setEmpty fills it according to role. With any
     * rows, the header clap icon is made visible.
     */
    private fun showEmpty(currentArray: ArrayList<SchoolClassModel>) {
        binding.emptyLay.emptyScreen.visibility =
                if (currentArray.size == 0) View.VISIBLE else View.GONE
        if (currentArray.size == 0) {
            setEmpty()
        } else {
            (activity as SchoolClassOnlineList?)!!.binding.header.clapIcon.visibility = View.VISIBLE
        }
    }

    private fun setEmpty() {
        // Teachers get an action button tinted with teacherheader. Its text and target depend on
        // whether Zoom is the source and its credentials are incomplete.
        if (userInfo!!.roleID == 3) {
            binding.emptyLay.addNew.visibility = View.VISIBLE
            binding.emptyLay.addNew.setTextColor(Color.WHITE)
            binding.emptyLay.addNew.background = ImageUtils.getTintDrawable(
                    activity,
                    R.drawable.login_button, R.color.teacherheader
            )
            // Repeats the credential test used by the create button.
            if (userInfo!!.virtualClassSource == 1 && !(!userInfo!!.zoomEmail.equals(
                            ""
                    ) && !TextUtils.isEmpty(
                            userInfo!!.zoomEmail
                    ) && !userInfo!!.zoomEmailPassword.equals(
                            ""
                    ) && !TextUtils.isEmpty(
                            userInfo!!.zoomEmailPassword
                    ))
            ) {
                binding.emptyLay.emptyheader.text =
                        "To begin using Virtual Classes, you need to link your Zoom account."
                // The header text is set but then hidden, so only the button shows in this case.
                binding.emptyLay.emptyheader.visibility = View.GONE
                (activity as SchoolClassOnlineList).binding.header.clapIcon.visibility = View.GONE
                binding.emptyLay.addNew.text = "Zoom Setup"
                binding.emptyLay.addNew.setOnClickListener {
                    startActivity(
                            Intent(
                                    activity,
                                    TeacherZoomAccountSetup::class.java
                            )
                    )
                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            } else {
                (activity as SchoolClassOnlineList).binding.header.clapIcon.visibility = View.GONE
                binding.emptyLay.emptyheader.text = "No classes scheduled"
                binding.emptyLay.emptydetail.text = "Create your first virtual Classroom"
                binding.emptyLay.imageView.setImageResource(R.drawable.empty_logo)
                binding.emptyLay.addNew.text = "Create Virtual Class"
                // Delegates to the create button, so the same checks and routing apply.
                binding.emptyLay.addNew.setOnClickListener { v: View? ->
                    binding.createClass.performClick()
                }
            }
        } else {
            (activity as SchoolClassOnlineList).binding.header.clapIcon.visibility = View.VISIBLE
            // Non-teachers see a fixed message with no detail line and no button, and the clap
            // icon stays visible.
            binding.emptyLay.emptyheader.text = "No virtual classes are scheduled by teacher"
            binding.emptyLay.emptydetail.visibility = View.GONE
            binding.emptyLay.imageView.setImageResource(R.drawable.empty_logo)
            binding.emptyLay.addNew.visibility = View.GONE
        }
    }

    /**
     * Page requests need at least one loaded row, because the last row's created value is the
     * cursor. Otherwise the current device time is formatted as yyyy-MM-dd HH:mm:ss with an
     * English locale, which keeps the digits ASCII.
     */
    private fun getLastSyncDate(isPaginationRequest: Boolean): String {
        var lastSyncDate: String
        if (isPaginationRequest) {
            val admin = arrayList[arrayList.size - 1]
            lastSyncDate = admin.created
            return lastSyncDate
        } else {
            lastSyncDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(
                    System.currentTimeMillis()
            )
            return lastSyncDate
        }
    }

    /**
     * Inserts a header model before each viewType 1 row whose start date differs, ignoring case,
     * from the previous header date; the header has viewType 2 and carries only class_start_date.
     * Example: with an empty previous date, rows dated A, A, B give header A, A, A, header B, B.
     * With previous date A from the last loaded page, the same rows give A, A, header B, B.
     */
    private fun filterListBaseOnDate(
            currentList: ArrayList<SchoolClassModel>,
            priviousDate: String
    ): ArrayList<SchoolClassModel> {
        // A local copy, so the running header date can change from row to row.
        var priviousDate = priviousDate
        val newList = ArrayList<SchoolClassModel>()
        val currentSize = currentList.size
        // An empty page adds nothing, not even a header.
        if (currentSize == 0) {
            return newList
        }

        for (i in 0 until currentSize) {
            val admin = currentList[i]
            if ((priviousDate.equals(
                            ""
                    ) || !priviousDate.equals(
                            admin.class_start_date,
                            ignoreCase = true
                    )) && admin.viewType == 1
            ) {
                val headerAdmin = SchoolClassModel()
                headerAdmin.viewType = 2
                headerAdmin.class_start_date = admin.class_start_date
                priviousDate = admin.class_start_date
                newList.add(headerAdmin)
                newList.add(admin)
            } else {
                newList.add(admin)
            }
        }
        return newList
    }


    /**
     * The positive button cancels the class at index i; the negative button and dismissal do
     * nothing.
     */
    fun showConfirmationAlert(schoolClassModel: SchoolClassModel, i: Int) {
        AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                .setTitle(R.string.cancel_class)
                .setMessage(R.string.do_you_want_to_cancel)
                .setPositiveButton(R.string.yes) { dialog: DialogInterface?, which: Int ->
                    cancelOnlineClass(schoolClassModel, i)
                }
                .setNegativeButton(R.string.no, null)
                .setOnDismissListener { dialog: DialogInterface? -> }.create().show()
    }

    /**
     * Events are disabled on the host before the request. They are re-enabled in the callback
     * whenever the fragment is still added, whatever the outcome.
     */
    private fun cancelOnlineClass(app: SchoolClassModel, position: Int) {
        (requireActivity() as BaseActivity).disableEvents()
        val response =
                ApiRequest(requireActivity()) { status: Boolean, response: String? ->
                    val host = activity ?: return@ApiRequest
                    host.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        (activity as BaseActivity?)!!.enableEvents()
                        if (status) {
                            try {
                                val jsonObject = JSONObject(response)
                                // Only error code 200 counts as success here. On success, the row
                                // is marked status 2 in place and only that item is redrawn, with
                                // no reload.
                                if (jsonObject.optInt("error_code") == 200) {
                                    app.status = 2
                                    arrayList[position] = app
                                    mAdapter.notifyItemChanged(position)
                                } else (requireActivity() as BaseActivity).showError(
                                        false,
                                        jsonObject.getString("message"),
                                        null
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                (requireActivity() as BaseActivity).showError(
                                        false,
                                        getString(R.string.error),
                                        null
                                )
                            }
                        } else {
                            (requireActivity() as BaseActivity).showError(
                                    false,
                                    getString(R.string.error),
                                    null
                            )
                        }
                    }
                }
        response.cancelVirtualClasses(
                "" + userInfo!!.userID,
                "" + app.id
        )
    }

    companion object {
        /**
         * Stores position under the "position" key that onViewCreated reads with requireArguments,
         * so an instance created without this factory fails there.
         */
        @JvmStatic
        fun getInstance(position: Int): SchoolOnlineClassFragment {
            val fragment = SchoolOnlineClassFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
