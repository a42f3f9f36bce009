/*
 * Supplies the default eight-color palette for the simpler menu bars and keeps the last shown
 * color in mColor, so reopening the color popup preselects it. getColorLists and
 * getShadowColorLists build new model lists from the static table on each call.
 * getColorPopupSpanCount derives the grid span from the table length.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * 公共的 menuBar，样式、颜色和步长都是默认的，用于修改具体的 menuBar 配置类
 *
 */
public abstract class CommonSimpleMenuBar extends BaseMenuBar implements View.OnClickListener {
    public static final int COLOR_BLACK = 0xFF252A30;
    public static final int COLOR_RED = 0xFFF46670;
    public static final int COLOR_GREEN = 0xFF66CC84;
    public static final int COLOR_BLUE = 0xFF2D8CFF;
    public static final int COLOR_YELLOW = 0xFFFFBF39;
    public static final int COLOR_ORANGE = 0xFFFF8422;
    public static final int COLOR_PURPLE = 0xFFA477FF;
    public static final int COLOR_WHITE = 0xFFF7F9FA;
    // 阴影颜色
    public static final int COLOR_SHADOW = 0xFF000000;
    /**
     * Last color passed to setShowColor and returned as the popup's preselected color; 0 until the
     * first call.
     */
    protected int mColor;

    /**
     * Each row repeats the color in its first two slots and ends with an accessibility string
     * resource; the three ints go in order into a CommonPopupModel.
     */
    @NonNull
    public static final int[][] sColorList = {
            {COLOR_YELLOW, COLOR_YELLOW, R.string.zm_whiteboard_accessibility_color_yellow_289013},
            {COLOR_ORANGE, COLOR_ORANGE, R.string.zm_whiteboard_accessibility_color_orange_289013},
            {COLOR_PURPLE, COLOR_PURPLE, R.string.zm_whiteboard_accessibility_color_purple_289013},
            {COLOR_GREEN, COLOR_GREEN, R.string.zm_whiteboard_accessibility_color_green_289013},
            {COLOR_BLUE, COLOR_BLUE, R.string.zm_whiteboard_accessibility_color_blue_289013},
            {COLOR_RED, COLOR_RED, R.string.zm_whiteboard_accessibility_color_red_289013},
            {COLOR_BLACK, COLOR_BLACK, R.string.zm_whiteboard_accessibility_color_black_289013},
            {COLOR_WHITE, COLOR_WHITE, R.string.zm_whiteboard_accessibility_color_white_289013}
    };

    public CommonSimpleMenuBar(Context context) {
        super(context);
    }

    /**
     * Returns null when no annotation instance exists, so callers must check before use.
     */
    @Nullable
    public AnnoUIControllerMgr getAnnoUIControllerMgr() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return null;
        }
        return instance.getAnnoUIControllerMgr();
    }

    @Override
    @NonNull
    protected List<CommonPopupModel> getColorLists() {
        List<CommonPopupModel> lists = new ArrayList<>();
        for (int[] colors : sColorList) {
            lists.add(new CommonPopupModel(colors[0], colors[1], colors[2]));
        }
        return lists;
    }

    @Override
    protected int getColorPopupShowColor() {
        return mColor;
    }

    @Override
    protected int getColorPopupSpanCount() {
        // This is the ceiling of length / 3. With the eight rows, 8 % 3 is 2, so the span is 8 / 3
        // + 1 = 3.
        if (sColorList.length % 3 == 0) {
            return sColorList.length / 3;
        }
        return sColorList.length / 3 + 1;
    }

    /**
     * 返回阴影颜色data
     */
    @NonNull
    protected List<CommonPopupModel> getShadowColorLists() {
        // The same palette with one extra leading black entry, labeled by the default-name string,
        // so the list holds one more item than sColorList.
        List<CommonPopupModel> pureColorList = new ArrayList<>();
        // 增加一个默认的黑色阴影项
        pureColorList.add(new CommonPopupModel(Color.BLACK, Color.BLACK, R.string.zm_dashboard_create_default_name_296308));
        for (int[] colors : sColorList) {
            pureColorList.add(new CommonPopupModel(colors[0], colors[1], colors[2]));
        }

        return pureColorList;
    }

    @Override
    public void setShowColor(int color) {
        // super runs first so the icon and an open popup update; mColor is stored even when the
        // color is not in the palette and the icon was left unchanged.
        super.setShowColor(color);

        mColor = color;
    }
}
