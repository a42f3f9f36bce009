/*
 * Listens for the SMS Retriever broadcast and, on success, pulls a six-digit code out of the
 * message text and passes it to the listener registered through initOTPListener. A listener must
 * be set before the broadcast arrives, or a successful message is read but dropped. Timeouts are
 * only logged.
 */
package com.zalriren.snaphomework

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.zalriren.snaphomework.utils.SnapLog

import java.util.regex.Pattern

class OtpBroadcastReceiver : BroadcastReceiver() {

    private var otpReceiver: OTPReceiveListener? = null
    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // A missing extras bundle or a value that is not a Status gives a null status code, so
            // neither branch of the when runs.
            val status: Status? = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
            when (status?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    var message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: ""
                    if (otpReceiver != null) {
                        val parsedCode = parseCode(message)
                        parsedCode.let {
                            otpReceiver?.onOTPReceived(it)
                        }
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    //Time out occurred.
                    SnapLog.print("OTP_Message otp TIMEOUT")
                }
            }
        }
    }

    // Returns the last six-digit code found in the message, or "" if none.
    private fun parseCode(message: String): String {
        // The loop keeps the last match, so "Code 123456 ref 987654" yields "987654"; a longer run
        // such as "1234567" matches its first six digits, and no run of six digits yields "".
        val r = Pattern.compile("(\\d{6})")
        val matcher = r.matcher(message)
        var code = ""
        while (matcher.find()) {
            code = matcher.group(0)
        }
        return code
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun initOTPListener(receiver: OTPReceiveListener) {
        otpReceiver = receiver
    }

    interface OTPReceiveListener {
        fun onOTPReceived(otp: String)
        fun onOTPTimeOut()
    }
}
