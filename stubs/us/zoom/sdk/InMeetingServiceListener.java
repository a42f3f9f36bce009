// Stand-in for the video-meeting SDK's in-meeting listener (us.zoom.sdk.InMeetingServiceListener):
// the callbacks the app implements, and the status kinds they carry.
package us.zoom.sdk;

import java.util.List;

public interface InMeetingServiceListener {
    /**
     * RecordingStatus, AudioStatus and VideoStatus have no constants in this stub, unlike the SDK,
     * whose enums list the recording, audio and video states, so here the callbacks that take them
     * can only be passed null.
     */
    enum RecordingStatus {}

    enum AudioStatus {}

    enum VideoStatus {}

    void onSinkAttendeeChatPriviledgeChanged(int i);

    void onSpotlightVideoChanged(List<Long> list);

    void onSpotlightVideoChanged(boolean b);

    void onActiveSpeakerVideoUserChanged(long l);

    void onActiveVideoUserChanged(long l);

    void onAllHandsLowered();

    void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage);

    void onChatMsgDeleteNotification(String s, ChatMessageDeleteType chatMessageDeleteType);

    void onClosedCaptionReceived(String s, long l);

    void onFollowHostVideoOrderChanged(boolean b);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String s);

    void onFreeMeetingReminder(boolean b, boolean b1, boolean b2);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onHostAskStartVideo(long l);

    void onHostAskUnMute(long l);

    void onHostVideoOrderUpdated(List<Long> list);

    void onInvalidReclaimHostkey();

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler);

    void onLocalRecordingStatus(long l, RecordingStatus recordingStatus);

    void onLocalVideoOrderUpdated(List<Long> list);

    void onLowOrRaiseHandStatusChanged(long l, boolean b);

    void onMeetingActiveVideo(long l);

    void onMeetingCoHostChange(long l, boolean b);

    void onMeetingCoHostChanged(long l);

    void onMeetingFail(int i, int i1);

    void onMeetingHostChanged(long l);

    void onMeetingLeaveComplete(long l);

    void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler inMeetingEventHandler);

    void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler);

    void onMeetingUserJoin(List<Long> list);

    void onMeetingUserLeave(List<Long> list);

    void onMeetingUserUpdated(long l);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError);

    void onMyAudioSourceTypeChanged(int i);

    void onPermissionRequested(String[] strings);

    void onRecordingStatus(RecordingStatus recordingStatus);

    void onShareMeetingChatStatusChanged(boolean b);

    void onSilentModeChanged(boolean b);

    void onSinkAllowAttendeeChatNotification(int i);

    void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long l);

    void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege mobileRTCWebinarPanelistChatPrivilege);

    void onUserAudioStatusChanged(long l, AudioStatus audioStatus);

    void onUserAudioTypeChanged(long l);

    void onUserNameChanged(long l, String s);

    void onUserNamesChanged(List<Long> list);

    void onUserNetworkQualityChanged(long l);

    void onUserVideoStatusChanged(long l, VideoStatus videoStatus);

    void onWebinarNeedRegister(String s);
}
