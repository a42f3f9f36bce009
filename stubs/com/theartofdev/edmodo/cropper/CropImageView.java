// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served by the registry): shows an image fitted in the view with a crop rectangle the user
// drags by its body or corners, loads the image from a uri and crops it off the main thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float touchSlop;

    private Bitmap bitmap;
    private Uri imageUri;
    /** The crop rectangle in the bitmap's pixels. */
    private final RectF cropRect = new RectF();
    private Rect pendingCropRect;
    private boolean autoZoomEnabled = true;
    private OnSetImageUriCompleteListener setImageListener;
    private OnCropImageCompleteListener cropListener;

    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        shadePaint.setColor(0x88000000);
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        // The flag is stored but nothing reads it, so this stub never zooms, unlike the library,
        // which zooms in on a small crop window when auto-zoom is on.
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /** Loads the image in the background, then tells the set-image listener. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                Exception error = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    // The whole image is decoded at full size and is never turned by its EXIF
                    // orientation, unlike the library, which samples large images down and rotates
                    // them upright before showing them.
                    loaded = BitmapFactory.decodeStream(in);
                    if (loaded == null) {
                        error = new IllegalArgumentException("Not an image: " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = loaded;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            bitmap = result;
                            setImageBitmap(result);
                            if (pendingCropRect != null) {
                                setCropRect(pendingCropRect);
                            } else {
                                resetCropRect();
                            }
                        }
                        if (setImageListener != null) {
                            setImageListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                        }
                    }
                });
            }
        }, "CropImageView").start();
    }

    /** Sets the crop rectangle, in the image's pixels; it is kept inside the image. */
    public void setCropRect(Rect rect) {
        pendingCropRect = rect == null ? null : new Rect(rect);
        if (bitmap == null || rect == null) {
            return;
        }
        cropRect.set(rect);
        if (cropRect.height() <= 0) {
            cropRect.bottom = cropRect.top + cropRect.width();
        }
        clampCropRect();
        invalidate();
    }

    /** Puts the crop rectangle back around the whole image. */
    public void resetCropRect() {
        pendingCropRect = null;
        if (bitmap != null) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }
    }

    /** Crops the image in the background, then tells the crop listener. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Rect rect = new Rect();
        cropRect.round(rect);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image to crop");
                    }
                    // The crop is cut straight from the bitmap that is shown, with no sampling or
                    // rotation, and the result carries only the bitmap or the error.
                    cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(cropped, error);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropListener != null) {
                            cropListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }, "CropImageView").start();
    }

    private void clampCropRect() {
        float minSide = Math.min(Math.min(bitmap.getWidth(), bitmap.getHeight()), 40);
        cropRect.left = Math.max(0, Math.min(cropRect.left, bitmap.getWidth() - minSide));
        cropRect.top = Math.max(0, Math.min(cropRect.top, bitmap.getHeight() - minSide));
        cropRect.right = Math.min(bitmap.getWidth(), Math.max(cropRect.right, cropRect.left + minSide));
        cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(cropRect.bottom, cropRect.top + minSide));
    }

    private RectF cropRectOnScreen() {
        RectF r = new RectF(cropRect);
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        m.mapRect(r);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF r = cropRectOnScreen();
        canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
        canvas.drawRect(r, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF r = cropRectOnScreen();
                boolean nearLeft = Math.abs(x - r.left) < touchSlop;
                boolean nearRight = Math.abs(x - r.right) < touchSlop;
                boolean nearTop = Math.abs(y - r.top) < touchSlop;
                boolean nearBottom = Math.abs(y - r.bottom) < touchSlop;
                dragMode = (nearLeft ? 1 : 0) | (nearRight ? 2 : 0) | (nearTop ? 4 : 0) | (nearBottom ? 8 : 0);
                if (dragMode == 0 && r.contains(x, y)) {
                    dragMode = 16;
                }
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(dragMode != 0);
                }
                return dragMode != 0;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == 0) {
                    return false;
                }
                float[] scale = new float[9];
                getImageMatrix().getValues(scale);
                float dx = (x - lastX) / scale[Matrix.MSCALE_X];
                float dy = (y - lastY) / scale[Matrix.MSCALE_Y];
                lastX = x;
                lastY = y;
                if (dragMode == 16) {
                    dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
                    dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    if ((dragMode & 1) != 0) cropRect.left += dx;
                    if ((dragMode & 2) != 0) cropRect.right += dx;
                    if ((dragMode & 4) != 0) cropRect.top += dy;
                    if ((dragMode & 8) != 0) cropRect.bottom += dy;
                    clampCropRect();
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                return true;
            default:
                return false;
        }
    }

    /** The outcome of a crop: the cropped bitmap, or the error that stopped it. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }
}
