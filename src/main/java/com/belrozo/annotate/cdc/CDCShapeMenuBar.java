/*
 * Provides the shape-editing menu bar for whiteboard annotations. It inflates a layout with
 * text-format, change-shape, outline-color and lock buttons next to the inherited fill-color
 * button, and routes their clicks to popups that are created on first use and then reused. The
 * fill color lives in mColor, its alpha in colorFillAlpha and the outline color in
 * outlineFillColor. A popup selection first updates the button icon and then pushes the value to
 * the controller returned by getAnnoUIControllerMgr. Opaque black is treated specially for both
 * fill and outline: it is drawn with a shadow drawable and sent to the controller as zero alpha or
 * a zero outline color. initShapeMenuData seeds this state from the current selection.
 */
package com.belrozo.annotate.cdc;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menubar.CommonSimpleMenuBar;
import com.belrozo.annotate.popup.menupopup.ColorShadowAdapter;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.popup.menupopup.ShapeColorFillPopup;
import com.belrozo.annotate.popup.toolbarpopup.ShapePopup;
import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;

import us.zoom.proguard.DisplayUtil;
import us.zoom.videomeetings.R;

public class CDCShapeMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {

    /**
     * Replaces colorFillAlpha when initShapeMenuData receives a fill alpha of 0, so the seek bar
     * reopens at a nonzero value.
     */
    public static final int SHAPE_COLOR_MIN_ALPHA = 30;
    public static final int COLOR_OUTLONE_DRAWABLE = R.drawable.zm_ic_whiteboard_shape_color_outline;
    public static final int COLOR_OUTLINE_SHADOW = R.drawable.zm_ic_whiteboard_shape_color_outline_shadow;
    public static final int COLOR_OUTLINE_SHADOW_DEFAULT = R.drawable.zm_ic_whiteboard_shape_color_outline_default;
    public static final int COLOR_FILL_DRAWABLE = R.drawable.zm_ic_whiteboard_shape_color_fill;
    public static final int COLOR_FILL_SHADOW = R.drawable.zm_ic_whiteboard_shape_color_fill_shadow;

    /**
     * Fill mode values, used as the first column of sCircleFillModeMap.
     */
    public static final int OUTLINE = 0;
    public static final int SEMI_FILLED = 1;
    public static final int FILLED = 2;

    /**
     * Each row pairs a fill mode with its circle icon, and the rows are in mode order, so a mode
     * value also equals its row index.
     */
    @NonNull
    protected static final int[][] sCircleFillModeMap = new int[][]{
            {OUTLINE, R.drawable.zm_ic_whiteboard_circle_outline_normal},
            {SEMI_FILLED, R.drawable.zm_ic_whiteboard_circle_semi_filled_normal},
            {FILLED, R.drawable.zm_ic_whiteboard_circle_filled_normal}
    };

    /**
     * Fill color grid plus alpha seek bar, built on the first showColorPopup call and kept for
     * later calls.
     */
    @Nullable
    protected ShapeColorFillPopup mColorPopup;
    /**
     * Outline color grid, built on the first showShapeOutlineColorPopup call.
     */
    @Nullable
    protected MenuListPopup mShapeOutlineColorPopup;

    @Nullable
    protected ShapeIconView mIvShapeOutline;
    @Nullable
    protected ShapeIconView mIvChageShape;

    /**
     * Shape picker, built by showShapeMenu; onChangeShapeClick keeps it in step with the selected
     * flag of mIvChageShape.
     */
    @Nullable
    protected ShapePopup mShapePopWindow = null;

    @Nullable
    protected ShapeIconView mIvTextFormat;
    @Nullable
    protected ShapeIconView mIvLock;
    /**
     * Outline color that is highlighted when the outline popup opens; written by
     * setShapeOutlineShowColor and onOutlinePopupSelected.
     */
    protected int outlineFillColor = 0xFF252A30;
    /**
     * Fill alpha sent with the fill color in setShapeColor; the seek bar progress is copied here
     * on every change.
     */
    protected int colorFillAlpha = 255;
    /**
     * Text formatting bar, created on the first text-format click and reused so its observers can
     * be removed later.
     */
    @Nullable
    protected CDCTextMenuBar mTextMenuBar;

