/*
 * Runs the phone-number verification screen: it waits for an in-app broadcast confirming the
 * number, then registers the user or hands control back to the caller. PNListener receives the
 * confirmation and calls verified(). PNVTimer runs a one-minute countdown; when it expires the
 * first time, callAgain() offers to place a call and restart the countdown, and when it expires
 * again, verificationFailed() switches to a WhatsApp chat option. After verification, register()
 * runs through the main-thread handler, and only while the activity is in the foreground. The
 * flags isVerified, isRegistering, isForeground, failedCount and isRetry are shared by these paths
 * and decide which branch each callback takes.
 */
package com.zalriren.snaphomework.registration.misscall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityNumberVerificationBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.password.ChangePasswordActivity
import com.zalriren.snaphomework.registration.otp.OTPScreen
import com.zalriren.snaphomework.share.ShareUtils
import org.json.JSONObject

class NumberVerification : BaseActivity() {
    private lateinit var binding: ActivityNumberVerificationBinding
    /**
     * Registered in onCreate. It is unregistered either in verificationFailed or in onDestroy,
     * whichever runs first.
     */
    private val pnListener = PNListener()
    /**
     * Set true only by verified(). It blocks back navigation, lets register() proceed and stops
     * the delayed timer start in onCreate.
     */
    private var isVerified = false
    /**
     * Set while a registration request is in flight, so a second posting of callback cannot start
     * a duplicate request. The API callback clears it.
     */
    private var isRegistering = false
    /**
     * Counts timer expiries handled by callAgain. At 0 the user is offered another call; at 1 or
     * more the failed screen is shown.
     */
    private var failedCount = 0
    /**
     * Allows register() to retry itself exactly once after a server error.
     */
    private var isRetry = false
    /**
     * Kept in step by onResume, onPause and onStop. register() does nothing while this is false.
     */
    private var isForeground = true
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted by verified() and onResume, and removed by onPause and onStop. This keeps
     * registration from starting while the screen is hidden.
     */
    private val callback = Runnable { register() }
    /**
     * Nullable so verified() can drop it. Every later start()/cancel() call then becomes a no-op.
     */
    private var pnvTimer: PNVTimer? = PNVTimer()

    /**
     * Counts down 60 seconds and ticks every 200 ms.
     */
    inner class PNVTimer : CountDownTimer(60_000, 200) {
        override fun onTick(millisUntilFinished: Long) {
            // Halving the half-second count gives whole seconds rounded down: for example, 59_800
            // ms becomes 119, shown as 59.
            val seconds = (millisUntilFinished / 500).toInt()
            binding.tvSecond.text = (seconds / 2).toString()
            // The bar receives the raw remaining milliseconds, from 60_000 down toward 0.
            binding.mProgress.progress = millisUntilFinished.toInt()
        }

        override fun onFinish() {
            enableEvents()
            // The first expiry (failedCount 0) calls callAgain, which raises failedCount to 1. The
            // next expiry therefore goes to verificationFailed.
            if (failedCount < 1) {
                callAgain()
            } else {
                verificationFailed()
            }
        }

    }

