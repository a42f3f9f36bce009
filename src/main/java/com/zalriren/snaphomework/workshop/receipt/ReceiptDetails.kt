/*
 * Shows the receipt for one payment, read as a HistoryModel from the intent extra "result".
 * onCreate inflates the binding, sets mActivity and calls initializeUi, which fills in the amount,
 * ids, date, payment mode, names, status and status icon from feeModel. The share icon in the
 * header opens a bottom sheet with two options. Its callback goes through saveView and
 * takeScreenShot, and the receipt view is then either shared by email or printed. binding,
 * mActivity and feeModel are shared by every helper, so they must be set before any helper runs.
 */
package com.zalriren.snaphomework.workshop.receipt

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityMyTranactionDetailsBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.share.ShareUtils
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils

import java.io.File

/**
 * Acts as its own click listener, so one onClick handles the issue view and the header's left and
 * right icons.
 */
class ReceiptDetails : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityMyTranactionDetailsBinding

    /**
     * Holds an empty model until initializeUi replaces it with the intent extra.
     * setDatePaymentIdData may rewrite its payment_id in place.
     */
    private var feeModel = HistoryModel()
    /**
     * When checkReadWritePermissions returns true, the screenshot is taken right away. Otherwise
     * the lambda handles the permission result: it takes the screenshot if access is granted, or
     * shows a toast if it is refused.
     */
    private fun saveView(share: Boolean) {
        if (checkReadWritePermissions { isGranted ->
                if (isGranted) {
                    takeScreenShot(share)
                } else {
                    Toast.makeText(mActivity, "Allow Read & Write Permission from Settings", Toast.LENGTH_SHORT)
                        .show()
                }
            }) {
            takeScreenShot(share)
        }
    }

    /**
     * Hides both admission number views and shows the model's log_id in the activity id field.
     */
    private fun setAdmissionNo() {
        binding.admissionNo.visibility = View.GONE
        binding.admissionNoValue.visibility = View.GONE
        binding.activityIdValue.setText(feeModel.log_id)
    }

    private fun setAmount( amount: Double) {
        binding.totalAmountValue.text = SnapCash.amountTextFormat(amount)
    }

    /**
     * Builds a three-line styled text: a gray heading at 0.9 size, the date in gray_333, and the
     * time in gray_999 with a semibold typeface. It then builds the optional payment id block. Any
     * exception is only printed, so a failure partway through leaves the views partly filled.
     */
    private fun setDatePaymentIdData() {
        try {
            val paid_on_heading_Str = mActivity.getString(R.string.paid_on)
            val paid_on_heading = SpannableString(paid_on_heading_Str)
            paid_on_heading.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mActivity, R.color.gray
                    )
                ), 0, paid_on_heading.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //regular heading
            paid_on_heading.setSpan(
                RelativeSizeSpan(0.9f),
                0,
                paid_on_heading.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //regular date
            val paid_on_date_Str = feeModel.payment_date
            val paid_on_date = SpannableString(paid_on_date_Str)
            paid_on_date.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mActivity, R.color.gray_333
                    )
                ), 0, paid_on_date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //regular time
            val paid_on_time_Str = feeModel.payment_time
            val paid_on_time = SpannableString(paid_on_time_Str)
            paid_on_time.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mActivity, R.color.gray_999
                    )
                ), 0, paid_on_time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The time span uses the custom typeface, so it is drawn semibold whatever font the
            // TextView itself has.
            val mSourceSansPro_SemiBold = CustomTypeFace.SourceSansPro_SemiBold
            paid_on_time.setSpan(
                CustomTypefaceSpan("regular", mSourceSansPro_SemiBold),
                0,
                paid_on_time.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val paid_on_All_data = SpannableStringBuilder(paid_on_heading)
            paid_on_All_data.append("\n")
            paid_on_All_data.append(paid_on_date)
            paid_on_All_data.append("\n")
            paid_on_All_data.append(paid_on_time)
            binding.date.setText(paid_on_All_data)
            // The payment id block is shown only when payment_id is neither null nor empty.
            // Otherwise the paymentId view is hidden, and it is never made visible again here.
            if (!TextUtils.isEmpty(feeModel.payment_id) && !feeModel.payment_id.equals(
                    "",
                    ignoreCase = true
                )
            ) {
                val paymentId_heading_Str = mActivity.getString(R.string.payment_id)
                val paymentId_heading = SpannableString(paymentId_heading_Str)
                paymentId_heading.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mActivity, R.color.gray
                        )
                    ), 0, paymentId_heading.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //regular heading
                paymentId_heading.setSpan(
                    RelativeSizeSpan(0.98f),
                    0,
                    paymentId_heading.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The literal text "null", in any case (for example "NULL"), is replaced by "-" in
                // the model itself. Later readers, such as the WhatsApp message in onClick,
                // therefore also get "-".
                if (feeModel.payment_id.equals("null", ignoreCase = true)) {
                    feeModel.payment_id = "-"
                }
                val paymentId_data_Str = feeModel.payment_id
                val paymentId_data = SpannableString(paymentId_data_Str)
                paymentId_data.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mActivity, R.color.gray_333
                        )
                    ), 0, paymentId_data.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // TextUtils.concat keeps the spans of both parts, so the heading and the value
                // keep their separate colors and sizes.
                binding.paymentId.setText(TextUtils.concat(paymentId_heading, "\n", paymentId_data))
            } else {
                binding.paymentId.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both the student and the parent name come from userInfo.userName, not from feeModel.
     */
    private fun setNameData() {
            binding.studentName.text = userInfo.userName
            binding.parentNameValue.text = userInfo.userName
    }

    /**
     * Runs the same field setters as initializeUi again and then sets the status text. Status 3
     * gives the failed text and 6 the refunded text, both in red. Any other value gives the paid
     * text without changing its color.
     */
    private fun setOnlinePaymentMode( textView: SnapTextView, model: HistoryModel) {
        setAmount( model.amount)
        setAdmissionNo()
        setDatePaymentIdData()
        setPaymentMode( model)
        setNameData()

        when (model.status) {
            3 -> {
                setStatus(true, mActivity.getString(R.string.your_order_has_been_falied))
            }

            6 -> {
                setStatus(true, mActivity.getString(R.string.your_order_has_been_refunded))
            }

            else -> {
                setStatus(false, mActivity.getString(R.string.your_order_has_been_paid))
            }
        }
    }

    /**
     * Payment types 1, 2 and 3 only fill the fields. Types 5 and 6 also hide the issue view. Any
     * other type changes nothing here, so the views keep what initializeUi set before this call.
     */
    private fun setPaymentDetails( dateTextView: SnapTextView, issueTextView: SnapTextView) {
        when (feeModel.payment_type) {
            1, 2, 3 -> {
                setOnlinePaymentMode( dateTextView, feeModel)
            }

            5 -> {
                setOnlinePaymentMode( dateTextView, feeModel)
                issueTextView.visibility = View.GONE
            }

            6 -> {
                issueTextView.visibility = View.GONE
                setOnlinePaymentMode( dateTextView, feeModel)
            }
        }
    }

    private fun setPaymentMode( model: HistoryModel) {
        binding.paymentModeValue.setText(model.payment_mode)
    }

    /**
     * The color changes only when issetFailed is true and is never reset. A later call with false
     * keeps whatever color the view already has.
     */
    private fun setStatus(issetFailed: Boolean, status: String) {
        if (issetFailed) {
            binding.status.setTextColor(Color.RED)
        }
        binding.status.text = status
    }



    /**
     * Reuses a settings bottom sheet layout. The name row is relabeled to email and reports 0, and
     * the addNewPin row is relabeled to print and reports 1. The remove and reset rows and the
     * divider are hidden. A null listener returns before any dialog is made. The !! lookups throw
     * if the layout lacks any of these ids.
     */
    private fun showSettingBottomSheet(listener: OnRecyclerView?) {
        if(listener==null)
            return
        val mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(R.layout.child_setting_bottom_sheet)
        val name = mBottomSheetDialog.findViewById<TextView>(R.id.name)!!
        val addNewPin = mBottomSheetDialog.findViewById<TextView>(R.id.addNewPin)!!
        val resetPin = mBottomSheetDialog.findViewById<TextView>(R.id.reset)!!
        val remove = mBottomSheetDialog.findViewById<TextView>(R.id.remove)!!
        name.typeface = CustomTypeFace.SourceSansPro_Regular
        name.setTextColor(ContextCompat.getColor(this, R.color.gray_333))
        remove.setTextColor(ContextCompat.getColor(this, R.color.gray_333))
        remove.setTextColor(ContextCompat.getColor(this,R.color.red_bg_build))
        name.setText(R.string.email)
        addNewPin.setText(R.string.print)
        name.setPadding(0, name.paddingTop, 0, name.paddingBottom)
        remove.visibility = View.GONE
        resetPin.visibility = View.GONE
        val diviser = mBottomSheetDialog.findViewById<View>(R.id.vDivider2)!!
        diviser.visibility = View.GONE
        // The dialog is dismissed before the listener runs, so the screenshot taken later does not
        // include the sheet.
        name.setOnClickListener {
                mBottomSheetDialog.dismiss()
            listener.onClick(0,it)

        }

        val cancel = mBottomSheetDialog.findViewById<View>(R.id.cancel)
        cancel!!.setOnClickListener { mBottomSheetDialog.dismiss() }

        addNewPin.setOnClickListener {
            mBottomSheetDialog.dismiss()
            listener.onClick(1, it)
        }

        mBottomSheetDialog.setCanceledOnTouchOutside(true)
        mBottomSheetDialog.show()
    }

    /**
     * Posting with a 50 ms delay on printLayout runs the capture on the main thread after the
     * pending work already queued there. With share true, the view is saved to a file, which is
     * emailed only if it exists. With share false, the view is printed directly.
     */
    private fun takeScreenShot(share: Boolean) {
        binding.printLayout.postDelayed({
            if (share) {
                val imageFile: File = ImageUtils.getReciept(binding.printLayout)
                if (imageFile.exists()) {
                    ImageUtils.shareRecieptByEmail(imageFile, mActivity)
                }
            } else {
                ImageUtils.printReciept(binding.printLayout, mActivity)
            }
        }, 50)
    }

    fun initializeUi() {
        // The cast throws if the extra is missing or is not a HistoryModel, which makes onCreate
        // fail.
        feeModel = intent.getParcelableExtra<Parcelable>("result") as HistoryModel
        setAmount( feeModel.amount)
        setAdmissionNo()
        setDatePaymentIdData()
        setPaymentMode( feeModel)
        binding.status.text = mActivity.getString(R.string.your_order_has_been_paid)
        binding.userinfo.visibility = View.VISIBLE
        binding.userinfo.setImageResource(R.drawable.paid)
        // For payment types 1, 2, 3, 5 and 6, this sets the status text once. The status block
        // below may then overwrite it.
        setPaymentDetails( binding.date, binding.issue)
        binding.userinfo.visibility = View.VISIBLE
        // Picks the icon and the final status from feeModel.status. Status 1 or 5 sets log_type to
        // 18 and shows the paid icon. Status 3, 6 and 4 give the failed, refunded and pending
        // icons with red text. Any other status hides the icon. For example, status 4 with
        // payment_type 1 first gets the paid text from setPaymentDetails and then the pending text
        // in red here.
        when {
            ((feeModel.status == 1) || (feeModel.status == 5)) -> {
                feeModel.log_type = 18
                binding.userinfo.setImageResource(R.drawable.paid)
                setDatePaymentIdData()
                setNameData()
            }

            else -> if (feeModel.status == 3) {
                binding.userinfo.setImageResource(R.drawable.failed_transaction)
                setDatePaymentIdData()
                setStatus(true, mActivity.getString(R.string.your_order_has_been_falied))
                setNameData()
            } else if (feeModel.status == 6) {
                binding.userinfo.setImageResource(R.drawable.ic_refunded)
                setDatePaymentIdData()
                setStatus(true, mActivity.getString(R.string.your_order_has_been_refunded))
                setNameData()
            } else if (feeModel.status == 4) {
                binding.userinfo.setImageResource(R.drawable.ic_pending)
                setDatePaymentIdData()
                setStatus(true, mActivity.getString(R.string.your_order_has_been_pending))
                setNameData()
            } else {
                binding.userinfo.visibility = View.GONE
                setDatePaymentIdData()
                setNameData()
            }
        }
        // Tapping the issue view opens a chat through onClick.
        binding.issue.setOnClickListener(this)
        setSupportActionBar(binding.header.toolbar)
        binding.header.rightIcon.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_share
            )
        )
        binding.header.rightIcon.setBackgroundResource(R.drawable.white_shadow_circle)
        binding.header.rightIcon.visibility = View.VISIBLE

        // The dimension resources are converted to pixels, so the right icon is a size_40 square
        // with size_10 padding on every side.
        var sizeInPixel=resources.getDimensionPixelSize(R.dimen.size_40)

        binding.header.rightIcon.layoutParams.height = sizeInPixel
        binding.header.rightIcon.layoutParams.width = sizeInPixel

        sizeInPixel=resources.getDimensionPixelSize(R.dimen.size_10)

        binding.header.rightIcon.setPadding(sizeInPixel,sizeInPixel,sizeInPixel,sizeInPixel )

        binding.header.rightIcon.setOnClickListener(this)

        binding.tvDescription.text = feeModel.description
    }

    fun setData() {

    }

    /**
     * The custom slide animation is set after super.onBackPressed, so it replaces the default
     * transition for closing this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        //Making Animation
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * A tap on the right icon opens the sheet, where option 0 shares the receipt and any other
     * option prints it. Prefixing "" makes the message a string even when payment_id is null.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.issue -> ShareUtils.openWhatsAppChatWithMsg(
                mActivity, ""
                        + feeModel.payment_id
            )

            R.id.rightIcon -> showBottomSheet(OnRecyclerView { type, view ->
                if (type ==0) {
                    saveView(true)
                } else {
                    saveView(false)
                }
            })

            R.id.leftIcon -> {
                onBackPressed()
            }
        }
    }

    /**
     * The binding is inflated before setContentView, and mActivity is set before initializeUi,
     * because the helpers read both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyTranactionDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mActivity = this
        binding.header.headertext.setText(R.string.receipt)
        binding.header.leftIcon.setOnClickListener(this)
        initializeUi()
    }

    /**
     * A public entry point to the bottom sheet. It always passes a non-null listener, so the sheet
     * is always shown.
     */
    fun showBottomSheet(onRecyclerView: OnRecyclerView){
        showSettingBottomSheet(onRecyclerView)
    }
}
