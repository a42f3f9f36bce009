/*
 * Lets a teacher schedule an online class: pick one or more grades, one subject tag and up to six
 * date and time rows, then save them for the school. Grades and tags are parsed from JSON held in
 * userInfo and drawn as wrapping rows of toggle chips, while the date rows live in mItems and are
 * redrawn as a whole after each add or remove. On save the input is checked, and then the path
 * splits on sourceType. Zoom creates one remote meeting per row in turn, walking mItems through
 * the shared index field, while the other sources fill meeting fields locally. Every path ends in
 * saveSessionDetails, which posts all rows and finishes the activity with RESULT_OK once the
 * success dialog is dismissed.
 */
package com.zalriren.snaphomework.createonlineclass

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.createonlineclass.model.DateItems
import com.zalriren.snaphomework.createonlineclass.vm.CreateVCViewModel
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.CreateSchoolOnlineClassBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.setting.GoogleMeetLink
import com.zalriren.snaphomework.utils.ActivityResultListener
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.random.asKotlinRandom
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen state lives in the fields below and is changed only on the main thread, through click
 * listeners, picker callbacks and LiveData observers.
 */
class CreateSchoolOnlineClass : BaseActivity() {

    private lateinit var binding: CreateSchoolOnlineClassBinding
    /**
     * Keeps the last date picker shown, so a new tap replaces it rather than stacking references.
     */
    private var picker: DatePickerDialog? = null
    /**
     * Starts at 1 but is replaced in onCreate by userInfo.virtualClassSource. checkConditions
     * treats 1 as the Zoom path, 2 as the createMeetingJitsi path and any other value as the
     * Google Meet path, and it is also sent with the saved classes.
     */
    private var sourceType: Int = 1
    /**
     * One DateItems per schedule row. setClickListener seeds one row and caps the list at six, and
     * the remove icon never takes it below one.
     */
    val mItems = ArrayList<DateItems>()
    /**
     * Subject tags that are not in review, sorted by name ignoring case. At most one is selected
     * at a time, which setUnselected enforces.
     */
    private val tagList = ArrayList<Tags>()
    private val sourceList = ArrayList<Tags>()
    private val gradeList = ArrayList<Grade>()
    private val mCreateVCViewModel: CreateVCViewModel by lazy {
        ViewModelProvider(this).get(CreateVCViewModel::class.java)
    }
    /**
     * Position in mItems of the row whose Zoom meeting is being created. startZoomMeetingCreation
     * sets it to 0 and each successful response advances it, so it is -1 only before the first
     * Zoom attempt.
     */
    private var index = -1


    /**
     * Rebuilds the whole row list from mItems. Each click listener reads mItems[i] when it fires
     * rather than at build time, so after a removal the list must be redrawn. Otherwise the
     * captured i values would point at shifted or missing rows.
     */
    private fun addPriceSize() {
        binding.llSizePrice.removeAllViews()
        val size = mItems.size
        for (i in 0 until size) {
            val inflate = layoutInflater.inflate(R.layout.add_price_row_item, null, false)
            val date: SnapTextView = inflate.findViewById(R.id.date)
            val startTime: SnapTextView = inflate.findViewById(R.id.startTime)
            val endTime: SnapTextView = inflate.findViewById(R.id.endTime)
            startTime.typeface = CustomTypeFace.SourceSansPro_Regular
            date.typeface = CustomTypeFace.SourceSansPro_Regular
            endTime.typeface = CustomTypeFace.SourceSansPro_Regular
            val ivAdd: ImageView = inflate.findViewById(R.id.ivAdd)
            ivAdd.setImageResource(R.drawable.icon_red)
            val model = mItems[i]
            //set Date to the views
            if (!TextUtils.isEmpty(model.date)) {
                date.text = TimeUtils.getReadableMonthFirstFormatDashedDate(model.date)
            } else {
                date.text = TimeUtils.getStartDate(mItems, i)
            }
            //set start time in the views
            if (!TextUtils.isEmpty(model.startTime)) {
                val selectedTime = model.startTime
                getSelectedTimeFormat(selectedTime, startTime)
            } else {
                startTime.text = TimeUtils.getStartTime(model)
            }
            //set end time in the views
            if (!TextUtils.isEmpty(model.endTime)) {
                val selectedTime = model.endTime
                getSelectedTimeFormat(selectedTime, endTime)
            } else {
                endTime.text = TimeUtils.getEndTime(model)
            }
            //open date picker
            date.setOnClickListener {
                showDatePicker(date, mItems[i])
            }
            //open time picker to set end item
            endTime.setOnClickListener { showTimePicker(startTime, endTime, mItems[i], true) }
            startTime.setOnClickListener {
                showTimePicker(
                    startTime,
                    endTime,
                    mItems[i],
                    false
                )
            }
            // Removal is ignored when only one row is left, so there is always at least one
            // schedule row to save.
            ivAdd.setOnClickListener {
                if (mItems.size > 1) {
                    mItems.removeAt(i)
                    addPriceSize()
                }
            }
            binding.llSizePrice.addView(inflate)
        }
    }

