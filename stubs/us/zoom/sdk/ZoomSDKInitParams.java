// Stand-in for the video-meeting SDK's init parameters (us.zoom.sdk.ZoomSDKInitParams).
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
}