    /**
     * Shared with every CDCTextMenuBar this class creates.
     */
    @NonNull
    public CDCNoteConfigSaver mCDCNoteConfigSaver = new CDCNoteConfigSaver();

    public CDCShapeMenuBar(Context context) {
        super(context);
        // Runs after the superclass constructor, so the views looked up in init come from the
        // content view of getLayoutId.
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_shape_menu;
    }

    /**
     * Every button lookup may return null, so each listener and initial color is guarded
     * separately.
     */
    protected void init(final Context context) {
        final View contentView = getContentView();
        mIvTextFormat = contentView.findViewById(R.id.ivTextFormat);
        mIvChageShape = contentView.findViewById(R.id.ivChangeShape);
        mIvShapeOutline = contentView.findViewById(R.id.ivShapeOutline);
        mIvLock = contentView.findViewById(R.id.ivLock);

        if (mIvTextFormat != null) {
            mIvTextFormat.setOnClickListener(this);
        }

        if (mIvChageShape != null) {
            mIvChageShape.setOnClickListener(this);
        }

        if (mIvShapeOutline != null) {
            mIvShapeOutline.setOnClickListener(this);
            // Black is a special value: if it is in the color list, the outline icon shows
            // COLOR_OUTLINE_SHADOW instead of a tinted drawable.
            setShapeOutlineShowColor(0xFF000000);
        }

        if (mIvLock != null) {
            mIvLock.setOnClickListener(this);
        }

        // mIvColor is the inherited fill button; black makes it show COLOR_FILL_SHADOW through
        // setShowColor.
        if (mIvColor != null) {
            setShowColor(0xFF000000);
        }
    }

    // 初始化形状popupwindow的数据
    public void initShapeMenuData(int toolType, int colorType, int lineColor, int fillAlpha, boolean show) {
        // The alpha is stored before the zero check, which then decides the fill icon. For
        // example, fillAlpha 0 shows the black shadow icon and sets colorFillAlpha to 30, while
        // fillAlpha 128 keeps 128 and shows colorType.
        setShowColor(colorType);
        setShapeOutlineShowColor(lineColor);
        setColorFillAlpha(fillAlpha);

        if(fillAlpha == 0) {
            setShowColor(0xFF000000);
            colorFillAlpha = SHAPE_COLOR_MIN_ALPHA;
        } else {
            setShowColor(colorType);
        }

        // show controls both the text-format button and its separator, so they appear or vanish
        // together.
        int visible = View.GONE;
        if (show) {
            visible = View.VISIBLE;
        }

        final View contentView = getContentView();
        if (contentView != null) {
            View shapeMenuSeperate = contentView.findViewById(R.id.shape_menu_seperate2);
            if (shapeMenuSeperate != null) {
                shapeMenuSeperate.setVisibility(visible);
            }
        }
        if (mIvTextFormat != null) {
            mIvTextFormat.setVisibility(visible);
        }
    }

    /**
     * Does nothing until the text bar has been created by a text-format click.
     */
    public void notifyRichEditSelectChange() {
        if (mTextMenuBar != null) {
            mTextMenuBar.notifyRichEditSelectChange();
        }
    }

