// Stand-in for the video-meeting SDK's video quality levels (us.zoom.sdk.VideoQuality).
package us.zoom.sdk;

public enum VideoQuality {
}
