/*
 * Runs the OTP and registration steps of a screen and reports back through an OtpCodeView. It
 * requests an OTP, submits the registration form, parses the server's registration reply into
 * UserInfo, deletes a grade and draws a circular progress image. Requests go through ApiRequest or
 * NetworkRequest, and their callbacks show dialogs, toggle the loader and hand results to the
 * view. The view reference is the only shared state: onDestroy sets it to null, and entry points
 * and callbacks check it so that late replies do little or nothing. Registration flows from
 * userRegistration to parseRegisterationResponse to parseResponse, which chooses school selection
 * or the home screen by role.
 */
package com.zalriren.snaphomework.registration.otp

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.ImageView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.constants.CountryCodes
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.GetVersion
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.SuspendKeyPad

import java.net.HttpURLConnection

import okhttp3.FormBody

import org.json.JSONException
import org.json.JSONObject

class OtpCodePresentatorImpl(otpCodeView: OtpCodeView) : OtpCodePresentator {

    /**
     * Nullable so onDestroy can release the view; pending callbacks then see null instead of a
     * finished screen.
     */
    var otpCodeView: OtpCodeView? = otpCodeView


    /**
     * Turns off clicks on the pressed view until the reply arrives, so a second OTP request cannot
     * be sent meanwhile; the reply is handled on the UI thread.
     */
    fun generateOTP(view: View, email: String, isMobile: Boolean, countryCode: String, serverOtp: String) {
        if (otpCodeView == null)
            return

        view.isClickable = false

        val apiRequest = ApiRequest(otpCodeView?.activityContext!!, ApiRequest.ApiResponseListener { error, response ->

            otpCodeView?.activityContext?.runOnUiThread {

                // Clicks come back on whatever the reply held, including a parse failure.
                view.isClickable = true

                try {

                    val jsonObject = JSONObject(response)

                    // Success is read from error_code in the body, not from HTTP status; optInt
                    // yields 0 when the key is missing, so such a body takes the failure dialog.
                    // The OTP from result reaches the view before the success dialog opens.
                    if (jsonObject.optInt("error_code") == 200) {
                        otpCodeView?.onSuccessOtpGenerate(jsonObject.getJSONObject("result").getString("otp"))
                        ShowDialog(otpCodeView?.activityContext).disPlayDialog(jsonObject.getString("message"), true, false)
                    } else {
                        ShowDialog(otpCodeView?.activityContext).disPlayDialog(jsonObject.getString("message"), false, false)
                    }
                } catch (e: Exception) {
                    // Any exception, such as a null or non-JSON response or a missing result or
                    // otp, ends in the generic error dialog.
                    e.printStackTrace()
                    ShowDialog(otpCodeView?.activityContext).disPlayDialog(R.string.error, false, false)
                }
            }
        })
        apiRequest.resendOTP(false, email, isMobile, countryCode, serverOtp)
    }


