// Stand-in for the video-meeting SDK's in-meeting service (us.zoom.sdk.InMeetingService).
package us.zoom.sdk;

public interface InMeetingService {
    String getCurrentMeetingUrl();

    InMeetingChatController getInMeetingChatController();

    InMeetingShareController getInMeetingShareController();
}
