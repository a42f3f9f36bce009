/*
 * Base for the annotation menu bars that share a color button and a "more" button. The constructor
 * finds both icons in the content view and routes their taps through onClick. The color popup is
 * created on the first tap from the subclass palette. A pick goes through setShowColor, then the
 * onColorPopupSelected hook, and then to the annotation controller when AnnoUtil.isCDCRichText is
 * set. The more popup reports delete through OnMenuBarListener and, for MultiMenuBar only, offers
 * a group toggle. Subclasses supply the palette, the preselected color and the grid span through
 * the abstract methods.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.popup.menupopup.MenuMorePopup;

import java.util.Iterator;
import java.util.List;

import us.zoom.videomeetings.R;

public abstract class BaseMenuBar extends BaseToolbarPopup implements View.OnClickListener {
    /**
     * Receives delete taps from the more popup; while null, a delete only dismisses the bar.
     */
    @Nullable
    private OnMenuBarListener mListener;

    @Nullable
    protected final ShapeIconView mIvColor;

    @Nullable
    protected final ShapeIconView mIvMore;

    /**
     * Built on the first color tap and then reused; its data is set only at creation, so later
     * results of getColorLists never reach it.
     */
    @Nullable
    protected MenuListPopup mColorPopup;

    @Nullable
    private MenuMorePopup mMorePopup;

    /**
     * Both icons are looked up in the subclass layout; if an id is missing, the field stays null
     * and its branch in onClick can never match.
     */
    public BaseMenuBar(Context context) {
        super(context);

        View contentView = getContentView();
        mIvMore = (ShapeIconView) contentView.findViewById(R.id.ivMore);
        if (mIvMore != null) {
            mIvMore.setOnClickListener(this);
        }

        mIvColor = (ShapeIconView) contentView.findViewById(R.id.ivColor);
        if (mIvColor != null) {
            mIvColor.setOnClickListener(this);
        }
    }

    /**
     * 工具栏颜色区域的背景，目前暂时一致
     */
    protected int getColorBgDrawable() {
        return R.drawable.zm_ic_whiteboard_colors_base_inner;
    }

    /**
     * Matches by reference against the two icons; subclasses call this first and then test their
     * own views.
     */
    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;
        }

        if (v == mIvColor) {
            showColorPopup(context, mIvColor, getColorPopupShowColor());
        } else if (v == mIvMore) {
            showMorePopup(context, mIvMore);
        }
    }

    public void setListener(@Nullable OnMenuBarListener listener) {
        mListener = listener;
    }

    public void setShowColor(int color) {
        setShowColor(mColorPopup, mIvColor, color);
    }

    /**
     * The reused popup gets selectedColor again on every call, so its highlight follows the latest
     * state.
     */
    protected void showColorPopup(@NonNull Context context, @NonNull View baseView, int selectedColor) {
        if (mColorPopup == null) {
            mColorPopup = new MenuListPopup(context, getColorPopupSpanCount()) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };
            mColorPopup.setData(getColorLists());
            mColorPopup.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
                @Override
                public void onPopupFuncSelect(int value, int srcResId) {
                    // Dispatches to the overridden setShowColor, so a subclass such as
                    // CommonSimpleMenuBar records the chosen color before the hook runs.
                    setShowColor(value);
                    onColorPopupSelected(value);

                    // Only with this flag set is the color also pushed straight to the controller,
                    // on top of whatever onColorPopupSelected does.
                    if (AnnoUtil.isCDCRichText) {
                        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                        if (instance != null) {
                            instance.getAnnoUIControllerMgr().setColor(value);
                        }

                    }
                }
            });
        }

        mColorPopup.setSelectedValue(selectedColor);
        mColorPopup.showMenubarPopup(baseView, showLocX, showLocY);
    }

    /**
     * The listener is replaced on every call, and the multi and group flags are refreshed from the
     * current bar so the popup matches the latest grouping.
     */
    protected void showMorePopup(@NonNull Context context, @NonNull View baseView) {
        if (mMorePopup == null) {
            mMorePopup = new MenuMorePopup(context);
        }

        if (this instanceof MultiMenuBar) {
            mMorePopup.setMultiState(true);
            mMorePopup.setCurrentGroupState(((MultiMenuBar) this).isGroup());
        } else {
            mMorePopup.setMultiState(false);
            mMorePopup.setCurrentGroupState(false);
        }
        mMorePopup.setPopupSelfListener(new MenuMorePopup.OnMorePopupSelfListener() {
            @Override
            public void onDelete() {
                // dismiss() is called before the listener is told, so the callback runs after the
                // bar has been asked to close.
                dismiss();

                if (mListener != null) {
                    mListener.onDeleteClick();
                }
            }

            @Override
            public void onGroupChange() {
                // Same toggle-then-apply order as MultiMenuBar.switchGroupState; for any other bar
                // the group entry does nothing.
                if (BaseMenuBar.this instanceof MultiMenuBar) {
                    MultiMenuBar multiMenuBar = (MultiMenuBar) BaseMenuBar.this;
                    multiMenuBar.setGroupState(!multiMenuBar.isGroup());
                    multiMenuBar.performGroupChange();
                }
            }
        });

        // 要根据父布局上移一段距离
        int offsetY = baseView.getTop();
        // getTop is measured against the anchor's parent, so the popup is shifted by the anchor's
        // offset inside the bar.
        PopupShowUtils.showBottomPopup(mMorePopup, context, baseView, offsetY, showLocX, showLocY);
    }

    @NonNull
    protected abstract List<CommonPopupModel> getColorLists();

    protected abstract int getColorPopupShowColor();

    protected abstract int getColorPopupSpanCount();

    protected abstract void onColorPopupSelected(int color);

    /**
     * A linear search takes the first palette entry whose value equals the color, and -1 means
     * none was found, so the icon keeps its drawable. Example: a color absent from getColorLists
     * leaves the icon unchanged, yet an open popup still gets it as its selected value.
     */
    public void setShowColor(@Nullable MenuListPopup menubarPopup, @Nullable ShapeIconView menubarView, int value) {
        int newResId = -1;
        List<CommonPopupModel> currentColorLists = getColorLists();
        Iterator<CommonPopupModel> iterator = currentColorLists.iterator();
        while(iterator.hasNext()) {
            CommonPopupModel m = iterator.next();
            if (m.getValue() == value) {
                newResId = m.getSrcResId();
                break;
            }
        }

        if (newResId != -1 && menubarView != null) {
            menubarView.setShowColorForSpecialDrawable(newResId, getColorBgDrawable());
        }

        // A hidden popup is left alone here; showColorPopup sets the selection again when it next
        // opens.
        if (menubarPopup != null && menubarPopup.isShowing()) {
            menubarPopup.setSelectedValue(value);
        }

    }

    /**
     * Lets the owner react to a delete chosen from the more popup.
     */
    public interface OnMenuBarListener {
        void onDeleteClick();
    }
}
