// Stand-in for the video-meeting SDK's in-meeting audio controller (us.zoom.sdk.InMeetingAudioController).
package us.zoom.sdk;

public interface InMeetingAudioController {
    enum MobileRTCMicrophoneError {}
}
