/*
 * Binds each payment record to a row that shows either a spinner with a "fetching" line or the
 * final result. setData hides the loading views and picks a binder by loadingStatus: 0 shows the
 * loading line, and any other value shows the result. setTransactionStatus compares the status
 * text without regard to case and maps it to a colour plus either a ticked check box or an image.
 * The list is held by reference, so the activity changes models in place and notifies a position
 * to redraw.
 */
package com.zalriren.snaphomework.payment.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox
import com.zalriren.snaphomework.models.TransactionStatusModel

class PaymentStatusAdapter(private val data: ArrayList<TransactionStatusModel>) : RecyclerView.Adapter<PaymentStatusAdapter.PaymentViewHolder>() {

    private fun setData(holder: PaymentViewHolder, position: Int) {
        val model = data[position]
        // Rows are recycled, so these views are hidden first to keep an earlier record's state
        // from showing.
        holder.transaction_status.visibility = View.GONE
        holder.progress.visibility = View.GONE
        val context = holder.itemView.context
        if (model.loadingStatus==0) {
            setLoadingScreen(holder, model, context)
        } else {
            setTransactionStatus(holder, model, context)
        }
    }

    private fun setLoadingScreen(holder: PaymentViewHolder, model: TransactionStatusModel, context: Context) {
        try {
            val fetchingStatus = context.getString(R.string.fetching_your_order_status_for)
            // The bold black spans cover the whole title, and TextUtils.concat keeps them after
            // joining it to the plain prefix.
            val title = SpannableString(model.campaignTitle)
            title.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.black)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.transaction_status.text = TextUtils.concat(fetchingStatus, " ", title)
            holder.progress.visibility = View.VISIBLE
            holder.transaction_status.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    private fun setTransactionStatus(holder: PaymentViewHolder, model: TransactionStatusModel, context: Context) {
        holder.title.text = model.campaignTitle
        // A blank id hides the line, but its text is still set below.
        if (model.payment_id.equals("") || TextUtils.isEmpty(model.payment_id)) {
            holder.payment_id.visibility= View.GONE
        } else {
            holder.payment_id.visibility= View.VISIBLE
        }
        holder.payment_id.text= context.getString(R.string.payment_id) + ": " + model.payment_id

        holder.status.text= model.status_msg
        holder.status_msg.text= model.processedmsg
        // By default the image is hidden and the check box shown; only the failure group swaps
        // them.
        holder.imageView.visibility= View.GONE
        holder.checkBox.visibility= View.VISIBLE

        // Refund and reversal states show orange with a ticked box.
        if (model.status_msg.equals("Refunded", ignoreCase = true) || model.status_msg.equals("Auto-Reversed", ignoreCase = true) || model.status_msg.equals("reversed", ignoreCase = true)) {
            holder.checkBox.setChecked(true, true)
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.orange_circle_bg))
            holder.checkBox.setColorChecked(ContextCompat.getColor(context, R.color.orange_circle_bg))
        } else if (model.status_msg.equals("Awaited", ignoreCase = true)) {
            holder.checkBox.setChecked(true, true)
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.school_notic))
            holder.checkBox.setColorChecked(ContextCompat.getColor(context, R.color.school_notic))
        } else if (model.status_msg.equals("Shipped", ignoreCase = true) || model.status_msg.equals("Successful", ignoreCase = true)) {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.green))
            holder.checkBox.setChecked(true, true)
            holder.checkBox.setColorChecked(ContextCompat.getColor(context, R.color.green))
        } else if (model.status_msg.equals("Aborted", ignoreCase = true)
                || model.status_msg.equals("Auto-Cancelled", ignoreCase = true)
                || model.status_msg.equals("Cancelled", ignoreCase = true)
                || model.status_msg.equals("Chargeback Invalid", ignoreCase = true)
                || model.status_msg.equals("Fraud", ignoreCase = true)
                || model.status_msg.equals("Initiated", ignoreCase = true)
                || model.status_msg.equals("Unsuccessful", ignoreCase = true)) {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.red_bg_build))
            holder.imageView.visibility = View.VISIBLE
            // A status in none of these groups, such as "Timeout", keeps the default text colour
            // and shows the box with whatever checked state and colour the recycled view had.
            holder.checkBox.visibility= View.GONE
        }
        // Hidden again so the loading line never shows beside a result.
        holder.transaction_status.visibility = View.GONE
        holder.progress.visibility = View.GONE

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        setData(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_status_check_row, parent, false)
        return PaymentViewHolder(view)
    }

    inner class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per inflated row and reused on every rebind.
         */
        val transaction_status: SnapTextView = itemView.findViewById(R.id.transaction_status)
        val progress: ProgressBar = itemView.findViewById(R.id.progress)
        val payment_id: SnapTextView = itemView.findViewById(R.id.payment_id)
        val status_msg: SnapTextView = itemView.findViewById(R.id.status_msg)
        val title: SnapTextView = itemView.findViewById(R.id.title)
        val status: SnapTextView = itemView.findViewById(R.id.status)
        val imageView: AppCompatImageView = itemView.findViewById(R.id.imageView)
        val checkBox: SmoothCheckBox = itemView.findViewById(R.id.checkBox)
    }
}
