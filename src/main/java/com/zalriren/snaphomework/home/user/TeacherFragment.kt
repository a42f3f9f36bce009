/*
 * Lists a school's teachers, lets the user filter them by name or mobile number, and from a row's
 * bottom sheet either opens the password reset screen or confirms a delete that is sent to the
 * server. UsersViewModel holds two lists: originalteachersList is the full set, and teachersList
 * is the subset that UsersAdapter shows, so each filter rebuilds teachersList from
 * originalteachersList and then refreshes the adapter. New data arrives through
 * mTeacherApprovalData, whose observer refills both lists. Observers are attached in onResume and
 * removed in onStop, and the adapter is built in onViewCreated, before any notify call can run.
 */
package com.zalriren.snaphomework.home.user

import android.app.Activity
import android.content.Intent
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.databinding.FragmentTeacherUsersBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.vm.UsersViewModel
import com.zalriren.snaphomework.password.ResetTeacherPassword
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick
import com.zalriren.snaphomework.teacher.adapter.UsersAdapter
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.util.Locale

class TeacherFragment : Fragment() {

    private lateinit var binding: FragmentTeacherUsersBinding
    private lateinit var userInfo: UserInfo
    private var usersAdapter: UsersAdapter? = null
    /**
     * Scoped to this fragment, so both teacher lists and the last loaded data outlive a recreated
     * view; onResume relies on this to skip refetching when data is already held.
     */
    val approveViewModel by lazy { ViewModelProvider(this).get(UsersViewModel::class.java) }
    /**
     * Index into teachersList of the row last tapped; it is only meaningful while teachersList has
     * not been refiltered since that tap.
     */
    private var pos = 0

    /**
     * Sends the status change for one teacher; the current user goes in as principal_id, and
     * status and teacherId are also handed to the view model so its response can name the affected
     * teacher.
     */
    private fun approveRejectTeacher(teacherId: Int, status: Int) {
        val request = BaseRequest(userInfo)
        request.paramsMap["data[status]"] = "" + status
        request.paramsMap["data[user_id]"] = "" + teacherId
        request.paramsMap["data[principal_id]"] = "" + userInfo.userID
        request.paramsMap["data[school_id]"] = "" + userInfo.schoolID
        approveViewModel.approveRejectTeacher(request, status, teacherId)
    }

    /**
     * Updates only the first entry whose user_id matches, so the full list keeps the status even
     * after a filter has hidden the row.
     */
    private fun changeStatusInOriginalList(teacherId: Int, status: Int) {
        for (i in 0 until approveViewModel.originalteachersList.size) {
            if (approveViewModel.originalteachersList[i].user_id == teacherId) {
                approveViewModel.originalteachersList[i].status = status
                break
            }
        }
    }

    /**
     * Matching is a case-insensitive substring test, so the text "ANN" keeps a teacher named
     * "Joanna". Entries keep their order from originalteachersList, and an empty result shows the
     * empty screen through notifyAdapter.
     */
    private fun filterTeacherList(newText: CharSequence, isMobileclicked: Boolean) {
        approveViewModel.teachersList.clear()
        for (teacher in approveViewModel.originalteachersList) {
            if (isMobileclicked) {
                if (teacher.mobile_no.lowercase(Locale.ROOT).contains(newText.toString().lowercase(Locale.ROOT))) {
                    approveViewModel.teachersList.add(teacher)
                }
            } else if (teacher.name.lowercase(Locale.ROOT).contains(newText.toString().lowercase(Locale.ROOT))) {
                approveViewModel.teachersList.add(teacher)
            }
        }
        notifyAdapter()
    }

    /**
     * Only the first entry with a matching id is removed.
     */
    private fun removeFromOriginalList(teacherId: Int) {
        for (i in 0 until approveViewModel.originalteachersList.size) {
            if (approveViewModel.originalteachersList[i].user_id == teacherId) {
                approveViewModel.originalteachersList.removeAt(i)
                break
            }
        }
        // A fresh copy is posted rather than originalteachersList itself, because the observer
        // clears originalteachersList before refilling it from the posted list and would otherwise
        // empty both.
        val teachersList: ArrayList<TeacherApprovalModel> = ArrayList()
        teachersList.addAll(approveViewModel.originalteachersList)
        // Setting the value re-runs the mTeacherApprovalData observer while it is attached, which
        // rebuilds teachersList and reapplies any search text.
        approveViewModel.mTeacherApprovalData.value = teachersList
    }

