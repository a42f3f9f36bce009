/*
 * Shows a principal's or a school's profile from a ProfileDetailModel passed in the intent, then
 * loads that school's top contributors into a three-column grid. The companion launcher checks
 * account status and connectivity before it starts the activity. onCreate fills the views from the
 * model, builds the adapter and only then asks TeacherClapPresentorimpl for contributors, whose
 * result comes back through onSuccessTopContributor. isSchoolProfile is set once from the intent
 * and decides which image slot, label and share URL are used.
 */
package com.zalriren.snaphomework.clapnew

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.clapnew.adapter.TopContributorSchoolAdapter
import com.zalriren.snaphomework.clapnew.model.ClapModel
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel
import com.zalriren.snaphomework.databinding.ProfilePrincipalSchoolActivityBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommonMessages
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.UserAnalyticData

class PrincipalSchoolProfile : BaseActivity(), TeacherClapView, View.OnClickListener {
    private lateinit var binding: ProfilePrincipalSchoolActivityBinding
    /**
     * Read once in onCreate; when true the school is the subject, when false the principal is, and
     * setGui, animateIntent and shareDrawingCache all branch on it.
     */
    private var isSchoolProfile = false
    private lateinit var mTopContributorAdapter: TopContributorSchoolAdapter
    private val mTopContributorList = ArrayList<TopContributorUserModel>()
    private val mSnapNotes = ArrayList<ActivityLog>()
    private lateinit var myClapsModel: ProfileDetailModel
    private lateinit var teacherClapPresentorimpl: TeacherClapPresentorimpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfilePrincipalSchoolActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mUserAnalyticData = UserAnalyticData.getInstance(this)
        teacherClapPresentorimpl = TeacherClapPresentorimpl(this)
        isSchoolProfile = intent.getBooleanExtra("is_school_profile", false)
        // The extra must be present: the !! throws otherwise, and myClapsModel has to be set
        // before setGui and setData read it.
        myClapsModel = intent.getParcelableExtra<Parcelable>("object")!! as ProfileDetailModel

