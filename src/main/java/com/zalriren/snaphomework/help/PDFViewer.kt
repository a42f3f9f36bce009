/*
 * Shows a PDF named by the "url" intent extra, keeping a copy in the app cache directory and
 * reusing it unless a download is forced. fetch either opens the cached file at once or enqueues
 * an OkHttp call whose callbacks, on a background thread, write the file and report through
 * fetchStatus. The observer registered in onCreate hides the progress bar and then opens docFile
 * or shows a failure dialog. docFile and hasFileCache are shared with the viewer callbacks, so a
 * cached file that fails to load makes onError fetch it again.
 */
package com.zalriren.snaphomework.help

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityPdfviewerBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.Connectivity
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

class PDFViewer : BaseActivity(), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener,
    OnErrorListener {

    /**
     * postValue is used because the OkHttp callbacks run off the main thread, and LiveData
     * delivers the value to the observer on the main thread.
     */
    private val fetchStatus: MutableLiveData<Boolean> = MutableLiveData()
    private var docFile: File? = null
    private var callRequest: Call? = null
    /**
     * True only while the opened file came from the cache, so onError downloads a new copy once
     * instead of looping on a bad download.
     */
    private var hasFileCache = false

    private lateinit var binding: ActivityPdfviewerBinding

    private fun fetch(
        url: String,
        forceDownload: Boolean = false
    ) {

        val fileName = url.substring(url.lastIndexOf("/"))
        val path = cacheDir.absolutePath + "/" + fileName
        docFile = File(path)

        // use the cached copy unless a fresh download is requested
        if (!forceDownload && docFile?.exists() ?: false) {
            hasFileCache = true
            openPDF(docFile!!)
            return
        }

        // Connectivity is checked only on the download path, so cached files still open offline.
        if (!Connectivity.isNetworkAvailable(this)) {
            ShowDialog(this).disPlayDialog(R.string.internet_available, false, false)
            return
        }

        // Cleared so that if the new download also fails to load, onError does not fetch again.
        hasFileCache = false
        binding.mProgressBar.visibility = View.VISIBLE
        val client = OkHttpClient().newBuilder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // Kept so onDestroy can cancel it.
        callRequest = client.newCall(request)
        callRequest?.enqueue(object : Callback {
            // The partial file is deleted before the cancel check, so a cancelled download never
            // leaves a truncated copy for the next visit to treat as cached.
            override fun onFailure(call: Call, e: IOException) {
                if (docFile != null) {
                    docFile?.delete()
                }
                if (call.isCanceled()) {
                    return
                }
                e.printStackTrace()
                try {
                    fetchStatus.postValue(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Returns when the screen is gone, because the observer and views would no longer
                // be in use.
                if (call.isCanceled() || isDestroyed || isFinishing) {
                    return
                }
                try {
                    if (!response.isSuccessful) {
                        fetchStatus.postValue(false)
                        return
                    }

                    // A missing body makes the !! throw, which the catch below turns into deleting
                    // the file and posting false.
                    docFile?.let {
                        it.delete()
                        val sink = it.sink().buffer()
                        sink.writeAll(response.body!!.source())
                        sink.close()
                        fetchStatus.postValue(true)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    if (docFile != null) {
                        docFile?.delete()
                    }
                    fetchStatus.postValue(false)

                }
            }

        })

    }

    private fun openPDF(file: File) {
        binding.pdfView.fromFile(file).defaultPage(0)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .onError(this)
            .scrollHandle(DefaultScrollHandle(this))
            .spacing(10)
            .onPageError(this)
            .load()
    }

    /**
     * The argument is the page count, which is not needed here.
     */
    override fun loadComplete(p0: Int) {
        binding.mProgressBar.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfviewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered before fetch so it is in place when a result is posted.
        fetchStatus.observe(this) { isSuccess ->
            binding.mProgressBar.visibility = View.GONE
            if (isSuccess) {
                docFile?.let { openPDF(it) }
            } else {
                ShowDialog(mActivity)
                    .disPlayDialog("Fetching failed", false, false)
            }
        }

        val url = intent.getStringExtra("url")
        // A missing "url" extra makes the !! throw and stops the screen from starting.
        fetch(url!!)

        // The title is the text after the last slash, for example "notes.pdf".
        binding.header.headertext.text = url.substring(url.lastIndexOf("/") + 1)

        binding.header.leftIcon.setOnClickListener { v: View ->
            v.isClickable = false
            onBackPressed()
        }

    }

    override fun onDestroy() {
        // After the cancel, OkHttp either calls onFailure with a cancelled call or onResponse
        // returns early, so neither callback posts a result.
        callRequest?.cancel()
        super.onDestroy()
    }

    override fun onError(p0: Throwable?) {
        binding.mProgressBar.visibility = View.GONE
        // the cached file could not be opened, so download it again
        if (hasFileCache) {
            val url = intent.getStringExtra("url")
            fetch(url!!, true)
        }

    }

    override fun onPageError(p0: Int, p1: Throwable?) {
        binding.mProgressBar.visibility = View.GONE
    }

    /**
     * Left empty, but required because openPDF registers this activity as the page-change
     * listener.
     */
    override fun onPageChanged(p0: Int, p1: Int) {
    }

}
