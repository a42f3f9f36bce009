/*
 * Shows the payments tab, and its layout and data depend on the user's role ID. On view creation
 * it wires four payment-category cards, picks one of two list adapters and starts a request
 * through a fragment-scoped MyPaymentViewModel. The view model's LiveData streams fill the shared
 * snappayList or transactions lists and switch the progress bar, empty states and pay-later card.
 * Role 4 lists pending activity logs for the selected student and reloads when that student
 * changes. Role 5 gets only a switch-account card, and any other role lists online course
 * receipts. Each network call and card tap first checks contactForApproval and shows an upgrade
 * dialog instead when it is true.
 */
package com.zalriren.snaphomework.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.databinding.FragmentPaymentsBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.home.buyshare.BuyShare
import com.zalriren.snaphomework.home.payment.MyPayment
import com.zalriren.snaphomework.home.vm.MyPaymentViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommonMessages
import com.zalriren.snaphomework.models.StudentGradeMap
import com.zalriren.snaphomework.order.BookOrderActivity
import com.zalriren.snaphomework.order.NewOrderActivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.setting.ChooseAccount
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.receipt.OnlineCourseReceiptAdapter
import com.zalriren.snaphomework.workshop.receipt.ReceiptDetails

class MyPaymentFragment : BaseHomeFragment(R.layout.fragment_payments) {

    /**
     * Created on first access, and the factory calls requireActivity(), so the first use must come
     * while the fragment is attached. That first use happens inside onViewCreated, through
     * checkConditions or getPendingSnappay.
     */
    private val myPaymentViewModel by lazy {
        ViewModelProvider(
            this,
            MyPaymentViewModel.PaymentViewModelFactory(requireActivity().application)
        ).get(
            MyPaymentViewModel::class.java
        )
    }
    /**
     * Only setParentAdapter assigns this, which happens for role 4 alone. For every other role it
     * stays null and the safe calls on it do nothing.
     */
    private var snapActivityAdapter: SnapActivityAdapter? = null