    @Override
    protected boolean shouldDismissWhenTouchOutSide() {
        // Keeps the menu open when the user touches outside it.
        return false;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click first. The branches below run only when
        // AnnoUtil.isCDCRichText is true, and each matches its button by equals and returns after
        // handling it.
        super.onClick(v);
        if (v == null) {
            return;
        }
        final Context context = v.getContext();
        if (context == null) {
            return;
        }

        if (!AnnoUtil.isCDCRichText) {
            return;
        }

        if (mIvTextFormat != null && mIvTextFormat.equals(v)) {
            onTextMenuBarClick(context, mIvTextFormat);
            return;
        }

        if (mIvChageShape != null && mIvChageShape.equals(v)) {
            onChangeShapeClick(context);
            return;
        }

        if (mIvShapeOutline != null && mIvShapeOutline.equals(v)) {
            // getColorPopupShowColor is passed in, but the entry highlighted in the outline popup
            // comes from outlineFillColor.
            showShapeOutlineColorPopup(context, mIvShapeOutline, getColorPopupShowColor());
            return;
        }

        if (mIvLock != null && mIvLock.equals(v)) {
            // the lock button has no action here
        }
    }

    /**
     * Works as a toggle. A selected button is deselected and its popup dismissed; otherwise it is
     * selected and the picker shown. If mIvChageShape is null, nothing happens.
     */
    protected void onChangeShapeClick(Context context) {
        if (mIvChageShape != null || mShapePopWindow != null) {
            if (mIvChageShape != null) {
                if (mIvChageShape.isSelected()) {
                    mIvChageShape.setSelected(false);
                    if (mShapePopWindow != null) {
                        mShapePopWindow.dismiss();
                    }
                } else {
                    mIvChageShape.setSelected(true);
                    showShapeMenu(context, mIvChageShape);
                }
            }
        } else {
            return;
        }
    }

