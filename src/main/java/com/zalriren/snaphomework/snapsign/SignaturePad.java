/*
 * Collects touch strokes into a bitmap held by the view, and onDraw only copies that bitmap to the
 * screen. onTouchEvent feeds each point to addPoint, which turns each run of four points into a
 * curve whose width follows the smoothed stroke speed, and addBezier stamps that curve as dots on
 * the bitmap's canvas. ensureBitmap creates or resizes the bitmap before any drawing, so the
 * canvas exists whichever method runs first. clear, setSignatureBitmap and both export methods
 * share that bitmap and the isEmpty flag.
 */
package com.zalriren.snaphomework.snapsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface for a hand-written signature. Strokes are smoothed into Bezier curves between
 * touch points and drawn thinner when the finger moves fast and thicker when it moves slowly. The
 * drawing is kept on a transparent bitmap of the view's size.
 */
public class SignaturePad extends View {
    /**
     * Weight of the newest speed in the running average; the previous average keeps the remaining
     * 0.1.
     */
    private static final float VELOCITY_FILTER_WEIGHT = 0.9f;

    private final List<TimedPoint> points = new ArrayList<>();
    private final Paint paint = new Paint();
    private final RectF dirtyRect = new RectF();
    private final float minWidth;
    private final float maxWidth;

    private float lastVelocity;
    private float lastWidth;
    private boolean isEmpty = true;
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Widths scale with screen density, so at density 2 strokes range from 4 to 10 pixels.
        minWidth = 2 * density;
        maxWidth = 5 * density;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        clear();
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void clear() {
        points.clear();
        lastVelocity = 0;
        lastWidth = (minWidth + maxWidth) / 2;
        if (signatureBitmap != null) {
            signatureBitmap.eraseColor(Color.TRANSPARENT);
        }
        isEmpty = true;
        invalidate();
    }

