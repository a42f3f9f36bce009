// Stand-in for the video-meeting SDK's in-meeting event handler (us.zoom.sdk.InMeetingEventHandler).
package us.zoom.sdk;

public interface InMeetingEventHandler {
}
