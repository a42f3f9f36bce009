/*
 * Streams the data behind a content Uri as an OkHttp request body, opening the stream through the
 * ContentResolver only when writeTo runs.
 */
package com.zalriren.snaphomework.uploading

import android.content.ContentResolver
import android.net.Uri

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class InputStreamRequestBody(
    private val contentType: MediaType,
    private val contentResolver: ContentResolver,
    private val uri: Uri
) : RequestBody() {

    override fun contentType(): MediaType? = contentType

    /**
     * -1 means the length is unknown.
     */
    override fun contentLength(): Long  = -1

    override fun writeTo(sink: BufferedSink) {
        // A null stream becomes an IOException; use closes the stream once it is copied.
        contentResolver.openInputStream(uri)?.use { sink.writeAll(it.source()) }
            ?: throw IOException("Could not open $uri")
    }
}
