/*
 * Builds the gallery's folder list by querying the MediaStore for images, videos or both, and
 * exposes it through LiveData. Creating the view model sets isLoading to true and starts one
 * background load, which picks either the file-path query or the API 29+ content-URI query. Both
 * loaders walk the rows newest first, group them into folders by bucket name through getFolder,
 * and format a mm:ss duration for videos. Each loader posts isLoading false and then the folder
 * list. The constructor is private, so instances come only from MyViewModelFactory.
 */
package com.zalriren.snaphomework.galleryutils

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.galleryutils.model.Folder
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.MediaFileInfo
import com.zalriren.snaphomework.utils.getFileUri
import com.zalriren.snaphomework.utils.isScopedStorage
import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class GalleryViewModel private constructor(
    application: Application, private var isOnlyVideoBoolean: Boolean, private var isSnapSignBoolean: Boolean) :
    AndroidViewModel(application) {

    /**
     * Written only by the loaders, with a single postValue once the scan ends; observers get the
     * full list at once, not row by row.
     */
    private val foldersLiveData = MutableLiveData<ArrayList<Folder>>()
    /**
     * The application context outlives any screen, so holding it here does not keep an activity
     * alive for as long as the view model lives.
     */
    private val context: Context = application.applicationContext
    /**
     * True from construction until a loader finishes; each loader posts false even after a caught
     * exception.
     */
    val isLoading = MutableLiveData<Boolean>()

    init {
        isLoading.value = true
        // The query and the per-video duration lookups do blocking I/O, so they run on the IO
        // dispatcher and report back with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            if (isScopedStorage()) loadGalleryData() else getImagesFromGallery() }
    }

    fun getfoldersLiveData(): MutableLiveData<ArrayList<Folder>> = foldersLiveData

    // Returns a placeholder folder named "-1" when no folder with this name exists yet
    suspend fun getFolder(folderName: String, folders: ArrayList<Folder>): Folder {
        // Linear, case-insensitive search, so "Camera" and "camera" share one folder, named after
        // whichever spelling appeared first in the newest-first scan.
        for (folder in folders) {
            if (folder.folderName.equals(folderName, ignoreCase = true)) return folder }
        // The new Folder is not added to the list here; callers detect the "-1" name, rename it
        // and add it themselves.
        return Folder("-1")
    }

    suspend fun getImagesFromGallery() {
        val folders = ArrayList<Folder>()
        val projection =
            arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)

        // isOnlyVideoBoolean wins over isSnapSignBoolean; both false gives images only. For
        // example, (true, true) selects videos only and (false, true) selects images or videos.
        // Every branch also drops zero-size rows.
        val selection =
            (if (isOnlyVideoBoolean) (MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
            else (if (isSnapSignBoolean) "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")"
            else (MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))) + " AND " + MediaStore.Files.FileColumns.SIZE + ">0"

        val externalContent = MediaStore.Files.getContentUri("external")
        try {
            val cursorExternal = context.contentResolver.query(
                externalContent, projection, selection, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")
            if (cursorExternal != null) {
                val columnIndex = cursorExternal.getColumnIndex(MediaStore.MediaColumns._ID)
                val count = cursorExternal.count
                for (i in 0 until count) {
                    cursorExternal.moveToPosition(i)

                    // Column indexes are looked up again on every row; they do not change inside
                    // one cursor.
                    val dataIndex = cursorExternal.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    val mediaTypeIndex =
                        cursorExternal.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)

                    var path = cursorExternal.getString(dataIndex)
                    val mediaType = cursorExternal.getInt(mediaTypeIndex)
                    // Rows with no file path, or with a media type other than image or video, are
                    // skipped.
                    if (path != null && path.isNotEmpty() && (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)) {
                        // Skips rows whose file no longer exists on disk, so the list shows only
                        // files that are still present.
                        if (File(path).exists()) {

                            val data = MediaFileInfo()
                            data.media_id = cursorExternal.getInt(columnIndex)
                            data.path = path
                            val fileName =
                                cursorExternal.getString(cursorExternal.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                            data.name = fileName
                            data.media_type = mediaType
                            data.source_type = "local"

                            val folderName =
                                cursorExternal.getString(cursorExternal.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)) ?: ""

                            // The first item for a new bucket turns the placeholder into a real
                            // folder and appends it. Later items find that folder and go into it.
                            val folder = getFolder(folderName, folders)
                            if (folder.folderName == "-1") {
                                folder.folderName = folderName
                                folders.add(folder)
                            } else {
                                data.extension = FileUtils.getExtension(fileName)
                            }

                            folder.images.add(data)

                            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                val videoDurationInMillis = ImageUtils.getDuration(
                                    context.contentResolver, data.media_id)
                                // Integer division drops clips shorter than one second (under 1000
                                // ms), so they get no duration text.
                                val videoDurationInSeconds = videoDurationInMillis / 1000
                                if (videoDurationInSeconds > 0) {
                                    val decimalFormat = DecimalFormat("00")
                                    val minutes = TimeUnit.MILLISECONDS.toMinutes(videoDurationInMillis)
                                    // Seconds left after whole minutes: for 125000 ms, minutes = 2
                                    // and seconds = 125 − 120 = 5, giving "02:05".
                                    val seconds = TimeUnit.MILLISECONDS.toSeconds(videoDurationInMillis) - TimeUnit.MINUTES.toSeconds(minutes)
                                    // The "00" pattern sets a minimum of two digits, not a
                                    // maximum, so 100 minutes shows as "100:00".
                                    data.duration = "${decimalFormat.format(minutes)}:${decimalFormat.format(seconds)}"
                                }
                            }
                        }
                    }
                }
                cursorExternal.close()
            }
        }
