/*
 * Shows a paged, searchable list of parent and student users and lets the user open a per-row
 * bottom sheet to change a password or delete the user. Loading runs through getData, which builds
 * a BaseRequest for UsersViewModel; results come back on mParentStudentApprovalData, and the
 * observer copies them into the shared teachersList that backs UsersAdapter. Observers are
 * attached in onResume and removed in onStop, so each resume registers exactly one set. Deletion
 * goes through approveRejectTeacher, and its reply on mTeacherApproveRejectResponse shows a
 * dialog, removes the row locally and reposts the list.
 */
package com.zalriren.snaphomework.home.user

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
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
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.databinding.FragmentParentStudentApproveBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.vm.UsersViewModel
import com.zalriren.snaphomework.password.ResetTeacherPassword
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick
import com.zalriren.snaphomework.teacher.adapter.UsersAdapter
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.SuspendKeyPad

class ParentStudentFragment : Fragment() {

    /**
     * Scoped to this fragment, so teachersList and the LiveData values survive view recreation for
     * as long as the fragment lives.
     */
    val approveViewModel: UsersViewModel by lazy {
        ViewModelProvider(this)[UsersViewModel::class.java]
    }

    private lateinit var userInfo: UserInfo
    private var usersAdapter: UsersAdapter? = null
    private lateinit var binding: FragmentParentStudentApproveBinding
    /**
     * Row index saved on a row click; the delete path in showBottomSheet reads the model from this
     * index rather than from the bottom-sheet position.
     */
    private var pos: Int = 0
    /**
     * Remembers the mode last picked in the search menu so that load-more and clearing the search
     * field reuse it.
     */
    internal var isAdmissionNoSearch: Boolean = false

    /**
     * Page size sent to the server; onLoadMore also uses it to decide whether the last page came
     * back full.
     */
    internal var limit = 30

