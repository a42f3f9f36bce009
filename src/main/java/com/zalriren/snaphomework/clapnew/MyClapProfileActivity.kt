/*
 * Shows a user's clap profile, identified by the "user_id" extra, and lets the owner edit their
 * bio. onCreate asks TeacherClapPresentorimpl for the profile details; the presenter answers
 * through the TeacherClapView callbacks, and onSucessMyClap hands the model to setData. setData
 * fills the header views and then starts getActivityLog. For role 16, setRoleData also starts
 * getWorkshops. Both requests fill RecyclerViews built from SnapActivityAdapter, and item taps
 * open detail screens with request code 1, whose results come back through
 * onActivityResultCallback.
 */
package com.zalriren.snaphomework.clapnew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.clapnew.model.ClapModel
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel
import com.zalriren.snaphomework.databinding.MyClapProfileActivityBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.user_activity.LCDetailsScreen
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.utils.UserAnalyticData
import com.zalriren.snaphomework.workshop.OnlineCourseLibrary
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen

import java.text.DecimalFormat

import okhttp3.FormBody

import org.json.JSONObject

/**
 * Most members of TeacherClapView are stubs here. onSucessMyClap stores the profile in
 * myClapsModel, and the click handlers read it only after checking that it is initialized.
 */
class MyClapProfileActivity : BaseActivity(), TeacherClapView, View.OnClickListener {
    private lateinit var teacherClapPresentorimpl: TeacherClapPresentorimpl
    private lateinit var binding: MyClapProfileActivityBinding
    /**
     * Backing list for mSnapActivityAdapter. It is passed to the adapter in setRecylerView, and
     * getActivityLog and onActivityResultCallback change it in place.
     */
    private val mSnapNotes = ArrayList<ActivityLog>()
    private lateinit var mSnapActivityAdapter: SnapActivityAdapter
    /**
     * Holds the request started by getActivityLog, so a later call can cancel the earlier one.
     */
    var netorkRequest: NetworkRequest? = null
    /**
     * Holds the workshop request from getWorkshops. It is cancelled the same way before each new
     * call.
     */
    var netorkRequest1: NetworkRequest? = null

    private lateinit var myClapsModel: ProfileDetailModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyClapProfileActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mUserAnalyticData = UserAnalyticData.getInstance(this)
        teacherClapPresentorimpl = TeacherClapPresentorimpl(this)
        // A missing "user_id" extra becomes 0 and is sent as the string "0". The reply arrives
        // later through onSucessMyClap, so nothing that needs myClapsModel may run in onCreate.
        teacherClapPresentorimpl.getProfileDetails("" + intent.getIntExtra("user_id", 0), userInfo, -1)
        setRecylerView()
        setListener()
        // This runs after setListener, so this lambda replaces the activity-wide listener that
        // setListener gave ivClose. Turning off clickability stops a second tap from calling
        // onBackPressed twice.
        binding.ivClose.setOnClickListener {
            it.isClickable = false
            onBackPressed()
        }
        // The share icon flip starts 2000 ms after creation, whether or not the profile has loaded
        // yet.
        binding.shareIcon.postDelayed({
            UIUtil.applyShareflipAnimation(binding.shareIcon)
        },2000)

