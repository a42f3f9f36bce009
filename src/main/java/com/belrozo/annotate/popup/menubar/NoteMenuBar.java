/*
 * Menu bar for sticky notes, built on ShapeMenuBar. It uses a note-specific eight-color palette
 * and hides the outline, lock and change-shape buttons with their separators. A color pick goes to
 * the note background instead of the shape fill. Observer setup and teardown are handed to the
 * inherited mTextMenuBar when it exists.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.ShapeColorFillPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * 便签的样式和颜色
 *
 */
public class NoteMenuBar extends ShapeMenuBar implements View.OnClickListener {
    public static final int COLOR_WHITE = 0xFFF5F5F5;
    public static final int COLOR_RED = 0xFFF7A1A1;
    public static final int COLOR_GREEN = 0xFFB8E0B8;
    public static final int COLOR_YELLOW = 0xFFFFEB99;
    public static final int COLOR_ORANGE = 0xFFFFC699;
    public static final int COLOR_BLUE = 0xFF99BEFF;
    public static final int COLOR_PURPLE = 0xFFCFB2FF;
    public static final int COLOR_BLACK = 0xFF444B53;

    /**
     * A member of sColorLists, so the lookup made during construction finds its icon.
     */
    public static final int DEFAULT_COLOR = COLOR_YELLOW;

    @NonNull
    public static final int[][] sColorLists = {
            {COLOR_BLUE, COLOR_BLUE, R.string.zm_whiteboard_accessibility_color_blue_289013},
            {COLOR_BLACK, COLOR_BLACK, R.string.zm_whiteboard_accessibility_color_black_289013},
            {COLOR_WHITE, COLOR_WHITE, R.string.zm_whiteboard_accessibility_color_white_289013},
            {COLOR_GREEN, COLOR_GREEN, R.string.zm_whiteboard_accessibility_color_green_289013},
            {COLOR_YELLOW, COLOR_YELLOW, R.string.zm_whiteboard_accessibility_color_yellow_289013},
            {COLOR_ORANGE, COLOR_ORANGE, R.string.zm_whiteboard_accessibility_color_orange_289013},
            {COLOR_RED, COLOR_RED, R.string.zm_whiteboard_accessibility_color_red_289013},
            {COLOR_PURPLE, COLOR_PURPLE, R.string.zm_whiteboard_accessibility_color_purple_289013}
    };

    public NoteMenuBar(Context context) {
        super(context);

        init(context);
        // The color lookup goes through the overridden getColorLists, so DEFAULT_COLOR is matched
        // against sColorLists rather than the inherited palette.
        setShowColor(DEFAULT_COLOR);
    }

    @Override
    @NonNull
    protected List<CommonPopupModel> getColorLists() {
        List<CommonPopupModel> lists = new ArrayList<>();
        for (int[] colors : sColorLists) {
            lists.add(new CommonPopupModel(colors[0], colors[1], colors[2]));
        }
        return lists;
    }

    @Override
    protected void init(Context context) {
        // super.init runs first so the inherited views are set up; each view below is hidden only
        // if the layout contains it.
        super.init(context);

        View contentView = getContentView();
        if (contentView != null) {
            ShapeIconView ivOutline = contentView.findViewById(R.id.ivShapeOutline);
            if (ivOutline != null) {
                ivOutline.setVisibility(View.GONE);
            }
            ShapeIconView ivLock = contentView.findViewById(R.id.ivLock);
            if (ivLock != null) {
                ivLock.setVisibility(View.GONE);
            }
            ShapeIconView ivChangeShape = contentView.findViewById(R.id.ivChangeShape);
            if (ivChangeShape != null) {
                ivChangeShape.setVisibility(View.GONE);
            }

            View seperate3 = contentView.findViewById(R.id.shape_menu_seperate3);
            if (seperate3 != null) {
                seperate3.setVisibility(View.GONE);
            }
            View seperate4 = contentView.findViewById(R.id.shape_menu_seperate4);
            if (seperate4 != null) {
                seperate4.setVisibility(View.GONE);
            }
            View seperate5 = contentView.findViewById(R.id.shape_menu_seperate5);
            if (seperate5 != null) {
                seperate5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands off to the inherited mTextMenuBar; nothing happens while it is null.
     */
    public void initObserver() {
        if (mTextMenuBar != null) {
            mTextMenuBar.initObserver();
        }
    }

    @Override
    public void removeAllObserver() {
        if (mTextMenuBar != null) {
            mTextMenuBar.removeAllObserver();
        }
    }

    @Override
    protected void setShapeColor(int color) {
        // Uses setNoteBackgroundColor in place of a shape fill; skipped when there is no
        // controller manager.
        AnnoUIControllerMgr uiControllerMgr = getAnnoUIControllerMgr();
        if (uiControllerMgr != null) {
            uiControllerMgr.setNoteBackgroundColor(color);
        }
    }

    @Override
    protected void showColorPopup(@NonNull Context context, @NonNull View baseView, int selectedColor) {
        if (mColorPopup == null) {
            mColorPopup = new ShapeColorFillPopup(context, getColorPopupSpanCount()) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };
            mColorPopup.setData(getColorLists());
            mColorPopup.setListener((value, srcResId) -> {
                setShowColor(value);
                setShapeColor(value);

                if (mColorPopup != null) {
                    mColorPopup.dismiss();
                }
            });
        }

        // The selection is set again on every open, as in the base version.
        mColorPopup.setSelectedValue(selectedColor);
        mColorPopup.showMenubarPopup(baseView, showLocX, showLocY);
    }

}
