/*
 * Helper object for starting external apps and for checking the OTP send count kept in UserInfo.
 * The open methods build an ACTION_VIEW intent for a browser or WhatsApp URL. If starting it
 * throws, they fall back to a plain intent or show the application_not_found dialog.
 */
package com.zalriren.snaphomework.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.help.ChatWithUsScreen
import com.zalriren.snaphomework.preferences.UserInfo
import kotlin.random.Random

object ShareUtils {
    private val whatsAppNumbers = arrayListOf("+910000000000", "+910000000000")
    private val chatMsg = "Hi SnapHomeWork, Please Update me on the status of order no."
    /**
     * Seeded with a fixed value, so the sequence of number picks is the same every time the
     * process starts.
     */
    private val random = Random(1000)

    @JvmStatic
    fun checkOtpLimitReached(mContext: Context): Boolean {
        // At 5 or more sent OTPs, this opens the chat screen as a side effect before returning
        // true.
        return if (UserInfo.getInstance(mContext).otpSentCount() >= 5) {
            ChatWithUsScreen.open(mContext)
            true
        } else false
    }

    @JvmStatic
    fun isOtpLimitReached(mContext: Context): Boolean {
        // Uses a lower threshold of 2 than checkOtpLimitReached and opens nothing, so it is a pure
        // check.
        return UserInfo.getInstance(mContext).otpSentCount() >= 2
    }


    @JvmStatic
    fun openWith(mContext: Context, url: String) = try {
        // Targets the Chrome package first. If startActivity throws, for example because no
        // activity matches, the catch retries with an intent that is not tied to a package.
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.android.chrome")
        mContext.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
        mContext.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }


    fun openWhatsAppChat(mContext: Context) {
        try {
            // nextInt(2) yields 0 or 1, so it picks one of the two entries in whatsAppNumbers.
            val url = ("https://api.whatsapp.com/send?phone="
                    + whatsAppNumbers[random.nextInt(2)] + "&text=" + "hello")
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(intent)
            } else {
                mContext.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception thrown while starting either intent ends here, so the user sees a
            // dialog instead of a crash.
            ShowDialog(mContext).disPlayDialog(R.string.application_not_found, false, false)
        }
    }

    fun openWhatsAppChatWithMsg(mContext: Context, orderId: String) {
        try {
            // The order id is joined straight onto chatMsg, so "123" gives text ending "order
            // no.123".
            val url =
                "https://api.whatsapp.com/send?phone=+910000000000&text=" + chatMsg + orderId
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(intent)
            } else {
                mContext.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(mContext).disPlayDialog(R.string.application_not_found, false, false)
        }
    }
}
