/*
 * Shows online classes in a vertical RecyclerView backed by the shared arrayList, with actions
 * that depend on the roleID of the signed-in user. A long press on a row does one of two things.
 * For role 3 it opens ZoomActivity as host. For roles 4 and 5 it asks the hosting
 * SchoolClassOnlineList activity to join the meeting for the selected child. A sub-click opens a
 * popup, then a confirmation dialog, then a cancel request whose success sets that row's status to
 * 2. List responses go through getListVirtualClassesResult, which moves to the UI thread, clears
 * the list unless paging, parses the "result" array and toggles the empty screen. The field
 * position chooses which child's data is read, and userInfo must be loaded in onViewCreated first,
 * since every other method dereferences it with !!.
 */
package com.zalriren.snaphomework.createonlineclass

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zalriren.snaphomework.databinding.EmptyScreenLayoutBinding
import com.zalriren.snaphomework.databinding.TutorOnlineClassListBinding
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.models.StudentGradeMap
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.registration.DontHaveClassCode
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.zoom.ZoomActivity
import org.json.JSONObject

class TutoringOnlineClassFragment : Fragment() {
    /**
     * Child index handed to StudentParentMapping, where -1 means fall back to userInfo.position.
     * It is replaced from the "position" argument in onViewCreated and again by both refresh
     * methods.
     */
    private var position: Int = -1
    /**
     * The adapter gets this same list by reference, so every change to it must be followed by a
     * notify call on mAdapter before the rows on screen match.
     */
    val arrayList = ArrayList<SchoolClassModel>()
    private var userInfo: UserInfo? = null
    private lateinit var mAdapter: OnlineClassSchoolAdapter
    private lateinit var binding: TutorOnlineClassListBinding

