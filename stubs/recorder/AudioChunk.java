// Stand-in for the audio-recorder library's AudioChunk (not served by the registry): one block of
// 16-bit PCM samples read from the microphone, with its level.
package recorder;

public class AudioChunk {
    private final short[] samples;
    private final int length;

    AudioChunk(short[] samples, int length) {
        this.samples = samples;
        this.length = length;
    }

    /** The loudest sample of the block, from 0 (silence) to 1 (full scale). */
    public double getLevel() {
        int peak = 0;
        for (int i = 0; i < length; i++) {
            peak = Math.max(peak, Math.abs((int) samples[i]));
        }
        return Math.min(1.0, peak / 32767.0);
    }
}
