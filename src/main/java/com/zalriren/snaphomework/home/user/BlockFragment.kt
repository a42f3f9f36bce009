/*
 * Shows a searchable list of blocked users and lets the user unblock one (with a typed reason) or
 * delete their account, through a bottom sheet and then a confirmation dialog. onViewCreated loads
 * userInfo and sets up the view. onResume registers the LiveData observers and asks the view model
 * for the list only when none is cached. Each new response is appended to mBlockUsersOriginalList,
 * the unfiltered copy. The search box rebuilds the displayed result list in place from that copy.
 * When an action succeeds, the row at the last clicked index, pos, is removed from both lists.
 */
package com.zalriren.snaphomework.home.user

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.model.BlockBaseModel
import com.zalriren.snaphomework.approval.model.BlockModel
import com.zalriren.snaphomework.databinding.FragmentBlockUsersBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.home.vm.UsersViewModel
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick
import com.zalriren.snaphomework.teacher.adapter.BlockUserAdapter
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.util.Locale

class BlockFragment : Fragment() {

    private lateinit var userInfo: UserInfo
    /**
     * Cast lazily on first use, so it throws ClassCastException if the host activity is not a
     * HomeScreen.
     */
    val mActivityContext by lazy {
        activity as HomeScreen
    }

    /**
     * Scoped to this fragment, so the cached response and the original list last as long as the
     * fragment's ViewModelStore, not the view.
     */
    val approveViewModel by lazy {
        ViewModelProvider(this)[UsersViewModel::class.java]
    }
    private lateinit var binding: FragmentBlockUsersBinding
    private var blockUserAdapter: BlockUserAdapter? = null

    /**
     * Index in the displayed (possibly filtered) result list of the row last tapped. The success
     * handler removes this index, not any index from the server response.
     */
    private var pos = 0

    /**
     * Compared by identity. LiveData hands its current value to every newly added observer, and
     * observers are re-added on each onResume, so without this check the same rows would be
     * appended to the original list again.
     */
    private var lastBlockUsersResponse: Any? = null

    /**
     * Status 3 is the unblock path in unblockOrDelete. The request goes out only once the reason
     * dialog reports a click and the network is available. Otherwise just the internet dialog is
     * shown.
     */
    private fun enterReason(model: BlockModel, i: Int) {
        DeleteReasonDialog.newInstance(true).apply {
            show(this@BlockFragment.childFragmentManager, "fragment_mark_as_spam")
            setOnClickListener { view, message ->
                if (Connectivity.isNetworkAvailable(mActivityContext)) {
                    unblockOrDelete(model, i, message)
                } else ShowDialog(mActivityContext).disPlayDialog(R.string.internet, false, false)
            }
        }
    }

    /**
     * Rebuilds the shown list from the unfiltered copy on every keystroke, matching the query
     * case-insensitively against either name. For example, "an" keeps a row named "Anna" and one
     * whose parentStudentName is "Dan". Rows with an empty name or parentStudentName never survive
     * filtering. The method does nothing before the first response arrives.
     */
    private fun filterTeacherList(cs: CharSequence) {
        if (approveViewModel.mBlockUsersResponse.value == null) return
        (approveViewModel.mBlockUsersResponse.value as BlockBaseModel).result.clear()
        for (model in approveViewModel.mBlockUsersOriginalList) {
            if (TextUtils.isEmpty(model.name))
                continue
            if (TextUtils.isEmpty(model.parentStudentName))
                continue
            // Locale.ROOT keeps lowercasing independent of the device language, such as the
            // Turkish dotted and dotless i.
            if (model.name.lowercase(Locale.ROOT).contains(cs.toString().lowercase(Locale.ROOT)) ||
                model.parentStudentName.lowercase(Locale.ROOT).contains(cs.toString().lowercase(Locale.ROOT))
            )
                (approveViewModel.mBlockUsersResponse.value as BlockBaseModel).result.add(model)
        }
        notifyAdapter()
    }

    private fun onHideLoader() {
        binding.downLoader.visibility = View.GONE
    }

    private fun onShowLoader() {
        binding.downLoader.visibility = View.VISIBLE
    }