        setGui()
        // The adapter is built before setData starts the contributor request, because the callback
        // calls notifyDataSetChanged on mTopContributorAdapter.
        setRecylerViewTopContributor()
        setListener()
        // Set after setListener, so this lambda replaces the listener setListener gave ivClose,
        // and close taps come here rather than through onClick.
        binding.ivClose.setOnClickListener { v: View ->
            v.isClickable = false
            onBackPressed()
        }
        setData()
    }

    private fun setListener() {
        binding.ivClose.setOnClickListener(this)
        binding.name.setOnClickListener(this)
        binding.schoolRankingValue.setOnClickListener(this)
        binding.schoolRanking.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun setGui() {
        binding.role.text = getString(R.string.principal)
        binding.name.text = myClapsModel.principal_name
        binding.imageView.setOnClickListener(this)
        // The rank and school name only become visible when the model says ranking applies;
        // otherwise they keep their layout visibility.
        if (myClapsModel.is_ranking) {
            binding.schoolRankingValue.visibility = View.VISIBLE
            binding.schoolName.visibility = View.VISIBLE
            binding.schoolRankingValue.text = myClapsModel.school_rank
        }
        binding.schoolName.text = myClapsModel.school_name
        // For a school profile the two image slots swap roles: schoolImage starts as the avatar
        // and imageView as the school logo.
        if (isSchoolProfile) {
            binding.schoolImage.setImageResource(R.drawable.avatar8)
            binding.imageView.setImageResource(R.drawable.school_logo)
        }
        // The image is loaded only when principal_img is non-empty; TextUtils.isEmpty also treats
        // null as empty. Otherwise the placeholder set above, or the layout's own image, stays.
        if (!myClapsModel.principal_img.equals("", ignoreCase = true) && !TextUtils.isEmpty(myClapsModel.principal_img)) {
            if (isSchoolProfile) {
                loadImageWithGlideCircular(myClapsModel.principal_img, binding.schoolImage,
                        ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
            }else {
                loadImageWithGlideCircular(myClapsModel.principal_img, binding.imageView,
                        ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
            }
        }

        // School image goes into imageView for a school profile and into schoolImage otherwise,
        // mirroring the principal image above with the school logo as placeholder.
        if (!myClapsModel.school_img.equals("", ignoreCase = true) && !TextUtils.isEmpty(myClapsModel.school_img)) {
            if (isSchoolProfile) {
                loadImageWithGlideCircular(myClapsModel.school_img, binding.imageView,
                        ContextCompat.getDrawable(mActivity, R.drawable.school_logo))
            }else {
                loadImageWithGlideCircular(myClapsModel.school_img, binding.schoolImage,
                        ContextCompat.getDrawable(mActivity, R.drawable.school_logo))
            }
        }

        // When the principal is the subject, the two text fields swap as well, so name shows the
        // school name and schoolName shows the principal's name.
        if (!isSchoolProfile) {
            binding.schoolName.text = myClapsModel.principal_name
            binding.role.text = getString(R.string.school)
            // The width comes from BaseActivity.size for the value 275 rather than from a fixed
            // pixel count.
            binding.role.layoutParams.width = BaseActivity.size.getSize(275)
            binding.name.text = myClapsModel.school_name
        }
    }

    override fun onSuccessTopGradeList(gradeList: java.util.ArrayList<Grade>?) {
        TODO("not implemented")
    }


    private fun setRecylerViewTopContributor() {
        // A tap on a contributor opens that user's clap profile, looked up by the adapter position
        // in mTopContributorList.
        val listener = OnRecyclerView { position, view ->
            MyClapProfileActivity.clapProfileActivity(this@PrincipalSchoolProfile, view, mTopContributorList[position].user_id, false, false)
        }
        mTopContributorAdapter = TopContributorSchoolAdapter(mTopContributorList, listener, BaseActivity.size, this)
        // Three spans, laid out vertically.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // This gap strategy lets items move between columns to close gaps left by cells of
        // different heights.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        binding.contributorrecylerView.layoutManager = staggeredGridLayoutManager
        binding.contributorrecylerView.itemAnimator = DefaultItemAnimator()
        // The list's changes do not resize the RecyclerView itself, which lets it skip relayout of
        // its own bounds.
        binding.contributorrecylerView.setHasFixedSize(true)
        binding.contributorrecylerView.adapter = mTopContributorAdapter
    }

    override fun countReset() {
        TODO("not implemented")
    }

    override fun countIncrease() {
        TODO("not implemented")
    }

    override fun onSucessMyClap(myClapsModel: ProfileDetailModel?) {}
    override fun onSuccessSchoolList(results: java.util.ArrayList<SchoolClapModel>?) {}
    /**
     * Results are appended to the list the adapter already holds, then the whole adapter is
     * refreshed; the list is not cleared first.
     */
    override fun onSuccessTopContributor(topContributorUserModels: java.util.ArrayList<TopContributorUserModel>?) {
        mTopContributorList.addAll(topContributorUserModels!!)
        mTopContributorAdapter.notifyDataSetChanged()
    }

    override fun onSuccessTopClapperList(topClapperList: java.util.ArrayList<ClapModel>?) {
        TODO("not implemented")
    }

    override fun onGradeSelected(position: Int) {
        TODO("not implemented")
    }

    override fun setRank() {
        TODO("not implemented")
    }

    /**
     * Always returns an empty rank, since this screen keeps no rank of its own.
     */
    override fun getRank(): String {
        return ""
    }

    override fun setUserRank(rank: String?) {
        TODO("not implemented")
    }

    override fun onUserDataPostion(position: Int) {
        TODO("not implemented")
    }

    override fun setOffset() {
        TODO("not implemented")
    }

    override fun getOffset(): String {
        TODO("not implemented")
    }

    override fun isSearchBoxVisible(): Boolean {
        TODO("not implemented")
    }

    override fun getLikeCount(): String {
        TODO("not implemented")
    }

    override fun onSucessApproveReject(type: Int, position: Int) {
        TODO("not implemented")
    }

    /**
     * Lets the presenter reach this activity as its Activity.
     */
    override fun getActivityContext(): Activity {
        return this
    }

    override fun setTotalCount(totalCount: Int) {
        TODO("not implemented")
    }

    override fun setTotalPage(totalPage: Int) {
        TODO("not implemented")
    }

    override fun hideLoader() {
        // Called by the presenter around its request to hide or show the progress bar.
        binding.progressBar.visibility = View.GONE
    }

    override fun startLoader() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onSuccessProfile() {
        TODO("not implemented")
    }

    override fun onEmptyList() {
        TODO("not implemented")
    }

    override fun clearList() {
        TODO("not implemented")
    }

    override fun getPosition(): Int {

        // Always reports position 0.
        return 0
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // After the activity finishes, plays the right-side animations that mirror the left_in and
        // left_out used when it was opened.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        // Sharing happens either at once when checkReadWritePermissions returns true, or later
        // when its callback reports the permission granted.
        binding.shareIcon.setOnClickListener { view ->
            if (checkReadWritePermissions { granted: Boolean ->
                        if (granted) shareDrawingCache(myClapsModel)
                    }) {
                shareDrawingCache(myClapsModel)
            }
        }
        // Starts the contributor request for this school; results arrive in
        // onSuccessTopContributor.
        teacherClapPresentorimpl.getTopContributor(myClapsModel.school_id,
                "1");
    }

    private fun shareDrawingCache(myClapsModel: ProfileDetailModel) {
        // Logs the share event with the shared user analytic parameters before building the link.
        FirebaseAnalytics.getInstance(this).logEvent("SchoolPrincipalShareProfile", UserAnalyticData.getInstance(this).eventParams)
        var profileUrl = ""
        if (isSchoolProfile) {
            // Spaces become hyphens and the school id is appended, so a school named "Green Valley
            // High" with id "42" gives SCHOOL_PROFILE_SHARE + "Green-Valley-High/42".
            profileUrl = myClapsModel.school_name.replace(" ", "-")
            SnapLog.print("profile url=======" + ServerConfig.SCHOOL_PROFILE_SHARE + profileUrl + "/" + myClapsModel.school_id)
            profileUrl = ServerConfig.SCHOOL_PROFILE_SHARE + profileUrl + "/" + myClapsModel.school_id
        } else {
            // The principal link uses the principal's name in the same hyphenated form, but still
            // ends with school_id rather than any user id.
            profileUrl = myClapsModel.principal_name.replace(" ", "-")
            SnapLog.print("profile url=======" + ServerConfig.PRINCIPAL_PROFILE_SHARE + profileUrl + "/" + myClapsModel.school_id)
            profileUrl = ServerConfig.PRINCIPAL_PROFILE_SHARE + profileUrl + "/" + myClapsModel.school_id
        }
        ContentSharing.shareProfile(this, profileUrl, "", true)
    }

    override fun onClick(v: View?) {
        // Only imageView and ivClose have branches; taps on the other views registered in
        // setListener match nothing and do nothing.
        when (v!!.id) {
            R.id.imageView -> animateIntent(v)
            R.id.ivClose -> {
                onBackPressed()
            }
        }
    }


    fun animateIntent(view: View) {
        // A school profile opens no picture viewer, since imageView then holds the school logo.
        if (isSchoolProfile)
            return
        val pictureViewer = Intent(this, ProfilePictureViewerActivitiy::class.java)
        // The principal image goes in as both the thumbnail and the full picture.
        pictureViewer.putExtra("thumb", myClapsModel.principal_img)
        pictureViewer.putExtra("name", myClapsModel.principal_name)
        pictureViewer.putExtra("profilepic", myClapsModel.principal_img)
        // imageView is the shared element, matched by the transition name string, so the picture
        // appears to grow into the viewer.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_string))
        ContextCompat.startActivity(this, pictureViewer, options.toBundle())
    }


    companion object {
        @JvmStatic
        fun principalProfileActivity(activity: BaseActivity, view: View, profileDetailModel: ProfileDetailModel, isSchoolProfile: Boolean) {
            // Status 117 shows the upgrade prompt instead of the profile
            if (UserInfo.getInstance(activity).accountStatus == 117) {
                // The upgrade prompt uses the first returned message's title and description; the
                // dialog is kept in SnapApplication.mDialogWeakReference.
                val mCommonMessages: ArrayList<CommonMessages> = activity.getCommonMessages(false, false, true)
                (SnapApplication.mDialogWeakReference) = UpgradeDialog(activity).upgradeNow(mCommonMessages[0].title, mCommonMessages[0].description, false, false, true)

                return
            }
            if (Connectivity.isNetworkAvailable(activity)) {
                // The tapped view is made clickable again 150 ms later, so the caller can disable
                // it on tap while still being able to reopen the screen.
                view.postDelayed(Runnable {
                    view.isClickable = true
                }, 150)
                val intent = Intent(activity, PrincipalSchoolProfile::class.java)
                // onCreate reads the ProfileDetailModel back under "object".
                intent.putExtra("object", profileDetailModel)
                // onCreate reads this flag with false as the default.
                intent.putExtra("is_school_profile", isSchoolProfile)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            } else {
                // With no network the profile is not opened and only the internet message dialog
                // is shown.
                ShowDialog(activity).disPlayDialog(R.string.internet, false, false)
            }

        }
    }
}
