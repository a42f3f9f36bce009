// Stand-in for Audio Visualization's DbmHandler (com.cleveroad:audiovisualization; the served 1.0.1
// needs the old support library at run time): turns each piece of data it receives into a level
// per wave layer and hands the levels to the view it is linked to.
package com.cleveroad.audiovisualization;

public abstract class DbmHandler<T> {
    private GLAudioVisualizationView view;
    private float[] dBmArray;
    private float[] ampsArray;

    protected abstract void onDataReceivedImpl(T data, int layersCount, float[] dBmArray, float[] ampsArray);

    void setUp(GLAudioVisualizationView view, int layersCount) {
        this.view = view;
        dBmArray = new float[layersCount];
        ampsArray = new float[layersCount];
    }

    public final void onDataReceived(T data) {
        GLAudioVisualizationView v = view;
        if (v == null) {
            return;
        }
        onDataReceivedImpl(data, dBmArray.length, dBmArray, ampsArray);
        v.onDataReceived(dBmArray.clone(), ampsArray.clone());
    }

    /** Lets every layer fall back to rest, then stops drawing. */
    protected final void calmDownAndStopRendering() {
        GLAudioVisualizationView v = view;
        if (v != null) {
            v.calmDown();
        }
    }

    void release() {
        view = null;
    }
}
