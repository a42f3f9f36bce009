// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, not served by the
// registry): the text written in a chart's corner.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
