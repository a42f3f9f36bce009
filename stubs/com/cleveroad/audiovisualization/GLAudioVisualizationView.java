// Stand-in for Audio Visualization's GLAudioVisualizationView (com.cleveroad:audiovisualization;
// the served 1.0.1 needs the old support library at run time): layered waves along the bottom of
// the view whose heights follow the levels its linked DbmHandler reports, drawn on a Canvas
// rather than with OpenGL, easing towards each new level and back to rest when calmed down.
package com.cleveroad.audiovisualization;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GLAudioVisualizationView extends View {
    private static final int LAYERS = 4;
    private static final int WAVES = 7;
    private static final int[] COLORS = {0xFF2C3E50, 0xFF34495E, 0xFF4A6A8A, 0xFF6C8EB0};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] target = new float[LAYERS];
    private final float[] current = new float[LAYERS];
    private DbmHandler<?> handler;
    private boolean rendering;
    private long startTime = System.currentTimeMillis();

    public GLAudioVisualizationView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only goes to View here: the library reads its own styling attributes
     * (layer and wave counts, colours, background) from it, while this stub always draws four
     * layers and seven waves in the fixed colours on black.
     */
    public GLAudioVisualizationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public <T> void linkTo(DbmHandler<T> dbmHandler) {
        release();
        handler = dbmHandler;
        dbmHandler.setUp(this, LAYERS);
        rendering = true;
        invalidate();
    }

    public void release() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    public void onResume() {
        rendering = handler != null;
        invalidate();
    }

    public void onPause() {
        rendering = false;
    }

    void onDataReceived(final float[] dBm, float[] amps) {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LAYERS && i < dBm.length; i++) {
                    target[i] = Math.max(0f, Math.min(1f, dBm[i]));
                }
                rendering = true;
                invalidate();
            }
        });
    }

    void calmDown() {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LAYERS; i++) {
                    target[i] = 0f;
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        boolean moving = false;
        float t = (System.currentTimeMillis() - startTime) / 1000f;
        for (int layer = 0; layer < LAYERS; layer++) {
            current[layer] += (target[layer] - current[layer]) * 0.15f;
            if (Math.abs(target[layer] - current[layer]) > 0.002f || current[layer] > 0.002f) {
                moving = true;
            }
            float base = h * (0.85f - 0.1f * layer);
            float amplitude = h * 0.35f * current[layer];
            path.reset();
            path.moveTo(0, h);
            for (int x = 0; x <= w; x += 8) {
                double phase = (double) x / w * WAVES * Math.PI + t * (1.5 + layer * 0.5);
                path.lineTo(x, base - (float) (Math.abs(Math.sin(phase)) * amplitude));
            }
            path.lineTo(w, h);
            path.close();
            paint.setColor(COLORS[layer % COLORS.length]);
            canvas.drawPath(path, paint);
        }
        if (rendering && moving) {
            postInvalidateOnAnimation();
        } else if (!moving) {
            rendering = false;
        }
    }
}
