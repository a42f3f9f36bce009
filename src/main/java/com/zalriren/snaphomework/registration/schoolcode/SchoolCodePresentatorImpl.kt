/*
 * Looks up a school code on the server and turns the JSON reply into a School and a list of Grade
 * objects for the view. checkSchoolCode leads to getGradeList, which shows the loader and fires an
 * ApiRequest. Its listener passes a successful body to parseGradeResponse, or shows a generic
 * error. Parsing reports success only when error_code is 200; otherwise it shows the server's
 * message, or the exception's message if parsing throws. The view is held as a nullable reference
 * that onDestroy clears, and replies that arrive after that are dropped.
 */
package com.zalriren.snaphomework.registration.schoolcode

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.models.School
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.utils.SnapLog
import org.json.JSONObject

class SchoolCodePresentatorImpl(schoolCodeView: SchoolCodeView) :
    SchoolCodePresentator {

    /**
     * Cleared by onDestroy. Every later use goes through a null check or a safe call.
     */
    var schoolCodeView: SchoolCodeView? = schoolCodeView

    override fun checkSchoolCode(school_id: String) {
        getGradeList(school_id)
    }

    fun getGradeList(school_id : String) {
        if (schoolCodeView == null) {
            return
        }
        schoolCodeView?.startLoader()
        // The `!!` follows the null check just above. The request object gets the application
        // context, while the call itself gets the activity.
        val applicationContext = schoolCodeView?.getActivityContext()!!.applicationContext
        val responseListener = ApiRequest.ApiResponseListener { success, message ->

            if (schoolCodeView == null) return@ApiResponseListener

            if (success) {
                SnapLog.print("" + message)
                // A successful reply is assumed to carry a body; a null message would throw here.
                parseGradeResponse(message!!)
            } else {
                schoolCodeView?.hideLoader()
                ShowDialog(schoolCodeView?.getActivityContext()).disPlayDialog(R.string.error, false, false)
            }
        }
        val apiRequest = ApiRequest(applicationContext, responseListener)
        apiRequest.getSchoolInfoWithGrades(schoolCodeView?.getActivityContext(), school_id)
    }


    private fun parseGradeResponse(message: String) {
        // Hiding the loader first means it disappears for every outcome: success, server error, or
        // parse exception.
        schoolCodeView?.hideLoader()
        try {
            val jsonObj = JSONObject(message)
            val gradeList: ArrayList<Grade>
            //errorcode
            val errorCode = jsonObj.getInt("error_code")
            // Only 200 counts as success. For example, any other code shows the reply's "message"
            // text instead.
            if(errorCode == 200) {
                val resultObject = jsonObj.getJSONObject("result")
                val schoolInfo = School()
                schoolInfo.address1 = resultObject.getString("address1")
                schoolInfo.address2 = resultObject.getString("address2")
                schoolInfo.state = resultObject.getString("state")
                schoolInfo.city = resultObject.getString("city")
                schoolInfo.country = resultObject.getString("country")
                schoolInfo.zip = resultObject.getString("zip")
                schoolInfo.phone = resultObject.getString("phone")
                // optInt falls back to 0 when a field is missing. The getString and getInt fields
                // are required, and a missing one throws into the catch block.
                schoolInfo.verified = resultObject.optInt("verified")
                schoolInfo.school_name = resultObject.getString("school_name")
                schoolInfo.school_activation = resultObject.optInt("school_activation")
                schoolInfo.id = resultObject.getInt("id")

                // The key is "Grade" with a capital letter. An empty array still leads to
                // onSuccessSchoolCode, with an empty list.
                val gradeArray = resultObject.getJSONArray("Grade")
                gradeList = ArrayList()
                val length = gradeArray.length()
                for (i in 0 until length) {
                    val gradeObj = gradeArray.getJSONObject(i)
                    val grade = Grade()
                    grade.grade_id = gradeObj.getInt("id")
                    grade.grade_name = gradeObj.getString("name")
                    grade.custom_flag = gradeObj.optInt("custom_flag")
                    gradeList.add(grade)
                }
                schoolCodeView?.onSuccessSchoolCode(gradeList,schoolInfo)
            }
            else{
                ShowDialog(schoolCodeView?.getActivityContext()).disPlayDialog(jsonObj.getString("message"), false, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(schoolCodeView?.getActivityContext()).disPlayDialog(e.message, false, false)
        }
    }

    override fun onDestroy() {
        // After this, the response listener returns without doing anything, and the view is no
        // longer referenced from here.
        schoolCodeView = null
    }

}
