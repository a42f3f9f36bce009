// Stand-in for the video-meeting SDK's meeting parameters notice (us.zoom.sdk.MeetingParameter).
package us.zoom.sdk;

public class MeetingParameter {
}
