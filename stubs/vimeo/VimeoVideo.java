// Stand-in for the video-link extractor's VimeoVideo (not served by the registry): the stream
// addresses of one video by quality ("540p", "720p", ...).
package vimeo;

import java.util.Map;

public class VimeoVideo {
    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
