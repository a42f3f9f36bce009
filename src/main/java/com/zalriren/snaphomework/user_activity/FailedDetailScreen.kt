/*
 * Shows one unsent activity record passed in the launching intent: author, date, description,
 * tags, due date and a two-column grid of attached media. onCreate reads the ActivityLog extra and
 * picks the media source, which is mSnapNotes when activityType is 14 and images otherwise. It
 * then wires the back, trash and failed-banner controls according to unsentInfos.status. Deleting
 * removes local files and the database row, and deleteResult then cancels the upload task and
 * returns RESULT_OK with the list positions. Reposting hands the record to
 * SnapActivityAdapter.repost and returns RESULT_CANCELED with the same positions. showImageDialog
 * is shared between the media tap handlers and the lifecycle callbacks, which dismiss it.
 */
package com.zalriren.snaphomework.user_activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.databinding.ActivityFailedDetailsScreenBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.uploading.FileUploading
import com.zalriren.snaphomework.utils.DriveUtils
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.localFileExist

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

// failed snap activity
class FailedDetailScreen : BaseActivity() {

    private lateinit var binding: ActivityFailedDetailsScreenBinding

    private var mAlertDialog: AlertDialog? = null
    /**
     * Image viewer opened from a media tile; onPause (only while finishing) and onDestroy dismiss
     * it and reset it to null.
     */
    private var showImageDialog: Dialog? = null
    /**
     * Assigned once in onCreate from the intent before anything else reads it, so every other
     * method must run after that assignment.
     */
    private lateinit var activityLog: ActivityLog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFailedDetailsScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The "activity_log" extra is required: if the caller omits it, the !! throws and onCreate
        // fails; setDetail must come after this line.
        activityLog = intent.getParcelableExtra("activity_log")!!
        setDetail()
        // Records of type 14 keep their media in mSnapNotes, hide the due date and show only the
        // title, overwriting the description text setDetail just set.
        if (activityLog.unsentInfos.activityType == 14) {
            binding.tvDueDate.visibility = View.GONE
            binding.tvDescription.text = activityLog.unsentInfos.title
            setNotesMedia()
        } else {
            setDueDate()
            setMedia()
        }

        // Disabling and dimming the icon stops a second tap from issuing another back navigation
        // while the exit runs.
        binding.leftIcon.setOnClickListener {
            it.isClickable = false
            it.alpha = 0.5f
            onBackPressed()
        }

        // The failed banner stays visible only for status -1; its click listener below is still
        // attached for other statuses.
        if (activityLog.unsentInfos.status != -1) {
            binding.flFailed.visibility = View.GONE
        }

        // For status 1 the footer is hidden and the trash button gets no listener; every other
        // status routes trash taps through deleteActivity.
        if (activityLog.unsentInfos.status == 1) {
            binding.footerLay.visibility = View.GONE
            binding.bottomShadow.visibility = View.GONE
        } else {
            binding.trash.setOnClickListener { deleteActivity(it) }
        }


