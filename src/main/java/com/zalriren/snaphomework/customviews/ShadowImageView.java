/*
 * Image view drawn on a white circular background that casts a shadow. Each constructor calls
 * initAttr, which converts the dp constants to pixels, builds an oval ShapeDrawable and sets it as
 * the background. The shadow comes either from view elevation or, on the other branch, from an
 * OvalShadow shape whose draw paints a radial gradient under a smaller filled circle.
 * setBackgroundColor and setBackgroundColorRes recolor that drawable's paint rather than replacing
 * the background.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class ShadowImageView extends AppCompatImageView {
    /**
     * Shadow radius in pixels, SHADOW_RADIUS dp times the density, for example 4 px at density 2;
     * OvalShadow shrinks the filled circle by this amount.
     */
    int mShadowRadius;
    private static final float SHADOW_RADIUS = 2.0f;
    private static final float X_OFFSET = 0.0f;
    private static final float Y_OFFSET = 0.0f;
    private static final int KEY_SHADOW_COLOR = 0x66000000;
    private static final int FILL_SHADOW_COLOR = 0x80000000;
    private static final int SHADOW_ELEVATION = 8;

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr();
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr();
    }

    public ShadowImageView(Context context) {
        super(context);
        initAttr();
    }

    private void initAttr() {
        float density = getContext().getResources().getDisplayMetrics().density;

        // Both offsets are 0 dp, so any shadow layer sits centered under the circle.
        int xOffset = (int) (X_OFFSET * density);
        int yOffset = (int) (Y_OFFSET * density);
        int shadowColor = KEY_SHADOW_COLOR;
        mShadowRadius = (int) (SHADOW_RADIUS * density);
        ShapeDrawable circle;
        // elevationSupported returns true, so this branch runs: a plain oval with an elevation of
        // 8 dp, which is 16 px at density 2.
        if (elevationSupported()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, SHADOW_ELEVATION * density);
        } else {
            OvalShape ovalShape = new OvalShadow(mShadowRadius);
            circle = new ShapeDrawable(ovalShape);
            // Paint shadow layers on shapes are drawn only with software rendering, so the view is
            // switched to a software layer before the shadow is set.
            setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(mShadowRadius, xOffset, yOffset, shadowColor);
        }
        circle.getPaint().setColor(Color.WHITE);
        ViewCompat.setBackground(this, circle);

    }

    @Override
    public void setBackgroundColor(int color) {
        // Only a ShapeDrawable background, like the one initAttr sets, is recolored; with any
        // other background the call has no effect, because the base method is not invoked.
        if (getBackground() instanceof ShapeDrawable) {
            ShapeDrawable drawable = (ShapeDrawable) getBackground();
            drawable.getPaint().setColor(color);
        }
    }

    public void setBackgroundColorRes(int res) {
        // res is a color resource id, which is resolved against the view's context before the
        // paint is recolored.
        int color = ContextCompat.getColor(getContext(), res);
        setBackgroundColor(color);
    }


    private boolean elevationSupported() {
        return true;
    }

    private class OvalShadow extends OvalShape {
        private RadialGradient mRadialGradient;
        private Paint mShadowPaint;

        OvalShadow(int shadowRadius) {
            mShadowPaint = new Paint();
            // Writes the radius into the outer view's field, which the gradient and draw both
            // read.
            ShadowImageView.this.mShadowRadius = shadowRadius;
            updateRadialGradient((int) rect().width());
        }

        private void updateRadialGradient(int diameter) {
            // The gradient is centered on half the shape width and fades from FILL_SHADOW_COLOR to
            // transparent over mShadowRadius pixels; CLAMP keeps it transparent beyond that.
            mRadialGradient = new RadialGradient(diameter / 2, diameter / 2,
                    ShadowImageView.this.mShadowRadius, new int[]{
                    FILL_SHADOW_COLOR, Color.TRANSPARENT}, null,
                    Shader.TileMode.CLAMP);

            mShadowPaint.setShader(mRadialGradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();
            // Sizes come from the view, not the shape bounds. For a 100 px view with a 4 px
            // radius, the gradient disc has radius 50 and the fill drawn with the passed paint has
            // radius 46.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), mShadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - mShadowRadius, paint);
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            // The gradient is rebuilt whenever the drawable is resized, so its center follows the
            // new width.
            updateRadialGradient((int) width);
        }
    }
}
