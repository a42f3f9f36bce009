// Stand-in for the video-meeting SDK's start parameters (us.zoom.sdk.StartMeetingParamsWithoutLogin).
package us.zoom.sdk;

public class StartMeetingParamsWithoutLogin {
    public String meetingNo;
    public String zoomAccessToken;
    public String displayName;
    public String userId;
}
