// Stand-in for the video-meeting SDK's upgrade notice kinds (us.zoom.sdk.FreeMeetingNeedUpgradeType).
package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
}
