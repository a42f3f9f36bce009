// Stand-in for the video-meeting SDK's start options (us.zoom.sdk.StartMeetingOptions).
package us.zoom.sdk;

public class StartMeetingOptions {
    public boolean no_invite;
    public boolean no_disconnect_audio;
}
