/*
 * Scribble thickness and colour picker: init wires the thin, regular and thick icons to onClick. A
 * tap selects the matching icon through setThickness, then sends the same level to the controller
 * of the current ZmAnnotationInstance. Colour picks go to that controller as the scribble colour.
 * Without an instance, clicks still update the icons but nothing is sent.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;

import us.zoom.videomeetings.R;

public class ScribbleMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {

    @Nullable
    private OnScribbleChangeListener mListener;

    public interface OnScribbleChangeListener {
        void onScribbleThicknessChange(int thickness);

        void onScribbleColorChange(int color);
    }

    /**
     * Thickness levels passed both to setThickness and to setScribbleThickness.
     */
    public static final int THIN = 0;
    public static final int REGULAR = 1;
    public static final int THICK = 2;

    @Nullable
    private ShapeIconView mIvThin;
    @Nullable
    private ShapeIconView mIvRegular;
    @Nullable
    private ShapeIconView mIvThick;

    public ScribbleMenuBar(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_scribble_menu;
    }

    /**
     * Icons missing from the layout stay null and are skipped here and in every later use.
     */
    private void init(Context context) {
        View contentView = getContentView();
        mIvThin = contentView.findViewById(R.id.ivThin);
        mIvRegular = contentView.findViewById(R.id.ivRegular);
        mIvThick = contentView.findViewById(R.id.ivThick);
        if (mIvThin != null) {
            mIvThin.setOnClickListener(this);
        }
        if (mIvRegular != null) {
            mIvRegular.setOnClickListener(this);
        }
        if (mIvThick != null) {
            mIvThick.setOnClickListener(this);
        }
    }

    /**
     * Selects the icon matching the level and clears the other two; a value such as 5 leaves all
     * three unselected. Only the icons change.
     */
    public void setThickness(int thickness) {
        if (mIvThick != null) {
            mIvThick.setSelected(thickness == THICK);
        }
        if (mIvThin != null) {
            mIvThin.setSelected(thickness == THIN);
        }
        if (mIvRegular != null) {
            mIvRegular.setSelected(thickness == REGULAR);
        }
    }

    @Override
    public void onClick(View v) {
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        // The superclass handler runs for every click; a view that is none of the three icons
        // changes no thickness.
        super.onClick(v);
        if (v == mIvThin) {
            setThickness(THIN);
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().setScribbleThickness(THIN);
            }
        } else if (v == mIvThick) {
            setThickness(THICK);
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().setScribbleThickness(THICK);
            }
        } else if (v == mIvRegular) {
            setThickness(REGULAR);
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().setScribbleThickness(REGULAR);
            }
        }
    }

    @Override
    protected void onColorPopupSelected(int color) {
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        // With no annotation instance the colour pick is dropped.
        if (annotationInstance == null) {
            return;
        }
        annotationInstance.getAnnoUIControllerMgr().setScribbleColor(color);
    }

    public void setListener(@Nullable OnScribbleChangeListener listener) {
        mListener = listener;
    }
}
