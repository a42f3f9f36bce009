/*
 * Shows loaded images in an ImageView as a drawable. The bitmap is scaled to fill the view bounds,
 * inset by a margin, and clipped to a rounded rectangle with square bottom corners. The displayer
 * builds a new drawable for each bitmap, and the drawable keeps its shader mapping in step with
 * its bounds.
 */
package app.articles2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import app.display.BitmapDisplayer;
import app.image.ImageAware;
import app.image.ImageViewAware;

public class RoundedBitmapDisplayer implements BitmapDisplayer {

    protected final int cornerRadius;
    protected final int margin;

    public RoundedBitmapDisplayer(int cornerRadius) {
        this(cornerRadius, 0);
    }

    public RoundedBitmapDisplayer(int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageView-backed targets are accepted; any other ImageAware throws.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerRadius, margin));
    }

    public static class RoundedBitmapDrawable extends Drawable {
        protected final float radius;
        protected final int margin;

        protected final RectF bitmapRect;
        protected final BitmapShader shader;
        protected final Paint paint;

        protected final RectF bounds = new RectF();

        public RoundedBitmapDrawable(Bitmap bitmap, int radius, int margin) {
            this.radius = radius;
            this.margin = margin;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The source area is the bitmap inset by the margin in bitmap pixels, so the margin
            // trims the picture as well as spacing it from the view edges.
            bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            // Until bounds are set, the rect is empty and nothing is drawn.
            canvas.drawRoundRect(bounds, radius, radius, paint);
            // Square off the bottom half so only the top corners stay rounded
            canvas.drawRect(0, bounds.height()/2, bounds.width(), bounds.height(), paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            this.bounds.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            Matrix matrix = new Matrix();
            // FILL stretches each axis separately. For example, a 200x100 bitmap with margin 10
            // maps (10,10,190,90) onto (10,10,390,390) in a 400x400 view, scaling x by 380/180 and
            // y by 380/80.
            matrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
