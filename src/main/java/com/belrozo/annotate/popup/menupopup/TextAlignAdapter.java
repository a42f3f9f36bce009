/*
 * Binds text-alignment choices, mixing horizontal and vertical items in one list and tracking a
 * separate current value for each axis. convert works out an item's axis from its icon resource
 * through AlignPopup.isHorizontal and isVertical, and selects the item when its value equals that
 * axis's current value, so one horizontal and one vertical item can be highlighted at once. Both
 * current values start at 1.
 */
package com.belrozo.annotate.popup.menupopup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.popup.icon.ShapeIconView;

import java.util.List;

import us.zoom.proguard.y2;
import us.zoom.videomeetings.R;

public class TextAlignAdapter extends MenuListAdapter {
    private int currentVerAlign;
    private int currentHorAlign;

    public TextAlignAdapter(@NonNull List<CommonPopupModel> data, boolean isShowSelectColor) {
        super(data, isShowSelectColor);
        currentVerAlign = 1;
        currentHorAlign = 1;
    }

    public TextAlignAdapter(@NonNull List<CommonPopupModel> data) {
        super(data);
        this.currentVerAlign = 1;
        this.currentHorAlign = 1;
    }

    public int getCurrentHorAlign() {
        return this.currentHorAlign;
    }

    public int getCurrentVerAlign() {
        return this.currentVerAlign;
    }

    public void setCurrentHorAlign(int currentHorAlign) {
        this.currentHorAlign = currentHorAlign;
        // Rebinds all rows so the old horizontal choice is cleared; the vertical highlight stays
        // as it was.
        this.notifyDataSetChanged();
    }

    public void setCurrentVerAlign(int currentVerAlign) {
        this.currentVerAlign = currentVerAlign;
        this.notifyDataSetChanged();
    }

    protected void convert(@NonNull y2 holder, @Nullable CommonPopupModel item) {
        if (item != null) {
            ShapeIconView imageView = holder.itemView.findViewById(R.id.ivItem);
            if (imageView != null) {
                imageView.setBaseDrawableWithResId(item.getSrcResId());
                // getContentDesResId must name an existing string resource, or getString throws.
                String description = holder.itemView.getContext().getString(item.getContentDesResId());
                imageView.setContentDescription(description);
            }

            // Items whose icon belongs to neither axis get no selected-state update here.
            int src = item.getSrcResId();
            if (AlignPopup.isHorizontal(src)) {
                holder.itemView.setSelected(item.getValue() == this.currentHorAlign);
            } else if (AlignPopup.isVertical(src)) {
                holder.itemView.setSelected(item.getValue() == this.currentVerAlign);
            }

        }
    }
}
