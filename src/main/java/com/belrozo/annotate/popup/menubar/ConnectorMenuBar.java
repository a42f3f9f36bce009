/*
 * Menu bar for a selected connector. Besides the inherited color and more buttons, it wires a
 * property button and start and end arrow buttons. Each opens a popup created on first use and
 * preselected from the cached fields. A pick updates the field and icon first and then forwards
 * the value to the annotation controller, skipping the forward when no instance exists. The public
 * setters let outside code sync these cached values.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.ArrowPopup;
import com.belrozo.annotate.popup.menupopup.ConnectorPropertyPopup;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import us.zoom.videomeetings.R;

public class ConnectorMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {
    @Nullable
    private ArrowPopup mStartArrowPopup;

    @Nullable
    private ArrowPopup mEndArrowPopup;

    @Nullable
    private ConnectorPropertyPopup mPropertyPopup;

    @Nullable
    private ShapeIconView mIvStartPoint;

    @Nullable
    private ShapeIconView mIvEndPoint;

    @Nullable
    private ShapeIconView mIvProperty;

    /**
     * Cached selections, 0 until a setter or a popup pick changes them; they only seed the popups
     * and are never read back from the controller.
     */
    private int mLineType = 0;
    private int mThickness = 0;
    private int mStartHeadType = 0;
    private int mEndHeadType = 0;


    /**
     * init runs after the base constructor has already wired the color and more icons, so it only
     * looks up the three connector views.
     */
    public ConnectorMenuBar(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        View contentView = getContentView();
        if (contentView != null) {
            mIvProperty = (ShapeIconView) contentView.findViewById(R.id.ivProperty);
            mIvStartPoint = (ShapeIconView) contentView.findViewById(R.id.ivStartPoint);
            mIvEndPoint = (ShapeIconView) contentView.findViewById(R.id.ivEndPoint);

            if (mIvProperty != null) {
                mIvProperty.setOnClickListener(this);
            }
            if (mIvStartPoint != null) {
                mIvStartPoint.setOnClickListener(this);
            }
            if (mIvEndPoint != null) {
                mIvEndPoint.setOnClickListener(this);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_connector_menu;
    }

    @Override
    public void onClick(@Nullable View v) {
        // The base handles the color and more icons first; the chain below then opens at most one
        // of the connector popups.
        super.onClick(v);

        if (v == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;

        }
        if (v == mIvProperty) {
            showPropertyPopup(context, v);
        } else if (v == mIvStartPoint) {
            showStartPointPopup(context, v);
        } else if (v == mIvEndPoint) {
            showEndPointPopup(context, v);
        }
    }

    @Override
    protected void onColorPopupSelected(int color) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        instance.getAnnoUIControllerMgr().setMultiColor(color);

    }

    /**
     * Stores the head type even when the icon is missing; the false flag picks the end-side icon,
     * matching the false given to the end ArrowPopup.
     */
    public void setEndPoint(int type) {
        mEndHeadType = type;

        if (mIvEndPoint != null) {
            int resId = ArrowPopup.getToolbarResIdByAligh(type, false);
            mIvEndPoint.setBaseDrawableWithResId(resId);
        }
    }

    /**
     * Stored only; no icon shows it, and it just preselects the property popup.
     */
    public void setLineType(int type) {
        mLineType = type;
    }

    public void setStartPoint(int type) {
        mStartHeadType = type;

        if (mIvStartPoint != null) {
            int resId = ArrowPopup.getToolbarResIdByAligh(type, true);
            mIvStartPoint.setBaseDrawableWithResId(resId);
        }
    }

    /**
     * Stored only; read when the property popup next opens.
     */
    public void setThickness(int thickness) {
        mThickness = thickness;
    }

    /**
     * The popup is reused, but its selection and listener are reset on each open, so it reflects
     * mEndHeadType and the newest callback.
     */
    private void showEndPointPopup(@NonNull Context context, @NonNull View baseView) {
        if (mEndArrowPopup == null) {
            mEndArrowPopup = new ArrowPopup(context, false);
        }
        mEndArrowPopup.setSelectedValue(mEndHeadType);
        mEndArrowPopup.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
            @Override
            public void onPopupFuncSelect(int value, int srcResId) {
                // Field and icon change before the instance check, so without an annotation
                // instance the bar still shows the pick but the controller is never told.
                setEndPoint(value);
                ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                if (instance == null) {
                    return;
                }
                instance.getAnnoUIControllerMgr().setLineHeadEnd(value);
            }
        });

        mEndArrowPopup.showMenubarPopup(baseView, showLocX, showLocY);
    }

    /**
     * Thickness and line type are pushed in before showing, so values set through the public
     * setters appear preselected.
     */
    private void showPropertyPopup(@NonNull Context context, @NonNull View baseView) {
        if (mPropertyPopup == null) {
            mPropertyPopup = new ConnectorPropertyPopup(context);
        }

        mPropertyPopup.setThickness(mThickness);
        mPropertyPopup.setLineType(mLineType);
        mPropertyPopup.setListener(new ConnectorPropertyPopup.OnConnectorPropertyChangeListener() {
            @Override
            public void onLineTypeChange(int type) {
                setLineType(type);
                ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                if (instance == null) {
                    return;
                }
                instance.getAnnoUIControllerMgr().setLineDash(type);
            }

            @Override
            public void onThicknessChange(int thickness) {
                setThickness(thickness);
                ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                if (instance == null) {
                    return;
                }
                instance.getAnnoUIControllerMgr().setLineThickness(thickness);
            }
        });
        mPropertyPopup.showMenubarPopup(baseView, showLocX, showLocY);
    }

    /**
     * Mirror of showEndPointPopup for the start head, with the true flag used both here and for
     * the icon lookup in setStartPoint.
     */
    private void showStartPointPopup(@NonNull Context context, @NonNull View baseView) {
        if (mStartArrowPopup == null) {
            mStartArrowPopup = new ArrowPopup(context, true);
        }
        mStartArrowPopup.setSelectedValue(mStartHeadType);
        mStartArrowPopup.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
            @Override
            public void onPopupFuncSelect(int value, int srcResId) {
                setStartPoint(value);
                ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                if (instance == null) {
                    return;
                }
                instance.getAnnoUIControllerMgr().setLineHeadStart(value);
            }
        });

        mStartArrowPopup.showMenubarPopup(baseView, showLocX, showLocY);
    }

}
