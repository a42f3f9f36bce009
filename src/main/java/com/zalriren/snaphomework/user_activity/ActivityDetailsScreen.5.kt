package com.zalriren.snaphomework.user_activity

import android.app.Dialog
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.camera.CameraIntentKey
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.ClosedViewBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.NotesStaggerRawBinding
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.SnapNote
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberListNew
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.snapnotes.SnapNotePreview
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

import q5.a_2

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var activityLog: ActivityLog

    private lateinit var binding: ActivityDetailsScreenBinding

    private var imageVideoDialog: Dialog? = null
    private lateinit var bindingComment: CommentViewstubBinding
    private lateinit var bindingClosedViewBinding: ClosedViewBinding

    /**
     * Only the first entry whose parent_student_name equals oldChild, ignoring case, is renamed,
     * and the whole array is written back to userInfo.json.
     */
    private fun setChildsList(oldChild: String, newChild: String) {
        try {
            val array = JSONArray(userInfo.json)
            val size = array.length()
            kotlin.run loop@{
                (0 until size).forEach {
                    val `object` = array.getJSONObject(it)
                    val student_name = `object`.getString("parent_student_name")
                    if (student_name.equals(oldChild, ignoreCase = true)) {
                        `object`.put("parent_student_name", newChild)
                        userInfo.json = array.toString()
                        SnapLog.print(array.toString())
                        // This leaves only the run block, so the mapping reset below still runs
                        // after the first match.
                        return@loop
                    }
                }
            }
            // This runs whether or not any name matched, so the mapping is always rebuilt for
            // newChild.
            StudentParentMapping.clearWithNewInstance(userInfo, newChild)
        } catch (e: JSONException) {
            e.printStackTrace()
            // If userInfo.json cannot be parsed, the screen is closed instead of showing stale
            // names.
            onBackPressed()
        }
    }
    /**
     * Both arguments must be non-null, because the !! unwraps throw on null.
     */
    private fun setCommentPostClickable(flag: Boolean?, flaot: Float?) {
        with(bindingComment) {
            ivPost.alpha = flaot!!
            ivPost.isClickable = flag!!
        }
    }
    companion object {

        private fun openSubscriberList(screenDetailsActivity: ActivityDetailsScreen, view: View) {
            // The subscriber list opens only for a non-type-14 log authored by the current user
            // with at least one read. The fade from 0.4 to 1 over 200 ms is press feedback.
            if (screenDetailsActivity.activityLog.activity_type != 14) {
                if (screenDetailsActivity.activityLog.user_id == screenDetailsActivity.userInfo.userID) {
                    if (screenDetailsActivity.activityLog.read_count != 0) {
                        view.alpha = 0.4f
                        view.animate().setDuration(200L).alpha(1f)
                        screenDetailsActivity.startActivity(Intent(screenDetailsActivity.mActivity, SubscriberListNew::class.java).apply {
                            putExtra("log_id", screenDetailsActivity.activityLog.id)
                            putExtra("readcount", screenDetailsActivity.activityLog.read_count)
                            putExtra("title", screenDetailsActivity.activityLog.grade_name)
                        })
                        screenDetailsActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                }
            }
        }


        private fun setDescriptionLinks(binding: ActivityDetailsScreenBinding, screenDetailsActivity: ActivityDetailsScreen) {
            binding.tvDescription.setTextIsSelectable(true)
            a_2.h(
                    15,
                    binding.tvDescription
            )
                    .l { textView: TextView, url: String ->
                        // Answer links get a hashed identity parameter appended before opening
                        when {
                            url.contains(
                                    other = "answertest.learnportal.example",
                                    ignoreCase = true
                            ) || url.contains(
                                    other = "answer.learnportal.example",
                                    ignoreCase = true
                            ) -> {
                                var URL =
                                        if (url.contains("?")) {
                                            url + "&"
                                        } else {
                                            "$url?"
                                        }
                                // Field order and separators are part of the hashed text, so
                                // changing either changes the swans value. Role 5 adds the
                                // selected student's admission number, role 4 also adds
                                // parent_student_id, and other roles send an empty admission_no.
                                if (screenDetailsActivity.userInfo.roleID == 5) {
                                    val admission_no = StudentParentMapping.getInstance(screenDetailsActivity.userInfo).getSelectedStudent(screenDetailsActivity.userInfo.position).admission_no
                                    val md5 = MD5()
                                    // Only the digest goes into the URL, not the plain fields.
                                    URL += "swans=" + md5.computeMd5Hash("HASH_SALT_PLACEHOLDER&user_id=" + screenDetailsActivity.userInfo.userID + "&name=" + screenDetailsActivity.studentParentNameAns() + "&school_id=" + screenDetailsActivity.activityLog.school_id + "&grade_name=" + screenDetailsActivity.activityLog.grade_name + "&admission_no=" + admission_no)
                                    screenDetailsActivity.openAns(URL)
                                } else if (screenDetailsActivity.userInfo.roleID == 4) {
                                    val admission_no = StudentParentMapping.getInstance(screenDetailsActivity.userInfo).getSelectedStudent(screenDetailsActivity.userInfo.position).admission_no
                                    val md5 = MD5()
                                    URL += "swans=" + md5.computeMd5Hash("HASH_SALT_PLACEHOLDER&user_id=" + screenDetailsActivity.userInfo.userID + "&name=" + screenDetailsActivity.studentParentNameAns() + "&school_id=" + screenDetailsActivity.activityLog.school_id + "&grade_name=" + screenDetailsActivity.activityLog.grade_name + "&admission_no=" + admission_no + "&parent_student_id=" + screenDetailsActivity.studentParenId())
                                    screenDetailsActivity.openAns(URL)
                                } else {
                                    val md5 = MD5()
                                    URL += "swans=" + md5.computeMd5Hash("HASH_SALT_PLACEHOLDER&user_id=" + screenDetailsActivity.userInfo.userID + "&name=" + screenDetailsActivity.studentParentNameAns() + "&school_id=" + screenDetailsActivity.activityLog.school_id + "&grade_name=" + screenDetailsActivity.activityLog.grade_name + "&admission_no=")
                                    screenDetailsActivity.openAns(URL)
                                }
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    .m { view: TextView, s: String -> onDescriptionLinkLongClick(view, s) }
        }

        private fun onThumbClick(binding: NotesStaggerRawBinding, screenDetailsActivity: ActivityDetailsScreen, mediaThumb: ArrayList<String>, view: View) {
            // The first three thumbnails map to 0–2. Any other view, including the fourth
            // thumbnail, gives 3.
            val position: Int = when (view) {
                binding.ivThumb1 -> {
                    0
                }
                binding.ivThumb2 -> {
                    1
                }
                binding.ivThumb3 -> {
                    2
                }
                else -> {
                    3
                }
            }
            // For type 14 the first media item decides the path, so an empty logMedia throws here.
            // A video plays only that first item.
            if (screenDetailsActivity.activityLog.activity_type == 14) {
                val media = screenDetailsActivity.activityLog.logMedia[0]
                if (media.media_type == 3) {
                    // The flag is true when the viewer is not the author of the log.
                    PlayerActivity.playVideo(view.context,
                            media.media_name,
                            media.tag,
                            media.source_type,
                            screenDetailsActivity.activityLog.user_id != screenDetailsActivity.userInfo.userID,
                            screenDetailsActivity.activityLog.activity_type, screenDetailsActivity.activityLog)
                } else {
                    val picturesNotes = ArrayList<SnapNote>()
                    screenDetailsActivity.activityLog.logMedia.forEach { outerM ->
                        val outerSnapNote = SnapNote().apply {
                            id = outerM.id
                            sourceType = outerM.source_type
                            path = outerM.media_name
                            media_type = outerM.media_type
                            extension = outerM.extension
                            tags = outerM.tag
                        }

                        // A nested item of media_type 4 becomes the linked audio, and any other
                        // type becomes the linked video. If there are several of a kind, the last
                        // one wins.
                        outerM.notesMedia?.let {
                            it.forEach { innerM ->
                                SnapNote().apply {
                                    id = innerM.id
                                    sourceType = innerM.sourceType
                                    path = innerM.path
                                    media_type = innerM.media_type
                                    extension = innerM.extension
                                    if (innerM.media_type == 4) {
                                        outerSnapNote.linkedAudio = this
                                    } else {
                                        outerSnapNote.linkedVideo = this
                                    }
                                }
                            }
                        }
                        picturesNotes.add(outerSnapNote)
                    }
                    // The preview opens only when at least one note was built.
                    if (picturesNotes.size > 0) {
                        screenDetailsActivity.launchActivityForResult(Intent(view.context, SnapNotePreview::class.java).putExtra(CameraIntentKey.SNAP_NOTES, picturesNotes).putExtra("position", position).apply {
                            // The log itself is passed only for status 1, and Type 14 marks a
                            // viewer who is not the author.
                            if (screenDetailsActivity.activityLog.status == 1) {
                                putExtra("activity_log", screenDetailsActivity.activityLog)
                            }
                            putExtra("title", screenDetailsActivity.activityLog.title)
                            if (screenDetailsActivity.activityLog.user_id != screenDetailsActivity.userInfo.userID) {
                                putExtra("Type", 14)
                            }
                        }, BaseActivity.Notes_Preview, ActivityOptionsCompat.makeSceneTransitionAnimation(screenDetailsActivity)
                        )
                    }
                }

            } else
                screenDetailsActivity.imageVideoDialog = ShowImageVideo(screenDetailsActivity.mActivity).Display(mediaThumb, position, screenDetailsActivity.activityLog)
        }
    }

    /**
     * When three or fewer days are left, the closed badge is inflated and the user, avatar,
     * divider and grade views are re-anchored to it. Any failure is printed and ignored.
     */
    private fun setLeftDays() {
        if (activityLog.day_left <= 3) try {
            // A ViewStub inflates only once, so a second call throws and lands in the catch below.
            binding.tvClosedStub.inflate()
            bindingClosedViewBinding.tvClosed.visibility = View.VISIBLE
            binding.tvReadCount.visibility = View.GONE
            val layoutParams1 = binding.tvUser.layoutParams
            (layoutParams1 as ConstraintLayout.LayoutParams).endToStart = bindingClosedViewBinding.tvClosed.id

            val layoutParams2 = binding.ivUser.layoutParams
            (layoutParams2 as ConstraintLayout.LayoutParams).bottomToBottom = bindingClosedViewBinding.tvClosed.id

            val layoutParams3 = binding.divider1.layoutParams
            (layoutParams3 as ConstraintLayout.LayoutParams).endToStart = bindingClosedViewBinding.tvClosed.id

            val layoutParams4 = binding.tvGrade.layoutParams
            (layoutParams4 as ConstraintLayout.LayoutParams).endToStart = bindingClosedViewBinding.tvClosed.id

            // A negative day_left still gets the badge and new anchors but keeps the badge's
            // default text and size.
            if (activityLog.day_left >= 0 && activityLog.day_left < 4) {
                bindingClosedViewBinding.tvClosed.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_11));
                when {
                    activityLog.day_left == 0 -> {
                        bindingClosedViewBinding.tvClosed.text = "Last day"
                    }
                    else -> {
                        bindingClosedViewBinding.tvClosed.typeface = CustomTypeFace.SourceSansPro_Regular
                        when {
                            activityLog.day_left == 1 -> {

                            }
                            else -> {
                                // One day left keeps the default background, while two or three
                                // get the orange circle.
                                bindingClosedViewBinding.tvClosed.setBackgroundResource(R.drawable.orange_circle)
                            }
                        }
                        bindingClosedViewBinding.tvClosed.text = SpannableStringBuilder().apply {
                            // Only 1 to 3 reach here, so the prefix always gives two digits, for
                            // example 2 becomes "02".
                            var value = getBoldString("0" + activityLog.day_left)
                            // The number is drawn at 1.65 times the size_11 text size.
                            value.setSpan(RelativeSizeSpan(1.65f), 0, value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            append(value)
                            append("\n")
                            // Two or three days take the plural label.
                            append(if (activityLog.day_left > 1)
                                "Days left"
                            else
                                "Day left"
                            )
                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
