/*
 * Runs one video-class session inside the Zoom SDK. onCreate records a start time, posts an
 * attendance record and initializes the SDK, and onZoomSDKInitializeResult then picks a path. Host
 * users with the IS_HOST extra fetch a zak token through CreateVCViewModel, after account setup if
 * they have no auth token, and start the meeting. Everyone else goes through
 * registerMeetingServiceListener, callMeeting and joinMeeting, which may first fetch the meeting
 * number and password from the server. Meeting data travels as Intent extras, and
 * onMeetingStatusChanged reports errors, sends end-of-session attendance and analytics, may hand a
 * failed meeting to an external app, and finishes the activity.
 */
package com.zalriren.snaphomework.zoom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.createonlineclass.TeacherZoomAccountSetup;
import com.zalriren.snaphomework.createonlineclass.vm.CreateVCViewModel;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.ResultWrapper;
import com.zalriren.snaphomework.utils.ActivityResultListener;
import com.zalriren.snaphomework.utils.FacebookAnalytics;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.ChatMessageDeleteType;
import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.VideoQuality;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Acts as its own listener for SDK initialization and meeting events, so every SDK callback here
 * reads the extras of the Intent that launched it.
 */
public class ZoomActivity extends BaseActivity implements Constants,
		MeetingServiceListener,
		ZoomSDKInitializeListener, InMeetingServiceListener {

	/**
	 * Log tag for the join result written by joinMeeting.
	 */
	private static final String TAG = "SnapWorksZoom";
	/**
	 * Action checked in onNewIntent: an Intent carrying it closes the activity unless its
	 * EXTRA_TAB_ID is TAB_MEETING.
	 */
	public static final String
			ACTION_RETURN_FROM_MEETING = "com.zalriren.snaphomework.action.ReturnFromMeeting";
	/**
	 * Tab ids read from EXTRA_TAB_ID; only TAB_MEETING keeps the activity open, and a missing
	 * extra counts as TAB_WELCOME.
	 */
	public static final int TAB_WELCOME = 1;
	public static final int TAB_MEETING = 2;
	public static final int TAB_PAGE_2 = 3;
	public static final String EXTRA_TAB_ID = "tabId";
	/**
	 * Set once the status reaches MEETING_STATUS_INMEETING. End-of-session analytics and
	 * attendance are sent only when it is true, so a join that never got into the meeting sends
	 * neither.
	 */
	private boolean joinMeeting;
	/**
	 * Set in onCreate and reused as the start time in every attendance and analytics call; the end
	 * time is read at the moment of each call.
	 */
	private String startTime = "";
	/**
	 * Created only on the host path in onZoomSDKInitializeResult; getZak reads it and must run
	 * after that assignment.
	 */
	private CreateVCViewModel mCreateVcModelModel;

	/**
	 * Starts empty and is replaced by the "result" field of the attendance response requested in
	 * onCreate. updateOnlineClassesStatus sends it with the closing record, so a session that ends
	 * before that response arrives sends the empty value.
	 */
	private String id = "";

	public ZoomActivity() {
		super();

	}

	/**
	 * Joins a fresh meeting only when the SDK is idle; otherwise it brings the running meeting
	 * back to the front instead of joining a second one. A null meeting service returns silently
	 * and leaves the activity open.
	 */
	private void callMeeting() {
		ZoomSDK sdk = ZoomSDK.getInstance();
		if (!sdk.isInitialized()) {
			Toast.makeText(this, "VideoSdk has not been initialized successfully",
					Toast.LENGTH_LONG).show();
			return;
		}
		final MeetingService meetingService = sdk.getMeetingService();
		if (meetingService == null) {
			return;
		}
		if (meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE)
			joinMeeting();
		else meetingService.returnToMeeting(this);
		// Suppresses the window transition animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * Asks the server for the meeting behind the "id" extra, which defaults to 0 when absent. On
	 * success it stores meeting_id and zoom_pwd in the "url" and "password" extras and calls
	 * joinMeeting again. joinMeeting now finds a password and joins instead of coming back here.
	 */
	private void getMeetingDetails() {
		ApiRequest.getVCMeetingDetails(this, getIntent().
				getIntExtra("id", 0), userInfo, new ApiRequest.CallBack() {
			@Override
			public void result(boolean isSuccess, Object responseObject) {
				if (isSuccess) try {
					JSONObject obj = (JSONObject) responseObject;
					String password = obj.getString("zoom_pwd");
					// An empty password counts as no meeting. This also keeps joinMeeting from
					// sending the flow back here in a loop.
					if (TextUtils.isEmpty(password)) {
						noMeetingDetailsFound();
						return;
					}
					getIntent().putExtra("url", obj.getString("meeting_id"));
					getIntent().putExtra("password", password);
					joinMeeting();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				else {
					// On failure the response object is the message text; it is shown and the
					// activity closes.
					Toast.makeText(mActivity, (String) responseObject, Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	/**
	 * Observes the zak request from the view model. A Success result carries a JSON object whose
	 * "token" string goes to startMeeting. Any other result shows a dialog that closes the
	 * activity when dismissed.
	 */
	private void getZak() {
		mCreateVcModelModel.zak().observe(this, responseWrapper -> {
			if (responseWrapper instanceof ResultWrapper.Success)
				startMeeting(((JsonObject) ((ResultWrapper.Success) responseWrapper).getValue()).get("token").getAsString());
			else
				new ShowDialog(mActivity).disPlayDialog("Meeting zak fetching issue. Please try again", false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						finish();
					}
				});
		});
	}

	/**
	 * Hands the meeting to ZoomMeetingExternal. The URL of the meeting the SDK currently holds is
	 * preferred, with the "join_meeting_url" extra as fallback. An empty value or the literal text
	 * "null" counts as missing, and if both are missing nothing is started.
	 */
	private void joinByZoomApp() {
		SnapLog.print("joinByZoomApp");
		if (ZoomSDK.getInstance().isInitialized()) {
			String meetingUrl;
			if (ZoomSDK.getInstance().getInMeetingService() != null)
				meetingUrl = ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingUrl();
			else meetingUrl = "";

			if (TextUtils.isEmpty(meetingUrl) || meetingUrl.equalsIgnoreCase("null"))
				meetingUrl = getIntent().getStringExtra("join_meeting_url");

			if (!TextUtils.isEmpty(meetingUrl) && !meetingUrl.equalsIgnoreCase("null"))
				startActivity(new Intent(mActivity, ZoomMeetingExternal.class)
						.putExtra("join_meeting_url", meetingUrl));

		}
	}

	private void noMeetingDetailsFound() {
		Toast.makeText(this, "Meeting details not found", Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Registers for status callbacks before callMeeting, so the status changes caused by the join
	 * reach onMeetingStatusChanged.
	 */
	private void registerMeetingServiceListener() {
		MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
		if (meetingService != null)
			meetingService.addListener(this);
		callMeeting();
	}

	/**
	 * Starts the meeting as host without an SDK login, using the zak token as the access token and
	 * the trimmed "url" extra as the meeting number. The listener is added first so the status
	 * changes of the start are received.
	 */
	private void startMeeting(String zak) {
		ZoomSDK.getInstance().getMeetingService().addListener(this);
		StartMeetingOptions options = new StartMeetingOptions();
		options.no_invite = true;
		options.no_disconnect_audio = true;
		StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
		params.meetingNo = getIntent().getStringExtra("url").trim();
		params.zoomAccessToken = zak;
		params.displayName = userInfo.getUserName();
		// The user id falls back in order: the "host_email" extra, the user's Zoom email, the
		// user's email, and finally a value built from the meeting number. For meeting 123 that
		// last value is "sw123" plus the fixed domain suffix.
		String email;
		if (TextUtils.isEmpty(getIntent().getStringExtra("host_email")))
			email = userInfo.getZoomEmail();
		else email = getIntent().getStringExtra("host_email");
		if (TextUtils.isEmpty(email))
			email = userInfo.getEmail();
		if (TextUtils.isEmpty(email))
			email = "sw" + params.meetingNo+"@gmail.com";
		params.userId = email;
		ZoomSDK.getInstance().getMeetingService().startMeetingWithParams(this, params, options);
	}

	/**
	 * Sends the closing attendance record that pairs with the one posted in onCreate.
	 * activity_type 18 goes to addOlcAttendance together with the WorkshopEnded event, and every
	 * other type goes to addClasseAttendance. Both pass startTime as the start, the current time
	 * as the end, and no callback.
	 */
	private void updateOnlineClassesStatus() {
		if (getIntent().getIntExtra("activity_type", -1) == 18) {
			workshopEndEventParams();
			ApiRequest.addOlcAttendance(userInfo, id, getIntent().
							getIntExtra("log_id", -1), this,
					"" + getIntent().getIntExtra("session_id", -1), startTime, mUserAnalyticData
							.getTimeStampYearFormat(), userInfo.getUserID() + "",
					"" + getIntent().getIntExtra("id", -1), (userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5) ?
							userInfo.getSchoolID() + "" : StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).school_id + "", (userInfo.getRoleID() != 4 &&
							userInfo.getRoleID() != 5) ? userInfo.getUserName()
							: StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).name
					, null);
		} else
			ApiRequest.addClasseAttendance(id, this, startTime,
					mUserAnalyticData.getTimeStampYearFormat(),
					userInfo.getUserID() + "", "" + getIntent().getIntExtra("id", -1)
					, (userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5) ?
							userInfo.getSchoolID() + "" : StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).school_id + "", (userInfo.getRoleID() != 4 &&
							userInfo.getRoleID() != 5) ? userInfo.getUserName()
							: StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).name, null);
	}

	/**
	 * Logs WorkshopEnded to both analytics services with the log id as activity_id, the session
	 * id, and the start and end times. Any exception is printed, so a failed log does not stop the
	 * attendance call that follows.
	 */
	private void workshopEndEventParams() {
		try {
			Bundle bundle = mUserAnalyticData.getEventParams();
			bundle.putInt("activity_id", getIntent().getIntExtra("log_id", -1));
			bundle.putInt("activity_type", 18);
			bundle.putInt("session_id", getIntent().getIntExtra("session_id", -1));
			bundle.putString("start_time", startTime);
			bundle.putString("end_time", mUserAnalyticData
					.getTimeStampYearFormat());
			mFirebaseAnalytics.logEvent("WorkshopEnded", bundle);
			FacebookAnalytics.Companion.instance(getApplicationContext()).logEvent("WorkshopEnded", bundle);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of workshopEndEventParams, sent at creation with the same ids but no times.
	 */
	private void workshopJoinEventParams() {
		try {
			Bundle bundle = mUserAnalyticData.getEventParams();
			bundle.putInt("activity_id", getIntent().getIntExtra("log_id", -1));
			bundle.putInt("activity_type", 18);
			bundle.putInt("session_id", getIntent().getIntExtra("session_id", -1));
			mFirebaseAnalytics.logEvent("WorkshopJoined", bundle);
			FacebookAnalytics.Companion.instance(getApplicationContext()).logEvent("WorkshopJoined", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports meeting errors to Firebase and skips codes 0 and 21. For example, errorCode 5 logs a
	 * ZoomMeetingError event with vc_id taken from the "id" extra, while errorCode 0 logs nothing.
	 */
	private void zoomErrorAnalytics(int errorCode) {
		if (errorCode != 0 && errorCode != 21) {
			SnapLog.print("zoomErrorAnalytics:" + errorCode);
			Bundle bundle = mUserAnalyticData.getEventParams();
			bundle.putString("vc_id", "" + getIntent().getIntExtra("id", -1));
			bundle.putString("error_code", "" + errorCode);
			mFirebaseAnalytics.logEvent("ZoomMeetingError", bundle);
		}
	}

	/**
	 * Joins as a participant, using the "url" extra as the meeting number. Without a meeting
	 * number it closes through noMeetingDetailsFound. Without a password, and unless activity_type
	 * is 18, it fetches both values from the server and returns; getMeetingDetails then calls back
	 * here. Any exception is printed and leaves the activity as it is.
	 */
	public void joinMeeting() {
		try {
			ZoomSDK zoomSDK = ZoomSDK.getInstance();
			// Logs out an SDK login before joining, so the join runs without a signed-in account.
			if (zoomSDK.isLoggedIn()) {
				zoomSDK.logoutZoom();
			}
			if (!zoomSDK.isInitialized()) {
				Toast.makeText(this, "VideoSdk has not been initialized successfully", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			JoinMeetingOptions opts = new JoinMeetingOptions();
			opts.no_invite = true;
			opts.no_unmute_confirm_dialog = false;
			opts.no_driving_mode = true;
			opts.no_meeting_end_message = true;
			opts.no_webinar_register_dialog = true;
			opts.meeting_views_options = 96;
			final JoinMeetingParams params = new JoinMeetingParams();
			String meetingId = getIntent().getStringExtra("url");
			if (!TextUtils.isEmpty(meetingId)) {
				String password = getIntent().getStringExtra("password");
				if (TextUtils.isEmpty(password) && getIntent().getIntExtra("activity_type", -1) != 18) {
					getMeetingDetails();
					return;
				}
				params.meetingNo = meetingId.trim();
				// A null password becomes empty; this can only happen for activity_type 18, since
				// other types went to getMeetingDetails above.
				params.password = password == null ? "" : password.trim();
				// A non-empty "parent_student_name" extra replaces the user's own name as the
				// display name.
				if (!getIntent().getStringExtra("parent_student_name").equalsIgnoreCase(""))
					params.displayName = getIntent().getStringExtra("parent_student_name");
				else
					params.displayName = userInfo.getUserName();
				int errorCode = zoomSDK.getMeetingService().joinMeetingWithParams(this, params, opts);
				zoomSDK.getMeetingSettingsHelper().setAutoConnectVoIPWhenJoinMeeting(true);
				Log.i(TAG, "onClickBtnStartMeeting, ret=" + errorCode);
			} else
				noMeetingDetailsFound();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * startTime is taken before the attendance request, so the start record and the later end
	 * record share the same value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		startTime = mUserAnalyticData.getTimeStampYearFormat();
		// activity_type 18 sends the WorkshopJoined event and an addOlcAttendance start record;
		// other types send addClasseAttendance. Both callbacks store the returned "result" in id.
		if (getIntent().getIntExtra("activity_type", -1) == 18) {
			workshopJoinEventParams();
			// For role ids 4 and 5, the school id and name come from the child at the user's
			// current position in StudentParentMapping. Other roles send their own school id and
			// user name, and the same rule is repeated in updateOnlineClassesStatus.
			ApiRequest.addOlcAttendance(userInfo,
					id,
					getIntent().getIntExtra("log_id", -1),
					this,
					getIntent().getIntExtra("session_id", -1) + "",
					startTime,
					mUserAnalyticData.getTimeStampYearFormat(),
					userInfo.getUserID() + "",
					getIntent().getIntExtra("id", -1) + "",
					(userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5) ? userInfo.getSchoolID() + "" : StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).school_id + "",
					(userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5) ?
							userInfo.getUserName() : StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).name,
					(success, responseObject) -> {
						try {
							id = new JSONObject(responseObject).getString("result");
						} catch (Exception e) {
							e.printStackTrace();
						}
					});
		} else
			ApiRequest.addClasseAttendance(id, this, startTime, mUserAnalyticData.getTimeStampYearFormat(),
					userInfo.getUserID() + "", getIntent().getIntExtra("id", -1) + "", (userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5) ?
							userInfo.getSchoolID() + "" : StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).school_id + "", (userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5) ?
							userInfo.getUserName() : StudentParentMapping.getInstance(userInfo).getChildren().get(
							userInfo.getPosition()).name, (success, responseObject) -> {
								if (success) try {
									id = new JSONObject(responseObject).getString("result");
								} catch (Exception e) {
									e.printStackTrace();
								}
							});
		setupTabs();
		ZoomSDK zoomSDK = ZoomSDK.getInstance();
		// The SDK is initialized only on a fresh start. After re-creation from saved state no
		// initialization is requested here, so this activity does not trigger
		// onZoomSDKInitializeResult again.
		if (savedInstanceState == null) {
			ZoomSDKInitParams initParams = new ZoomSDKInitParams();
			initParams.appKey = "YOUR_SDK_KEY"; // TODO: Retrieve your SDK key and enter it here
			initParams.appSecret = "YOUR_SDK_SECRET"; // TODO: Retrieve your SDK secret and enter it here
			initParams.domain = "zoom.us";
			initParams.enableLog = ServerConfig.Companion.getIS_TESTING(); // Optional: enable logging of SDK if this is true
			zoomSDK.initialize(this, this, initParams);
		}
	}

	/**
	 * When the SDK is initialized, this detaches the activity from the meeting service and leaves
	 * the current meeting, so closing the activity also leaves the meeting.
	 */
	@Override
		protected void onDestroy() {
		ZoomSDK sdk = ZoomSDK.getInstance();
		if (sdk.isInitialized()) {
			final MeetingService meetingService = sdk.getMeetingService();
			meetingService.removeListener(this);
			meetingService.leaveCurrentMeeting(true);
		}
		super.onDestroy();
	}

	@Override
	public void onMeetingStatusChanged(final MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
		// Error analytics and toasts run for every status change, before the status itself is
		// examined.
		zoomErrorAnalytics(errorCode);
		if (errorCode == 1)
			Toast.makeText(this, "Invalid Meeting Number", Toast.LENGTH_LONG).show();
		if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED)
			Toast.makeText(this, "Meeting disconnected", Toast.LENGTH_LONG).show();
		if (errorCode == 4)
			Toast.makeText(this, "Version of VideoSdk is too low!", Toast.LENGTH_LONG).show();
		SnapLog.print("status" + meetingStatus);
		// Disconnecting and failed statuses both end the session: analytics and attendance first,
		// then the external-app fallback, then finish.
		if (meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING || meetingStatus == MeetingStatus.MEETING_STATUS_FAILED) {
			if (joinMeeting) {
				Bundle b = mUserAnalyticData.getEventParams();
				b.putString("vc_id", "" + getIntent().getIntExtra("id", -1));
				b.putString("start_datetime", startTime);
				b.putString("end_datetime", mUserAnalyticData.getTimeStampYearFormat());
				mFirebaseAnalytics.logEvent("vc_event", b);
				updateOnlineClassesStatus();
			}

			// Only activities whose type is not 18, for role ids 4 and 5, may fall back to the
			// external app.
			if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && getIntent().
					getIntExtra("activity_type", -1) != 18
					&& (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4)) {

				// Error codes after which opening the meeting in the external Zoom app is worth a try
				boolean canTry = false;
				switch (errorCode) {
					case 2:
					case 5:
					case 6:
					case 11:
					case 100:
					case 101:
						canTry = true;
						break;
				}
				// Failures are counted per "id" extra in the application-wide mFailedMeeting map,
				// so the count outlives this activity. The first failure of meeting 42 stores 1
				// and just finishes. The second stores 2 and opens the meeting externally if the
				// child named by "parent_student_name" has zoom_meeting_external equal to 1.
				if (canTry) {
					int meetingId = getIntent().getIntExtra("id", -1);
					int meetingCount = SnapApplication.mFailedMeeting.get(meetingId, 0);
					meetingCount++;
					SnapApplication.mFailedMeeting.put(meetingId, meetingCount);
					boolean zoomMeetingExternal = (StudentParentMapping.
							getInstance(userInfo).getChild(getIntent().getStringExtra("parent_student_name")).zoom_meeting_external == 1);
					if (meetingCount > 1 && zoomMeetingExternal)
						joinByZoomApp();
				}
			}
			finish();
		}
		// Reaching the meeting marks the session as joined. For activities whose type is not 18,
		// it also sends the live meeting URL and the role id to the server.
		if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
			joinMeeting = true;
			if (getIntent().getIntExtra("activity_type", -1) != 18 && !TextUtils
					.isEmpty(ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingUrl()))
				ApiRequest.updateMeetingUrl(this, "" + getIntent().getIntExtra("id", -1),
						ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingUrl(),
						userInfo.getRoleID() + "");
		}
		// Hosts on roles 3 or 16 restrict attendee chat to the host, lock sharing and hide the
		// host's leave button once in the meeting.
		if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING && (userInfo.getRoleID() == 3 ||
                userInfo.getRoleID() == 16) && getIntent().getBooleanExtra("IS_HOST",false) == true) {
			ZoomSDK.getInstance().getInMeetingService().getInMeetingChatController().changeAttendeeChatPriviledge(InMeetingChatController.MobileRTCMeetingChatPriviledge.Host_Only);
			ZoomSDK.getInstance().getInMeetingService().getInMeetingShareController().lockShare(true);
			ZoomSDK.getInstance().getMeetingSettingsHelper().setNoLeaveMeetingButtonForHostEnabled(true);
			SnapLog.print(ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingUrl());
		}
	}

	/**
	 * The new Intent is not stored with setIntent, so extras read later with getIntent still come
	 * from the original launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(0, 0);
		if (ACTION_RETURN_FROM_MEETING.equals(intent.getAction())) {
			if(intent.getIntExtra(EXTRA_TAB_ID, TAB_WELCOME) != TAB_MEETING) {
				finish();
			}
		}
	}

	/**
	 * Only logs the new privilege value.
	 */
	@Override
	public void onSinkAttendeeChatPriviledgeChanged(int i) {
		SnapLog.print("onSinkAttendeeChatPriviledgeChanged=========" + i);
	}

	/**
	 * Both overloads of onSpotlightVideoChanged have empty bodies.
	 */
	@Override
	public void onSpotlightVideoChanged(List<Long> list) {

	}

    /**
     * Chooses the path after initialization. If a meeting is already running, the "url" extra is
     * parsed as a number; a missing extra also throws NumberFormatException and backs out. The
     * same number returns to that meeting, and a different one asks whether to leave it. With no
     * meeting running, hosts go to getZak and all other users join through
     * registerMeetingServiceListener.
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        SnapLog.print("onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        if (errorCode == 0) {
            if (ZoomSDK.getInstance().getMeetingService().getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {

                long meetingNumber = 0;

                try {
                    meetingNumber = Long.parseLong( getIntent().getStringExtra("url"));
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Invalid meeting number: " + getIntent().getStringExtra("url"), Toast.LENGTH_LONG).show();
                    onBackPressed();
                    return;
                }

                if (ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingNumber() == meetingNumber) {
                    ZoomSDK.getInstance().getMeetingService().returnToMeeting(ZoomActivity.this);
                    return;
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("Do you want to leave current meeting and start another?")
                            .setPositiveButton("Yes",
                                    (dialog, which) -> {
                                         // Leaving the old meeting also backs out of this
                                         // activity, so the new meeting is not started here.
                                         ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
                                        ZoomActivity.this.onBackPressed();
                                    }).setNegativeButton("No",
                            (dialog, which) -> ZoomActivity.this.onBackPressed()).show();
                    return;
                }
            }

			// The host path needs both role 3 or 16 and the IS_HOST extra; a host role without the
			// extra joins as a participant.
			if ((userInfo.getRoleID() == 3 ||
					userInfo.getRoleID() == 16) &&  getIntent().getBooleanExtra("IS_HOST",false) == true) {

				mCreateVcModelModel = new ViewModelProvider(this).get(CreateVCViewModel.class);
				// Without a stored Zoom auth token, the account setup screen runs first. Only
				// RESULT_OK continues to getZak; any other result shows a dialog and closes the
				// activity.
				if (TextUtils.isEmpty(userInfo.getZoomAuthToken()))
					launchActivityForResult(new Intent(mActivity,
							TeacherZoomAccountSetup.class).putExtra("virtual_class", true),
							new ActivityResultListener() {
								@Override
								public void onActivityResult(@NonNull ActivityResult result) {
									if (result.getResultCode() == RESULT_OK)
										getZak();
									else
										new ShowDialog(mActivity).
												disPlayDialog("Authorization failed",
														false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialogInterface) {
												finish();
											}
										});
								}
							});
				else
					getZak();
			} else
				registerMeetingServiceListener();
        } else {
            // Initialization failure only shows a toast; the activity stays open with no meeting.
            Toast.makeText(this, "Failed to initialize VideoSdk. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        }
    }

	@Override
	public void onSpotlightVideoChanged(boolean b) {
	}

	private void setupTabs() {

	}

	/**
	 * This callback and those that follow have empty bodies; meeting progress is tracked only
	 * through onMeetingStatusChanged.
	 */
	@Override
	public void onActiveSpeakerVideoUserChanged(long l) {

	}

	@Override
	public void onActiveVideoUserChanged(long l) {

	}

	@Override
	public void onAllHandsLowered() {

	}

	@Override
	public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {

	}

	@Override
	public void onChatMsgDeleteNotification(String s, ChatMessageDeleteType chatMessageDeleteType) {

	}

	@Override
	public void onClosedCaptionReceived(String s, long l) {

	}

	@Override
	public void onFollowHostVideoOrderChanged(boolean b) {

	}

	@Override
	public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String s) {

	}

	@Override
	public void onFreeMeetingReminder(boolean b, boolean b1, boolean b2) {

	}

	@Override
	public void onFreeMeetingUpgradeToGiftFreeTrialStart() {

	}

	@Override
	public void onFreeMeetingUpgradeToGiftFreeTrialStop() {

	}

	@Override
	public void onFreeMeetingUpgradeToProMeeting() {

	}

	@Override
	public void onHostAskStartVideo(long l) {

	}

	@Override
	public void onHostAskUnMute(long l) {

	}

	@Override
	public void onHostVideoOrderUpdated(List<Long> list) {

	}

	@Override
	public void onInvalidReclaimHostkey() {

	}

	@Override
	public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {

	}

	@Override
	public void onLocalRecordingStatus(long l, RecordingStatus recordingStatus) {

	}

	@Override
	public void onLocalVideoOrderUpdated(List<Long> list) {

	}

	@Override
	public void onLowOrRaiseHandStatusChanged(long l, boolean b) {

	}

	@Override
	public void onMeetingActiveVideo(long l) {

	}

	@Override
	public void onMeetingCoHostChange(long l, boolean b) {

	}

	@Override
	public void onMeetingCoHostChanged(long l) {

	}

	/**
	 * Failures reach this activity as MEETING_STATUS_FAILED in onMeetingStatusChanged, not through
	 * this empty callback.
	 */
	@Override
	public void onMeetingFail(int i, int i1) {

	}

	@Override
	public void onMeetingHostChanged(long l) {

	}

	/**
	 * The end of the session is taken from the disconnecting status, not from this callback.
	 */
	@Override
	public void onMeetingLeaveComplete(long l) {

	}

	@Override
	public void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {

	}

	@Override
	public void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler) {

	}

	@Override
	public void onMeetingParameterNotification(MeetingParameter meetingParameter) {
	}

	/**
	 * Joining and leaving users are not tracked; attendance is recorded only for the local user.
	 */
	@Override
	public void onMeetingUserJoin(List<Long> list) {
		

	}

	@Override
	public void onMeetingUserLeave(List<Long> list) {

	}

	@Override
	public void onMeetingUserUpdated(long l) {

	}

	@Override
	public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {

	}

	@Override
	public void onMyAudioSourceTypeChanged(int i) {

	}

	@Override
	public void onPermissionRequested(String[] strings) {

	}

	@Override
	public void onRecordingStatus(RecordingStatus recordingStatus) {

	}

	@Override
	public void onShareMeetingChatStatusChanged(boolean b) {

	}

	@Override
	public void onSilentModeChanged(boolean b) {

	}

	@Override
	public void onSinkAllowAttendeeChatNotification(int i) {

	}

	@Override
	public void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long l) {

	}

	@Override
	public void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege mobileRTCWebinarPanelistChatPrivilege) {

	}

	@Override
	public void onUserAudioStatusChanged(long l, AudioStatus audioStatus) {

	}

	@Override
	public void onUserAudioTypeChanged(long l) {

	}

	@Override
	public void onUserNameChanged(long l, String s) {

	}

	@Override
	public void onUserNamesChanged(List<Long> list) {

	}

	@Override
	public void onUserNetworkQualityChanged(long l) {

	}

	@Override
	public void onUserVideoStatusChanged(long l, VideoStatus videoStatus) {

	}

	@Override
	public void onWebinarNeedRegister(String s) {

	}

	/**
	 * Expiry of the auth identity is not handled here; the host token is checked only once, in
	 * onZoomSDKInitializeResult.
	 */
	@Override
	public void onZoomAuthIdentityExpired() {
	}
}