    /**
     * Reuses the shared empty-state layout with a 150-size image and the no-blocked-users header.
     * The add and detail views are hidden.
     */
    private fun setGUI(view: View) {
        binding.emptyLay.run {
            imageView.layoutParams.height = requireActivity().resources.getDimension(R.dimen.size_150).toInt()
            imageView.layoutParams.width = requireActivity().resources.getDimension(R.dimen.size_150).toInt()
            imageView.setImageResource(R.drawable.ic_no_pending_teachers)
            emptyheader.text = requireActivity().getString(R.string.no_block_users)
            addNew.visibility = View.GONE
            emptydetail.visibility = View.GONE
        }

        setListenerOnEditText()
    }

    private fun setListenerOnEditText() {
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                // The check trims the text, but the untrimmed cs is what gets filtered. So "  "
                // restores the full list, while " an" searches with the leading space.
                if (binding.search.text.toString().trim().isNotEmpty())
                    filterTeacherList(cs) else clearFilterByGrade()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setObserver() {
        // The error is shown only when isShowError is set. checkForceError returning true means it
        // handled the error itself, so no dialog follows.
        approveViewModel.mErrorResponse.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.isShowError) {
                    val errorCode = it.error_code
                    if (!ErrorHandling.checkForceError(errorCode, requireActivity() as BaseActivity, it.status, it.message))
                        ShowDialog(mActivityContext).disPlayDialog(it.message, false, false)
                }
            }
        }
        // Observed with the fragment as owner and removed in onStop, so each onResume adds exactly
        // one observer.
        approveViewModel.isLoading.observe(this) {
            if (it)
                onShowLoader()
            else
                onHideLoader()
        }
        approveViewModel.mBlockUsersResponse.observe(this) {
            if (it != null) {
                // Each new non-null emission appends its rows to the unfiltered copy that search
                // filters from.
                if (it !== lastBlockUsersResponse) {
                    lastBlockUsersResponse = it
                    approveViewModel.mBlockUsersOriginalList.addAll(it.result)
                }
                // The adapter may not exist yet if the view was created before any data arrived,
                // so it is built on the first non-null emission.
                if (blockUserAdapter == null) setShowChildList()
                notifyRecyclerView()
            } else {
                // A null value leaves the empty screen hidden, because onEmptyTransaction shows it
                // only for a loaded list with zero rows.
                onEmptyTransaction()
            }
        }
        // The value is reset to null after handling, so a later re-observe does not remove another
        // row for an old response.
        approveViewModel.mTeacherApproveRejectResponse.observe(this) {
            if (it != null) {
                unblockOrDelete(it.type, it.message, it.userid)
                approveViewModel.mTeacherApproveRejectResponse.value = null
            }
        }
    }

    /**
     * Does nothing until a response exists; the observer calls it again later. The divider is
     * added here, so calling it a second time would stack decorations. The tap handler looks up
     * the model in the current result list, which the filter may have narrowed.
     */
    private fun setShowChildList() {
        if (approveViewModel.mBlockUsersResponse.value != null) {
            val blockBaseModel = approveViewModel.mBlockUsersResponse.value as BlockBaseModel
            val blistData = blockBaseModel.result
            val mOnRecyclerView: OnRecyclerView = object : OnRecyclerView {
                override fun onClick(position: Int, view: View) {}
            }
            blockUserAdapter = BlockUserAdapter(blistData, mOnRecyclerView, object : OnRecyclerViewLongClick {
                override fun onClick(position: Int, view: View) {
                    pos = position
                    val model = (approveViewModel.mBlockUsersResponse.value as BlockBaseModel).result[position]
                    showBottomSheet(model)
                }

                override fun onLongClick(position: Int, view: View) {

                }
            })
            val layoutManager = LinearLayoutManager(requireActivity())
            layoutManager.orientation = RecyclerView.VERTICAL
            val dividerItemDecoration = DividerItemDecoration(binding.mRecyclerView.context, layoutManager.orientation)
            binding.mRecyclerView.addItemDecoration(dividerItemDecoration)
            binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
            binding.mRecyclerView.layoutManager = layoutManager
            binding.mRecyclerView.adapter = blockUserAdapter
        }
    }

    /**
     * The sheet reports 0 for Unblock and 1 for Delete, and that index selects the dialog text and
     * action.
     */
    private fun showBottomSheet(model: BlockModel) {
        showSettingBottomSheet(model.name) { position, _ ->
            when (position) {
                0, 1  -> {
                    showDeleteBlockDialog(model, position)
                }
            }
        }
    }

    /**
     * i is the sheet index (0 unblock, 1 delete), not the request status. It maps to status 3 or 5
     * in the positive button.
     */
    private fun showDeleteBlockDialog(model: BlockModel, i: Int) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
        if (i == 1) {
            builder.setTitle(requireActivity().getString(R.string.delete_account))
            builder.setMessage(requireActivity().getString(R.string.deleting_will_also) + " " + model.name+ " " + requireActivity().getString(R.string.Do_you_want_to_delete) + " ?")
        } else {
            builder.setTitle(requireActivity().getString(R.string.unblock))
            builder.setMessage(requireActivity().getString(R.string.Do_you_want_to_unblock) + " " + model.name + " ?")
        }

        // Unblocking asks for a reason first; deleting is sent directly with status 5
        builder.setPositiveButton(R.string.yes) { _, _, ->
            if (i == 0) {
                enterReason(model, 3)
            } else {
                unblockOrDelete(model, 5)
            }
        }.setNegativeButton(R.string.no, null).create().show()
    }

    /**
     * Repurposes the child settings sheet. addNewPin becomes Unblock and reports 0, remove becomes
     * Delete and reports 1, and the reset row and its divider are hidden. The cancel view only
     * dismisses the sheet.
     */
    private fun showSettingBottomSheet(name: String, iRecyclerView: OnRecyclerView) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.child_setting_bottom_sheet)

        val tvName = dialog.findViewById<View>(R.id.name) as TextView
        val addNewPin = dialog.findViewById<View>(R.id.addNewPin) as TextView
        val reset = dialog.findViewById<View>(R.id.reset) as TextView
        val remove = dialog.findViewById<View>(R.id.remove) as TextView
        tvName.setTypeface(CustomTypeFace.SourceSansPro_Bold)
        tvName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        remove.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        remove.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red_bg_build))
        tvName.setPadding(0, tvName.paddingTop, 0, tvName.paddingBottom)
        tvName.text = name
        addNewPin.setText(R.string.unblock)
        remove.setText(R.string.delete)
        reset.setText(R.string.cancel)
        reset.visibility = View.GONE
        val divider = dialog.findViewById<View>(R.id.vDivider2) as View
        divider.visibility = View.GONE

        addNewPin.setOnClickListener { v: View? ->
            dialog.dismiss()
            iRecyclerView.onClick(0, v!!)
        }
        val cancel = dialog.findViewById<View>(R.id.cancel)
        cancel!!.setOnClickListener { dialog.dismiss()
        }

        remove.setOnClickListener { v: View? ->
            dialog.dismiss()
            iRecyclerView.onClick(1, v!!)
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Runs when an unblock or delete succeeds. After the result message is dismissed and a 20 ms
     * delay passes, it removes the row at pos from getBlockList(). It then removes that same
     * object from the original list so later searches don't bring it back. type and position are
     * not used. An out-of-range pos is caught and only logged.
     */
    private fun unblockOrDelete(type: Int, msg: String, position: Int) {
        ShowDialog(requireActivity()).disPlayDialog(msg, true, false).setOnDismissListener {
            Handler().postDelayed({
                try {
                    val removed = approveViewModel.getBlockList().removeAt(pos)
                    approveViewModel.mBlockUsersOriginalList.remove(removed)
                    notifyAdapter()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }, 20)
        }
    }

    /**
     * i is the request status. Status 3 goes to unblock with the performer and the typed reason.
     * Any other value, 5 from the delete dialog, goes to approveRejectTeacher with that status
     * plus the principal and school IDs. model must not be null, or the !! throws.
     */
    private fun unblockOrDelete(model: BlockModel?, i: Int, message: String = "") {

        if (i == 3) {
            val params = BaseRequest(userInfo)
            params.paramsMap["data[user_id]"] = "" + model!!.userId
            params.paramsMap["data[performer_id]"] = "" + userInfo.userID
            params.paramsMap["data[parent_student_name]"] = "" + model.parentStudentName
            params.paramsMap["data[reason]"] = message
            approveViewModel.unblock(params, i, model.userId)
        } else {
            val params = BaseRequest(userInfo)
            params.paramsMap["data[status]"] = "" + i
            params.paramsMap["data[user_id]"] = "" + model!!.userId
            params.paramsMap["data[principal_id]"] = "" + userInfo.userID
            params.paramsMap["data[school_id]"] = "" + userInfo.schoolID
            approveViewModel.approveRejectTeacher(params, i, model.userId)
        }
    }

    /**
     * Restores every row from the unfiltered copy, refreshes the list and hides the soft keyboard.
     * It only acts once a response exists.
     */
    fun clearFilterByGrade() {
        if (approveViewModel.mBlockUsersResponse.value != null) {
            (approveViewModel.mBlockUsersResponse.value as BlockBaseModel).result.clear()
            (approveViewModel.mBlockUsersResponse.value as BlockBaseModel).result.addAll(approveViewModel.mBlockUsersOriginalList)
            notifyAdapter()
            SuspendKeyPad.suspendKeyPad(requireActivity())
        }
    }

    fun clearList() {
        approveViewModel.getBlockList().clear()
    }

    /**
     * Returns the block_date of the last row in getBlockList(), or a fixed all-zero timestamp
     * string when the list is empty.
     */
    fun getLastCreatedDate(): String {
        return if (approveViewModel.getBlockList().size > 0)
            approveViewModel.getBlockList()[approveViewModel.getBlockList().size - 1].block_date
        else
            "0000-00-00 00:00:00"
    }

    /**
     * Requires that setShowChildList has already built the adapter, or the !! throws. The empty
     * screen is updated first, so a search with no matches shows it.
     */
    fun notifyAdapter() {
        onEmptyTransaction()
        blockUserAdapter!!.notifyDataSetChanged()
    }

    /**
     * Same steps as notifyAdapter; used by the response observer.
     */
    fun notifyRecyclerView() {
        onEmptyTransaction()
        blockUserAdapter!!.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBlockUsersBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Shows the empty screen only when a response has loaded and has zero rows. While nothing has
     * loaded it stays hidden, so it does not flash before the first fetch.
     */
    fun onEmptyTransaction() {
        val blockBaseModel = approveViewModel.mBlockUsersResponse.value as BlockBaseModel?
        if (blockBaseModel != null && blockBaseModel.result != null && blockBaseModel.result.size == 0) {
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        } else {
            binding.emptyLay.emptyScreen.visibility = View.GONE
        }
    }

    /**
     * Observers are re-registered on every resume because onStop removes them.
     */
    override fun onResume() {
        super.onResume()
        setObserver()
        val request = BaseRequest(userInfo)
        request.paramsMap["data[type]"] = "" + 1
        request.paramsMap["data[user_id]"] = "" + userInfo.userID
        // For role 9 each selected grade becomes an indexed key. With two grades the keys are
        // data[grade_id][0] and data[grade_id][1].
        if (userInfo.roleID == 9) {
            val selectedGradeList = mActivityContext.gradeArrayList
            val gradeCount = selectedGradeList.size
            for (gd in 0 until gradeCount) {
                request.paramsMap["data[grade_id][$gd]"] = selectedGradeList[gd].grade_id.toString() + ""
            }
        }
        request.paramsMap["data[school_id]"] = "" + userInfo.schoolID

        // A cached response is reused when returning to the screen, so the list is fetched only
        // once per view model.
        if (approveViewModel.mBlockUsersResponse.value == null) {
            approveViewModel.getBlockedUsers(request)
        }
    }

    override fun onStop() {
        super.onStop()
        // Each observer is removed with the same owner it was added with. This stops onResume from
        // stacking duplicate observers.
        approveViewModel.isLoading.removeObservers(this)
        approveViewModel.mBlockUsersResponse.removeObservers(this)
        approveViewModel.mErrorResponse.removeObservers(viewLifecycleOwner)
        approveViewModel.mTeacherApproveRejectResponse.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // userInfo is assigned here, before onResume reads it in BaseRequest and the request
        // parameters.
        userInfo = UserInfo.getInstance(requireActivity())
        setGUI(view)
        // Builds the list right away when the view model already holds a response, such as after
        // the view is recreated. Otherwise the response observer builds it later.
        setShowChildList()
    }
}
