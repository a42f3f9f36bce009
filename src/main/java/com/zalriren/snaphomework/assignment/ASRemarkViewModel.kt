/*
 * Uploads an assignment remark's recorded audio and its attached media files to the swpremium
 * bucket through a transfer utility, and reports the outcomes through LiveData. Each upload runs
 * in viewModelScope, builds a cloud path from the school ID and the local file name, and attaches
 * a TransferListener. On completion the local file is deleted and the stored path is replaced by
 * the public storage URL. Callers set audioFilePath before calling uploadAudio, then observe
 * _audioSatus or _mediaStatus for the result.
 */
package com.zalriren.snaphomework.assignment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.AmazonUtils
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.StorageReferenceUtils
import java.io.File
import kotlinx.coroutines.launch

class ASRemarkViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Resolved lazily, so UserInfo is only fetched when the first upload builds a cloud path.
     */
    internal val userInfo: UserInfo by lazy {
        UserInfo.getInstance(application)
    }

    /**
     * Holds the local recording path before upload and is overwritten with the public URL after
     * COMPLETED, so reading it after a success result gives the remote address.
     */
    var audioFilePath: String = ""
    /**
     * Results are set with postValue, so they can be written from the listener callbacks on any
     * thread.
     */
    internal val mAuidoStatus = MutableLiveData<Result<String>>()
    internal val mMediaStatus = MutableLiveData<Result<String>>()

    /**
     * Read-only views of the mutable holders above, for observers.
     */
    val _audioSatus: LiveData<Result<String>>
        get() = mAuidoStatus

    val _mediaStatus: LiveData<Result<String>>
        get() = mMediaStatus

    fun uploadAudio() {
        viewModelScope.launch {
            val cloudFilePath = StorageReferenceUtils.assignmentBucketFilePath(
                userInfo.getSchoolID(), File(audioFilePath).name
            )

            // PublicRead lets the resulting storage URL be opened without credentials.
            val observer = AmazonUtils.getPremiumTransferUtility(getApplication()).upload(
                "swpremium",
                cloudFilePath,
                File(audioFilePath),
                CannedAccessControlList.PublicRead
            )

            observer.setTransferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Waiting for network only refreshes the observer and posts nothing; COMPLETED
                    // and onError are the only paths that post a result, and other states are
                    // ignored.
                    if (TransferState.WAITING_FOR_NETWORK == state) {
                        observer.refresh()
                        return
                    } else if (TransferState.COMPLETED == state) {
                        FileUtils.deleteFile(File(audioFilePath))
                        // For a cloudFilePath of "x/rec.m4a", this yields STORAGE_URL followed by
                        // "swpremium/x/rec.m4a".
                        audioFilePath =
                            ServerConfig.STORAGE_URL + "swpremium/".plus(cloudFilePath)
                        mAuidoStatus.postValue(Result.success(audioFilePath))
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                }

                // The failure carries the transfer's own exception to the observer.
                override fun onError(id: Int, ex: Exception) {
                    mAuidoStatus.postValue(Result.failure(ex))
                }
            })
        }
    }

    /**
     * Mutates the passed LogMedia entries in place: each uploaded entry's media_name changes from
     * a local path to its URL, while entries whose file is missing keep their local path.
     */
    fun uploadMedias(logMedias: ArrayList<LogMedia>) {
        viewModelScope.launch {

            // These counters are captured by every listener started in this call, so all uploads
            // share one tally.
            var totalFileCount = 0
            var sentFileCount = 0
            var failedFileCount = 0

            logMedias.forEach { logMedia ->
                val mediaFile = File(logMedia.media_name)
                // Files missing on disk are skipped without counting as sent or failed.
                if (mediaFile.exists()) {

                    val cloudFilePath = StorageReferenceUtils.assignmentBucketFilePath(
                        userInfo.getSchoolID(), mediaFile.name
                    )

                    val observer = AmazonUtils.getPremiumTransferUtility(getApplication()).upload(
                        "swpremium",
                        cloudFilePath,
                        mediaFile,
                        CannedAccessControlList.PublicRead
                    )

                    observer.setTransferListener(object : TransferListener {
                        override fun onStateChanged(id: Int, state: TransferState) {
                            if (TransferState.WAITING_FOR_NETWORK == state) {
                                observer.refresh()
                                return
                            } else if (TransferState.COMPLETED == state) {
                                sentFileCount++
                                FileUtils.deleteFile(mediaFile)
                                logMedia.media_name =
                                    ServerConfig.STORAGE_URL + "swpremium/".plus(cloudFilePath)
                                // the uploaded media URL also serves as its thumbnail
                                logMedia.thumb = logMedia.media_name
                                sendStatus()
                            }
                        }

                        // posts the overall result once every started upload has finished
                        fun sendStatus() {
                            // With three existing files, two completions and one error give 2 + 1
                            // == 3, so one result is posted after the last callback.
                            if (sentFileCount + failedFileCount == totalFileCount) {
                                if (failedFileCount > 0) {
                                    // Any single failed upload makes the whole batch a failure,
                                    // with an exception that has no message.
                                    mMediaStatus.postValue(Result.failure(RuntimeException()))
                                } else {
                                    mMediaStatus.postValue(Result.success(""))
                                }
                            }
                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                        }

                        override fun onError(id: Int, ex: Exception) {
                            failedFileCount++
                            sendStatus()
                        }
                    })
                    // The count only grows for files that exist; if no listed file exists, success
                    // is posted once the list has been walked.
                    totalFileCount++
                }
            }
            // An empty list gives a success right away, with no uploads started.
            if (totalFileCount == 0) {
                mMediaStatus.postValue(Result.success(""))
            }
        }
    }

}
