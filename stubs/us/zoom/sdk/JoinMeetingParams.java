// Stand-in for the video-meeting SDK's join parameters (us.zoom.sdk.JoinMeetingParams).
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
}