        binding.flFailed.setOnClickListener {

            try {
                // local_created must match this pattern; a parse failure throws into the catch
                // below, so the tap then has no visible effect.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val mDate = sdf.parse(activityLog.unsentInfos.local_created)
                // abs makes a future creation time count by its distance too: created 2 hours ago
                // gives 7,200,000 ms and reposts at once, while 30 hours ago gives 108,000,000 ms
                // and asks first.
                val iDif = System.currentTimeMillis() - mDate.time

                // posts older than 24 hours need a confirmation before reposting
                if (abs(iDif) <= 86400000L) {
                    repost(it)
                } else {
                    // Cancel here does not just close: it opens a second dialog offering to delete
                    // the post, while the positive button reposts.
                    mAlertDialog =
                        AlertDialog.Builder(mActivity)
                            .setTitle(R.string.confirm)
                            .setMessage(
                                R.string.this_post_is_older_than_24
                            )
                            .setNegativeButton(
                                R.string.cancel_btn
                            ) { _, _ ->

                                AlertDialog.Builder(mActivity)
                                    .setTitle(R.string.delete_post)
                                    .setMessage(R.string.deletion_this_post_will_remove_from_draft)
                                    .setNegativeButton(R.string.cancel_btn, null)
                                    .setPositiveButton(R.string.delete) { _, _ ->
                                        binding.trash.isClickable = false
                                        // Same cleanup as deleteActivity: type 14 records delete
                                        // their note files, others their compressed images, then
                                        // the row is removed and deleteResult closes the screen.
                                        if (activityLog.unsentInfos.activityType == 14) {
                                            ImageUtils.deleteImage(activityLog.unsentInfos.mSnapNotes)
                                        } else {
                                            ImageUtils.deleteCompressedImage(activityLog.unsentInfos.images)
                                        }
                                        SnapDatabaseHelper.getInstance(mActivity)
                                            .deleteActivity(activityLog.unsentInfos.id)
                                        deleteResult()
                                    }.create().show()

                            }
                            .setPositiveButton(R.string.repost) { _, _ -> repost(it)
                            }
                            .create()
                    mAlertDialog?.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }


    /**
     * Asks for confirmation, then removes the record. Title, message and button text switch on the
     * log's own activity_type 11, not unsentInfos.activityType. For status -1 the local files and
     * database row are deleted; for status 1 only the success dialog appears; any other status
     * does nothing on confirm. In both handled cases deleteResult runs only once the success
     * dialog is dismissed.
     */
    private fun deleteActivity(view: View) {

        view.isClickable = false

        AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
            .setTitle(if(activityLog.activity_type==11) R.string.void_activity_alert_title else R.string.delete_activity_alert_title)
            .setMessage(if(activityLog.activity_type==11) R.string.void_activity_alert_msg else R.string.delete_activity_alert_msg)
            .setPositiveButton(
                if(activityLog.activity_type==11) "OK" else "Delete"
            ) { _, _ ->
                val db = SnapDatabaseHelper.getInstance(mActivity)

                if (activityLog.unsentInfos.status == -1) {
                    if (activityLog.unsentInfos.activityType == 14) {
                        ImageUtils.deleteImage(activityLog.unsentInfos.mSnapNotes)
                    } else {
                        ImageUtils.deleteCompressedImage(activityLog.unsentInfos.images)
                    }
                    db.deleteActivity(activityLog.unsentInfos.id)
                    ShowDialog(mActivity)
                        .disPlayDialog(resources.getString(R.string.activity_deleted_successfully), true, false)
                        .setOnDismissListener {
                            deleteResult()
                        }
                } else if (activityLog.unsentInfos.status == 1) {
                    ShowDialog(mActivity)
                        .disPlayDialog(resources.getString(R.string.activity_deleted_successfully), true, false)
                        .setOnDismissListener {
                            deleteResult()
                        }
                }
            }
            .setNegativeButton("Cancel", null)
            .setOnDismissListener {
                // Runs after either button, so the trash view is re-enabled even after confirming,
                // while deleteResult may still be pending.
                view.isClickable = true
            }
            .create().show()

    }


    /**
     * Cancels any upload task for this record id, then returns RESULT_OK with the caller's
     * "position" and "collapse_item_position" so it can locate the entry. "position" is read
     * through extras!!, so the launching intent must carry extras; the collapse value defaults to
     * -1.
     */
    private fun deleteResult() {
        FileUploading.cancelTask(applicationContext, activityLog.unsentInfos.id)
        val intent = Intent()
        intent.putExtra("position", getIntent().extras!!.getInt("position"))
        intent.putExtra("collapse_item_position", getIntent().getIntExtra("collapse_item_position", -1))
        setResult(RESULT_OK, intent)
        finish()
        // Applied after finish so the exit uses the same right_in/right_out slide as
        // onBackPressed.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * Fills the header from userInfo and the record; the heading reads activity details for status
     * 1 and failed post otherwise.
     */
    private fun setDetail() {

        setTags()
        binding.tvUser.text = userInfo.getUserName()
        ImageUtils.loadAvatar(binding.ivUser, userInfo.getProfilePicThumb())
        binding.tvDateTime.text = TimeUtils.getReadableDate(activityLog.unsentInfos.local_created)
        binding.tvGrade.text = activityLog.grade_name
        // The title counts as absent when null, empty or the literal text "null" in any case.
        // Otherwise a blank line joins it to the description: title "Essay" and description
        // "Chapter 2" give "Essay\n\nChapter 2".
        if (activityLog.unsentInfos.title == null || activityLog.unsentInfos.title.isEmpty() || activityLog.unsentInfos.title.equals("null", ignoreCase = true)) {
            binding.tvDescription.text = activityLog.unsentInfos.description

        } else {
            binding.tvDescription.text =
                "${activityLog.unsentInfos.title}\n\n${activityLog.unsentInfos.description}"
        }
        binding.headertext.setText(if(activityLog.unsentInfos.status==1) R.string.activity_details else R.string.failed_post)
        binding.tvFailed.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ImageUtils.getTintDrawable(mActivity, R.drawable.ic_arrow_up, R.color.black),
            null,
            null
        )
        // Queued through post so selectability is set after the current onCreate pass has finished
        // with the view.
        binding.tvDescription.post { binding.tvDescription.setTextIsSelectable(true) }
    }

    /**
     * Hidden when duedate is null or shorter than two characters; otherwise it is passed to
     * getSignDueDate with " 00:00:00" appended and prefixed with "Due".
     */
    private fun setDueDate() {
        val date = activityLog.unsentInfos.duedate
        if (date != null && date.length > 1)
            binding.tvDueDate.text =
                "Due ${TimeUtils.getSignDueDate("$date 00:00:00")}"
        else
            binding.tvDueDate.visibility = View.GONE
    }

    /**
     * Lays tiles two per row: even indices start a new horizontal row, and odd indices first add a
     * getSize(30) spacer to the current one. Three images give row one with tile 0, spacer, tile
     * 1, and row two with tile 2. Each tile is half of the screen width left after subtracting
     * getSize(110).
     */
    private fun setMedia() {

        // Clearing first keeps a repeated call from duplicating tiles.
        binding.mediaContainer.removeAllViews()
        var rowLayout: LinearLayout? = null

        val width = (resources.displayMetrics.widthPixels - size.getSize(110)) / 2
        val height = size.getSize(350)
        val padding = size.getSize(3)

        activityLog.unsentInfos.images.forEachIndexed { i, _ ->

            if (i % 2 == 0) {
                rowLayout = LinearLayout(mActivity)
                rowLayout?.orientation = LinearLayout.HORIZONTAL
                binding.mediaContainer.addView(rowLayout, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ))
            } else {
                val imageParam = LinearLayout.LayoutParams(size.getSize(30), LinearLayout.LayoutParams.MATCH_PARENT)
                val v1 = View(mActivity)
                rowLayout?.addView(v1, imageParam)
            }

            // Inflated without a parent, so the tile's size comes from fileParam when it is added
            // to the row.
            val view = layoutInflater.inflate(R.layout.grid_item_row, null)
            val iconLay = view.findViewById<LinearLayout>(R.id.iconLay)
            val icon = view.findViewById<ImageView>(R.id.thumb)
            val checked = view.findViewById<ImageView>(R.id.checked)

            checked.layoutParams.width = size.getSize(80)
            checked.layoutParams.height = size.getSize(80)
            val smallPadding = size.getSmallPadding()
            checked.setPadding(smallPadding, smallPadding, smallPadding, smallPadding)

            // The cast runs outside the try block, so iconLay's parent must be a FrameLayout or
            // the exception leaves setMedia.
            val checkedParams = iconLay.layoutParams as FrameLayout.LayoutParams
            val media = activityLog.unsentInfos.images[i]

            // The checked overlay is sized but kept hidden on this screen, with its container's
            // margins zeroed.
            checked.visibility = View.GONE
            checkedParams.setMargins(0, 0, 0, 0)

            try {

                // media_type 1 gets a loaded thumbnail; any other type shows a file-type icon
                // chosen by extension.
                if (media.media_type == 1) {
                    icon.setPadding(padding, padding, padding, padding)

                    // The stacked-pages background is used when either the item or the record is
                    // type 8 and morePages holds more than one page.
                    if ((media.snappay_type == 8 || activityLog.unsentInfos.activityType==8) && media.morePages.size > 1) {
                        view.setBackgroundResource(R.drawable.multiple_pics_thumb)
                        view.setPadding(
                            size.getSmallPadding() / 2,
                            size.getSmallPadding(),
                            size.getSmallPadding(),
                            size.getSmallPadding() / 2
                        )
                    } else
                        view.setBackgroundResource(R.drawable.student_name_inactive_bg)

                    icon.scaleType = ImageView.ScaleType.FIT_XY

                    // Items with status 1 load from thumbnail; all others load from the local
                    // path.
                    Glide.with(applicationContext)
                        .load(if(media.status==1) media.thumbnail else media.path)
                        .placeholder(R.drawable.ic_jpg)
                        .error(R.drawable.ic_jpg)
                        .centerCrop()
                        .into(icon)

                } else {
                    icon.layoutParams.width = size.getSize(150)
                    icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    FileUtils.setFileIcon(media.extension, icon)
                    view.setBackgroundResource(R.drawable.thumb_bg)
                }

                val fileParam = LinearLayout.LayoutParams(width, height)
                fileParam.bottomMargin = size.getSize(30)
                // Index 0 always creates a row, so rowLayout is non-null whenever a tile is added.
                rowLayout?.addView(view, fileParam)

                // Only "local" source items get a tap handler; other tiles are shown but do not
                // respond.
                if (activityLog.unsentInfos.images[i].source_type == "local") {

                    view.setOnClickListener {
                        if (media.source_type == "local") {
                            if (media.media_type == 1) {

                                val images = ArrayList<String>()
                                var position = 0

                                // For type 8 records the viewer shows the tapped item's morePages
                                // from position 0. Otherwise it lists every local image in the
                                // record, and position is the tapped item's index in that filtered
                                // list. Example: local image, local video, local image, tap index
                                // 2: the list has two entries and position is 1.
                                if (activityLog.unsentInfos.activityType == 8) {
                                    images.addAll(media.morePages)
                                } else {
                                    for (j in 0 until activityLog.unsentInfos.images.size) {
                                        val m2 = activityLog.unsentInfos.images[j]
                                        if (m2.source_type == "local" && m2.media_type == 1) {
                                            images.add(if(m2.status==1) m2.s3_bucket_url else m2.path)
                                            // Matching is by path, so when paths repeat, the last
                                            // matching entry sets position.
                                            if (m2.path == activityLog.unsentInfos.images[i].path) {
                                                position = images.size - 1
                                            }
                                        }
                                    }
                                }

                                // The viewer opens only when at least one image was collected; the
                                // dialog is kept for lifecycle dismissal.
                                if (images.size > 0)
                                    showImageDialog = ShowImageVideo(mActivity).Display(images, position)

                            } else {
                                // Non-image files are checked through the content resolver first;
                                // a missing file shows a toast and ends the tap.
                                if (!localFileExist(media.path, contentResolver)) {
                                    android.widget.Toast.makeText(mActivity, R.string.file_does_not_exist, android.widget.Toast.LENGTH_LONG)
                                        .show()
                                    return@setOnClickListener
                                }
                                // Type 3 goes to the video player, type 4 to the audio player, and
                                // anything else is opened by its extension.
                                if (media.media_type == 3) {
                                    PlayerActivity.playVideo(mActivity, media.path, "", false, activityLog.unsentInfos.activityType, null)
                                } else if (media.media_type == 4) {
                                    AudioPlayer(mActivity, media.path).show()
                                } else {
                                    FileUtils.openFile(mActivity, media.path, media.extension)
                                }

                            }
                        }

                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Builds the same two-column grid as setMedia but from mSnapNotes. It differs in reading
     * sourceType, having no stacked-pages background and no type 8 branch. Local images load
     * through a file Uri, and every tile gets a tap handler.
     */
    private fun setNotesMedia() {

        binding.mediaContainer.removeAllViews()
        var rowLayout: LinearLayout? = null

        val width = (resources.displayMetrics.widthPixels - size.getSize(110)) / 2
        val height = size.getSize(350)
        val padding = size.getSize(3)

        activityLog.unsentInfos.mSnapNotes.forEachIndexed { i, _ ->

            if (i % 2 == 0) {
                rowLayout = LinearLayout(mActivity)
                rowLayout?.orientation = LinearLayout.HORIZONTAL
                binding.mediaContainer.addView(rowLayout, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ))
            } else {
                val imageParam = LinearLayout.LayoutParams(size.getSize(30), LinearLayout.LayoutParams.MATCH_PARENT)
                val v1 = View(mActivity)
                rowLayout?.addView(v1, imageParam)
            }

            val view = layoutInflater.inflate(R.layout.grid_item_row, null)
            val iconLay = view.findViewById<LinearLayout>(R.id.iconLay)
            val icon = view.findViewById<ImageView>(R.id.thumb)
            val checked = view.findViewById<ImageView>(R.id.checked)

            checked.layoutParams.width = size.getSize(80)
            checked.layoutParams.height = size.getSize(80)
            val smallPadding = size.getSmallPadding()
            checked.setPadding(smallPadding, smallPadding, smallPadding, smallPadding)

            val checkedParams = iconLay.layoutParams as FrameLayout.LayoutParams
            val media = activityLog.unsentInfos.mSnapNotes[i]

            checked.visibility = View.GONE
            checkedParams.setMargins(0, 0, 0, 0)

            try {

                if (media.media_type == 1) {
                    icon.setPadding(padding, padding, padding, padding)
                    view.setBackgroundResource(R.drawable.student_name_inactive_bg)
                    icon.scaleType = ImageView.ScaleType.FIT_XY

                    Glide.with(applicationContext)
                        .load(if(media.status==1) media.thumbnail else Uri.fromFile(File(media.path)))
                        .placeholder(R.drawable.ic_jpg)
                        .error(R.drawable.ic_jpg)
                        .centerCrop()
                        .into(icon)

                } else {
                    icon.layoutParams.width = size.getSize(150)
                    icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // For local type 3 notes the extension is taken from after the first dot to
                    // the end and stored on the media object: "clip.mp4" gives "mp4",
                    // "my.clip.mp4" gives "clip.mp4". A path with no dot gives the whole path.
                    if(media.sourceType=="local" && media.media_type==3){
                        val ext = media.path.substring(media.path.indexOf(".") + 1, media.path.length)
                        media.extension = ext
                    }
                    FileUtils.setFileIcon(media.extension, icon)
                    view.setBackgroundResource(R.drawable.thumb_bg)
                }

                val fileParam = LinearLayout.LayoutParams(width, height)
                fileParam.bottomMargin = size.getSize(30)
                rowLayout?.addView(view, fileParam)

                // Unlike setMedia, every tile gets this listener; the sourceType check inside
                // makes non-local notes ignore taps.
                view.setOnClickListener {

                    if (media.sourceType == "local") {

                        if (media.media_type == 1) {

                            val images = ArrayList<String>()
                            var position = 0

                            // Same position rule as setMedia: the index of the tapped path among
                            // local images only.
                            for (j in 0 until activityLog.unsentInfos.mSnapNotes.size) {
                                val m2 = activityLog.unsentInfos.mSnapNotes[j]
                                if (m2.sourceType == "local" && m2.media_type == 1) {
                                    images.add(if(m2.status==1) m2.s3_bucket_url else m2.path)
                                    if (m2.path == activityLog.unsentInfos.mSnapNotes[i].path) {
                                        position = images.size - 1
                                    }
                                }
                            }

                            if (images.size > 0)
                                showImageDialog = ShowImageVideo(mActivity).Display(images, position)

                        } else {
                            if (!localFileExist(media.path, contentResolver)) {
                                android.widget.Toast.makeText(mActivity, R.string.file_does_not_exist, android.widget.Toast.LENGTH_LONG)
                                    .show()
                                return@setOnClickListener
                            }
                            if (media.media_type == 3) {
                                PlayerActivity.playVideo(mActivity, media.path, "", false, activityLog.unsentInfos.activityType, null)
                            } else if (media.media_type == 4) {
                                AudioPlayer(mActivity, media.path).show()
                            } else {
                                FileUtils.openFile(mActivity, media.path, media.extension)
                            }

                        }

                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The tag row is made visible only for non-empty tags; otherwise it keeps its layout
     * visibility.
     */
    private fun setTags() {
        if (activityLog.unsentInfos.tags.length > 0) {
            binding.llTag.visibility = View.VISIBLE
            binding.tvTags.text = activityLog.unsentInfos.tags
        }
    }

    /**
     * Also reached from repost and the back icon, so every exit path uses the same slide
     * animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onDestroy() {
        // Dismissing here keeps the viewer from staying attached after the activity is gone.
        if (showImageDialog != null && showImageDialog!!.isShowing) {
            showImageDialog!!.dismiss()
            showImageDialog = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Limited to finishing, so a pause that does not finish the screen leaves the viewer open.
        if (isFinishing) {
            if (showImageDialog != null && showImageDialog!!.isShowing) {
                showImageDialog!!.dismiss()
                showImageDialog = null
            }
        }
    }


    /**
     * Takes one of three paths. Without a network it shows a dialog and stops. For type 1 records
     * with role not 16, swStorage 0 and no drive service, it requests drive sign-in and reposts
     * nothing in this call. Otherwise, only a status -1 record is reposted and the screen closes;
     * any other status does nothing.
     */
    fun repost(v: View) {

        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        } else if (activityLog.unsentInfos.activityType == 1 && userInfo.getRoleID() != 16
            && userInfo.swStorage()==0 && DriveUtils.getInstance().driveService() == null) {
            driveSignInRequest()
            // When a drive account is already known, a wait message is shown; either way this
            // branch ends without reposting.
            if (userInfo.driveAccount() != null) {
                ShowDialog(this).disPlayDialog("Please wait client is starting to repost.", false, false)
                return
            }
        } else {
            val model = activityLog.unsentInfos
            if (model.status == -1) {

                // Disabled and dimmed to block repeated taps, then faded back to full opacity over
                // 70 ms.
                v.isClickable = false
                v.alpha = 0.4f
                v.animate().alpha(1f).duration = 70

                // The in-memory record leaves status -1 before it is passed to
                // SnapActivityAdapter.repost.
                model.status = 0

                SnapActivityAdapter.repost(activityLog, mActivity, null)

                val i1 = Intent()
                i1.putExtra("position", getIntent().extras!!.getInt("position"))
                i1.putExtra("collapse_item_position", getIntent().getIntExtra("collapse_item_position", -1))
                // Returns RESULT_CANCELED, unlike deleteResult's RESULT_OK, with the same position
                // extras; "position" again requires the launching intent to have extras.
                setResult(RESULT_CANCELED, i1)
                onBackPressed()
            }
        }
    }
}
