/*
 * Represents a cubic Bezier segment built from four timed points and estimates its arc length.
 * length calls point once per axis at evenly spaced parameter values and sums the straight
 * distances between consecutive samples.
 */
package com.zalriren.snaphomework.snapsign;

public class Bezier {

    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    public Bezier(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
    }

    /** 
     * Gets the length of this Bezier curve by approximating it using line segments using 10
     * iterations.
     * 
     * @return an approximation of the length of the curve
     */
    public float length() {

        final int steps = 10;

        float length = 0;

        double px = 0;
        double py = 0;

        // The loop runs i from 0 to steps inclusive, so t takes 11 values (0.0, 0.1, …, 1.0); the
        // first sample only seeds px and py, which leaves 10 chords to sum.
        for (int i = 0; i <= steps; i += 1) {
            float t = (float) i / (float) steps;

            double cx = point(t, this.startPoint.x, this.control1.x, control2.x, this.endPoint.x);
            double cy = point(t, this.startPoint.y, this.control1.y, control2.y, this.endPoint.y);

            if (i > 0) {
                double xDiff = cx - px;
                double yDiff = cy - py;

                length = (float) (length + Math.sqrt((xDiff * xDiff) + (yDiff * yDiff)));
            }

            px = cx;
            py = cy;
        }

        return length;
    }

    /**
     * Evaluates the cubic Bernstein polynomial for one axis: t=0 returns start, t=1 returns end,
     * and t=0.5 gives (start + 3*c1 + 3*c2 + end) / 8.
     */
    public double point(float t, float start, float c1, float c2, float end)
    {
        return 		start * (1.0 - t) * (1.0 - t)  * (1.0 - t)
                + 3.0 *  c1 * (1.0 - t) * (1.0 - t)  * t
                + 3.0 *  c2 * (1.0 - t) * t  		 * t
                + 		end * t 		 * t  		 * t;
    }
}
