// Stand-in for PhotoView's OnScaleChangedListener (com.github.chrisbanes.photoview, not served by the registry):
// a change of zoom by scaleFactor around the focus point.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