    /**
     * The sync date is set only after the result object is found, so a reply without result stores
     * nothing and just shows the generic error.
     */
    fun parseRegisterationResponse(results: String?, userInfo: UserInfo, intent: Intent) {

        try {
            val jsonObject = JSONObject(results)
            val jsonObject_result = jsonObject.getJSONObject("result")
            userInfo.setSyncDate()
            parseResponse(jsonObject_result!!, jsonObject, userInfo, intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(otpCodeView?.activityContext).disPlayDialog(R.string.error, false, false)
        }
    }

    /**
     * Throws JSONException when id or role_id is absent or not an int; parseRegisterationResponse
     * catches it and shows the generic error.
     */
    @Throws(JSONException::class)
    private fun parseResponse(jsonObject_result: JSONObject, main: JSONObject, userInfo: UserInfo, intent: Intent) {
        /**
         * remove all values of use
         */
        userInfo.clearCredential()
        // Everything is wiped before the new values are written, so fields the reply lacks stay
        // empty rather than keeping an older account's data.
        userInfo.clear()
        if (main.has("common_message"))
            userInfo.setCommonMessages(main.optJSONArray("common_message").toString())

        if (jsonObject_result.has("Level"))
            userInfo.setLevelJSON(jsonObject_result.optJSONArray("Level").toString())

        userInfo.setUserID(jsonObject_result.getInt("id"))
        userInfo.setRoleID(jsonObject_result.getInt("role_id"))
        // The trim predicate drops leading and trailing characters with codes up to space, which
        // covers whitespace and control characters.
        userInfo.setUserName(jsonObject_result.optString("name").trim { it <= ' ' })
        // isNull is true both for an absent key and for JSON null, so in either case no email is
        // stored.
        if (!jsonObject_result.isNull("email_address"))
            userInfo.setEmail(jsonObject_result.optString("email_address").trim { it <= ' ' })

        // Login name and password come from the intent, not the reply; the password is stored as
        // the intent carries it, while userRegistration sends only its MD5 form to the server.
        userInfo.setLoginUsername(intent.getStringExtra("email"))
        userInfo.setUserPassword(intent.getStringExtra("password"))
        userInfo.setRegistationStatus(201)
        userInfo.setProfilePic(jsonObject_result.optString("avatar"))
        userInfo.setProfilePicThumb(jsonObject_result.optString("avatar", ""))
        userInfo.updateFiredNotificationTime()

        if (main.has("token"))
            userInfo.authToken(main.getString("token"))

        if (!jsonObject_result.isNull("phone_no"))
            userInfo.setPhoneNumber(jsonObject_result.optString("phone_no"))
        // Roles 3, 9 and 2 go to school selection without writing the account to the database; any
        // other role, including a missing one read as 0, records activity time, inserts the
        // account and opens the home screen.
        if (intent.getIntExtra("role", 0) == 3 || intent.getIntExtra("role", 0) == 9 || intent.getIntExtra("role", 0) == 2) {
            if (otpCodeView != null)
                otpCodeView!!.onSelectSchool()
        } else {
            userInfo.updateLastActiveTime()
            SnapDatabaseHelper.getInstance(otpCodeView?.activityContext).insertUserAccount(userInfo)
            if (otpCodeView != null)
                otpCodeView!!.onStartHomeScreen()
        }
    }

    fun parseTeacherResponse(results: String?, id: Int, userInfo: UserInfo) {
        try {
            SnapLog.print(results)
            val jsonObject = JSONObject(results)
            val error = jsonObject.getInt("error_code")
            // Codes 200, 117 and 111 are all handled as success: the grade rows for this id and
            // user are deleted locally, the database is closed, and the Grade array from result
            // replaces the stored JSON.
            if (error == 200 || error == 117 || error == 111) {
                val database = SnapDatabaseHelper.getInstance(otpCodeView?.activityContext)
                database.deleteGrades(id, userInfo.getUserID())
                database.close()
                userInfo.setJSON(jsonObject.getJSONObject("result").getJSONArray("Grade").toString())

                if (otpCodeView != null)
                    otpCodeView!!.onDeleteGradeSuccess()
            } else {
                // For code 131 the keypad is hidden and the view goes back only once the user
                // dismisses the message; other codes just show it.
                ShowDialog(otpCodeView?.activityContext).disPlayDialog(jsonObject.getString("message"), false, false).setOnDismissListener {
                    if (error == 131) {
                        SuspendKeyPad.suspendKeyPad(otpCodeView?.activityContext)
                        if (otpCodeView != null)
                            otpCodeView!!.onBack()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(otpCodeView?.activityContext).disPlayDialog(R.string.error, false, false)
        }
    }

    /**
     * Draws onto a new 300 by 300 bitmap: a grey ring of radius 140 around the centre, then a
     * filled wedge starting at the top (270 degrees) and sweeping clockwise.
     */
    fun circularImageBar(iv2: ImageView, percent: Int) {

        if (otpCodeView == null)
            return

        val width = 300
        val height = 300
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.color = Color.parseColor("#9e9e9e")
        paint.strokeWidth = 10f
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(150f, 150f, 140f, paint)

        paint.color = Color.parseColor("#9e9e9e")
        paint.strokeWidth = 10f
        paint.style = Paint.Style.FILL
        val oval = RectF()
        paint.style = Paint.Style.FILL_AND_STROKE
        oval.set(10f, 10f, 290f, 290f) // set bounds
        // The sweep uses integer division before the float conversion: percent 25 gives 9000 / 100
        // = 90 degrees, percent 33 gives 11880 / 100 = 118 degrees with the fraction dropped;
        // useCenter true joins the arc to the centre to form a pie slice.
        canvas.drawArc(oval, 270f, (percent * 360 / 100).toFloat(), true, paint)

        iv2.setImageBitmap(bitmap)
    }

    /**
     * Shows the loader and hides the keypad, then posts the user id and this grade as the first
     * element of the grade_id array; finishDialog hides the loader again.
     */
    fun deleteGrade(gradeId: Int, userInfo: UserInfo) {
        if (otpCodeView == null)
            return
        otpCodeView?.startLoader()
        SuspendKeyPad.suspendKeyPad(otpCodeView?.activityContext)
        val builder = FormBody.Builder()
        NetworkRequest.addCommonParams(otpCodeView?.activityContext, builder, userInfo)
        builder.add("data[user_id]", "" + userInfo.getUserID())
        builder.add("data[grade_id][0]", "" + gradeId)

        val errString = StringBuilder()
        val errorCode = intArrayOf(HttpURLConnection.HTTP_OK)
        val requestBody = builder.build()

        val networkRequest = NetworkRequest(otpCodeView?.activityContext, object : NetWorkCall {

            override fun onFailure() {
                ShowDialog(otpCodeView?.activityContext).disPlayDialog(errString.toString(), false, false)
            }

            override fun onSucess(response: String) {

                // When the recorded code is HTTP_OK the body goes to parseTeacherResponse with the
                // same grade id and user.
                if (errorCode[0] == HttpURLConnection.HTTP_OK)
                    parseTeacherResponse(response, gradeId, userInfo)
                else
                    (ShowDialog(otpCodeView?.activityContext)
                        .disPlayDialog(errString.toString(), false, false))
            }

            override fun finishDialog() {

                otpCodeView?.hideLoader()
            }
        })

        networkRequest.sendRequest(ServerConfig.DELETE_GRADE, requestBody, false, NetworkRequest.ServerUrl.APP4)
    }


    /**
     * Turns off events and starts the loader, and finishDialog turns both back; the name and email
     * extras must be present, since the non-null assertions throw when they are missing.
     */
    fun userRegistration(intent: Intent, userInfo: UserInfo) {

        if (otpCodeView == null)
            return
        otpCodeView?.diableEvents()
        otpCodeView?.startLoader()
        val requestBody = FormBody.Builder()
        requestBody.add("data[device_name]", "" + GetVersion.getDeviceName())
        requestBody.add("data[os_version]", "" + GetVersion.getDeviceOS())
        SnapLog.print("OS========" + GetVersion.getDeviceOS())
        SnapLog.print("Device Name========" + GetVersion.getDeviceName())
        requestBody.add("data[name]", intent.getStringExtra("name")!!)
        // Only the MD5 form of the password is sent.
        requestBody.add("data[password]", MD5().convertPassMd5(intent.getStringExtra("password"))!!)

        // role_id is sent only when the intent carries a non-zero role.
        if (intent.getIntExtra("role", 0) != 0)
            requestBody.add("data[role_id]", "" + intent.getIntExtra("role", 0))

        NetworkRequest.addCommonParams(otpCodeView?.activityContext, requestBody, userInfo)

        // In mobile mode the email extra holds the phone number, the email field goes empty and
        // the device's country code is added; otherwise the mobile field goes empty.
        if (intent.getBooleanExtra("isMobile", false)) {
            requestBody.add("data[mobile]", intent.getStringExtra("email")!!)
            requestBody.add("data[email_address]", "")
            requestBody.add("data[country_code]", "" + CountryCodes.getCountryCode(otpCodeView?.activityContext))
        } else {
            requestBody.add("data[email_address]", intent.getStringExtra("email")!!)
            requestBody.add("data[mobile]", "")
        }

        val errString = StringBuilder()
        // The one-element array and the StringBuilder are mutable holders that the server-error
        // listener writes and the callbacks read.
        val errorCode = intArrayOf(HttpURLConnection.HTTP_OK)
        val requestBody1 = requestBody.build()

        val networkRequest = NetworkRequest(otpCodeView?.activityContext, object : NetWorkCall {
            override fun onFailure() {

                if (otpCodeView == null)
                    return

                // A message shorter than 3 characters, including an empty one, is replaced by the
                // generic error string.
                if (errString.length < 3)
                    (ShowDialog(otpCodeView?.activityContext)
                        .disPlayDialog(R.string.error, false, false))
                else
                    (ShowDialog(otpCodeView?.activityContext)
                        .disPlayDialog(errString.toString(), false, false))
            }

            override fun onSucess(response: String) {
                if (otpCodeView == null)
                    return

                // A code other than HTTP_OK recorded by the listener shows the collected message
                // instead of parsing the body.
                if (errorCode[0] == HttpURLConnection.HTTP_OK) {

                    parseRegisterationResponse(response, userInfo, intent)
                } else {
                    (ShowDialog(otpCodeView?.activityContext)
                        .disPlayDialog(errString.toString(), false, false))
                }
            }

            override fun finishDialog() {
                if (otpCodeView != null) {
                    otpCodeView?.hideLoader()
                    otpCodeView?.enbleEvents()
                }
            }
        })

        // Messages are appended, so several reports of a server error join into one dialog text
        // while the code keeps the latest value.
        networkRequest.setServerErrCodeListener { code, msg ->
            errorCode[0] = code
            errString.append(msg)
        }

        networkRequest.sendRequest(ServerConfig.REGISTRATION, requestBody1, false, NetworkRequest.ServerUrl.APP4)
    }

    /**
     * Releasing the view makes later callbacks skip work that would need the screen.
     */
    override fun onDestroy() {
        otpCodeView = null
    }
}