    /**
     * Sends the status change for one user; the view model receives status and userId as well, and
     * its reply arrives on mTeacherApproveRejectResponse.
     */
    private fun approveRejectTeacher(userId: Int, status: Int) {
        val baseRequest = BaseRequest(userInfo)
        baseRequest.paramsMap["data[status]"] = "" + status
        baseRequest.paramsMap["data[user_id]"] = "" + userId
        baseRequest.paramsMap["data[principal_id]"] = "" + userInfo.userID
        baseRequest.paramsMap["data[school_id]"] = "" + userInfo.schoolID
        approveViewModel.approveRejectTeacher(baseRequest, status, userId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        binding = FragmentParentStudentApproveBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before any getData call, since the request is built from userInfo; observers
        // only start in onResume, after this.
        userInfo = UserInfo.getInstance(requireActivity())
        setGUI(view)
        setShowChildList()

    }

    /**
     * Search is re-enabled only here, so it stays disabled from setGUI until the first loading
     * cycle reports false.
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
     * Derives the next page from rows already held: 0 rows gives page 1, 30 gives 2, 45 gives 2;
     * clearing teachersList before a new search therefore restarts at page 1.
     */
    private fun pageCount(): Int {
        return approveViewModel.teachersList.size / 30 + 1
    }


    /**
     * A copy is posted because the data observer clears teachersList before addAll; posting the
     * same list instance would empty it.
     */
    private fun removeFromOriginalList() {
        val list = ArrayList<TeacherApprovalModel>()
        list.addAll(approveViewModel.teachersList)
        // postValue delivers asynchronously, and the observer then refills teachersList from this
        // copy and refreshes the adapter.
        approveViewModel.mParentStudentApprovalData.postValue(list)
    }

    private fun setGUI(view: View) {
        val emptyLayBinding = binding.emptyLay
        emptyLayBinding.imageView.layoutParams.height =
            requireActivity().resources.getDimension(R.dimen.size_150).toInt()
        emptyLayBinding.imageView.layoutParams.width =
            requireActivity().resources.getDimension(R.dimen.size_150).toInt()
        emptyLayBinding.imageView.setImageResource(R.drawable.ic_no_pending_teachers)
        emptyLayBinding.emptyheader.text = requireActivity().getString(R.string.no_parent_student)
        emptyLayBinding.addNew.visibility = View.GONE
        emptyLayBinding.emptydetail.visibility = View.GONE
        // search header
        binding.search.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.search.textSize = BaseActivity.size.getLoginNormalTextSize()
        binding.search.setPadding(
            0,
            BaseActivity.size.getSmallPadding(),
            0,
            BaseActivity.size.getSmallPadding()
        )
        // Starts disabled; onHideLoader enables it when isLoading turns false.
        binding.search.isEnabled = false
        binding.search.hint = getString(R.string.search_hint)
        binding.search.inputType = InputType.TYPE_CLASS_TEXT
        binding.searchButton.setOnClickListener { v ->
            val menu =
                PopupMenu(requireActivity(), binding.searchButton)
            menu.menuInflater.inflate(R.menu.search_menu, menu.menu)
            menu.setOnMenuItemClickListener { item ->

                if (binding.search.text.toString().trim { it <= ' ' }.isEmpty()) {
                    return@setOnMenuItemClickListener true
                }

                // Clearing first makes pageCount return 1, so the search result replaces the list
                // instead of being appended as a later page.
                approveViewModel.teachersList.clear()
                usersAdapter!!.notifyDataSetChanged()

                // Any menu item other than admission_no selects keyword search.
                if (item.itemId == R.id.admission_no) { // only search by admission no
                    isAdmissionNoSearch = true
                } else {
                    isAdmissionNoSearch = false
                }

                // usersAdapter is created in setShowChildList, which runs after setGUI, but this
                // listener only fires on a later user click.
                getData(binding.search.text.toString().trim { it <= ' ' }, isAdmissionNoSearch, false)
                true
            }
            menu.show()
        }
        setListenerOnEditText()
    }

    private fun setListenerOnEditText() {
        // on text change listener
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /*** This method will be invoked just before the text will be changed. */
            }

            // Runs on every edit but acts only when the field becomes blank: it hides the keypad
            // and reloads the unfiltered list from page 1, keeping the last search mode.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /*** Used to notify about the text changes. */
                if (binding.search.text.toString().trim { it <= ' ' }.isEmpty()) {
                    approveViewModel.teachersList.clear()
                    SuspendKeyPad.suspendKeyPad(requireActivity())
                    usersAdapter!!.notifyDataSetChanged()
                    getData("", isAdmissionNoSearch, false)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                /*** This method will be invoked just after the text will be changed.*/
            }
        })
    }

    private fun setObserver() {
        // The fragment itself is the lifecycle owner, so removal in onStop is what stops the next
        // onResume from adding duplicate observers.
        approveViewModel.mErrorResponse.observe(this) { errorResponse ->
            if (errorResponse != null) {
                ErrorHandling.checkForceError(
                    errorResponse.error_code,
                    requireActivity() as BaseActivity,
                    errorResponse.status,
                    errorResponse.message
                )
            }
        }

        // Drives both the loader view and the enabled state of the search field.
        approveViewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                onShowLoader()
            } else {
                onHideLoader()
            }
        })

        // A non-null list replaces teachersList in place, keeping the adapter bound to the same
        // list object; null only toggles the empty screen.
        approveViewModel.mParentStudentApprovalData.observe(this, Observer {
            if (it != null) {
                approveViewModel.teachersList.clear()
                approveViewModel.teachersList.addAll(it)
                notifyRecyclerView()
            } else {
                onEmptyTransaction()
            }
        })

        // LiveData replays its last value to a newly added observer, so a handled reply would show
        // its dialog again after the next onResume.
        approveViewModel.mTeacherApproveRejectResponse.observe(this) { approvedRejectResponse ->
            if (approvedRejectResponse != null) {
                onApprovedRejectResponse(
                    approvedRejectResponse.message,
                    approvedRejectResponse.userid
                )
                // Resetting to null prevents that replay, because the observer skips null.
                approveViewModel.mTeacherApproveRejectResponse.value = null
            }
        }
    }

    /**
     * The adapter receives teachersList itself, so every clear, addAll or removeAt on it must be
     * followed by a notify call.
     */
    private fun setShowChildList() {
        usersAdapter = UsersAdapter(
            approveViewModel.teachersList,
            OnRecyclerView { _, _ ->

            }, object : OnRecyclerViewLongClick {
                // Exceptions such as a stale index after the list changed are printed and
                // swallowed, so no sheet opens.
                override fun onClick(position: Int, view: View) {
                    try {
                        pos = position
                        val teacherModel = approveViewModel.teachersList[position]
                        teacherModel.let { showBottomSheet(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onLongClick(position: Int, view: View) {
                }
            })

        val mLayoutManager = LinearLayoutManager(requireActivity())
        mLayoutManager.orientation = RecyclerView.VERTICAL
        val dividerItemDecoration = DividerItemDecoration(
            binding.mRecyclerView.context,
            (mLayoutManager).orientation
        )
        binding.mRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.layoutManager = mLayoutManager
        binding.mRecyclerView.adapter = usersAdapter

        // The listener reports when the end of the list is near; whether to fetch is decided
        // below.
        binding.mRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Fetches only when the row count is a whole number of pages, e.g. 60 % 30 == 0
                // loads page 3 while 45 stops; isLoading must already hold a value, since !!
                // throws on null.
                if (approveViewModel.teachersList.size % limit == 0 && !approveViewModel.isLoading.value!!) {
                    /*** load the next page when the current one is full and nothing is loading */
                    getData(binding.search.text.toString().trim(), isAdmissionNoSearch, true)
                }
            }
        })
    }

    /**
     * Bottom-sheet option 0 opens the password screen for this model; option 1 asks to confirm
     * deletion.
     */
    private fun showBottomSheet(teacherApprovalModel: TeacherApprovalModel) {

        val name = teacherApprovalModel.name
        showSettingBottomSheet(name, object : OnRecyclerView {
            override fun onClick(position: Int, view: View?) {

                // Positions come from showSettingBottomSheet: 0 for the change-password row, 1 for
                // the delete row.
                if (position == 0) {
                    // for reset pin code or password 0
                    val iResetPassword = Intent(requireActivity(), ResetTeacherPassword::class.java)
                    iResetPassword.putExtra("teacher", teacherApprovalModel)
                    startActivity(iResetPassword)
                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                } else if (position == 1) {
                    // for delete option 1
                    val teacherModel = approveViewModel.teachersList[pos]
                    // Passing position 1 selects the delete title and message and status 5 in the
                    // dialog.
                    showDeleteBlockDialog(teacherModel, position)
                }
            }
        })
    }

    private fun showDeleteBlockDialog(
        teacherApprovalModel: TeacherApprovalModel,
        typeOperationId: Int
    ) {

        val builder =
            AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
        // Any id other than 1 shows the block wording instead.
        if (typeOperationId == 1) {
            builder.setTitle(requireActivity().getString(R.string.delete_teacher))
            builder.setMessage(
                (requireActivity().getString(R.string.deleting_will_also) + " " + teacherApprovalModel.name + " " + requireActivity().getString(
                    R.string.Do_you_want_to_delete
                )) + " ?"
            )
        } else {
            builder.setTitle(requireActivity().getString(R.string.block_teacher))
            builder.setMessage(
                requireActivity().getString(R.string.Do_you_want_to_block) + " " + teacherApprovalModel.name + " ?"
            )
        }
        // An id of 0 sends status 3; every other id, including 1 from the delete path, sends
        // status 5.
        builder.setPositiveButton(R.string.yes) { _, _ ->
            if (typeOperationId == 0) {
                // for block teacher call for web service using status id
                approveRejectTeacher(teacherApprovalModel.user_id, 3)
            } else {
                approveRejectTeacher(teacherApprovalModel.user_id, 5)
            }
        }
            .setNegativeButton(R.string.no, null)
            .create()
            .show()
    }

    /**
     * Reuses a shared sheet layout: the addNewPin row becomes change password, remove becomes
     * delete, and the reset row and second divider are hidden.
     */
    private fun showSettingBottomSheet(name: String, onRecyclerView: OnRecyclerView) {
        val dialog = BottomSheetDialog(requireActivity())

        // The findViewById calls below return null until content is set, so this must come first;
        // the !! uses then assume the layout defines each id.
        dialog.setContentView(R.layout.child_setting_bottom_sheet)
        val tvTeacher = dialog.findViewById<TextView>(R.id.name)
        val addNewPin = dialog.findViewById<TextView>(R.id.addNewPin)
        val reset = dialog.findViewById<TextView>(R.id.reset)

        val delete = dialog.findViewById<TextView>(R.id.remove)
        tvTeacher!!.typeface = CustomTypeFace.SourceSansPro_Bold
        tvTeacher.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))

        delete!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))

        delete.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.red_bg_build
            )
        )

        tvTeacher.setPadding(0, tvTeacher.paddingTop, 0, tvTeacher.paddingBottom)
        tvTeacher.text = name
        addNewPin!!.setText(R.string.change_password)
        delete.setText(R.string.delete)

        reset!!.setText(R.string.cancel)
        reset.visibility = View.GONE
        val vDivider =
            dialog.findViewById<View>(R.id.vDivider2)
        vDivider!!.visibility = View.GONE
        // Each row dismisses the sheet before reporting its fixed position, so the follow-up
        // screen or dialog is not stacked on it.
        addNewPin.setOnClickListener { v ->
            dialog.dismiss()
            onRecyclerView.onClick(0, v)
        }
        dialog.findViewById<View>(R.id.cancel)!!.setOnClickListener {
            dialog.dismiss()
        }

        delete.setOnClickListener { v ->
            dialog.dismiss()
            onRecyclerView.onClick(1, v)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }


    fun clearList() {
        approveViewModel.teachersList.clear()
    }

    /**
     * Empty keywords send neither filter; otherwise keywords go to data[keywords] or
     * data[enrollment_no] depending on isAdmissionNo. isLoadMore is forwarded so the view model
     * can tell an appended page from a fresh load.
     */
    fun getData(keywords: String, isAdmissionNo: Boolean, isLoadMore: Boolean) {
        val baseReq = BaseRequest(userInfo)
        baseReq.paramsMap["data[user_id]"] = "" + userInfo.userID
        baseReq.paramsMap["data[school_id]"] = "" + userInfo.schoolID
        baseReq.paramsMap["data[role_id]"] = "" + userInfo.roleID
        if (!keywords.equals("", ignoreCase = true) && !isAdmissionNo) {
            baseReq.paramsMap["data[keywords]"] = keywords
        } else if (!keywords.equals("", ignoreCase = true) && isAdmissionNo) {
            baseReq.paramsMap["data[enrollment_no]"] = keywords
        }
        baseReq.paramsMap["data[limit]"] = limit.toString()
        // Page comes from the current row count, so callers clear teachersList first when they
        // want page 1.
        baseReq.paramsMap["data[page]"] = pageCount().toString()
        baseReq.paramsMap["data[type]"] = "1"
        baseReq.paramsMap["data[user_id]"] = "" + userInfo.userID
        baseReq.paramsMap["data[school_id]"] = "" + userInfo.schoolID
        approveViewModel.getParentStudentList(baseReq, isLoadMore)
    }


    /**
     * Returns the created value of the last row, or the fixed fallback string when the list is
     * empty.
     */
    fun getLastCreatedDate(): String {
        return if (approveViewModel.teachersList.size > 0) {
            approveViewModel.teachersList[approveViewModel.teachersList.size - 1].created
        } else {
            "0000-00-00 00:00:00"
        }
    }


    /**
     * Updates the empty screen before refreshing rows.
     */
    fun notifyAdapter() {
        onEmptyTransaction()
        usersAdapter!!.notifyDataSetChanged()
    }

    fun notifyRecyclerView() {
        onEmptyTransaction()
        usersAdapter!!.notifyDataSetChanged()
    }


    /**
     * The removal waits until the message dialog is dismissed and then runs on the main looper 20
     * ms later.
     */
    fun onApprovedRejectResponse(message: String?, userId: Int) {
        ShowDialog(requireActivity()).disPlayDialog(message, true, false).setOnDismissListener {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                // The row is found by the returned user id, so this removes the user the dialog
                // acted on, if it is still in the list.
                val index = approveViewModel.teachersList.indexOfFirst { it.user_id == userId }
                if (index >= 0) {
                    approveViewModel.teachersList.removeAt(index)
                }
                // Reposting makes the observer rebuild teachersList from the trimmed copy and
                // refresh the adapter once more.
                removeFromOriginalList()
                notifyAdapter()
            }, 20)
        }
    }

    /**
     * Toggles the empty layout from the current row count; it does not touch the adapter.
     */
    fun onEmptyTransaction() {
        if (approveViewModel.teachersList.size == 0) {
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        } else {
            binding.emptyLay.emptyScreen.visibility = View.GONE
        }
    }

    /**
     * Observers are re-added on each resume because onStop removes them.
     */
    override fun onResume() {
        super.onResume()
        setObserver()
        // Fetches only when nothing has been delivered yet, so returning to the screen keeps the
        // loaded pages instead of reloading.
        if (approveViewModel.mParentStudentApprovalData.value == null) {
            getData("", false, false)
        }
    }

    /**
     * Removing every observer here pairs with setObserver in onResume; without it each resume
     * would add another copy of each observer.
     */
    override fun onStop() {
        super.onStop()
        approveViewModel.isLoading.removeObservers(this)
        approveViewModel.mParentStudentApprovalData.removeObservers(this)
        approveViewModel.mErrorResponse.removeObservers(this)
        approveViewModel.mTeacherApproveRejectResponse.removeObservers(this)
    }


}
