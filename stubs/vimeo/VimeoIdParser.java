// Stand-in for the video-link extractor's id parser (not served by the registry): the numeric
// video id of a video page address, e.g. "https://vimeo.com/channels/staff/123456" gives "123456".
package vimeo;

import android.net.Uri;

import java.util.List;

public class VimeoIdParser {
    private final String id;

    public VimeoIdParser(String url) {
        String found = "";
        List<String> segments = Uri.parse(url == null ? "" : url.trim()).getPathSegments();
        for (int i = segments.size() - 1; i >= 0 && found.isEmpty(); i--) {
            if (segments.get(i).matches("\\d+")) {
                found = segments.get(i);
            }
        }
        id = found;
    }

    /** The id, or "" when the address holds none. */
    public String getId() {
        return id;
    }
}
