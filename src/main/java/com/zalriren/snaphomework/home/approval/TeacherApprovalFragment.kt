/*
 * Lists teachers fetched through ApprovalViewModel and lets the signed-in user approve, reject,
 * block or delete them, with search by name or mobile and a grade filter. Two lists work together:
 * originalteachersList keeps every fetched entry, while teachersList is the subset the adapter
 * draws, rebuilt from the full list by each filter. Observers are attached in onResume and
 * detached in onStop, and onResume fetches only when the ViewModel holds no data. After each
 * handled server reply the full list is edited and a copy is pushed back into
 * mTeacherApprovalData, whose observer rebuilds the displayed list and reapplies any active grade
 * and text filters.
 */
package com.zalriren.snaphomework.home.approval

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.adapter.TeacherApprovalAdapter
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.EmptyScreenLayoutBinding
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

import java.util.Locale

class TeacherApprovalFragment : Fragment() {
    /**
     * Position of the row last tapped; onApproved and the bottom sheet's actions read teachersList
     * at this index.
     */
    private var pos = 0
    private lateinit var userInfo: UserInfo
    private lateinit var binding: FragmentTeacherApproveBinding
    /**
     * Rows the adapter displays. The adapter holds this same list, so it is only cleared and
     * refilled in place, followed by notifyDataSetChanged.
     */
    private val teachersList = ArrayList<TeacherApprovalModel>()
    /**
     * Every fetched teacher, unfiltered. Each name, mobile and grade filter rebuilds teachersList
     * from here, and status changes and removals are applied here before being copied into the
     * ViewModel.
     */
    private val originalteachersList = ArrayList<TeacherApprovalModel>()
    private var teacherApprovalAdapter: TeacherApprovalAdapter? = null
    /**
     * Scoped to this fragment, so the fetched list and the chosen grade filter outlive
     * configuration changes.
     */
    val approveViewModel: ApprovalViewModel by lazy { ViewModelProvider(this).get(ApprovalViewModel::class.java) }

