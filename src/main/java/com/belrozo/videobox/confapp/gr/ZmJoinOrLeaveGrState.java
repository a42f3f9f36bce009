/*
 * Drives the conference UI through joining or leaving a green room, using a coarse State plus a
 * bit mask of UI progress flags. Callers set the state with setState and report activity lifecycle
 * through onConfUIStarted, onConfUIReceiveJoinOrLeaveEnd, onConfUICreated, onConfUIDestroyed and
 * onConfUICreateTimeOut. These calls show GreenRoomTransformActivity, recreate the conference
 * activity and mark the outcome in the flags. After each change, needHideJoinOrLeavingUI decides
 * whether the listener should hide the transition UI. A success finishes in onConfUIStarted once
 * the recreated flag is set: the green-room callback is cleared, the result event is posted once,
 * and everything returns to None.
 */
package com.belrozo.videobox.confapp.gr;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.GreenRoomTransformActivity;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BeginJoinOrLeaveInfo;
import us.zoom.proguard.ActivityStackManager;
import us.zoom.proguard.ConfActivityType;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.ConfUICmd;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.EventCenter;
import us.zoom.proguard.GrCallback;
import us.zoom.proguard.GreenRoomManager;
import us.zoom.proguard.JoinLeaveResultEvent;
import us.zoom.proguard.LogFormatter;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.MoveGrResultInfo;
import us.zoom.proguard.RecreateFlag;
import us.zoom.uicommon.activity.ZMActivity;

public class ZmJoinOrLeaveGrState {
    public static final long RECREATE_TIME_OUT = 3000;
    private static final String TAG = "ZmJoinOrLeaveGrState";
    @Nullable
    private BeginJoinOrLeaveInfo mBeginJoinOrLeaveInfo = null;
    @Nullable
    private IJoingOrLeaveStateListener mJoingOrLeaveStateListener = null;
    @NonNull
    private MoveGrResultInfo mMoveGrResultInfo = new MoveGrResultInfo();
    @NonNull
    private State mState = State.None;
    /**
     * Set only when a timed-out recreate is retried, so a second timeout is treated as finished
     * instead of retrying again.
     */
    private boolean mTryRecreateInTimeout = false;
    /**
     * Bit flags from UIState: 1 transform screen shown, 2 recreate started, 4 recreated, 8
     * recreate timed out, 16 no conference activity present; 0 means nothing is in progress.
     */
    private int mUIState = 0;
    private boolean isJoinBackStage;

    public interface IJoingOrLeaveStateListener {
        void onHideJoinOrLeavingUI();
    }

    public interface IJoinOrLeaveGr {
        void onBeforeConfUIRecreate();
    }

    public enum State {
        None,
        BeginJoinOrleave,
        JoinOrleavedSucess,
        JoinOrleavedFailed
    }

    /**
     * Names the bit values that the methods test and set as raw numbers on mUIState.
     */
    public static class UIState {
        private static final int None = 0;
        private static final int NOT_KEEP = 16;
        private static final int RecreateTimeOut = 8;
        private static final int Recreated = 4;
        private static final int Recreating = 2;
        private static final int ShowingBeginJoinOrleave = 1;
    }

    /**
     * Only signals hiding; the listener gets no callback when hiding is not needed.
     */
    private void onStateOrUIStateChanged() {
        ZMLog.d(TAG, LogStringBuilder.create("onStateOrUIStateChanged state=%s mJoingOrLeaveStateListener=").append(this.mJoingOrLeaveStateListener).toString(), toString());
        if (this.mJoingOrLeaveStateListener != null && needHideJoinOrLeavingUI()) {
            this.mJoingOrLeaveStateListener.onHideJoinOrLeavingUI();
        }
    }

