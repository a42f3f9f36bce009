package com.belrozo.videobox.confapp.meeting.immersive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BaseConfFragment;
import us.zoom.proguard.ConfInnerMsg;
import us.zoom.proguard.ConfMsgHandlerRegistry;
import us.zoom.proguard.ConfUICmdMessage;
import us.zoom.proguard.ConfUIHelper;
import us.zoom.proguard.WeakConfInnerHandler;
import us.zoom.proguard.WeakConfUIExternalHandler;
import us.zoom.videomeetings.R;

public class ZmImmersiveFragmentImpl extends BaseConfFragment {

    @NonNull
    private ZmImmersiveFragmentProxy getImmersiveFragmentProxy() {
        return mImmersiveFragmentProxy;
    }
    @NonNull
    private ZmImmersiveFragmentProxy mImmersiveFragmentProxy = new ZmImmersiveFragmentProxy("ZmImmersiveFragmentImpl");

    @NonNull
    private final MyWeakConfUIExternalHandler mConfUIHandler = new MyWeakConfUIExternalHandler(this);
    @NonNull
    private final MyWeakConfInnerHandler mConfInnerHandler = new MyWeakConfInnerHandler(this);

    @NonNull
    private static final HashSet<ZmConfUICmdType> sMonitorConfUICmdTypes = new HashSet<>();
    static {
        sMonitorConfUICmdTypes.add(ZmConfUICmdType.IMMERSE_MODE_UPDATE);
        sMonitorConfUICmdTypes.add(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD);
    }

    private static final HashSet<ZmConfInnerMsgType> sMonitorConfInnerMsgTypes = new HashSet<>();
    static {
        sMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.TOOLBAR_VISIBILITY_CHANGED);
    }

    @NonNull
    public static ZmImmersiveFragmentImpl newInstance(int instId) {
        ZmImmersiveFragmentImpl f = new ZmImmersiveFragmentImpl();
        Bundle args = ZmImmersiveFragmentProxy.createArgs(instId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImmersiveFragmentProxy.onActivityCreated(this);
        final ZmUISessionType module = ZmUISessionType.Immersive;
        ConfMsgHandlerRegistry.bindHandler(this, module, mConfUIHandler, sMonitorConfUICmdTypes);
        ConfMsgHandlerRegistry.bindHandler(this, module, mConfInnerHandler, sMonitorConfInnerMsgTypes);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mImmersiveFragmentProxy.onCreateView();
        return inflater.inflate(R.layout.fragment_custom_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        mImmersiveFragmentProxy.onDestroyView();
        final ZmUISessionType module = ZmUISessionType.Immersive;
        ConfMsgHandlerRegistry.unbindHandler(this, module, mConfUIHandler, sMonitorConfUICmdTypes);
        ConfMsgHandlerRegistry.unbindHandler(this, module, mConfInnerHandler, sMonitorConfInnerMsgTypes);
        super.onDestroyView();
    }

    @Override
    public void onRealPause() {
        mImmersiveFragmentProxy.onPause();
        super.onRealPause();
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
        mImmersiveFragmentProxy.onResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImmersiveFragmentProxy.onViewCreated(view, savedInstanceState);
        mImmersiveFragmentProxy.initView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ConfActivityNormal) {
                    ((ConfActivityNormal) activity).switchToolbar();
                }
            }
        });
    }

    private void onToolbarVisibilityChanged(boolean visible) {
        mImmersiveFragmentProxy.onToolbarVisibilityChanged(visible);
    }

    private static class MyWeakConfUIExternalHandler extends WeakConfUIExternalHandler<ZmImmersiveFragmentImpl> {

        public MyWeakConfUIExternalHandler(@NonNull ZmImmersiveFragmentImpl target) {
            super(target);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull ConfUICmdMessage<T> msg) {
            if (mRef == null) {
                return false;
            }
            ZmImmersiveFragmentImpl receiver = mRef.get();
            if (receiver == null) {
                return false;
            }

            ZmConfUICmdType cmd = msg.getCommand().getType();
            switch (cmd) {
                case IMMERSE_MODE_UPDATE: {
                    receiver.getImmersiveFragmentProxy().updateImmersiveMode(receiver);
                    ConfUIHelper.refreshImmersiveState();
                    return true;
                }
                case IMMERSE_MODE_UPDATE_RELOAD: {
                    receiver.getImmersiveFragmentProxy().reloadAll(receiver);
                    ConfUIHelper.refreshImmersiveState();
                    return true;
                }
                default:
                    break;
            }
            return false;
        }
    }

    private static class MyWeakConfInnerHandler extends WeakConfInnerHandler<ZmImmersiveFragmentImpl> {

        private static final String TAG = "MyWeakConfInnerHandler in ZmImmersiveFragmentImpl";

        public MyWeakConfInnerHandler(@NonNull ZmImmersiveFragmentImpl target) {
            super(target);
        }

        @Override
        public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
            ZMLog.d(TAG, "handleInnerMsg msg=%s mRef=" + mRef, msg.toString());
            if (mRef == null) {
                return false;
            }
            ZmImmersiveFragmentImpl receiver = mRef.get();
            if (receiver == null) {
                return false;
            }

            ZmConfInnerMsgType cmd = msg.getMsgType();
            Object payload = msg.getData();
            switch (cmd) {
                case TOOLBAR_VISIBILITY_CHANGED: {
                    if (payload instanceof Boolean) {
                        receiver.onToolbarVisibilityChanged((Boolean) payload);
                    }
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }
}