    private var snapLoader: SnapLoader? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTeacherApproveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfo = UserInfo.getInstance(requireActivity())
        setGUI(view)
        setShowChildList()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with setObserver in onResume. Each resume registers new lambdas, so without this
        // removal every update would be handled once per earlier resume.
        approveViewModel.isLoading.removeObservers(this)
        approveViewModel.mTeacherApproveRejectResponse.removeObservers(this)
        approveViewModel.mTeacherApprovalData.removeObservers(this)
        approveViewModel.mFilterData.removeObservers(this)
        approveViewModel.mErrorResponse.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        setObserver()
        val request = BaseRequest(userInfo)
        request.paramsMap.put("data[type]", "4")
        request.paramsMap.put("data[user_id]", "" + userInfo.userID)
        request.paramsMap.put("data[school_id]", "" + userInfo.schoolID)
        // Fetches only when nothing is cached. Otherwise the observer just attached receives the
        // held list again and repaints from it.
        if (approveViewModel.mTeacherApprovalData.value == null)
            approveViewModel.getPendingApprovalTeacher(request)
    }

    /**
     *  On Show Loader
     *  On Hide Loader
     */
    private fun onShowLoader() {
        binding.search.isEnabled = false
        snapLoader?.start()
    }

    private fun onHideLoader() {
        binding.search.isEnabled = true
        snapLoader?.stop()
    }

    /**
     *  Set view objects
     */
    private fun setGUI(view: View) {
        val emptyLay: EmptyScreenLayoutBinding = binding.emptyLay
        emptyLay.imageView.layoutParams.height =
            requireActivity().resources.getDimension(
                R.dimen.size_150
            ).toInt()
        emptyLay.imageView.layoutParams.width =
            requireActivity().resources.getDimension(
                R.dimen.size_150
            ).toInt()
        emptyLay.imageView.setImageResource(R.drawable.ic_no_pending_teachers)
        emptyLay.emptyheader.text = requireActivity().getString(R.string.no_pending_teachers)
        emptyLay.addNew.visibility = View.GONE
        emptyLay.emptydetail.visibility = View.GONE
        // onShowLoader and onHideLoader reach this loader through null-safe calls.
        snapLoader = SnapLoader(view.findViewById<FrameLayout>(R.id.progress))
        snapLoader!!.setImageResource(R.drawable.blue_loader_circle)
        binding.search.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.search.textSize = BaseActivity.size.getLoginNormalTextSize()
        binding.search.setPadding(
            0,
            BaseActivity.size.getSmallPadding(),
            0,
            BaseActivity.size.getSmallPadding()
        )
        // Search starts disabled and is enabled only by onHideLoader when isLoading reports false.
        binding.search.isEnabled = false
        binding.searchLay.visibility = View.VISIBLE
        binding.searchButton.setOnClickListener {
            // The popup chooses what the query matches: the mobile item matches on mobile_no, and
            // any other item matches on name.
            val menu = PopupMenu(requireActivity(), binding.searchButton)
            //inflating menu from xml resource
            menu.menuInflater.inflate(R.menu.t_search_menu, menu.menu)
            //adding click listener
            menu.setOnMenuItemClickListener { item ->
                if (binding.search.text.toString().trim { it <= ' ' }.length == 0)
                    // A blank query is ignored, but the click still counts as handled. Trimming
                    // with it <= ' ' also drops tabs and other control characters.
                    return@setOnMenuItemClickListener true
                // The chosen item id is kept in the field's tag so the data observer can repeat
                // the same kind of search after a reload.
                binding.search.tag = item.itemId
                filterTeacherList(
                    binding.search.text.toString().trim(),
                    item.itemId == R.id.mobile
                )
                true
            }
            //displaying the popup
            menu.show()
        }

        setListenerOnEditText()
    }

    private fun setListenerOnEditText() {
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When the field becomes blank or whitespace only, both the text search and any
                // grade filter are dropped and the full list comes back.
                if (binding.search.text.toString().trim().length == 0) {
                    clearFilterByGrade()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     *  Set observers for the view model's live data
     */
    private fun setObserver() {

        approveViewModel.isLoading.observe(this) {
            if (it)
                onShowLoader()
            else
                onHideLoader()
        }

        approveViewModel.mTeacherApproveRejectResponse.observe(this) { response ->
            if (response != null) {
                // The reply type picks the handler. Type 1 marks the row approved. Types 3 and 5
                // go to the block/delete handler, which removes the row at once. Any other type is
                // handled as a rejection, and the row is removed after its dialog closes.
                if (response.type == 1) {
                    onApproved(response.message, response.userid)
                }
                else if (response.type == 5 ||
                    response.type == 3) {
                    onparsesetblockDeleteResponse(response.message, response.userid)
                } else {
                    onApprovedRejectResponse(response.message, response.userid)
                }
                // Clearing the reply stops it from being handled again when onResume re-attaches
                // this observer, since LiveData hands its current value to each new observer.
                approveViewModel.mTeacherApproveRejectResponse.value = null
            }
        }

        approveViewModel.mTeacherApprovalData.observe(this) {
            // With no grade filter, teachersList takes the new data and notifyRecyclerView copies
            // it into originalteachersList. That list was emptied first, so no entry is doubled.
            if (it != null && approveViewModel.mFilterData.value == null) {
                originalteachersList.clear()
                teachersList.clear()
                teachersList.addAll(it)
                notifyRecyclerView()
            } else if (approveViewModel.mFilterData.value != null) {
                originalteachersList.clear()
                teachersList.clear()
                teachersList.addAll(it!!)
                originalteachersList.addAll(it)
                filterByGrade(approveViewModel.mFilterData.value!!)
            } else {
                // Reached only when data is null and no filter is set; it just updates the empty
                // screen.
                onEmptyTransaction()
            }
            // The text search runs after the grade step and reads originalteachersList, so a
            // non-blank query alone decides the shown rows. Example: grade "Grade 2" plus the name
            // query "ra" shows every teacher whose name contains "ra", in any grade.
            if (binding.search.text.toString().trim().length > 0) {
                filterTeacherList(
                    binding.search.text.toString(),
                    binding.search.tag == R.id.mobile
                )
            }
        }

        // Filter values posted by filterByGrade or clearFilterByGrade come back here and call
        // those methods again. Each one posts only when the value differs, so the round trip stops
        // after one pass.
        approveViewModel.mFilterData.observe(this, { grade ->
            if (grade == null) {
                clearFilterByGrade()
            } else {
                filterByGrade(grade)
            }
        })

        // The host activity must be a BaseActivity, or this cast throws.
        approveViewModel.mErrorResponse.observe(this) { response ->
            ErrorHandling.checkForceError(
                response.error_code,
                requireActivity() as BaseActivity,
                response.status,
                response.message
            )
        }
    }

    /**
     *  Set up the teacher list
     */
    private fun setShowChildList() {
        // The adapter gets the teachersList reference itself, so the positions passed to these
        // callbacks index that list.
        teacherApprovalAdapter = TeacherApprovalAdapter(teachersList,
            OnRecyclerView { position, _ ->
                pos = position
                val model = teachersList[position]
                // Only rows with status 4 open the approve/reject dialog; taps on other rows only
                // update pos.
                if (model.status == 4) {
                    showApprovalRejectionDialog(model)
                }
            },
            object : OnRecyclerViewLongClick {
                // This click callback of the long-click listener opens the block/delete sheet;
                // onLongClick does nothing.
                override fun onClick(position: Int, view: View) {
                    pos = position
                    val model = teachersList[pos]
                    showBottomSheet(model)
                }

                override fun onLongClick(position: Int, view: View) {
                }
            })
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val mDividerItemDecoration = DividerItemDecoration(
            binding.mRecyclerView.context,
            linearLayoutManager.orientation
        )

        binding.mRecyclerView.addItemDecoration(mDividerItemDecoration)
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.layoutManager = linearLayoutManager
        binding.mRecyclerView.adapter = teacherApprovalAdapter
    }

    /**
     *  Show dialog to confirm approving or rejecting a teacher
     */
    private fun showApprovalRejectionDialog(model: TeacherApprovalModel) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
        // clickType decides the action: 1 means approve and any other value means reject. The same
        // value is sent unchanged as data[status].
        if (model.clickType == 1) {
            builder.setTitle(requireActivity().getString(R.string.approve_teacher))
            builder.setMessage(requireActivity().getString(R.string.Do_you_want_to_approval) + " " + model.name + "?")
        } else {
            builder.setTitle(requireActivity().getString(R.string.reject_teacher))
            builder.setMessage(requireActivity().getString(R.string.Do_you_want_to_reject) + " " + model.name + "?")
        }

        builder.setPositiveButton(
            R.string.yes
        ) { dialog, which -> approveRejectTeacher(model.user_id, model.clickType) }
            .setNegativeButton(R.string.no, null).create().show()
    }

    /**
     * Builds the status-change request for one teacher, with the current user as
     * data[principal_id]. The ViewModel also receives status and teacher_id separately.
     */
    private fun approveRejectTeacher(teacher_id: Int, status: Int) {
        val request = BaseRequest(userInfo)
        request.paramsMap.put("data[status]", "" + status)
        request.paramsMap.put("data[user_id]", "" + teacher_id)
        request.paramsMap.put("data[principal_id]", "" + userInfo.userID)
        request.paramsMap.put("data[school_id]", "" + userInfo.schoolID)
        approveViewModel.approveRejectTeacher(request, status, teacher_id)
    }

    fun onApproved(message: String, teacher_id: Int) {
        ShowDialog(requireActivity()).disPlayDialog(message, true, false)
        // The pending count is lowered on approval and rejection only; the block/delete handler
        // leaves it alone.
        userInfo.pendingTeacherCount = userInfo.pendingTeacherCount - 1
        // The displayed row is found by the stored tap position, while the full list is matched by
        // id.
        teachersList[pos].status = 1
        // changeStatusInOriginalList ends in updateViewModelData, whose active observer rebuilds
        // teachersList from the updated data. The notifyAdapter that follows then redraws the
        // rebuilt list.
        changeStatusInOriginalList(teacher_id, 1)
        notifyAdapter()
    }

    fun onApprovedRejectResponse(message: String, teacher_id: Int) {
        ShowDialog(requireActivity()).disPlayDialog(message, true, false)
            .setOnDismissListener(DialogInterface.OnDismissListener {
                // Removal waits until the message dialog is dismissed, then 20 ms more. The row
                // is found by teacher_id, since pos may no longer point at it.
                Handler().postDelayed({
                    teachersList.removeAll { it.user_id == teacher_id }
                    removeFromOriginalList(teacher_id)
                    notifyAdapter()
                },20)
            })
        // Counted down right away, before the delayed removal runs.
        userInfo.pendingTeacherCount = userInfo.pendingTeacherCount - 1
    }

    /**
     * Changes only the first entry with this id, then publishes a copy of the full list.
     */
    private fun changeStatusInOriginalList(teacherId: Int, status: Int) {
        for (i in originalteachersList.indices) {
            if (originalteachersList[i].user_id == teacherId) {
                originalteachersList[i].status = status
                break
            }
        }
        updateViewModelData()
    }

    private fun removeFromOriginalList(teacherId: Int) {
        // The loop stops after the first match. Continuing over the precomputed indices after
        // removeAt would run past the shortened list.
        for (i in originalteachersList.indices) {
            if (originalteachersList[i].user_id == teacherId) {
                originalteachersList.removeAt(i)
                break
            }
        }
        updateViewModelData()
    }

    /**
     *  Open bottom sheet when click on list item
     */
    private fun showBottomSheet(model: TeacherApprovalModel) {
        // The sheet reports 0 for block and 1 for delete. Every branch acts on teachersList[pos],
        // the row whose sheet was opened.
        showSettingBottomSheet(model.name!!, OnRecyclerView { type, any ->
            when (type) {
                0 -> {
                    showDeleteBlockDialog(teachersList[pos], type)
                }
                1 -> {
                    showDeleteBlockDialog(teachersList[pos], type)
                }
                else -> {
                    showDeleteBlockDialog(teachersList[pos], type)
                }
            }
        })
    }

    /**
     *  Show dialog for block or delete confirmation
     */
    private fun showDeleteBlockDialog(model: TeacherApprovalModel, type: Int) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
        // Type 1 gets the delete wording; any other type gets the block wording.
        if (type == 1) { //Delete
            builder.setTitle(requireActivity().getString(R.string.delete_teacher))
            builder.setMessage(requireActivity().getString(R.string.deleting_will_also) + " " + model.name + " " + requireActivity().getString(
                R.string.Do_you_want_to_delete
            ) + " ?")
        } else {  //Block
            builder.setTitle(requireActivity().getString(R.string.block_teacher))
            builder.setMessage(requireActivity().getString(R.string.Do_you_want_to_block) + " " + model.name + " ?")
        }

        builder.setPositiveButton(
            R.string.yes
        ) { dialog, which ->
            if (type == 0) { // Block
                approveRejectTeacher(model.user_id, 3)
            } else {
                approveRejectTeacher(model.user_id, 5)
            }
        }
            .setNegativeButton(R.string.no, null).create().show()
    }

    fun onparsesetblockDeleteResponse(
        message: String,
        teacher_id: Int
    ) {
        // Unlike a rejection, the row is removed at once, without waiting for the dialog.
        ShowDialog(
            requireActivity()
        ).disPlayDialog(message, true, false)
        teachersList.removeAll { it.user_id == teacher_id }
        removeFromOriginalList(teacher_id)
        notifyAdapter()
    }

    /**
     *  Show bottom sheet
     */
    private fun showSettingBottomSheet(name: String, simpleListener: OnRecyclerView) {
        // Reuses child_setting_bottom_sheet: addNewPin becomes the Block action, remove becomes
        // Delete, and reset and its divider are hidden. Each looked-up view must exist, or the !!
        // throws.
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.child_setting_bottom_sheet)
        val nameView = dialog.findViewById<TextView>(R.id.name)
        val addNewPin = dialog.findViewById<TextView>(R.id.addNewPin)
        val reset = dialog.findViewById<TextView>(R.id.reset)
        val edit = dialog.findViewById<TextView>(R.id.remove)
        nameView!!.typeface = CustomTypeFace.SourceSansPro_Bold
        nameView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        edit!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        // This later call wins, so Delete shows in red.
        edit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red_bg_build))
        nameView.text = name
        addNewPin!!.setText(R.string.block)
        edit.setText(R.string.delete)
        reset!!.setText(R.string.cancel)
        reset.visibility=View.GONE
        val divider2=dialog.findViewById<View>(R.id.vDivider2)
        divider2!!.visibility=View.GONE
        // Dismisses first, then reports 0 (block) to the listener.
        addNewPin.setOnClickListener { v: View ->
            dialog.dismiss()
            simpleListener.onClick(0, v)
        }
        val cancelView = dialog.findViewById<View>(R.id.cancel)
        cancelView!!.setOnClickListener { v: View? -> dialog.dismiss() }
        // Dismisses, then reports 1 (delete).
        edit.setOnClickListener { v: View ->
            dialog.dismiss()
            simpleListener.onClick(1, v)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    fun onEmptyTransaction() {
        // Decided from the displayed list, so a filter that matches nobody also brings up the
        // no-pending-teachers screen.
        if (teachersList.size != 0) {
            binding.emptyLay.emptyScreen.visibility = View.GONE
        } else {
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        }
    }

    fun notifyRecyclerView() {
        onEmptyTransaction()
        // Appends rather than replaces, so callers must empty originalteachersList first or
        // entries repeat.
        originalteachersList.addAll(teachersList)
        teacherApprovalAdapter!!.notifyDataSetChanged()
    }

    fun notifyAdapter() {
        onEmptyTransaction()
        // Redraws without touching originalteachersList.
        teacherApprovalAdapter!!.notifyDataSetChanged()
    }


    /**
     *  Filter teacher list by mobile number or name
     */
    private fun filterTeacherList(text: CharSequence, mobileNumber: Boolean) {
        // Rebuilds from the full list with a case-insensitive substring match in Locale.ROOT. For
        // example, "98" with mobileNumber true keeps every row whose mobile_no contains 98. The
        // grade filter is not consulted.
        teachersList.clear()
        for (model in originalteachersList) {
            if (mobileNumber) {
                if (model.mobile_no.lowercase(Locale.ROOT)
                        .contains(text.toString().lowercase(Locale.ROOT))
                ) teachersList.add(model)
            } else {
                if (model.name.lowercase(Locale.ROOT).contains(text.toString().lowercase(Locale.ROOT)))
                    teachersList.add(model)
            }
        }
        notifyAdapter()
    }

    /***
     * Clear the displayed list
     */
    fun clearList() {
        // Empties only the displayed list; it neither notifies the adapter nor touches
        // originalteachersList.
        teachersList.clear()

    }

    /**
     * Replaces both lists with the given entries; a null argument throws at the !!.
     */
    fun setList(teachersList: ArrayList<TeacherApprovalModel>?) {
        this.teachersList.clear()
        originalteachersList.clear()
        this.teachersList.addAll(teachersList!!)
        originalteachersList.addAll(teachersList)
        notifyAdapter()
    }

    fun clearFilterByGrade() {
        // postValue is asynchronous, so the filter observer later calls back here with a null
        // value. That call skips posting and restores the list once more.
        if (approveViewModel.mFilterData.value != null)
            approveViewModel.mFilterData.postValue(null)
        teachersList.clear()
        teachersList.addAll(originalteachersList)
        notifyAdapter()
    }

    fun filterByGrade(grade: Grade) {
        // Posts only on a change, so when the observer echoes this call, it refilters without
        // posting again.
        if (approveViewModel.mFilterData.value != grade)
            approveViewModel.mFilterData.postValue(grade)
        teachersList.clear()
        for (model in originalteachersList) {
            val grade1 = model.grade
            // grade holds comma-separated names. Each part is trimmed and compared ignoring case,
            // so "Grade 1, Grade 2" matches a grade_name of "grade 2".
            val gradeNames = grade1.split(",".toRegex()).toTypedArray()
            for (s in gradeNames) {
                SnapLog.print("array=======$s")
                SnapLog.print("grade filter=======" + grade.grade_name)
                if (s.trim { it <= ' ' }.equals(grade.grade_name, ignoreCase = true)) {
                    teachersList.add(model)
                }
            }
        }
        notifyAdapter()
    }

    fun updateViewModelData() {
        // A fresh copy is published because the data observer clears originalteachersList before
        // reading the new value. Passing the list itself would leave both lists empty.
        val mArrayList = ArrayList<TeacherApprovalModel>()
        mArrayList.addAll(originalteachersList)
        approveViewModel.mTeacherApprovalData.value = mArrayList
    }
}
