// Stand-in for the video-meeting SDK's in-meeting share controller (us.zoom.sdk.InMeetingShareController).
package us.zoom.sdk;

public interface InMeetingShareController {
    void lockShare(boolean lock);
}
