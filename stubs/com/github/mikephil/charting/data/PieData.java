// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting, not served by the
// registry): the data set a PieChart draws, and how its values are written.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
    private final PieDataSet dataSet;
    private boolean drawValues = true;
    private int valueTextColor = 0xFF000000;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /**
     * The library draws slice values in this colour; this stub only stores it, and PieChart writes
     * values in white.
     */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public int getEntryCount() {
        return dataSet.getEntries().size();
    }

    public PieEntry getEntry(int index) {
        return dataSet.getEntries().get(index);
    }

    public int getColor(int index) {
        return dataSet.getColor(index);
    }

    public float getYValueSum() {
        float sum = 0;
        List<PieEntry> entries = dataSet.getEntries();
        for (PieEntry e : entries) {
            sum += Math.abs(e.getY());
        }
        return sum;
    }
}
