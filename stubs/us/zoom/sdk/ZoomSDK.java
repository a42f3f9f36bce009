// Stand-in for the video-meeting SDK's entry point (us.zoom.sdk.ZoomSDK): the meeting service is
// not part of this build. It initializes and hands out a meeting service whose joins and starts
// fail through the listeners the app registers.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {
    private static ZoomSDK instance;

    private boolean initialized;
    private final MeetingService meetingService = new MeetingService();
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) instance = new ZoomSDK();
        return instance;
    }

    /** Reports the result to the listener on the main thread, as an asynchronous init would. */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onZoomSDKInitializeResult(0, 0));
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** No account ever signs in to the stand-in. */
    public boolean isLoggedIn() {
        return false;
    }

    public void logoutZoom() {
    }

    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    /** There is never a meeting in progress, so there is no in-meeting service. */
    public InMeetingService getInMeetingService() {
        return null;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }
}
