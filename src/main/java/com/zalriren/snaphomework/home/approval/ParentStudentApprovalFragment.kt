/*
 * Lists pending parent and student sign-ups and lets the user approve, reject, block or delete
 * each one, sending every action through ApprovalViewModel. Requests go out from
 * getParentStudentData and approveRejectTeacher, and results come back only through the LiveData
 * observers added in onResume and removed in onStop. Two lists are kept: originalteachersList
 * holds every loaded row, and teachersList holds the rows the adapter shows, which a grade filter
 * may narrow. After a status change or removal, updateViewModelData republishes a copy of the full
 * list. The data observer then rebuilds the shown list from that copy and reapplies any grade held
 * in mFilterData.
 */
package com.zalriren.snaphomework.home.approval

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.adapter.TeacherApprovalAdapter
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.FragmentTeacherApproveBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.vm.ApprovalViewModel
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.SuspendKeyPad

import java.util.ArrayList

/**
 * The host must be a BaseActivity, because error handling casts requireActivity() to it and
 * BaseActivity.size supplies the search text size and padding.
 */
class ParentStudentApprovalFragment : Fragment() {

    /**
     * Set in onCreateView, so every method that touches a view must run after that.
     */
    private lateinit var binding: FragmentTeacherApproveBinding
    private lateinit var userInfo: UserInfo
    /**
     * The rows currently shown. The adapter is built over this same list, so each change here must
     * be followed by notifyDataSetChanged to keep the RecyclerView in step.
     */
    private val teachersList = ArrayList<TeacherApprovalModel>()
    /**
     * Every loaded row, unfiltered; filtering and clearing the filter rebuild teachersList from
     * it. Both lists hold the same model objects, so a status set through one list is seen through
     * the other.
     */
    private val originalteachersList = ArrayList<TeacherApprovalModel>()
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use.
     */
    private val approveViewModel by lazy { ViewModelProvider(this).get(ApprovalViewModel::class.java) }

    /**
     * Adapter index of the last tapped row. onApproved, the bottom sheet actions and
     * onparsesetblockDeleteResponse read teachersList at this index, so it must still point at
     * that row when they run.
     */
    private var pos: Int = 0
    /**
     * Created in setShowChildList; each force-unwrap of it requires that call to have run first.
     */
    private var teacherApprovalAdapter: TeacherApprovalAdapter? = null
    private var snapLoader: SnapLoader? = null
    /**
     * Sends a status change for one user. The status and userId are also handed to the view model,
     * and the response read in setObserver carries back a type and userid that choose its handler.
     * The statuses sent are the row's clickType from the approve/reject dialog, 3 for block and 5
     * for delete.
     */
    private fun approveRejectTeacher(userId: Int, status: Int) {
        val baseRequest = BaseRequest(userInfo)
        baseRequest.paramsMap["data[status]"] = "" + status
        baseRequest.paramsMap["data[user_id]"] = userId.toString() + ""
        baseRequest.paramsMap["data[principal_id]"] = "" + userInfo.userID
        baseRequest.paramsMap["data[school_id]"] = userInfo.schoolID.toString() + ""
        approveViewModel.approveRejectTeacher(baseRequest, status, userId)
    }

    /**
     * Sets the status on the first row with this userId, then republishes the full list. The list
     * is republished even when no row matches.
     */
    private fun changeStatusInOriginalList(userId: Int, status: Int) {
        val size = originalteachersList.size
        for (i in 0 until size) {
            if (originalteachersList[i].user_id == userId) {
                originalteachersList[i].status = status
                break
            }
        }
        updateViewModelData()
    }

    /**
     * Uses the created value of the last shown row as the sync point, or the zero-date literal
     * when nothing is shown. For example, with three rows shown, the third row's created value is
     * sent. The search paths empty teachersList first, so they always send the literal.
     */
    private fun getLastSyncDate(): String {
        return if (teachersList.size > 0) {
            teachersList[teachersList.size - 1].created
        } else {
            "0000-00-00 00:00:00"
        }
    }

