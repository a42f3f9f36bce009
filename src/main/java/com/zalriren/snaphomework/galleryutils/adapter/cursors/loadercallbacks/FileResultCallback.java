/*
 * Receives the list of files once a background scan finishes.
 */
package com.zalriren.snaphomework.galleryutils.adapter.cursors.loadercallbacks;

import java.util.List;

public interface FileResultCallback<T> {

    void onResultCallback(List<T> files);
}
