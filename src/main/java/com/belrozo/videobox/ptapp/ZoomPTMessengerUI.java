/*
 * A process-wide messenger callback singleton that extends the base messenger UI and routes native
 * notifications into app components. Call actions and received calls go to the incoming-call
 * manager, device-list and presence updates go to ZmZRMgr, buddy changes go to the buddy sync
 * instance, and reminders become notifications or toasts. Most overridden callbacks share one
 * shape: drop a null payload, decode the protobuf bytes, then delegate to a private Impl method.
 * The Impl method logs begin and end and forwards to ZoomMessengerUIListenerMgr. Exceptions from
 * that work go to the default uncaught-exception handler instead of back to the caller.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.IMProtos.ReminderInfo;
import com.belrozo.videobox.ptapp.PTAppProtos.ChangedBuddyGroups;
import com.belrozo.videobox.ptapp.PTAppProtos.InvitationItem;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.util.NotificationMgr;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder;
import us.zoom.proguard.ReminderExpireHelper;
import us.zoom.proguard.ToastUtil;
import us.zoom.videomeetings.R;

public class ZoomPTMessengerUI extends ZoomBaseMessengerUI {
	private static final String TAG = "ZoomPTMessengerUI";
	/**
	 * Created lazily by getInstance under the class lock, then reused for the life of the process.
	 */
	@Nullable
	private static ZoomPTMessengerUI instance = null;

	/**
	 * The constructor already runs init, so the re-init check in getInstance only matters when
	 * initialized() later reports false for an existing instance.
	 */
	private ZoomPTMessengerUI() {
		init();
	}

	@Override
	@NonNull
	protected String getTag() {
		return TAG;
	}

	@NonNull
	public static synchronized ZoomPTMessengerUI getInstance() {
		if (instance == null) {
			instance = new ZoomPTMessengerUI();
		}
		// Re-runs init on an existing instance that reports itself uninitialized, so callers get
		// an instance on which init has been attempted at least once.
		if (!instance.initialized()) {
			instance.init();
		}
		return instance;
	}


	@Override
	protected void indicate_CallActionRespondedIml(String sessionId, String localDeviceId, String localDevicePhone, String jid, String sessionName, long callSessionTime, int delayDuration, String callToken, long callStartTime, long callConnectTime, long callEndTime, boolean isWaitingAccept) {
		// The incoming-call manager sees the action before the base class passes it on to its own
		// listeners.
		IncomingCallManager.getInstance().handleCallActionMessage(sessionId, localDeviceId, localDevicePhone, jid, sessionName, callSessionTime, delayDuration, callToken, callStartTime, callConnectTime, callEndTime, isWaitingAccept);
		super.indicate_CallActionRespondedIml(sessionId, localDeviceId, localDevicePhone, jid, sessionName, callSessionTime, delayDuration, callToken, callStartTime, callConnectTime, callEndTime, isWaitingAccept);
	}

	@Override
	protected void Indicate_OutgoingCallActionIml(String sessionId, String localDeviceId, String localDevicePhone, String jid, String sessionName, long callSessionTime, int delayDuration, String callToken, long callStartTime, long callConnectTime, long callEndTime, boolean isWaitingAccept) {
		// Outgoing actions reuse the same call-action handler as responded ones, with the same
		// arguments, before the base class runs.
		IncomingCallManager.getInstance().handleCallActionMessage(sessionId, localDeviceId, localDevicePhone, jid, sessionName, callSessionTime, delayDuration, callToken, callStartTime, callConnectTime, callEndTime, isWaitingAccept);
		super.Indicate_OutgoingCallActionIml(sessionId, localDeviceId, localDevicePhone, jid, sessionName, callSessionTime, delayDuration, callToken, callStartTime, callConnectTime, callEndTime, isWaitingAccept);
	}

	@Override
	protected void notify_JIDUpdatedImpl() {
		// Contact phone numbers are rematched against the global context before the base class
		// spreads the JID update.
		ContactsMatchHelper.getInstance().matchAllNumbers(VideoBoxApplication.getGlobalContext());
		super.notify_JIDUpdatedImpl();
	}

	/************************************************************************************************************
	 * Overriding PT callbacks
	 ************************************************************************************************************/

	private void onConfInvitation(PTAppProtos.InvitationItem item) {
		 // handle this invitation for incoming call required
		IncomingCallManager.getInstance().onConfInvitation(item);
	}


	@Override
	protected void Notify_MyDeviceListNeedRefresh() {
		ZMLog.d(getTag(), "Notify_MyDeviceListNeedRefresh begin");
		try {
			ZmZRMgr.getInstance().refreshMyDeviceList();
		} catch (Throwable e) {
			// Passes the failure to the default uncaught-exception handler instead of letting it
			// escape into the native callback path.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	@Override
	protected void Notify_MyDeviceListInfoReady() {
		try {
			// The manager is updated before listeners are told, so a listener reading the device
			// list sees the new data.
			ZmZRMgr.getInstance().onMyDeviceListUpdate();
			Notify_MyDeviceListInfoReadyIml();

		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void Notify_MyDeviceListInfoReadyIml() {
		ZMLog.d(getTag(), "Notify_MyDeviceListInfoReadyIml begin");
		ZoomMessengerUIListenerMgr.getInstance().Notify_MyDeviceListInfoReady();
		ZMLog.d(getTag(), "Notify_MyDeviceListInfoReadyIml end");
	}

	@Override
	protected void Notify_MyDeviceListPresenceChange() {
		try {
			// Same order as the info-ready path: the manager refreshes first, then listeners are
			// notified.
			ZmZRMgr.getInstance().onMyDeviceListUpdate();
			Notify_MyDeviceListPresenceChangeIml();

		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void Notify_MyDeviceListPresenceChangeIml() {
		ZMLog.d(getTag(), "Notify_MyDeviceListPresenceChangeIml begin");
		ZoomMessengerUIListenerMgr.getInstance().Notify_MyDeviceListPresenceChange();
		ZMLog.d(getTag(), "Notify_MyDeviceListPresenceChangeIml end");
	}

	@Override
	protected void Notify_MyDeviceListMultiPresenceChange() {
		try {
			ZmZRMgr.getInstance().onMyDeviceListUpdate();
			Notify_MyDeviceListMultiPresenceChangeIml();

		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void Notify_MyDeviceListMultiPresenceChangeIml() {
		ZMLog.d(getTag(), "Notify_MyDeviceListMultiPresenceChangeIml begin");
		ZoomMessengerUIListenerMgr.getInstance().Notify_MyDeviceListMultiPresenceChange();
		ZMLog.d(getTag(), "Notify_MyDeviceListMultiPresenceChangeIml end");
	}


	////////////// Begin Buddy Info
	@Override
	protected void Indicate_BuddyGroupMembersChanged(@Nullable byte[] buddyGroup, boolean hasModeNoneGroupChanged) {
		try {
			// A null payload is ignored with no listener call and no error.
			if (buddyGroup == null) {
				return;
			}

			// A malformed payload throws during parseFrom and is caught by the Throwable handler
			// below, so the sync instance is never called.
			Indicate_BuddyGroupMembersChangedImpl(ChangedBuddyGroups.parseFrom(buddyGroup), hasModeNoneGroupChanged);

		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	@Override
	protected void indicate_BuddyInfoUpdatedWithJID(@NonNull String jid) {
		try {
			indicate_BuddyInfoUpdatedWithJIDImpl(jid);

		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void indicate_BuddyInfoUpdatedWithJIDImpl(@NonNull String jid) {
		ZMLog.d(getTag(), "indicate_BuddyInfoUpdatedWithJIDImpl begin");

		// The sync instance is updated before listeners, so listeners reading buddy data see the
		// updated state.
		ZMBuddySyncInstance.getInsatance().indicate_BuddyInfoUpdatedWithJID(jid);
		ZoomMessengerUIListenerMgr.getInstance().onIndicateInfoUpdatedWithJID(jid);

		ZMLog.d(getTag(), "indicate_BuddyInfoUpdatedWithJIDImpl end");
	}

	private void Indicate_BuddyGroupMembersChangedImpl(ChangedBuddyGroups buddyGroup,
													   boolean hasModeNoneGroupChanged) {
		ZMLog.d(TAG, "Indicate_BuddyGroupMembersChangedImpl begin");
		ZMBuddySyncInstance.getInsatance().Indicate_BuddyGroupMembersChanged(buddyGroup, hasModeNoneGroupChanged);
		ZMLog.d(TAG, "Indicate_BuddyGroupMembersChangedImpl end");
	}

	@Override
	protected void Indicate_BuddyPresenceChangedImpl(@NonNull String jid) {
		// The base class handles presence first, then ZmZRMgr receives the same JID.
		super.Indicate_BuddyPresenceChangedImpl(jid);
		ZmZRMgr.getInstance().Indicate_BuddyPresenceChanged(jid);
	}
	////////////// End Buddy Info

	@Override
	protected void on_ReceivedCall(String device, String callItemTime, @NonNull byte[] content) {
		try {
			on_ReceivedCallImpl(device, callItemTime, content);

		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void on_ReceivedCallImpl(String jid, String nickName, @NonNull byte[] content) {
		ZMLog.d(TAG, "on_ReceivedCallImpl begin");

		InvitationItem item = null;
		// Unlike the other decoders in this class, a parse failure here is only logged and the
		// call is dropped; it does not reach the uncaught-exception handler.
		try {
			item = InvitationItem.parseFrom(content);
		} catch (InvalidProtocolBufferException e) {
			ZMLog.e(TAG, e, "sinkConfInvitation, parse content failed!");
			return;
		}
		long meetingNumber = item.getMeetingNumber();
		ZMLog.i(TAG, "sinkConfInvitation, meetingNumber:%d", meetingNumber);
		// An invitation for the meeting already active is ignored; for example, active meeting 123
		// and invitation 123 returns here, and neither the incoming-call manager nor the listeners
		// hear of it.
		if (ZmPTApp.getInstance().getConfApp().getActiveMeetingNo() == meetingNumber) {
			ZMLog.i(TAG, "sinkConfInvitation: in the same call. Ignore. meetingNumber=%d", meetingNumber);
			return;
		}
		// The incoming-call manager handles the invitation before listeners receive
		// onReceivedCall.
		onConfInvitation(item);

		ZoomMessengerUIListenerMgr.getInstance().onReceivedCall(jid, nickName, item);
		ZMLog.d(TAG, "on_ReceivedCallImpl end");
	}

	@Override
	protected void Notify_ReminderExpire(@Nullable byte[] value) {
		// The null check sits outside the try, so a null value returns before any parsing or
		// handler involvement.
		if (value == null) {
			return;
		}

		try {
			Notify_ReminderExpireImpl(ReminderInfo.parseFrom(value));
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void Notify_ReminderExpireImpl(ReminderInfo reminderInfo) {
		ZMLog.d(TAG, "Notify_ReminderExpire begin");
		// Listeners are told at once, while the user-facing notification is decided 1500 ms later
		// on mHandler.
		ZoomMessengerUIListenerMgr.getInstance().Notify_ReminderExpire(reminderInfo);
		mHandler.postDelayed(() -> {
			// Inside the delayed task, nothing is shown if the embedded file integration manager
			// is absent at that moment.
			if (EmbeddedFileIntegrationMgrHolder.getEmbeddedFileIntegrationMgr() == null) {
				return;
			}
			if (reminderInfo != null && reminderInfo.getSession() != null) {
				// Suppression is decided per session and server time; a suppressed reminder is
				// recorded through onSuppressed and shows no notification.
				if (!ReminderExpireHelper.INSTANCE.shouldSuppress(reminderInfo.getSession(), reminderInfo.getSvrTime())) {
					NotificationMgr.showReminderNotification(VideoBoxApplication.getGlobalContext(), true, reminderInfo);
				} else {
					ReminderExpireHelper.INSTANCE.onSuppressed(reminderInfo.getSession(), reminderInfo.getSvrTime());
					return;
				}
			}
		}, 1500);
		ZMLog.d(TAG, "Notify_ReminderExpire end");
	}

	@Override
	protected void Notify_SetReminder(@Nullable byte[] value, int opt, boolean success) {
		if (value == null) {
			return;
		}

		try {
			// As with the expire path, a parse failure goes to the uncaught-exception handler and
			// no listener is called.
			Notify_SetReminderImpl(ReminderInfo.parseFrom(value), opt, success);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void Notify_SetReminderImpl(ReminderInfo reminderInfo, int opt, boolean success) {
		ZMLog.d(TAG, "Notify_SetReminderImpl begin");
		// Listeners always hear the result first, whether or not the operation succeeded.
		ZoomMessengerUIListenerMgr.getInstance().Notify_SetReminder(reminderInfo, opt, success);
		// Only a failed operation shows a toast, and only when a global context is available to
		// resolve the string resource.
		if (!success) {
			if (VideoBoxApplication.getGlobalContext() == null) {
				return;
			}
			String toastMsg = VideoBoxApplication.getGlobalContext().getString(
					R.string.zm_mm_reminders_saved_reminder_285622);
			ToastUtil.showToast(toastMsg, 1);
		}
		ZMLog.d(TAG, "Notify_SetReminderImpl end");
	}
}
