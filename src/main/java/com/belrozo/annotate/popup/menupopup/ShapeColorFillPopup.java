/*
 * Extends the menu list popup with a seek bar for shape fill, using its own layout. The
 * four-argument constructor uses the caller's adapter and attaches the caller's seek bar listener;
 * the two-argument one keeps the default list setup and leaves the seek bar unset.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.videomeetings.R;

public class ShapeColorFillPopup extends MenuListPopup {
    @Nullable
    private SeekBar colorFillSeekBar;
    public static final int SEEKBAR_ENABLE = R.drawable.zm_whiteboard_menu_popup_shape_color_fill_seekbar;
    public static final int SEEKBAR_DISENABLE = R.drawable.zm_whiteboard_menu_popup_shape_color_fill_seekbar_disable;

    public ShapeColorFillPopup(@NonNull Context context, int columns, @NonNull MenuListAdapter adapter, @NonNull SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        super(context, columns, adapter);
        View contentView = this.getContentView();
        if (contentView != null) {
            this.colorFillSeekBar = contentView.findViewById(R.id.iv_Shape_ColorFill_Seekbar);
            if (this.colorFillSeekBar != null) {
                // Progress changes, including those made through setSeekBarProgress, reach this
                // listener.
                this.colorFillSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            }
        }

    }

    protected int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_shape_color_fill;
    }

    @Nullable
    public SeekBar getSeekBar() {
        // Null when built with the two-argument constructor or when the layout has no seek bar
        // with this id.
        return this.colorFillSeekBar;
    }

    public void setSeekBarProgress(int value) {
        if (this.colorFillSeekBar != null) {
            // Does nothing when there is no seek bar.
            this.colorFillSeekBar.setProgress(value);
        }
    }

    public ShapeColorFillPopup(@NonNull Context context, int columns) {
        super(context, columns);
    }
}
