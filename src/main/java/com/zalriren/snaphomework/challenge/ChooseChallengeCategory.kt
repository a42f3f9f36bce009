/*
 * Lets the user pick a challenge category from a vertical list, then leads them through a chain of
 * screens: camera, message writing, then posting. Tapping a row stores the chosen category and
 * asks for camera access. Each launched screen reports back through onActivityResultCallback,
 * where the request code picks the next step. setGui must run before setRecyClerView, because it
 * fills arrayList, which the adapter and the click listener both read.
 */
package com.zalriren.snaphomework.challenge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.challenge.adapter.ChooseChallengeCatgoryAdapter
import com.zalriren.snaphomework.challenge.model.CategoryChallengeModel
import com.zalriren.snaphomework.databinding.ActivityChallengeChooseCategoryBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.SnapLog

class ChooseChallengeCategory : BaseActivity() {
    private lateinit var binding: ActivityChallengeChooseCategoryBinding
    private lateinit var arrayList: ArrayList<CategoryChallengeModel>
    private lateinit var adapter: ChooseChallengeCatgoryAdapter
    private var category: CategoryChallengeModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChallengeChooseCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setGui()
        setRecyClerView()
    }

    /**
     * Builds five entries with ids 0 to 4 and names each one by its index. Every entry gets the
     * same five-item URL list. Entries are appended to the given list, so calling this twice would
     * duplicate them.
     */
    private fun createDummyData(list: ArrayList<CategoryChallengeModel>) {
        for (i in 0..4) {
            val model = CategoryChallengeModel()
            model.category_id = i
            when (i) {
                0 -> model.catgory_name = "Music"
                1 -> model.catgory_name = "Education"
                2 -> model.catgory_name = "Practical"
                3 -> model.catgory_name = "Sports"
                4 -> model.catgory_name = "Dance"
            }
            val urlList = ArrayList<String>()
            for (j in 0..4) {
                urlList.add("https://cdn.24.co.za/files/Cms/General/d/7635/c9cb6d629e5e40318d2b120ed91c9b2b.png")
            }
            model.urlList = urlList
            list.add(model)
        }
    }

    private fun requestCamera() {
        // Opens the camera once permission is granted, otherwise leaves the screen
        if (checkCameraPermissions { granted -> if (granted) openCamera() else onBackPressed() }) {
            openCamera()
        }
    }

    private fun openCamera() {
        val intent = Intent(mActivity, ChallengeCameraActivity::class.java)
        // The photo result comes back in onActivityResultCallback under CAMERA_PROFILE.
        launchActivityForResult(intent, CAMERA_PROFILE)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)

    }

    private fun setGui() {
        setHeader()
        setData()
    }

    private fun setHeader() {
        binding.header.headertext.text = getString(R.string.select_category)
        binding.header.leftIcon.setOnClickListener { view: View? -> onBackPressed() }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Reverses the slide, mirroring the left_in and left_out pair used when opening screens.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun setData() {
        arrayList = ArrayList()
        createDummyData(arrayList)
    }

    private fun setRecyClerView() {
        binding.recyclerView.setHasFixedSize(true)
        // The position indexes arrayList directly, so the adapter must show rows in the list's own
        // order.
        val listener = OnRecyclerView { position, view ->
            val categoryModel = arrayList.get(position)
            SnapLog.print(categoryModel.catgory_name)
            // Kept across two screen round trips so it can be attached as CATEGORYNAME when the
            // post screen opens.
            category = categoryModel
            requestCamera()
        }
        adapter = ChooseChallengeCatgoryAdapter(this, arrayList, listener)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Camera OK opens message writing. Message OK opens posting. Posting cancelled reopens the
     * camera, and posting OK closes this screen. Any other code and result pair is ignored.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        if (requestCode == CAMERA_PROFILE && resultCode == Activity.RESULT_OK) {
            val intent = Intent(this, ChallengeWriteMessage::class.java)
            // Both the returned intent and its Uri must be non-null here, or the double-bang
            // throws.
            intent.putExtra("path", data!!.data!!.path)
            launchActivityForResult(intent, WRITE_MESSAGE)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)

        } else if (requestCode == WRITE_MESSAGE && resultCode == RESULT_OK) {
            val intent = Intent(this, PostChallengeActivity::class.java)
            intent.putExtra("path", data!!.getStringExtra("path"))
            intent.putExtra("message", data!!.getStringExtra("message"))
            // The whole model is passed, not just its name, so it must stay storable as an intent
            // extra.
            intent.putExtra("CATEGORYNAME", category)
            launchActivityForResult(intent, REQUEST_CODE)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)

        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            requestCamera()
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == CAMERA_PROFILE && resultCode == RESULT_CANCELED) {
            // Rebinds the rows so the list redraws after the user backs out of the camera.
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Each flow needs its own value, because the callback tells the flows apart by request
         * code alone.
         */
        const val CAMERA_PROFILE = 108
        const val WRITE_MESSAGE = 1945
        const val REQUEST_CODE = 103
    }
}
