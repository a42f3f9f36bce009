/*
 * Runs a two-step picker where the user first chooses grades and then subjects for notes, then
 * saves both choices to the server. The first step loads the master grade list into one grid.
 * Moving to the second step fetches the subjects for the chosen grades into a second grid and
 * pre-selects any subjects saved earlier. The label on tvNext ("next" or "done") is the only
 * record of which step is showing, and back, close and next all branch on it. tvNext's clickable
 * flag also doubles as a busy flag that blocks back presses while a request is running.
 */
package com.zalriren.snaphomework.snapnotes.ProfileSetup

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.ActivityChooseGradeSubjectForNotesBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.snapnotes.adapter.NotesSelectTagAdapter
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SnapLog
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles clicks itself and overrides back navigation so that on the second step "back" steps the
 * ViewAnimator back instead of closing the screen.
 */
class ChooseGradeSubjectForNotes : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityChooseGradeSubjectForNotesBinding
    /**
     * Assigned only inside the successful grade-list callback, so any code that runs earlier must
     * check isInitialized first, as onClick does.
     */
    lateinit var mGradeAdapter: NotesSelectTagAdapter
    private lateinit var mSubjectAdapter: NotesSelectTagAdapter
    private lateinit var leftIn: Animation
    private lateinit var leftOut: Animation
    private lateinit var rightIn: Animation
    private lateinit var rightOut: Animation
    /**
     * Backing list for the subject adapter, shared by reference with the subject request in
     * loadSubjects, so it must be the same instance for the lifetime of the activity.
     */
    private val mTagList = ArrayList<Tags>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseGradeSubjectForNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val metrics: DisplayMetrics = resources.displayMetrics
        // Decodes the doodle at 75% of the screen size, for example 810x1440 on a 1080x1920
        // display, rather than at its full resolution.
        val requestBuilder: RequestBuilder<Drawable> =
            Glide.with(mActivity).load(R.drawable.doodle).apply(
                RequestOptions()
                    .override((metrics.widthPixels * 0.75).toInt(), (metrics.heightPixels * 0.75).toInt())
            )
        requestBuilder.into(binding.ivRoundImg)
        // Builds the rest of the UI one short delay after setContentView, posted to the grade
        // list's view.
        binding.mRecyclerView1.postDelayed({ setGUI() }, 10)
    }

    /**
     * Re-selects the grades stored on the user, kept as a JSON array of objects with "name" and
     * "id". If an entry is malformed, the loop stops there and only the entries before it stay
     * selected.
     */
    fun addPreGrades() {
        try {
            val preTags = JSONArray(userInfo.getNotesGrades())
            for (j in 0 until preTags.length()) {
                val jsonObject = preTags.getJSONObject(j)
                val grade = Grade()
                grade.grade_name=(jsonObject.getString("name"))
                grade.grade_id=(jsonObject.getInt("id"))
                mGradeAdapter.addSelectedGrade(grade)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the tag's id appears in the stored notes tags. The stored JSON is parsed
     * again on every call, and unreadable JSON counts as not pre-selected.
     */
    private fun isPreSelectedTag(tags: Tags): Boolean {
        try {
            val preTags = JSONArray(userInfo.getNotesTags())
            SnapLog.print(preTags.toString())
            for (j in 0 until preTags.length()) {
                val jsonObject = preTags.getJSONObject(j)
                if (tags.id == jsonObject.getInt("id")) {
                    return true
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Collects the grades chosen on step one and requests the subjects for them into mTagList.
     */
    private fun loadSubjects() {
        val list = ArrayList<Grade>()
        val sparseArray = mGradeAdapter.selectedItems
        for (i in 0 until sparseArray.size()) {
            list.add(sparseArray.valueAt(i) as Grade)
        }
        // Clears the old subjects and selections before the request so that subjects from an
        // earlier grade choice do not stay visible or selected.
        mTagList.clear()
        mSubjectAdapter.selectedItems.clear()
        mSubjectAdapter.notifyDataSetChanged()
        val loader = SnapLoader(binding.snapLoader2.loader)
        loader.setImageResource(R.drawable.blue_loader_circle)
        ApiRequest.getSubjectsFilterByGrades(
            this,
            list,
            loader,
            userInfo.getUserID(),
            mTagList,
            object : ApiRequest.CallBack {
                override fun result(bool: Boolean, `object`: Any?) {
                    if (bool) {
                        // Selections are rebuilt only from stored tags, keyed by tag id, so
                        // anything the user picked before the reload is dropped.
                        mSubjectAdapter.selectedItems.clear()
                        for (tags in mTagList) {
                            if (isPreSelectedTag(tags)) {
                                tags.isSelected = true
                                mSubjectAdapter.selectedItems.put(tags.id, tags)
                            }
                        }
                        mSubjectAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Prepares the step animations and loads the master grade list.
     */
    private fun setGUI() {
        leftIn = AnimationUtils.loadAnimation(mActivity, R.anim.left_in)
        leftOut = AnimationUtils.loadAnimation(mActivity, R.anim.left_out)
        rightIn = AnimationUtils.loadAnimation(mActivity, R.anim.right_in)
        rightOut = AnimationUtils.loadAnimation(mActivity, R.anim.right_out)
        binding.ivCir1.setImageDrawable(
            ImageUtils.getTintDrawable(
                mActivity,
                R.drawable.blue_circle, R.color.gray_333
            )
        )
        binding.ivClose.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        // Kept unclickable until the grade list answers. Because onBackPressed returns early while
        // this is false, back is also ignored during loading.
        binding.tvNext.isClickable = (false)
        val list = ArrayList<Grade>()
        val loader = SnapLoader(binding.snapLoader1.loader)
        loader.setImageResource(R.drawable.blue_loader_circle)
        // The same list instance is later handed to the grade adapter, so whatever the request
        // places in it becomes the grid content.
        ApiRequest.getMasterGradeList(
            this,
            loader,
            userInfo,
            list,
            object : ApiRequest.CallBack {
                override fun result(bool: Boolean, `object`: Any?) {
                    // Re-enabled on failure as well, so the user can still leave; on failure no
                    // grade adapter is created and Next does nothing.
                    binding.tvNext.isClickable = (true)
                    if (bool) {
                        binding.mRecyclerView1.layoutManager = GridLayoutManager(
                            mActivity,
                            3
                        )
                        binding.mRecyclerView1.addItemDecoration(
                            SpacesItemDecoration(
                                size.smallPadding/2
                            )
                        )
                        val cellWidth = resources.getDimensionPixelSize(R.dimen.size_80)
                        mGradeAdapter = NotesSelectTagAdapter(
                            list,
                            false,
                            cellWidth,
                            mActivity
                        )

                        // Pre-selection is applied before the adapter is attached, so the first
                        // layout already shows the saved grades.
                        addPreGrades()
                        binding.mRecyclerView1.adapter = mGradeAdapter
                    }
                }
            })
        // Runs right away, not in the callback, so the subject adapter exists before any later
        // call to loadSubjects.
        setTagAdapter()
    }

    private fun setTagAdapter() {
        binding.mRecyclerView2.layoutManager = GridLayoutManager(mActivity, 3)
        binding.mRecyclerView2.addItemDecoration(
            SpacesItemDecoration(
                size.smallPadding/2
            )
        )
        val cellWidth = resources.getDimensionPixelSize(R.dimen.size_80)

        mSubjectAdapter = NotesSelectTagAdapter(
            mTagList,
            true,
            cellWidth,
            mActivity
        )
        binding.mRecyclerView2.adapter = mSubjectAdapter
    }

    /**
     * Returns from the subject step to the grade step. Resetting the label to "next" is what makes
     * the other handlers treat the screen as step one again.
     */
    private fun showPrevious() {
        binding.ivCir2.setImageResource(R.drawable.normal_gray_light_circle)
        binding.ivCir1.setImageDrawable(
            ImageUtils.getTintDrawable(
                mActivity,
                R.drawable.blue_circle,
                R.color.gray_333
            )
        )
        binding.tvNext.setText(R.string.next)
        binding.mViewAnimator.setInAnimation(rightIn)
        binding.mViewAnimator.setOutAnimation(rightOut)
        binding.mViewAnimator.showPrevious()
    }

    /**
     * Sends the selected grades and subjects and, on success, closes with RESULT_OK.
     */
    private fun submit() {
        disableEvents()
        // Dims and disables the button for the length of the request; this also makes back presses
        // be ignored until the callback runs.
        binding.tvNext.isClickable = (false)
        binding.tvNext.animate().setDuration(100).alpha(0.5f).start()
        val builder = FormBody.Builder()
        builder.add("data[user_id]", userInfo.getUserID().toString())
        var sparseArray = mSubjectAdapter.selectedItems
        for (i in 0 until sparseArray.size()) {
            // Keys use the position in the selection array, not the id; for example, selected tags
            // 7 and 12 become data[tag_id][0]=7 and data[tag_id][1]=12.
            builder.add("data[tag_id][$i]", (sparseArray.valueAt(i) as Tags).id.toString())
        }
        sparseArray = mGradeAdapter.selectedItems
        for (i in 0 until sparseArray.size()) {
            builder.add("data[grade_id][$i]", (sparseArray.valueAt(i) as Grade).grade_id.toString())
        }
        NetworkRequest.addCommonParams(mActivity, builder, userInfo)
        ApiRequest.updateNotesProfile(this, builder.build(), object : ApiRequest.CallBack {
            override fun result(bool: Boolean, `object`: Any?) {
                // The button and events are restored whether the request succeeded or not, before
                // the response is inspected.
                binding.tvNext.alpha=(1f)
                binding.tvNext.isClickable = (true)
                enableEvents()
                if (bool) {
                    try {
                        val str = `object` as String
                        val response = JSONObject(str)
                        // Any error_code other than 200 shows the server's message and keeps the
                        // screen open.
                        if (response.getInt("error_code") == 200) {
                            notesPreferenceCount=11
                            val jsonObject = response.getJSONObject("result")
                            // Stores the saved arrays on the user, which addPreGrades and
                            // isPreSelectedTag read the next time this screen opens.
                            userInfo.notesGrades=jsonObject.getJSONArray("notes_grades").toString()
                            userInfo.notesTags=jsonObject.getJSONArray("notes_tags").toString()
                            setResult(Activity.RESULT_OK)
                            finish()
                            overridePendingTransition(0, 0)
                        } else ShowDialog(mActivity).disPlayDialog(response.getString("message"), false, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
                    }

                }
            }
        })
    }

    override fun onBackPressed() {
        // Back is ignored while tvNext is disabled, whether because the grade list is loading or a
        // submit is running.
        if (!binding.tvNext.isClickable) return
        // On the grade step, back closes the screen; on the subject step, it only returns to the
        // grade step.
        if (binding.tvNext.text.toString() == getString(R.string.next)) {
            notesPreferenceCount=11
            super.onBackPressed()
            overridePendingTransition(0, 0)
        } else showPrevious()
    }

    override fun onClick(v: View?) {
        // Briefly disables the clicked view to drop rapid repeat taps, re-enabling it after 50 ms.
        v?.isClickable = (false)
        v?.postDelayed({ v.isClickable = (true) }, 50)
        when (v?.id) {
            R.id.tvNext ->
                if (this::mGradeAdapter.isInitialized && mGradeAdapter.getItemCount() >= 1) {
                    if (binding.tvNext.text.toString() == getString(R.string.next)) {
                        // At least one grade must be chosen, since the subject request is filtered
                        // by the chosen grades.
                        if (mGradeAdapter.selectedItems.size() > 0) {
                            binding.mViewAnimator.setInAnimation(leftIn)
                            binding.mViewAnimator.setOutAnimation(leftOut)
                            binding.tvNext.setText(R.string.done)
                            binding.mViewAnimator.showNext()
                            binding.ivCir1.setImageResource(R.drawable.normal_gray_light_circle)
                            binding.ivCir2.setImageDrawable(
                                ImageUtils.getTintDrawable(
                                    mActivity,
                                    R.drawable.blue_circle, R.color.gray_333
                                )
                            )
                            // Subjects are fetched again each time the user moves forward, so a
                            // changed grade choice always gives a fresh list.
                            loadSubjects()
                        } else {
                            ShowDialog(mActivity).disPlayDialog(
                                R.string.atleast_one_grade_required,
                                false,
                                false
                            )
                        }
                    } else {
                        // On the subject step the button reads "done", and the network is checked
                        // before submitting.
                        if (Connectivity.isNetworkAvailable(mActivity)) submit() else ShowDialog(mActivity).disPlayDialog(
                            R.string.internet,
                            false,
                            false
                        )
                    }
                }
            // Close acts like back on the grade step but only steps back on the subject step.
            R.id.ivClose ->
                if (binding.tvNext.text.toString() == getString(R.string.next)) onBackPressed() else showPrevious()
        }
    }
}
