// Stand-in for the video-meeting SDK's join options (us.zoom.sdk.JoinMeetingOptions).
package us.zoom.sdk;

public class JoinMeetingOptions {
    public boolean no_invite;
    public boolean no_unmute_confirm_dialog;
    public boolean no_driving_mode;
    public boolean no_meeting_end_message;
    public boolean no_webinar_register_dialog;
    public int meeting_views_options;
}
