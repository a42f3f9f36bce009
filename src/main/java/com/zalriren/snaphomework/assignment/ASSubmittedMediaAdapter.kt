/*
 * Shows a grid of submitted assignment media and opens, plays or downloads an item when it is
 * tapped. onBindViewHolder first resets each recycled row. It then styles the row by media_type: 1
 * is an image, 3 is a video and 4 is audio, and any other value is treated as a generic file.
 * Thumbnails are loaded through loadMedia. A row tap goes to openFile, to the evaluation screen or
 * to the image gallery. The download button goes through a permission check into downloadFile,
 * which opens an existing local copy or asks before downloading.
 */
package com.zalriren.snaphomework.assignment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.databinding.GridItemRowBinding
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.getDownloadPathByName
import com.zalriren.snaphomework.utils.isScopedStorage
import com.zalriren.snaphomework.utils.localFileExist

import java.io.File

/**
 * The adapter only reads mLogMedias: it indexes it by position on bind and scans all of it when an
 * image is tapped.
 */
class ASSubmittedMediaAdapter(private val mLogMedias: ArrayList<LogMedia>, val baseActivity: BaseActivity) :
    RecyclerView.Adapter<ASSubmittedMediaAdapter.MediaHolder>() {

    /**
     * Looks for an already downloaded copy by file_name. Under scoped storage it asks the content
     * resolver; otherwise it checks the SnapHW_Download_Files directory. If a copy is found, type
     * 3 plays as video, type 4 plays in the audio player, and anything else opens with its
     * extension. With no local copy it falls back to the confirmation dialog, which offers the
     * download.
     */
    private fun downloadFile(mLogMedia: LogMedia, view: View) {
        if (isScopedStorage()) {
            val path =
                getDownloadPathByName(baseActivity.contentResolver, mLogMedia.file_name)

            // An empty path from the lookup means no download was found, so the confirmation
            // dialog is shown instead.
            if (path.isNotEmpty()) {
                when {
                    mLogMedia.media_type == 3 -> {
                        PlayerActivity.playVideo(baseActivity, path, "", false)
                    }

                    mLogMedia.media_type == 4 -> {
                        AudioPlayer(baseActivity, path).show()
                    }

                    else -> FileUtils.openFile(baseActivity, path, mLogMedia.extension)
                }
            } else {
                showDialogForConfirmation(mLogMedia, view)
            }

        } else {
            val file =
                File(StorageLoaction.SnapHW_Download_Files, mLogMedia.file_name)

            if (file.exists()) {
                when {
                    mLogMedia.media_type == 3 -> {
                        PlayerActivity.playVideo(
                            baseActivity,
                            file.absolutePath,
                            "",
                            false
                        )
                    }

                    mLogMedia.media_type == 4 -> {
                        AudioPlayer(baseActivity, file.absolutePath).show()
                    }

                    else -> FileUtils.openFile(baseActivity, file.absolutePath, mLogMedia.extension)
                }
            } else {
                showDialogForConfirmation(mLogMedia, view)
            }
        }
    }

    /**
     * Video and audio play from the copy in SnapHW_Download_Files when it exists, otherwise
     * directly from media_name. This method only checks that directory, not the scoped-storage
     * lookup. Other file types always go to FileUtils.downloadingFile.
     */
    private fun openFile(mLogMedia: LogMedia, view: View) {
        val file = File(StorageLoaction.SnapHW_Download_Files, mLogMedia.file_name)

        when {
            mLogMedia.media_type == 3 -> {
                PlayerActivity.playVideo(
                    baseActivity,
                    if (file.exists()) {
                        file.absolutePath
                    } else {
                        mLogMedia.media_name
                    },
                    "",
                    false
                )
            }

            mLogMedia.media_type == 4 -> {
                AudioPlayer(
                    baseActivity,
                    if (file.exists()) {
                        file.absolutePath
                    } else {
                        mLogMedia.media_name
                    }
                ).show()
            }

            else -> {
                // The download starts from one of two paths: right away when the check returns
                // true, or from the callback when it reports that permission was granted.
                if (baseActivity.checkReadWritePermissions { permission ->
                        if (permission) {
                            FileUtils.downloadingFile(baseActivity, view, mLogMedia)
                        }
                    }) {
                    FileUtils.downloadingFile(baseActivity, view, mLogMedia)
                }
            }
        }
    }

    /**
     * The OK button starts the download. On success the icnOpen icon inside the passed view
     * becomes the fullscreen icon, so the row shows the item as available locally.
     */
    private fun showDialogForConfirmation(mLogMedia: LogMedia, view: View) {
        val alertDialog =
            AlertDialog.Builder(baseActivity, R.style.MyAlertDialogStyle).setTitle("")
                .setMessage(R.string.save_offline_media)
                .setPositiveButton(R.string.ok) { _, _ ->
                    FileUtils.goforDownload(baseActivity, view, mLogMedia) { isDownloaded: Boolean ->
                        if (isDownloaded) {
                            view.findViewById<ImageView>(R.id.icnOpen)
                                .setImageResource(R.drawable.icon_fullscreen)
                        }
                    }
                }
                .setNegativeButton(
                    R.string.cancel_btn,
                    null
                ).setOnDismissListener {
                    // This runs on every dismissal, including Cancel, and makes the passed view
                    // clickable again.
                    view.isClickable = true
                }.create()
        alertDialog.show()
    }

    override fun getItemCount(): Int {
        return mLogMedias.size
    }

    /**
     * The size argument is used only for non-video media, where the full image from media_name is
     * resized to size by size.
     */
    fun loadMedia(ivThumb: ImageView, indicate: ImageView, logMedia: LogMedia, size: Int) {
        if (logMedia.media_type == 3) {
            indicate.visibility = View.VISIBLE
            // sourceLoad stays "" unless thumb starts with "http". For example, an empty thumb or
            // a local-path thumb clears the image to resource 0 instead of loading it.
            var sourceLoad: Any = ""
            if (!TextUtils.isEmpty(logMedia.thumb)) {
                if (logMedia.thumb.startsWith("http")) {
                    sourceLoad = logMedia.thumb
                }
            }
            if (sourceLoad == "") ivThumb.setImageResource(0) else Glide.with(ivThumb.context.applicationContext).load(
                sourceLoad
            ).centerCrop().dontAnimate().dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivThumb)
        } else {
            // The thumbnail request uses the http thumb when there is one, otherwise media_name.
            // For example, with an empty thumb both the thumbnail request and the main request
            // load media_name.
            val sourcePreLoad: String = if (!TextUtils.isEmpty(logMedia.thumb)) {
                if (logMedia.thumb.startsWith("http")) logMedia.thumb else logMedia.media_name
            } else logMedia.media_name

            Glide.with(ivThumb.context.applicationContext)
                .load(logMedia.media_name)
                .apply(
                    RequestOptions().override(size, size)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .thumbnail(Glide.with(ivThumb.context.applicationContext).load(sourcePreLoad))
                .into(ivThumb)
        }
    }

    /**
     * Holders are recycled, so every view property changed by any branch below is reset first.
     * Without the reset, a row that last showed a video would keep its video icon, padding or
     * fullscreen icon.
     */
    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        val mLogMedia = mLogMedias[position]
        val binding = holder.binding

        if (mLogMedia.is_signed == 1) binding.checked.visibility = View.VISIBLE
        else binding.checked.visibility = View.GONE

        binding.root.setBackgroundResource(R.drawable.thumb_bg)
        binding.thumb.scaleType = ImageView.ScaleType.CENTER_CROP

        binding.flDownload.visibility = View.GONE
        binding.imgThumb.visibility = View.GONE
        binding.videoIcon.visibility = View.GONE
        binding.imgThumb.layoutParams.apply { width = BaseActivity.size.getSize(150) }
        binding.imgThumb.visibility = View.GONE
        binding.icnOpen.setImageResource(R.drawable.ic_icon_downlod)
        binding.thumb.layoutParams.apply { width = LinearLayout.LayoutParams.MATCH_PARENT }
        binding.thumb.setPadding(0, 0, 0, 0)
        (binding.thumb.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)

        when {
            // The download frame appears on images only for roleID 3 and only when media_name is a
            // remote URL. The "http" prefix check ignores case.
            mLogMedia.media_type == 1 -> {
                //IMAGE
                if (baseActivity.userInfo.roleID == 3 && mLogMedia.media_name.startsWith(
                        "http",
                        true
                    )
                ) {
                    binding.flDownload.visibility = View.VISIBLE
                }
                binding.imgThumb.visibility = View.VISIBLE
                binding.imgThumb.setImageResource(R.drawable.ic_jpg)

                val padding: Int = BaseActivity.size.getSize(3)
                val lp = binding.thumb.layoutParams as LinearLayout.LayoutParams
                lp.setMargins(padding, padding, padding, padding)
                loadMedia(binding.thumb, binding.videoIcon, mLogMedia, 300)
            }

            else -> {
                // Every non-image item shows the download frame. The icon changes to fullscreen
                // when the file is found through the scoped lookup or in the legacy download
                // directory.
                binding.flDownload.visibility = View.VISIBLE

                // already downloaded: show the open icon
                val localFileExist: Boolean = if (isScopedStorage()) {
                    val fileName: String =
                        getDownloadPathByName(baseActivity.contentResolver, mLogMedia.file_name)
                    localFileExist(fileName, baseActivity.contentResolver)
                } else {
                    // Without scoped storage only the File check in the condition below decides
                    // whether the item counts as downloaded.
                    false
                }
                if (localFileExist || FileUtils.isFileExist(
                        File(
                            StorageLoaction.SnapHW_Download_Files,
                            mLogMedia.file_name
                        )
                    )
                ) {
                    binding.icnOpen.setImageResource(R.drawable.icon_fullscreen)
                }
                //VIDEO
                if (!TextUtils.isEmpty(mLogMedia.thumb) && mLogMedia.media_type == 3) {
                    binding.videoIcon.visibility = View.VISIBLE
                    binding.imgThumb.layoutParams.apply { width = BaseActivity.size.getSize(150) }
                    binding.imgThumb.setImageResource(R.drawable.ic_mp4)
                    binding.imgThumb.visibility = View.VISIBLE

                    val padding: Int = BaseActivity.size.getSize(3)
                    binding.thumb.setPadding(padding, padding, padding, padding)
                    loadMedia(binding.thumb, binding.videoIcon, mLogMedia, 300)
                } else {
                    // OTHER FILE
                    binding.thumb.layoutParams.apply { width = BaseActivity.size.getSize(150) }
                    binding.thumb.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    FileUtils.setFileIcon(mLogMedia.extension, binding.thumb)
                }

            }
        }
        // position is the value captured at bind time and is used both for the intent extra and
        // for the gallery index.
        binding.root.setOnClickListener { view ->
            val activity = baseActivity
            if (mLogMedia.media_type == 1) {
                // Images open the evaluation screen only when the host is an AssignmentRemark that
                // currently allows editing remarks; otherwise they open the gallery.
                if (activity is AssignmentRemark && activity.canEditRemark()) {
                    val intent = Intent(
                        baseActivity,
                        EvaluateAssignment::class.java
                    ).putExtra("position", position)
                        .putExtra("media_contents", mLogMedia)

                    // The intent carries the bind position and the media item, and is launched
                    // with request code 3333.
                    activity.launchActivityForResult(intent, 3333)
                } else {
                    // The gallery receives only the image items, so the tapped position is mapped
                    // into that sublist. For example, with items [image, video, image] and a tap
                    // on position 2, imagePath has two entries and selectedpos is 1.
                    val imagePath = ArrayList<String>()
                    var selectedpos = 0
                    for (i in mLogMedias.indices) {
                        if (mLogMedias[i].media_type == 1) {
                            imagePath.add(mLogMedias[i].media_name)
                            if (position == i) selectedpos = imagePath.size - 1
                        }
                    }
                    ShowImageVideo(baseActivity).Display(imagePath, selectedpos)
                }
            } else openFile(mLogMedia, view)

        }
        // This uses the same two-path permission pattern as openFile. It passes the download frame
        // itself as the view, so the dialog's icon lookup and the clickable reset apply to that
        // frame.
        binding.flDownload.setOnClickListener {
            if (baseActivity.checkReadWritePermissions { permission ->
                    if (permission) {
                        downloadFile(mLogMedia, it)
                    }
                }) {
                downloadFile(mLogMedia, it)
            }
        }
    }

    /**
     * The row is inflated without attaching it, so RecyclerView can add it to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
        val binding =
            GridItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaHolder(binding)
    }

    /**
     * The checked badge is styled and the row height is set once per holder. onBindViewHolder then
     * only toggles the badge's visibility from is_signed.
     */
    class MediaHolder(val binding: GridItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The height is set only when the inflated root already has layout params; otherwise
            // it is skipped.
            binding.root.layoutParams?.let { it.height = BaseActivity.size.getSize(300) }
            binding.checked.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setImageResource(R.drawable.ic_check_rc)
                setPadding(0, 0, 0, 0)
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.rightMargin = 0
                lp.topMargin = 0
            }
        }
    }

}
