/*
 * Reads an ActivityLog from the fragment arguments and fills up to three lists on the downloads
 * screen: videos, course materials and a single certificate row. Recorded courses list every
 * usable video URL from the workshop's date entries, while other course types list videos only for
 * registered users and add course material. Once every list is set up, onViewCreated reads each
 * adapter's item count and shows the empty label when all three are zero. Click handlers check
 * registration again, then open YouTube links externally, play other URLs in PlayerActivity,
 * download material through FileUtils or request the certificate through ApiRequest. Users with
 * role IDs 4 or 5 are identified through the student selected in StudentParentMapping rather than
 * through their own account.
 */
package com.zalriren.snaphomework.workshop.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.constants.CourseType
import com.zalriren.snaphomework.databinding.FragDownloadsBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.workshop.adapter.CourseMaterialAdapter
import com.zalriren.snaphomework.workshop.adapter.RecordedVideoAdapter
import com.zalriren.snaphomework.workshop.adapter.VideoAdapter
import com.zalriren.snaphomework.workshop.model.CourseMaterial
import com.zalriren.snaphomework.workshop.model.DateModel
import java.util.Arrays
import java.util.TreeSet

class FragDownloads : Fragment(R.layout.frag_downloads) {


    /**
     * Built from the application context rather than the fragment's context, so it can be a
     * property initializer that does not depend on requireContext.
     */
    private val userInfo = UserInfo.getInstance(SnapApplication.getContext())

    /**
     * Assigned in onViewCreated; every other method reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var _binding: FragDownloadsBinding
    private lateinit var activityLog: ActivityLog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragDownloadsBinding.bind(view)

        // The "activity_log" argument is required: requireArguments throws when no arguments were
        // set, and the !! throws when the parcelable is absent.
        activityLog = requireArguments().getParcelable("activity_log")!!

        /* Show all course resources.*/
        if (activityLog.mWorkshop.course_type == CourseType.RECORDED)
            // The recorded branch lists only videos; course material is set up only in the else
            // branch.
            setAdaperCourseVideos()

        /* Show workshops videos and materials.*/
        else {
            setWorkShopVideos()

            setCourseMaterial()
        }

        // Show digital certificate for registered workshops that offer one.
        showCertificate()

