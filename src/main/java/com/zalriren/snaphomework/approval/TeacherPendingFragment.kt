/*
 * Shows the teachers awaiting approval in a list and lets the user search, approve, reject, block
 * or delete them through TeacherApprovalPresentorImpl. Two lists are kept: originalteachersList
 * holds the full set, and teachersList holds the rows on screen and is the list the adapter reads.
 * Every filter rebuilds teachersList from the full list, and server responses update both lists.
 * The presenter is created in setGUI, so onViewCreated must run setGUI before setShowChildList and
 * loadData. The index of the last tapped row is kept in pos, and the response callbacks later use
 * it to change that row.
 */
package com.zalriren.snaphomework.approval

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

import java.util.ArrayList
import java.util.Locale

class TeacherPendingFragment : Fragment(), TeacherApprovalView {
    /**
     * The adapter holds this same instance, so it is only cleared and refilled in place and never
     * reassigned.
     */
    private val teachersList: ArrayList<TeacherApprovalModel> = ArrayList()
    /**
     * Index into teachersList of the last tapped row; the response callbacks act on whatever row
     * sits at this index when they run.
     */
    var pos: Int = 0;
    /**
     * Full unfiltered set. Status changes and removals are copied here too, so clearing a filter
     * brings back the current state and not stale rows.
     */
    private val originalteachersList: ArrayList<TeacherApprovalModel> = ArrayList()
    private lateinit var teacherApprovalAdapter: TeacherApprovalAdapter
    lateinit var teacherApprovalPresentor: TeacherApprovalPresentorImpl
    private var mBaseActivity: BaseActivity? = null
    private lateinit var snapLoader: SnapLoader
    lateinit var userInfo: UserInfo
    private var mContext: Context? = null
    private lateinit var binding: FragmentTeacherApproveBinding

    /**
     * Linear scan by user_id that changes only the first match; return leaves the whole function
     * from the inline repeat lambda, and an unknown id does nothing.
     */
    private fun changeStatusInOriginalList(userId: Int, value: Int) {
        repeat(originalteachersList.size) { i ->
            if (originalteachersList[i].user_id == userId) {
                originalteachersList[i].status = value
                return
            }
        }
    }

    /**
     * Case-insensitive substring match on mobile_no or name. For example, the query "ra" keeps
     * "Ravi" and "Sara". Locale.ROOT keeps lowercasing the same on every device locale.
     */
    private fun filterTeacherList(query: String, byNumber: Boolean) {
        teachersList.clear()
        for (v in originalteachersList) {
            if (byNumber) {
                if (v.mobile_no.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    teachersList.add(v)
                }
            } else {
                if (v.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    teachersList.add(v)
                }
            }
        }
        notifyAdapter()
    }

    /**
     * The return right after removeAt stops the loop, so the index range taken from the old size
     * is never used on the shrunk list.
     */
    private fun removeFromOriginalList(userId: Int) {
        repeat(originalteachersList.size) { i ->
            if (originalteachersList[i].user_id == userId) {
                originalteachersList.removeAt(i)
                return
            }
        }
    }

    /**
     * Creates the presenter, sets up the empty-state view and the search bar, and builds the
     * loader that onShowLoader and onHideLoader rely on.
     */
    private fun setGUI(v: View) {
        teacherApprovalPresentor = TeacherApprovalPresentorImpl(this)
        with(binding) {
            binding.emptyLay.imageView.layoutParams.height = (mContext!!.resources.getDimension(R.dimen.size_150)).toInt()
            binding.emptyLay.imageView.layoutParams.width = (mContext!!.resources.getDimension(R.dimen.size_150)).toInt()
            binding.emptyLay.imageView.setImageResource(R.drawable.ic_no_pending_teachers)
            binding.emptyLay.emptyheader.text = mContext!!.getString(R.string.no_pending_teachers)
            v.findViewById<View>(R.id.addNew).visibility = View.GONE
            binding.emptyLay.emptydetail.visibility = View.GONE
        }
        binding.search.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.search.textSize = BaseActivity.size.getLoginNormalTextSize().toFloat()
        binding.search.setPadding(0, BaseActivity.size.getSmallPadding(), 0, BaseActivity.size.getSmallPadding())
        binding.search.isEnabled = true
        binding.searchLay.visibility = View.VISIBLE
        binding.searchButton.setOnClickListener { view: View ->
            val popup = PopupMenu(requireActivity(), view)
            popup.menuInflater.inflate(R.menu.t_search_menu, popup.menu)
            popup.setOnMenuItemClickListener {
                // The filter runs only on non-blank text; a blank field is handled by the text
                // watcher, which restores the full list. trim { it <= ' ' } strips spaces and
                // control characters.
                if (binding.search.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                    // The chosen menu item picks the field: the mobile item filters by number, and
                    // any other item filters by name.
                    filterTeacherList(binding.search.text.toString().trim { it <= ' ' }, it.itemId == R.id.mobile)
                }
                return@setOnMenuItemClickListener true
            }
            popup.show()
        }
        setListenerOnEditText(binding.search)
        snapLoader = SnapLoader(binding.progress.loader)
        snapLoader.setImageResource(R.drawable.blue_loader_circle)
    }

