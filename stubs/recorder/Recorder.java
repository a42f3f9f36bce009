// Stand-in for the audio-recorder library's Recorder (not served by the registry): a recording
// that is started once and stopped once.
package recorder;

public interface Recorder {
    void start();

    void stop();
}
