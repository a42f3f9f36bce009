/*
 * Lets the user pick grades and then the subject tags offered for those grades, and saves both
 * lists to the server. onCreate builds the views, including the subject list adapter, then posts
 * fetchGradesAndSelections, which loads grades, pre-selects the ones saved in userInfo and chains
 * into fetchTags. Each grade click refetches tags, and activeTask keeps only the latest tag
 * request alive. The done button posts the selected ids and, on success, stores the server's saved
 * lists back in userInfo before finishing with RESULT_OK.
 */
package com.zalriren.snaphomework.SnapNotes.ProfileSetup

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.snapnotes.adapter.SelectableItemAdapter
import com.zalriren.snaphomework.constants.ApiKeys
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.customviews.LoaderView
import com.zalriren.snaphomework.dialog.MessageDialog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.NetworkUtils
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AddGradeSubject : BaseActivity() {
    /**
     * The same list object is handed to ApiRequest.loadGrades and then to the grades adapter, so
     * the callback and the adapter both read whatever that call put into it.
     */
    private val grades = ArrayList<Grade>()
    private val tags = ArrayList<Tags>()
    private lateinit var mSubjectAdapter: SelectableItemAdapter
    private var activeTask: NetworkRequest? = null
    private lateinit var mSnapLoader: LoaderView
    private lateinit var mSnapLoader1: LoaderView
    /**
     * Assigned in fetchGradesAndSelections before any request starts, so isTagSaved and
     * isGradeSaved never see it uninitialized.
     */
    private lateinit var tagsJsonArray: JSONArray
    private lateinit var gradesJsonArray: JSONArray
    private val rcGrades by lazy { findViewById<RecyclerView>(R.id.rcGrades) }
    private val rcSubjects by lazy { findViewById<RecyclerView>(R.id.rcSubjects) }
    private val loader by lazy { findViewById<FrameLayout>(R.id.loader) }
    private val snaploader by lazy { findViewById<FrameLayout>(R.id.snaploader) }
    private val headertext by lazy { findViewById<TextView>(R.id.headertext) }
    private val leftIcon by lazy { findViewById<ImageView>(R.id.leftIcon) }
    private val done by lazy { findViewById<TextView>(R.id.done) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_grade_subject)
        setupViews()
        // Posting runs the fetch after onCreate has returned rather than inside it.
        rcGrades.postDelayed({ fetchGradesAndSelections() }, 10)
    }

    private fun fetchGradesAndSelections() {
        gradesJsonArray = JSONArray(userInfo.getNotesGrades())
        tagsJsonArray = JSONArray(userInfo.getNotesTags())
        ApiRequest.loadGrades(this, mSnapLoader1, userInfo, grades, object : ApiRequest.ResultCallback {
            override fun result(success: Boolean, response: Any?) {
                if (success) {
                    // Pre-selection only sets flags to true; a grade not in the saved array keeps
                    // the flag it already had.
                    grades.forEach { grade ->
                        if (isGradeSaved(grade)) grade.isSelected = true
                    }
                    setupGradesList()
                    fetchTags(true)
                }
            }
        })
    }

    /**
     * Scans the saved array linearly for a matching ID. A malformed entry throws, which ends the
     * scan and returns false, so saved grades listed after that entry are not found.
     */
    private fun isGradeSaved(grade: Grade): Boolean {
        try {
            for (i in 0 until gradesJsonArray.length()) {
                val jsonObject = gradesJsonArray.getJSONObject(i)
                if (grade.id == jsonObject.getInt(ApiKeys.ID)) return true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    private fun isTagSaved(tag: Tags): Boolean {
        try {
            for (i in 0 until tagsJsonArray.length()) {
                val jsonObject = tagsJsonArray.getJSONObject(i)
                if (tag.id == jsonObject.getInt(ApiKeys.ID)) return true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun setupViews() {
        // mSnapLoader covers the done button during submission; mSnapLoader1 is passed to the
        // grade and tag loads.
        mSnapLoader = LoaderView(loader)
        snaploader.apply {
            mSnapLoader1 = LoaderView(this)
            mSnapLoader1.setImageResource(R.drawable.blue_loader_circle)
        }

        headertext.setText(R.string.add_grade_and_subject)
        leftIcon.setOnClickListener { v -> onBackPressed() }
        done.visibility = View.VISIBLE
        // The grade check runs before the network check, so the grade message wins when both fail.
        done.setOnClickListener { v ->
            if (hasSelectedGrade()) {
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    submitSelection()
                } else MessageDialog(mActivity).showMessage(R.string.internet, false, false)
            } else MessageDialog(mActivity).showMessage(R.string.atleast_one_grade_required, false, false)
        }
        // Must run inside setupViews because fetchTags calls notifyDataSetChanged on
        // mSubjectAdapter, which is lateinit.
        setupSubjectsList()
    }

    private fun submitSelection() {
        disableEvents()
        done.visibility = View.GONE
        mSnapLoader.start()
        val builder = FormBody.Builder().apply {
            add("data[user_id]", userInfo.getUserID().toString())
        }
        // Tag and grade ids are numbered separately and contiguously from zero. If only the first
        // and third of three tags are selected, they are sent as data[tag_id][0] and
        // data[tag_id][1].
        var index = 0
        tags.forEach { it ->
            if (it.isSelected) {
                builder.add("data[tag_id][$index]", it.id.toString())
                index++
            }
        }
        index = 0
        grades.forEach { it ->
            if (it.isSelected) {
                builder.add("data[grade_id][$index]", it.id.toString())
                index++
            }
        }
        NetworkRequest.addCommonParams(mActivity, builder, userInfo)
        ApiRequest.postSelection(this, builder.build(), object : ApiRequest.ResultCallback {
            override fun result(success: Boolean, response: Any?) {
                // The UI is restored before the success check, so a failed request still
                // re-enables the screen; when success is false nothing is shown.
                done.visibility = View.VISIBLE
                mSnapLoader.stop()
                enableEvents()
                if (success) {
                    try {
                        val jObj = JSONObject(response as String)
                        // Only error_code 200 saves the result and finishes. Other codes show the
                        // server message, and a parse failure or a missing key falls into the
                        // generic error dialog.
                        if (jObj.getInt("error_code") == 200) {
                            jObj.getJSONObject("result").apply {
                                userInfo.setNotesGrades(getJSONArray("notes_grades").toString())
                                userInfo.setNotesTags(getJSONArray("notes_tags").toString())
                            }
                            setResult(Activity.RESULT_OK)
                            finish()
                            overridePendingTransition(0, 0)
                        } else MessageDialog(mActivity).showMessage(jObj.getString("message"), false, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        MessageDialog(mActivity).showMessage(R.string.error, false, false)
                    }
                }
            }
        })
    }

    private fun hasSelectedGrade() = grades.any { it.isSelected }

    private fun getSelectedGrades(): ArrayList<Grade> {
        return ArrayList<Grade>().apply {
            grades.forEach { if (it.isSelected) add(it) }
        }
    }

    private fun setupGradesList() {
        rcGrades.layoutManager = LinearLayoutManager(mActivity)
        rcGrades.adapter = SelectableItemAdapter(grades, true).apply {
            setOnItemClickListener(View.OnClickListener {
                if (NetworkUtils.isNetworkAvailable(mActivity))
                    // Passing false skips the default-grade fallback, so deselecting every grade
                    // requests tags for an empty grade list.
                    fetchTags(false)
                else
                    MessageDialog(mActivity).showMessage(R.string.internet,
                            false, false)
            })
        }
    }

    private fun setupSubjectsList() {
        mSubjectAdapter = SelectableItemAdapter(tags)
        rcSubjects.layoutManager = LinearLayoutManager(mActivity)
        rcSubjects.adapter = mSubjectAdapter
    }

    private fun fetchTags(firstFetch: Boolean) {
        // Cancelling the earlier request means only the response for the most recent grade
        // selection updates the tag list.
        activeTask?.cancelRequest()
        val selectedGrades = getSelectedGrades()
        // On the first load, fall back to a default grade when none is selected yet
        if(firstFetch && selectedGrades.size == 0){
            selectedGrades.add(Grade(36, "Grade 1"))
        }
        activeTask = ApiRequest.loadTags(this, selectedGrades,
                mSnapLoader1, userInfo.getUserID(), tags, object : ApiRequest.ResultCallback {
            override fun result(success: Boolean, response: Any?) {
                if (success) {
                    // Tags saved in userInfo are re-marked after every fetch, so saved subjects
                    // show as selected again after the grade selection changes.
                    tags.forEach { tag ->
                        if (isTagSaved(tag))
                            tag.isSelected = true
                    }
                    mSubjectAdapter.notifyDataSetChanged()
                }
            }
        })
    }
}
