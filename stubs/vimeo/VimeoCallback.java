// Stand-in for the video-link extractor's callback (not served by the registry). The app's two
// callers take their answer in the two forms the extractor hands out: VimeoClient answers with a
// VimeoResponse, Vimeo.cloud() with a VimeoVideo; each caller overrides the one it gets.
package vimeo;

public interface VimeoCallback {
    default void onSuccess(VimeoResponse response) {
    }

    default void onSuccess(VimeoVideo video) {
    }

    void onFailure(Throwable throwable);
}
