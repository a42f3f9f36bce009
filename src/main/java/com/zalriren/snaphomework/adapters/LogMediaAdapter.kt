/*
 * Binds a RecyclerView grid of the media attached to one activity log and handles taps on each
 * cell. onBindViewHolder first resets every view a cell may have changed, then shapes the cell by
 * media_type: type 1 gets a loaded thumbnail, other types get a file size, a local-copy check and
 * a video thumbnail or an extension icon. Tapping a cell either opens a ShowImageVideo gallery of
 * type-1 items, launches the SignDocumentViewer, or plays or opens the file. The download button
 * opens an existing local copy or asks before downloading. All host access (activities, the
 * current ActivityLog, thumbnail loading) goes through the DetailsScreenView.
 */
package com.zalriren.snaphomework.adapters

import android.content.Intent
import android.text.TextUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.databinding.GridItemRowBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.snapsign.SignDocumentViewer
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.getDownloadPathByName
import com.zalriren.snaphomework.utils.isScopedStorage
import com.zalriren.snaphomework.utils.localFileExist
import java.io.File
import java.util.ArrayList
import java.util.LinkedList

/**
 * mLogMedias is held by reference, so getItemCount and the click handlers see later changes to
 * that list; it is also the source for the type-1 gallery built on click.
 */
class LogMediaAdapter(val mLogMedias: ArrayList<LogMedia>,val mDetailsScreenView: DetailsScreenView) : RecyclerView.Adapter<LogMediaAdapter.MediaHolder>() {


