package com.zalriren.snaphomework.user_activity

import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.OpenSnappayBinding
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.snapfee.model.FeeRecipt
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.user_activity.adapter.OpenSnapPayAdapter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.utils.TimeUtils
import java.util.Locale

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    private lateinit var activityLog: ActivityLog
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var bindingComment: CommentViewstubBinding
    private lateinit var bindingOpenSnapPay: OpenSnappayBinding
    private var mCommentMediaAdapter: CommentMediaAttachment? = null
    private val mAttachments = ArrayList<CommentMedia>()


    private fun setMediaAdapter() {
        mCommentMediaAdapter = CommentMediaAttachment(mAttachments,
            { position, isRemove ->
                if (isRemove) {
                    removeCommentAttachment(position)
                } else {

                    // Previews always open the first attachment, and position is not used. Type 4
                    // plays audio and type 1 shows an image. Any other type, or more than one
                    // attachment, opens the video player.
                    if (mAttachments.size == 1 && mAttachments[0].type == 4) {
                        AudioPlayer(baseActivity(), mAttachments[0].path).show()
                    } else if (mAttachments.size == 1 && mAttachments[0].type == 1) {
                        val mArrayList = ArrayList<String>()
                        mArrayList.add(mAttachments[0].path)
                        setImageVideoDialog(ShowImageVideo(mActivity).Display(mArrayList, 0))
                    } else {
                        PlayerActivity.playVideo(baseActivity(), mAttachments[0].path)
                    }
                }

            }, false)
        val mLinearLayoutManager = LinearLayoutManager(baseActivity())
        // Attachments are laid out in one horizontal row.
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        bindingComment.mAttachedmentView.layoutManager = mLinearLayoutManager
        bindingComment.mAttachedmentView.adapter = mCommentMediaAdapter
    }

    private fun setMonths(
        mTvMonth: SnapTextView,
        mMonth: String,
        feest: FeeRecipt,
        review: Boolean
    ) {
        var months = mMonth
        try {
            if (months.contains(",")) {
                // dropLastWhile drops trailing empty pieces, so "1,3," gives two entries.
                val month = months.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                months = ""
                for (aMonth in month) {
                    try {
                        months += ", " + TimeUtils.getMonth(aMonth.toInt())
                    } catch (e: Exception) {
                        months += ", $aMonth"
                    }
                }
                // Each piece was prefixed with ", ", so this drops only the first comma, e.g. ",
                // A, B" becomes " A, B".
                months = months.substring(1)
            } else {
                try {
                    months = TimeUtils.getMonth(months.toInt())
                } catch (e: Exception) {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If this fails, the view is left unchanged.
            return
        }

        try {
            if (review) {
                months = months.uppercase(Locale.getDefault())
                val mSPan = SpannableString(months)
                // -0x1000000 is 0xFF000000, opaque black in ARGB.
                mSPan.setSpan(ForegroundColorSpan(-0x1000000), 0, mSPan.length, 0)
                mTvMonth.text = TextUtils.concat(mSPan)
            } else {
                val sp1: SpannableString
                val sp2: SpannableString
                // Fee type 2 shows its fee_title in place of the month line.
                if (feest.fee_type == 2) {
                    val monthl = feest.fee_title
                    sp1 = SpannableString(monthl)
                    sp1.setSpan(ForegroundColorSpan(-0x1000000), 0, sp1.length, 0)
                    sp2 = SpannableString("")
                } else {
                    val feeForMonth = getString(R.string.fee_for_month_of)
                    sp1 = SpannableString(feeForMonth)
                    sp1.setSpan(ForegroundColorSpan(-0x1000000), 0, sp1.length, 0)

                    months = months.uppercase(Locale.getDefault())
                    sp2 = SpannableString(" $months")
                    sp2.setSpan(ForegroundColorSpan(-0x1000000), 0, sp2.length, 0)
                }

                // months is reused here for the amount line, e.g. the rs string followed by 500.0.
                months = getString(R.string.rs) + feest.amount
                val sp3 = SpannableString(months)
                sp3.setSpan(ForegroundColorSpan(-0x1000000), 0, sp3.length, 0)

                mTvMonth.text = TextUtils.concat(sp1, sp2, "\n", sp3)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    private fun setOpenSnapPay() {
        // The listener must be set before inflate(), because inflate() fires it and that is what
        // initialises the lateinit bindingOpenSnapPay used below. A stub inflates once, so this
        // method must run only once.
        binding.openSnappayStub.setOnInflateListener { _, inflated ->
            bindingOpenSnapPay = OpenSnappayBinding.bind(inflated)
        }
        binding.openSnappayStub.inflate()
        bindingOpenSnapPay.opensnappay.visibility = View.VISIBLE
        binding.divider4.visibility = View.VISIBLE
        val mList = getDataonAmountOptions()
        // With no snappay_amount the preset list is emptied, so only typed amounts can be used.
        if (activityLog.snappay_amount.isEmpty()) {
            mList.clear()
        }
        val openSnapPayAdapter = OpenSnapPayAdapter(
            { position, view ->
                binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
                // setText() also runs afterTextChanged below, which enables the button and sets
                // the amount. Moving the cursor to the end lets the user keep typing after the
                // preset.
                bindingOpenSnapPay.rupeesEdittext.setText(mList[position])
                bindingOpenSnapPay.rupeesEdittext.setSelection(bindingOpenSnapPay.rupeesEdittext.length())
                // Throws NumberFormatException if a preset isn't numeric.
                activityLog.amount = bindingOpenSnapPay.rupeesEdittext.text.toString().trim().toDouble()
            }, baseActivity(), mList)
        val mStaggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        mStaggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        bindingOpenSnapPay.openSnapPayrecyclerview.layoutManager = mStaggeredGridLayoutManager
        bindingOpenSnapPay.openSnapPayrecyclerview.addItemDecoration(
            SpacesItemDecoration(BaseActivity.size.getSize(15))
        )
        bindingOpenSnapPay.openSnapPayrecyclerview.itemAnimator = DefaultItemAnimator()
        bindingOpenSnapPay.openSnapPayrecyclerview.setHasFixedSize(true)
        bindingOpenSnapPay.openSnapPayrecyclerview.adapter = openSnapPayAdapter
        // The button stays grey and unclickable until a positive amount is entered.
        binding.btnPay.setBackgroundResource(R.drawable.gray_btn_selector)
        binding.btnPay.isClickable = false
        bindingOpenSnapPay.rupeesEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

                if (bindingOpenSnapPay.rupeesEdittext.text.toString().trim().isNotEmpty()) {
                    if (bindingOpenSnapPay.rupeesEdittext.text.toString().trim().toDouble() > 0.0) {
                        binding.btnPay.setBackgroundResource(R.drawable.login_button)
                        binding.btnPay.isClickable = true
                        activityLog.amount = bindingOpenSnapPay.rupeesEdittext.text.toString().trim().toDouble()
                    } else {
                        activityLog.amount = 0.0
                        binding.btnPay.setBackgroundResource(R.drawable.gray_btn_selector)
                        binding.btnPay.isClickable = false
                    }
                } else {
                    activityLog.amount = 0.0
                    binding.btnPay.setBackgroundResource(R.drawable.gray_btn_selector)

                    binding.btnPay.isClickable = false
                }
            }
        })
        bindingOpenSnapPay.rupeesEdittext.setOnEditorActionListener { view, actionID, _ ->
            if (EditorInfo.IME_ACTION_DONE == actionID) {
                SuspendKeyPad.suspendKeyPad(mActivity)
                return@setOnEditorActionListener true
            }
            false

        }
    }

    private fun setPayButton() {
        binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.duration = 1000
        binding.btnPay.startAnimation(fadeIn)

        // Activity type 13 or snappay component status 1 shows "proceed" instead of "pay".
        if (activityLog.activity_type == 13 || activityLog.snappay_component_status == 1) {
            binding.btnPay.text = mActivity.getString(R.string.proceed)
        } else {
            binding.btnPay.text = mActivity.getString(R.string.pay)
        }

    }
    /**
     * Shows the pay button but greyed and unclickable.
     */
    private fun setPayButtonColor() {
        binding.btnPay.visibility = View.VISIBLE
        binding.btnPay.text = getString(R.string.pay)
        binding.btnPay.setBackgroundResource(R.drawable.create_account_grey_button)
        binding.btnPay.isClickable = false
    }

}
