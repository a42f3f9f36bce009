// Stand-in for the video-meeting SDK's settings (us.zoom.sdk.MeetingSettingsHelper): keeps the
// two settings the app sets.
package us.zoom.sdk;

public class MeetingSettingsHelper {
    private boolean autoConnectVoIP;
    private boolean noLeaveMeetingButtonForHost;

    public void setAutoConnectVoIPWhenJoinMeeting(boolean enabled) {
        autoConnectVoIP = enabled;
    }

    public void setNoLeaveMeetingButtonForHostEnabled(boolean enabled) {
        noLeaveMeetingButtonForHost = enabled;
    }
}