    //get pending parent/student approvals
    private fun getParentStudentData(keyword: String, isAdmissionNoSearch: Boolean) {
        // Asks for up to 1000 rows. Nothing is returned here; the fragment reads the outcome only
        // through the observers set in setObserver.
        val baseRequest = BaseRequest(userInfo)
        baseRequest.paramsMap["data[user_id]"] = userInfo.userID.toString() + ""
        baseRequest.paramsMap["data[school_id]"] = userInfo.schoolID.toString() + ""
        baseRequest.paramsMap["data[role_id]"] = userInfo.roleID.toString() + ""//role id
        baseRequest.paramsMap["data[limit]"] = 1000.toString() + ""//data per page limit
        baseRequest.paramsMap["data[last_sync_date]"] = getLastSyncDate()
        // A blank keyword sends neither search parameter. Otherwise the keyword goes to
        // enrollment_no for an admission-number search or to keywords for a text search, never to
        // both.
        if (keyword.trim().isNotEmpty()) {
            if (isAdmissionNoSearch) {
                baseRequest.paramsMap["data[enrollment_no]"] = keyword//keyword serach or adminno serach
            } else {
                baseRequest.paramsMap["data[keywords]"] = keyword//keyword serach or adminno serach
            }

        }

        SnapLog.print(approveViewModel.toString())
        approveViewModel.getPendingApprovalParentStudent(baseRequest)
    }

    /**
     * Runs after the result dialog closes. If the row is no longer shown, it still removes it from
     * the full list, and the republishing that follows rebuilds the shown list.
     */
    private fun onApprovedRejectResponseDelayed(userId: Int) {
        // The row is looked up by userId, since pos may no longer point at the clicked row.
        val index = teachersList.indexOfFirst { it.user_id == userId }
        if (index >= 0) teachersList.removeAt(index)
        removeFromOriginalList(userId)
    }

    /**
     * Removes the first row with this userId. The loop bound is taken before the removal, so the
     * break right after removeAt is what stops the loop from reading past the shortened list.
     */
    private fun removeFromOriginalList(userId: Int) {
        val size = originalteachersList.size
        for (i in 0 until size) {
            if (originalteachersList[i].user_id == userId) {
                originalteachersList.removeAt(i)
                break
            }
        }
        updateViewModelData()
    }

    /**
     * Styles the empty state and the search bar, creates the loader and wires the search menu. The
     * search field starts disabled, and notifyRecyclerView enables it once data first arrives.
     */
    private fun setGUI(view: View) {

        // The empty-state image is sized to size_150 in both directions, and the add and detail
        // parts of the shared empty layout are hidden.
        binding.emptyLay.imageView.layoutParams.height =
            requireActivity().resources.getDimension(R.dimen.size_150).toInt()
        binding.emptyLay.imageView.layoutParams.width =
            requireActivity().resources.getDimension(R.dimen.size_150).toInt()
        binding.emptyLay.imageView.setImageResource(R.drawable.ic_no_pending_teachers)
        binding.emptyLay.emptyheader.text = requireActivity().getString(R.string.no_pending_parent_student)

        binding.emptyLay.addNew.visibility = View.GONE
        binding.emptyLay.emptydetail.visibility = View.GONE


        binding.search.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.search.textSize = BaseActivity.size.loginNormalTextSize
        binding.search.setPadding(0, BaseActivity.size.smallPadding, 0, BaseActivity.size.smallPadding)
        binding.search.isEnabled = false
        view.findViewById<View>(R.id.searchLay).visibility = View.VISIBLE
        setListenerOnEditText()
        snapLoader = SnapLoader(view.findViewById(R.id.progress))
        snapLoader!!.setImageResource(R.drawable.blue_loader_circle)
        // A search runs only when an item is picked from the popup: the admission_no item sends
        // the text as an enrollment number, and any other item sends it as keywords. Blank text
        // does nothing. The list is emptied before the request, so the zero-date sync value is
        // sent.
        binding.searchButton.setOnClickListener {

            val popup = PopupMenu(requireActivity(), binding.searchButton)
            popup.menuInflater.inflate(R.menu.search_menu, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                if (binding.search.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                    teachersList.clear()
                    teacherApprovalAdapter!!.notifyDataSetChanged()
                           getParentStudentData(binding.search.text.toString().trim(), (item.itemId==R.id.admission_no))
                }
                // Returning true marks the menu click as handled.
                return@setOnMenuItemClickListener true
            }
            popup.show()
        }
    }


