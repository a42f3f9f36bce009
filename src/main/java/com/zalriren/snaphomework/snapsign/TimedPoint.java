package com.zalriren.snaphomework.snapsign;

/**
 * A touch point of a signature stroke with the time it was seen, so the stroke speed can be
 * worked out between points.
 */
public class TimedPoint {
    public final float x;
    public final float y;
    public final long timestamp;

    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
        this.timestamp = System.currentTimeMillis();
    }

    public float distanceTo(TimedPoint start) {
        return (float) Math.sqrt(Math.pow(x - start.x, 2) + Math.pow(y - start.y, 2));
    }

    /**
     * Pixels per millisecond from start to this point; two points in the same millisecond count
     * as one millisecond apart.
     */
    public float velocityFrom(TimedPoint start) {
        long diff = timestamp - start.timestamp;
        return distanceTo(start) / (diff <= 0 ? 1 : diff);
    }
}
