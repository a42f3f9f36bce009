// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served by the registry): an
// ImageView that fits its image, zooms with pinch and double tap between its scale steps, pans
// while zoomed, and reports taps on and outside the image.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        // getScaleType is not overridden, so it reports MATRIX, whereas PhotoView reports its
        // attacher's scale type, which is FIT_CENTER by default.
        super.setScaleType(ScaleType.MATRIX);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(android.net.Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }

    /**
     * Unlike PhotoView, which hands the scale type to its attacher to change how the image is
     * fitted, this stub drops every value, so a centre-crop or similar request has no effect.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The image is always placed through the attacher's matrix.
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    public void setDisplayMatrix(Matrix finalMatrix) {
        attacher.setDisplayMatrix(finalMatrix);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public void setMediumScale(float mediumScale) {
        attacher.setMediumScale(mediumScale);
    }

    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        attacher.setOnOutsidePhotoTapListener(listener);
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }
}
