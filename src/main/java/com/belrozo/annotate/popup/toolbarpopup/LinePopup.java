/*
 * Builds a vertical menu popup offering three line-drawing tools (plain line, single arrow, double
 * arrow) from one static table, and exposes static lookups on that same table. The constructor
 * turns each table row into a CommonPopupModel and hands the list to the parent through setData.
 * The lookups let toolbar code map a selected tool type back to its icon or accessibility string
 * without an instance.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class LinePopup extends MenuListPopup implements IToolbarPopup {
    /**
     * These ids are AnnoToolType ordinals, so they change if that enum is reordered.
     */
    public static final int LINE = AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE.ordinal();
    public static final int ARROW1 = AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW1.ordinal();
    public static final int DOUBLE_ARROW = AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW.ordinal();

    // Each row: {tool type, icon resource, content description resource}
    @NonNull
    private static final int[][] sToolbarLineMap = new int[][]{
            {LINE, R.drawable.zm_ic_whiteboard_toolbar_line_default,
                    R.string.zm_whiteboard_accessibility_line_289013},
            {ARROW1, R.drawable.zm_ic_whiteboard_toolbar_line_arrow_default,
                    R.string.zm_whiteboard_accessibility_arrow_289013},
            {DOUBLE_ARROW, R.drawable.zm_ic_whiteboard_toolbar_line_double_arrow_default,
                    R.string.zm_whiteboard_accessibility_double_arrow_289013}
    };

    public LinePopup(Context context) {
        super(context, RecyclerView.VERTICAL);

        List<CommonPopupModel> models = new ArrayList<>();

        // Rows become models in table order, which fixes the order of items in the popup.
        for (int[] item : sToolbarLineMap) {
            models.add(new CommonPopupModel(item[0], item[1], item[2]));
        }

        setData(models);
    }

    /**
     * Scans the rows and returns the icon column of the first row whose tool type matches; any
     * type not in the table, such as a selector ordinal, yields -1, which callers must check
     * before using as a resource id.
     */
    public static int getToolbarResIdByLineType(int anoToolType) {
        for (int[] item : sToolbarLineMap) {
            if (item[0] == anoToolType) {
                return item[1];
            }
        }
        return -1;
    }

    /**
     * Same scan as the icon lookup, but returns the content description string column, or -1 when
     * the type is absent.
     */
    public static int getToolbarContentDesByLineType(int anoToolType) {
        for (int[] item : sToolbarLineMap) {
            if (item[0] == anoToolType) {
                return item[2];
            }
        }
        return -1;
    }
}
