package com.zalriren.snaphomework.user_activity

import android.app.Dialog
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.DetailUsersViewBinding
import com.zalriren.snaphomework.databinding.PaymentDetailsBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.TimeUtils

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    private lateinit var activityLog: ActivityLog
    private lateinit var binding: ActivityDetailsScreenBinding
    var editNameDialogFragment: AdmissionNoDialogFragment? = null
    var handler: Handler? = null
    var imageVideoDialog: Dialog? = null
    var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    var reasonDialogFragment: DeleteReasonDialog? = null
    var reportMediaDialogFragment: ReportMediaDialogFragment? = null
    private var takeDataChangeAction = false
    var pageIndex = 0
    private lateinit var unsignedOrUnpaidUsers: ArrayList<SignedParentInfo>
    private lateinit var signedOrPaidUsers: ArrayList<SignedParentInfo>
    var signedOrPaidFragment: SignedOrPaidUsersFragment? = null
    var unsignedOrUnpaidFragment: SignedOrPaidUsersFragment? = null
    private lateinit var bindingPaymentDetails: PaymentDetailsBinding
    private lateinit var userBinding: DetailUsersViewBinding

    override fun setPaymentDetails() {
        // A ViewStub inflates only once and a second inflate throws, so this method must run at
        // most once per screen.
        binding.paymentDetailStub.inflate()
        alignStatus()
        // Only when the flag is set, the paid date is replaced with the value from
        // TimeUtils.getPaidDate() before it is shown.
        if (takeDataChangeAction)
            activityLog.paid_date = TimeUtils.getPaidDate()
        bindingPaymentDetails.paymentDetail.visibility = View.VISIBLE
        bindingPaymentDetails.tvPaidDate.text =
            TextUtils.concat(
                getBoldString("${getString(R.string.paid_on)} "),
                " ",
                activityLog.paid_date
            )
        bindingPaymentDetails.tvTotalAmount.text =
            "${getString(R.string.rs)}${SnapCash.amountTextFormat(activityLog.amount)}"
        // 6: paid in cash, 5: paid by cheque
        if (activityLog.is_payment_mode == 6) {
            // Cash payments show no id or receipt line; the receipt listener below is still set on
            // the hidden view.
            bindingPaymentDetails.tvPId.visibility = View.GONE
            bindingPaymentDetails.tvReceipt.visibility = View.GONE
            bindingPaymentDetails.tvPMode.text =
                TextUtils.concat(
                    getBoldString("${getString(R.string.payment_mode)}:"),
                    " ",
                    getString(R.string.cash)
                )
        } else if (activityLog.is_payment_mode == 5) {
            bindingPaymentDetails.tvPMode.text =
                TextUtils.concat(
                    getBoldString("${getString(R.string.payment_mode)}:"),
                    " ",
                    getString(R.string.cheque)
                )
            bindingPaymentDetails.tvPId.text = TextUtils.concat(
                getBoldString("${getString(R.string.chequeno)}:"), " ", activityLog.cheque_no
            )
            bindingPaymentDetails.tvBank.text = TextUtils.concat(
                getBoldString("${getString(R.string.bank_name)}:"),
                " ",
                activityLog.issue_bank
            )
            // For cheques this overwrites the paid-on line set above, so the issue date is shown
            // in its place.
            bindingPaymentDetails.tvPaidDate.text = TextUtils.concat(
                getBoldString("${getString(R.string.issue_date)}:"),
                " ",
                activityLog.issue_date
            )
        } else {
            bindingPaymentDetails.tvPMode.text = TextUtils.concat(
                getBoldString("${getString(R.string.payment_mode)}:"), " ",
                activityLog.payment_mode
            )
            // A blank transaction id, or the literal text "null" in any letter case, is shown as
            // an empty value after the label.
            bindingPaymentDetails.tvPId.text = TextUtils.concat(
                getBoldString("${getString(R.string.transaction_id)}:"), " ",
                if (!TextUtils.isEmpty(activityLog.transaction_id) && !activityLog.transaction_id.equals(
                        "null",
                        true
                    )
                ) activityLog.transaction_id else ""
            )
        }
        bindingPaymentDetails.tvReceipt.setOnClickListener {
            onReceiptClicked(this, it)
        }
    }

    fun setSignedOrPaidUserUI() {
        // Once both fragments exist, a later call only refreshes the lists and the tab counts, so
        // tabs and the listener are added just once.
        if (signedOrPaidFragment != null && unsignedOrUnpaidFragment != null) {
            signedOrPaidFragment?.notifyAdapter()
            unsignedOrUnpaidFragment?.notifyAdapter()
            // 1: homework, 11: fee, anything else: sign-off
            if (activityLog.activity_type == 1) {
                (userBinding.mTabLayout.getTabAt(0)?.customView as TextView).text =
                    "${getString(R.string.completed)} ${signedOrPaidUsers.size}"
                (userBinding.mTabLayout.getTabAt(1)?.customView as TextView).text =
                    "${getString(R.string.not_completed)} ${unsignedOrUnpaidUsers.size}"
            } else if (activityLog.activity_type == 11) {
                (userBinding.mTabLayout.getTabAt(0)?.customView as TextView).text =
                    "${getString(R.string.paid)} ${signedOrPaidUsers.size}"
                (userBinding.mTabLayout.getTabAt(1)?.customView as TextView).text =
                    "${getString(R.string.unpaid)} ${unsignedOrUnpaidUsers.size}"
            } else {
                (userBinding.mTabLayout.getTabAt(0)?.customView as TextView).text =
                    "${getString(R.string.signed)} ${signedOrPaidUsers.size}"
                (userBinding.mTabLayout.getTabAt(1)?.customView as TextView).text =
                    "${getString(R.string.unsigned)} ${unsignedOrUnpaidUsers.size}"
            }
            return
        }
        userBinding.mTabLayout.visibility = View.VISIBLE
        userBinding.divider5.visibility = View.VISIBLE
        userBinding.mPager.visibility = View.VISIBLE
        signedOrPaidFragment = SignedOrPaidUsersFragment.getInstances(1)
        unsignedOrUnpaidFragment = SignedOrPaidUsersFragment.getInstances(2)
        if (activityLog.activity_type == 1) {
            // Tab order matters: index 0 is the signed, paid or completed list and index 1 is the
            // other list, matching the positions used in the listener.
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createTab(this, "${getString(R.string.completed)} ${signedOrPaidUsers.size}"))
            )
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab().setCustomView(
                    createTab(
                        this,
                        "${getString(R.string.not_completed)} ${unsignedOrUnpaidUsers.size}"
                    )
                )
            )
        } else if (activityLog.activity_type == 11) {
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createTab(this, "${getString(R.string.paid)} ${signedOrPaidUsers.size}"))
            )
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createTab(this, "${getString(R.string.unpaid)} ${unsignedOrUnpaidUsers.size}"))
            )
        } else {
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createTab(this, "${getString(R.string.signed)} ${signedOrPaidUsers.size}"))
            )
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(
                        createTab(
                            this,
                            "${getString(R.string.unsigned)} ${unsignedOrUnpaidUsers.size}"
                        )
                    )
            )
        }
        // The first addTab already selected tab 0 before this listener existed, so it never fires
        // for that tab and the first fragment is placed by hand below.
        userBinding.mTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 shows the signed or paid list; any other position shows the other
                // list.
                if (tab.position == 0) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.mPager, signedOrPaidFragment!!).commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.mPager, unsignedOrUnpaidFragment!!).commit()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Opens on the second tab only when nobody has paid and more than one user is unpaid; with
        // exactly one unpaid user the first tab stays open.
        if (activityLog.total_paid_users == 0 && activityLog.total_unpaid_users > 1) {
            // Selecting a different tab fires onTabSelected, which puts the unsigned or unpaid
            // fragment in place.
            userBinding.mTabLayout.getTabAt(1)!!.select()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mPager, signedOrPaidFragment!!).commit()
        }
    }

}
