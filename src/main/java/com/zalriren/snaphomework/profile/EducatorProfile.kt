/*
 * Shows an educator's profile header and a list of their courses, and lets the user share the
 * profile or open a course. onCreate binds the layout, hides the sections that need data and wires
 * the close and share buttons, then sets up the view model. The view model gets a request carrying
 * the educator's user_id from the intent and the current user as subscriber. It sends back the
 * profile, which fills the header and is kept in profileData, and a class-list JSON. That JSON is
 * parsed into arrayList and shown through SnapActivityAdapter. Sharing and the "view all" button
 * both depend on profileData, so they do nothing useful until the profile has arrived.
 */
package com.zalriren.snaphomework.profile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.databinding.ActivityEducatorProfileBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.profile.model.EducatorProfileModel
import com.zalriren.snaphomework.profile.model.ProfileResponse
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.sportsfee.viewmodel.EducatorProfileViewModel
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.utils.UserAnalyticData
import com.zalriren.snaphomework.workshop.OnlineCourseLibrary
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class EducatorProfile : BaseActivity() {
    /**
     * Set only by a profile response with code 200 and a non-null result; shareDrawingCache
     * returns early while it is null.
     */
    private var profileData: ProfileResponse? = null
    /**
     * Copied from result.is_subscribe when the profile loads.
     */
    private var subscribe_status = 0

    private lateinit var binding: ActivityEducatorProfileBinding
    /**
     * One list reused across class-list emissions and handed to the adapter.
     */
    private val arrayList = ArrayList<ActivityLog>()
    /**
     * Needs a network connection, otherwise it shows a dialog instead. A null log throws at the !!
     * below, which the item-click handler swallows. When old_position is 2000000,
     * collapse_item_position is sent as -1 together with IS_TAKE_CHALLANGE true; any other value
     * is forwarded unchanged. The result comes back under request code 1.
     */
    private fun launchDetailActivity(
        tempActivityLog: ActivityLog?,
        position: Int,
        old_position: Int
    ) {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            val i = Intent(mActivity, WorkShopDetailScreen::class.java)
            i.putExtra("activity_log", tempActivityLog)
            i.putExtra("Log_ID", tempActivityLog!!.id)
            i.putExtra("position", position)
            if (old_position == 2000000) {
                i.putExtra("collapse_item_position", -1)
                i.putExtra("IS_TAKE_CHALLANGE", true)
            } else {
                i.putExtra("collapse_item_position", old_position)
            }
            launchActivityForResult(i, 1)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
        }
    }

    private fun loadProfilePic(path: String) {
        // The parameter is non-null, so both checks reject only the empty string.
        if (!path.equals("", ignoreCase = true) && !TextUtils.isEmpty(path)) {
            loadImageWithGlideCircular(
                path, binding.imageView, ContextCompat.getDrawable(
                    mActivity, R.drawable.avatar8
                )
            )
        }
    }

    /**
     * An empty courses count becomes "0". "View all" appears only when the count is larger than
     * the number of items listed: "12" with 5 items shows it, while "5" with 5 items leaves it
     * hidden as setGui set it. A count that is not a number makes toInt throw, and the catch in
     * the class-list observer takes it.
     */
    private fun setAdapter(list: ArrayList<ActivityLog>) {
        if (TextUtils.isEmpty(profileData?.courses) )profileData?.courses  = "0"
        if ((profileData?.courses?.toInt() ?: 0) >list.size) {
            binding.viewAll.visibility = View.VISIBLE
        }
        binding.worldLibrary.visibility = View.VISIBLE
        binding.worldLibrary.text = getString(R.string.courses)
        val adapter = SnapActivityAdapter(mActivity, size, userInfo,
            object : SnapActivityAdapter.OnItemClickListener {
                override fun onItemClicked(log: ActivityLog?, position: Int, old_position: Int) {
                    try {
                        launchDetailActivity(log, position, old_position)
                    } catch (e: Exception) {
                    }
                }
            }, list
        )
        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager.isSmoothScrollbarEnabled = true
        binding.recylerView.layoutManager = layoutManager
        val mSpaceDecoration = VerticalSpacesItemDecoration(size.getSize(10))
        binding.recylerView.addItemDecoration(mSpaceDecoration)
        val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        // Changes and moves happen at once, while added or removed rows animate over 800 ms.
        animator.changeDuration = 0
        animator.moveDuration = 0
        animator.addDuration = 800
        animator.removeDuration = 800
        binding.recylerView.itemAnimator = animator
        binding.recylerView.adapter = adapter
    }

    private fun setGui() {

        // Hidden until data arrives: setProfile shows the header view, and setAdapter shows the
        // course section and, if needed, "view all".
        binding.view.visibility = View.GONE
        binding.viewAll.visibility = View.GONE
        binding.worldLibrary.visibility = View.GONE
        binding.ivClose.setOnClickListener { this@EducatorProfile.onBackPressed() }
        binding.shareIcon.setOnClickListener {
            UIUtil.clickAlpha(it)
            shareDrawingCache()
        }

    }

    /**
     * A null result is ignored. "View all" opens the course library for the same user_id, with
     * is_school_profile set to true.
     */
    private fun setProfile(result: ProfileResponse?) {
        if (result == null) {
            return
        }

        binding.name.text = result.name
        binding.teacherTrainer.text = result.designation
        binding.name.text = result.name
        binding.bio.text = result.short_bio
        subscribe_status = result.is_subscribe
        loadProfilePic(result.profile_pic )
        binding.view.visibility = View.VISIBLE
        binding.viewAll.setOnClickListener { v: View? ->
            val i = Intent(this, OnlineCourseLibrary::class.java)
            i.putExtra("is_school_profile", true)
            i.putExtra("user_id", intent.getIntExtra("user_id", 0))
            startActivity(i)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }

    }

    private fun setViewModel() {
        val baseRequest = BaseRequest(userInfo)
        // user_id falls back to 0 if the intent has no extra; subscriber_id is the logged-in user.
        baseRequest.user_id = "" + intent.getIntExtra("user_id", 0)
        baseRequest.paramsMap = ConcurrentHashMap()
        baseRequest.paramsMap!!["subscriber_id"] = userInfo.userID.toString()
        val viewModel = ViewModelProvider(
            this,
            EducatorProfileViewModel.MyViewModelFactory(application, baseRequest)
        ).get(
            EducatorProfileViewModel::class.java
        )
        viewModel.dataProfile.observe(this, { model: EducatorProfileModel? ->
            if (model != null) {
                // When checkForceError returns true, nothing else in this observer runs for that
                // response.
                if (!ErrorHandling.checkForceError(
                        model.error_code,
                        this,
                        model.title,
                        model.message
                    )
                ) {
                    if (model.error_code == 200) {
                        // A response with code 200 but no result shows the message and closes the
                        // screen when the dialog is dismissed.
                        if (model.result == null) {
                            ShowDialog(this).disPlayDialog(model.message, false, false)
                                .setOnDismissListener { finish() }
                            return@observe
                        }
                        profileData = model.result
                        setProfile(model.result)
                    } else {
                        showError(false, model.message, null)
                    }
                    SnapLog.print(model.message)
                }
            }
        })
        viewModel.showError().observe(this, { message: String ->
            showError(
                false,
                message,
                null
            )
        })
        viewModel.isLoading.observe(this, { isLoading: Boolean? ->
            if (isLoading != null) {
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        })
        viewModel.isLoadingClasses.observe(this, { isLoading: Boolean? ->
            if (isLoading != null) {
                binding.downLoader.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        })
        // The load starts before the observer is attached; LiveData hands the latest value to the
        // observer once it becomes active, so a quick result is not lost.
        viewModel.loadOnlineClassList()
        viewModel.onlineClassList.observe(this, { jsonObject: com.google.gson.JsonObject? ->
            if (jsonObject != null) {
                try {
                    // The Gson object is reparsed as org.json. It expects response.error_code,
                    // title, message and result.ActivityLog, and a missing key throws a
                    // JSONException that the catch below prints.
                    val result = JSONObject(jsonObject.getAsJsonObject("response").toString())
                    if (!ErrorHandling.checkForceError(
                            result.getInt("error_code"),
                            this,
                            result.getString("title"),
                            result.getString("message")
                        )
                    ) {
                        val error_code: Int = result.getInt("error_code")
                        if (error_code == 200) {
                            val mResult = result.getJSONObject("result")
                            val activityArray = mResult.getJSONArray("ActivityLog")
                            // Each emission replaces the items held in the list.
                            arrayList.clear()
                            for (k in 0 until activityArray.length()) {
                                arrayList.add(
                                    ActivityLogParsing.parseJSON(
                                        activityArray.getJSONObject(
                                            k
                                        )
                                    )
                                )
                            }
                            // With an empty list no adapter is set, so the course section stays
                            // hidden.
                            if (arrayList.size > 0) setAdapter(arrayList)
                        } else
                            showError(false, result.getString("message"), null)
                        SnapLog.print(result.getString("message"))
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEducatorProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setGui()
        setViewModel()
    }

    /**
     * The link is CLAP_PROFILE_SHARE, then the name with spaces turned into hyphens, then "/" and
     * the user_id; "Ann Lee" with id 42 ends in "Ann-Lee/42". An analytics event is logged before
     * sharing.
     */
    private fun shareDrawingCache() {
        if (profileData == null) return
        FirebaseAnalytics.getInstance(this).logEvent(
            "EducatorShareProfile",
            UserAnalyticData.getInstance(
                this
            ).eventParams
        )
        val userName = profileData!!.name.replace(" ", "-")
        SnapLog.print(
            "profile url=======" + ServerConfig.CLAP_PROFILE_SHARE + userName + "/" + intent.getIntExtra(
                "user_id",
                0
            )
        )
        ContentSharing.shareProfile(
            this,
            ServerConfig.CLAP_PROFILE_SHARE + userName + "/" + intent.getIntExtra("user_id", 0),
            "", true
        )
    }

    /**
     * Plays the reverse of the left_in/left_out slide used when screens are opened from here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
