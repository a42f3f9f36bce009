/*
 * Shows pending parent and student accounts in a list and lets the user search them, filter them
 * by grade, and approve, reject, block or delete each one. The work goes through
 * TeacherApprovalPresentorImpl, which calls back through the TeacherApprovalView methods to add
 * rows, show or hide the loader, and report action results. Two lists share the state:
 * studentParentsList is what the adapter shows, and originalStudentParentsList is the unfiltered
 * copy that grade filtering reads from. The field pos remembers the last tapped row, so each
 * action response can update that same row.
 */
package com.zalriren.snaphomework.approval

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.adapter.TeacherApprovalAdapter
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.FragmentTeacherApproveBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.util.ArrayList

class ParentStudentPendingFragment : Fragment(), TeacherApprovalView {

    /**
     * Created in setGUI, so it is null until onViewCreated has run. Every `!!` use in this class
     * depends on that order.
     */
    var teacherApprovalPresentor: TeacherApprovalPresentorImpl? = null


    /**
     * The adapter holds this same list instance, so the code clears or adds items here and then
     * calls notifyDataSetChanged.
     */
    private val studentParentsList = ArrayList<TeacherApprovalModel>()
    /**
     * Source list for filterByGrade and clearFilterByGrade. Both setList and notifyRecyclerView
     * replace its contents.
     */
    private val originalStudentParentsList = ArrayList<TeacherApprovalModel>()
    private var teacherApprovalAdapter: TeacherApprovalAdapter? = null
    private var mBaseActivity: BaseActivity? = null
    private var mContext: Context? = null
    /**
     * Index into studentParentsList set by a tap or a long press. The dialog and response
     * callbacks rely on it still pointing at the same row when they run.
     */
    private var pos: Int = 0

    private lateinit var binding: FragmentTeacherApproveBinding
    private var userInfo: UserInfo? = null
    private var snapLoader: SnapLoader? = null


    /**
     * Updates only the first entry whose user_id matches. If no entry matches, the list is left
     * unchanged.
     */
    private fun changeStatusInOriginalList(user_id: Int, status: Int) {
        val size = originalStudentParentsList.size
        for (i in 0 until size) {
            if (originalStudentParentsList[i].user_id == user_id) {
                originalStudentParentsList[i].status = status
                break
            }
        }
    }

    /**
     * Uses the created value of the last visible row, or a fixed all-zero timestamp string when
     * the list is empty.
     */
    private fun getLastSyncDate(): String {
        if (studentParentsList.size > 0) {
            return studentParentsList[studentParentsList.size - 1].created
        }
        return "0000-00-00 00:00:00"
    }

    /**
     * The break stops the loop right after the removal, so it never indexes past the shortened
     * list.
     */
    private fun removeFromOriginalList(user_id: Int) {
        val size = originalStudentParentsList.size
        for (i in 0 until size) {
            if (originalStudentParentsList[i].user_id == user_id) {
                originalStudentParentsList.removeAt(i)
                break
            }
        }
    }

