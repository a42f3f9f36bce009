/*
 * Shows a two-column grid of topics loaded from the server and moves on to SelectClass with the
 * chosen topics. The Next button stays unclickable until the load succeeds, because its handler
 * reads mAdapter, which is only created in the success callback. Before starting SelectClass, it
 * copies the selected tags into a list and forwards this activity's incoming extras.
 */
package com.zalriren.snaphomework.SnapNotes.ProfileSetup

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.snapnotes.adapter.NotesSelectTagAdapter
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.customviews.LoaderView
import com.zalriren.snaphomework.listeners.SpacingItemDecoration
import com.zalriren.snaphomework.dialog.MessageDialog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.utils.ImageUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FavoriteTopic : BaseActivity() {
    private lateinit var mAdapter: NotesSelectTagAdapter
    private val loader by lazy { findViewById<FrameLayout>(R.id.loader) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }
    private val tvNextStep by lazy { findViewById<TextView>(R.id.tvNextStep) }
    private val tvCir2 by lazy { findViewById<View>(R.id.tvCir2) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_topic)
        setupNextButton()
        val mSnapLoader = LoaderView(loader)
        mSnapLoader.setImageResource(R.drawable.blue_loader_circle)
        // Passed to ApiRequest.loadTopics and then given to the adapter, so the grid shows
        // whatever that call placed in this list.
        val selectedItems = ArrayList<Tags>()
        ApiRequest.loadTopics(this, mSnapLoader, userInfo.getUserID(), selectedItems, object : ApiRequest.ResultCallback {
            override fun result(success: Boolean, response: Any?) {
                if (success) {
                    mRecyclerView.layoutManager = GridLayoutManager(mActivity, 2)
                    mRecyclerView.addItemDecoration(SpacingItemDecoration(size.smallPadding))
                    mAdapter = NotesSelectTagAdapter(selectedItems, true, resources.getDimensionPixelSize(R.dimen.size_80), mActivity)
                    mRecyclerView.adapter = mAdapter

                    // This is the only place the button becomes usable, which keeps mAdapter from
                    // being read before it is set.
                    tvNextStep.isClickable = true
                }
            }
        })
    }

    private fun setupNextButton() {
        ImageUtils.setBGCompactTintDrawable(tvCir2, R.drawable.circle_account_approval_cordinator,
                ContextCompat.getColor(mActivity, R.color.teacherheader))

        tvNextStep.setOnClickListener { v ->
            // Block repeated taps for a short moment
            v.isClickable = false
            // After the delay the button becomes clickable again; whether a tag is selected does
            // not matter.
            v.postDelayed({ v.isClickable = true }, 100)
            // selectedItems is read by position with valueAt. With two selected topics, positions
            // 0 and 1 are copied in order.
            if (mAdapter.selectedItems.size() > 0) {
                val selectedTags = ArrayList<Tags>()
                (0..mAdapter.selectedItems.size() - 1).forEach { i ->
                    selectedTags.add(mAdapter.selectedItems.valueAt(i) as Tags)
                }
                startActivity(Intent(mActivity, SelectClass::class.java).apply {
                    putParcelableArrayListExtra("Tag", selectedTags)
                    // This adds the extras from the intent that started this activity, so anything
                    // passed in is passed on to SelectClass.
                    putExtras(intent)
                })
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            } else MessageDialog(mActivity).showMessage(R.string.atleast_one_topic_required, false, false)
        }
        // setOnClickListener makes the view clickable, so this has to come after it to keep the
        // button disabled until the topics load.
        tvNextStep.isClickable = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