    /**
     * The search field stays disabled while a request is loading and from setup until the first
     * load finishes.
     */
    private fun onHideLoader() {
        binding.search.isEnabled = true
        binding.downLoader.visibility = View.GONE
    }

    private fun onShowLoader() {
        binding.search.isEnabled = false
        binding.downLoader.visibility = View.VISIBLE
    }

    /**
     * Prepares the shared empty layout with the no-teachers image and title only, and wires the
     * search button to a popup that picks which field to filter on.
     */
    private fun setGUI(view: View) {
        val emptyLay = binding.emptyLay
        emptyLay.imageView.layoutParams.height = requireActivity().resources.getDimension(R.dimen.size_150).toInt()
        emptyLay.imageView.layoutParams.width = requireActivity().resources.getDimension(R.dimen.size_150).toInt()
        emptyLay.imageView.setImageResource(R.drawable.ic_no_pending_teachers)
        emptyLay.emptyheader.text = requireActivity().getString(R.string.no_teachers)
        emptyLay.addNew.visibility = View.GONE
        emptyLay.emptydetail.visibility = View.GONE

        binding.search.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.search.textSize = BaseActivity.size.loginNormalTextSize
        binding.search.setPadding(0, BaseActivity.size.smallPadding, 0, BaseActivity.size.smallPadding)
        binding.search.isEnabled = false
        binding.searchButton.setOnClickListener {
            val popupMenu = PopupMenu(requireActivity(), binding.searchButton)
            popupMenu.menuInflater.inflate(R.menu.t_search_menu, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener { item ->
                if (binding.search.text.toString().trim { it <= ' ' }.isEmpty()) {
                    return@setOnMenuItemClickListener true
                }
                // The chosen menu id is kept on the view so a later data refresh can reapply the
                // same filter.
                binding.search.tag = item.itemId
                filterTeacherList(
                    binding.search.text.toString().trim(),
                    item.itemId == R.id.mobile
                )
                return@setOnMenuItemClickListener true
            }
            popupMenu.show()
        }
        setListenerOnEditText()
    }

    /**
     * Only a change to blank text matters: it restores the full list, so clearing the field undoes
     * a filter without pressing the search button again.
     */
    private fun setListenerOnEditText() {
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.search.text.toString().trim().isEmpty()) {
                    clearFilterByGrade()
                }
            }
        })
    }

    /**
     * Each LiveData is observed with this fragment as owner; onStop removes all four observers, so
     * this must run again on every onResume.
     */
    private fun setObserver() {
        approveViewModel.mErrorResponse.observe(this) {
            if (it != null) {
                // The cast requires the hosting activity to be a BaseActivity.
                ErrorHandling.checkForceError(
                    it.error_code,
                    requireActivity() as BaseActivity,
                    it.status,
                    it.message
                )
            }
        }
        approveViewModel.isLoading.observe(this) {
            if (it) {
                onShowLoader()
            } else
                onHideLoader()
        }
        approveViewModel.mTeacherApprovalData.observe(this) {
            if (it != null) {
                // Both lists are cleared first, so a refresh replaces the data rather than
                // appending to it.
                approveViewModel.originalteachersList.clear()
                approveViewModel.teachersList.clear()
                approveViewModel.teachersList.addAll(it)
                // With search text present, the full list is filled here and the filter trims
                // teachersList; with none, notifyRecyclerView copies the shown list into the full
                // list instead.
                if (binding.search.text.toString().trim().isNotEmpty()) {
                    approveViewModel.originalteachersList.addAll(it)
                    // the search tag holds the chosen filter menu item; without one the name is searched
                    filterTeacherList(
                        binding.search.text.toString(),
                        binding.search != null && binding.search.tag as? Int == R.id.mobile
                    )
                } else {
                    notifyRecyclerView()
                }
            } else {
                // A null value leaves both lists as they were and only updates the empty screen.
                onEmptyTransaction()
            }
        }
        approveViewModel.mTeacherApproveRejectResponse.observe(this) {
            it?.let {
                onApprovedRejectResponse(it.message, it.userid)
                // Clearing the value stops LiveData from handing the same response to the observer
                // attached on the next onResume, which would repeat the dialog and the removal.
                approveViewModel.mTeacherApproveRejectResponse.value = null
            }
        }
    }

    /**
     * Row taps record the position in pos and open the bottom sheet; the short-click and
     * long-click callbacks do nothing.
     */
    private fun setShowChildList() {
        usersAdapter =
            UsersAdapter(approveViewModel.teachersList, OnRecyclerView { _, _ -> }, object :
                OnRecyclerViewLongClick {
                override fun onClick(position: Int, view: View) {
                    pos = position
                    val teacher = approveViewModel.teachersList[position]
                    showBottomSheet(teacher)
                }

                override fun onLongClick(position: Int, view: View) {

                }
            })
        val mLayoutManager = LinearLayoutManager(requireActivity())
        mLayoutManager.orientation = RecyclerView.VERTICAL
        val mDividerItemDecoration = DividerItemDecoration(
            binding.mRecyclerView.context,
            mLayoutManager.orientation
        )
        binding.mRecyclerView.addItemDecoration(mDividerItemDecoration)
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.layoutManager = mLayoutManager
        binding.mRecyclerView.adapter = usersAdapter
    }

    /**
     * The name must be non-null, or the !! throws. In the sheet's callback, 0 opens the password
     * reset screen for this teacher and 1 starts a delete, which rereads the teacher from
     * teachersList at pos.
     */
    private fun showBottomSheet(teacherApprovalModel: TeacherApprovalModel) {
        val modelName = teacherApprovalModel.name!!
        showSettingBottomSheet(modelName,
            object : OnRecyclerView {
                override fun onClick(position: Int, view: View?) {
                    if (position == 0) {
                        val intent = Intent(requireActivity(), ResetTeacherPassword::class.java)
                        intent.putExtra("teacher", teacherApprovalModel)
                        startActivity(intent)
                        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    } else if (position == 1) {
                        val teacher = approveViewModel.teachersList[pos]
                        showDeleteBlockDialog(teacher, position)
                    }
                }
            }
        )
    }

    /**
     * Position 1 builds the delete wording and any other value the block wording; confirming sends
     * the matching status through approveRejectTeacher, and "no" just closes the dialog.
     */
    private fun showDeleteBlockDialog(teacher: TeacherApprovalModel, position: Int) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)

        if (position == 1) {
            builder.setTitle(requireActivity().getString(R.string.delete_teacher))
            builder.setMessage(
                requireActivity().getString(R.string.deleting_will_also) + " " + teacher.name
                        + " " + requireActivity().getString(R.string.Do_you_want_to_delete) + " ?"
            )
        } else {
            builder.setTitle(requireActivity().getString(R.string.block_teacher))
            builder.setMessage(requireActivity().getString(R.string.Do_you_want_to_block) + " "
                    + teacher.name + " ?"
            )
        }

        builder.setPositiveButton(R.string.yes) { dialog, which ->
            // status 3 blocks the teacher, status 5 deletes
            if (position == 0) {
                approveRejectTeacher(teacher.user_id, 3)
            } else {
                approveRejectTeacher(teacher.user_id, 5)
            }

        }
            .setNegativeButton(R.string.no, null)
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }


    /**
     * Reuses a shared bottom sheet layout: the addNewPin row becomes "change password", the remove
     * row becomes "delete", and the reset row and its divider are hidden. Each action row
     * dismisses the sheet before reporting 0 or 1 to the callback; the cancel view only dismisses.
     */
    private fun showSettingBottomSheet(s: String, onRecyclerView: OnRecyclerView) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.child_setting_bottom_sheet)

        val name: TextView = dialog.findViewById(R.id.name)!!
        val addNewPin: TextView = dialog.findViewById(R.id.addNewPin)!!
        val reset: TextView = dialog.findViewById(R.id.reset)!!
        val remove: TextView = dialog.findViewById(R.id.remove)!!
        name.typeface = CustomTypeFace.SourceSansPro_Bold
        name.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        remove.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        remove.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red_bg_build))
        name.setPadding(0, name.paddingTop, 0, name.paddingBottom)
        name.text = s
        addNewPin.setText(R.string.change_password)
        remove.setText(R.string.delete)
        reset.setText(R.string.cancel)
        reset.visibility = View.GONE
        dialog.findViewById<View>(R.id.vDivider2)!!.visibility = View.GONE

        addNewPin.setOnClickListener { view ->
            dialog.dismiss()
            onRecyclerView.onClick(0, view)
        }
        val cancel: View = dialog.findViewById(R.id.cancel)!!
        cancel.setOnClickListener {
            dialog.dismiss()
        }


        remove.setOnClickListener { view ->
            dialog.dismiss()
            onRecyclerView.onClick(1, view)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Restores every teacher to the shown list and hides the keyboard; the search text itself is
     * left as is.
     */
    fun clearFilterByGrade() {
        approveViewModel.teachersList.clear()
        approveViewModel.teachersList.addAll(approveViewModel.originalteachersList)
        notifyAdapter()
        SuspendKeyPad.suspendKeyPad(requireActivity())
    }

    /**
     * Empties only the shown list; the full list and the adapter are not touched.
     */
    fun clearList() {
        approveViewModel.teachersList.clear()
    }

    /**
     * Created value of the last shown teacher, or the fixed string "0000-00-00 00:00:00" when
     * nothing is shown.
     */
    val lastCreatedDate: String
        get() = if (approveViewModel.teachersList.size > 0) {
            approveViewModel.teachersList[approveViewModel.teachersList.size - 1].created
        } else {
            "0000-00-00 00:00:00"
        }

    /**
     * Requires setShowChildList to have run, since usersAdapter is dereferenced with !!.
     */
    fun notifyAdapter() {
        onEmptyTransaction()
        usersAdapter!!.notifyDataSetChanged()
    }

    /**
     * Also copies the shown list into the full list, so it expects the full list to have just been
     * cleared; calling it twice would duplicate every teacher there.
     */
    fun notifyRecyclerView() {
        onEmptyTransaction()
        approveViewModel.originalteachersList.addAll(approveViewModel.teachersList)
        usersAdapter!!.notifyDataSetChanged()
    }

    /**
     * Request code 1 with RESULT_OK always refetches the teachers, even when data is already held.
     */
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val request = BaseRequest(
                userInfo
            )
            request.paramsMap["data[type]"] = "1"
            request.paramsMap["data[user_id]"] = "" + userInfo.userID
            request.paramsMap["data[school_id]"] = "" + userInfo.schoolID
            approveViewModel.getTeachers(request)
        }
    }

    /**
     * Lowers the stored pending count by one and marks the teacher as status 1 both at pos in the
     * shown list and by id in the full list.
     */
    fun onApproved(message: String, teacherId: Int) {
        ShowDialog(requireActivity())
            .disPlayDialog(message, true, false)
        userInfo.pendingTeacherCount = (userInfo.pendingTeacherCount - 1)
        approveViewModel.teachersList[pos].status = 1
        changeStatusInOriginalList(teacherId, 1)
        notifyAdapter()
    }

    fun onApprovedRejectResponse(message: String, teacherId: Int) {
        ShowDialog(requireActivity())
            .disPlayDialog(message, true, false)
            .setOnDismissListener {
                // The removal waits until the dialog is dismissed, then another 20 ms.
                Handler().postDelayed({
                    // Both lists are trimmed by id, since pos may no longer point at the tapped
                    // row once a search has changed teachersList.
                    approveViewModel.teachersList.removeAll { it.user_id == teacherId }
                    removeFromOriginalList(teacherId)
                    notifyAdapter()
                }, 20)
            }
    }

    /**
     * Only inflates the binding; user info, the search UI and the adapter are set up afterwards in
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTeacherUsersBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The same no-teachers screen shows whether the data is empty or a search matched nothing.
     */
    fun onEmptyTransaction() {
        if (approveViewModel.teachersList.size == 0) {
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        } else {
            binding.emptyLay.emptyScreen.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        setObserver()
        val request = BaseRequest(
            userInfo
        )
        request.paramsMap["data[type]"] = "1"
        request.paramsMap["data[user_id]"] = "" + userInfo.userID
        request.paramsMap["data[school_id]"] = "" + userInfo.schoolID
        // The fetch is skipped when the view model already holds data, so returning to this screen
        // keeps the loaded list and any status changes.
        if (approveViewModel.mTeacherApprovalData.value == null) {
            approveViewModel.getTeachers(request)
        }
    }

    /**
     * Detaching here pairs with setObserver in onResume, so responses arriving while stopped are
     * held by the LiveData rather than touching this view.
     */
    override fun onStop() {
        super.onStop()
        approveViewModel.isLoading.removeObservers(this)
        approveViewModel.mTeacherApprovalData.removeObservers(this)
        approveViewModel.mErrorResponse.removeObservers(this)
        approveViewModel.mTeacherApproveRejectResponse.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // userInfo is set before any request is built, since onResume reads it and runs after
        // this.
        userInfo = UserInfo.getInstance(requireActivity())
        setGUI(view)
        setShowChildList()
    }

    /**
     * Removes by pos rather than by id, so it relies on teachersList not having been refiltered
     * since the row was tapped.
     */
    fun onparsesetblockDeleteResponse(message: String, teacherId: Int) {
        ShowDialog(requireActivity())
            .disPlayDialog(message, true, false)
        approveViewModel.teachersList.removeAt(pos)
        removeFromOriginalList(teacherId)
        notifyAdapter()
    }

}
