package com.zalriren.snaphomework.galleryutils.model

import com.zalriren.snaphomework.utils.MediaFileInfo

/**
 * One device folder (MediaStore bucket) and the images and videos found in it. The name "-1"
 * marks a folder that was not found.
 */
class Folder(var folderName: String) {
    val images = ArrayList<MediaFileInfo>()
}