    protected void showShapeMenu(@NonNull Context context, @NonNull View anchor) {
        if (mShapePopWindow == null) {
            mShapePopWindow = new ShapePopup(context);
        }

        // The listener is replaced on every show. Choosing ANNO_TOOL_TYPE_NONE is ignored and
        // leaves the popup open; any other id goes to onToolSelected and then closes it.
        mShapePopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
            @Override
            public void onPopupFuncSelect(int funcId, int position) {
                if (funcId != AnnoToolType.ANNO_TOOL_TYPE_NONE.ordinal()) {
                    onToolSelected(funcId);

                    if (mShapePopWindow != null) {
                        mShapePopWindow.dismiss();
                    }
                }
            }
        });

        // Showing needs the content view, its activity and the android.R.id.content root; if any
        // of them is missing, this returns without showing the popup.
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        Activity activity = DisplayUtil.getActivityFromView(contentView);
        if (activity == null) {
            return;
        }
        View contentRoot = activity.findViewById(android.R.id.content);
        if (contentRoot == null) {
            return;
        }

        // The anchor's top edge is passed as the offset, together with the inherited showLocX and
        // showLocY.
        int offsetX = anchor.getTop();
        PopupShowUtils.showTopPopup(mShapePopWindow, activity, anchor, contentRoot, offsetX, showLocX, showLocY);
    }

    /**
     * Hook for subclasses; it is empty here, so a picked shape only closes the popup.
     */
    protected void onToolSelected(int toolType) {
    }

    /**
     * Only stores the alpha. The controller gets it on the next setShapeColor call.
     */
    public void setColorFillAlpha(int alpha) {
        this.colorFillAlpha = alpha;
    }

    /**
     * Black goes to the controller with alpha 0 and disables the seek bar. Any other color goes
     * with colorFillAlpha, for example red with 128, and enables it.
     */
    protected void setShapeColor(int color) {
        AnnoUIControllerMgr uiControllerMgr = getAnnoUIControllerMgr();
        if (uiControllerMgr != null) {
            // change the color to black, the shape color alpha should be 0
            // alpha != 0 when the color is not black
            uiControllerMgr.setShapeColor(color, color == 0xFF000000 ? 0 : colorFillAlpha);
        }
        this.mColor = color;
        if (color == 0xFF000000){
            isSeekbarEnable(false);
        }else {
            isSeekbarEnable(true);
        }
    }

    /**
     * Does nothing until the fill popup exists. It toggles the enabled state and swaps the thumb
     * drawable to match.
     */
    private void isSeekbarEnable(boolean enable) {
        if (mColorPopup != null) {
            SeekBar colorSeekBar = mColorPopup.getSeekBar();
            if (colorSeekBar == null) {
                return;
            }
            Drawable thumb = null;
            if (!enable) {
                colorSeekBar.setEnabled(false);
                thumb = AppCompatResources.getDrawable(colorSeekBar.getContext(), ShapeColorFillPopup.SEEKBAR_DISENABLE);
            } else {
                colorSeekBar.setEnabled(true);
                thumb = AppCompatResources.getDrawable(colorSeekBar.getContext(), ShapeColorFillPopup.SEEKBAR_ENABLE);
            }
            if (thumb != null) {
                colorSeekBar.setThumb(thumb);
            }
        }
    }

    /**
     * Needs a controller. A second click while the bar is showing hides it. The bar is shown only
     * when getObjectAttributeForMenu(0) returns styles, and its observer is registered on each
     * show before it is displayed.
     */
    protected void onTextMenuBarClick(@NonNull Context context, @NonNull View anchor) {
        AnnoUIControllerMgr uiControllerMgr = getAnnoUIControllerMgr();
        if (uiControllerMgr == null) {
            return;
        }

        if (mTextMenuBar == null) {
            // Built with the shared config saver; the override keeps it open on outside touches,
            // like this menu.
            mTextMenuBar = new CDCTextMenuBar(context, mCDCNoteConfigSaver, true) {
                @Override
                protected boolean shouldDismissWhenTouchOutSide() {
                    return false;
                }
            };
        }

        if (mTextMenuBar.isShowing()) {
            mTextMenuBar.dismiss();
            return;
        }

        AnnotationProtos.CDCTextSelStyles cdcTextSelStyles = uiControllerMgr.getObjectAttributeForMenu(0);
        if (cdcTextSelStyles != null) {
            mTextMenuBar.initMenuBarData(cdcTextSelStyles);
            mTextMenuBar.initObserver();
            mTextMenuBar.setOutsideTouchable(false);
            mTextMenuBar.setFocusable(false);
            mTextMenuBar.setTouchable(true);
            mTextMenuBar.showMenubarPopup(anchor, showLocX, showLocY);
        }
    }

    @Override
    protected void onColorPopupSelected(int color) {
        // A pick from the inherited color grid goes straight to the controller through
        // setShapeColor.
        setShapeColor(color);
    }

    /**
     * Resends the currently shown fill color so that the new colorFillAlpha reaches the
     * controller.
     */
    protected void onColorFillSeekbarSelected(){
        setShapeColor(getColorPopupShowColor());
    }

    @Override
    protected void showColorPopup(@NonNull Context context, @NonNull final View anchor, int showColor) {
        if (mColorPopup == null) {
            mColorPopup = new ShapeColorFillPopup(context, getColorPopupSpanCount(),
                    new ColorShadowAdapter(new ArrayList<CommonPopupModel>(), true,
                            0), new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so every progress change rewrites colorFillAlpha
                    // and resends the fill color.
                    if (seekBar != null) {
                        colorFillAlpha = seekBar.getProgress();
                        onColorFillSeekbarSelected();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            }) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };
            mColorPopup.setData(getShadowColorLists());
            // A grid pick updates the icon, applies the color and closes the popup.
            mColorPopup.setListener((color, position) -> {
                setShowColor(color);
                setShapeColor(color);
                if (mColorPopup != null) {
                    mColorPopup.dismiss();
                }
            });
            // The seek bar starts disabled when the popup is created; a later non-black
            // setShapeColor call enables it.
            isSeekbarEnable(false);
        }
        // Alpha and the highlighted color are reloaded on every show, so the popup reflects
        // changes made while it was closed.
        mColorPopup.setSeekBarProgress(getColorFillAlpha());
        mColorPopup.setSelectedValue(showColor);
        mColorPopup.showMenubarPopup(anchor, showLocX, showLocY);
    }

    /**
     * Black shows the outline shadow icon and is sent to the controller as 0; any other value
     * updates the icon through setShapeOutlineShowColor. outlineFillColor stores the raw value in
     * both cases.
     */
    private void onOutlinePopupSelected(int value) {
        if (value == 0xFF000000) {
            if (mIvShapeOutline != null) {
                mIvShapeOutline.setShowDrawable(COLOR_OUTLINE_SHADOW);
            }
        } else {
            setShapeOutlineShowColor(value);
        }

        if (mShapeOutlineColorPopup != null) {
            mShapeOutlineColorPopup.dismiss();
        }

        outlineFillColor = value;
        AnnoUIControllerMgr uiControllerMgr = getAnnoUIControllerMgr();
        if (uiControllerMgr != null) {
            if (value == 0xFF000000) {
                uiControllerMgr.setShapeOutlineColor(0);
            } else {
                uiControllerMgr.setShapeOutlineColor(value);
            }
        }
    }

    protected void showShapeOutlineColorPopup(@NonNull final Context context, @NonNull final View anchor, int showColor) {
        if (mShapeOutlineColorPopup == null) {
            // The third adapter argument is 1 here and 0 in the fill popup; otherwise the two
            // grids share the same data source.
            mShapeOutlineColorPopup = new MenuListPopup(context, getColorPopupSpanCount(),
                    new ColorShadowAdapter(new ArrayList<CommonPopupModel>(), true,
                            1)) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };
            mShapeOutlineColorPopup.setData(getShadowColorLists());
            // Every pick is handled by onOutlinePopupSelected, which also closes this popup.
            mShapeOutlineColorPopup.setListener((color, position) -> onOutlinePopupSelected(color));
        }
        mShapeOutlineColorPopup.setSelectedValue(outlineFillColor);
        mShapeOutlineColorPopup.showMenubarPopup(anchor, showLocX, showLocY);
    }

    public int getColorFillAlpha() {
        return colorFillAlpha;
    }

    public int getOutlineFillColor() {
        return outlineFillColor;
    }

    /**
     * The color is looked up in getColorLists. If it is not found, the icon stays unchanged, but
     * outlineFillColor is still updated and an open popup is re-synced.
     */
    public void setShapeOutlineShowColor(int color) {
        this.outlineFillColor = color;
        int srcResId = -1;
        for (CommonPopupModel popupModel : this.getColorLists()) {
            if (popupModel.getValue() == color) {
                srcResId = popupModel.getSrcResId();
                break;
            }
        }
        if (srcResId != -1) {
            if (mIvShapeOutline != null) {
                if (color == 0xFF000000) {
                    mIvShapeOutline.setShowDrawable(COLOR_OUTLINE_SHADOW);
                } else {
                    mIvShapeOutline.setShowColorForSpecialDrawable(srcResId, COLOR_OUTLONE_DRAWABLE);
                }

            }
        }

        if (mShapeOutlineColorPopup != null && mShapeOutlineColorPopup.isShowing()) {
            mShapeOutlineColorPopup.setSelectedValue(outlineFillColor);
        }
    }

    @Override
    public void setShowColor(int color) {
        mColor = color;
        // Only black with an existing button shows the fill shadow drawable; every other case is
        // drawn by the superclass.
        if (mIvColor != null && color == 0xFF000000) {
            mIvColor.setShowDrawable(COLOR_FILL_SHADOW);
        } else {
            super.setShowColor(color);
        }
    }

    /**
     * Removes the text bar's observers and hides it if it is showing; it does nothing if the bar
     * was never created.
     */
    public void removeAllObserver() {
        if (mTextMenuBar != null) {
            mTextMenuBar.removeAllObserver();
            if (mTextMenuBar.isShowing()) {
                mTextMenuBar.dismiss();
            }
        }
    }

    /**
     * Callback contract for changes of the shape color and of the fill mode, whose values are
     * OUTLINE, SEMI_FILLED and FILLED.
     */
    public interface OnShapeChangeListener {
        void onShapeColorChange(int color);
        void onShapeFillModeChange(int fillModel);
    }
}
