/*
 * Loads a list of grades into a two-column grid, lets the user choose them, and posts one form
 * with the choices. The form also carries the email, phone, name, avatar and tags that the
 * previous screen put in the intent. The Complete button stays unclickable until the grade load
 * succeeds. The adapter is created in that same success callback, so the button's listener never
 * reads it before it exists. On a 200 reply that ApiRequest.handleJson accepts, the screen opens
 * the progress screen and closes itself.
 */
package com.zalriren.snaphomework.SnapNotes.ProfileSetup

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.snapnotes.adapter.NotesSelectTagAdapter
import com.zalriren.snaphomework.constants.ApiKeys
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.customviews.LoaderView
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.MessageDialog
import com.zalriren.snaphomework.listeners.SpacingItemDecoration
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.networkoperations.NetworkUtils
import com.zalriren.snaphomework.utils.ImageUtils

import okhttp3.FormBody

import org.json.JSONObject

class SelectClass : BaseActivity() {

    /**
     * Assigned only in the load callback on success, so it stays unset if loading fails.
     */
    private lateinit var mAdapter: NotesSelectTagAdapter
    /**
     * Covers the screen during submission; it is started in submitSelection and stopped in that
     * request's callback.
     */
    private lateinit var mSnaploader: LoaderView

    override fun onBackPressed() {
        super.onBackPressed()
        // The right-side animations run opposite to the left-side pair used when moving forward.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes_select_class)
        setupViews()
    }

    private fun setupViews() {
        val snaploader = findViewById<FrameLayout>(R.id.snaploader)
        mSnaploader = LoaderView(snaploader)
        // This is a separate loader from mSnaploader and is used only for the grade fetch.
        val loader = LoaderView(findViewById(R.id.loader))
        loader.setImageResource(R.drawable.blue_loader_circle)

        ImageUtils.setBGCompactTintDrawable(findViewById(R.id.tvCir3), R.drawable.circle_account_approval_cordinator, ContextCompat.getColor(mActivity, R.color.teacherheader))

        // ApiRequest.load fills this same list, and the adapter is built from it, so it holds
        // nothing until the load succeeds.
        val grades = ArrayList<Grade>()

        // Fills the grade list, then shows it as a two-column grid
        ApiRequest.load(this, loader, userInfo, grades, object : ApiRequest.ResultCallback {
            override fun result(success: Boolean, response: Any?) {
                if (success) {
                    findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(mActivity, 2)
                    findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(SpacingItemDecoration(size.smallPadding))
                    mAdapter = NotesSelectTagAdapter(grades, false, resources.getDimensionPixelSize(R.dimen.size_80), mActivity)
                    findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

                    // Turning the button on only here keeps the click listener from reading
                    // mAdapter while it is still unassigned.
                    findViewById<SnapTextView>(R.id.tvComplete).isClickable = true
                }
            }
        })

        findViewById<SnapTextView>(R.id.tvComplete).setOnClickListener {
            // Blocks repeated taps for a short moment
            it.isClickable = false
            // The button becomes clickable again after 100 ms, whether or not the submission has
            // started.
            it.postDelayed(ClickReenabler(it), 100)
            // At least one grade must be selected; with zero selected, no request is sent and a
            // dialog is shown instead.
            if (mAdapter.selectedItems.size() > 0) {
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    submitSelection()
                } else {
                    MessageDialog(mActivity).showStringRes(R.string.internet, false, false)
                }
            } else {
                MessageDialog(mActivity).showStringRes(R.string.atleast_one_class_required, false, false)
            }
        }

        // Starts disabled; the load success callback is the only place that turns it back on.
        findViewById<SnapTextView>(R.id.tvComplete).isClickable = false

    }

    private fun submitSelection() {
        // The response callback calls enableEvents whatever the outcome, so events are not left
        // disabled.
        disableEvents()
        findViewById<SnapTextView>(R.id.tvComplete).animate().setDuration(100).alpha(0.5f).start()
        val builder = FormBody.Builder()
        val bundle = intent

        mSnaploader.start()

        builder.add("data[email]", bundle.getStringExtra(ApiKeys.email))
        builder.add("data[user_id]", userInfo.getUserID().toString())
        builder.add("data[mobile_no]", "" + bundle.getStringExtra(ApiKeys.EXTRA_PHONE))
        builder.add("data[name]", "" + bundle.getStringExtra("user_name"))
        // A missing avatar extra is sent as an empty value.
        builder.add("data[avatar]", (bundle.getStringExtra(ApiKeys.avatar) ?: ""))

        val tags = bundle.getParcelableArrayListExtra<Tags>("Tag")
        // With n tags, tlen is n-1 and the loop sends indices 0 to n-1; three tags give
        // data[tag_id][0] to [2]. An empty list gives 0..-1, which sends none.
        val tlen = tags.size - 1
        for (i in 0..tlen) builder.add("data[tag_id][$i]", tags[i].id.toString())

        val grades = mAdapter.selectedItems
        val len = grades.size() - 1
        // Reads selected items by position with valueAt and casts each to Grade, sending its
        // grade_id under indices starting at 0.
        for (i in 0..len) builder.add("data[grade_id][$i]", (grades.valueAt(i) as Grade).grade_id.toString())

        // The common parameters are added after all the screen-specific fields.
        NetworkRequest.addCommonParams(mActivity, builder, userInfo)

        ApiRequest.send(this, builder.build(), object : ApiRequest.ResultCallback {
            override fun result(success: Boolean, response: Any?) {
                // Resets the button, the loader and events before the result is checked, so every
                // path leaves the screen usable again.
                findViewById<SnapTextView>(R.id.tvComplete).alpha = 1f
                mSnaploader.stop()
                enableEvents()

                if (success) {
                    try {
                        val json = JSONObject(response as String)
                        // Success is decided by error_code inside the body; any other code shows
                        // the server's message.
                        if (json.getInt("error_code") == 200) {
                            // Only a successful handleJson result moves on; a failure there shows
                            // nothing on this screen.
                            ApiRequest.handleJson(userInfo, json, object : ApiRequest.JsonCallback {
                                override fun result(success: Boolean) {
                                    if (success) {
                                        // finish() is called after starting the next screen, so
                                        // Back does not return here.
                                        // By name: the Java screen's package (SnapNotes) is not its folder's, which the Kotlin build cannot look up.
                                        startActivity(Intent(mActivity, CreatingNotesProfileProgress::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                        finish()
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                                    }
                                }
                            })
                        } else {
                            MessageDialog(mActivity).show(json.getString("message"), false, false)
                        }
                    } catch (e: Exception) {
                        // A parse error, a missing key or a non-string response is only logged,
                        // and the user sees no dialog.
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
