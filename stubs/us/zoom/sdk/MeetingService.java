// Stand-in for the video-meeting SDK's meeting service (us.zoom.sdk.MeetingService): there is no
// meeting service in this build, so every join or start fails and its listeners hear
// MEETING_STATUS_FAILED with MEETING_ERROR_NOT_AVAILABLE.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingService {
    /** Returned by joins and starts: the meeting service is not available in this build. */
    public static final int MEETING_ERROR_NOT_AVAILABLE = 99;

    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return MeetingStatus.MEETING_STATUS_IDLE;
    }

    public long getCurrentRtcMeetingNumber() {
        return 0;
    }

    public void returnToMeeting(Context context) {
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        return fail();
    }

    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        return fail();
    }

    private int fail() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MeetingServiceListener listener : listeners)
                listener.onMeetingStatusChanged(MeetingStatus.MEETING_STATUS_FAILED, MEETING_ERROR_NOT_AVAILABLE, 0);
        });
        return MEETING_ERROR_NOT_AVAILABLE;
    }
}
