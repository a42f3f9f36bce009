/*
 * Shows ActivityLog entries as square thumbnail tiles sized for three columns, and opens each
 * entry's media when its thumbnail is tapped. The init block computes imageSize once from the
 * screen width before any row is bound, and onBindViewHolder applies it to every tile along with
 * the first media's thumbnail and the view count. On a tap, the first media and the activity_type
 * choose the viewer: video goes to PlayerActivity, type 14 logs without video become a SnapNote
 * list for SnapNotePreview, and anything else opens a ShowImageVideo dialog.
 */
package com.zalriren.snaphomework.clapnew.adapter

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.camera.CameraIntentKey
import com.zalriren.snaphomework.databinding.MyClapSnapLibraryItemRowBinding
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.models.SnapNote
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.snapnotes.SnapNotePreview

class ClapSnapWorldAdapter(
    private val activityLogs: ArrayList<ActivityLog>, private val size: Sizes,
    var mMySnapLibrary: BaseActivity
) :
    RecyclerView.Adapter<ClapSnapWorldAdapter.NoteHolder>() {
    /**
     * The tile side in pixels, written once by the init block through setColumnNumber and applied
     * to both width and height on every bind.
     */
    private var imageSize = 0
    private val userInfo: UserInfo = UserInfo.getInstance(mMySnapLibrary)
    override fun onBindViewHolder(holder: NoteHolder, position: Int) {
        val log = activityLogs[position]
        val binding = holder.binding
        binding.roundLay.layoutParams.width = imageSize
        binding.roundLay.layoutParams.height = imageSize
        // Only the first media is used as the thumbnail; with null or empty logMedia the image is
        // cleared so a recycled tile does not keep an older log's picture.
        if (log.logMedia != null && log.logMedia.size > 0) {
            SnapActivityAdapter.setMedia(
                binding.ivNotesThumb, binding.indicate,
                log.logMedia[0]
            )
        } else {
            binding.ivNotesThumb.setImageDrawable(null)
        }
        // Activity type 18 hides the view-count label, but setViewCount still runs for it.
        if (log.activity_type == 18)
            binding.tvClap.visibility = View.GONE
        else
            binding.tvClap.visibility = View.VISIBLE
        SnapActivityAdapter.setViewCount(binding.tvClap, log.read_count)
        binding.ivNotesThumb.setOnClickListener { v: View ->
            if (log.logMedia == null || log.logMedia.size == 0)
                return@setOnClickListener
            // Block repeated taps for a short moment
            v.isClickable = false
            // Clickability comes back 150 ms later through the view's own message queue.
            v.postDelayed({ v.isClickable = true }, 150)
            val media = log.logMedia[0]
            val cardType = log.activity_type
            // Type 18 logs open without calling ApiRequest.updateViewCount; every other type
            // reports the view before its viewer opens.
            if (cardType != 18) ApiRequest.updateViewCount(
                mMySnapLibrary,
                log
            )
            // media_type 3 always goes to the video player. Type 18 passes false and mode 18,
            // while others pass whether the log belongs to someone other than the signed-in user,
            // with mode 14.
            if (media.media_type == 3) {
                if (cardType == 18) {
                    PlayerActivity.playVideo(
                        v.context, media.media_name,
                        media.tag, false, 18, log
                    )
                } else {
                    PlayerActivity.playVideo(
                        v.context, media.media_name, media.tag,
                        log.user_id != userInfo.userID, 14, log
                    )
                }
            } else if (cardType == 14) {
                // Each LogMedia becomes one SnapNote. Its notesMedia entries are attached as
                // linkedAudio when media_type is 4 and as linkedVideo otherwise, so if several of
                // one kind exist, only the last is kept.
                val smlist = ArrayList<SnapNote>()
                for (logMedia in log.logMedia) {
                    val smfirst = SnapNote()
                    smfirst.id = logMedia.id
                    smfirst.sourceType = logMedia.source_type
                    smfirst.path = logMedia.media_name
                    smfirst.media_type =
                        logMedia.media_type
                    smfirst.extension = logMedia.extension
                    smfirst.tags = logMedia.tag
                    if (logMedia.notesMedia != null) {
                        for (media2 in logMedia.notesMedia) {
                            val smsecond = SnapNote()
                            smsecond.id = media2.id
                            smsecond.sourceType = media2.sourceType
                            smsecond.path = media2.path
                            smsecond.media_type =
                                media2.media_type
                            smsecond.extension = media2.extension
                            if (media2.media_type == 4) smfirst.linkedAudio =
                                smsecond else smfirst.linkedVideo = smsecond
                        }
                    }
                    smlist.add(smfirst)
                }
                val intent = Intent(v.context, SnapNotePreview::class.java)
                    .putExtra(CameraIntentKey.SNAP_NOTES, smlist).putExtra("position", 0)
                // The log is attached only when its status is 1, and Type 14 only when the log
                // belongs to another user.
                if (log.status == 1) intent.putExtra(
                    "activity_log",
                    log
                )
                intent.putExtra("title", log.title)
                if (log.user_id != userInfo.userID) {
                    intent.putExtra("Type", 14)
                }
                (v.context as BaseActivity).launchActivityForResult(
                    intent,
                    BaseActivity.Notes_Preview
                )
                (v.context as BaseActivity).overridePendingTransition(
                    R.anim.left_in,
                    R.anim.left_out
                )
            } else {
                // Any other case shows only the first media in a ShowImageVideo dialog, starting
                // at index 0.
                val media2 = ArrayList<LogMedia>()
                media2.add(media)
                val showImageVideo = ShowImageVideo(binding.root.context)
                showImageVideo.Display(media2, 0, log)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteHolder {
        val itemBinding = MyClapSnapLibraryItemRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return NoteHolder(itemBinding)
    }

    private fun setColumnNumber(context: Context, @IntRange(from = 1) columnNum: Int) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        // The screen width minus a scaled 125 margin is split per column: if the screen is 1080 px
        // and getSize(125) returned 105, three columns give (1080 - 105) / 3 = 325 px.
        imageSize = (displayMetrics.widthPixels - size.getSize(125)) / columnNum
    }

    override fun getItemCount(): Int {
        return activityLogs.size
    }

    class NoteHolder(val binding: MyClapSnapLibraryItemRowBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    init {
        /**
         * This runs after imageSize and userInfo are initialised, so the size is ready before the
         * first bind.
         */
        setColumnNumber(mMySnapLibrary, 3)
    }
}