    private lateinit var binding: FragmentPaymentsBinding
    /**
     * Only setOthersAdapter assigns this. The mOnlineReceipt observer uses it without a check, so
     * that stream must only emit after setOthersAdapter has run, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onlineadapter: OnlineCourseReceiptAdapter

    /**
     * Role 4 gets a white-on-colour header and the student/parent names, but its data request is
     * made from onViewCreated, not here. Role 5 gets no request at all. Every other role hides
     * othersReceipt and loads online receipts straight away.
     */
    private fun checkConditions() {
        // role 4: parent account, role 5: account that has to switch before paying
        if (userInfo.roleID == 4) {
            binding.header.ivNotification.imageTintList =
                ContextCompat.getColorStateList(mActivityContext, android.R.color.white)
            // This runs from setGUI inside onViewCreated, so view is already set and the
            // background change applies.
            view?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_3930d8))
            binding.tvNoSnappay.setTextColor(Color.WHITE)
            binding.header.tabLayout.setSelectedTabIndicatorColor(Color.WHITE)
            binding.header.headertext.setTextColor(Color.WHITE)
            binding.header.leftIcon.setImageTintList(
                ContextCompat.getColorStateList(requireContext(), R.color.white)
            )
            showStudentParentNames()
        } else if (userInfo.roleID == 5) {
            // The progress bar is hidden by hand because no request is issued for this role, so
            // isLoading would never turn it off.
            binding.mSnappayView.visibility = View.GONE
            binding.mProgress.visibility = View.GONE
            binding.run {
                othersReceipt.visibility = View.GONE
                cvSwitch.visibility = View.VISIBLE
                tvSwitch.setOnClickListener {
                    UIUtil.clickAlpha(it)
                    startActivity(
                        Intent(mActivityContext, ChooseAccount::class.java)
                            .putExtra("payment_mode", true)
                    )
                }
            }

        } else {
            binding.othersReceipt.visibility = View.GONE
            getOnlineClassReceipt()
        }
    }

    /**
     * When approval is pending, this shows the upgrade dialog and the approval empty screen and
     * sends no request. Otherwise it asks for up to 100 receipts for this user under request code
     * 101, and the results arrive through the mOnlineReceipt observer.
     */
    private fun getOnlineClassReceipt() {
        if ((requireActivity() as BaseActivity).contactForApproval()) {
            val commonMessages =
                (requireActivity() as BaseActivity).getCommonMessages(false, false, true)
            // Reads commonMessages[0], so getCommonMessages must return at least one entry or this
            // throws. The dialog handle is kept in SnapApplication.mDialogWeakReference.
            SnapApplication.mDialogWeakReference =
                UpgradeDialog(requireActivity()).upgradeNow(
                    commonMessages[0].title,
                    commonMessages[0].description, false, false, true
                )
            setApprovalPending(commonMessages)
        } else {
            with(BaseRequest(userInfo)) {
                paramsMap["data[user_id]"] = userInfo.userID.toString()
                paramsMap["data[limit]"] = "100"
                myPaymentViewModel.onlineReceipts(101, this)
            }
        }
    }

    /**
     * Returns at once for any role but 4. It reads grades[0], so the map must hold at least one
     * grade. The request goes to payLaterReceipts with no request code.
     */
    private fun getPayLaterReceipts(studentGradeMap: StudentGradeMap) {
        if (userInfo.roleID != 4) {
            return
        }
        if ((requireActivity() as BaseActivity).contactForApproval()) {
            val commonMessages =
                (requireActivity() as BaseActivity).getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference =
                UpgradeDialog(requireActivity()).upgradeNow(
                    commonMessages[0].title,
                    commonMessages[0].description, false, false, true
                )
            setApprovalPending(commonMessages)
        } else {
            with(BaseRequest(userInfo)) {
                paramsMap["data[user_id]"] = userInfo.userID.toString()
                paramsMap["data[parent_student_name]"] = studentGradeMap.name
                paramsMap["data[school_id]"] = studentGradeMap.school_id.toString()
                paramsMap["data[grade_id]"] =
                    studentGradeMap.grades[0].grade_id.toString()
                myPaymentViewModel.payLaterReceipts( this)
            }
        }
    }

    /**
     * Grade IDs are sent as indexed keys. For example, grades 7 and 9 become data[grade_id][0]=7
     * and data[grade_id][1]=9. The !! on gradeArrayList throws if that list is null.
     */
    private fun getPendingSnappay(info: UserInfo) {
        val baseRequest = BaseRequest(info)
        val list = mActivityContext.gradeArrayList
        var count = 0
        for (grade in list!!) {
            baseRequest.paramsMap["data[grade_id][$count]"] =
                "" + grade.grade_id
            count += 1
        }
        baseRequest.paramsMap["data[school_id]"] =
            mActivityContext.schoolId
        baseRequest.paramsMap["data[role_id]"] = "" + info.roleID
        baseRequest.paramsMap["data[user_id]"] = "" + info.userID
        // For role 4 the selected student is added to the request. If that student has ID 0, there
        // are no grades or grade_reset is 1, no request is made. Posting false and an empty list
        // lets the mData observer show the empty message instead.
        if (info.roleID == 4) {
            val selectedStudent =
                StudentParentMapping.getInstance(info).getSelectedStudent(info.position)
            baseRequest.paramsMap["data[parent_student_name]"] = "" + selectedStudent.name
            baseRequest.paramsMap["data[parent_student_id]"] = selectedStudent.id.toString()
            if (selectedStudent.id == 0 || list?.size == 0 || selectedStudent.grade_reset == 1) {
                myPaymentViewModel.isLoading.postValue(false)
                myPaymentViewModel.mData.postValue(ArrayList())
                return
            }
        }
        // Request code 11, and results arrive through the mData observer.
        myPaymentViewModel.pendingSnapPay(11, baseRequest)
    }

    private fun setAdapter() {
        if (userInfo.roleID == 4) {
            setParentAdapter()
        } else {
            setOthersAdapter()
        }
    }

    /**
     * Reuses the empty layout to show the first approval message with a school image. isLoading is
     * posted false because no request will finish to clear it.
     */
    private fun setApprovalPending(list: ArrayList<CommonMessages>) {
        binding.emptyLay.run {
            addNew.visibility = View.GONE
            imageView.setImageResource(R.drawable.school)
            // The font size is scaled through BaseActivity.size, the same way the other sizes in
            // this screen are.
            emptyheader.textSize = BaseActivity.size.getFontSize(60f)
            emptyheader.text = list[0].title
            emptydetail.text = list[0].description
            emptyScreen.visibility = View.VISIBLE
        }
        binding.othersReceipt.visibility = View.GONE
        myPaymentViewModel.isLoading.postValue(false)
    }

    /**
     * The four cards share one pattern. Each opens MyPayment with a different boolean extra
     * ("online_classes", "snappay", "PAY_LATER" or "share_program") under request code 1001.
     * startActivityFromFragment routes the result back to this fragment.
     */
    private fun setGUI() {
        binding.run {
            cvOnlineClasses.setOnClickListener {
                UIUtil.clickAlpha(it)
                if ((requireActivity() as BaseActivity).contactForApproval()) {
                    val commonMessages =
                        (requireActivity() as BaseActivity).getCommonMessages(
                            false,
                            false,
                            true
                        )
                    SnapApplication.mDialogWeakReference =
                        UpgradeDialog(requireActivity()).upgradeNow(
                            commonMessages[0].title,
                            commonMessages[0].description, false, false, true
                        )
                } else {
                    val intent =
                        Intent(requireActivity(), MyPayment::class.java)
                    intent.putExtra("online_classes", true)
                    activity?.startActivityFromFragment(
                        this@MyPaymentFragment,
                        intent,
                        1001
                    )
                    requireActivity().overridePendingTransition(
                        R.anim.left_in,
                        R.anim.left_out
                    )
                }
            }

            cvSnappay.setOnClickListener {
                UIUtil.clickAlpha(it)
                if ((requireActivity() as BaseActivity).contactForApproval()) {
                    val commonMessages =
                        (requireActivity() as BaseActivity).getCommonMessages(
                            false,
                            false,
                            true
                        )
                    SnapApplication.mDialogWeakReference =
                        UpgradeDialog(requireActivity()).upgradeNow(
                            commonMessages[0].title,
                            commonMessages[0].description, false, false, true
                        )
                } else {
                    val intent =
                        Intent(requireActivity(), MyPayment::class.java)
                    intent.putExtra("snappay", true)
                    activity?.startActivityFromFragment(
                        this@MyPaymentFragment,
                        intent,
                        1001
                    )
                    requireActivity().overridePendingTransition(
                        R.anim.left_in,
                        R.anim.left_out
                    )
                }
            }
            cvPayLater.setOnClickListener {
                UIUtil.clickAlpha(it)
                if ((requireActivity() as BaseActivity).contactForApproval()) {
                    val commonMessages =
                        (requireActivity() as BaseActivity).getCommonMessages(
                            false,
                            false,
                            true
                        )
                    SnapApplication.mDialogWeakReference =
                        UpgradeDialog(requireActivity()).upgradeNow(
                            commonMessages[0].title,
                            commonMessages[0].description, false, false, true
                        )
                } else {
                    val intent =
                        Intent(requireActivity(), MyPayment::class.java)
                    intent.putExtra("PAY_LATER", true)
                    activity?.startActivityFromFragment(
                        this@MyPaymentFragment,
                        intent,
                        1001
                    )
                    requireActivity().overridePendingTransition(
                        R.anim.left_in,
                        R.anim.left_out
                    )
                }
            }

            cvSharesProgram.setOnClickListener {
                UIUtil.clickAlpha(it)
                if ((requireActivity() as BaseActivity).contactForApproval()) {
                    val commonMessages =
                        (requireActivity() as BaseActivity).getCommonMessages(
                            false,
                            false,
                            true
                        )
                    SnapApplication.mDialogWeakReference =
                        UpgradeDialog(requireActivity()).upgradeNow(
                            commonMessages[0].title,
                            commonMessages[0].description, false, false, true
                        )
                } else {
                    val intent =
                        Intent(requireActivity(), MyPayment::class.java)
                    intent.putExtra("share_program", true)
                    activity?.startActivityFromFragment(
                        this@MyPaymentFragment,
                        intent,
                        1001
                    )
                    requireActivity().overridePendingTransition(
                        R.anim.left_in,
                        R.anim.left_out
                    )
                }
            }
        }
        // Runs after the listeners are set, so the role-specific visibility changes here win over
        // the layout defaults. For roles other than 4 and 5 this also starts the receipt request.
        checkConditions()
        binding.emptyLay.emptyScreen.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.activity_bg
            )
        )
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again on each onViewCreated.
     */
    private fun setObservers() {
        myPaymentViewModel.isLoading.observe(viewLifecycleOwner, {
            binding.mProgress ?: return@observe
            binding.mProgress.visibility = if (it == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        })
        myPaymentViewModel.mData.observe(viewLifecycleOwner, {
            binding.mProgress ?: return@observe
            it ?: return@observe
            // snappayList is the same list instance handed to SnapActivityAdapter, so it is
            // refilled before setData. showEmpty then decides visibility from its size.
            myPaymentViewModel.snappayList.clear()
            myPaymentViewModel.snappayList.addAll(it)
            snapActivityAdapter?.setData(it)
            showEmpty(getString(R.string.no_pending_snappay))
            // Posting null consumes the value, so a later re-observation does not deliver the same
            // list again. The null is then dropped by the guard above.
            myPaymentViewModel.mData.postValue(null)
        })
        myPaymentViewModel.mOnlineReceipt.observe(viewLifecycleOwner, {
            binding.mProgress ?: return@observe
            // transactions is the list instance OnlineCourseReceiptAdapter was built with, so
            // clearing and refilling it in place followed by notifyDataSetChanged updates the
            // rows.
            myPaymentViewModel.transactions.run {
                clear()
                addAll(it)
            }
            onlineadapter.notifyDataSetChanged()
            showEmptyTransaction()
        })
        myPaymentViewModel.mOnlineReceiptPayLaterCount.observe(viewLifecycleOwner, {
            binding.mProgress ?: return@observe
            // The card appears only for a positive count. For example, a count of 3 shows it and
            // fills the pending_orders text with "3", while 0 hides it.
            binding.cvPayLater.visibility = if (it > 0) View.VISIBLE else View.GONE
            binding.tvPayLaterDes.text = String.format(getString(R.string.pending_orders), it.toString())
        })
        myPaymentViewModel.mErrorResponse.observe(viewLifecycleOwner, { response ->
            binding.mProgress ?: return@observe
            response ?: return@observe
            // checkForceError returns true when it has handled the error itself. Only when it
            // returns false does a plain dialog show the server message.
            if (ErrorHandling.checkForceError(
                    response.error_code,
                    requireActivity() as BaseActivity,
                    response.status,
                    response.message
                ).not()
            ) {
                ShowDialog(activity).disPlayDialog(response.message, false, false)
            }
        })
    }

    /**
     * A tap uses the adapter position to index transactions directly and opens that receipt in
     * ReceiptDetails.
     */
    private fun setOthersAdapter() {
        val layoutManager = LinearLayoutManager(requireActivity())
        binding.mSnappayView.layoutManager = layoutManager
        onlineadapter = OnlineCourseReceiptAdapter(
            myPaymentViewModel.transactions
        ) { position, view ->
            UIUtil.clickAlpha(view)
            val receiptDetails = myPaymentViewModel.transactions[position]
            showReceipt(receiptDetails)
        }
        binding.mSnappayView.adapter = onlineadapter
        binding.mSnappayView.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                R.drawable.item_dacorator
            )
        )
        binding.mSnappayView.setHasFixedSize(true)
    }

    private fun setParentAdapter() {
        binding.mSnappayView.layoutManager = LinearLayoutManager(requireActivity())
        // The spacing is 13 units converted by BaseActivity.size, so it scales with the device the
        // same way the other dimensions do.
        val itemDecoration = with(BaseActivity.size.getSize(13)) {
            VerticalSpacesItemDecoration(this)
        }
        binding.mSnappayView.addItemDecoration(itemDecoration)
        // The adapter is given snappayList itself, which the mData observer and onChildChanged
        // later clear and refill.
        snapActivityAdapter = SnapActivityAdapter(
            requireActivity(), BaseActivity.size, userInfo,
            object : SnapActivityAdapter.OnItemClickListener {
                override fun onItemClicked(
                    mParentRoleLog: ActivityLog?,
                    position: Int,
                    collapsePosition: Int
                ) {
                    // activity type 16 opens an order screen, 22 the share purchase screen
                    val cls = if (mParentRoleLog != null
                        && mParentRoleLog.activity_type == 16
                    ) {
                        // Within type 16, category 2 goes to BookOrderActivity and any other
                        // category goes to NewOrderActivity. A null log falls through to
                        // ActivityDetailsScreen.
                        if (mParentRoleLog.category_id == 2) {
                            BookOrderActivity::class.java
                        } else {
                            NewOrderActivity::class.java
                        }
                    } else if (mParentRoleLog != null
                        && mParentRoleLog.activity_type == 22
                    ) {
                        BuyShare::class.java
                    } else {
                        ActivityDetailsScreen::class.java
                    }
                    // With a null log, the activity_log and Log_ID extras are both null. The
                    // positions are passed so the opened screen can report back under request code
                    // 1.
                    val intent = Intent(requireActivity(), cls)
                    intent.putExtra("activity_log", mParentRoleLog)
                    intent.putExtra("Log_ID", mParentRoleLog?.id)
                    intent.putExtra("position", position)
                    intent.putExtra("collapse_item_position", collapsePosition)
                    (requireActivity() as BaseActivity).launchActivityForResult(
                        intent, 1
                    )
                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }

            }, myPaymentViewModel.snappayList
        )
        binding.mSnappayView.adapter = snapActivityAdapter
    }

    /**
     * Visibility depends only on snappayList's size, not on the message. An empty list shows the
     * text and any rows hide it.
     */
    private fun showEmpty(message: String) {
        binding.tvNoSnappay.text = message
        binding.header.ivNotification.imageTintList =
            ContextCompat.getColorStateList(mActivityContext, R.color.white)
        if (myPaymentViewModel.snappayList.size > 0) {
            binding.tvNoSnappay.visibility = View.GONE
        } else {
            binding.tvNoSnappay.visibility = View.VISIBLE
        }
    }

    /**
     * Always hides the pending-snappay text, then sets up the no-transaction empty layout. The
     * layout is shown only when transactions is empty.
     */
    private fun showEmptyTransaction() {
        binding.emptyLay.run {
            binding.tvNoSnappay.visibility = View.GONE
            addNew.visibility = View.GONE
            imageView.setImageResource(R.drawable.no_transaction)
            imageView.layoutParams.run {
                // The image height is 750 units converted by BaseActivity.size.
                this.height = BaseActivity.size.getSize(750)
            }
            emptyheader.text = getString(R.string.no_record_found)
            emptydetail.text = getString(R.string.no_record_from_your_history)
            binding.header.ivNotification.imageTintList =
                ContextCompat.getColorStateList(
                    mActivityContext,
                    R.color.gray_333
                )
            if (myPaymentViewModel.transactions.size > 0) {
                emptyScreen.visibility = View.GONE
            } else {
                emptyScreen.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the receipt under request code 322 with the same slide-in animation as the other
     * screens.
     */
    private fun showReceipt(receiptDetails: HistoryModel) {
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(activity, ReceiptDetails::class.java)
                .putExtra("result", receiptDetails),
            322
        )
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Returns a new empty list on every call, so this fragment gives the base class no logs.
     */
    override fun logsData(): java.util.ArrayList<ActivityLog> {
        return ArrayList()
    }

    /**
     * Clearing and pushing the empty list first removes the previous student's rows before the new
     * request returns. Only role 4 reacts here.
     */
    override fun onChildChanged() {
        if (userInfo.roleID == 4) {
            myPaymentViewModel.snappayList.clear()
            snapActivityAdapter?.setData(myPaymentViewModel.snappayList)
            getPendingSnappay(userInfo)
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        myPaymentViewModel.mData.removeObservers(this)
        myPaymentViewModel.isLoading.removeObservers(this)
        myPaymentViewModel.mErrorResponse.removeObservers(this)
        myPaymentViewModel.mOnlineReceipt.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        if (userInfo.roleID == 4) {
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
        }
    }

    /**
     * The analytics event is logged on every view creation. The one-time setup is skipped once
     * isAlreadyCreated is true. setObservers still runs every time because each new view has a new
     * viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPaymentsBinding.bind(view)
        mActivityContext.mFirebaseAnalytics.logEvent(
            "BottomPaymentsTabClicked",
            mActivityContext.mUserAnalyticData.eventParams
        )
        if (isAlreadyCreated.not()) {
            setGUI()
            setHeader()
            // Must run before setObservers, since the mOnlineReceipt observer needs onlineadapter
            // to be assigned.
            setAdapter()
            if (userInfo.roleID == 4) {
                getPendingSnappay(userInfo)
                val selectedStudent =
                    StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
                // For role 4 the shares card is shown for any entrepreneur_program_status other
                // than 1. Other roles see it only when isShareProgramEnabled is exactly true, so
                // null counts as off.
                if (selectedStudent.entrepreneur_program_status != 1) {
                    binding.cvSharesProgram.visibility = View.VISIBLE
                } else {
                    binding.cvSharesProgram.visibility = View.GONE
                }
            } else if (userInfo.isShareProgramEnabled == true) {
                binding.cvSharesProgram.visibility = View.VISIBLE
            } else {
                binding.cvSharesProgram.visibility = View.GONE
            }
        }
        setObservers()
    }

    override fun setHeader() {
        super.setHeader()
        // Applied after the base header setup so the payments title replaces whatever text the
        // base class sets.
        binding.header.headertext.setText(R.string.my_payments)
    }
}
