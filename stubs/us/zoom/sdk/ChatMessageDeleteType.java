// Stand-in for the video-meeting SDK's chat-deletion kinds (us.zoom.sdk.ChatMessageDeleteType).
package us.zoom.sdk;

public enum ChatMessageDeleteType {
}