catch (
            e: Exception) {
            // Any query failure is only logged; the folders gathered so far are still posted
            // below.
            e.printStackTrace()
        }

        // postValue is used because this runs on a background thread; isLoading is posted before
        // the list.
        isLoading.postValue(false)
        foldersLiveData.postValue(folders)
    }

    /**
     * Used when isScopedStorage() is true. Instead of the DATA file path, it stores the string of
     * the URI built by getFileUri from the row id and media type.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    suspend fun loadGalleryData() {
        val folders = ArrayList<Folder>()
        val projection =
            arrayOf(
                MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
            )

        // Same three-way selection as getImagesFromGallery: only video, image or video, or only
        // image, always with size > 0.
        val selection = (if (isOnlyVideoBoolean) (MediaStore.Files.FileColumns.MEDIA_TYPE  + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        else (if (isSnapSignBoolean) "(" + MediaStore.Files.FileColumns.MEDIA_TYPE  + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE  + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE  + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO  + ")"
        else (MediaStore.Files.FileColumns.MEDIA_TYPE  + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))) + " AND " + MediaStore.Files.FileColumns.SIZE  + ">0"

        val externalContent = MediaStore.Files.getContentUri("external")
        try {
            val cursorExternal =
                context.contentResolver.query(externalContent, projection, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED  + " DESC")
            if (cursorExternal != null) {
                val columnIndex = cursorExternal.getColumnIndex(MediaStore.MediaColumns._ID)
                val count = cursorExternal.count
                for (i in 0 until count) {
                    cursorExternal.moveToPosition(i)
                    val mediaTypeIndex = cursorExternal.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
                    val mediaType = cursorExternal.getInt(mediaTypeIndex)
                    // The row id is read as a string for getFileUri and read again as an int for
                    // media_id below.
                    val str = cursorExternal.getString(columnIndex)
                    val contentUri = getFileUri(str, mediaType)
                    // There is no file-existence check here, unlike the path-based loader; every
                    // image or video row is kept.
                    if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        val data = MediaFileInfo()
                        data.media_id = cursorExternal.getInt(columnIndex)
                        data.path = contentUri.toString()
                        val fileName = cursorExternal.getString(cursorExternal.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                        data.name = fileName
                        data.media_type = mediaType
                        data.source_type = "local"
                        // On this path the extension is set for every item, taken from the display
                        // name.
                        data.extension = FileUtils.getExtension(fileName)

                        val folderName = cursorExternal.getString(cursorExternal.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)) ?: ""
                        val folder = getFolder(folderName, folders)
                        if (folder.folderName == "-1") {
                            folder.folderName = folderName
                            folders.add(folder)
                        }

                        folder.images.add(data)

                        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                            val videoDurationInMillis = ImageUtils.getDuration(context.contentResolver, data.media_id)
                            val videoDurationInSeconds = videoDurationInMillis / 1000
                            // Same duration rule as the path-based loader: clips under one second
                            // get no text, and longer clips are shown as zero-padded minutes and
                            // seconds.
                            if (videoDurationInSeconds > 0) {
                                val decimalFormat = DecimalFormat("00")
                                val minutes = TimeUnit.MILLISECONDS.toMinutes(videoDurationInMillis)
                                val seconds = TimeUnit.MILLISECONDS.toSeconds(videoDurationInMillis) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoDurationInMillis))
                                data.duration = decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds)
                            }
                        }
                    }
                }
                cursorExternal.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posted whether or not the query succeeded, so observers always leave the loading state.
        isLoading.postValue(false)
        foldersLiveData.postValue(folders)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope that runs the load started in init.
        viewModelScope.cancel()
    }

    /**
     * The only way to build a GalleryViewModel, because its constructor is private; the two flags
     * become the fixed media filters.
     */
    class MyViewModelFactory(private val mApplication: Application,
                             private val isOnlyVideo: Boolean,
                             private val isSnapSign: Boolean) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T
            {
                // The unchecked cast returns a GalleryViewModel whatever modelClass was requested.
                return GalleryViewModel(mApplication, isOnlyVideo, isSnapSign) as T
            } }
}
