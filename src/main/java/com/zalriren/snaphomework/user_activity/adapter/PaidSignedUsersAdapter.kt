/*
 * Renders the people on an activity's detail screen as a list of rows, and turns a tap on a row
 * into a detail screen, a bottom-sheet menu or a presenter call. The adapter reads one list from
 * the DetailsScreenView when it is built, and onBindViewHolder fills each row by sending it to one
 * of three styling routines chosen by the activity log's activity_type. The view holder's click
 * handler filters by user role, payment type and void status, then opens SignedUserDetails,
 * AssignmentRemark or the action sheet. Actions picked in the sheet, and the amount typed into the
 * dialog, go to the detail activity's mDetailsPresenter. updateRemark swaps one row's data after
 * an outside change.
 */
package com.zalriren.snaphomework.user_activity.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.assignment.AssignmentRemark
import com.zalriren.snaphomework.databinding.SignedPaidUserRowBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.snappay.PaidByCheck
import com.zalriren.snaphomework.snapsign.SignedUserDetails
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SignedParentInfo

/**
 * Adapter over one list of SignedParentInfo; type picks which list and mDetailsScreenView supplies
 * the activity, activity log, user info and presenter that all methods reach through.
 */
class PaidSignedUsersAdapter(
    private val mDetailsScreenView: DetailsScreenView,
    private val type: Int
) :
    RecyclerView.Adapter<PaidSignedUsersAdapter.UserViewHolder>() {
    /**
     * The list is fetched once when the adapter is built: type 1 gives the signed/paid users and
     * any other value gives the unsigned/unpaid ones; updateRemark writes into this same list.
     */
    private val mData: ArrayList<SignedParentInfo> =
        if (type == 1) mDetailsScreenView.signedOrPaidUsers() else mDetailsScreenView.unsignedOrUnpaidUsers()

    /**
     * Shows a dialog that asks for a cash amount before marking an open Snap Pay entry as paid;
     * reached only from the bottom sheet's "paid by cash" row when snappay_type is 1.
     */
    private fun askAmountforOpenSnapPay(info: SignedParentInfo, operation: Int) {
        val activity = mDetailsScreenView.getDetailActivity()
        val inflater = LayoutInflater.from(activity)
        val viewDialog = inflater.inflate(R.layout.editname_dialog_layout, null)
        val editText = viewDialog.findViewById<TextInputEditText>(R.id.dialogEditText)
        // The hint is cleared on the inner edit text so that only the TextInputLayout's floating
        // "enter amount" hint shows.
        editText.hint = ""
        editText.setTextSize(BaseActivity.size.getFontSize(50F))
        val nameLay = viewDialog.findViewById<TextInputLayout>(R.id.nameLay)
        nameLay.hint = activity.getString(R.string.enter_amount)
        editText.typeface = CustomTypeFace.SourceSansPro_Regular
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        nameLay.typeface = CustomTypeFace.SourceSansPro_Regular
        val alert = AlertDialog.Builder(activity)
        alert.setTitle(info.student_name)
        alert.setView(viewDialog)
        val dialog = alert.create()
        // Hides the soft keyboard for whatever view holds focus in the detail activity when the
        // dialog closes by any route.
        alert.setOnDismissListener {
            val view = mDetailsScreenView.getDetailActivity().currentFocus
            if (view != null) {
                val inputManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        // Checks run in this order: empty text, then network, then a positive value; the first
        // failure shows its message and nothing is sent.
        alert.setPositiveButton(activity.getString(R.string.ok)) { _, _ ->
            var mDetailsPresenter: DetailsScreenPresenter
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            // Empty input shows the "enter amount" message instead of calling the presenter.
            if (editText.text!!.isNotEmpty()) {
                if (Connectivity.isNetworkAvailable(activity)) {
                    // "0" or "00" parses to 0.0 and shows the invalid-amount message; "250" passes
                    // and is sent as the string "250".
                    if (editText.text.toString().toDouble() > 0) {
                        dialog.dismiss()
                        mDetailsPresenter =
                            mDetailsScreenView.getDetailActivity().mDetailsPresenter
                        // Mode 1 with the trimmed typed amount, the same call the bottom sheet
                        // makes with the log's fixed amount when snappay_type is not 1.
                        mDetailsPresenter.ignoreAndPaidByCash(
                            info,
                            1,
                            editText.text.toString().trim { it <= ' ' })
                    } else {
                        ShowDialog(activity).disPlayDialog(R.string.enter_valid_amount, false, false)
                    }
                } else {
                    ShowDialog(activity).disPlayDialog(R.string.internet, false, false)
                }
            } else {
                ShowDialog(activity).disPlayDialog(R.string.enter_amount, false, false)
            }
        }
        // Cancel only hides the keyboard; no presenter call is made.
        alert.setNegativeButton(activity.getString(R.string.cancel)) { _, _ ->
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
        alert.show()
        // Focus is requested after show() so the edit text is attached to the dialog window when
        // the keyboard is forced open on the next lines.
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard at once; the OK, cancel and dismiss handlers above each
        // hide it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Styles a row for activity types other than 11 and 8: an italic name, the signed date when
     * signed, and a check icon when the submission has been evaluated.
     */
    private fun assignment(holder: UserViewHolder, info: SignedParentInfo) {
        // _______________Student/Parent Info Type Face_______________
        holder.binding.stdParntName.setTypeface(CustomTypeFace.SourceSansPro_Regular, Typeface.ITALIC)
        val ivWidth =
            holder.binding.root.resources.getDimensionPixelSize(R.dimen._25sdp)

        // _______________ivOption______________________________
        holder.binding.ivOption.setPadding(0, 0, 0, 0)
        // The option icon is resized to a fixed square of _25sdp in both width and height.
        holder.binding.ivOption.layoutParams.width = ivWidth
        holder.binding.ivOption.layoutParams.height = ivWidth
        // Both icons start hidden, which overrides the role-based ivOption visibility set in
        // onBindViewHolder; ivOption comes back only for evaluated rows.
        holder.binding.eye.visibility = View.GONE
        holder.binding.ivOption.visibility = View.GONE
        holder.binding.stdParntName.setTextColor(Color.BLACK)
        // Only is_signed == 1 counts as submitted here; every other value hides the date line.
        if (info.is_signed == 1) {
            holder.binding.paidOn.visibility = View.VISIBLE
            holder.binding.paidOn.text = info.signed_date
            holder.binding.paidOn.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, holder.binding.paidOn.resources.getDimension(R.dimen.size_13_dot_33))
            holder.binding.paidOn.setTextColor(Color.BLACK)
            // A signed row with a remark or a signed media item gets the check icon; a signed row
            // with neither keeps no icon.
            if (isEvaluated(info)) {
                holder.binding.ivOption.visibility = View.VISIBLE
                holder.binding.ivOption.setImageResource(R.drawable.ic_check_rc)
            }
        } else {
            holder.binding.paidOn.visibility = View.GONE
        }
    }

    /**
     * Builds a bottom sheet whose rows depend on signed state and whether the activity is Snap Pay
     * (type 11); row 0 is a heading and the last row is cancel, and tapping either only closes the
     * sheet.
     */
    private fun ignoreRemindBottomSheet(info: SignedParentInfo) {
        val dialog = BottomSheetDialog(mDetailsScreenView.getDetailActivity())
        val mainLLt = LinearLayout(mDetailsScreenView.getDetailActivity())
        mainLLt.orientation = LinearLayout.VERTICAL
        val currentLog = mDetailsScreenView.activityLog()

        // Index of the last (cancel) row, based on signed state and activity type
        var size = if (info.is_signed == 0) {
            // Unsigned Snap Pay gets rows 0–4 (name, cash, cheque, reminder, cancel); unsigned
            // other types get 0–3 (name, offline submission, reminder, cancel); signed rows get
            // 0–1 for Snap Pay and 0–2 otherwise.
            if (currentLog.activity_type == 11) 4 else 3
        } else {
            if (currentLog.activity_type == 11) 1 else 2
        }
        // Rows are added top to bottom; every row except cancel is followed by a thin grey
        // separator.
        if (size >= 0) {
            var i = 0
            while (i <= size) {
                val txVi = TextView(mDetailsScreenView.getDetailActivity())
                txVi.setTextSize(BaseActivity.size.getFontSize(45f))
                txVi.typeface = CustomTypeFace.SourceSansPro_Regular
                txVi.setTextColor(Color.BLACK)
                val mediumPadding = BaseActivity.size.mediumPadding
                txVi.setPadding(mediumPadding, mediumPadding, mediumPadding, mediumPadding)
                txVi.gravity = Gravity.CENTER
                // The row equal to size is always the cancel row, whatever the signed state; the
                // other rows choose their text in the else branch.
                when (i) {
                    // The cancel row gets a light grey background and no separator beneath it.
                    size -> {
                        txVi.setText(R.string.cancel_btn)
                        txVi.setBackgroundColor(Color.parseColor("#efeff2"))
                        val llp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                        mainLLt.addView(txVi, llp)
                    }
                    else -> {
                        txVi.setBackgroundColor(Color.WHITE)
                        // Signed rows show "<bold name> has paid in cash" or "has submitted
                        // offline" as row 0, followed by the matching remove option when size
                        // allows it.
                        if (info.is_signed != 0) {
                            if (currentLog.activity_type == 11) when {
                                i == 0 -> txVi.text = TextUtils.concat(mDetailsScreenView.getDetailActivity()
                                    .getBoldString(info.name), " ",
                                    mDetailsScreenView.getDetailActivity().getString(R.string.has_paid_in_cash))
                                else -> {
                                    txVi.setText(R.string.remove_cash_payment)
                                }
                            } else when {
                                i == 0 -> {
                                    txVi.text = TextUtils.concat(mDetailsScreenView.getDetailActivity()
                                        .getBoldString(info.name), " ",
                                        mDetailsScreenView.getDetailActivity().getString(
                                            R.string.has_submitted_document_offline))
                                }
                                else -> {
                                    txVi.setText(R.string.remove_offline_submission)
                                }
                            }
                        } else when {
                            // For unsigned users, row 0 is the name in bold, followed by the
                            // action rows.
                            i == 0 -> {
                                txVi.text = info.name
                                txVi.typeface = CustomTypeFace.SourceSansPro_Bold
                            }
                            // Unsigned Snap Pay: row 1 cash, row 2 cheque, row 3 reminder;
                            // unsigned other types: row 1 offline submission, row 2 reminder.
                            currentLog.activity_type == 11 -> when (i) {
                                1 -> txVi.setText(R.string.paid_by_cash)
                                2 -> txVi.setText(R.string.paid_by_check)
                                else -> txVi.setText(R.string.send_reminder)
                            }
                            else -> when (i) {
                                1 -> txVi.setText(R.string.offline_submission)
                                else -> txVi.setText(R.string.send_reminder)
                            }
                        }
                        val llp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                        mainLLt.addView(txVi, llp)
                        // The separator is a plain LinearLayout with a grey background and a
                        // height of getSize(5).
                        val view = LinearLayout(mDetailsScreenView.getDetailActivity())
                        view.setBackgroundColor(Color.parseColor("#e5e5e5"))
                        val llp2 = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            BaseActivity.size.getSize(5)) // separator line height
                        mainLLt.addView(view, llp2)
                    }
                }
                // The loop index and size are copied into vals so each click listener keeps the
                // values for its own row.
                val tempCount = i
                val tempSize = size
                // The tapped row is made unclickable and the sheet dismissed before any action
                // runs, so one tap starts at most one action.
                txVi.setOnClickListener {
                    val v = it
                    v.isClickable = false
                    dialog.dismiss()
                    // Rows 0 (heading) and size (cancel) do nothing beyond closing the sheet.
                    if (tempCount != 0 && tempCount != tempSize) {
                        if (currentLog.activity_type == 11) { // this code piece for (Snap Pay)
                            if (info.is_signed == 0) {
                                when (tempCount) {
                                    1 -> {
                                        // snappay_type 1 asks for the amount in a dialog; any
                                        // other value sends the log's own amount to the presenter
                                        // directly.
                                        if (currentLog.snappay_type == 1) {
                                            askAmountforOpenSnapPay(info, 1)
                                        } else {
                                            mDetailsScreenView.getDetailActivity()
                                                .mDetailsPresenter
                                                .ignoreAndPaidByCash(
                                                    info,
                                                    1,
                                                    currentLog.amount.toString()
                                                )
                                        }
                                    }
                                    // The cheque flow opens PaidByCheck with the activity log and
                                    // this user, using request code 133 for the result.
                                    2 -> {
                                        val intent = Intent(mDetailsScreenView.getDetailActivity(),
                                            PaidByCheck::class.java)
                                            .putExtra("amount", currentLog)
                                            .putExtra("parent_student_name", info)
                                        // The activity is launched through the detail activity's
                                        // launchActivityForResult, which gets the 133 code; a
                                        // slide-up transition follows.
                                        mDetailsScreenView.getDetailActivity()
                                            .launchActivityForResult(intent, 133)
                                        mDetailsScreenView.getDetailActivity().overridePendingTransition(
                                            R.anim.slide_in_up, R.anim.slide_out_up)
                                    }
                                    else -> mDetailsScreenView.getDetailActivity().mDetailsPresenter
                                        .ignoreAndRemind(false, info, false)
                                }
                            }
                        } else {
                            // The first flag is true for the offline-submission row (row 1) and
                            // false for the reminder row.
                            if (info.is_signed == 0) {
                                if (tempCount == 1) {    // For offline submission
                                    mDetailsScreenView.getDetailActivity()
                                        .mDetailsPresenter
                                        .ignoreAndRemind(true, info, false) // flag=true, for  offline submission
                                } else {
                                    mDetailsScreenView.getDetailActivity()
                                        .mDetailsPresenter
                                        .ignoreAndRemind(false, info, false) // flag=false, for  renotify or remind
                                }
                            } else {
                                // For signed users the third flag is true; row 1 (remove) passes
                                // true as the first flag and other rows pass false.
                                if (tempCount == 1) {  // for offline submission/paid by cash remove.
                                    mDetailsScreenView.getDetailActivity()
                                        .mDetailsPresenter
                                        .ignoreAndRemind(true, info, true)
                                } else {
                                    mDetailsScreenView.getDetailActivity()
                                        .mDetailsPresenter
                                        .ignoreAndRemind(false, info, true)
                                }
                            }
                        }
                    }
                }
                i++
            }
        }
        // The content view is set only after all rows are built; tapping outside the sheet closes
        // it with no action.
        dialog.setContentView(mainLLt)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * True when the row has any assignment remark; with no remarks it is true only if some
     * logMedia entry has is_signed == 1, and false for an empty media list.
     */
    private fun isEvaluated(info: SignedParentInfo): Boolean {
        var isEvaluated = false
        val remarks = info.assignmentRemarks
        if (remarks.isEmpty()) {
            val medias = info.logMedia
            val temp = medias.find { mediaObj -> mediaObj.is_signed == 1 }
            if (temp != null) isEvaluated = true
        } else {
            isEvaluated = true
        }
        return isEvaluated
    }

    /**
     * Styles a Snap Pay row: a payment-method icon, the option icon rules, and the amount and
     * payment id for paid rows.
     */
    private fun snappay(holder: UserViewHolder, info: SignedParentInfo) {
        // The top margin and eye icon are reset first because recycled rows may carry a cheque or
        // hand layout from earlier binds.
        val params = holder.binding.ivOption.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = 0
        holder.binding.eye.visibility = View.GONE
        // payment_type 5 shows a cheque icon and 6 shows a hand icon, each pushing the option icon
        // down by size_10; other types leave the eye hidden.
        if (info.payment_type == 5) {
            params.topMargin = holder.binding.root.resources.getDimensionPixelSize(R.dimen.size_10)
            holder.binding.eye.visibility = View.VISIBLE
            holder.binding.userPic.alpha = 1f
            holder.binding.eye.setImageResource(R.drawable.ic_cheque)
        } else if (info.payment_type == 6) {
            params.topMargin = holder.binding.root.resources.getDimensionPixelSize(R.dimen.size_10)
            holder.binding.eye.visibility = View.VISIBLE
            holder.binding.userPic.alpha = 1f
            holder.binding.eye.setImageResource(R.drawable.ic_mob_hand)
        }
        // voidstatus 3 always hides the option icon; otherwise a paid row (is_signed 1 or 5) hides
        // it unless paid by cheque or hand (5 or 6).
        if (mDetailsScreenView.getDetailActivity().activityLog().voidstatus != 3) {
            if ((info.is_signed == 1 || info.is_signed == 5)) {
                // paid by cheque and mobile hand case keep the option icon
                if (info.payment_type != 5 && info.payment_type != 6) {
                    holder.binding.ivOption.visibility = View.GONE
                }
            }
        } else {
            holder.binding.ivOption.visibility = View.GONE
        }
        // Only is_signed 1 or 5 shows the amount and payment line; other rows hide both.
        if (info.is_signed == 1 || info.is_signed == 5) {
            holder.binding.paidOn.visibility = View.VISIBLE
            holder.binding.amount.visibility = View.VISIBLE
            holder.binding.amount.text =
                mDetailsScreenView.getDetailActivity().getString(R.string.rs) + info.amount
            // Builds "<payment id>: <txn>, <paid on> <date>"; an empty transaction_id, or the text
            // "null" in any letter case, leaves the id part blank, as in "Payment ID: , Paid on 12
            // Mar".
            holder.binding.paidOn.text = TextUtils.concat(
                mDetailsScreenView.getDetailActivity().getString(R.string.payment_id), ": ", if (TextUtils.isEmpty(
                    info.transaction_id) || info.transaction_id.equals("null", true)
            ) "" else info.transaction_id, ", ",
                mDetailsScreenView.getDetailActivity().getString(R.string.paid_on), " ",
                info.signed_date)
        } else {
            holder.binding.paidOn.visibility = View.GONE
            holder.binding.amount.visibility = View.GONE
        }
    }

    /**
     * Styles a Snap Sign (type 8) row; the avatar alpha and eye icon are reset first because
     * holders are reused.
     */
    private fun snapsign(holder: UserViewHolder, info: SignedParentInfo) {
        holder.binding.userPic.alpha = 1f
        holder.binding.eye.visibility = View.GONE
        // is_signed 2 dims the avatar to half opacity and shows the hand icon.
        if (info.is_signed == 2) {
            holder.binding.userPic.alpha = 0.5f
            holder.binding.eye.setImageResource(R.drawable.ic_mob_hand)
            holder.binding.eye.visibility = View.VISIBLE
        } else if (info.is_signed == 1) {
            holder.binding.ivOption.visibility = View.GONE
            holder.binding.userPic.alpha = 1f
            holder.binding.eye.visibility = View.GONE
            // The date span covers the whole date string so only the date turns dark grey; the
            // label before it keeps the row's colour.
            val spStr1 = SpannableString(info.signed_date)
            spStr1.setSpan(ForegroundColorSpan(ContextCompat.getColor(holder.binding.stdParntName.context,
                R.color.darkgray)), 0, spStr1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The text is appended to the name that onBindViewHolder just set, so repeated binds
            // do not stack extra date lines.
            holder.binding.stdParntName.text =
                TextUtils.concat(holder.binding.stdParntName.text.toString(),
                    "\n", holder.binding.stdParntName.context.getString(R.string.signed),
                    " : ", spStr1)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Replaces the first row with the same student_id and an equal student_name, then redraws only
     * that row; when no row matches, the list and screen are left unchanged.
     */
    fun updateRemark(info: SignedParentInfo) {

        var index = -1
        var i = 0
        val iterator = mData.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Both fields must match; a row with the same id but a different student_name is
            // skipped.
            if (next.student_id == info.student_id && next.student_name.equals(info.student_name)) {
                index = i
                break
            }
            i++
        }
        if (index > -1) {
            mData[index] = info
            notifyItemChanged(index)
        }
    }

    /**
     * Resets the shared parts of a row, then passes it to snappay, snapsign or assignment
     * according to the activity type, and each of those may override ivOption and eye.
     */
    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val info = mData[position]
        holder.binding.name.visibility = View.VISIBLE
        // Role IDs 9 and 2 start with the option icon hidden and all other roles with it shown,
        // before the per-type styling runs.
        if (mDetailsScreenView.baseActivity().userInfo.roleID == 9 || mDetailsScreenView.baseActivity().userInfo.roleID == 2) {
            holder.binding.ivOption.visibility = View.GONE
        } else {
            holder.binding.ivOption.visibility = View.VISIBLE
        }
        // The eye image is reset to the cash icon on every bind; only snappay changes it for
        // payment types 5 and 6.
        holder.binding.eye.setImageResource(R.drawable.ic_cash)
        // For role_id 5 the two name fields swap, so the student name is in stdParntName and the
        // person's name in name.
        if (info.role_id == 5) {
            holder.binding.stdParntName.text = info.student_name
            holder.binding.name.text = info.name
        } else {
            holder.binding.stdParntName.text = info.name
            holder.binding.name.text = info.student_name
        }
        ImageUtils.loadAvatar(holder.binding.userPic, info.avatar)


        // Type 11 goes to snappay, type 8 to snapsign, and every other type to assignment.
        if (mDetailsScreenView.activityLog().activity_type == 11) {
            snappay(holder, info)
        } else {
            if (mDetailsScreenView.activityLog().activity_type == 8) {
                snapsign(holder, info)
            } else {
                assignment(holder, info)
            }
        }
    }

    /**
     * Each row is inflated from SignedPaidUserRowBinding without attaching it to the parent; the
     * RecyclerView attaches it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = SignedPaidUserRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(binding)
    }

    /**
     * Inner class so its click handler can read mData and the adapter's private methods.
     */
    inner class UserViewHolder(val binding: SignedPaidUserRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Fonts and colours are set once per holder here rather than on every bind.
         */
        init {
            binding.name.setTextColor(Color.parseColor("#333333"))
            binding.name.typeface = CustomTypeFace.SourceSansPro_Bold
            binding.stdParntName.setTextColor(Color.parseColor("#333333"))
            binding.stdParntName.typeface = CustomTypeFace.SourceSansPro_Regular
            // The root turns unclickable for 150 ms after a tap to absorb double taps.
            binding.root.setOnClickListener { v ->
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 150)

                // Only role IDs 16, 3, 9 and 2 react to taps; rows tapped by any other role do
                // nothing.
                if (mDetailsScreenView.getDetailActivity().userInfo.roleID == 16 ||
                    mDetailsScreenView.getDetailActivity().userInfo.roleID == 3 || mDetailsScreenView.getDetailActivity().userInfo.roleID == 9 || mDetailsScreenView.getDetailActivity().userInfo.roleID == 2
                ) {
                    // The row is looked up from its current adapter position at tap time, so it
                    // follows any changes made by updateRemark.
                    val info = mData[absoluteAdapterPosition]
                    if (mDetailsScreenView.activityLog().activity_type == 11) {
                        if ((info.is_signed == 1 || info.is_signed == 5)) {
                            // A paid Snap Pay row with payment_type 5, 3, 1 or 2 opens the payment
                            // details; other paid types fall through to the sheet unless the
                            // activity is voided (voidstatus 3).
                            if (info.payment_type == 5 || info.payment_type == 3 || info.payment_type == 1 || info.payment_type == 2) {
                                binding.root.context.startActivity(
                                    Intent(binding.root.context, SignedUserDetails::class.java)
                                        .putExtra("activity_log", mDetailsScreenView.activityLog())
                                        .putExtra("signed_user_key", info)
                                )
                                mDetailsScreenView.getDetailActivity().overridePendingTransition(
                                    R.anim.left_in,
                                    R.anim.left_out
                                )
                            } else if (mDetailsScreenView.getDetailActivity().activityLog().voidstatus != 3) {
                                // Paid row with another payment type on a non-void activity: opens
                                // the action sheet, which offers only its heading and cancel rows.
                                ignoreRemindBottomSheet(info)
                            }
                        } else if (mDetailsScreenView.getDetailActivity().activityLog().voidstatus != 3) {
                            // Unpaid rows open the action sheet only while voidstatus is not 3.
                            ignoreRemindBottomSheet(info)
                        }
                    } else {
                        // Snap Sign rows open the signed details when is_signed is 1, and the
                        // action sheet for any other state.
                        if (mDetailsScreenView.activityLog().activity_type == 8) {
                            if (info.is_signed == 1) {
                                mDetailsScreenView.getDetailActivity().startActivity(
                                    Intent(
                                        mDetailsScreenView.getDetailActivity(),
                                        SignedUserDetails::class.java
                                    )
                                        .putExtra("activity_log", mDetailsScreenView.activityLog())
                                        .putExtra("signed_user_key", info)
                                )
                                mDetailsScreenView.getDetailActivity().overridePendingTransition(
                                    R.anim.left_in,
                                    R.anim.left_out
                                )
                            } else {
                                ignoreRemindBottomSheet(info)
                            }
                        } else if (info.is_signed == 1) {
                            // For other activity types a signed row opens AssignmentRemark;
                            // unsigned rows get no action on tap.
                            mDetailsScreenView.getDetailActivity().startActivity(
                                Intent(
                                    mDetailsScreenView.getDetailActivity(),
                                    AssignmentRemark::class.java
                                )
                                    .putExtra("activity_log", mDetailsScreenView.activityLog())
                                    .putExtra("signed_user_key", info)
                            )
                            mDetailsScreenView.getDetailActivity()
                                .overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        }
                    }
                }
            }
        }
    }
}
