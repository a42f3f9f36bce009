// Stand-in for the video-meeting SDK's in-meeting chat message (us.zoom.sdk.InMeetingChatMessage).
package us.zoom.sdk;

public class InMeetingChatMessage {
}
