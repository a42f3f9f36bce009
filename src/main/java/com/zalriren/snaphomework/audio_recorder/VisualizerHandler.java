package com.zalriren.snaphomework.audio_recorder;

import com.cleveroad.audiovisualization.DbmHandler;

/**
 * Feeds the recording level (0..1 from each audio chunk) to the wave visualizer of the recorder
 * screen: every layer rises with the level.
 */
public class VisualizerHandler extends DbmHandler<Float> {

    @Override
    protected void onDataReceivedImpl(Float amplitude, int layersCount, float[] dBmArray, float[] ampsArray) {
        float level = amplitude == null ? 0f : Math.max(0f, Math.min(1f, amplitude));
        for (int i = 0; i < layersCount; i++) {
            // Lower layers move a little less than the top one.
            float weight = 1f - (float) i / (layersCount + 1);
            dBmArray[i] = level * weight;
            ampsArray[i] = level * weight;
        }
    }

    /**
     * Lets the waves settle and stops drawing.
     */
    public void stop() {
        calmDownAndStopRendering();
    }
}
