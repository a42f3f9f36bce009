/*
 * Shape-tool menu bar with a fill-colour button plus alpha seekbar, an outline-colour button, a
 * change-shape button opening a ShapePopup and a text-format button opening a nested TextMenuBar.
 * Each popup is built lazily on first use and kept in a field for reuse. Fill colour, alpha and
 * outline colour are kept in mColor, colorFillAlpha and outlineFillColor, and are pushed to the
 * AnnoUIControllerMgr when getAnnoUIControllerMgr returns one. The value -16777216 gets special
 * handling throughout: it is drawn with shadow drawables, sent with alpha 0 and disables the alpha
 * seekbar.
 */
package com.belrozo.annotate.popup.menubar;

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
import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.ColorShadowAdapter;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.popup.menupopup.ShapeColorFillPopup;
import com.belrozo.annotate.popup.toolbarpopup.ShapePopup;
import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;

import us.zoom.proguard.DisplayUtil;
import us.zoom.videomeetings.R;

public class ShapeMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {

    /**
     * Alpha stored by initShapeMenuData when the incoming fill alpha is 0, so the seekbar reopens
     * at 30 instead of 0.
     */
    public static final int SHAPE_COLOR_MIN_ALPHA = 30;

    public static final int OUTLINE = 0;
    public static final int SEMI_FILLED = 1;
    public static final int FILLED = 2;

    /**
     * Each row holds a fill-mode constant in column 0 and its drawable resource in column 1.
     */
    @NonNull
    protected static final int[][] sCircleFillModeMap =
            new int[][]{
                    {OUTLINE, R.drawable.zm_ic_whiteboard_circle_outline_normal},
                    {SEMI_FILLED, R.drawable.zm_ic_whiteboard_circle_semi_filled_normal},
                    {FILLED, R.drawable.zm_ic_whiteboard_circle_filled_normal}
            };

    public static final int COLOR_OUTLONE_DRAWABLE = R.drawable.zm_ic_whiteboard_shape_color_outline;
    public static final int COLOR_OUTLINE_SHADOW = R.drawable.zm_ic_whiteboard_shape_color_outline_shadow;
    public static final int COLOR_OUTLINE_SHADOW_DEFAULT = R.drawable.zm_ic_whiteboard_shape_color_outline_default;
    public static final int COLOR_FILL_DRAWABLE = R.drawable.zm_ic_whiteboard_shape_color_fill;
    public static final int COLOR_FILL_SHADOW = R.drawable.zm_ic_whiteboard_shape_color_fill_shadow;

    @Nullable
    protected ShapeIconView mIvTextFormat;
    @Nullable
    protected ShapeIconView mIvChageShape;
    @Nullable
    protected ShapeIconView mIvShapeOutline;
    @Nullable
    protected MenuListPopup mShapeOutlineColorPopup;
    @Nullable
    protected ShapePopup mShapePopWindow = null;
    @Nullable
    protected ShapeColorFillPopup mColorPopup;
    /**
     * Last outline colour shown or picked; it is the entry highlighted whenever the outline popup
     * opens.
     */
    protected int outlineFillColor = -14341584;
    /**
     * Seekbar progress used as the fill alpha; it is sent with every fill colour except -16777216.
     */
    protected int colorFillAlpha = 255;
    @Nullable
    protected TextMenuBar mTextMenuBar;
    /**
     * Handed to the TextMenuBar when it is first built.
     */
    @NonNull
    public NoteConfigSaver mNoteConfigSaver = new NoteConfigSaver();
    @Nullable
    protected ShapeIconView mIvLock;


