package com.zalriren.snaphomework.scanlibrary;

import android.net.Uri;

/**
 * The interface that needs to be implemented by the activity hosting the scan fragments.
 */
public interface IScanner {

    /**
     * Receives the uri of the image after cropping.
     *
     * @param uri URI of the final image.
     */
    void onScanFinish(Uri uri);

    /**
     * A second host callback that takes an image Uri. The crop flow here only calls onScanFinish.
     */
    void onBitmapSelect(Uri uri);
}