    /**
     * Replaces the drawing with the given bitmap, scaled to fit the pad and centred.
     */
    public void setSignatureBitmap(Bitmap signature) {
        // Before layout the pad has no size to fit an image into, so the call changes nothing.
        if (getWidth() == 0 || getHeight() == 0) return;
        clear();
        ensureBitmap();
        // The smaller ratio keeps the whole image inside: a 400 by 400 image on a 600 by 300 pad
        // gets scale 0.75, becomes 300 by 300 and lands at left 150, top 0.
        float scale = Math.min((float) getWidth() / signature.getWidth(), (float) getHeight() / signature.getHeight());
        float width = signature.getWidth() * scale;
        float height = signature.getHeight() * scale;
        RectF target = new RectF((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);
        signatureCanvas.drawBitmap(signature, null, target, null);
        isEmpty = false;
        invalidate();
    }

    public Bitmap getTransparentSignatureBitmap() {
        ensureBitmap();
        // A mutable copy, so later strokes or a clear do not change the bitmap the caller holds.
        return signatureBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * With trimBlankSpace the copy is cut down to the drawn area; an empty pad gives the whole
     * bitmap.
     */
    public Bitmap getTransparentSignatureBitmap(boolean trimBlankSpace) {
        if (!trimBlankSpace) return getTransparentSignatureBitmap();
        ensureBitmap();
        int width = signatureBitmap.getWidth();
        int height = signatureBitmap.getHeight();
        int[] pixels = new int[width * height];
        signatureBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The edges start outside the bitmap so the first inked pixel sets all four; right stays
        // -1 when no pixel has any alpha.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) return getTransparentSignatureBitmap();
        // The edges are inclusive, so ink from x 10 to x 19 gives a width of 10.
        return Bitmap.createBitmap(signatureBitmap, left, top, right - left + 1, bottom - top + 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad returns false and leaves the touch to its parents.
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the finger draws;
                // ACTION_UP releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Points, speed and width restart so a new stroke never joins the curve or
                // thickness of the previous one.
                points.clear();
                lastVelocity = 0;
                lastWidth = (minWidth + maxWidth) / 2;
                addPoint(new TimedPoint(x, y));
                dirtyRect.set(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                resetDirtyRect(x, y);
                addPoint(new TimedPoint(x, y));
                break;
            case MotionEvent.ACTION_UP:
                resetDirtyRect(x, y);
                addPoint(new TimedPoint(x, y));
                // every stroke ends in a dot, so a tap or a stroke too short for a curve leaves ink
                ensureBitmap();
                paint.setStrokeWidth(lastWidth);
                signatureCanvas.drawPoint(x, y, paint);
                isEmpty = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                return false;
        }
        // The changed area is widened by maxWidth on each side so the thickest edges of the new
        // ink are repainted too.
        invalidate((int) (dirtyRect.left - maxWidth), (int) (dirtyRect.top - maxWidth),
                (int) (dirtyRect.right + maxWidth), (int) (dirtyRect.bottom + maxWidth));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
    }

    /**
     * Every fourth point closes a curve from the first to the last of the four, using the two
     * middle points as controls; the last point starts the next curve.
     */
    private void addPoint(TimedPoint point) {
        points.add(point);
        // Fewer than four points make no curve yet; once a curve is drawn its end point is kept,
        // so each later curve needs three more points.
        if (points.size() < 4) return;
        Bezier curve = new Bezier(points.get(0), points.get(1), points.get(2), points.get(3));
        // Example at density 2: 30 pixels in 10 ms is 3 px/ms; with a previous average of 0 the
        // new one is 2.7, and 10 / 3.7 is below 4, so the width clamps to 4. A speed of 0.5 px/ms
        // averages to 0.45 and gives about 6.9.
        float velocity = VELOCITY_FILTER_WEIGHT * curve.endPoint.velocityFrom(curve.startPoint)
                + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
        float newWidth = Math.max(maxWidth / (velocity + 1), minWidth);
        // The curve is drawn from the previous end width to the new one, so thickness changes
        // gradually along the stroke.
        addBezier(curve, lastWidth, newWidth);
        lastVelocity = velocity;
        lastWidth = newWidth;
        TimedPoint last = points.get(3);
        points.clear();
        points.add(last);
    }

    private void addBezier(Bezier curve, float startWidth, float endWidth) {
        ensureBitmap();
        float widthDelta = endWidth - startWidth;
        // One dot for each whole unit of the curve's length, and at least one dot for a very short
        // curve.
        int drawSteps = (int) Math.max(1, Math.floor(curve.length()));
        for (int i = 0; i < drawSteps; i++) {
            // t runs from 0 up to but not including 1, and the stroke width moves linearly with
            // it.
            float t = (float) i / drawSteps;
            float x = (float) curve.point(t, curve.startPoint.x, curve.control1.x, curve.control2.x, curve.endPoint.x);
            float y = (float) curve.point(t, curve.startPoint.y, curve.control1.y, curve.control2.y, curve.endPoint.y);
            paint.setStrokeWidth(startWidth + t * widthDelta);
            signatureCanvas.drawPoint(x, y, paint);
        }
        isEmpty = false;
    }

    private void resetDirtyRect(float x, float y) {
        dirtyRect.set(Math.min(dirtyRect.left, x), Math.min(dirtyRect.top, y),
                Math.max(dirtyRect.right, x), Math.max(dirtyRect.bottom, y));
    }

    private void ensureBitmap() {
        // Before layout the size is 0, so a 1 by 1 bitmap is made, because Bitmap.createBitmap
        // rejects a zero size.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (signatureBitmap == null || signatureBitmap.getWidth() != width || signatureBitmap.getHeight() != height) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The old drawing is copied at the top-left corner without scaling; after a shrink,
            // any ink beyond the new size is lost.
            if (signatureBitmap != null) {
                canvas.drawBitmap(signatureBitmap, 0, 0, null);
            }
            signatureBitmap = bitmap;
            signatureCanvas = canvas;
        }
    }
}
