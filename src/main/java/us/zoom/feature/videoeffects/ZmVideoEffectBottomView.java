/*
 * Bottom panel for the video effects screen. It inflates the effects content into the draggable
 * base view and shows the settings area only in full screen. Its top bar right button toggles the
 * shared edit mode in VideoEffectsMgr, labelled Cancel while editing and Edit otherwise, and
 * appears only after setEditBtnEnabled(true).
 */
package us.zoom.feature.videoeffects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.videomeetings.R;

public class ZmVideoEffectBottomView extends ZmBaseBottomDraggableView {

    private static final String TAG = "ZmVideoEffectBottomView";

    @Nullable
    private View settingContainer;

    /**
     * 是否显示编辑按钮
     */
    private boolean editEnabled = false;

    public ZmVideoEffectBottomView(@NonNull Context context) {
        super(context);
        initContentView(context);
    }

    public ZmVideoEffectBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }

    public ZmVideoEffectBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context);
    }

    public ZmVideoEffectBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContentView(context);
    }

    private void initContentView(@NonNull Context context) {
        // Inflated without a parent and passed to setContentView, which replaces any earlier
        // content.
        View childView = LayoutInflater.from(context).inflate(R.layout.zm_video_effect_content_view, null);
        if (childView != null) {
            settingContainer = childView.findViewById(R.id.settingContainer);
            setContentView(childView);
        }

        // Runs after the base constructor, so isFullScreen already reflects a locked full screen.
        updateSettingVisibility();

    }

    @Override
    protected void onFullScreenChanged(boolean isFullScreen) {
        super.onFullScreenChanged(isFullScreen);
        updateSettingVisibility();
    }

    private void updateSettingVisibility() {
        if (settingContainer != null) {
            settingContainer.setVisibility(isFullScreen() ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onCloseClicked() {
        // Closing always leaves edit mode and relabels the button. setEditEnabled also refreshes
        // the resumed fragment's list.
        VideoEffectsMgr.getInstance().setEditEnabled(false);
        updateTopbarRightButton();
    }

    @Override
    protected void onTopbarRightClicked() {
        // Flips the shared flag, which refreshes the resumed fragment's list, then swaps the label
        // between Edit and Cancel.
        VideoEffectsMgr.getInstance().setEditEnabled(!VideoEffectsMgr.getInstance().isEditEnabled());
        updateTopbarRightButton();
    }

    @NonNull
    @Override
    protected String getLogTag() {
        return TAG;
    }

    @NonNull
    @Override
    protected String getTopbarRightBtnText() {
        // Returning an empty string makes the base class hide the button.
        if (!editEnabled) {
            return "";
        }
        int resId = VideoEffectsMgr.getInstance().isEditEnabled() ? R.string.zm_btn_cancel : R.string.zm_btn_edit;
        return getContext().getString(resId);
    }

    /**
     * 设置是否显示编辑按钮
     */
    public void setEditBtnEnabled(boolean enabled) {
        editEnabled = enabled;
        updateTopbarRightButton();
    }
}
