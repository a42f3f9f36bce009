/*
 * Pages a ViewPager over the media list of the current activity log. That list is read fresh from
 * DetailsScreenView on every call, so the page count and page contents follow whatever
 * activityLog() returns. instantiateItem inflates one binding per position and fills it through
 * loadMedia or a file-type icon. It also attaches a click handler that opens a full-screen image
 * dialog, the sign-document viewer, or openFile. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged removes and rebuilds every page through destroyItem and instantiateItem.
 */
package com.zalriren.snaphomework.adapters

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.databinding.MixMediaPageBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.snapsign.SignDocumentViewer
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.FileUtils

import java.io.File
import java.util.LinkedList

/**
 * mDetailsScreenView supplies both the data and the host activities; the adapter keeps no list of
 * its own.
 */
class MixMediaAdapter(private val mDetailsScreenView: DetailsScreenView) : PagerAdapter() {

    /**
     * Handles a tapped item that is not shown in the image viewer. media_type 3 goes to
     * PlayerActivity.playVideo, 4 to an AudioPlayer dialog, and any other type to
     * FileUtils.downloadingFile with the tapped view. For types 3 and 4, a file named file_name in
     * the download folder takes precedence over the remote media_name.
     */
    private fun openFile(media: LogMedia, view: View) {
        val file = File(StorageLoaction.SnapHW_Download_Files, media.file_name)
        if (media.media_type == 3) {
            val video_path = if (file.exists()) file.absolutePath else media.media_name
            PlayerActivity.playVideo(mDetailsScreenView.baseActivity(), video_path, "", false, mDetailsScreenView.activityLog().activity_type, mDetailsScreenView.activityLog())
        } else if (media.media_type == 4) {
            val audioPlayer = AudioPlayer(mDetailsScreenView.baseActivity(), if (file.exists()) file.absolutePath else media.media_name)
            audioPlayer.show()
        } else {
            FileUtils.downloadingFile(mDetailsScreenView.baseActivity(), view, media)
        }
    }

    /**
     * instantiateItem adds the ConstraintLayout binding root, so this cast holds for every object
     * this adapter returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as ConstraintLayout)
    }

    /**
     * Read live from the log. If the media list changes, notifyDataSetChanged must follow so the
     * pager's cached count agrees with this value.
     */
    override fun getCount(): Int {
        return mDetailsScreenView.activityLog().logMedia.size
    }