    /**
     * Sets up the empty-state view, the search box and the loader. The search box starts disabled;
     * notifyRecyclerView enables it once the first load has arrived.
     */
    private fun setGUI(v: View) {
        teacherApprovalPresentor = TeacherApprovalPresentorImpl(this)
        val params = binding.emptyLay.imageView.layoutParams
        params.height = mContext!!.resources.getDimension(R.dimen.size_150).toInt()
        params.width = mContext!!.resources.getDimension(R.dimen.size_150).toInt()
        binding.emptyLay.imageView.setImageResource(R.drawable.ic_no_pending_teachers)
        binding.emptyLay.emptyheader.text = mContext!!.getString(R.string.no_pending_parent_student)
        binding.emptyLay.addNew.visibility = View.GONE
        binding.emptyLay.emptydetail.visibility = View.GONE

        binding.search.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.search.textSize = BaseActivity.size.loginNormalTextSize
        binding.search.setPadding(0, BaseActivity.size.smallPadding, 0, BaseActivity.size.smallPadding)
        binding.search.isEnabled = false
        binding.searchLay.visibility = View.VISIBLE
        // Tapping the search area opens a popup menu. The chosen item only decides whether the
        // query is sent as an admission-number search (item admission_no) or not.
        binding.searchLay.setOnClickListener {
            val menu = PopupMenu(requireActivity(), it)
            menu.menuInflater.inflate(R.menu.search_menu, menu.menu)
            menu.setOnMenuItemClickListener {
                // A blank query does nothing, but the handler still returns true, so the menu
                // click is treated as handled.
                if (binding.search.text.toString().trim().isNotEmpty()) {
                    // The visible list is cleared before the request so that rows arriving through
                    // addData make up the search results on their own.
                    studentParentsList.clear()
                    teacherApprovalAdapter!!.notifyDataSetChanged()
                    teacherApprovalPresentor!!.loadParentStudentData(
                            userInfo,
                            binding.search.text.toString().trim(),
                            it.itemId == R.id.admission_no,
                            4, getLastSyncDate()
                    )
                }
                true
            }
            menu.show()
        }

        setListenerOnEditText()
        // The loader is bound to the progress frame inside this fragment's inflated view.
        snapLoader = SnapLoader(v.findViewById<FrameLayout>(R.id.progress))
        snapLoader!!.setImageResource(R.drawable.blue_loader_circle)
    }

