// Stand-in for the video-link extractor's entry point (not served by the registry): resolves a
// video page address to its streams through VimeoClient (the app's own backend).
package vimeo;

public class Vimeo {
    private static final Vimeo CLOUD = new Vimeo();

    public static Vimeo cloud() {
        return CLOUD;
    }

    public void fetchVideo(String url, String referrer, final VimeoCallback callback) {
        VimeoClient.fetch(url, referrer, callback, streams -> callback.onSuccess(new VimeoVideo(streams)));
    }
}