    public ShapeMenuBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Enables or disables the fill popup's seekbar and swaps its thumb drawable to match; does
     * nothing until the fill popup exists.
     */
    private void isSeekbarEnable(boolean isEnable) {
        if (mColorPopup != null) {
            SeekBar seekBar = mColorPopup.getSeekBar();
            if (seekBar != null) {
                Drawable disableDrawable = null;
                if (!isEnable) {
                    seekBar.setEnabled(false);
                    disableDrawable = AppCompatResources.getDrawable(seekBar.getContext(), ShapeColorFillPopup.SEEKBAR_DISENABLE);
                } else {
                    seekBar.setEnabled(true);
                    disableDrawable = AppCompatResources.getDrawable(seekBar.getContext(), ShapeColorFillPopup.SEEKBAR_ENABLE);
                }
                if (disableDrawable != null) {
                    seekBar.setThumb(disableDrawable);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_shape_menu;
    }

    protected void init(Context context) {
        View contentView = getContentView();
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
            setShapeOutlineShowColor(-16777216);
        }
        if (mIvLock != null) {
            mIvLock.setOnClickListener(this);
        }
        if (mIvColor != null) {
            setShowColor(-16777216);
        }
    }

    /**
     * The type and semiFilled arguments are not read. Example: colorFillAlpha 0 shows -16777216 on
     * the fill button and replaces the stored 0 with 30; colorFillAlpha 128 shows color and keeps
     * 128.
     */
    public void initShapeMenuData(int type, int color, int outlineColor, int colorFillAlpha, boolean semiFilled) {
        setShowColor(color);
        setShapeOutlineShowColor(outlineColor);
        setColorFillAlpha(colorFillAlpha);
        if (colorFillAlpha == 0) {
            setShowColor(-16777216);
            this.colorFillAlpha = SHAPE_COLOR_MIN_ALPHA;
        } else {
            setShowColor(color);
        }
    }

    public int getOutlineFillColor() {
        return outlineFillColor;
    }

    /**
     * Removes the observers the text menu bar registered in onTextMenuBarClick and closes it if it
     * is open.
     */
    public void removeAllObserver() {
        if (mTextMenuBar != null) {
            mTextMenuBar.removeAllObserver();
            if (mTextMenuBar.isShowing()) {
                mTextMenuBar.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // While AnnoUtil.isCDCRichText is false, taps on the text-format icon are swallowed here.
        if (!AnnoUtil.isCDCRichText && mIvTextFormat != null && mIvTextFormat.equals(v)) {
            return;
        }
        if (mIvTextFormat != null && mIvTextFormat.equals(v)) {
            onTextMenuBarClick(context, mIvTextFormat);
        } else if (mIvChageShape != null && mIvChageShape.equals(v)) {
            onChangeShapeClick(context);
        } else if (mIvShapeOutline != null && mIvShapeOutline.equals(v)) {
            showShapeOutlineColorPopup(context, mIvShapeOutline, getColorPopupShowColor());
        } else if (mIvLock != null && mIvLock.equals(v)) {
            // the lock icon has no action
        }
    }

    /**
     * Toggles the text menu bar, built once with touch-outside dismissal off. Opening reads the
     * selection styles with getObjectAttributeForMenu(0); if none come back, nothing is shown.
     * Data and observers are set up before every show, matching the teardown in removeAllObserver.
     */
    protected void onTextMenuBarClick(@NonNull Context context, @NonNull View view) {
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr == null) {
            return;
        }
        if (mTextMenuBar == null) {
            mTextMenuBar = new TextMenuBar(context, mNoteConfigSaver, true) {
                @Override
                protected boolean shouldDismissWhenTouchOutSide() {
                    return false;
                }
            };
        }
        if (mTextMenuBar.isShowing()) {
            mTextMenuBar.dismiss();
        } else {
            AnnotationProtos.CDCTextSelStyles mTextSelStyles = annoUIControllerMgr.getObjectAttributeForMenu(0);
            if (mTextSelStyles == null) {
                return;
            }
            mTextMenuBar.initMenuBarData(mTextSelStyles);
            mTextMenuBar.initObserver();
            mTextMenuBar.setOutsideTouchable(false);
            mTextMenuBar.setFocusable(false);
            mTextMenuBar.setTouchable(true);
            mTextMenuBar.showMenubarPopup(view, showLocX, showLocY);
        }
    }

    /**
     * The icon's selected state drives the toggle: selecting opens the shape popup, deselecting
     * dismisses it. Nothing happens when the icon is absent.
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
        }
    }

    /**
     * Outline pick: -16777216 gets the shadow drawable, other colours go through
     * setShapeOutlineShowColor. The popup closes, and the colour is stored and sent to the
     * controller.
     */
    private void onOutlinePopupSelected(int outLinecolor) {
        if (outLinecolor == -16777216) {
            if (mIvShapeOutline != null) {
                mIvShapeOutline.setShowDrawable(ShapeMenuBar.COLOR_OUTLINE_SHADOW);
            }
        } else {
            setShapeOutlineShowColor(outLinecolor);
        }
        if (mShapeOutlineColorPopup != null) {
            mShapeOutlineColorPopup.dismiss();
        }
        outlineFillColor = outLinecolor;
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setShapeOutlineColor(outLinecolor);
        }
    }

    @Override
    protected boolean shouldDismissWhenTouchOutSide() {
        return false;
    }

    @Override
    protected void onColorPopupSelected(int color) {
        setShapeColor(color);
    }

    /**
     * Example: colour -16777216 is sent with alpha 0 and disables the seekbar; any other colour
     * with colorFillAlpha 200 is sent with 200 and enables it. mColor updates even without a
     * controller.
     */
    protected void setShapeColor(int color) {
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setShapeColor(color, color == -16777216 ? 0 : colorFillAlpha);
        }
        mColor = color;
        if (color == -16777216) {
            isSeekbarEnable(false);
        } else {
            isSeekbarEnable(true);
        }
    }

    public void setColorFillAlpha(int colorFillAlpha) {
        this.colorFillAlpha = colorFillAlpha;
    }

    public int getColorFillAlpha() {
        return colorFillAlpha;
    }

    /**
     * Reapplies the currently shown fill colour so a new seekbar alpha reaches the controller.
     */
    protected void onColorFillSeekbarSelected() {
        setShapeColor(getColorPopupShowColor());
    }

    /**
     * Finds the resource of the first getColorLists() entry whose value matches. With no match
     * srcId stays -1 and the icon is left unchanged, though outlineFillColor is still updated. An
     * open outline popup moves its selection too.
     */
    public void setShapeOutlineShowColor(int outLinecolor) {
        this.outlineFillColor = outLinecolor;
        int srcId = -1;
        for (CommonPopupModel model : getColorLists()) {
            if (model.getValue() == outLinecolor) {
                srcId = model.getSrcResId();
                break;
            }
        }
        if (srcId != -1) {
            if (mIvShapeOutline != null) {
                if (outLinecolor == -16777216) {
                    mIvShapeOutline.setShowDrawable(ShapeMenuBar.COLOR_OUTLINE_SHADOW);
                } else {
                    mIvShapeOutline.setShowColorForSpecialDrawable(srcId, ShapeMenuBar.COLOR_OUTLONE_DRAWABLE);
                }
            }
        }
        if (mShapeOutlineColorPopup != null && mShapeOutlineColorPopup.isShowing()) {
            mShapeOutlineColorPopup.setSelectedValue(outLinecolor);
        }
    }

    @Override
    public void setShowColor(int mColor) {
        this.mColor = mColor;
        // Only -16777216 with an existing icon takes the shadow drawable; everything else goes to
        // the superclass.
        if (mIvColor != null && mColor == -16777216) {
            mIvColor.setShowDrawable(ShapeMenuBar.COLOR_FILL_SHADOW);
        } else {
            super.setShowColor(mColor);
        }
    }

    /**
     * The first call builds the fill popup from the shadow colour list, with its seekbar disabled.
     * Every call resets the seekbar progress to colorFillAlpha and highlights selectedColor before
     * showing.
     */
    @Override
    protected void showColorPopup(@NonNull Context context, @NonNull View anchorView, int selectedColor) {
        if (mColorPopup == null) {
            (mColorPopup = new ShapeColorFillPopup(
                    context, getColorPopupSpanCount(), new ColorShadowAdapter(new ArrayList<>(), true, 0),
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (seekBar != null) {
                                // Progress is used directly as the fill alpha and applied at once.
                                colorFillAlpha = seekBar.getProgress();
                                onColorFillSeekbarSelected();
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    }
            ) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            }).setData(getShadowColorLists());
            mColorPopup.setListener((color, model) -> {
                // Updates the button, then applies the colour through setShapeColor (which also
                // sets the seekbar state) and closes the popup.
                setShowColor(color);
                setShapeColor(color);
                if (mColorPopup != null) {
                    mColorPopup.dismiss();
                }
            });
            isSeekbarEnable(false);
        }
        mColorPopup.setSeekBarProgress(getColorFillAlpha());
        mColorPopup.setSelectedValue(selectedColor);
        mColorPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    protected void showShapeMenu(@NonNull Context context, @NonNull View anchorView) {
        if (mShapePopWindow == null) {
            mShapePopWindow = new ShapePopup(context);
        }
        // The listener is replaced on every call, so the current popup always reports to this bar.
        mShapePopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
            @Override
            public void onPopupFuncSelect(int value, int source) {
                // The ANNO_TOOL_TYPE_NONE ordinal is ignored and leaves the popup open; any other
                // value goes to onToolSelected and closes it.
                if (value != AnnoToolType.ANNO_TOOL_TYPE_NONE.ordinal()) {
                    ShapeMenuBar.this.onToolSelected(value);
                    if (mShapePopWindow != null) {
                        mShapePopWindow.dismiss();
                    }
                }
            }
        });
        // The popup is placed against the activity's content view; if the root view, the activity
        // or that view is missing, nothing is shown.
        View rootView = getContentView();
        if (rootView == null) {
            return;
        }
        Activity activity = DisplayUtil.getActivity(rootView);
        if (activity == null) {
            return;
        }
        View topPanel = activity.findViewById(android.R.id.content);
        if (topPanel == null) {
            return;
        }
        PopupShowUtils.showTopPopup(mShapePopWindow, activity, anchorView, topPanel, anchorView.getTop(), showLocX, showLocY);
    }

    /**
     * Hook for subclasses that receives the tool value picked in the shape popup.
     */
    protected void onToolSelected(int value) {
        // do nothing
    }

    /**
     * Builds the outline popup on first use with picks routed to onOutlinePopupSelected. The
     * highlighted entry is always outlineFillColor; the selectedColor argument is not read.
     */
    protected void showShapeOutlineColorPopup(@NonNull Context context, @NonNull View anchorView, int selectedColor) {
        if (mShapeOutlineColorPopup == null) {
            (mShapeOutlineColorPopup = new MenuListPopup(context, getColorPopupSpanCount(), new ColorShadowAdapter(new ArrayList<>(), true, 1)) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            }).setData(getShadowColorLists());
            mShapeOutlineColorPopup.setListener((color, model) -> onOutlinePopupSelected(color));
        }
        mShapeOutlineColorPopup.setSelectedValue(outlineFillColor);
        mShapeOutlineColorPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    /**
     * Forwards rich-edit selection changes to the text menu bar once it has been built.
     */
    public void notifyRichEditSelectChange() {
        if (mTextMenuBar != null) {
            mTextMenuBar.notifyRichEditSelectChange();
        }
    }

    public interface OnShapeChangeListener {
        void onShapeFillModeChange(int mode);

        void onShapeColorChange(int color);
    }
}