    /**
     * Opens the Zoom account setup screen flagged with virtual_class. On RESULT_OK the meeting
     * chain starts from the first row. On any other result hideLoader brings the Save button back,
     * because checkConditions had already hidden it.
     */
    private fun authenticateZoom() {
        launchActivityForResult(Intent(this, TeacherZoomAccountSetup::class.java).putExtra(
            "virtual_class",
            true
        ), object : ActivityResultListener {
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == Activity.RESULT_OK) {
                    startZoomMeetingCreation()
                } else {
                    hideLoader()
                }
            }
        })
    }

    /**
     * Checks the input in a fixed order: at least one grade, then a subject, then every row's
     * date, start and end. Only the first failing check is reported. When all pass, the Save view
     * is hidden and made unclickable and the progress bar is shown before dispatching, so a second
     * tap cannot start a second creation.
     */
    private fun checkConditions(view: View) {
        val grades = getSelectedGrades()
        val size = grades.size
        if (size != 0) {
            val selectedTags = getSelectedTags()
            if (selectedTags != -1) {
                if (getAllSelectedDates()) {
                    showError(false, "Please fill all Start Date, Starts & Ends Time", null)
                } else {
                    view.isClickable = false
                    view.visibility = View.GONE
                    binding.header.pbBar.visibility = View.VISIBLE
                    if (sourceType == 1) {
                        // A Zoom token is needed before the meeting API can be called. Without
                        // one, authentication runs first and startZoomMeetingCreation follows only
                        // on RESULT_OK.
                        if (userInfo.zoomAuthToken.isNullOrEmpty()) {
                            authenticateZoom()
                        } else {
                            startZoomMeetingCreation()
                        }
                    } else if (sourceType == 2) {
                        createMeetingJitsi()
                    } else {
                        createMeetingGoogleMeet()
                    }
                }
            } else {
                showError(false, "Please select subject", null)
            }
        } else {
            showError(false, "Please select grade", null)
        }
    }

    /**
     * Fills each row locally without any remote call. endDate and difference come from TimeUtils
     * using the row's date and times, and meeting id and password are both the user id followed by
     * the current milliseconds. The join URL is the stored Meet link for every row.
     */
    private fun createMeetingGoogleMeet() {
        for (items in mItems) {
            items.endDate = TimeUtils.getEndDateDifference(
                items.date, items.startTime, items.endTime
            )
            items.difference = TimeUtils.getDifferenceinMinutes(
                items.date, items.endDate, items.startTime, items.endTime
            ).toInt()
            items.meeting_id = "" + userInfo.userID + System.currentTimeMillis()
            items.meeting_password = "" + userInfo.userID + System.currentTimeMillis()
            items.join_url = userInfo.meetLink
        }
        saveSessionDetails(binding.header.done)
    }

    /**
     * Same local fill as the Google Meet path, but join_url is left unset. The rows then go
     * straight to saveSessionDetails.
     */
    private fun createMeetingJitsi() {
        for (items in mItems) {
            items.endDate = TimeUtils.getEndDateDifference(
                items.date, items.startTime, items.endTime
            )
            items.difference = TimeUtils.getDifferenceinMinutes(
                items.date, items.endDate, items.startTime, items.endTime
            ).toInt()
            items.meeting_id = "" + userInfo.userID + System.currentTimeMillis()
            items.meeting_password = "" + userInfo.userID + System.currentTimeMillis()
        }
        saveSessionDetails(binding.header.done)
    }

    /**
     * Requests a Zoom meeting for one row and, on success, recurses with the next row until all
     * rows are done, then saves. The caller always passes mItems[index], so the response is
     * written back to the same row that built the request.
     */
    private fun createZoomMeeting(items: DateItems) {
        val grades = getSelectedGrades()
        val size = grades.size
        var substring = ""
        // Joins the selected grade names. For grades "A" and "B" the loop gives ", A, B", dropping
        // the first character gives " A, B", and trim gives "A, B".
        for (i in 0 until size) {
            substring = "$substring, ${grades[i].grade_name}"
        }
        if (substring.isNotEmpty() && substring.length > 1) {
            substring = substring.substring(1)
            substring = substring.trim()
        }
        var str = "$substring - ${getSelectedTagName()}"
        val body = JsonObject()
        // Keeps the topic at most 99 characters. A 120 character title is cut to its first 96
        // characters and then "..." is added, giving 99.
        if (str.length > 99) {
            str = str.substring(0, 96)
            str += "..."
        }
        body.addProperty("topic", str)
        body.addProperty("type", 2)
        // Dates are stored without zero padding, such as a row date ending in "-3-5" and a time of
        // "9:5". The default lenient parsing of SimpleDateFormat accepts these. The start is
        // parsed in the device time zone and sent without an offset, and the timezone field names
        // that same zone so Zoom reads the time as local.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        val time = simpleDateFormat.parse(items.date + " " + items.startTime).time
        val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        body.addProperty("start_time", simpleDateFormat1.format(time))
        body.addProperty("timezone", TimeZone.getDefault().id)
        body.addProperty("duration", items.difference)
        // Each meeting gets its own 8 character password from getRandomString. The saved password
        // is still the one Zoom returns in the response.
        body.addProperty("password", getRandomString(8))
        val settings = JsonObject()
        settings.addProperty("host_video", false)
        settings.addProperty("participant_video", false)
        settings.addProperty("in_meeting", true)
        settings.addProperty("waiting_room", true)
        settings.addProperty("watermark", false)
        settings.addProperty("use_pmi", false)
        body.add("settings", settings)
        val createVC = mCreateVCViewModel.createVC(body)
        // Each call registers a new observer on the LiveData returned for that request. The
        // success branch advances index before recursing, so the next response fills the next row.
        createVC.observeForever {
            try {
                if (it is ResultWrapper.Success) {
                    val model = mItems[index]
                    model.meeting_id = it.value.get("id").asString
                    model.startUrl = it.value.get("start_url").asString
                    model.join_url = it.value.get("join_url").asString
                    val email = it.value.get("host_email").asString
                    model.host_email = email
                    // The host email from the response is also kept in userInfo, in addition to
                    // the row.
                    userInfo.zoomEmail = email
                    model.meeting_password = it.value.get("password").asString
                    mItems[index] = model
                    if (++index < mItems.size) {
                        createZoomMeeting(mItems[index])
                    } else {
                        saveSessionDetails(binding.header.done)
                    }
                } else {
                    if (it is ResultWrapper.GenericError) {
                        hideLoader()
                        var msg = "Zoom meeting scheduling api is not responding"
                        if (it.error != null) {
                            msg = "Error:${it.error!!.code}, ${it.error!!.message}"
                        }
                        // Error code 124 clears the stored token and runs authentication again.
                        // Success there restarts the chain from row 0, so rows that were already
                        // created are requested again. Other errors show the message built above,
                        // with the code and message when the error object is present.
                        if (it.error != null && it.error!!.code == 124) {
                            userInfo.zoomAuthToken = ""
                            authenticateZoom()
                        } else {
                            ShowDialog(mActivity)
                                .disPlayDialog(msg, false, false)
                        }
                    } else {
                        hideLoader()
                        ShowDialog(mActivity)
                            .disPlayDialog("Virtual Class creation failed. Please try again", false, false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
            }
        }
    }

    /**
     * Returns true when any row still has an empty date, start or end time. An empty mItems
     * returns false.
     */
    private fun getAllSelectedDates(): Boolean {
        for (items in mItems) {
            if (items.startTime == "" || items.endTime == "" || items.date == "") {
                return true
            }
        }
        return false
    }

    /**
     * Parses userInfo.tagJSON and adds every tag whose inreview value is 0, or is absent because
     * optInt falls back to 0. Entries are appended to tagList, not swapped in. A malformed array
     * stops parsing at the first bad entry, and the entries parsed before it are kept and sorted.
     */
    private fun getAllTag() {
        try {
            val jsonArray = JSONArray(userInfo.tagJSON)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val tags = Tags()
                tags.name = jsonObject.getString("name")
                tags.id = jsonObject.getInt("id")
                tags.color_code = jsonObject.optString("color_code")
                tags.inReview = jsonObject.optInt("inreview")
                if (tags.inReview == 0) {
                    tags.isSelected = false
                    tagList.add(tags)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        tagList.sortWith(kotlin.Comparator { o1, o2 ->
            o1.name.compareTo(o2.name, true)
        })
    }

    /**
     * Fills gradeList from userInfo.json and draws the chips. A JSON error skips the drawing here,
     * but setGradeAndSubjects draws them again anyway.
     */
    private fun getGrades() {
        try {
            val jsonArray = JSONArray(userInfo.json)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val grade = Grade()
                grade.grade_name = jsonObject.getString("grade_name")
                grade.grade_id = jsonObject.getInt("grade_id")
                gradeList.add(grade)
            }
            showGradesSelection()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Collects grades in list order whose chip is toggled on. It is called again at save time, so
     * toggles made up to the tap on Save are included.
     */
    private fun getSelectedGrades(): java.util.ArrayList<Grade> {
        val arrayList = java.util.ArrayList<Grade>()
        val size = gradeList.size
        for (i in 0 until size) {
            val grade = gradeList[i]
            if (grade.isSelected) {
                arrayList.add(grade)
            }
        }
        return arrayList
    }

    /**
     * Returns the name of the first selected tag with a non-zero id, or "" when there is none. It
     * uses the same rule as getSelectedTags, so the topic name and the saved id refer to the same
     * tag.
     */
    private fun getSelectedTagName(): String {
        var tagName = ""
        val indices = tagList.indices
        for (i in indices) {
            val tag = tagList[i]
            if (tag.id != 0 && tag.isSelected) {
                tagName = tag.name
                break
            }
        }
        return tagName
    }

    /**
     * Returns -1 when no tag with a non-zero id is selected. checkConditions reads that as "no
     * subject".
     */
    private fun getSelectedTags(): Int {
        var id = -1
        val indices = tagList.indices
        for (i in indices) {
            val tag = tagList[i]
            if (tag.id != 0 && tag.isSelected) {
                id = tag.id
                break
            }
        }
        return id
    }

    /**
     * Turns a stored 24 hour "H:m" value into a 12 hour label. For example "14:5" sets hour 14 and
     * minute 5 on today's calendar and shows "02:05 PM". Empty input leaves the view unchanged.
     */
    private fun getSelectedTimeFormat(selectedTime: String, textView: SnapTextView) {
        if (selectedTime == "") {
            return
        }
        val mcurrentTime = Calendar.getInstance()
        val split = selectedTime.split(":")
        mcurrentTime.set(Calendar.HOUR_OF_DAY, split[0].toInt())
        mcurrentTime.set(Calendar.MINUTE, split[1].toInt())
        val simpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        textView.text = simpleDateFormat.format(mcurrentTime.time)
    }

    /**
     * Prefers the teacher's own tag list and falls back to the full tagJSON when it is an empty
     * array. If filtering out in-review tags still leaves nothing, getAllTag parses tagJSON again
     * and appends to the list.
     */
    private fun getTags() {

        try {
            var jsonArray = JSONArray(userInfo.teacherTagJson)
            SnapLog.print(jsonArray.toString())
            if (jsonArray.length() == 0) {
                jsonArray = JSONArray(userInfo.tagJSON)
            }
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val tags = Tags()
                tags.name = jsonObject.getString("name")
                tags.id = jsonObject.getInt("id")
                tags.color_code = jsonObject.optString("color_code")
                tags.inReview = jsonObject.optInt("inreview")
                if (tags.inReview == 0) {
                    tags.isSelected = false
                    tagList.add(tags)
                }
            }
            if (tagList.size == 0) {
                getAllTag()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        tagList.sortWith(kotlin.Comparator { o1, o2 -> o1.name.compareTo(o2.name, true) })
    }

    /**
     * Undoes the busy state set by checkConditions and saveSessionDetails by hiding the progress
     * bar and bringing the Save button back.
     */
    private fun hideLoader() {
        binding.header.pbBar.visibility = View.GONE
        binding.header.done.visibility = View.VISIBLE
        binding.header.done.isClickable = true
    }

    /**
     * Posts all rows with the title, grades, school and tag id. Only a response with error_code
     * 200 sends notifications for the returned result strings and shows the success dialog.
     * Dismissing that dialog sets RESULT_OK and finishes the screen.
     */
    private fun saveSessionDetails(view: View) {
        view.isClickable = false
        view.visibility = View.GONE
        binding.header.pbBar.visibility = View.VISIBLE
        ApiRequest(this) { isSuccess, result ->
            binding.header.pbBar.visibility = View.GONE
            if (isSuccess) {
                try {
                    val jsonObject = JSONObject(result)
                    // A missing error_code reads as 0 through optInt, so it is handled as a
                    // failure and shows the response's message.
                    if (jsonObject.optInt("error_code") != 200) {
                        showError(false, jsonObject.getString("message"), null)
                    } else {
                        if (jsonObject.optInt("error_code") == 200) {
                            val jSONArray = jsonObject.getJSONArray("result")
                            val arrayList = ArrayList<String>()
                            val length = jSONArray.length()
                            for (i in 0 until length) {
                                arrayList.add(jSONArray.getString(i))
                            }
                            ApiRequest.virtualClassNotification(
                                0,
                                this@CreateSchoolOnlineClass,
                                userInfo,
                                arrayList
                            )
                            ShowDialog(this@CreateSchoolOnlineClass).disPlayDialog(
                                jsonObject.getString("message"),
                                true,
                                false
                            ).setOnDismissListener {
                                this.setResult(Activity.RESULT_OK)
                                finish()
                            }
                            // Leaves the callback early so the button stays hidden while the
                            // success dialog is showing. Every other outcome falls through and
                            // makes it visible and clickable again.
                            return@ApiRequest
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showError(false, getString(R.string.error), null)
                }
            } else {
                showError(false, getString(R.string.error), null)
            }
            view.visibility = View.VISIBLE
            view.isClickable = true
        }.addSchoolOnlineClasses(
            "" + sourceType,
            mItems,
            binding.titleEdit.text.toString(),
            "",
            "" + userInfo.userID,
            getSelectedGrades(),
            "" + userInfo.schoolID,
            "" + getSelectedTags()
        )
    }

    /**
     * Seeds the first schedule row and draws it. The add icon appends rows until six exist, and
     * the Save button runs the checks in checkConditions.
     */
    private fun setClickListener() {
        mItems.add(DateItems())
        addPriceSize()
        binding.priceRow.ivAdd.setOnClickListener {
            if (mItems.size < 6) {
                mItems.add(DateItems())
                addPriceSize()
            } else {
                showError(
                    false,
                    "you can not add more than 6 schedule",
                    null
                )
            }
        }
        binding.header.done.setOnClickListener {
            UIUtil.clickAlpha(it)
            checkConditions(it)
        }
    }

    /**
     * The order matters: both lists must be parsed before their chips are drawn. setClickListener
     * runs last so the first row is added only once, during setup.
     */
    private fun setGradeAndSubjects() {
        setTitle()
        getGrades()
        getTags()
        showGradesSelection()
        showTagSelection()
        setClickListener()
    }

    private fun setTitle() {
        binding.header.headertext.text = getString(R.string.create_virtual_class)
        binding.header.leftIcon.setOnClickListener { onBackPressed() }
        binding.header.done.text = getString(R.string.save)
        binding.header.done.visibility = View.VISIBLE
    }

    /**
     * Makes tag selection single-choice. Only the tag at position stays selected, -1 clears them
     * all, and then every chip is rebuilt to match.
     */
    private fun setUnselected(position: Int) {
        val size = tagList.size
        for (i in 0 until size) {
            val tag = tagList[i]
            tag.isSelected = position == i
            tagList[i] = tag
        }
        showTagSelection()
    }

    /**
     * Opens on today's date, and the minimum date is the current time, so past days cannot be
     * picked.
     */
    private fun showDatePicker(date: SnapTextView, items: DateItems) {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DATE)
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]
        picker = DatePickerDialog(
            this,
            { view, year, monthOfYear, dayOfMonth ->
                val time = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                items.date = time
                SnapLog.print("selectdate====" + items.date)
                date.text = TimeUtils.getReadableMonthFirstFormatDashedDate(items.date)
            },
            year,
            month,
            day
        )
        picker?.datePicker?.minDate = System.currentTimeMillis()
        picker?.show()
    }

    /**
     * Lays out grade chips in horizontal rows that wrap. Each chip is measured and its width plus
     * mediumPadding is added to a running total that starts at smallPadding. When the total passes
     * the screen width minus smallPadding, a new row with a top margin begins. For example, with a
     * screen width of 1080, smallPadding 10, mediumPadding 20 and chips 400 wide, the totals are
     * 430, 850 and then 1270, so the third chip starts a new row and the total resets to 410.
     */
    private fun showGradesSelection() {
        binding.selectGradeLayout.removeAllViews()
        var newLinearLayout = LinearLayout(mActivity)
        newLinearLayout.orientation = LinearLayout.HORIZONTAL
        binding.selectGradeLayout.addView(
            newLinearLayout,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        var allowedTextWidth = size.smallPadding.toFloat()
        val screenWidth = resources.displayMetrics.widthPixels
        val count = gradeList.size
        for (i in 0 until count) {
            val model = gradeList[i]
            val textView = TextView(mActivity)
            textView.text = model.grade_name
            textView.textSize = size.loginMediumTextSize.toFloat()
            textView.typeface = CustomTypeFace.SourceSansPro_Bold
            textView.maxLines = 1
            if (model.isSelected) {
                textView.setTextColor(Color.WHITE)
                textView.setBackgroundResource(R.drawable.grade_active_bg)
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                textView.setBackgroundResource(R.drawable.grade_inactive_bg)
            }
            // Grades are multi-choice. A tap flips only this model's flag and its colors, without
            // redrawing the layout.
            textView.setOnClickListener {
                if (model.isSelected) {
                    model.isSelected = false
                    textView.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.gray_333
                        )
                    )
                    textView.setBackgroundResource(R.drawable.grade_inactive_bg)
                } else {
                    model.isSelected = true
                    textView.setTextColor(Color.WHITE)
                    textView.setBackgroundResource(R.drawable.grade_active_bg)
                }
            }
            textView.setPadding(
                size.mediumPadding,
                size.smallPadding,
                size.mediumPadding,
                size.smallPadding
            )
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            textView.measure(0, 0)
            allowedTextWidth += (textView.measuredWidth + size.mediumPadding).toFloat()
            if (allowedTextWidth > (screenWidth - size.smallPadding)) {
                newLinearLayout = LinearLayout(mActivity)
                newLinearLayout.orientation = LinearLayout.HORIZONTAL
                allowedTextWidth =
                    size.smallPadding.toFloat() + textView.measuredWidth
                val linearParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                linearParams.topMargin = size.smallPadding
                binding.selectGradeLayout.addView(newLinearLayout, linearParams)
            } else if (i > 0) {
                layoutParams.leftMargin = size.smallPadding
            }
            newLinearLayout.addView(textView, layoutParams)
        }
    }

    /**
     * Uses the same wrapping layout as the grade chips, applied to tagList with tag backgrounds.
     */
    private fun showTagSelection() {
        binding.selectSubjectLayout.removeAllViews()
        var newLinearLayout = LinearLayout(mActivity)
        newLinearLayout.orientation = LinearLayout.HORIZONTAL
        binding.selectSubjectLayout.addView(
            newLinearLayout,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        var allowedTextWidth = size.smallPadding.toFloat()
        val screenWidth = resources.displayMetrics.widthPixels
        val count = tagList.size
        for (i in 0 until count) {
            val model = tagList[i]
            val textView = TextView(mActivity)
            textView.text = model.name
            textView.textSize = size.loginMediumTextSize.toFloat()
            textView.typeface = CustomTypeFace.SourceSansPro_Bold
            textView.maxLines = 1
            if (model.isSelected) {
                textView.setTextColor(Color.WHITE)
                textView.setBackgroundResource(R.drawable.tag_active_bg)
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                textView.setBackgroundResource(R.drawable.tag_inactive_bg)
            }
            // A tap sets the colors here, but setUnselected then redraws all chips from the model
            // flags, so the final look comes from that redraw.
            textView.setOnClickListener {
                if (model.isSelected) {
                    model.isSelected = false
                    textView.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.gray_333
                        )
                    )
                    textView.setBackgroundResource(R.drawable.tag_inactive_bg)
                    setUnselected(-1)
                } else {
                    model.isSelected = true
                    textView.setTextColor(Color.WHITE)
                    textView.setBackgroundResource(R.drawable.tag_active_bg)
                    setUnselected(i)
                }
            }
            textView.setPadding(
                size.mediumPadding,
                size.smallPadding,
                size.mediumPadding,
                size.smallPadding
            )
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            textView.measure(0, 0)
            allowedTextWidth += (textView.measuredWidth + size.mediumPadding).toFloat()
            if (allowedTextWidth > (screenWidth - size.smallPadding)) {
                newLinearLayout = LinearLayout(mActivity)
                newLinearLayout.orientation = LinearLayout.HORIZONTAL
                allowedTextWidth =
                    size.smallPadding.toFloat() + textView.measuredWidth
                val linearParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                linearParams.topMargin = size.smallPadding
                binding.selectSubjectLayout.addView(newLinearLayout, linearParams)
            } else if (i > 0) {
                layoutParams.leftMargin = size.smallPadding
            }
            newLinearLayout.addView(textView, layoutParams)
        }
    }

    /**
     * Opens at the current time in 12 hour mode. The row stores times as unpadded 24 hour "H:m",
     * while the views show "hh:mm a".
     */
    private fun showTimePicker(
        startTimeView: SnapTextView,
        textView2: SnapTextView,
        items: DateItems,
        isEndTime: Boolean
    ) {
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        val minute = mcurrentTime.get(Calendar.MINUTE)
        val mTimePicker = TimePickerDialog(
            this,
            { timePicker, hour, minute ->
                mcurrentTime.set(Calendar.MINUTE, minute)
                mcurrentTime.set(Calendar.HOUR_OF_DAY, hour)
                val simpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                val formattedTime = simpleDateFormat.format(mcurrentTime.time)
                if (isEndTime) {
                    items.endTime = "$hour:$minute"
                    textView2.text = formattedTime
                } else {
                    startTimeView.text = formattedTime
                    items.startTime = "$hour:$minute"
                    // a new start time sets the end time 40 minutes later
                    mcurrentTime.set(Calendar.HOUR_OF_DAY, hour)
                    mcurrentTime.set(Calendar.MINUTE, minute + 40)
                    val simpleh = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val simpleAMPM = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                    items.endTime = simpleh.format(mcurrentTime.timeInMillis)
                    textView2.text = simpleAMPM.format(mcurrentTime.timeInMillis)
                }
                SnapLog.print("selectedStartTime" + items.endTime)
            },
            hour,
            minute,
            false
        )
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }

    /**
     * Works out endDate and the length in minutes for every row before any request is made,
     * because each Zoom body reads difference. Then it starts the chain at row 0.
     */
    private fun startZoomMeetingCreation() {
        for (items in mItems) {
            items.endDate = TimeUtils.getEndDateDifference(
                items.date, items.startTime, items.endTime
            )
            items.difference = TimeUtils.getDifferenceinMinutes(
                items.date, items.endDate, items.startTime, items.endTime
            ).toInt()
        }
        index = 0
        createZoomMeeting(mItems[index])
    }

    /**
     * Builds a string of length characters, each drawn on its own from the character set using
     * SecureRandom. A length of zero or less gives "".
     */
    fun getRandomString(length: Int): String {
        val alphabet =
            ("ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz" + "0123456789" + "@#").toCharArray()
        val random = SecureRandom().asKotlinRandom()
        return (1..length)
            .map { alphabet.random(random) }
            .joinToString("")
    }

    /**
     * Closes the screen when Zoom setup is cancelled, or when the Google Meet link screen opened
     * from onCreate with request code 100 is cancelled.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        if (requestCode == ZOOM_ACCOUNT_SETUP && resultCode == Activity.RESULT_CANCELED) {
            finish()
        } else if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * sourceType is read before the screen is set up, so the dispatch in checkConditions uses the
     * user's configured source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateSchoolOnlineClassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sourceType = userInfo.virtualClassSource
        setGradeAndSubjects()

        // The Google Meet path copies userInfo.meetLink into every row. When it is null, the user
        // is asked for it, and the link screen opens after the dialog is dismissed.
        if(sourceType == 3 && userInfo.meetLink == null){
            ShowDialog(this).disPlayDialog(
                "Please enter google meet url",
                false,
                false
            ).setOnDismissListener {
                val intent = Intent(mActivity, GoogleMeetLink::class.java)
                launchActivityForResult(intent, 100)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }
}
