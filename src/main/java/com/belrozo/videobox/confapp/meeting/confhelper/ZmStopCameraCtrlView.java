package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;

import java.util.HashMap;
import java.util.HashSet;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.AlertDialogFactory;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ConfInnerMsg;
import us.zoom.proguard.ConfMsgHandlerRegistry;
import us.zoom.proguard.ConfUserHelper;
import us.zoom.proguard.ExceptionHelper;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.TipHelper;
import us.zoom.proguard.TipMessage;
import us.zoom.proguard.VideoSessionHelper;
import us.zoom.proguard.WeakConfInnerHandler;
import us.zoom.videomeetings.R;

public class ZmStopCameraCtrlView extends FrameLayout {
    static final String TAG = "ZmStopCameraCtrlView";
    private final HashMap<Long, AlertDialogFactory> mMapFeccDialogs = new HashMap<>();
    @Nullable
    private MyWeakConfInnerHandler mWeakStopCtrlCamHandler;

    private static final HashSet<ZmConfInnerMsgType> mMonitorConfInnerMsgTypes = new HashSet<>();
    static {
        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.FECC_USER_CTRL_MY_CAM);
        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.FECC_USER_GIVEUP_MY_CAM);
        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.TOOLBAR_VISIBILITY_CHANGED);
        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.FECC_USER_REQUEST_CTRL);
    }

    public ZmStopCameraCtrlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ZmStopCameraCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZmStopCameraCtrlView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.zm_stop_camera_control, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStopBtn();
            }
        });

        setVisibility(GONE);

        if (mWeakStopCtrlCamHandler == null) {
            mWeakStopCtrlCamHandler = new MyWeakConfInnerHandler(this);
        } else {
            mWeakStopCtrlCamHandler.setTarget(this);
        }
        ConfMsgHandlerRegistry.bindHandler(this, ZmUISessionType.View, mWeakStopCtrlCamHandler, mMonitorConfInnerMsgTypes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWeakStopCtrlCamHandler != null) {
            ConfMsgHandlerRegistry.bindHandler(this, ZmUISessionType.View, mWeakStopCtrlCamHandler, mMonitorConfInnerMsgTypes, true);
        }
    }

    private void onClickStopBtn() {
        ZMLog.i(TAG, "onClickStopBtn");
        Context context = getConfActivity();
        if (context == null) {
            ExceptionHelper.reportException("Please note : Exception happens");
            return;
        }

        String msg = context
                .getString(R.string.zm_fecc_btn_stop_cam_ctrl_dialog_245134);

        new AlertDialogFactory.Builder(context).setMessage((CharSequence) msg)
                .setPositiveButton(R.string.zm_btn_stop_245134,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setVisibility(GONE);
                                stopControlOthersCam();
                            }
                        })
                .setNegativeButton(R.string.zm_btn_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private void show(boolean isShow) {
        long user = getTheUserControlMyCam();
        if (user == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(isShow ? VISIBLE : GONE);
    }

    private void onUserControlMyCam(long user) {
        ZMLog.d(TAG, "onUserControlMyCam");
        if (ConfContextProvider.getInstance().getConfInst().getVideoObj() == null) {
            return;
        }

        ConfActivity context = getConfActivity();
        CmmUser cmmUser = ConfUserHelper.getUserById(user);
        if (cmmUser == null || context == null) {
            return;
        }

        String msg = context.getString(
                R.string.zm_fecc_msg_be_controlled_245134, StringUtils2.safeString(cmmUser.getScreenName()));

        // show indicator
        TipMessage tipMessage = new TipMessage.Builder(TipMessageType.TIP_FECC_APPROVE.name())
                .setMessage(msg).build();
        TipHelper.showTip(context.getSupportFragmentManager(), tipMessage);
    }
    private void onUserReqestControlMyCam(final long sender) {
        if (mMapFeccDialogs.containsKey(sender)) {
            return;
        }
        final CmmUser user = ConfUserHelper.getUserById(sender);
        if (null == user) {
            ZMLog.w(TAG, "handleOnVideoFECCCmd, cannot find user by ID: %d", sender);
            return;
        }
        String msg = getPromptMessage(user);

        ConfActivity context = getConfActivity();
        if (context == null) {
            return;
        }

        AlertDialogFactory dialog = new AlertDialogFactory.Builder(context)
                .setMessage((CharSequence) msg)
                .setPositiveButton(R.string.zm_fecc_btn_approve,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                approveMyCameraWasControlled(true, sender);
                            }
                        })
                .setNegativeButton(R.string.zm_fecc_btn_decline,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                approveMyCameraWasControlled(false, sender);
                            }
                        }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMapFeccDialogs.remove(sender);
            }
        });
        dialog.setCancelable(false);
        mMapFeccDialogs.put(sender, dialog);
        dialog.show();
    }

    private String getPromptMessage(@Nullable CmmUser user) {
        ConfActivity context = getConfActivity();
        if (user == null || context == null) {
            return "";
        }

        String msg;
        long theUser = getTheUserControlMyCam();
        if (theUser == 0) {
            msg = context.getString(
                    R.string.zm_fecc_msg_request_245134,
                    StringUtils2.safeString(user.getScreenName()));
        } else {
            CmmUser oldUser = ConfUserHelper.getUserById(theUser);
            if (oldUser != null) {
                msg = context.getString(
                        R.string.zm_fecc_msg_request_take_over_245134,
                        StringUtils2.safeString(user.getScreenName()),
                        StringUtils2.safeString(oldUser.getScreenName()));
            } else {
                return "";
            }
        }
        return msg;
    }

    private void approveMyCameraWasControlled(boolean isApproved, long sender) {
        VideoSessionMgr mgr = VideoSessionHelper.getVideoSessionMgr();
        if (mgr == null) {
            return;
        }

        if (isApproved) {
            onUserControlMyCam(sender);
        }
        mgr.handleFECCCmd(
                isApproved ? 13 : 12,
                sender);
    }

    private void stopControlOthersCam() {
        ConfActivity context = getConfActivity();
        VideoSessionMgr mgr = VideoSessionHelper.getVideoSessionMgr();
        if (mgr == null
                || context == null) {
            ExceptionHelper.reportException("Please note : Exception happens");
            return;
        }

        long theUser = mgr.whoControlTheCam(0);
        if (theUser == 0) {
            return;
        }

        mgr.handleFECCCmd(
                12,
                theUser);

        // show indicator
        String msg = context.getString(R.string.zm_fecc_msg_stop_245134,
                context.getString(R.string.zm_qa_you));
        TipMessage tipMessage = new TipMessage.Builder(TipMessageType.TIP_FECC_STOP.name())
                .setMessage(msg).build();
        TipHelper.showTip(context.getSupportFragmentManager(), tipMessage);
    }

    private long getTheUserControlMyCam() {
        VideoSessionMgr mgr = VideoSessionHelper.getVideoSessionMgr();
        if (mgr != null) {
            return mgr.whoControlTheCam(0);
        }
        return 0;
    }

    @Nullable
    private ConfActivity getConfActivity() {
        Context context = getContext();
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return (ConfActivity) context;
    }

    private static class MyWeakConfInnerHandler extends WeakConfInnerHandler<ZmStopCameraCtrlView> {

        private static final String TAG = "MyWeakConfInnerHandler in ZmStopCameraCtrlView";

        public MyWeakConfInnerHandler(@NonNull ZmStopCameraCtrlView target) {
            super(target);
        }

        @Override
        public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
            ZMLog.d(TAG, "handleInnerMsg msg=%s mRef=" + mRef, msg.toString());
            if (mRef == null) {
                return false;
            }
            ZmStopCameraCtrlView receiver = mRef.get();
            if (receiver == null) {
                return false;
            }

            ZmConfInnerMsgType cmd = msg.getMsgType();
            Object payload = msg.getData();
            switch (cmd) {
                case FECC_USER_CTRL_MY_CAM:
                    if (payload instanceof Long) {
                        receiver.onUserControlMyCam((Long) payload);
                    }
                    break;
                case FECC_USER_GIVEUP_MY_CAM:
                    receiver.show(false);
                    break;
                case TOOLBAR_VISIBILITY_CHANGED:
                    if (payload instanceof Boolean) {
                        receiver.show((Boolean) payload);
                    }
                    break;
                case FECC_USER_REQUEST_CTRL:
                    if (payload instanceof Long) {
                        receiver.onUserReqestControlMyCam((Long) payload);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
}
