package com.zalriren.snaphomework.user_activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import java.util.Locale
import java.util.concurrent.TimeUnit

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var binding: ActivityDetailsScreenBinding

    private lateinit var activityLog: ActivityLog

    // Countdown that controls the pay button and the pay hint text shown while a payment is pending.
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Runs when the countdown ends and makes the pay button clickable again. activityLog is
         * lateinit, so it must be set before the timer can finish.
         */
        override fun onFinish() {
            if (binding.btnPay != null) {
                binding.btnPay.isClickable = true
                setPayButton()
                // The hint stays visible only for activity_type 13, or for 11 with
                // snappay_component_status 1. Every other case hides it.
                if (activityLog.activity_type == 13
                    || (activityLog.activity_type == 11 && activityLog.snappay_component_status == 1)
                ) {
                    binding.tvPayHint.visibility = View.VISIBLE
                    binding.tvPayHint.text =
                        getString(R.string.pay_options_will_be_persented_in_next_screen)
                } else {
                    binding.tvPayHint.visibility = View.GONE
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Minutes and seconds each wrap at 60, so 125000 ms shows "02:05 min" and whole hours
            // are dropped.
            val text = String.format(
                Locale.getDefault(), "%02d:%02d min",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
            )

            if (binding.tvPayHint != null) {
                // A tick shows the hint again if it is hidden, for example after an earlier finish
                // hid it.
                if (binding.tvPayHint.visibility == View.GONE) {
                    binding.tvPayHint.visibility = View.VISIBLE
                }
                binding.tvPayHint.text = TextUtils.concat(
                    getString(R.string.we_are_processing_your_transaction_kindly),
                    " ",
                    text,
                    " ",
                    getString(R.string.before_attempting_to_Pay_again)
                )
            }
        }
    }

}