    inner class PNListener : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action.equals(NUMBER_VERIFICATION_ACTION) && (intent?.getStringExtra(
                    "mobile_no"
                ).equals(this@NumberVerification.intent.getStringExtra("mobile_no")))
            ) {
                verified()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Turn the screen on when this activity is shown
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
        }

        binding = ActivityNumberVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Register receiver with correct flags for Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
            registerReceiver(pnListener, IntentFilter(NUMBER_VERIFICATION_ACTION),
                RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(pnListener, IntentFilter(NUMBER_VERIFICATION_ACTION))
        }

        // Gives the confirmation 5 seconds to arrive before the visible countdown starts. If it
        // already arrived, the timer is not started.
        binding.tv1.postDelayed({
            if (!isVerified) {
                pnvTimer?.start()
                binding.tvStatus.text = "Seconds"
            }
        }, 5000)
        binding.tvPhoneNumber.text = intent.getStringExtra("mobile_no")
        binding.leftIcon.setOnClickListener { onBackPressed() }
        // The back icon stays inert until callAgain or verificationFailed re-enables it; waiting()
        // disables it again.
        binding.leftIcon.isClickable = false
        disableEvents()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick/onFinish from touching the binding after the activity is gone.
        pnvTimer?.cancel()
        try {
            unregisterReceiver(pnListener)
        } catch (e: IllegalArgumentException) {
            // Already unregistered when verification failed
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending registration so it never runs while paused. onResume posts it again.
        handler.removeCallbacks(callback)
        isForeground = false
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        // If verification completed while the screen was hidden, this starts registration one
        // second after the user returns. register() returns at once if the number is not verified.
        handler.postDelayed(callback, 1_000)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(callback)
        isForeground = false
    }

    override fun onBackPressed() {
        // Once verified, back presses are ignored so the user cannot leave during registration.
        if (!isVerified) {
            super.onBackPressed()
        }
    }

    private fun callAgain() {
        // Guard needed because the timer's onFinish can fire while the activity is closing.
        if (isDestroyed || isFinishing)
            return

        failedCount++
        isVerified = false
        // In the myGrades flow the number-confirmation prompt and the edit link are not shown.
        if (!intent.getBooleanExtra("myGrades", false)) {
            binding.tv1.setText(R.string.is_this_your_phone_number)
            binding.tvEditNumber.visibility = View.VISIBLE
        }
        binding.tv2.visibility = View.VISIBLE
        binding.vGetOTP.visibility = View.VISIBLE
        binding.tvGetOTP.visibility = View.VISIBLE
        binding.tvSecond.visibility = View.INVISIBLE
        binding.tvGetOTP.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_callnow, 0, 0, 0)
        binding.tv2.setText(R.string.try_again)
        binding.tvGetOTP.setText(R.string.call_now)
        binding.tvStatus.setText(R.string.verification_failed)
        binding.mProgress.progress = 0
        binding.imageProgress.setBackgroundColor(Color.TRANSPARENT)
        binding.imageProgress.setImageResource(R.drawable.ic_unverified)
        // Each tap resets the UI to waiting, dials and restarts the full 60-second countdown. If
        // verified() has already dropped the timer, the restart does nothing.
        binding.vGetOTP.setOnClickListener {
            waiting()
            // ACTION_CALL places the call directly to the number stored in resources, without the
            // dialer confirming first.
            val intent = Intent(
                Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.misscall_number))
            )
            startActivity(intent)
            pnvTimer?.start()
            binding.tvStatus.text = "Seconds"
            mFirebaseAnalytics.logEvent(
                "MissCallTryAgain", mUserAnalyticData.eventParams
            )
        }
        // Re-enables the back icon and lets the edit link return to the previous screen so the
        // number can be changed.
        binding.leftIcon.isClickable = true
        binding.tvEditNumber.setOnClickListener { onBackPressed() }
    }

    private fun getOTP() {
        disableEvents()
        binding.vGetOTP.alpha = 0.4f
        if (intent.hasExtra("forgot")) {
            ApiRequest.resetPassword(
                this,
                intent.getStringExtra("mobile_no"), "+91"
            ) { error, errorCode, message ->
                enableEvents()
                binding.vGetOTP.alpha = 1f
                if (errorCode != 1001 && errorCode != 200) {
                    ShowDialog(mActivity).disPlayDialog(message, false, false)
                }
            }
            return
        }
        ApiRequest(this) { error, message ->
            enableEvents()
            binding.vGetOTP.alpha = 1f
            try {
                val responseObject = JSONObject(message)
                if (responseObject.optInt("error_code") == 200) {
                    mFirebaseAnalytics.logEvent(
                        "MissCallTryAnotherMethod", mUserAnalyticData.eventParams
                    )
                    startActivity(
                        Intent(
                            mActivity, OTPScreen::class.java
                        ).putExtra(
                            "otp",
                            responseObject.getJSONObject("result").getString("otp")
                        ).putExtra(
                            "message",
                            responseObject.getString("message")
                        ).putExtra(
                            "countryCode",
                            "+91"
                        ).putExtra(
                            "email",
                            intent.getStringExtra("mobile_no")
                        ).putExtra(
                            "isMobile",
                            true
                        ).putExtra(
                            "register",
                            true
                        ).putExtra(
                            "name",
                            intent.getStringExtra("name")
                        ).putExtra(
                            "role",
                            intent.getIntExtra("role", 0)
                        ).putExtra(
                            "password",
                            intent.getStringExtra("password")
                        )
                    )
                    return@ApiRequest
                } else if (responseObject.optInt("error_code") == 1005) {
                    finish()
                } else {
                    ShowDialog(
                        mActivity
                    )
                        .disPlayDialog(responseObject.getString("message"), false, false)
                    return@ApiRequest
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
        }.generateOTP(
            intent.getStringExtra("mobile_no"), true, false, "+91"
        )
    }

    private fun deleteGradeOTP() {
        disableEvents()
        binding.vGetOTP.alpha = 0.4f
        ApiRequest(this) { error, message ->
            enableEvents()
            binding.vGetOTP.alpha = 1f
            try {
                val responseObject = JSONObject(message)
                if (responseObject.optInt("error_code") == 200) {
                    mFirebaseAnalytics.logEvent(
                        "MissCallTryAnotherMethod", mUserAnalyticData.eventParams
                    )
                    launchActivityForResult(
                        Intent(
                            mActivity, OTPScreen::class.java
                        ).putExtra(
                            "otp",
                            responseObject.getJSONObject("result").getString("otp")
                        ).putExtra(
                            "message",
                            "<font color='#333333'>To continue, enter 6 digit code sent as sms to </font>" +
                                    "<font color='#000000'> <b>" + intent.getStringExtra("mobile_no") + "</b></font>"
                        ).putExtra(
                            "countryCode",
                            "+91"
                        ).putExtra(
                            "email",
                            intent.getStringExtra("mobile_no")
                        ).putExtra(
                            "isMobile",
                            true
                        ),
                        1118
                    )
                    return@ApiRequest
                }

                ShowDialog(
                    mActivity
                )
                    .disPlayDialog(responseObject.getString("message"), false, false)
                return@ApiRequest
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
        }.resendOTP(false, intent.getStringExtra("mobile_no"), true, "+91", "")
    }

    private fun profileOTP() {
        disableEvents()
        binding.vGetOTP.alpha = 0.4f
        ApiRequest.profileOTP(
            this, intent.getStringExtra("mobile_no"), "+91", true
        ) { error, message ->
            enableEvents()
            binding.vGetOTP.alpha = 1f
            try {
                val responseObject = JSONObject(message)
                if (responseObject.optInt("error_code") == 200) {
                    mFirebaseAnalytics.logEvent(
                        "MissCallTryAnotherMethod", mUserAnalyticData.eventParams
                    )
                    launchActivityForResult(
                        Intent(mActivity, OTPScreen::class.java).putExtra(
                            "otp",
                            responseObject.getJSONObject("result").getString("otp")
                        ).putExtra(
                            "message",
                            "<font color='#333333'>To continue, enter 6 digit code sent as sms to</font>" +
                                    "<font color='#000000'> <b>" + intent.getStringExtra("mobile_no") + "</b></font>"
                        ).putExtra(
                            "countryCode",
                            "+91"
                        ).putExtra(
                            "email",
                            intent.getStringExtra("mobile_no")
                        ).putExtra(
                            "isMobile",
                            true
                        ),
                        1118
                    )
                    return@profileOTP
                }

                ShowDialog(mActivity).disPlayDialog(
                    responseObject.getString("message"),
                    false, false
                )
                return@profileOTP
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }

            ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
        }
    }

    /**
     * A result for request 1118 with RESULT_OK is passed back to the caller as RESULT_OK. Any
     * other request or result just closes this screen without setting a result.
     */
    override fun onActivityResultCallback(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResultCallback(i, i2, intent)
        if (i == 1118 && i2 == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else {
            finish()
        }
    }

    private fun verificationFailed() {
        if (!isVerified && !(isDestroyed || isFinishing)) {
            // Unregistering here stops a late broadcast from flipping the failed screen to
            // verified. It is also why onDestroy tolerates IllegalArgumentException.
            unregisterReceiver(pnListener)
            isVerified = false
            if (!intent.getBooleanExtra("myGrades", false)) {
                binding.tv1.setText(R.string.is_this_your_phone_number)
                binding.tv1.visibility = View.VISIBLE
                binding.tvEditNumber.visibility = View.VISIBLE
            }
            binding.tvEditNumber.visibility = View.VISIBLE
            binding.tv2.visibility = View.VISIBLE
            binding.vGetOTP.visibility = View.VISIBLE
            binding.tvGetOTP.visibility = View.VISIBLE
            binding.tv3.visibility = View.VISIBLE
            binding.tvSecond.visibility = View.INVISIBLE
            binding.mProgress.visibility = View.INVISIBLE
            binding.tv2.setText(R.string.try_different_method)
            binding.tvStatus.setText(R.string.verification_failed)
            binding.imageProgress.setImageResource(R.drawable.ic_unverified)
            binding.tvGetOTP.setText(R.string.chat_with_us)
            binding.tvGetOTP.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.size_16_dot_67)
            )
            binding.tvGetOTP.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_chat_whatsapp,
                0,
                0,
                0
            )
            // Replaces the call-again click listener set by callAgain, so the button now opens a
            // WhatsApp chat instead of dialling.
            binding.vGetOTP.setOnClickListener {
                ShareUtils.openWhatsAppChat(mActivity)
            }

            binding.leftIcon.isClickable = true
            binding.tvEditNumber.setOnClickListener { onBackPressed() }
            mFirebaseAnalytics.logEvent(
                "MissCallVerificationFailed", mUserAnalyticData.eventParams
            )
        }
    }

    private fun verified() {
        // Skips updates if the broadcast arrives while the activity is finishing or destroyed.
        if (isDestroyed || isFinishing)
            return

        // Cancelling and nulling the timer means the delayed start in onCreate and the call-again
        // button can no longer restart the countdown.
        pnvTimer?.cancel()
        pnvTimer = null
        isVerified = true
        binding.tv1.visibility = View.INVISIBLE
        binding.tvEditNumber.visibility = View.INVISIBLE
        binding.tv2.visibility = View.INVISIBLE
        binding.vGetOTP.visibility = View.INVISIBLE
        binding.tvGetOTP.visibility = View.INVISIBLE
        binding.tvSecond.visibility = View.INVISIBLE
        binding.mProgress.visibility = View.INVISIBLE
        binding.tvStatus.setText(R.string.verified)
        binding.imageProgress.setImageResource(R.drawable.ic_verified)
        mFirebaseAnalytics.logEvent(
            "MissCallVerificationSuccess", mUserAnalyticData.eventParams
        )
        // Registration starts after one second. If the activity is paused before then, onResume
        // posts it again.
        handler.postDelayed(callback,1000L)
    }

    /**
     * Called from the handler and from its own retry path. It proceeds only when the screen is in
     * the foreground, the number is verified and no request is already running.
     */
    fun register() {
        if (isForeground && isVerified && !isRegistering) {
            // The myGrades and IS_PROFILE flows skip server registration and only report RESULT_OK
            // to the caller.
            if (!intent.getBooleanExtra("myGrades", false) &&
                !intent.getBooleanExtra("IS_PROFILE", false)
            ) {
                isRegistering = true
                // In the forgot-password flow, the verified number and id go to
                // ChangePasswordActivity instead of registering. isRegistering is left set because
                // this activity finishes right away.
                if (intent.hasExtra("forgot")) {
                    startActivity(
                        Intent(
                            mActivity, ChangePasswordActivity::class.java
                        ).putExtra(
                            "forgot",
                            true
                        ).putExtra(
                            "email",
                            intent.getStringExtra("mobile_no")
                        ).putExtra(
                            "id",
                            intent.getStringExtra("id")
                        )
                    )
                    this.finish()
                    // The slide animation must be set right after finish() so it applies to this
                    // transition.
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    return
                }
                // The UI stays disabled until the server replies.
                disableEvents()
                ApiRequest.register(
                    this,
                    intent.getStringExtra("name"),
                    intent.getStringExtra("mobile_no"),
                    intent.getStringExtra("password"),
                    true
                ) { error, errorCode, message ->
                    isRegistering = false
                    enableEvents()
                    // Error codes 1001 and 200 are treated as success, so only other codes show
                    // the server message. Nothing else happens in this callback on success.
                    if (errorCode != 1001 && errorCode != 200) {
                        ShowDialog(mActivity).disPlayDialog(message, false, false)
                    }
                    // Example: a first reply with code 500 shows the message, sets isRetry and
                    // calls register() again. A second failure only shows the message. The retry
                    // still needs the foreground and verified checks to pass.
                    if (!isRetry && errorCode != 1001 && errorCode != 200) {
                        isRetry = true
                        register()
                    }
                }
                return
            }
            // Reached for the myGrades or IS_PROFILE flows.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Puts the screen into its waiting state before a new call. It hides the retry controls,
     * clears the status image and locks back navigation until the countdown settles.
     */
    private fun waiting() {
        disableEvents()
        binding.tv1.setText(R.string.your_phone_number)
        isVerified = false
        binding.tvEditNumber.visibility = View.INVISIBLE
        binding.tv2.visibility = View.INVISIBLE
        binding.vGetOTP.visibility = View.INVISIBLE
        binding.tvGetOTP.visibility = View.INVISIBLE
        binding.tvSecond.visibility = View.VISIBLE
        // Left blank until the timer's first tick writes the seconds.
        binding.tvSecond.text = ""
        binding.tvStatus.setText(R.string.waiting)
        binding.imageProgress.setImageResource(0)
        binding.leftIcon.isClickable = false
    }

    /**
     * Draws a pie-style progress indicator into imageProgress: a grey full circle, then a blue
     * wedge for the given percentage.
     */
    fun circularImageBar(percentage: Int) {
        val width = binding.imageProgress.width
        // The bitmap takes the view's current size, so the view must already be laid out when this
        // is called.
        val bitmap = Bitmap.createBitmap(width, binding.imageProgress.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()

        paint.color = Color.parseColor("#CCCCCC")
        // The grey disc is centred at half the width on both axes, with a radius of half the
        // width.
        canvas.drawCircle(
            binding.imageProgress.width / 2f,
            binding.imageProgress.width / 2f,
            binding.imageProgress.width / 2f,
            paint
        )

        paint.color = Color.parseColor("#0078FF")
        paint.strokeWidth = 10f
        paint.style = Paint.Style.FILL

        val rect = RectF()

        paint.style = Paint.Style.FILL_AND_STROKE
        val padding = resources.getDimensionPixelSize(R.dimen.size_5).toFloat()
        // The Kotlin indexed-set operator calls RectF.set(left, top, right, bottom), giving a
        // square inset by padding on each side.
        rect[padding, padding,
            binding.imageProgress.width.minus(padding)] = binding.imageProgress.width.minus(padding)
        val startAngle = 270.0f
        // Integer arithmetic truncates before the float conversion: 25 gives 90 degrees and 33
        // gives 118 (11880 / 100).
        val arcAngle = (percentage * 360 / 100).toFloat()
        // The sweep starts at 270 degrees, the top of the circle, and runs clockwise. useCenter =
        // true joins the arc to the centre, so the result is a filled wedge.
        canvas.drawArc(rect, startAngle, arcAngle, true, paint)
        binding.imageProgress.setImageBitmap(bitmap)
    }

    companion object {
        /**
         * The broadcast action the receiver filters on. A sender must use this string and include
         * a matching mobile_no extra.
         */
        const val NUMBER_VERIFICATION_ACTION = "SW.NumberVerification"
    }
}
