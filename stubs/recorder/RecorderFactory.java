// Stand-in for the audio-recorder library's RecorderFactory (not served by the registry): a
// recorder that reads 16-bit PCM from the input's AudioRecord on its own thread, tells the
// listener of each block, and writes the samples to a WAV file whose header is completed on stop.
package recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class RecorderFactory {
    private RecorderFactory() {
    }

    public static Recorder create(RecorderContracts.RecorderInput input, File file) {
        return new WavRecorder(input, file);
    }

    private static final class WavRecorder implements Recorder {
        private static final int HEADER_SIZE = 44;
        private final RecorderContracts.RecorderInput input;
        private final File file;
        private volatile boolean running;
        private Thread thread;

        WavRecorder(RecorderContracts.RecorderInput input, File file) {
            this.input = input;
            this.file = file;
        }

        @Override
        public synchronized void start() {
            if (running) {
                return;
            }
            input.audioRecord.startRecording();
            running = true;
            thread = new Thread(this::record, "recorder");
            thread.start();
        }

        @Override
        public void stop() {
            Thread t;
            synchronized (this) {
                if (!running) {
                    return;
                }
                running = false;
                t = thread;
                thread = null;
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private void record() {
            AudioRecord audioRecord = input.audioRecord;
            int channels = audioRecord.getChannelCount();
            int sampleRate = audioRecord.getSampleRate();
            short[] buffer = new short[Math.max(1024, AudioRecord.getMinBufferSize(sampleRate,
                    audioRecord.getChannelConfiguration(), AudioFormat.ENCODING_PCM_16BIT) / 2)];
            byte[] bytes = new byte[buffer.length * 2];
            long dataSize = 0;
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(new byte[HEADER_SIZE]);
                while (running) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        Thread.sleep(10);
                        continue;
                    }
                    for (int i = 0; i < read; i++) {
                        bytes[2 * i] = (byte) buffer[i];
                        bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    }
                    out.write(bytes, 0, read * 2);
                    dataSize += read * 2L;
                    if (input.listener != null) {
                        input.listener.onAudioChunkPulled(new AudioChunk(buffer.clone(), read));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                audioRecord.release();
            }
            try {
                writeHeader(file, channels, sampleRate, dataSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /** The 44-byte RIFF/WAVE header of 16-bit PCM with the given data size. */
        private static void writeHeader(File file, int channels, int sampleRate, long dataSize)
                throws IOException {
            int byteRate = sampleRate * channels * 2;
            byte[] h = new byte[HEADER_SIZE];
            put(h, 0, "RIFF");
            putInt(h, 4, (int) (36 + dataSize));
            put(h, 8, "WAVE");
            put(h, 12, "fmt ");
            putInt(h, 16, 16);
            putShort(h, 20, 1);
            putShort(h, 22, channels);
            putInt(h, 24, sampleRate);
            putInt(h, 28, byteRate);
            putShort(h, 32, channels * 2);
            putShort(h, 34, 16);
            put(h, 36, "data");
            putInt(h, 40, (int) dataSize);
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.seek(0);
                raf.write(h);
            }
        }

        private static void put(byte[] h, int at, String s) {
            for (int i = 0; i < 4; i++) {
                h[at + i] = (byte) s.charAt(i);
            }
        }

        private static void putInt(byte[] h, int at, int v) {
            for (int i = 0; i < 4; i++) {
                h[at + i] = (byte) (v >> (8 * i));
            }
        }

        private static void putShort(byte[] h, int at, int v) {
            h[at] = (byte) v;
            h[at + 1] = (byte) (v >> 8);
        }
    }
}
