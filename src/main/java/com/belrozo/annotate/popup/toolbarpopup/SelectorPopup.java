/*
 * Builds a vertical menu popup with two canvas tools, selecting items and panning the canvas, from
 * a static table of tool type, icon and description rows. The constructor converts each row into a
 * CommonPopupModel and passes the list to setData. Static lookups search the same table, so the
 * popup items and toolbar icons stay consistent.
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

public class SelectorPopup extends MenuListPopup implements IToolbarPopup {
    /**
     * Tool ids are AnnoToolType ordinals, matched by value in the lookups below.
     */
    public static final int SELECTOR = AnnoToolType.ANNO_TOOL_TYPE_PICKER.ordinal();
    public static final int MOVER = AnnoToolType.ANNO_TOOL_TYPE_PAN.ordinal();

    // Each row: {tool type, icon resource, content description resource}
    @NonNull
    private static final int[][] sItemMap = new int[][]{
            {SELECTOR, R.drawable.zm_ic_whiteboard_popup_select_default,
                    R.string.zm_whiteboard_accessibility_select_289013},
            {MOVER, R.drawable.zm_ic_whiteboard_popup_move_default,
                    R.string.zm_whiteboard_accessibility_move_canvas_289013}
    };

    public SelectorPopup(Context context) {
        super(context, RecyclerView.VERTICAL);

        List<CommonPopupModel> models = new ArrayList<>();

        // Table order sets item order: select first, move second.
        for (int[] item : sItemMap) {
            models.add(new CommonPopupModel(item[0], item[1], item[2]));
        }
        setData(models);
    }

    /**
     * Returns the icon of the first row with a matching tool type, or -1 when none matches.
     */
    public static int getToolbarResIdOfSelectType(int anoToolType) {
        for (int[] item : sItemMap) {
            if (item[0] == anoToolType) {
                return item[1];
            }
        }
        return -1;
    }

    /**
     * Returns the description string of the matching row, or -1 for a type outside the table.
     */
    public static int getToolbarContentDesOfSelectType(int anoToolType) {
        for (int[] item : sItemMap) {
            if (item[0] == anoToolType) {
                return item[2];
            }
        }
        return -1;
    }
}
