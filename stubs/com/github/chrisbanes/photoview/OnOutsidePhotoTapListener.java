// Stand-in for PhotoView's OnOutsidePhotoTapListener (com.github.chrisbanes.photoview, not served by the registry):
// a tap in the view but outside the image.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
