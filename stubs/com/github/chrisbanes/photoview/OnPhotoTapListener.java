// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview, not served by the registry):
// a tap on the image, with x and y as fractions of its width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
