// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting, not served by the registry):
// one value of a chart, with any object the app attaches to it.
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;
    private final Object data;

    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