    /**
     * The activity is told before it recreates. RecreateFlag is set only if recreate() did not
     * throw, and a thrown exception is reported, not rethrown.
     */
    private void recreate(@NonNull Activity activity) {
        if (activity instanceof IJoinOrLeaveGr) {
            ((IJoinOrLeaveGr) activity).onBeforeConfUIRecreate();
        } else {
            ErrorReporter.report(new ClassCastException(LogFormatter.format("recreate activity=", activity)));
        }
        ZMLog.d(TAG, LogFormatter.format("recreate start state=%s activity=", activity), toString());
        try {
            activity.recreate();
            RecreateFlag.set(true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        ZMLog.d(TAG, LogFormatter.format("recreate end state=%s activity=", activity), toString());
    }

    /**
     * The done flag makes the result event post at most once until reset clears the result info.
     */
    public void checkGrResult() {
        if (!this.mMoveGrResultInfo.isDone()) {
            this.mMoveGrResultInfo.setDone(true);
            EventCenter.getInstance().getEventQueue().post(new JoinLeaveResultEvent(new ConfUICmd(ConfContextHolder.getContext(), ZmConfUICmdType.ON_UI_JOIN_LEAVE_BACKSTAGE_RESULT), this.mMoveGrResultInfo));
        }
    }

    @Nullable
    public BeginJoinOrLeaveInfo getBeginJoinOrLeaveInfo() {
        return this.mBeginJoinOrLeaveInfo;
    }

    @NonNull
    public State getState() {
        return this.mState;
    }

    public boolean isJoinBackStage() {
        return this.isJoinBackStage;
    }

    public boolean isNoneUIState() {
        return this.mUIState == 0;
    }

    /**
     * True for Failed or None, or when the recreated (4) or timeout (8) bit is set, or for a
     * success whose no-activity bit (16) is set. For example, success with flags 18 gives true,
     * but BeginJoinOrleave with flags 1 gives false.
     */
    public boolean needHideJoinOrLeavingUI() {
        if (!(this.mState == State.JoinOrleavedFailed || this.mState == State.None || (this.mUIState & 4) == 4 || (this.mUIState & 8) == 8)) {
            if (this.mState != State.JoinOrleavedSucess) {
                return false;
            }
            if ((this.mUIState & 16) != 16) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only applies after success. The first timeout sets bit 8, which makes the next
     * onConfUIStarted recreate again with a retry. If that retry also times out, bit 4 is set, so
     * the UI hides instead of looping.
     */
    public void onConfUICreateTimeOut() {
        ZMLog.d(TAG, LogStringBuilder.create("onConfUICreateTimeOut =").append(toString()).toString());
        if (this.mState == State.JoinOrleavedSucess) {
            if (this.mTryRecreateInTimeout) {
                this.mTryRecreateInTimeout = false;
                this.mUIState = 4 | this.mUIState;
                onStateOrUIStateChanged();
                return;
            }
            this.mUIState |= 8;
            onStateOrUIStateChanged();
        }
    }

    /**
     * Bit 4 lets the next onConfUIStarted finish the success path and clears any pending retry.
     */
    public void onConfUICreated() {
        ZMLog.d(TAG, LogStringBuilder.create("onConfUICreated =").append(toString()).toString());
        if (this.mState == State.JoinOrleavedSucess) {
            this.mTryRecreateInTimeout = false;
            this.mUIState |= 4;
            onStateOrUIStateChanged();
        }
    }

    /**
     * Marks a recreate as in progress so the start paths do not trigger another one.
     */
    public void onConfUIDestroyed() {
        ZMLog.d(TAG, LogStringBuilder.create("onConfUIDestroyed =").append(toString()).toString());
        if (this.mState == State.JoinOrleavedSucess) {
            this.mTryRecreateInTimeout = false;
            this.mUIState |= 2;
        }
    }

    /**
     * An active activity takes the normal start path. For an inactive one after success, it
     * recreates only when the transform screen was shown and no recreate has started; otherwise it
     * just logs. A failure resets to None.
     */
    public void onConfUIReceiveJoinOrLeaveEnd(@NonNull ZMActivity activity) {
        if (activity.isActive()) {
            onConfUIStarted(activity);
        } else if (this.mState == State.JoinOrleavedSucess) {
            if (ActivityStackManager.getInstance().getActivityByName(GreenRoomTransformActivity.class.getName()) == null && (this.mUIState & 1) == 0) {
                ZMLog.d(TAG, LogStringBuilder.create("onConfUIReceiveJoinOrLeaveEnd GreenRoomTransformActivity is not show =").append(toString()).toString());
            } else if ((this.mUIState & 1) == 1 && (this.mUIState & 2) == 0) {
                this.mUIState |= 2;
                recreate(activity);
            }
        } else if (this.mState == State.JoinOrleavedFailed) {
            this.mState = State.None;
            this.mUIState = 0;
            onStateOrUIStateChanged();
        }
    }

    /**
     * Each state advances one step. None detaches the callback. Begin shows the transform screen
     * once. Success makes sure the screen was shown and a recreate started, then either finishes
     * or retries. Failed resets.
     */
    public void onConfUIStarted(@NonNull Activity activity) {
        ZMLog.d(TAG, LogStringBuilder.create("onConfUIStarted =").append(toString()).toString());
        if (this.mState == State.None) {
            GreenRoomManager.getInstance().setCallback((GrCallback) null);
        } else if (this.mState == State.BeginJoinOrleave) {
            if (this.mUIState == 0) {
                this.mUIState |= 1;
                if (this.mBeginJoinOrLeaveInfo != null) {
                    GreenRoomTransformActivity.start(activity, this.mBeginJoinOrLeaveInfo);
                } else {
                    ErrorReporter.report(new IllegalStateException(LogStringBuilder.create("JoinOrLeaveGrStateInfo=").append(toString()).toString()));
                }
            }
        } else if (this.mState == State.JoinOrleavedSucess) {
            if ((this.mUIState & 1) == 0) {
                if (this.mBeginJoinOrLeaveInfo != null) {
                    GreenRoomTransformActivity.start(activity, this.mBeginJoinOrLeaveInfo);
                }
                this.mUIState |= 1;
            }
            if ((this.mUIState & 2) == 0) {
                this.mUIState |= 2;
                recreate(activity);
            }
            // The recreated activity has started, so the result is published and the machine
            // returns to None with flags cleared.
            if ((this.mUIState & 4) == 4) {
                GreenRoomManager.getInstance().setCallback((GrCallback) null);
                checkGrResult();
                this.mUIState = 0;
                this.mState = State.None;
                onStateOrUIStateChanged();
            } else if ((this.mUIState & 8) == 8) {
                this.mUIState |= 2;
                this.mTryRecreateInTimeout = true;
                recreate(activity);
            }
        } else if (this.mState == State.JoinOrleavedFailed) {
            this.mState = State.None;
            this.mUIState = 0;
            onStateOrUIStateChanged();
        }
    }

    /**
     * Also clears the done flag and the begin info, so the next cycle can post its own result.
     */
    public void reset() {
        ZMLog.d(TAG, LogStringBuilder.create("reset =").append(toString()).toString());
        this.mTryRecreateInTimeout = false;
        this.mState = State.None;
        this.mUIState = 0;
        this.mMoveGrResultInfo.reset();
        this.mBeginJoinOrLeaveInfo = null;
        onStateOrUIStateChanged();
    }

    public void setBeginJoinOrLeaveInfo(@NonNull BeginJoinOrLeaveInfo beginJoinOrLeaveInfo) {
        this.mBeginJoinOrLeaveInfo = beginJoinOrLeaveInfo;
    }

    public void setJoinBackStage(boolean joinBackStage) {
        this.isJoinBackStage = joinBackStage;
    }

    public void setJoingOrLeaveStateListener(@Nullable IJoingOrLeaveStateListener listener) {
        this.mJoingOrLeaveStateListener = listener;
    }

    /**
     * Copies into the existing instance, so the field never becomes null and its done flag follows
     * the source.
     */
    public void setMoveGrResultInfo(@NonNull MoveGrResultInfo moveGrResultInfo) {
        this.mMoveGrResultInfo.copyFrom(moveGrResultInfo);
    }

    public void setState(@NonNull State state) {
        ZMLog.i(TAG, "setState mState =%s, state=%s", this.mState.name(), state.name());
        this.mState = state;
        if (this.mState == State.JoinOrleavedSucess) {
            Activity activityByName = ActivityStackManager.getInstance().getActivityByName(ConfActivityType.getClazz().getName());
            ZMLog.i(TAG, LogFormatter.format("setState activity=%s", activityByName));
            // 18 sets bits 16 and 2: the UI hides through the no-activity bit, and the start paths
            // see a recreate as already begun.
            if (activityByName == null) {
                this.mUIState |= 18;
            }
        } else if (this.mState == State.JoinOrleavedFailed) {
            // Failure detaches the green-room callback.
            GreenRoomManager.getInstance().setCallback((GrCallback) null);
        }
        onStateOrUIStateChanged();
    }

    @Override
    @NonNull
    public String toString() {
        // Used by the log calls; missing begin info prints as an empty value.
        return LogStringBuilder.create("JoinOrLeaveGrStateInfo{isJoinBackStage=").append(this.isJoinBackStage).append(", mState=").append(this.mState.name()).append(", mUIState=").append(this.mUIState).append(", mMoveGrResultInfo=").append(this.mMoveGrResultInfo.toString()).append(", mTryRecreateInTimeout=").append(this.mTryRecreateInTimeout).append(", mBeginJoinOrLeaveInfo=").append(this.mBeginJoinOrLeaveInfo == null ? "" : this.mBeginJoinOrLeaveInfo.toString()).append('}').toString();
    }
}