    /**
     * Reloads the unfiltered list once the search text is cleared
     */
    private fun setListenerOnEditText() {
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Runs on every edit, but only reloads when the trimmed text becomes empty, for
            // example after the user deletes the last character. That reload fetches the full
            // unsearched list and hides the keyboard.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (binding.search.text.toString().trim().isEmpty()) {
                    studentParentsList.clear()
                    SuspendKeyPad.suspendKeyPad(activity)
                    teacherApprovalAdapter!!.notifyDataSetChanged()
                    teacherApprovalPresentor!!.loadParentStudentData(
                            userInfo,
                            "",
                            false,
                            4, getLastCreatedDate()
                    )
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    private fun setShowChildList() {
        val mOnTouch = OnRecyclerView { position, _ ->
            pos = position
            val model = studentParentsList[position]
            // A normal tap opens the approve/reject dialog only for rows whose status is 4. Taps
            // on other rows only update pos.
            if (model.status == 4) {
                showApprovalRejectionDialog(model)
            }
        }

        val mOnLongTouch = object : OnRecyclerViewLongClick {

            // The adapter reports this click through the long-click listener, and it opens the
            // block/delete bottom sheet.
            override fun onClick(adapterPosition: Int, anyData: View) {
                pos = adapterPosition
                val model = studentParentsList[adapterPosition]
                showBottomSheet(model)
            }

            override fun onLongClick(position: Int, anyData: View?) {

            }
        }

        teacherApprovalAdapter = TeacherApprovalAdapter(studentParentsList, mOnTouch, mOnLongTouch)

        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayout.VERTICAL

        val mDividerItemDecoration = DividerItemDecoration(binding.mRecyclerView.context, mLayoutManager.orientation)
        binding.mRecyclerView.addItemDecoration(mDividerItemDecoration)

        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.layoutManager = mLayoutManager
        binding.mRecyclerView.adapter = teacherApprovalAdapter
    }


    /**
     * Dialog to approve or reject the pending parent or student.
     *
     * @param model : pending user details
     */
    private fun showApprovalRejectionDialog(model: TeacherApprovalModel) {
        val builder = AlertDialog.Builder(mContext!!, R.style.MyAlertDialogStyle)
        // A clickType of 1 gives approval wording, and any other value gives rejection wording.
        // The same clickType is passed unchanged to the presenter as the action.
        if (model.clickType == 1) {
            builder.setTitle(mContext!!.getString(R.string.approve_parent_student))
            builder.setMessage(mContext!!.getString(R.string.Do_you_want_to_approval) + " " + model.name + "?")
        } else {
            builder.setTitle(mContext!!.getString(R.string.reject_parent_student))
            builder.setMessage(mContext!!.getString(R.string.Do_you_want_to_reject) + " " + model.name + "?")
        }

        builder.setPositiveButton(R.string.yes) { _, _ ->
            teacherApprovalPresentor!!.approveRejectTeacher(model.user_id, 0, model.clickType, userInfo)
        }
                .setNegativeButton(R.string.no, null).create().show()
    }

    private fun showBottomSheet(model: TeacherApprovalModel) {
        // The sheet callback reads the row at pos rather than the model passed in, so both refer
        // to the same row only while pos is unchanged.
        teacherApprovalPresentor!!.showBottomSheet(model.name, userInfo) { position, _ ->
            if (position == 0 || position == 1) {
                showDeleteBlockDialog(studentParentsList[pos], position)
            }
        }
    }

    private fun showDeleteBlockDialog(model: TeacherApprovalModel, type: Int) {
        val builder = AlertDialog.Builder(mContext!!, R.style.MyAlertDialogStyle)
        // Type 1 shows delete wording and type 0 shows block wording. On Yes, type 0 sends action
        // 3 and any other type sends action 5 to approveRejectTeacher.
        if (type == 1) {
            builder.setTitle(mContext!!.getString(R.string.delete_teacher))
            builder.setMessage(
                    mContext!!.getString(R.string.deleting_will_also) + " " +
                            model.name + " " + mContext!!.getString(R.string.Do_you_want_to_delete) + " ?")
        } else {
            builder.setTitle(mContext!!.getString(R.string.block_teacher))
            builder.setMessage(mContext!!.getString(R.string.Do_you_want_to_block) + " " + model.name + " ?")
        }

        builder.setPositiveButton(R.string.yes) { _, _ ->
            if (type == 0) {
                teacherApprovalPresentor!!.approveRejectTeacher(model.user_id, 0, 3, userInfo)
            } else {
                teacherApprovalPresentor!!.approveRejectTeacher(model.user_id, 0, 5, userInfo)
            }
        }
                .setNegativeButton(R.string.no, null).create().show()
    }


    /**
     * Paging is not used by this screen, so the page total is ignored.
     */
    override fun setTotalPages(totalPages: Int) {}

    /**
     * Appends without refreshing the adapter. The rows become visible when notifyRecyclerView or
     * notifyAdapter runs.
     */
    override fun addData(item: TeacherApprovalModel) {
        studentParentsList.add(item)

    }

    override fun addSnapPayData(activityModel: ActivityLog) {}

    override fun pendingTeacherCount(pendingCount: Int) {}

    override fun pendingSnapPayCount(pendingCount: Int) {}

    override fun clearList() {
        studentParentsList.clear()
    }

    override fun showLoadMoreLoader() {

    }

    /**
     * Removes the row at pos from the visible list and the matching user from the original list,
     * then refreshes the view.
     */
    override fun onparsesetblockDeleteResponse(message: String, userId: Int) {
        ShowDialog(mContext).disPlayDialog(message, true, false)
        studentParentsList.removeAt(pos)
        removeFromOriginalList(userId)
        notifyAdapter()
    }

    override fun getActivityContext(): Activity {
        return mBaseActivity!!
    }

    override fun getLastCreatedDate(): String {
        return ""
    }

    /**
     * Restores every row from the snapshot, which undoes a grade filter.
     */
    fun clearFilterByGrade() {
        studentParentsList.clear()
        studentParentsList.addAll(originalStudentParentsList)
        notifyAdapter()
    }

    /**
     * Each model's grade field is split on commas and each piece is trimmed, then compared to
     * grade_name ignoring case. For example, "Grade 1, Grade 2" matches a grade named "grade 2" on
     * its second piece. A row is added once for each piece that matches. Trailing empty pieces are
     * dropped by dropLastWhile.
     */
    fun filterByGrade(grade: Grade) {
        studentParentsList.clear()
        originalStudentParentsList.forEach {

            for (strData in it.grade.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                SnapLog.print("array=======$strData")
                SnapLog.print("grade filter=======${grade.grade_name}")
                if (strData.trim { it <= ' ' }.equals(grade.grade_name, ignoreCase = true)) {
                    studentParentsList.add(it)
                }
            }
        }

        notifyAdapter()
    }

    /**
     * Updates the empty-screen visibility before the adapter redraws, so the two stay in step.
     */
    override fun notifyAdapter() {
        onEmptyTransaction()
        teacherApprovalAdapter!!.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTeacherApproveBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Releases the presenter. It is called from onDestroyView, so it runs whenever the view is
     * torn down.
     */
    override fun onDeattach() {
        teacherApprovalPresentor!!.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDeattach()
    }

    /**
     * The empty screen shows exactly when the visible list has no rows.
     */
    override fun onEmptyTransaction() {

        if (studentParentsList.size > 0) {
            binding.emptyLay.emptyScreen.visibility = View.GONE
        } else {
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        }
    }

    override fun onGradeSelected(gradeId: Int) {
        SnapLog.print("fragemnt==============")
    }

    override fun onHideLoader() {
        snapLoader!!.stop()
    }

    override fun onShowLoader() {
        snapLoader!!.start()
    }

    /**
     * The order matters here. mContext and userInfo must be set before setGUI dereferences
     * mContext, and setGUI creates the presenter that the load call below uses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = context
        userInfo = UserInfo.getInstance(mContext)
        mBaseActivity = activity as BaseActivity?
        setGUI(view)
        setShowChildList()
        teacherApprovalPresentor!!.loadParentStudentData(userInfo, "", false, 4, getLastSyncDate())
        onShowLoader()
    }


    /**
     * An approved row stays in the list with status 1 in both lists. The cast requires the host
     * activity to be TeacherApprovalActivity.
     */
    override fun onApproved(message: String, userId: Int) {
        ShowDialog(mContext).disPlayDialog(message, true, false)
        (activity as TeacherApprovalActivity).takeAction = true
        // Decrements the stored pending count by one for each approval, with no lower bound.
        userInfo!!.pendingTeacherCount = userInfo!!.pendingTeacherCount - 1
        studentParentsList[pos].status = 1
        changeStatusInOriginalList(userId, 1)
        notifyAdapter()
    }

    override fun onApprovedRejectResponse(message: String, userId: Int) {
        // The row is removed only after the message dialog is dismissed, plus a 20 ms delay. The
        // count update below runs straight away.
        ShowDialog(mContext).disPlayDialog(message, true, false).setOnDismissListener {
            Handler().postDelayed({
                studentParentsList.removeAt(pos)
                removeFromOriginalList(userId)
                notifyAdapter()
            }, 20)
        }

        (activity as TeacherApprovalActivity).takeAction = true
        userInfo!!.pendingTeacherCount = userInfo!!.pendingTeacherCount - 1
    }

    /**
     * Replaces both lists with the same items and stops the loader. A null list throws at the
     * `!!`.
     */
    fun setList(list: ArrayList<TeacherApprovalModel>?) {
        studentParentsList.clear()
        originalStudentParentsList.clear()
        studentParentsList.addAll(list!!)
        originalStudentParentsList.addAll(list)
        onHideLoader()

        notifyAdapter()
    }

    /**
     * Enables search and takes a fresh snapshot of the visible rows into
     * originalStudentParentsList.
     */
    override fun notifyRecyclerView() {
        onEmptyTransaction()
        binding.search.isEnabled = true
        // Each call replaces originalStudentParentsList with the current visible rows.
        originalStudentParentsList.clear()
        originalStudentParentsList.addAll(studentParentsList)
        teacherApprovalAdapter!!.notifyDataSetChanged()
    }

}
