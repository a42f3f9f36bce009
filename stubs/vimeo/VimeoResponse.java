// Stand-in for the video-link extractor's VimeoResponse (not served by the registry): the file
// addresses of one video by quality ("540p", "720p", ...).
package vimeo;

import java.util.Map;

public class VimeoResponse {
    private final Map<String, String> files;

    VimeoResponse(Map<String, String> files) {
        this.files = files;
    }

    public Map<String, String> getFiles() {
        return files;
    }
}
