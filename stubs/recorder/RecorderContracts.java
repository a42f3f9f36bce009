// Stand-in for the audio-recorder library's contracts (not served by the registry): the input a
// recorder pulls from and the listener that hears of each block it pulls.
package recorder;

import android.media.AudioRecord;

public final class RecorderContracts {
    private RecorderContracts() {
    }

    public interface AudioChunkListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    /** A 16-bit PCM AudioRecord and the listener told of each block read from it. */
    public static class RecorderInput {
        final AudioRecord audioRecord;
        final AudioChunkListener listener;

        public RecorderInput(AudioRecord audioRecord, AudioChunkListener listener) {
            this.audioRecord = audioRecord;
            this.listener = listener;
        }
    }
}
