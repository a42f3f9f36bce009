/*
 * Helpers for locating and describing media files through MediaStore content URIs. The two name
 * lookups query a collection for a display name inside the "SnapHomework" bucket and return the
 * first match's content URI as a string, or "" when nothing matches. The other functions turn a
 * content URI or path into a display name, a MediaFileInfo, or an existence check, and copy
 * streams into byte arrays.
 */
package com.zalriren.snaphomework.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.zalriren.snaphomework.SnapApplication
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Returns true from API 29 (Q) upward.
 */
fun isScopedStorage(): Boolean {
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
}

val imageProjection = arrayOf(
    MediaStore.Images.ImageColumns._ID,
    MediaStore.Images.ImageColumns.DISPLAY_NAME,
    MediaStore.Images.ImageColumns.RELATIVE_PATH
)

/**
 * Returns "" when there is no match or when the query throws, because all exceptions are
 * swallowed. Only the first matching row is used.
 */
fun getImageUriPathByName(contentResolver: ContentResolver, displayName: String): String {
    val imagePath = ""
    val uriExternal: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    var cursor: Cursor? = null
    try {
        cursor = contentResolver.query(
            uriExternal, imageProjection,
            MediaStore.Images.Media.DISPLAY_NAME.toString() + "=?" + " and "
                    + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?",
            arrayOf(displayName, "SnapHomework"),
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
            val imageId = cursor.getLong(idIndex)
            val uri = ContentUris.withAppendedId(uriExternal, imageId)
            return uri.toString()
        }
    } catch (e: Exception) {
    } finally {
        try {
            // The cursor is closed in every case, including the early return inside the try block.
            cursor?.close()
        } catch (localException: Exception) {
        }
    }
    return imagePath
}

/**
 * This is evaluated once when the file loads. The Downloads collection exists only from Q, so
 * older releases query the generic external files collection.
 */
val downloadURI: Uri =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Downloads.EXTERNAL_CONTENT_URI else MediaStore.Files.getContentUri(
        "external"
    )

val downProjection = arrayOf(
    MediaStore.Downloads._ID,
    MediaStore.Downloads.DISPLAY_NAME,
    MediaStore.Images.ImageColumns.RELATIVE_PATH
)

/*
 * Returns the content uri of a file with the given name in the app's download folder,
 * or an empty string when it is not found.
 */
fun getDownloadPathByName(contentResolver: ContentResolver, displayName: String): String {
    var filePath = ""
    var cursor: Cursor? = null
    try {
        cursor = contentResolver.query(
            downloadURI, downProjection,
            MediaStore.Downloads.DISPLAY_NAME + "=?" + " and "
                    + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?",
            arrayOf(displayName, "SnapHomework"),
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            // The ID column is looked up with the Images constant, which names the same _id column
            // as the Downloads constant.
            val idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
            val imageId = cursor.getLong(idIndex)
            val uri = ContentUris.withAppendedId(downloadURI, imageId)
            filePath = uri.toString()
        }
    } catch (e: Exception) {
    } finally {
        try {
            cursor?.close()
        } catch (localException: Exception) {
        }
    }
    return filePath
}

/**
 * For content URIs, the name comes from DISPLAY_NAME, and "" is returned when there are no rows.
 * Any other path yields its last path segment, for example "/sdcard/a/b.pdf" gives "b.pdf".
 */
fun getFileNameByUri(contentResolver: ContentResolver, path: String): String {
    if (hasLocalContentUri(path)) {
        val cursor: Cursor? = contentResolver.query(Uri.parse(path), null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val name: String =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
            cursor.close()
            return name
        }
        cursor?.close()
        return ""
    }
    return File(path).name
}

/**
 * Returns null when the query yields no row or any column read throws. The finally block closes
 * the cursor on every path.
 */
fun Uri.getFileNameByUri(contentResolver: ContentResolver): MediaFileInfo? {
    val cursor: Cursor? =
        contentResolver.query(this, null, null, null, null)
    try {
        cursor?.let {
            if (it.moveToFirst()) {
                var displayName: String =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                val info = MediaFileInfo()
                info.name = displayName
                info.path = this.toString()
                // The current time in milliseconds is narrowed to Int, which keeps only its low 32
                // bits, so the value can be negative.
                info.media_id = System.currentTimeMillis().toInt()
                info.source_type = "local"
                val mimeType =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
                // The extension comes from the MIME type when one is present, and otherwise from
                // the display name.
                if (!TextUtils.isEmpty(mimeType)) {
                    val extension =
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    info.extension = extension
                } else{
                    info.extension = FileUtils.getExtension(info.name)
                }

                info.media_type = if (FileUtils.isAudio(info.extension)) 4 else 2
                val size =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                info.size = size
                // When the display name is empty, the name becomes TITLE plus "." plus the
                // extension, for example "note" and "pdf" give "note.pdf".
                if (TextUtils.isEmpty(info.name)) {
                    info.name = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.MediaColumns.TITLE
                        )
                    ) + "." + info.extension
                }
            return info
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        cursor?.close()
    }
    return null
}

/**
 * The path must be a numeric row ID, or toLong throws NumberFormatException. For example,
 * mediaType 1 with "42" gives the images collection URI ending in "/42", and values other than 1,
 * 2 or 3 use the generic files collection.
 */
fun getFileUri(path: String, mediaType: Int): Uri {
    var fileUri: Uri?
    fileUri = when (mediaType) {
        1 -> {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        2 -> {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        3 -> {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        else -> {
            MediaStore.Files.getContentUri("external")
        }
    }.let {
        ContentUris.withAppendedId(
            it, path.toLong()
        )
    }
    return fileUri
}

fun hasLocalContentUri(path: String): Boolean {
    return path.startsWith(
        "content://", true
    ) || (UriUtil.isLocalContentUri(Uri.parse(path)))
}

/**
 * The path is checked as a plain file first. Only if that fails is it opened as a URI through the
 * resolver.
 */
fun localFileExist(path: String?, contentResolver: ContentResolver): Boolean {
    if (path.isNullOrEmpty()) return false
    var exists: Boolean = File(path).exists()
    try {
        if (!exists) {
            val uri = Uri.parse(path)
            var inputStream: InputStream?
            try {
                inputStream = contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    inputStream.close()
                    exists = true
                }
            } catch (e: SecurityException) {
                // On SecurityException, the code grants read permission on the URI to the app's
                // own package and retries once. Any failure on the retry is caught by the outer
                // handler, so exists stays false.
                SnapApplication.getContext().grantUriPermission(
                    SnapApplication.getContext().packageName,
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                inputStream = contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    inputStream.close()
                    exists = true
                }
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return exists
}

/**
 * Reads 1024-byte chunks until read returns -1. The input stream is left open, so the caller must
 * close it.
 */
@Throws(IOException::class)
fun streamToByteArray(inputStream: InputStream): ByteArray {
    val stream = ByteArrayOutputStream()
    val SIZE = 1024
    val buffer = ByteArray(SIZE)
    var len: Int
    while (inputStream.read(buffer, 0, SIZE).also { len = it } != -1) stream.write(
        buffer,
        0,
        len
    )

    stream.flush()
    return stream.toByteArray()
}