    private fun setListenerOnEditText(etText: EditText) {
        etText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing alone never filters. Only a field that is blank after trimming resets the
                // list, and filtering needs a popup menu choice.
                val mText = etText.text.toString().trim { it <= ' ' }
                if (mText.isEmpty()) {
                    clearFilterByGrade()
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }
        })
    }

    private fun setShowChildList() {
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // The adapter is built on teachersList itself, so notifyDataSetChanged shows the in-place
        // edits made elsewhere.
        teacherApprovalAdapter = TeacherApprovalAdapter(teachersList, object : OnRecyclerView {
            override fun onClick(position: Int, view: View) {
                pos = position
                val teacherApprovalModel = teachersList[position]
                // Only rows whose status is 4 open the approve/reject dialog; taps on any other
                // status are ignored.
                when (teacherApprovalModel.status) {
                    4 -> showApprovalRejectionDialog(teacherApprovalModel)
                }
            }
        }, object : OnRecyclerViewLongClick {
            override fun onLongClick(position: Int, view: View) {
            }

            // This second listener's onClick stores the row and opens the bottom sheet of further
            // actions for it.
            override fun onClick(position: Int, view: View) {
                pos = position
                showBottomSheet(teachersList[position])
            }
        })

        val dividerItemDecoration = DividerItemDecoration(binding.mRecyclerView.context, manager.orientation)
        binding.mRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.layoutManager = manager
        binding.mRecyclerView.adapter = teacherApprovalAdapter
    }

    private fun showApprovalRejectionDialog(teacherApprovalModel: TeacherApprovalModel) {
        val builder = AlertDialog.Builder(mContext!!, R.style.MyAlertDialogStyle)
        // clickType 1 picks the approve wording and any other value the reject wording. The same
        // clickType is sent to the presenter as the action code.
        if (teacherApprovalModel.clickType == 1)
        {
            builder.setTitle(mContext!!.getString(R.string.approve_teacher))
            builder.setMessage(mContext!!.getString(R.string.Do_you_want_to_approval)+" "+teacherApprovalModel.name+"?")
        }
        else
        {
            builder.setTitle(mContext!!.getString(R.string.reject_teacher))
            builder.setMessage(mContext!!.getString(R.string.Do_you_want_to_reject)+" "+teacherApprovalModel.name+"?")
        }
        // The second argument is 0 on every call in this class.
        builder.setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
                teacherApprovalPresentor.approveRejectTeacher(
                        teacherApprovalModel.user_id,
                        0, teacherApprovalModel.clickType,
                        userInfo)
            }
            .setNegativeButton(R.string.no, null)
            .create()
            .show()
    }

    private fun showBottomSheet(teacherApprovalModel: TeacherApprovalModel) {
        teacherApprovalPresentor.showBottomSheet(teacherApprovalModel.name, userInfo, object : OnRecyclerView {
            override fun onClick(position: Int, view: View) {
                when (position) {
                    // The row comes from teachersList[pos], not from the sheet position. The sheet
                    // position only picks the action (0 block, 1 delete), and other positions do
                    // nothing.
                    0 -> showDeleteBlockDialog(teachersList[pos], position)
                    1 -> showDeleteBlockDialog(teachersList[pos], position)
                }
            }
        })
    }

    private fun showDeleteBlockDialog(teacherApprovalModel: TeacherApprovalModel, position: Int) {
        val builder = AlertDialog.Builder(mContext!!, R.style.MyAlertDialogStyle)
        // Position 1 gets the delete wording and any other position the block wording; only 0 and
        // 1 reach here.
        if (position==1){
            builder.setTitle(mContext!!.getString(R.string.delete_teacher))
            builder.setMessage(mContext!!.getString(R.string.deleting_will_also)+" "+teacherApprovalModel.name+" "+mContext!!.getString(R.string.Do_you_want_to_delete)+" ?")
        }else{
            builder.setTitle(mContext!!.getString(R.string.block_teacher))
            builder.setMessage(mContext!!.getString(R.string.Do_you_want_to_block)+" "+teacherApprovalModel.name+" ?")
        }
        builder.setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
                if (position == 0) {
                    teacherApprovalPresentor.approveRejectTeacher(teacherApprovalModel.user_id, 0, 3, userInfo)
                } else {
                    teacherApprovalPresentor.approveRejectTeacher(teacherApprovalModel.user_id, 0, 5, userInfo)
                }
            }
            .setNegativeButton(R.string.no, null)
            .create()
            .show()
    }

    /**
     * Appends to the shown list only; notifyRecyclerView later copies these rows into the full
     * list.
     */
    override fun addData(item: TeacherApprovalModel) {
        teachersList.add(item)
    }

    /**
     * Restores every row from the full list, for example when the search field is emptied.
     */
    fun clearFilterByGrade() {
        teachersList.clear()
        teachersList.addAll(originalteachersList)
        notifyAdapter()
    }

    override fun clearList() {
        teachersList.clear()
    }

    /**
     * Splits the teacher's comma-separated grade string and compares each trimmed entry without
     * case. For example, "Grade 1, Grade 2" with grade_name "grade 2" matches the second entry. A
     * teacher is added once per matching entry, and dropLastWhile removes empty entries from a
     * trailing comma.
     */
    fun filterByGrade(grade: Grade) {
        teachersList.clear()
        for (v in originalteachersList) {
            val array: Array<String?> = v.grade.split((",").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in array.indices) {
                SnapLog.print("array=======" + array[i]!!)
                SnapLog.print("grade filter=======" + grade.grade_name)
                if (array[i]!!.trim { it <= ' ' }.equals(grade.grade_name, ignoreCase = true)) {
                    teachersList.add(v)
                }
            }
        }
        notifyAdapter()
    }

    override fun getActivityContext(): Activity {
        return mBaseActivity!!
    }

    /**
     * Sets the empty-screen visibility before redrawing, so a filter with no matches shows the
     * empty state.
     */
    override fun notifyAdapter() {
        onEmptyTransaction()
        teacherApprovalAdapter.notifyDataSetChanged()
    }

    /**
     * Appends every shown row to the full list without clearing it first, so it pairs with
     * clearList plus addData calls.
     */
    override fun notifyRecyclerView() {
        originalteachersList.addAll(teachersList)
        teacherApprovalAdapter.notifyDataSetChanged()
        onEmptyTransaction()
    }

    /**
     * An approved row stays in the list: its status becomes 1 at pos and, by userId, in the full
     * list, and the pending count drops by one.
     */
    override fun onApproved(message: String, userId: Int) {
        ShowDialog(mContext).disPlayDialog(message, true, false)
        (activity as TeacherApprovalActivity).takeAction = true
        userInfo.setPendingTeacherCount(userInfo.getPendingTeacherCount() - 1)
        teachersList[pos].status = 1
        changeStatusInOriginalList(userId, 1)
        notifyAdapter()
    }

    override fun onApprovedRejectResponse(message: String, userId: Int) {
        // The row is removed only after the result dialog is dismissed, and then 20 ms later on
        // the main thread. It uses pos as it stands at that moment.
        ShowDialog(mContext).disPlayDialog(message, true, false).setOnDismissListener {
            Handler().postDelayed({
                teachersList.removeAt(pos)
                removeFromOriginalList(userId)
                notifyAdapter()
            }, 20)
        }
        (activity as TeacherApprovalActivity).takeAction = true
        // The pending count drops as soon as the response arrives, before the row leaves the list.
        userInfo.setPendingTeacherCount(userInfo.getPendingTeacherCount() - 1)
    }

    /**
     * Every other method reaches its views through this binding, so none of them may run before
     * onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTeacherApproveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDeattach() {
        teacherApprovalPresentor.onDestroy()
    }

    /**
     * Releases the presenter along with the view, through the onDeattach override.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onDeattach()
    }

    /**
     * The empty screen is shown for zero shown rows, whether the list is empty or a filter matched
     * nothing.
     */
    override fun onEmptyTransaction() {
        if (teachersList.size > 0) {
            binding.emptyLay.emptyScreen.visibility = View.GONE
        } else {
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        }
    }

    override fun onGradeSelected(gradePosition: Int) {
        SnapLog.print("fragemnt==============")
    }

    override fun onHideLoader() {
        snapLoader.stop()
    }

    override fun onShowLoader() {
        snapLoader.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext and userInfo must be set before setGUI, which dereferences mContext with !!.
        mContext = context
        userInfo = UserInfo.getInstance(mContext)
        mBaseActivity = activity as BaseActivity?
        setGUI(view)
        setShowChildList()
        // Requests the list with status 4; the loader keeps spinning until setList calls
        // onHideLoader.
        teacherApprovalPresentor.loadData(userInfo, 4)
        onShowLoader()
    }

    /**
     * Unlike onApprovedRejectResponse, the row is removed at once and the pending count is not
     * changed.
     */
    override fun onparsesetblockDeleteResponse(message: String, userId: Int) {
        ShowDialog(mContext).disPlayDialog(message, true, false)
        teachersList.removeAt(pos)
        removeFromOriginalList(userId)
        notifyAdapter()
    }

    /**
     * The pending-count, SnapPay and paging callbacks below are not used by this screen and do
     * nothing.
     */
    override fun pendingTeacherCount(s: Int) {}
    override fun pendingSnapPayCount(s: Int) {}

    override fun addSnapPayData(activityModel: ActivityLog) {}
    /**
     * Always returns null.
     */
    override fun getLastCreatedDate(): String? {
        return null
    }

    override fun setTotalPages(pages: Int) {}
    override fun showLoadMoreLoader() {}

    /**
     * Replaces both lists with the same contents, hides the loader and redraws. A null list throws
     * at list!!.
     */
    fun setList(list: ArrayList<TeacherApprovalModel>?) {
        teachersList.clear()
        originalteachersList.clear()
        teachersList.addAll(list!!)
        originalteachersList.addAll(list)
        onHideLoader()
        notifyAdapter()
    }
}