    /**
     * Reloads the full, unsearched list whenever the search text becomes blank, for example after
     * the last character is deleted. Each edit that leaves only whitespace triggers another
     * reload, and non-blank edits do nothing until a menu item is picked.
     */
    private fun setListenerOnEditText() {

        binding.search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.search.text.toString().trim { it <= ' ' }.isEmpty()) {
                    teachersList.clear()
                    // Hides the keyboard before the reload.
                    SuspendKeyPad.suspendKeyPad(activity)
                teacherApprovalAdapter!!.notifyDataSetChanged()
                getParentStudentData("", false)
                }
            }

        })
    }

    /**
     * Observes with the fragment itself as owner. LiveData hands its latest stored value to each
     * newly added observer, so observers added on resume see the current loading flag, the data
     * and any pending response at once.
     */
    private fun setObserver() {
        approveViewModel.isLoading.observe(this, {
            if (it)
                onShowLoader()
            else
                onHideLoader()
        })
        // The cast throws unless the host activity is a BaseActivity.
        approveViewModel.mErrorResponse.observe(this, { errorResponse ->
            val errorCode = errorResponse.error_code
            ErrorHandling.checkForceError(
                    errorCode,
                    requireActivity() as BaseActivity,
                    errorResponse.status,
                    errorResponse.message
            )
        })
        // Type 1 is treated as an approval and updates the row in place; any other type removes
        // the row after its dialog closes. The value is then reset to null so that observers added
        // on a later resume do not replay the same response and dialog, and the ?. check skips
        // that null.
        approveViewModel.mTeacherApproveRejectResponse.observe(this, Observer {
            it?.apply {
                if (it.type == 1)
                    onApproved(it.message, it.userid)
                else
                    onApprovedRejectResponse(it.message, it.userid)
                approveViewModel.mTeacherApproveRejectResponse.value = null
            }
        })

        // Rebuilds both lists from the published rows. With no grade filter, teachersList is
        // filled and notifyRecyclerView copies it into the emptied full list. With a filter, both
        // lists take the rows and filterByGrade narrows the shown one. When the rows are null and
        // no filter is set, only the empty state is refreshed.
        approveViewModel.mParentStudentApprovalData.observe(this, {
            if (it != null && approveViewModel.mFilterData.value == null) {
                originalteachersList.clear()
                teachersList.clear()
                teachersList.addAll(it)
                notifyRecyclerView()
            } else if (approveViewModel.mFilterData.value != null) {
                originalteachersList.clear()
                teachersList.clear()
                teachersList.addAll(it)
                originalteachersList.addAll(it)
                // mFilterData is read when this observer runs. Because filterByGrade sets it with
                // postValue, a new grade is visible here only after that posted update has run on
                // the main thread.
                filterByGrade(approveViewModel.mFilterData.value!!)
            } else
                onEmptyTransaction()
        })
    }

    /**
     * Builds the adapter over teachersList with two callbacks, and both record the position in pos
     * before reading the row. The first opens the approve/reject dialog only for rows whose status
     * is 4. The second's onClick opens the block/delete bottom sheet.
     */
    private fun setShowChildList() {

        val onRecyclerView =
            OnRecyclerView { position, _ ->
                pos = position
                val teacherApprovalModel = teachersList[pos]
                when (teacherApprovalModel.status) {
                    4 -> showApprovalRejectionDialog(teacherApprovalModel)
                }
            }

        val onRecyclerViewLongClick = object : OnRecyclerViewLongClick {
            override fun onClick(position: Int, view: View) {
                pos = position
                val teacherApprovalModel = teachersList[pos]
                showBottomSheet(teacherApprovalModel)
            }

            override fun onLongClick(position: Int, view: View) {

            }
        }
        teacherApprovalAdapter =
            TeacherApprovalAdapter(teachersList, onRecyclerView, onRecyclerViewLongClick)
        // A vertical list with dividers and default item animations.
        val layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.orientation = RecyclerView.VERTICAL
        val dividerItemDecoration = DividerItemDecoration(
            binding.mRecyclerView.context,
            layoutManager.orientation
        )
        binding.mRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.layoutManager = layoutManager
        binding.mRecyclerView.adapter = teacherApprovalAdapter
    }

    /**
     * The wording and the status sent both come from the row's clickType. Value 1 shows the
     * approve wording and any other value shows the reject wording. On Yes, that same clickType is
     * sent as the new status; No only closes the dialog.
     */
    private fun showApprovalRejectionDialog(teacherApprovalModel: TeacherApprovalModel) {
        val alertDialog = AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
        if (teacherApprovalModel.clickType == 1) {
            alertDialog.setTitle(requireActivity().getString(R.string.approve_parent_student))
            alertDialog.setMessage(requireActivity().getString(R.string.Do_you_want_to_approval) + " " + teacherApprovalModel.name + "?")
        } else {
            alertDialog.setTitle(requireActivity().getString(R.string.reject_parent_student))
            alertDialog.setMessage(requireActivity().getString(R.string.Do_you_want_to_reject) + " " + teacherApprovalModel.name + "?")

        }
        alertDialog.setPositiveButton(
            R.string.yes
        ) { _, _ ->
            approveRejectTeacher(
                teacherApprovalModel.user_id,
                teacherApprovalModel.clickType
            )
        }
            .setNegativeButton(R.string.no, null).create().show()
    }

    /*show block/delete bottom sheet*/
    private fun showBottomSheet(teacherApprovalModel: TeacherApprovalModel) {
        // Every branch re-reads the row at pos and opens the same confirmation dialog, and the
        // sheet reports only 0 (block) or 1 (delete). The parameter supplies only the name shown
        // in the sheet.
        val name = teacherApprovalModel.name
        showSettingBottomSheet(name) { onClickPosition, _ ->
            when (onClickPosition) {
                0 -> {
                    val teacherApprovalModel = teachersList[pos]
                    showDeleteBlockDialog(teacherApprovalModel, onClickPosition)
                }
                1 -> {
                    val teacherApprovalModel = teachersList[pos]
                    showDeleteBlockDialog(teacherApprovalModel, onClickPosition)
                }
                else -> {
                    val teacherApprovalModel = teachersList[pos]
                    showDeleteBlockDialog(teacherApprovalModel, onClickPosition)
                }
            }
        }
    }

    /**
     * Position 0 shows the block wording and sends status 3 on Yes; position 1 shows the delete
     * wording and sends status 5.
     */
    private fun showDeleteBlockDialog(
        teacherApprovalModel: TeacherApprovalModel,
        onClickPosition: Int
    ) {
        val alertDialog = AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
        if (onClickPosition == 1) {
            alertDialog.setTitle(requireActivity().getString(R.string.delete_teacher))
            alertDialog.setMessage(requireActivity().getString(R.string.deleting_will_also) + " " + teacherApprovalModel.name + " " + requireActivity().getString(R.string.Do_you_want_to_delete) + " ?")

        } else {
            alertDialog.setTitle(requireActivity().getString(R.string.block_teacher))
            alertDialog.setMessage(requireActivity().getString(R.string.Do_you_want_to_block) + " " + teacherApprovalModel.name + " ?")

        }
        alertDialog.setPositiveButton(
            R.string.yes
        ) { _, _ ->
            if (onClickPosition == 0) approveRejectTeacher(
                teacherApprovalModel.user_id,
                3
            ) else approveRejectTeacher(teacherApprovalModel.user_id, 5)
        }
            .setNegativeButton(R.string.no, null).create().show()
    }

    /**
     * Reuses a child settings sheet layout and relabels its views. The addNewPin view becomes
     * Block and reports position 0, and the remove view becomes Delete and reports position 1. The
     * reset view and the second divider are hidden. Every findViewById is force-unwrapped, so the
     * layout must contain each of these ids.
     */
    private fun showSettingBottomSheet(name: String, onRecyclerView: OnRecyclerView) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.child_setting_bottom_sheet)
        val nameView = dialog.findViewById<TextView>(R.id.name)!!
        val addNewPin = dialog.findViewById<TextView>(R.id.addNewPin)!!
        val resetPin = dialog.findViewById<TextView>(R.id.reset)!!
        val block = dialog.findViewById<TextView>(R.id.remove)!!
        nameView.typeface = CustomTypeFace.SourceSansPro_Bold
        nameView.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.gray_333
            )
        )
        block.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.gray_333
            )
        )
        // This red colour replaces the gray set just before, so red is the one shown.
        block.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.red_bg_build
            )
        )
        nameView.text = name
        addNewPin.setText(R.string.block)
        block.setText(R.string.delete)
        resetPin.setText(R.string.cancel)
        resetPin.visibility = View.GONE
        dialog.findViewById<View>(R.id.vDivider2)!!.visibility = View.GONE
        addNewPin.setOnClickListener { v ->
            dialog.dismiss()
            onRecyclerView.onClick(0, v)
        }
        // Cancel, and touching outside the sheet, close it without calling back.
        dialog.findViewById<View>(R.id.cancel)!!.setOnClickListener { dialog.dismiss() }
        block.setOnClickListener { v ->
            dialog.dismiss()
            onRecyclerView.onClick(1, v)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Drops the grade filter and shows every loaded row again. postValue stores the null later, on
     * the main thread, so the data observer may still see the old grade until then.
     */
    fun clearFilterByGrade() {
        approveViewModel.mFilterData.postValue(null)
        teachersList.clear()
        teachersList.addAll(originalteachersList)
        notifyAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTeacherApproveBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Empties only the shown list. It neither notifies the adapter nor touches the full list.
     */
    fun clearList() {
        teachersList.clear()
    }

    /**
     * Rebuilds the shown list from every loaded row whose comma-separated grade field names the
     * given grade, compared trimmed and ignoring case. For example, "Grade 1, Grade 2" splits into
     * "Grade 1" and " Grade 2", and the second entry matches "grade 2". A row is added once for
     * each matching entry, and the stored grade lets later data updates reapply the filter.
     */
    fun filterByGrade(grade: Grade) {
        approveViewModel.mFilterData.postValue(grade)
        teachersList.clear()
        for (teacherApprovalModel in originalteachersList) {
            val grades =
                teacherApprovalModel.grade.split(",".toRegex()).toTypedArray()

            for (s in grades) {
                SnapLog.print("array=======$s")
                SnapLog.print("grade filter=======" + grade.grade_name)
                if (s.trim { it <= ' ' }.equals(
                        grade.grade_name,
                        ignoreCase = true
                    )
                ) teachersList.add(teacherApprovalModel)

            }
        }
        notifyAdapter()
    }

    /**
     * Refreshes the empty state, then redraws; the adapter must already exist.
     */
    fun notifyAdapter() {
        onEmptyTransaction()
        teacherApprovalAdapter!!.notifyDataSetChanged()
    }

    /**
     * Appends the shown rows to the full list, so callers must clear originalteachersList first or
     * rows appear twice; the data observer does this. It also enables the search field that setGUI
     * left disabled.
     */
    fun notifyRecyclerView() {
        onEmptyTransaction()
        binding.search.isEnabled = true
        originalteachersList.addAll(teachersList)
        if (teacherApprovalAdapter != null)
            teacherApprovalAdapter!!.notifyDataSetChanged()
    }

    /**
     * Handles an approval. It shows the message, lowers the stored pending count by one, sets
     * status 1 on the row at pos and on the matching full-list row, then republishes and redraws.
     * The row at pos must still be the approved one, while the full-list update is found by
     * userId.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onApproved(msg: String?, userId: Int) {
        ShowDialog(requireActivity()).disPlayDialog(msg, true, false)
        userInfo.pendingTeacherCount = userInfo.pendingTeacherCount - 1
        teachersList.get(pos).status = 1
        changeStatusInOriginalList(userId, 1)
        notifyAdapter()
    }

    /*parse approve reject response*/
    @SuppressLint("NotifyDataSetChanged")
    fun onApprovedRejectResponse(msg: String?, userId: Int) {
        // Handles reject, block and delete. The pending count drops at once. The row is removed
        // only after the message dialog is dismissed, and then only after a further 20 ms on this
        // thread's Handler.
        ShowDialog(requireActivity()).disPlayDialog(msg, true, false)
            .setOnDismissListener {
                val handler = Handler()
                handler.postDelayed(
                    {
                        onApprovedRejectResponseDelayed(userId)
                    }, 20
                )
            }
        userInfo.pendingTeacherCount = userInfo.pendingTeacherCount - 1
    }


    /**
     * Follows teachersList only, so a grade filter with no matches also shows the empty screen.
     */
    fun onEmptyTransaction() {
        if (teachersList.isEmpty()) {
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        } else {
            binding.emptyLay.emptyScreen.visibility = View.GONE
        }
    }

    /**
     * snapLoader is created in setGUI and must exist before the loader is started or stopped.
     */
    fun onHideLoader() {
        snapLoader!!.stop()
    }

    /**
     * Observers are added on every resume and removed in onStop.
     */
    override fun onResume() {
        super.onResume()
        setObserver()
    }

    fun onShowLoader() {
        snapLoader!!.start()
    }

    /**
     * Removes this fragment's observers from the five streams, so no view update runs while
     * stopped. Values set in the meantime are delivered when onResume observes again.
     */
    override fun onStop() {
        super.onStop()
        approveViewModel.isLoading.removeObservers(this)
        approveViewModel.mErrorResponse.removeObservers(this)
        approveViewModel.mTeacherApproveRejectResponse.removeObservers(this)
        approveViewModel.mParentStudentApprovalData.removeObservers(this)
        approveViewModel.mFilterData.removeObservers(this)
    }

    /**
     * The order matters: request builders need userInfo, setGUI creates the loader and the search
     * UI, and setShowChildList creates the adapter before any fetch or notify uses them. The fetch
     * is skipped when mTeacherApprovalData already holds a value. The loader is started either way
     * and stops only when the isLoading observer sees false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfo = UserInfo.getInstance(requireActivity())
        setGUI(view)

        setShowChildList()
        if (approveViewModel.mTeacherApprovalData.value == null) {
            getParentStudentData("", false)
        }
        onShowLoader()
    }

    /*parse setblockDelete response*/
    fun onparsesetblockDeleteResponse(msg: String?, userId: Int) {
        // Removes the row at pos from the shown list and the row with userId from the full list.
        // pos must still index that row, or a different row is removed, or removeAt throws.
        ShowDialog(requireActivity()).disPlayDialog(msg, true, false)
        teachersList.removeAt(pos)
        removeFromOriginalList(userId)
    }

    /**
     * Publishes a fresh copy of the full list. A copy is needed because the data observer clears
     * originalteachersList before adding the published rows, and handing it the same list would
     * empty it. Setting value notifies an active observer at once, which then rebuilds the shown
     * list; while stopped, the value waits for the next resume.
     */
    fun updateViewModelData() {

        val teacherAppModel = ArrayList<TeacherApprovalModel>()
        teacherAppModel.addAll(originalteachersList)
        approveViewModel.mParentStudentApprovalData.value = teacherAppModel

    }
}