    companion object {
        @JvmStatic
        fun getInstance(position: Int): TutoringOnlineClassFragment {
            val tutoringOnlineClassFragment = TutoringOnlineClassFragment()
            //create an instance of bundle and put data to it
            val bundle = Bundle()
            bundle.putInt("position", position)
            tutoringOnlineClassFragment.arguments = bundle
            return tutoringOnlineClassFragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TutorOnlineClassListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfo = UserInfo.getInstance(activity)
        setRecyclerView()
        // setRecyclerView runs before position is read. This order is harmless because position is
        // used only later, by click handlers and list loads.
        position = requireArguments().getInt("position")
        getListVirtualClasses(false, "")
    }

    private fun setRecyclerView() {
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter reports three events. The two-argument onClick does nothing, onLongClick
        // starts the meeting flow, and the three-argument onClick opens the cancel menu for that
        // row.
        mAdapter = OnlineClassSchoolAdapter(arrayList, object : OnRecyclerViewClickType {
            override fun onClick(position: Int, mView: View) {
            }

            override fun onLongClick(position: Int, mView: View) {
                UIUtil.clickAlpha(mView)
                // Role 3 opens ZoomActivity as host, passing meeting_no under "url" along with the
                // class id. Roles 4 and 5 first call updateStatusOnServer, then pass meeting
                // number, id, password and the child's name to the activity, which must be a
                // SchoolClassOnlineList or the cast throws. Any other role sees an error message.
                if (userInfo!!.roleID == 3) {
                    startActivity(
                        Intent(activity, ZoomActivity::class.java)
                            .putExtra("IS_HOST", true).putExtra(
                                "url",
                                arrayList[position].meeting_no
                            ).putExtra("id", arrayList[position].id)
                    )
                } else if (userInfo!!.roleID == 4 || userInfo!!.roleID == 5) {
                    updateStatusOnServer(arrayList[position], mView)
                    (activity as SchoolClassOnlineList).callZoom(
                        arrayList[position].meeting_no,
                        arrayList[position].id,
                        arrayList[position].zoom_pass, getStudentName()
                    )
                } else run {
                    (activity as BaseActivity).showError(
                        true,
                        "zoom will be merge at last day of release",
                        null
                    )
                }
            }

            override fun onClick(position: Int, mView: View, subPosition: Int) {
                showListMenu(mView, arrayList[position], position)
            }


        })

        binding.recyclerView.adapter = mAdapter
        mAdapter.setRoleIds(userInfo!!.roleID)

        binding.recyclerView
            .addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    // Load the next page only when the last page was full
                    if (arrayList.size % 10 == 0) {
                        // For example, 20 rows gives 20 % 10 == 0 and asks for more with load =
                        // true, while 17 rows stops paging. An empty list also passes this test.
                        getListVirtualClasses(true, "")
                    }
                }
            })
    }


    private fun showListMenu(view: View, schoolClassModel: SchoolClassModel, position: Int) {
        var cancle = "Cancel"
        val listPopupWindow = ListPopupWindow(requireActivity())

        val listViewItems = ArrayList<String>()
        listViewItems.add(cancle)
        val adapter = ArrayAdapter(requireActivity(), R.layout.menu_row_add, R.id.name, listViewItems)

        listPopupWindow.anchorView = view
        listPopupWindow.setAdapter(adapter)
        // ListPopupWindow takes this width in pixels, so the menu's on-screen size changes with
        // screen density.
        listPopupWindow.width = 400
        // The menu holds only the Cancel entry, so a click on any item dismisses the popup and
        // leads to the confirmation dialog for the row captured when the menu opened.
        listPopupWindow.setOnItemClickListener { parent, clickedView, pos, id ->
            listPopupWindow.dismiss()
            requireActivity().runOnUiThread {
                adapter.notifyDataSetChanged()
                showConfirmationAlert(schoolClassModel, position)

            }

        }
        listPopupWindow.show()
    }


    /**
     * Only the positive button sends the cancel request. The negative button and any dismissal
     * just close the dialog.
     */
    fun showConfirmationAlert(schoolClassModel: SchoolClassModel, position: Int) {
        AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
            .setTitle(R.string.virtual_classes)
            .setMessage(R.string.do_you_want_to_cancle)
            .setPositiveButton(R.string.ok) { dialog, id ->
                cancelOnlineClass(schoolClassModel, position)
            }
            .setNegativeButton(R.string.cancel_btn, null)
            .setOnDismissListener { }.create().show()
    }

    private fun cancelOnlineClass(schoolClassModel: SchoolClassModel, position: Int) {
        (requireActivity() as BaseActivity).disableEvents()
        // Input on the activity is disabled before the request and re-enabled in its callback. The
        // callback moves to the UI thread and returns early when the activity is gone or the
        // fragment is no longer added, because requireActivity and mAdapter need an attached
        // fragment. On error_code 200 the model's status becomes 2 and only that row is redrawn.
        // Any other code shows the server's message, and a parse failure or failed request shows
        // the generic error.
        ApiRequest(requireActivity()) { result, obj ->
            val host = activity ?: return@ApiRequest
            host.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                (activity as BaseActivity).enableEvents()
                if (result) {
                    try {
                        val rootObject = JSONObject(obj)
                        if (rootObject.optInt("error_code") != 200) {
                            (requireActivity() as BaseActivity).showError(
                                false,
                                rootObject.getString("message"),
                                null
                            )
                            return@runOnUiThread
                        }
                        if (rootObject.optInt("error_code") == 200) {
                            schoolClassModel.status = 2
                            arrayList[position] = schoolClassModel
                            mAdapter.notifyItemChanged(position)
                        }

                    } catch (e1: java.lang.Exception) {
                        e1.printStackTrace()
                        (requireActivity() as BaseActivity).showError(
                            false,
                            this@TutoringOnlineClassFragment.getString(R.string.error),
                            null
                        )
                    }


                } else
                    (requireActivity() as BaseActivity).showError(
                        false,
                        this@TutoringOnlineClassFragment.getString(R.string.error),
                        null
                    )
            }
        }.cancelVirtualClasses(userInfo!!.userID.toString() + "", schoolClassModel.id.toString())
    }

    private fun updateStatusOnServer(schoolClassModel: SchoolClassModel, mView: View) {

        updateOnlineClassesStatus(schoolClassModel)
    }


    /**
     * Every caller ends here: the first load, paging, and a date or child refresh. The body only
     * rebuilds the empty-screen content through setEmpty, so load and selectedDate do not change
     * what happens.
     */
    fun getListVirtualClasses(load: Boolean, selectedDate: String) {

        setEmpty()
    }

    /**
     * Role 14 takes its grades from HomeScreen.getGradeIdsOpenUser. Roles 4 and 5 take the grades
     * of the child at position, or at userInfo.position when position is -1. Every other role gets
     * an empty list.
     */
    private fun combinedGradeArrayList(): ArrayList<Grade> {
        if (userInfo!!.roleID == 14) {
            return HomeScreen.getGradeIdsOpenUser(userInfo!!)
        } else if (userInfo!!.roleID == 4 || userInfo!!.roleID == 5) {
            val selectedStudent: StudentGradeMap = StudentParentMapping.getInstance(userInfo)
                .children.get(if (position == -1) userInfo!!.position else position)
            return selectedStudent.grades
        }
        return ArrayList()
    }


    /**
     * Uses getSelectedStudent rather than children.get, with the same -1 fallback to
     * userInfo.position, and returns the child's school_id as text.
     */
    private fun getParentStudentSchoolId(): String {
        val selectedStudent: StudentGradeMap =
            StudentParentMapping.getInstance(userInfo)
                .getSelectedStudent(if (position == -1) userInfo!!.position else position)
        return selectedStudent.school_id.toString()

    }

    /**
     * Only roles 4 and 5 have a child to name, picked with the same -1 fallback. Every other role
     * gets an empty string.
     */
    private fun getStudentName(): String {
        if (userInfo!!.roleID == 5 || userInfo!!.roleID == 4) {
            val selectedStudent: StudentGradeMap = StudentParentMapping.getInstance(userInfo)
                .children.get(if (position == -1) userInfo!!.position else position)
            return selectedStudent.name
        }
        return ""
    }

    /**
     * A first load returns the fixed placeholder date. Paging returns the created value of the
     * last row, so load = true on an empty list asks for index -1 and throws.
     */
    private fun getLastSyncDate(load: Boolean): String {
        var syncDate = "0000-00-00 00:00:00"
        if (load) {
            syncDate = arrayList[arrayList.size - 1].created
        }
        return syncDate
    }

    private fun updateOnlineClassesStatus(schoolClassModel: SchoolClassModel) {

    }


    /**
     * Only role 3 has its empty layout filled in here; for other roles it stays as inflated. With
     * both Zoom credentials present, the button reads Contact and calls DontHaveClassCode.doCall.
     * Otherwise the header is hidden and the button opens TeacherZoomAccountSetup.
     */
    private fun setEmpty() {
        val emptyBinding: EmptyScreenLayoutBinding = binding.emptyLay
        if (userInfo!!.roleID == 3) {
            emptyBinding.addNew.visibility = View.VISIBLE
            emptyBinding.addNew.setTextColor(Color.WHITE)
            emptyBinding.addNew.background =
                ImageUtils.getTintDrawable(
                    activity,
                    R.drawable.login_button,
                    R.color.teacherheader
                )
            // TextUtils.isEmpty also returns true for null, so each credential must be both
            // non-null and non-empty to reach the Contact branch.
            if (userInfo!!.zoomEmail != "" && !TextUtils.isEmpty(userInfo!!.zoomEmail) && userInfo!!.zoomEmailPassword != "" && !TextUtils.isEmpty(
                    userInfo!!.zoomEmailPassword
                )
            ) {
                emptyBinding.emptyheader.text = "No classes schedule"
                emptyBinding.emptydetail.text = "Talk to Snapworks team to setup your schedule"
                emptyBinding.imageView.setImageResource(R.drawable.empty_logo)
                emptyBinding.addNew.text = "Contact"
                emptyBinding.addNew.setOnClickListener {
                    DontHaveClassCode.doCall(activity)
                }
            } else {
                emptyBinding.emptyheader.text =
                    "To begin using Tutoring Classes, you need to link your Zoom account."
                emptyBinding.emptyheader.visibility = View.GONE
                emptyBinding.addNew.text = "Zoom Setup"
                emptyBinding.addNew.setOnClickListener { v ->
                    startActivity(
                        Intent(
                            activity,
                            TeacherZoomAccountSetup::class.java
                        )
                    )
                    // Calling overridePendingTransition right after startActivity applies the
                    // slide animations to that transition.
                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            }
        }
    }

    /**
     * The new child index is stored before reloading because the helpers read position. The date
     * is only logged and then passed along with load = false.
     */
    fun refreshDataWithDateSelection(selectedDate: String, position: Int) {
        this.position = position
        SnapLog.print("selectedDate====" + selectedDate)
        getListVirtualClasses(false, selectedDate)
    }

    fun refreshDataWithChildSelection(position: Int) {
        this.position = position
        getListVirtualClasses(false, "")
    }


    private fun showEmpty(arrayList: ArrayList<SchoolClassModel>) {
        // The parameter hides the field of the same name. The empty screen shows only at size 0,
        // and setEmpty then refills its content for role 3.
        binding.emptyLay.emptyScreen.visibility = if (arrayList.size == 0) View.VISIBLE else View.GONE
        if (arrayList.size == 0) {
            setEmpty()
        }
    }

    /**
     * Appends one SchoolClassModel per element of the "result" array without clearing, so the
     * caller decides whether to clear first. It then updates the empty screen and redraws the
     * whole list. If a required key is missing or the body is not JSON, the exception is caught
     * and printed. Any rows added before it stay in the list without that refresh.
     */
    private fun parseResponse(obj1: String) {
        try {
            val rootObject = JSONObject(obj1)

            val jsonArray = rootObject.getJSONArray("result")
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)

                val schoolClassModel = SchoolClassModel()
                schoolClassModel.id = jsonObject.getInt("id")
                schoolClassModel.class_end_date = jsonObject.getString("class_end_date")
                schoolClassModel.class_start_date = jsonObject.getString("class_start_date")
                schoolClassModel.class_time = jsonObject.getString("class_time")
                schoolClassModel.duration = jsonObject.getString("duration")
                schoolClassModel.created = jsonObject.getString("created")
                schoolClassModel.grade_name = jsonObject.getString("grade_name")
                schoolClassModel.status = jsonObject.getInt("status")
                schoolClassModel.subject_name = jsonObject.getString("subject_name")
                schoolClassModel.class_end_time = jsonObject.getString("class_end_time")
                // Roles 5 and 4 read the meeting fields, and role 3 the meeting number it hosts.
                // For other roles they keep the model's defaults. optString gives "" when a key is
                // absent, but getString for teacher_name throws.
                if (userInfo!!.roleID == 5) {
                    schoolClassModel.teacher_name = jsonObject.getString("teacher_name")
                    schoolClassModel.meeting_no = jsonObject.optString("meeting_id")
                    schoolClassModel.zoom_pass = jsonObject.optString("zoom_pwd")
                } else if (userInfo!!.roleID == 4) {
                    schoolClassModel.teacher_name = jsonObject.getString("teacher_name")
                    schoolClassModel.meeting_no = jsonObject.optString("meeting_id")
                    schoolClassModel.zoom_pass = jsonObject.optString("zoom_pwd")
                } else if (userInfo!!.roleID == 3) {
                    schoolClassModel.meeting_no = jsonObject.optString("meeting_id")
                }
                schoolClassModel.class_end_time = jsonObject.getString("class_end_time")
                schoolClassModel.class_end_time = jsonObject.getString("class_end_time")

                arrayList.add(schoolClassModel)
            }
            showEmpty(arrayList)
            mAdapter.notifyDataSetChanged()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun getListVirtualClassesResult(load: Boolean, isSuccess: Boolean, obj: String) {
        // Response handling touches views and the adapter, so it is posted to the UI thread.
        // requireActivity throws if the fragment has already been detached when the response
        // arrives.
        requireActivity().runOnUiThread {
            getListVirtualClassesResultOnUi(load, obj, isSuccess)
        }
    }

    private fun getListVirtualClassesResultOnUi(
        load: Boolean,
        obj: String,
        isSuccess: Boolean
    ) {
        // The loader is hidden on every outcome, before the result is checked.
        binding.downLoader.visibility = View.GONE
        if (isSuccess) {
            try {
                val rootObject = JSONObject(obj)
                // Codes 200 and 109 both go on to parsing. For example, a 109 body with a "result"
                // array fills the list just like 200. Any other code shows the server's message
                // and leaves the list as it was.
                if (rootObject.optInt("error_code") != 200 && rootObject.optInt("error_code") != 109) {
                    (requireActivity() as BaseActivity).showError(
                        false,
                        rootObject.getString("message"),
                        null
                    )
                    return
                }

                // A first load (load = false) clears the list so the new rows replace the old
                // ones. Paging keeps them, and parseResponse appends after the last row.
                if (!load) arrayList.clear()

                SnapLog.print(obj)

                parseResponse(obj)

            } catch (e1: java.lang.Exception) {
                e1.printStackTrace()
                (requireActivity() as BaseActivity).showError(
                    false,
                    this@TutoringOnlineClassFragment.getString(R.string.error),
                    null
                )
            }


        } else
            (requireActivity() as BaseActivity).showError(
                false,
                this@TutoringOnlineClassFragment.getString(R.string.error),
                null
            )
    }


}
