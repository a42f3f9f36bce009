/*
 * Base fragment for the video effects pages. It inflates a shared layout that holds a RecyclerView
 * and gives that list a grid whose column count depends on screen orientation. Every lifecycle
 * callback is logged with the subclass name, and subclasses get onFragmentCreated and
 * onFragmentDestroyed hooks. On resume the fragment registers itself with VideoEffectsMgr as the
 * current fragment, so the manager's setEditEnabled can call refreshList on whichever page is
 * visible.
 */
package us.zoom.feature.videoeffects;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import us.zoom.core.helper.ZMLog;
import us.zoom.feature.video.views.ZmPreviewVideoView;
import us.zoom.proguard.BaseFragment;
import us.zoom.proguard.DisplayUtil;
import us.zoom.videomeetings.R;

public abstract class BaseVideoEffectsFragment extends BaseFragment {

    private static final String TAG = "ZmVideoEffectsFragment";

    protected static final int SPAN_COUNT_PORTRAIT = 3;

    protected static final int SPAN_COUNT_LANDSCAPE = 4;

    @Nullable
    protected View rootView;

    @Nullable
    protected RecyclerView recyclerView;

    /**
     * 获取预览的视频布局
     */
    @Nullable
    protected ZmPreviewVideoView getPreviewVideoView() {
        // The preview view can only be reached when the host is VideoEffectsActivity. Any other
        // host, or no host at all, returns null, so callers must check for null.
        FragmentActivity activity = getActivity();
        if (!(activity instanceof VideoEffectsActivity)) {
            return null;
        }
        return ((VideoEffectsActivity) activity).getPreviewView();
    }

    /**
     * 返回当前 Fragment 的名称
     */
    @NonNull
    protected abstract String onGetName();

    /**
     * Rebinds every item through notifyDataSetChanged. It does nothing before onCreateView has run
     * or while no adapter is set. It is called from onResume and from
     * VideoEffectsMgr.setEditEnabled.
     */
    protected void refreshList() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ZMLog.i(TAG, onGetName() + ": onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        ZMLog.i(TAG, onGetName() + ": onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ZMLog.i(TAG, onGetName() + ": onCreate");
        super.onCreate(savedInstanceState);
        // The subclass hook runs after super.onCreate and before any view exists.
        onFragmentCreated();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ZMLog.i(TAG, onGetName() + ": onCreateView");
        rootView = inflater.inflate(R.layout.fragment_video_effects, container, false);
        // recyclerView is assigned here and then read by onViewCreated, which runs after this
        // method returns the view.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        ZMLog.i(TAG, onGetName() + ": onDestroy");
        // The subclass hook runs before super.onDestroy is called.
        onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ZMLog.i(TAG, onGetName() + ": onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        ZMLog.i(TAG, onGetName() + ": onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        ZMLog.i(TAG, onGetName() + ": onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        ZMLog.i(TAG, onGetName() + ": onResume");
        super.onResume();
        // 确保 mCurrentFragment 存储的是当前 Fragment 的引用
        VideoEffectsMgr.getInstance().setCurrentFragment(this);
        // setEditEnabled only refreshes a resumed fragment, so this refresh picks up any edit-mode
        // change made while the page was paused.
        refreshList();
    }

    @Override
    public void onStart() {
        ZMLog.i(TAG, onGetName() + ": onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        ZMLog.i(TAG, onGetName() + ": onStop");
        super.onStop();
    }

    /**
     * 在 onCreate() 中调用
     */
    protected void onFragmentCreated() {

    }

    /**
     * 在 onDestroy() 中调用
     */
    protected void onFragmentDestroyed() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ZMLog.i(TAG, onGetName() + ": onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        if (recyclerView != null) {
            Point point = DisplayUtil.getDisplaySize(view.getContext());
            int spanCount;
            // A width greater than the height picks 4 columns. For example, a 2340x1080 display
            // gives 4 and a 1080x2340 display gives 3. A square display or a null size falls back
            // to 3.
            if (point != null && point.x > point.y) {
                spanCount = SPAN_COUNT_LANDSCAPE;
            } else {
                spanCount = SPAN_COUNT_PORTRAIT;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