        // These controls are set up only when the viewer opens their own profile, that is, when
        // the requested id equals the logged-in user's id.
        if (intent.getIntExtra("user_id", 0) == userInfo.userID) {
            binding.ivEdit.visibility = View.VISIBLE
            // Limits the bio to the screen width minus the size_45 dimension. For example, on a
            // 1080 px wide screen with size_45 at 120 px, the bio gets at most 960 px.
            binding.bio.maxWidth = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.size_45)
            // The edit icon has no action of its own. It forwards to the bio's click, so onClick's
            // bio case opens the dialog.
            binding.ivEdit.setOnClickListener {
                binding.bio.performClick()
            }
            binding.bio.setOnClickListener(this)
        }
    }

    /**
     * Routes these views to onClick. ivClose is reassigned right after this in onCreate, and
     * imageView and the school views are registered later, in setData.
     */
    private fun setListener() {
        binding.ivWorldLibraryLoader.setOnClickListener(this)
        binding.clapLevelClick.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.name.setOnClickListener(this)
        binding.ivClapsCount.setOnClickListener(this)
        binding.schoolRankingValue.setOnClickListener(this)
        binding.schoolRanking.setOnClickListener(this)

        binding.principalImage.setOnClickListener(this)
        binding.nameprincipal.setOnClickListener(this)
        binding.principalDummyTxt.setOnClickListener(this)

    }

    /**
     * Loads at most 10 of the viewed user's workshops into mCourseView as a single group. It is
     * called only from setRoleData for role 16. It returns silently when offline, so the workshop
     * section stays hidden.
     */
    private fun getWorkshops() {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            return
        }
        binding.ivWorldLibraryLoader.visibility = View.GONE
        // Cancels any earlier workshop request before sending a new one, so two replies cannot
        // both fill mCourseView.
        if (null != netorkRequest1)
            netorkRequest1!!.cancelRequest()
        val builder = FormBody.Builder()
        binding.recylerView.minimumHeight = size.getSize(350)
        builder.add("data[user_id]", "" + intent.getIntExtra("user_id", 0))
        builder.add("data[logged_in_user_id]", userInfo.userID.toString())

        builder.add("data[user_activity]", "1")

        builder.add("data[limit]", "10")
        binding.downLoader.visibility = View.GONE
        binding.tvLoading.visibility = View.VISIBLE
        NetworkRequest.addCommonParams(mActivity, builder, userInfo)
        // The reply is a JSON object whose "error_code" must be 200. Any other code, or a parse
        // exception, leaves the workshop views hidden.
        netorkRequest1 = ApiRequest.educatorSelfClasses(this, builder.build()) { methodtype, respones ->

            try {
                val jobj = JSONObject(respones)
                val statusCode = jobj.getInt("error_code")
                if (statusCode == 200) {
                    val jsobj = jobj.getJSONObject("result")
                    val mSnapEducator = ArrayList<ActivityLog>()
                    val jsEducator = jsobj.getJSONArray("ActivityLog")

                    val len1 = jsEducator.length()
                    for (j in 0 until len1) {
                        val log = ActivityLogParsing.parseLCActivity(jsEducator.getJSONObject(j))
                        mSnapEducator.add(log)
                    }
                    // The course section is shown only when at least one workshop came back. An
                    // empty array keeps it hidden.
                    if (mSnapEducator.isNotEmpty()) {
                        binding.tvCourses.visibility = View.VISIBLE
                        binding.mCourseView.visibility = View.VISIBLE
                        binding.divC.visibility = View.VISIBLE
                        // Ten results equal the requested limit, so more may exist on the server
                        // and "view all" appears. With 9 results it stays hidden.
                        if (mSnapEducator.size == 10)
                            binding.viewAll.visibility = View.VISIBLE

                        binding.viewAll.setOnClickListener {
                            val intentOnlineCourseLibrary = Intent(this, OnlineCourseLibrary::class.java)
                            intentOnlineCourseLibrary.putExtra("is_school_profile", true)
                            intentOnlineCourseLibrary.putExtra("user_id", intent.getIntExtra("user_id", 0))

                            startActivity(intentOnlineCourseLibrary)
                            overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        }

                        // The adapter expects grouped rows. The first workshop becomes the group
                        // header, labelled with the workshop string, and carries the whole list,
                        // itself included, in moreActivites. The adapter therefore gets a
                        // one-element list.
                        val mSnapEducatorgroupwise = ArrayList<ActivityLog>()
                        val log = mSnapEducator[0]
                        log.keyword_name = getString(R.string.workshop)
                        val mLcSubActivity = ArrayList<ActivityLog>()
                        mLcSubActivity.addAll(mSnapEducator)
                        log.moreActivites = mLcSubActivity
                        binding.mCourseView.layoutManager = LinearLayoutManager(mActivity)
                        mSnapEducatorgroupwise.add(log)
                        binding.mCourseView.adapter = SnapActivityAdapter(mActivity, size, userInfo, object : SnapActivityAdapter.OnItemClickListener {
                            override fun onItemClicked(log: ActivityLog?, position: Int, collapseItemPosition: Int) {
                                // Taps open WorkShopDetailScreen with request code 1. Items from
                                // the activity list use that code too, so the result handler
                                // cannot tell the two sources apart.
                                if (Connectivity.isNetworkAvailable(mActivity)) {
                                    val intent = Intent(mActivity, WorkShopDetailScreen::class.java)
                                    intent.putExtra("activity_log", log)
                                    intent.putExtra("Log_ID", log!!.id)
                                    intent.putExtra("position", position)
                                    // 2000000 marks the take-challenge item
                                    if (collapseItemPosition == 2000000) {
                                        intent.putExtra("collapse_item_position", -1)
                                        intent.putExtra("IS_TAKE_CHALLANGE", true)

                                    } else {
                                        intent.putExtra("collapse_item_position", collapseItemPosition)
                                    }

                                    launchActivityForResult(intent, 1)
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                                } else {
                                    ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                                }
                            }

                        }, mSnapEducatorgroupwise)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Opens the bio editor with the current bio text trimmed. The dialog's listener shows the new
     * text right away and then sends it through the presenter.
     */
    private fun openUpdateBioDialog(view: View?) {
        var cs: CharSequence = binding.bio.text.toString()
        val len: Int = cs.length
        var startIndex = 0
        var endIndex: Int = len - 1
        var startFound = false

        // Trim leading and trailing whitespace from the bio text
        while (startIndex <= endIndex) {
            val index = if (startFound) endIndex else startIndex
            val matchspace: Boolean = cs[index] <= ' '
            if (!startFound) {
                if (!matchspace) {
                    startFound = true
                } else {
                    startIndex++
                }
            } else {
                if (!matchspace) {
                    break
                }
                endIndex--
            }

        }
        // Characters up to ' ' count as whitespace, as in String.trim(). "  hi \n" gives startIndex=2
        // and endIndex=3, so the result is "hi". For an empty or all-blank bio, startIndex ends past
        // endIndex and the result is "".
        cs = cs.subSequence(startIndex, endIndex + 1)
        val dialog = EditBioDialogFragment.newInstance(cs.toString())
        // The TextView is updated before the presenter call, so the new bio shows even while the
        // update request is still in flight.
        dialog.setListener { _, text ->
            binding.bio.text = text
            teacherClapPresentorimpl.onUpdateBio(text, userInfo)

        }
        dialog.show(supportFragmentManager, "fragment_edit_name")
    }

    /**
     * While the profile request runs, the main content is hidden and the download loader is shown.
     * hideLoader reverses this and also hides progressBar.
     */
    override fun startLoader() {
        binding.view.visibility = View.GONE
        binding.downLoader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.view.visibility = View.VISIBLE
        binding.downLoader.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The callbacks from here on do nothing or return fixed defaults: "" for the offset, like
     * count and rank, 0 for the position, false for the search box. Only the loader callbacks,
     * onSucessMyClap and getActivityContext do real work on this screen.
     */
    override fun onEmptyList() {
    }

    override fun onSuccessTopGradeList(list: ArrayList<Grade>) {
    }

    override fun onSuccessSchoolList(list: ArrayList<SchoolClapModel>) {
    }

    override fun onSuccessTopClapperList(list: ArrayList<ClapModel>) {
    }

    override fun onSuccessProfile() {
    }

    override fun setTotalCount(totalCount: Int) {
    }

    override fun isSearchBoxVisible(): Boolean {
        return false
    }

    override fun setTotalPage(totalpage: Int) {
    }

    override fun getActivityContext(): Activity {
        return this
    }

    override fun getOffset(): String {
        return ""
    }

    override fun setOffset() {
    }

    override fun onSuccessTopContributor(list: ArrayList<TopContributorUserModel>) {
    }

    override fun getPosition(): Int {
        return 0
    }

    override fun setRank() {
    }

    override fun getLikeCount(): String {
        return ""
    }

    override fun getRank(): String {
        return ""
    }

    override fun onSucessApproveReject(type: Int, position: Int) {
    }

    override fun setUserRank(teacherRank: String) {
    }

    override fun onGradeSelected(gradeId: Int) {
    }



    /**
     * super.onBackPressed() finishes this screen first. If it was opened with the
     * "is_notification" extra, HomeScreen is then started.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (intent.hasExtra("is_notification"))
            startActivity(Intent(mActivity, HomeScreen::class.java))
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }


    override fun onUserDataPostion(position: Int) {

    }

    override fun countReset() {

    }

    override fun countIncrease() {

    }

    override fun clearList() {

    }

    /**
     * Called by the presenter with the loaded profile. A null model throws here. For the user's
     * own profile, it syncs the clap count and rank into userInfo before setData renders.
     */
    override fun onSucessMyClap(myClaps: ProfileDetailModel?) {
        myClapsModel = myClaps!!
        val isSelfProfile = userInfo.userID == intent.getIntExtra("user_id", 0)
        if (isSelfProfile) {
            // The server's clap total is kept only for country codes starting with "91" or "+91".
            // For other codes, the locally stored count replaces it, with -1 mapped to 0. For
            // example, code "1" with clapCount 42 shows 42.
            if (!(myClapsModel.country_code.startsWith("91") || myClapsModel.country_code.startsWith("+91")))
                myClapsModel.total_likes = if (userInfo.clapCount != -1) userInfo.clapCount else 0
            userInfo.clapCount = myClapsModel.total_likes
            if (!TextUtils.isEmpty(myClapsModel.teacher_rank)) {
                // The rank is copied only when it is all digits. "12" sets rank 12, while "12th"
                // leaves userInfo.rank unchanged.
                if (TextUtils.isDigitsOnly(myClapsModel.teacher_rank))
                    userInfo.rank = myClapsModel.teacher_rank.toInt()
            }
        }
        if (!getRank().equals("", ignoreCase = true)) {
            myClapsModel.teacher_rank = getRank()
        }
        setData(myClapsModel)
    }

    /**
     * Fetches up to 20 activity items for the viewed user and appends them to mSnapNotes. It does
     * not clear the list first. It is called from setData and from the retry loader's click.
     * Offline, it returns without showing the retry loader.
     */
    private fun getActivityLog() {

        if (!Connectivity.isNetworkAvailable(mActivity)) {
            return
        }
        binding.ivWorldLibraryLoader.visibility = View.GONE
        if (null != netorkRequest)
            netorkRequest!!.cancelRequest()
        val builder = FormBody.Builder()
        binding.recylerView.minimumHeight = size.getSize(350)
        builder.add("data[user_id]", userInfo.userID.toString())
        builder.add("data[lc_user_id]", "" + intent.getIntExtra("user_id", 0))
        builder.add("data[limit]", "20")
        binding.downLoader.visibility = View.GONE
        binding.tvLoading.visibility = View.VISIBLE
        NetworkRequest.addCommonParams(mActivity, builder, userInfo)
        netorkRequest = ApiRequest.lcProfileActivity(this, builder.build(),
                object : NetWorkCall {
                    override fun finishDialog() {
                        binding.tvLoading.visibility = View.GONE
                        binding.downLoader.visibility = View.GONE
                    }

                    // On a network failure, the retry icon is shown. Tapping it calls this method
                    // again through onClick.
                    override fun onFailure() {
                        binding.ivWorldLibraryLoader.visibility = View.VISIBLE
                    }

                    override fun onSucess(respones: String) {
                        try {
                            val jobj = JSONObject(respones)
                            val error_code = jobj.getInt("error_code")
                            if (error_code == 200) {

                                val jsEducates = jobj.getJSONArray("result")
                                val len = jsEducates.length()
                                // For an empty result, the range 0..-1 is empty and no items are
                                // added.
                                for (i in 0..len - 1) {

                                    val log = ActivityLogParsing.parseLCActivity(jsEducates.getJSONObject(i))
                                    mSnapNotes.add(log)
                                }
                                mSnapActivityAdapter.setData(mSnapNotes)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // This runs even after a parse exception. If nothing has ever been loaded,
                        // the world library section collapses to zero minimum height and its
                        // header and divider are hidden.
                        if (mSnapNotes.size == 0) {
                            binding.recylerView.minimumHeight = size.getSize(0)
                            binding.worldLibrary.visibility = View.INVISIBLE
                            binding.divWL.visibility = View.INVISIBLE
                        }
                    }


                })
    }

    /**
     * Fills the header from the profile. It also registers the click listeners that need the
     * model, so imageView and share taps are possible only after load. It ends by starting
     * getActivityLog.
     */
    private fun setData(myClapsModel: ProfileDetailModel?) {

        // The rating shows only when it is non-empty and above 0. "##.0" keeps one decimal, so
        // 4.56 shows "4.6". A rating below 1 loses its leading zero, so 0.5 shows ".5".
        if (!TextUtils.isEmpty(myClapsModel?.rating) && myClapsModel?.rating?.toDouble()!! > 0) {
            binding.rating.visibility = View.VISIBLE
            binding.rating.text = (DecimalFormat("##.0").format(myClapsModel?.rating?.toDouble()))
        }
        binding.imageView.setOnClickListener(this)
        binding.schoolName.setOnClickListener(this)
        binding.schoolImage.setOnClickListener(this)
        binding.schooladdress.setOnClickListener(this)
        binding.shareIcon.setOnClickListener({
            shareDrawingCache(myClapsModel!!)
        })
        // label_name is joined with " level". A null name would therefore show "null level".
        binding.tvLevel.text = myClapsModel?.label_name + " level"
        binding.tvLevel.setOnClickListener(this)
        binding.name.text = myClapsModel?.teacher_name
        if (myClapsModel!!.is_ranking) {
            binding.schoolRankingValue.text = myClapsModel.school_rank
            binding.schoolRanking.visibility = View.VISIBLE
            binding.schoolRankingValue.visibility = View.VISIBLE
        }
        setRoleData(myClapsModel?.role_id)
        binding.schoolName.text = myClapsModel?.school_name
        // The four parts are joined with ", ". Any null part shows as "null" in the address line.
        binding.schooladdress.text = myClapsModel?.school_address + ", " + myClapsModel?.school_city + ", " + myClapsModel?.school_state + ", " + myClapsModel?.school_country
        binding.bio.text = myClapsModel?.user_bio

        // The count is drawn at twice the size of "Claps", on the line above it. For example, 120
        // claps shows a large "120" followed by "\n Claps".
        val text1 = SpannableString(myClapsModel?.total_likes.toString())
        val text2 = SpannableString("Claps")
        text1.setSpan(RelativeSizeSpan(2f), 0, text1.length, 1)
        binding.clapsCount.text = TextUtils.concat(text1, "\n ", text2)
        // && binds tighter than ||. The principal and school block is therefore hidden unless the
        // role is 3 or 9 and principal_id is not "0". Role 9 with principal_id "0" still hides it.
        if (myClapsModel?.role_id != 3 && myClapsModel?.role_id != 9 || myClapsModel!!.principal_id.equals("0", ignoreCase = true)) {
            binding.nameprincipal.visibility = View.GONE
            binding.principalDummyTxt.visibility = View.GONE
            binding.principalImage.visibility = View.GONE
            binding.schoolImage.visibility = View.GONE
            binding.schoolName.visibility = View.GONE
            binding.schoolRanking.visibility = View.GONE
            binding.schoolRankingValue.visibility = View.GONE
            binding.divP.visibility = View.GONE
            binding.schooladdress.visibility = View.GONE
        }

        binding.nameprincipal.text = myClapsModel?.principal_name
        // Each image loads only when its URL is non-empty. Otherwise the view keeps whatever image
        // the layout sets, and the drawable passed here is never used.
        if (!myClapsModel?.principal_img.equals("", ignoreCase = true) && !TextUtils.isEmpty(myClapsModel?.principal_img)) {
            loadImageWithGlideCircular(myClapsModel?.principal_img, binding.principalImage, ContextCompat.getDrawable(mActivity, R.drawable.ic_principal))
        }
        if (!myClapsModel?.teacher_img.equals("", ignoreCase = true) && !TextUtils.isEmpty(myClapsModel?.teacher_img)) {
            loadImageWithGlideCircular(myClapsModel?.teacher_img, binding.imageView, ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
        }
        if (!myClapsModel?.school_img.equals("", ignoreCase = true) && !TextUtils.isEmpty(myClapsModel?.school_img)) {
            loadImageWithGlideCircular(myClapsModel?.school_img, binding.schoolImage, ContextCompat.getDrawable(mActivity, R.drawable.school_logo))
        }
        // The clap-play icon and the "add bio" hint appear only on the user's own profile.
        if (intent.getIntExtra("user_id", 0) == userInfo.userID) {
            binding.ivClapsCount.setImageResource(R.drawable.ic_clap_play)
            if (TextUtils.isEmpty(myClapsModel?.user_bio))
                binding.bio.setHint(R.string.add_bio)
        }
        getActivityLog()
    }


    /**
     * Builds the share link from the teacher name with spaces replaced by hyphens, followed by the
     * user id. For example, "First Last" with id 55 gives CLAP_PROFILE_SHARE + "First-Last/55".
     */
    private fun shareDrawingCache(teacher: ProfileDetailModel) {
        FirebaseAnalytics.getInstance(this).logEvent("ClapProfileShare",
                UserAnalyticData.getInstance(this).eventParams)
        var url = teacher.teacher_name.replace(" ", "-")

        SnapLog.print("profile url======="+ServerConfig.CLAP_PROFILE_SHARE + url + "/" + intent.getIntExtra("user_id", 0))
        ContentSharing.shareProfile(this,ServerConfig.CLAP_PROFILE_SHARE+url+ "/"+intent.getIntExtra("user_id", 0),"",true)
    }

    /**
     * Builds the main activity list adapter over mSnapNotes. Later changes to that list reach the
     * screen through mSnapActivityAdapter.setData.
     */
    private fun setRecylerView() {
        mSnapActivityAdapter = SnapActivityAdapter(this, size, userInfo,
                object : SnapActivityAdapter.OnItemClickListener {
                    override fun onItemClicked(log: ActivityLog?, position: Int, collapseItemPosition: Int) {

                        if (Connectivity.isNetworkAvailable(this@MyClapProfileActivity)) {
                            val intent = Intent(this@MyClapProfileActivity,
                                    LCDetailsScreen::class.java)
                            intent.putExtra("activity_log", log)
                            // A null log sends Log_ID 1. The view count update is still posted
                            // after the detail screen is launched.
                            intent.putExtra("Log_ID", log?.id ?:1)
                            intent.putExtra("position", position)
                            intent.putExtra("collapse_item_position", collapseItemPosition)
                            launchActivityForResult(intent, 1)
                            overridePendingTransition(R.anim.left_in, R.anim.left_out)
                            ApiRequest.updateViewCount(this@MyClapProfileActivity, log)
                        } else {
                            ShowDialog(this@MyClapProfileActivity).disPlayDialog(R.string.internet, false, false)
                        }
                    }
                },
                mSnapNotes)


        val mLayoutManager = LinearLayoutManager(this)
        binding.recylerView.layoutManager = mLayoutManager
        binding.recylerView.itemAnimator = DefaultItemAnimator()
        binding.recylerView.adapter = mSnapActivityAdapter

    }

    /**
     * When a detail screen returns RESULT_CANCELED with data, the returned log replaces the entry
     * at its position in mSnapNotes. A position outside the list throws IndexOutOfBoundsException,
     * which is caught and printed.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED && data != null) {
            if (data.hasExtra("activity_log")) try {
                val position = data.extras!!.getInt("position")
                val log = data.getParcelableExtra<Parcelable>("activity_log") as ActivityLog
                mSnapNotes.set(position, log)

            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }


        } else if (requestCode == REQUEST_APP_UPDATE) {
            onBackPressed()
        }

    }

    /**
     * Most branches turn off clickability on the tapped view and turn it back on after 150 ms.
     * This guards against double taps starting a screen twice.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivWorldLibraryLoader -> getActivityLog()

            R.id.bio -> {
                openUpdateBioDialog(v)
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 150)

            }
            R.id.tvLevel -> {
                // The profile loads asynchronously. Taps that arrive before onSucessMyClap has
                // assigned myClapsModel do nothing.
                if (this::myClapsModel.isInitialized) {
                    mFirebaseAnalytics.logEvent("LevelScreenView",
                            mUserAnalyticData.eventParams)
                    val i = Intent(this, ClapLevelActivity::class.java)
                    i.putExtra("level_id", myClapsModel)
                    i.putExtra("user_id", intent.getIntExtra("user_id", 0))
                    startActivity(i)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    v.isClickable = false
                    v.postDelayed({ v.isClickable = true }, 150)

                }
            }
            R.id.ivClapsCount -> {
                // Opening ClapActivity is allowed only from the user's own profile. Taps on
                // another user's profile return before the click guard is applied.
                if (intent.getIntExtra("user_id", 0) != userInfo.userID)
                    return
                launchActivityForResult(Intent(this, ClapActivity::class.java), 1001)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 150)

            }
            R.id.imageView -> {
                animateIntent(v)
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 150)

            }

            R.id.ivClose -> onBackPressed()

            R.id.schoolRanking, R.id.schoolRankingValue -> {
                if (this::myClapsModel.isInitialized) {
                    if (myClapsModel!!.is_ranking) {

                        mFirebaseAnalytics.logEvent("SchoolRankingClick", mUserAnalyticData.eventParams)
                        val intent = Intent(this, TeacherClapActivity::class.java)
                        intent.putExtra("school_id", myClapsModel!!.school_id)
                        intent.putExtra("role_id", myClapsModel!!.role_id)
                        intent.putExtra("is_school_profile", true)
                        intent.putExtra("user_id", getIntent().getIntExtra("user_id", 0))
                        SnapLog.print("user_id====" + getIntent().getIntExtra("user_id", 0))

                        this.startActivity(intent)
                        this.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        v.isClickable = false
                        v.postDelayed({ v.isClickable = true }, 150)

                    }
                }
            }
            R.id.principalImage,
            R.id.nameprincipal,
            R.id.principalDummyTxt -> {
                if (this::myClapsModel.isInitialized) {
                    // Navigation needs a school_id that is neither "" nor "0". The last argument
                    // to principalProfileActivity is false for principal taps and true for school
                    // taps.
                    if (!myClapsModel!!.school_id.equals("")&&!myClapsModel!!.school_id.equals("0", ignoreCase = true))
                    PrincipalSchoolProfile.principalProfileActivity(this, v, myClapsModel!!, false)
                }
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 150)
            }
            R.id.schooladdress,
            R.id.schoolImage,
            R.id.schoolName -> {
                if (this::myClapsModel.isInitialized) {
                    if (!myClapsModel!!.school_id.equals("")&&!myClapsModel!!.school_id.equals("0", ignoreCase = true))
                    PrincipalSchoolProfile.principalProfileActivity(this, v, myClapsModel!!, true)
                }
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 150)
            }

        }
    }

    /**
     * Opens the full-size profile picture with a shared-element transition named by
     * transition_string. It reads myClapsModel directly, without an initialization check.
     */
    fun animateIntent(v: View) {
        val i = Intent(this, ProfilePictureViewerActivitiy::class.java)
        i.putExtra("thumb", myClapsModel.teacher_img)
        i.putExtra("name", myClapsModel.teacher_name)
        i.putExtra("profilepic", myClapsModel.teacher_img)
        val transitionTag = getString(R.string.transition_string)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, transitionTag)
        ContextCompat.startActivity(this, i, options.toBundle())
    }

    /**
     * Maps role ids to role labels. Roles 14, 16, 4, 9 and 5 get their own labels, and any other
     * id, null included, is labelled as teacher. Only role 16 also loads workshops.
     */
    private fun setRoleData(roleId: Int?) {
        when (roleId) {
            14 -> {
                binding.role.text = getString(R.string.author)
            }
            16 -> {
                binding.role.text = getString(R.string.educator)
                getWorkshops()

            }
            4 -> {
                binding.role.text = getString(R.string.parent)
            }
            9 -> {
                binding.role.text = getString(R.string.coordinator)
            }
            5 -> {
                binding.role.text = getString(R.string.student)
            }

            else -> {
                binding.role.text = getString(R.string.teacher)
            }
        }
    }


    /**
     * Entry point for opening a profile. Nothing happens when isFromNotification is true or userID
     * is 0.
     */
    companion object {
        @JvmStatic
        fun clapProfileActivity(mActivity: BaseActivity, v: View?, userID: Int, isFromNotification: Boolean = false, isSchoolProfile: Boolean = false) {

            if (!isFromNotification && userID != 0) {
                val userInfo = mActivity.userInfo
                // 117: subscription expired
                if (userInfo.accountStatus == 117) {
                    val SubscriptionMessages = mActivity.getCommonMessages(false, false, true)
                    // Only the first of the common subscription messages is shown in the upgrade
                    // dialog. The returned dialog is stored on SnapApplication.
                    val item = SubscriptionMessages[0]
                    val title = item.title
                    val message = item.description
                    SnapApplication.mDialogWeakReference = UpgradeDialog(mActivity).upgradeNow(title, message, false, false, true)
                    return
                } else if (!Connectivity.isNetworkAvailable(mActivity)) {
                    ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                    return
                }

                mActivity.startActivity(Intent(mActivity, MyClapProfileActivity::class.java).putExtra("user_id", userID))
                mActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                // The 150 ms click guard is applied to the tapped view only when one is passed in.
                if (null != v) {
                    v.isClickable = false
                    v.postDelayed({ v.isClickable = true }, 150)
                }
            }

        }
    }
}
