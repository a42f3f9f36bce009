// Stand-in for the video-meeting SDK's in-meeting chat controller (us.zoom.sdk.InMeetingChatController).
package us.zoom.sdk;

public interface InMeetingChatController {
    enum MobileRTCMeetingChatPriviledge { Host_Only }

    enum MobileRTCWebinarPanelistChatPrivilege {}

    void changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge privilege);
}
