/*
 * Menu bar for a multi-selection that adds a group toggle to the inherited color and more buttons.
 * groupState records whether the selection is grouped. Each toggle also calls group or unGroup on
 * the annotation controller. isGroupEnable gates the tap and selects a separate icon state.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.GroupPopup;

import us.zoom.videomeetings.R;

/**
 * 多选状态
 *
 */
public class MultiMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {
    // 1: 已组合, 2: 未组合
    private int groupState = 1;
    @Nullable
    private ShapeIconView mIvGroupState;
    private boolean isGroupEnable = true;

    public MultiMenuBar(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        View contentView = getContentView();
        if (contentView != null) {
            mIvGroupState = contentView.findViewById(R.id.ivGroupState);
            if (mIvGroupState != null) {
                mIvGroupState.setOnClickListener(this);
            }
        }
    }

    /**
     * GroupPopup.getToolbarResId returning -1 leaves the current icon in place.
     */
    private void setGroupImage(int groupState) {
        int resId = GroupPopup.getToolbarResId(groupState);
        if (resId != -1 && mIvGroupState != null) {
            mIvGroupState.setBaseDrawableWithResId(resId);
        }
    }

    /**
     * The state is flipped before performGroupChange, because that method reads isGroup to choose
     * between group and unGroup.
     */
    private void switchGroupState() {
        setGroupState(!isGroup());
        performGroupChange();
    }

    /**
     * 是否有不同，有不同的话，多选颜色入口处颜色处理
     *
     */
    public void changeToColorful() {
        if (mIvColor != null) {
            mIvColor.setBaseDrawableWithDefaultResId(R.drawable.zm_ic_whiteboard_multi_colorful_default);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_multi_menu;
    }

    public boolean isGroup() {
        return groupState == 1;
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        if (v == null || v.getContext() == null) {
            return;
        }

        // Matched by id rather than by reference; when grouping is disabled the tap is ignored,
        // though the base handlers have already run.
        if (isGroupEnable && v.getId() == R.id.ivGroupState) {
            switchGroupState();
        }
    }

    @Override
    protected void onColorPopupSelected(int color) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        instance.getAnnoUIControllerMgr().setMultiColor(color);
    }

    public void performGroupChange() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        if (isGroup()) {
            instance.getAnnoUIControllerMgr().group();
        } else {
            instance.getAnnoUIControllerMgr().unGroup();
        }
    }

    /**
     * Only affects later taps and later setGroupState calls; the current icon is not refreshed
     * here.
     */
    public void setGroupEnable(boolean isGroup) {
        isGroupEnable = isGroup;
    }

    /**
     * The state is stored even while grouping is disabled, so isGroup stays accurate. Example:
     * true with grouping enabled stores 1 and passes 2 to setGroupImage; with grouping disabled it
     * passes 3 either way.
     */
    public void setGroupState(boolean isGroup) {
        groupState = isGroup ? 1 : 2;
        if (!isGroupEnable) {
            setGroupImage(3);
        } else {
            // 图标显示的是可执行的操作
            setGroupImage(isGroup ? 2 : 1);
        }
    }
}
