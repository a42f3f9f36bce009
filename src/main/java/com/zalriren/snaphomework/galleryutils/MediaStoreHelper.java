/*
 * Starts a DocScannerTask for the given activity with the callback that receives its MediaFileInfo
 * results; the helper keeps no state and no reference to the task.
 */
package com.zalriren.snaphomework.galleryutils;

import androidx.fragment.app.FragmentActivity;

import com.zalriren.snaphomework.galleryutils.adapter.cursors.DocScannerTask;
import com.zalriren.snaphomework.galleryutils.adapter.cursors.loadercallbacks.FileResultCallback;
import com.zalriren.snaphomework.utils.MediaFileInfo;

public class MediaStoreHelper {

    public static void getDocs(FragmentActivity activity, final FileResultCallback<MediaFileInfo> fileResultCallback) {
        new DocScannerTask(activity, fileResultCallback).execute();

    }


}