        // This check has to come after the setup calls because it reads the adapters they attach;
        // a list whose setup returned early has no adapter and counts as 0 through the ?: 0
        // fallback.
        if ((_binding.videosRecyclerView.adapter?.itemCount ?: 0) == 0 && (_binding.courseMaterialRecyclerView.adapter?.itemCount ?: 0) == 0
            && (_binding.certRecyclerView.adapter?.itemCount ?: 0) == 0
        )
            noRecordFound()
    }

    /**
     * Extends the activity's base analytics bundle with identifiers for this activity log; note
     * that "workshop_type" is filled from workshop_status.
     */
    private fun getEventParams(): Bundle {
        val mBundle = (requireActivity() as BaseActivity).mUserAnalyticData.getEventParams()
        mBundle.putInt("activity_id", activityLog.id)
        mBundle.putInt("activity_type", activityLog.activity_type)
        mBundle.putInt("workshop_type", activityLog.mWorkshop.workshop_status)

        // A TreeSet removes duplicates and sorts, so grade IDs 7, 5, 7 are sent as the string "[5,
        // 7]".
        val gradeSet: MutableSet<Int> = TreeSet()
        for (i in (requireActivity() as BaseActivity).getGradeArrayList())
            gradeSet.add(i.master_grade_id)
        mBundle.putString("grade_id", Arrays.toString(gradeSet.toTypedArray()))

        // Roles 4 and 5 take the school from the student selected at the stored position; every
        // other role uses the user's own school ID.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            mBundle.putInt(
                "school_id", StudentParentMapping.getInstance(userInfo).getSelectedStudent(
                    userInfo.getPosition()
                ).school_id
            )
        } else
            mBundle.putInt("school_id", userInfo.getSchoolID())

        return mBundle
    }

    private fun noRecordFound() {
        _binding.tvNoRecord.visibility = View.VISIBLE
    }

    /**
     * Collects titles and URLs in the same loop so that index i in both lists describes the same
     * entry, which lets the click position index videoUrls directly.
     */
    private fun setAdaperCourseVideos() {
        val videoUrls = ArrayList<String>()
        val videoTitles = ArrayList<String>()
        for (dateTime: DateModel in activityLog.mWorkshop.dateTime) {
            // Skips URLs that are null, empty or the literal text "null" in any letter case.
            if (!dateTime.url.isNullOrEmpty() && !dateTime.url.equals("null", true)) {
                videoTitles.add(dateTime.title)
                videoUrls.add(dateTime.url)
            }
        }
        // With no usable URL the views stay hidden and no adapter is attached, so this list counts
        // as empty.
        if (videoUrls.size == 0)
            return

        _binding.resourcesTxt.visibility = View.VISIBLE
        _binding.videosRecyclerView.visibility = View.VISIBLE
        _binding.videoText.visibility = View.VISIBLE
        _binding.videosRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        // Clicks do nothing unless the user is registered; only this recorded path logs an
        // analytics event, and it does so before the URL is checked.
        _binding.videosRecyclerView.adapter =
            RecordedVideoAdapter(videoTitles, OnRecyclerView { position, itemView ->
                if (activityLog.mWorkshop.is_registered == 1) {
                    (requireActivity() as BaseActivity).mFirebaseAnalytics.logEvent(
                        "OnlineClassesDownloadClicked",
                        getEventParams()
                    )
                    val mediaUrl = videoUrls[position]
                    if (mediaUrl.isEmpty())
                        return@OnRecyclerView
                    // Case-insensitive matching on "youtube" or "youtu.be" sends the link to an
                    // ACTION_VIEW intent; every other URL plays in PlayerActivity.
                    if (mediaUrl.contains("youtube", true) || mediaUrl.contains("youtu.be", true)) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)))
                    } else
                        PlayerActivity.playVideo(
                            itemView.context,
                            mediaUrl,
                            "",
                            false,
                            activityLog.activity_type,
                            activityLog
                        )
                }
            })
    }

    /**
     * videoUrls and videoThumbnails are parallel lists built by setWorkShopVideos; the adapter
     * displays thumbnails and the click position indexes the URL list.
     */
    private fun setAdapterForVideos(videoUrls: ArrayList<String>, videoThumbnails: ArrayList<String>) {
        _binding.videosRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        _binding.videosRecyclerView.adapter =
            VideoAdapter(videoThumbnails, OnRecyclerView { position, itemView ->
                if (activityLog.mWorkshop.is_registered == 1) {
                    val mediaUrl = videoUrls[position]
                    if (mediaUrl.isEmpty())
                        return@OnRecyclerView
                    if (mediaUrl.contains("youtube", true) || mediaUrl.contains("youtu.be", true))
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)))
                    else
                        PlayerActivity.playVideo(
                            itemView.context,
                            mediaUrl,
                            "",
                            false,
                            activityLog.activity_type,
                            activityLog
                        )
                }
            })
    }

    private fun setCourseMaterial() {

        // Online courses show material only to registered users; for other non-recorded types the
        // list is shown to everyone, but a click downloads only when the user is registered.
        if (activityLog.mWorkshop.course_type == CourseType.ONLINE) {
            if (activityLog.mWorkshop.is_registered != 1)
                return
        }

        if (activityLog.mWorkshop.course_material.size != 0) {

            _binding.courseMaterial.visibility = View.VISIBLE
            _binding.courseMaterialRecyclerView.visibility = View.VISIBLE
            _binding.resourcesTxt.visibility = View.VISIBLE

            _binding.courseMaterialRecyclerView.layoutManager = LinearLayoutManager(requireContext())

            _binding.courseMaterialRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    R.drawable.ic_horizontal_line
                )
            )
            val courseMaterial = activityLog.mWorkshop.course_material
            _binding.courseMaterialRecyclerView.adapter =
                CourseMaterialAdapter(courseMaterial, false, OnRecyclerView { position, itemView ->
                    if (activityLog.mWorkshop.is_registered == 1) {
                        val logMedia = LogMedia()
                        val courseUrl = activityLog.mWorkshop.course_material[position].course_url
                        // Extension runs from the last dot of the file name and the file name from
                        // just past the last slash. For "docs/notes.pdf" that gives ".pdf" and
                        // "notes.pdf"; for "a/b/c.pdf", the file name is "c.pdf".
                        val fileName = courseUrl.substringAfterLast('/')
                        logMedia.extension = if (fileName.contains('.')) fileName.substring(fileName.lastIndexOf('.')) else ""
                        logMedia.file_name = fileName
                        // media_name keeps the full course_url, while file_name holds only the
                        // part after the last slash.
                        logMedia.media_name = activityLog.mWorkshop.course_material[position].course_url
                        logMedia.source_type = "aws"
                        // The confirmation dialog appears only when the callback reports success;
                        // a failed download shows nothing from this handler.
                        FileUtils.goforDownload(
                            requireContext(),
                            itemView,
                            logMedia
                        ) { success ->
                            if (success)
                                ShowDialog(requireContext()).disPlayDialog(getString(R.string.file_downloaded), true, false)
                        }
                    }
                })
        }
    }

    /**
     * Unlike the recorded path, nothing is listed here for unregistered users, and each item shows
     * its thumbnail instead of its title.
     */
    private fun setWorkShopVideos() {
        if (activityLog.mWorkshop.is_registered == 1) {
            val videoUrls = ArrayList<String>()
            val videoThumbnails = ArrayList<String>()
            for (dateTime: DateModel in activityLog.mWorkshop.dateTime) {
                if (!dateTime.url.isNullOrEmpty() && !dateTime.url.equals("null", true)) {
                    videoThumbnails.add(dateTime.thumb)
                    videoUrls.add(dateTime.url)
                }
            }
            if (videoUrls.size != 0) {
                _binding.resourcesTxt.visibility = View.VISIBLE
                _binding.videosRecyclerView.visibility = View.VISIBLE
                _binding.videoText.visibility = View.VISIBLE
                // videoView is shown only on this workshop path, not on the recorded one.
                _binding.videoView.visibility = View.VISIBLE
                setAdapterForVideos(videoUrls, videoThumbnails)
            }
        }
    }

    /**
     * Needs both registration and digitalCertificate == 1; otherwise no adapter is attached and
     * the certificate list counts as empty.
     */
    private fun showCertificate() {
        if (activityLog.mWorkshop.is_registered == 1) {
            if (activityLog.mWorkshop.digitalCertificate == 1) {

                _binding.resourcesTxt.visibility = View.VISIBLE
                _binding.certRecyclerView.visibility = View.VISIBLE
                // Replaces the section header text with the downloads label whenever a certificate
                // is offered.
                _binding.resourcesTxt.setText(R.string.downloads)
                _binding.certRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                val list: ArrayList<CourseMaterial> =
                    ArrayList()
                // A single row with an empty URL; the click handler never reads the URL and
                // ignores the position.
                list.add(
                    CourseMaterial(
                        getString(R.string.download_certificate),
                        ""
                    )
                )

                // When checkReadWritePermissions returns true the certificate is requested
                // directly; the callback requests it only when it receives true.
                val recyclerViewAdapter = CourseMaterialAdapter(list, true, OnRecyclerView { position, itemView ->

                    if ((requireActivity() as BaseActivity).checkReadWritePermissions {
                            if (it)
                                ApiRequest.digitalCertificate(
                                    requireActivity() as BaseActivity,
                                    activityLog,
                                    studentParentName(),
                                    studentParenId(),
                                    itemView
                                )
                        }
                    )
                        ApiRequest.digitalCertificate(
                            requireActivity() as BaseActivity,
                            activityLog,
                            studentParentName(),
                            studentParenId(),
                            itemView
                        )
                })
                _binding.certRecyclerView.adapter = recyclerViewAdapter
            }
        }
    }

    /**
     * Roles 4 and 5 use the selected student's ID; every other role uses the logged-in user's ID.
     */
    private fun studentParenId(): Int {
        return if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(
                userInfo.getPosition()
            ).id
        } else
            userInfo.getUserID()
    }

    /**
     * Mirrors studentParenId, so the name and the ID sent with a certificate request come from the
     * same person.
     */
    private fun studentParentName(): String {
        return if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(
                userInfo.getPosition()
            ).name
        } else
            userInfo.getUserName()
    }
}