    /**
     * instantiateItem returns the page view itself as the key object, so an equality check is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    // Makes the pager recreate every page on notifyDataSetChanged
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }


    /**
     * Fills a page thumbnail. For media_type 3, the indicator is shown and only an http thumb is
     * loaded. If the thumb is missing, not http, or fails to load, the shadow is shown and the
     * image cleared. Other types load media_name at i by i pixels, with thumb loaded as a
     * thumbnail request.
     */
    fun loadMedia(ivThumb: ImageView, indicate: ImageView, shadow: View, logMedia: LogMedia, i: Int) {
        if (logMedia.media_type == 3) {
            indicate.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http")) {
                Glide.with(mDetailsScreenView.baseActivity().applicationContext).load(logMedia.thumb)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .addListener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide continue its normal failure handling on
                            // the target after the shadow is shown.
                            shadow.setVisibility(View.VISIBLE)
                            ivThumb.setImageDrawable(null)
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide place the drawable into ivThumb as usual.
                            return false
                        }
                    })
                    .into(ivThumb)
                // Skips the fallback below, which applies only to type-3 media without a usable
                // http thumb.
                return
            }
            shadow.setVisibility(View.VISIBLE)
            ivThumb.setImageDrawable(null)
        } else {
            // Uses the http thumb when there is one, otherwise media_name. For example, a thumb of
            // "a.jpg" gives media_name, so the thumbnail request loads the same source as the main
            // request.
            val thumb = if (TextUtils.isEmpty(logMedia.thumb)) logMedia.media_name else if (logMedia.thumb.startsWith("http")) logMedia.thumb else logMedia.media_name

            Glide.with(mDetailsScreenView.baseActivity().applicationContext)
                .load(logMedia.media_name)
                .apply(
                    RequestOptions()
                        .override(i, i)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .thumbnail(Glide.with(mDetailsScreenView.baseActivity().applicationContext).load(thumb)).into(ivThumb)

        }
    }

    /**
     * Builds the page for one position. Types 1 and 3 get a cropped preview, and log_type 8 adds a
     * page count and signing overlay. All other types get a file icon and the file name. The root
     * is added to container before returning, as PagerAdapter requires.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): ConstraintLayout {

        val binding = MixMediaPageBinding.inflate(
            LayoutInflater.from(
                mDetailsScreenView.baseActivity()
            ), container, false
        )
        val media = mDetailsScreenView.activityLog().logMedia[position]
        if (media.media_type == 1 || media.media_type == 3) {
            binding.ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP)
            val ivThumb = binding.ivThumbnail
            val ivThumb2 = binding.indicate
            val viewVideo = binding.shadow
            loadMedia(ivThumb, ivThumb2, viewVideo, media, 500)
            if (media.log_type == 8) {
                binding.tvPages.setVisibility(View.VISIBLE)
                // Builds a count label: 1 signImage gives "1 " plus the page string, and 3 give "3
                // " plus the pages string.
                binding.tvPages.setText(
                    media.signImages.size.toString() + " " + if (media.signImages.size == 1) mDetailsScreenView.baseActivity().getString(
                        R.string.page
                    ) else mDetailsScreenView.baseActivity().getString(R.string.pages)
                )
                binding.tvSigned.setVisibility(View.VISIBLE)
                binding.bShadow.setVisibility(View.VISIBLE)
                binding.shadow.setVisibility(View.VISIBLE)

                // The signed text and checked box are set only for role 4. For other roles,
                // tvSigned is visible but keeps its layout text.
                if (mDetailsScreenView.baseActivity().userInfo.getRoleID() == 4) {
                    if (media.is_signed == 1) {
                        binding.tvSigned.setText(R.string.signed_document)
                        binding.checkBox.setVisibility(View.VISIBLE)
                        binding.checkBox.setChecked(true)
                    } else {
                        binding.tvSigned.setText(R.string.tap_on_document)
                    }
                }
            }
        } else {
            // File-type pages shrink the thumbnail to the size_70 dimension and center the icon
            // inside it.
            val dimension = container.getResources().getDimensionPixelSize(R.dimen.size_70)
            binding.ivThumbnail.layoutParams.width = dimension
            binding.ivThumbnail.layoutParams.height = dimension
            binding.ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            FileUtils.setFileIcon(media.extension, binding.ivThumbnail)
            binding.tvFileName.setVisibility(View.VISIBLE)
            binding.tvFileName.setText(media.file_name)
        }

        // Reads the log and user at tap time. For activity types other than 8 and 11, images open
        // in the viewer and everything else goes to openFile. For types 8 and 11, the checks below
        // run in order.
        binding.root.setOnClickListener { v: View ->
            val activityLog = mDetailsScreenView.activityLog()
            val userInfo = mDetailsScreenView.baseActivity().userInfo
            if (activityLog.activity_type != 8 && activityLog.activity_type != 11) {
                if (media.media_type == 1) {
                    // Full screen viewer over all images of the log
                    val imagesMedia = LinkedList<LogMedia?>()
                    // i2 becomes the tapped item's index within the image-only list. For example,
                    // media types [1,4,1] tapped at position 2 give two images and i2 = 1.
                    var i2 = 0
                    val size = activityLog.logMedia.size
                    var i = 0
                    while (i < size) {
                        if (activityLog.logMedia[i].media_type == 1) {
                            imagesMedia.add(activityLog.logMedia[i])
                            if (position == i) {
                                i2 = imagesMedia.size - 1
                            }
                        }
                        i++
                    }
                    // Activity type 18 sends its analytics event to getWorkShopDetailActivity()
                    // and stores the dialog there. The return keeps the detailActivity branch
                    // below from running as well.
                    if (activityLog.activity_type == 18) {
                        mDetailsScreenView.getWorkShopDetailActivity().mFirebaseAnalytics.logEvent(
                            "UserDetailImageFullView",
                            mDetailsScreenView.getWorkShopDetailActivity().mUserAnalyticData.eventParams
                        )
                        mDetailsScreenView.getWorkShopDetailActivity().imageVideoDialog =
                            ShowImageVideo(mDetailsScreenView.baseActivity()).Display(
                                imagesMedia,
                                i2,
                                activityLog
                            )
                        
                        return@setOnClickListener
                    }
                    mDetailsScreenView.detailActivity.mFirebaseAnalytics.logEvent(
                        "UserDetailImageFullView",
                        mDetailsScreenView.detailActivity.mUserAnalyticData.eventParams
                    )
                    mDetailsScreenView.detailActivity.imageVideoDialog =
                        ShowImageVideo(
                            mDetailsScreenView.detailActivity
                        ).Display(imagesMedia, i2, activityLog)
                    
                    return@setOnClickListener
                }
                openFile(media, v)
                return@setOnClickListener
            }
            // Sign flow: unless log_type is 11 or the role is 2, 3 or 9, the tap ends here. It
            // opens SignDocumentViewer for a result when the network is available, and shows the
            // internet dialog when it is not. Excluded roles and log types fall through to the
            // viewing branches below.
            if (media.log_type != 11 && userInfo.getRoleID() != 3 && userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
                if (Connectivity.isNetworkAvailable(mDetailsScreenView.detailActivity)) {
                    val intent =
                        Intent(
                            mDetailsScreenView.detailActivity,
                            SignDocumentViewer::class.java
                        )
                    intent.putParcelableArrayListExtra(
                        "MediaListKey",
                        media.signImages
                    )
                    intent.putExtra("log_id", activityLog.id)
                    intent.putExtra("is_signed", media.is_signed)
                    intent.putExtra("activity_log", activityLog as Parcelable)
                    intent.putExtra("doc_id", media.id)
                    intent.putExtra("position", position)
                    intent.putExtra("day_left", activityLog.day_left)
                    intent.putExtra("title", activityLog.title)
                    // The !! throws if detailActivity was started without extras.
                    intent.putExtra(
                        "parent_student_name",
                        mDetailsScreenView.detailActivity.intent.extras!!.getString(
                            "parent_student_name"
                        )
                    )
                    // REQUEST_CODE_FOR_SIGN identifies the viewer's result when it returns to
                    // detailActivity.
                    mDetailsScreenView.detailActivity.launchActivityForResult(
                        intent,
                        BaseActivity.REQUEST_CODE_FOR_SIGN
                    )
                } else {
                    ShowDialog(
                        mDetailsScreenView.detailActivity
                    ).disPlayDialog(R.string.internet, false, false)
                }
                return@setOnClickListener
            }
            // At this point, anything that is neither a sign document nor an image is opened as a
            // file.
            if (media.log_type != 8 && media.media_type != 1) {
                openFile(media, v)
                return@setOnClickListener
            }
            val imagesMedia = LinkedList<LogMedia?>()
            var i5 = 0
            // For a sign document, each signImages entry becomes a new LogMedia holding only its
            // image_path. The viewer starts at index 0 because i5 stays 0.
            if (media.log_type == 8) {
                // Sign documents show their pages
                var i6 = 0
                val size2 = media.signImages.size
                while (i6 < size2) {
                    val logMedia3 = LogMedia()
                    logMedia3.media_name = media.signImages[i6].image_path
                    imagesMedia.add(logMedia3)
                    i6++
                }
            } else {
                // For images, the start index is found by matching id rather than position. i5
                // serves as the loop counter and is then replaced by i7, the tapped image's index
                // in the filtered list.
                val size3 = mDetailsScreenView.activityLog().logMedia.size
                var i7 = 0
                while (i5 < size3) {
                    val logMedia4 = mDetailsScreenView.activityLog().logMedia[i5]
                    if (logMedia4.media_type == 1) {
                        imagesMedia.add(logMedia4)
                        i7 = if (logMedia4.id == media.id) imagesMedia.size - 1 else i7
                    }
                    i5++
                }
                i5 = i7
            }
            mDetailsScreenView.baseActivity().mFirebaseAnalytics.logEvent(
                "UserDetailImageFullView",
                mDetailsScreenView.detailActivity.mUserAnalyticData.eventParams
            )
            // Type 18 stores the dialog on the workshop screen, and every other type stores it on
            // detailActivity. Both branches build the dialog from detailActivity.
            if (activityLog.activity_type == 18) {
                mDetailsScreenView.getWorkShopDetailActivity().imageVideoDialog =
                    ShowImageVideo(mDetailsScreenView.detailActivity).Display(
                        imagesMedia,
                        i5,
                        activityLog
                    )
                
            } else {
                mDetailsScreenView.detailActivity.imageVideoDialog =
                    ShowImageVideo(mDetailsScreenView.detailActivity).Display(
                        imagesMedia,
                        i5,
                        activityLog
                    )
                
            }
        }
        container.addView(binding.root)
        return binding.root
    }
}