    /**
     * Captures the thumb size as inflated so each bind can restore it; without this a recycled
     * holder last bound to a plain file would keep the 150x150 thumb set in the else branch below.
     */
    class MediaHolder(val binding: GridItemRowBinding):RecyclerView.ViewHolder(binding.root){
        val thumbWidth = binding.thumb.layoutParams.width
        val thumbHeight = binding.thumb.layoutParams.height
        init {
            // Cell height comes from BaseActivity.size scaling 300; if the root has no
            // layoutParams yet, the safe call leaves the height unchanged.
            binding.root.layoutParams?.height =BaseActivity.size.getSize(300)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
        val binding = GridItemRowBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return  MediaHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        if(mDetailsScreenView == null){
            return
        }
        val mLogMedia = mLogMedias[position]
        val binding = holder.binding

        // The checked marker shows only when is_signed equals 1; any other value hides it.
        if(mLogMedia.is_signed == 1){
            binding.checked.visibility = View.VISIBLE
        }else{
            binding.checked.visibility = View.GONE
        }

        // Holders are reused, so every attribute the branches below may change (background, scale
        // type, visibility, size, padding, margins, icon) is put back to its default first.
        binding.root.setBackgroundResource(R.drawable.thumb_bg)
        binding.thumb.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.flDownload.visibility = View.GONE
        binding.imgThumb.visibility = View.GONE
        binding.videoIcon.visibility = View.GONE
        binding.pages.visibility = View.GONE
        binding.fileName.visibility = View.GONE
        binding.thumb.layoutParams.width = holder.thumbWidth
        binding.thumb.layoutParams.height = holder.thumbHeight
        binding.thumb.setPadding(0, 0, 0, 0)
        (binding.thumb.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
        binding.root.setPadding(0, 0, 0, 0)
        binding.imgThumb.layoutParams.width = BaseActivity.size.getSize(150)
        binding.imgThumb.visibility = View.GONE
        // Default icon is the download icon; the non-type-1 branch swaps it to the fullscreen icon
        // when a local copy is found.
        binding.icnOpen.setImageResource(R.drawable.ic_icon_downlod)

        // Type-1 items get a 3-unit margin around the thumb and a thumbnail loaded by the host at
        // size 300.
        if (mLogMedia.media_type == 1){
            binding.imgThumb.visibility = View.VISIBLE
            binding.imgThumb.setImageResource(R.drawable.ic_jpg)
            val padding = BaseActivity.size.getSize(3)
            ( binding.thumb.layoutParams as LinearLayout.LayoutParams).setMargins(padding,padding,padding,padding)
            // For log_type 8 the page label uses signImages.size, e.g. 1 gives "1" plus the
            // singular page string, 3 gives "3" plus the plural string and also the stacked
            // background with a wider right padding of 25 scaled units.
            if (mLogMedia.log_type == 8 ){
                binding.pages.visibility = View.VISIBLE
                binding.pages.text = "${mLogMedia.signImages.size} ${ if(mLogMedia.signImages.size == 1) binding.root.context.getString(R.string.page) else binding.root.context.getString(R.string.pages)}"
                if (mLogMedia.signImages.size > 1){
                    binding.root.setBackgroundResource(R.drawable.multiple_pics_thumb)
                    binding.root.setPadding(BaseActivity.size.getSmallPadding()/2,BaseActivity.size.getSmallPadding(), BaseActivity.size.getSize(25), BaseActivity.size.getSmallPadding()/2)
                }
            }
            mDetailsScreenView.loadMedia(binding.thumb,binding.videoIcon,mLogMedia,300)

        }else{

            binding.fileName.visibility = View.VISIBLE
            binding.flDownload.visibility = View.VISIBLE
            // The size is reported through a callback from media_name; on success it is shown as a
            // short formatted size, on failure the label is hidden.
            FileUtils.getSizeInGB(binding.root.context,mLogMedia.media_name){status,size ->
                if(status && binding.fileName != null)
                    binding.fileName.text = Formatter.formatShortFileSize(binding.root.context,size!!.toLong())
                if (!status)
                    binding.fileName?.visibility = View.GONE
            }
            // Under scoped storage the download is looked up by file_name through the content
            // resolver; the legacy download directory is checked in every case, and either hit
            // marks the file as present.
            var isFileExist = false
            if(isScopedStorage()){
                val path = getDownloadPathByName(mDetailsScreenView.baseActivity().contentResolver,mLogMedia.file_name)
                isFileExist = localFileExist(path,mDetailsScreenView.baseActivity().contentResolver)
            }

            if(isFileExist || FileUtils.isFileExist(File(StorageLoaction.SnapHW_Download_Files,mLogMedia.file_name)) ){
                binding.icnOpen.setImageResource(R.drawable.icon_fullscreen)
            }

            // Only type 3 with a non-empty thumb gets the video overlay and a loaded thumbnail;
            // everything else shows an icon chosen from the extension, centered inside a 150x150
            // thumb.
            if(!TextUtils.isEmpty(mLogMedia.thumb) && mLogMedia.media_type == 3){

                binding.videoIcon.visibility = View.VISIBLE
                binding.imgThumb.layoutParams.width = BaseActivity.size.getSize(150)
                binding.imgThumb.layoutParams.height = BaseActivity.size.getSize(150)
                binding.imgThumb.setImageResource(R.drawable.ic_mp4)
                binding.imgThumb.visibility = View.VISIBLE
                val padding = BaseActivity.size.getSize(3)
                binding.thumb.setPadding(padding,padding,padding,padding)
                mDetailsScreenView.loadMedia(binding.thumb,binding.videoIcon,mLogMedia,300)

            }else{
                binding.thumb.layoutParams.width = BaseActivity.size.getSize(150)
                binding.thumb.layoutParams.height = BaseActivity.size.getSize(150)
                binding.thumb.scaleType = ImageView.ScaleType.CENTER_INSIDE;
                FileUtils.setFileIcon(mLogMedia.extension,binding.thumb)
            }
        }

        // Reads the activity log and user info at click time, not at bind time, so they reflect
        // the host's current state.
        binding.root.setOnClickListener { view ->

            val activityLog = mDetailsScreenView.activityLog()
            val userInfo = mDetailsScreenView.baseActivity().userInfo

            // For activity_type 8 or 11, log_type 11 or roleID 3, 9 or 2 may view the media
            // directly; any other user is sent into the signing flow.
            if (activityLog.activity_type == 8 || activityLog.activity_type == 11) {

                if (mLogMedia.log_type == 11 || ( userInfo.roleID  == 3 || userInfo.roleID == 9 || userInfo.roleID == 2 )){

                    // Items that are neither log_type 8 nor type 1 open as files; the rest open in
                    // the gallery dialog.
                    if (mLogMedia.log_type != 8 && mLogMedia.media_type != 1) {
                        openFile(mLogMedia,view)
                    } else {
                        // This local list shadows the adapter field, which is why the adapter's
                        // own list is reached through this@LogMediaAdapter below.
                        val mLogMedias = LinkedList<LogMedia>()
                        var position = 0
                        // A log_type 8 entry expands into one LogMedia per sign image, carrying
                        // only media_name, and the gallery starts at the first page.
                        if (mLogMedia.log_type == 8) {
                            val size = mLogMedia.signImages.size
                            for (index in 0 until size) {
                                val media = LogMedia()
                                media.media_name = mLogMedia.signImages[index].image_path
                                mLogMedias.add(media)
                            }
                        } else {
                            // Collects only type-1 items and finds the tapped one by id, e.g.
                            // [file, img id 5, img id 7] with id 7 tapped gives [5, 7] and
                            // position 1; with no id match the gallery starts at 0.
                            var indexPosition = 0
                            val size = this@LogMediaAdapter.mLogMedias.size
                            for (index in 0 until size) {
                                val media = this@LogMediaAdapter.mLogMedias[index]
                                if (media.media_type == 1) {
                                    mLogMedias.add(media)
                                    if (media.id == mLogMedia.id) {
                                        indexPosition = mLogMedias.size - 1
                                    }
                                }
                            }
                            position = indexPosition
                        }
                        mDetailsScreenView.baseActivity().mFirebaseAnalytics.logEvent("UserDetailImageFullView",mDetailsScreenView.detailActivity.mUserAnalyticData.eventParams)
                        if (activityLog.activity_type == 18) {
                            mDetailsScreenView.workShopDetailActivity.imageVideoDialog = ShowImageVideo(mDetailsScreenView.detailActivity).Display(mLogMedias, position, activityLog)
                        } else {
                            mDetailsScreenView.detailActivity.imageVideoDialog = ShowImageVideo(mDetailsScreenView.detailActivity).Display(mLogMedias, position, activityLog)
                        }
                    }

                } else {
                        // The sign viewer is launched when checkReadWritePermissions returns true,
                        // or later from its callback when isGranted is true.
                        if(mDetailsScreenView.baseActivity().checkReadWritePermissions { isGranted ->
                                if (isGranted){
                                    callSignAcivity(activityLog,mLogMedia,position)
                                }
                            }){
                            callSignAcivity(activityLog,mLogMedia,position)
                        }
                }
            }else{
                // Other activity types build the gallery from activityLog.logMedia, matching the
                // tapped adapter position by raw index, e.g. [file, img, img] tapped at 2 gives
                // filtered index 1; if no index matches, the gallery starts at 0.
                if (mLogMedia.media_type == 1) {
                    val mLogMedias = LinkedList<LogMedia>()
                    var imagePosition = 0
                    var size = activityLog.logMedia.size
                    for (index in 0 until size) {
                        if (activityLog.logMedia[index].media_type == 1) {
                            mLogMedias.add(activityLog.logMedia[index])
                            if (position == index) {
                                imagePosition = mLogMedias.size - 1
                            }
                        }
                    }
                    // Analytics and the dialog reference go to workShopDetailActivity for
                    // activity_type 18 and to detailActivity otherwise.
                    if (activityLog.activity_type == 18) {
                        val imageDialog = ShowImageVideo(mDetailsScreenView.baseActivity())
                        mDetailsScreenView.workShopDetailActivity.mFirebaseAnalytics.logEvent("UserDetailImageFullView",mDetailsScreenView.workShopDetailActivity.mUserAnalyticData.eventParams)
                        mDetailsScreenView.workShopDetailActivity.imageVideoDialog = imageDialog.Display(mLogMedias, imagePosition, activityLog)
                    } else {
                        val imageDialog = ShowImageVideo(mDetailsScreenView.detailActivity)
                        mDetailsScreenView.detailActivity.mFirebaseAnalytics.logEvent("UserDetailImageFullView",mDetailsScreenView.detailActivity.mUserAnalyticData.eventParams)
                        mDetailsScreenView.detailActivity.imageVideoDialog = imageDialog.Display(mLogMedias, imagePosition, activityLog)
                    }
                } else {
                    openFile(mLogMedia,view)
                }
            }


        }


        // Same permission pattern as the signing flow: downloadFile runs when the check returns
        // true or when the callback reports isGranted.
        binding.flDownload.setOnClickListener { view ->

            if(mDetailsScreenView.baseActivity().checkReadWritePermissions { isGranted ->
                    if(isGranted){
                        downloadFile(mLogMedia,view)
                    }
                }){
                downloadFile(mLogMedia,view)
            }
        }
    }

    /**
     * Opens the signing viewer only when a network is available, otherwise shows the internet
     * dialog; the result returns to detailActivity under REQUEST_CODE_FOR_SIGN.
     */
    private fun callSignAcivity(activityLog: ActivityLog, mLogMedia: LogMedia, position: Int) {

        if(Connectivity.isNetworkAvailable(mDetailsScreenView.detailActivity)){
            val intent = Intent(mDetailsScreenView.detailActivity, SignDocumentViewer::class.java)
            intent.putParcelableArrayListExtra("MediaListKey",mLogMedia.signImages)
            intent.putExtra("log_id",activityLog.id)
            intent.putExtra("is_signed",mLogMedia.is_signed)
            intent.putExtra("activity_log",activityLog)
            intent.putExtra("doc_id",mLogMedia.id)
            intent.putExtra("position",position)
            intent.putExtra("day_left",activityLog.day_left)
            intent.putExtra("title",activityLog.title)
            // Requires detailActivity to have been started with extras; a null bundle throws here.
            intent.putExtra("parent_student_name",mDetailsScreenView.detailActivity.intent.extras!!.getString("parent_student_name"))
            mDetailsScreenView.detailActivity.launchActivityForResult(intent,BaseActivity.REQUEST_CODE_FOR_SIGN)
        }else{
            ShowDialog(mDetailsScreenView.detailActivity).disPlayDialog(R.string.internet,false,false)
        }
    }

    /**
     * Once goforDownload reports success, the fullscreen icon is set on the icnOpen found in the
     * subtree of the passed view; on failure the icon stays unchanged.
     */
    private fun download(view: View,media: LogMedia) {
        FileUtils.goforDownload(mDetailsScreenView.baseActivity(),view,media){status->
            if(status)
                view.findViewById<ImageView>(R.id.icnOpen).setImageResource(R.drawable.icon_fullscreen)
        }

    }

    /**
     * Opens the local copy if one exists: type 3 plays as video, type 4 opens the audio player,
     * anything else opens by extension; with no local copy the user is asked before downloading.
     */
    private fun downloadFile(mLogMedia: LogMedia, view: View) {
        if(isScopedStorage()){
            val path = getDownloadPathByName(mDetailsScreenView.baseActivity().contentResolver,mLogMedia.file_name)
            // An empty path from the name lookup counts as missing, so the confirmation dialog is
            // shown.
            if(path.isNotEmpty() && localFileExist(path,mDetailsScreenView.baseActivity().contentResolver)){
                if(mLogMedia.media_type == 3){
                    PlayerActivity.playVideo(mDetailsScreenView.baseActivity(),path,"",false,mDetailsScreenView.activityLog().activity_type,mDetailsScreenView.activityLog())
                }else if(mLogMedia.media_type == 4){
                    val audioPlayer = AudioPlayer(mDetailsScreenView.baseActivity(),path)
                    audioPlayer.show()
                }else{
                    FileUtils.openFile(mDetailsScreenView.baseActivity(),path,mLogMedia.extension)
                }
            }else{
                showDialogForConfirmation(mLogMedia,view)
            }
        }else{
            val file = File(StorageLoaction.SnapHW_Download_Files,mLogMedia.file_name)
            if(file.exists()){
                if(mLogMedia.media_type == 3){
                    PlayerActivity.playVideo(mDetailsScreenView.baseActivity(),file.absolutePath,"",false,mDetailsScreenView.activityLog().activity_type,mDetailsScreenView.activityLog())
                }else if(mLogMedia.media_type == 4){
                    val audioPlayer = AudioPlayer(mDetailsScreenView.baseActivity(),file.absolutePath)
                    audioPlayer.show()
                }else{
                    FileUtils.openFile(mDetailsScreenView.baseActivity(),file.absolutePath,mLogMedia.extension)
                }
            }else{
                showDialogForConfirmation(mLogMedia,view)
            }
        }

    }

    /**
     * Video and audio are chosen by media_type or by extension and play the local copy if it
     * exists, otherwise media_name; other files go to FileUtils.downloadingFile after the
     * permission check.
     */
    private fun openFile(mLogMedia: LogMedia, view: View) {
        val file = File(StorageLoaction.SnapHW_Download_Files,mLogMedia.file_name)

        if (mLogMedia.media_type == 3 || FileUtils.isVideo(mLogMedia.extension)) {
            PlayerActivity.playVideo(mDetailsScreenView.baseActivity(), if (file.exists()) file.absolutePath else mLogMedia.media_name, "", false, mDetailsScreenView.activityLog().activity_type, mDetailsScreenView.activityLog())
        } else if (mLogMedia.media_type == 4 || FileUtils.isAudio(mLogMedia.extension) ) {
            val audioPlayer = AudioPlayer(mDetailsScreenView.baseActivity(), if (file.exists()) file.absolutePath else mLogMedia.media_name)
            audioPlayer.show()
        } else {
            if(mDetailsScreenView.baseActivity().checkReadWritePermissions { isGranted ->
                    if(isGranted){
                        FileUtils.downloadingFile(mDetailsScreenView.baseActivity(),view,mLogMedia)
                    }
                }){
                FileUtils.downloadingFile(mDetailsScreenView.baseActivity(), view, mLogMedia)
            }
        }
    }

    /**
     * OK downloads after the permission check; the dismiss listener runs however the dialog closes
     * and makes the view clickable again.
     */
    private fun showDialogForConfirmation(mLogMedia: LogMedia,view: View) {
        AlertDialog.Builder(mDetailsScreenView.baseActivity(), R.style.MyAlertDialogStyle)
                .setTitle("")
                .setMessage(R.string.save_offline_media)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    if(mDetailsScreenView.baseActivity().checkReadWritePermissions { isGranted ->
                            if(isGranted){
                                download(view,mLogMedia)
                            }
                        }){
                        download(view, mLogMedia)
                    }
                }
                .setNegativeButton(R.string.cancel_btn, null)
                .setOnDismissListener{
                    view.isClickable = true
                }
                .create().show()
    }

    /**
     * The count reads the shared list directly, so changes to it need a notify call before the
     * RecyclerView sees them.
     */
    override fun getItemCount(): Int {
        return mLogMedias.size
    }
}
