/*
 * Builds the shape picker popup and keeps its views in step with two pieces of state: the
 * collapsed/expanded flag and the current search text. The constructor finds the recent row and
 * the four category views in the layout, gives each category view its type, and wires the expand
 * bar, the clear button and the search field. showLessOrMoreView and doSearch both finish their
 * visibility work through checkRecentView, so the recent row always reflects both states together.
 * sItemMap is the single shape catalog used by the static lookups and by setRecentData, which
 * afterShow calls on each show. setListener and setSelectedValue push the same value to the recent
 * row and every category view.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintProperties;
import androidx.core.widget.NestedScrollView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ct2;
import us.zoom.proguard.eq2;
import us.zoom.videomeetings.R;

/**
 * Handles clicks for both the expand bar and the clear button, telling them apart by view id in
 * onClick.
 */
public class ShapePopup extends BaseToolbarPopup implements IToolbarPopup, View.OnClickListener {

    /**
     * Tool values are enum ordinals, so they follow the declaration order of AnnoToolType, and
     * every table row and recent id depends on that order.
     */
    public static final int RECTANGLE = AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE.ordinal();

    /**
     * Category codes passed to setTypeAndInitData and stored in column 0 of each sItemMap row.
     */
    public static final int TYPE_BASIC_SHAPES = 1;
    public static final int TYPE_FLOW_CHART = 2;
    public static final int TYPE_UML = 3;
    public static final int TYPE_EQUATIONS = 4;

    /**
     * Holds only the category views that the layout actually contains, in the order basic, flow
     * chart, UML, equations; the recent row is kept apart, so search filtering, the empty-result
     * check and getSelectedValue all skip it.
     */
    @NonNull
    private final List<ShapePopupChildView> mViewList = new ArrayList<>();
    @Nullable
    private ShapePopupChildView mRecentView;
    /**
     * Starts collapsed; the constructor's last step applies this value to the views.
     */
    private boolean isShowLess = true;

    @Nullable
    private View ivExpand;
    @Nullable
    private TextView tvExpand;
    @Nullable
    private View clExpand;
    @Nullable
    private View ivClose;
    @Nullable
    private NestedScrollView nsvShapes;
    @Nullable
    private EditText edtSearch;
    @Nullable
    private TextView tvSearchEmptyTip;

    /**
     * The popup's content view comes from the layout returned by getLayoutId, through the base
     * class.
     */
    public ShapePopup(Context context) {
        super(context);

        // Keeps the keyboard state visible and pans the window instead of resizing it;
        // INPUT_METHOD_NEEDED lets the popup interact with the keyboard so the search field can
        // receive typing.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        View content = getContentView();

        // With no content view, no child view field is assigned, and every later method checks
        // each field for null before using it.
        if (content == null) {
            return;
        }

        mRecentView = content.findViewById(R.id.mRecentView);

        // Each category view gets its type before it joins the list; a view missing from the
        // layout is skipped, so the list may hold fewer than four entries.
        ShapePopupChildView mBasicShapesView = content.findViewById(R.id.mBasicShapesView);
        if (mBasicShapesView != null) {
            mBasicShapesView.setTypeAndInitData(TYPE_BASIC_SHAPES);
            mViewList.add(mBasicShapesView);
        }

        ShapePopupChildView mFlowChartView = content.findViewById(R.id.mFlowChartView);
        if (mFlowChartView != null) {
            mFlowChartView.setTypeAndInitData(TYPE_FLOW_CHART);
            mViewList.add(mFlowChartView);
        }

        ShapePopupChildView mUMLView = content.findViewById(R.id.mUMLView);
        if (mUMLView != null) {
            mUMLView.setTypeAndInitData(TYPE_UML);
            mViewList.add(mUMLView);
        }

        ShapePopupChildView mEquationsView = content.findViewById(R.id.mEquationsView);
        if (mEquationsView != null) {
            mEquationsView.setTypeAndInitData(TYPE_EQUATIONS);
            mViewList.add(mEquationsView);
        }

        // The expand icon and its label are only updated, never clicked; clicks go to the
        // surrounding clExpand container.
        ivExpand = content.findViewById(R.id.ivExpand);
        tvExpand = content.findViewById(R.id.tvExpand);
        clExpand = content.findViewById(R.id.clExpand);
        if (clExpand != null) {
            clExpand.setOnClickListener(this);
        }

        ivClose = content.findViewById(R.id.ivClose);
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }

        nsvShapes = content.findViewById(R.id.nsvShapes);

        edtSearch = content.findViewById(R.id.edtSearch);
        // Captured here for the focus listener below, which marks it selected while the search
        // field has focus.
        View clSearch = content.findViewById(R.id.clSearch);
        if (edtSearch != null) {
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, including the setText("") done by the clear button,
                    // which is how clearing the field restores the full lists.
                    doSearch(s.toString());
                }
            });

            edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (clSearch != null) {
                        clSearch.setSelected(hasFocus);
                    }
                    // The popup window is made focusable only while the search field has focus,
                    // and update() applies the change to the shown window; focus is requested
                    // again afterwards so the field keeps it once the window is updated.
                    if (hasFocus) {
                        setFocusable(true);
                        update();

                        v.requestFocus();
                    } else {
                        // Losing focus returns the window to non-focusable, again applied through
                        // update().
                        setFocusable(false);
                        update();
                    }
                }
            });
        }

        // Text of this tip is filled in only by doSearch, with the current keyword.
        tvSearchEmptyTip = content.findViewById(R.id.tvSearchEmptyTip);

        // Called last because it reads the list and the expand views found above.
        showLessOrMoreView(isShowLess);
    }

    /**
     * The recent row is shown only when the popup is expanded, the search text passes the eq2.e
     * test and the recent list is not empty; in every other case it is gone, so while collapsed it
     * stays hidden whatever the text. Nothing changes when the search field is missing.
     */
    private void checkRecentView() {
        if (this.edtSearch != null) {
            if (!isShowLess && eq2.e(edtSearch.getText())) {
                boolean isEmpty = mRecentView != null && mRecentView.isEmpty();
                if (mRecentView != null) {
                    mRecentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
            } else {
                if (mRecentView != null) {
                    mRecentView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Order matters: the category views filter themselves before the empty-result check, because
     * that check reads their isEmpty state. When eq2.j returns true for the keyword, the clear
     * button is hidden and the expand bar shown; when it returns false, the clear button shows and
     * the expand bar is hidden.
     */
    private void doSearch(@Nullable String keyKord) {
        boolean isSearchEmpty = eq2.j(keyKord);
        checkRecentView();
        if (this.ivClose != null) {
            this.ivClose.setVisibility(isSearchEmpty ? View.GONE : View.VISIBLE);
        }

        for (ShapePopupChildView shapePopupChildView : mViewList) {
            if (shapePopupChildView != null) {
                shapePopupChildView.doSearch(keyKord);
            }
        }

        if (clExpand != null) {
            clExpand.setVisibility(isSearchEmpty ? View.VISIBLE : View.GONE);
        }

        if (this.tvSearchEmptyTip != null) {
            // The tip is shown only when every non-null category view reports empty; the recent
            // row is not counted, and an empty category list also shows the tip. The text is
            // formatted with the keyword even when the tip ends up hidden.
            boolean haveNoSearchResult = true;
            for (ShapePopupChildView shapePopupChildView : mViewList) {
                if (shapePopupChildView != null && !shapePopupChildView.isEmpty()) {
                    haveNoSearchResult = false;
                    break;
                }
            }
            this.tvSearchEmptyTip.setVisibility(haveNoSearchResult ? View.VISIBLE : View.GONE);
            this.tvSearchEmptyTip.setText(
                    this.tvSearchEmptyTip.getContext().getString(R.string.zm_wb_shape_search_empty_tip_410347, keyKord));

        }
    }

    /**
     * Linear scan of sItemMap matching column 1 (tool ordinal) and returning the drawable in
     * column 2 of the first match, for example RECTANGLE gives the rectangle icon from the first
     * row; an unknown tool gives -1.
     */
    public static int getToolbarResIdByShapeType(int shapeType) {
        for (int[] item : sItemMap) {
            if (item[1] == shapeType) {
                return item[2];
            }
        }
        return -1;
    }

    /**
     * Same first-match scan as the drawable lookup, returning the content description string in
     * column 3, or -1 when the tool is not in the table.
     */
    public static int getToolbarContentDesByShapeType(int shapeType) {
        for (int[] item : sItemMap) {
            if (item[1] == shapeType) {
                return item[3];
            }
        }
        return -1;
    }

    /**
     * Builds the recent list in the order of dataList, comparing each long id with the int tool
     * column after widening. Ids absent from the table are dropped and a repeated id adds a
     * repeated entry, so {ellipse ordinal, 9999} yields one circle model. A null array still sends
     * an empty list to the recent row and rechecks its visibility.
     */
    private void setRecentData(@Nullable long[] dataList) {
        ArrayList<CommonPopupModel> recentList = new ArrayList<>();

        if (dataList != null) {
            for (int i = 0; i < dataList.length; i++) {
                for (int[] item : sItemMap) {
                    if (dataList[i] == item[1]) {
                        recentList.add(new CommonPopupModel(item[1], item[2], item[3]));
                    }
                }
            }
        }

        if (mRecentView != null) {
            mRecentView.setList(recentList);
        }

        checkRecentView();
    }

    /**
     * The flag is stored first so checkRecentView, called below, sees the new state; if the
     * content view or its context is null, only the flag changes.
     */
    private void showLessOrMoreView(boolean isShowLess) {
        this.isShowLess = isShowLess;

        View content = getContentView();
        if (content != null && content.getContext() != null) {
            View clSearch = content.findViewById(R.id.clSearch);
            if (clSearch != null) {
                // The search bar exists only in the expanded state.
                clSearch.setVisibility(isShowLess ? View.GONE : View.VISIBLE);
            }

            checkRecentView();

            for (ShapePopupChildView shapePopupChildView : mViewList) {
                if (shapePopupChildView != null) {
                    shapePopupChildView.showLessOrMoreView(isShowLess);
                }
            }

            if (tvExpand != null) {
                // The label names the action the next click performs, so the collapsed state shows
                // the more-shapes text.
                tvExpand.setText(isShowLess ? R.string.zm_wb_shape_more_shapes_401903
                        : R.string.zm_wb_shape_show_less_401903);
            }

            if (ivExpand != null) {
                // The arrow is turned 180 degrees while expanded, so it points the other way from
                // the collapsed state.
                ivExpand.setRotation(isShowLess ? 0 : 180);
            }

            if (nsvShapes != null) {
                // Collapsed, the scroll area is capped at the height ct2.b returns for 114;
                // expanded, it wraps its content. The new height goes through
                // ConstraintProperties, so it only takes effect when the scroll view's parent is a
                // constraint layout.
                int contentHeight = isShowLess
                        ? ct2.b(nsvShapes.getContext(), 114.0f) : ConstraintProperties.WRAP_CONTENT;
                ConstraintProperties constraintProperties =
                        new ConstraintProperties(nsvShapes);
                constraintProperties.constrainHeight(contentHeight).apply();
            }
        }
    }

    @Override
    protected void afterShow() {
        // Refreshes the recent row each time the popup is shown; if the annotation manager has no
        // instance, the recent row keeps its previous list.
        super.afterShow();

        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        if (zmAnnotationInstance != null) {
            setRecentData(zmAnnotationInstance.getAnnoUIControllerMgr().getRecentlyShapes());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_toolbar_popup_shape;
    }

    /**
     * Returns the value from the first category view, in list order, whose current value is not
     * -1; the recent row is never asked, and -1 means no category holds a selection.
     */
    public int getSelectedValue() {
        int curValue;
        for (ShapePopupChildView shapePopupChildView : mViewList) {
            if (shapePopupChildView != null) {
                curValue = shapePopupChildView.getCurrentValue();
                if (curValue != -1) {
                    return curValue;
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // The clear button only empties the field; the text watcher then runs doSearch, which
        // hides the button again and resets the lists.
        int id = v.getId();

        if (id == R.id.clExpand) {
            showLessOrMoreView(!isShowLess);
        } else if (id == R.id.ivClose) {
            if (edtSearch != null) {
                edtSearch.setText("");
            }
        }
    }

    /**
     * The same listener, null included, goes to the recent row and every category view, so a pick
     * from either place reaches one handler.
     */
    public void setListener(@Nullable MenuListPopup.OnPopupFuncSelectedListener listener) {
        if (mRecentView != null) {
            mRecentView.setListener(listener);
        }

        for (ShapePopupChildView mView : mViewList) {
            if (mView != null) {
                mView.setListener(listener);
            }
        }
    }

    /**
     * The same value goes to the recent row and every category view, while getSelectedValue later
     * reads back only the category views.
     */
    public void setSelectedValue(int value) {
        if (mRecentView != null) {
            mRecentView.setSelectedValue(value);
        }

        for (ShapePopupChildView mView : mViewList) {
            if (mView != null) {
                mView.setSelectedValue(value);
            }
        }
    }

    /**
     * Each row is {category, tool ordinal, drawable, content description string}, and all lookups
     * go through column 1 and return the first matching row. A tool listed twice would therefore
     * always resolve to its earlier row. The rows are grouped by category in the same order as the
     * TYPE constants: basic shapes, flow chart, UML, then equations.
     */
    public static final int[][] sItemMap = {
            {TYPE_BASIC_SHAPES, RECTANGLE, R.drawable.zm_ic_whiteboard_shape_rectangle,
                    R.string.zm_whiteboard_accessibility_rectangle_289013},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ROUNDEDRECTANGLE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_rounded_square,
                    R.string.zm_whiteboard_accessibility_rounded_square_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_circle,
                    R.string.zm_whiteboard_accessibility_circle_289013},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIAMOND.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_diamond,
                    R.string.zm_whiteboard_accessibility_diamond_289013},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TRIANGLE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_triganle,
                    R.string.zm_whiteboard_accessibility_triangle_289013},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEXAGON.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_hexagon,
                    R.string.zm_whiteboard_accessibility_hexagon_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_CLOUD.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_cloud,
                    R.string.zm_whiteboard_accessibility_cloud_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT_RIGHT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_arrow_right_left,
                    R.string.zm_whiteboard_accessibility_arrow_left_right_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_RIGHT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_arrow_right,
                    R.string.zm_whiteboard_accessibility_arrow_right_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_arrow_left,
                    R.string.zm_whiteboard_accessibility_arrow_left_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OCTAGON.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_octagon,
                    R.string.zm_whiteboard_accessibility_octagon_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAR.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_star,
                    R.string.zm_whiteboard_accessibility_star_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PENTAGON.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_pentagon,
                    R.string.zm_whiteboard_accessibility_pentagon_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEART.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_heart,
                    R.string.zm_whiteboard_accessibility_heart_401903},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DECAGON.ordinal(),
                    R.drawable.zm_ic_wb_shape_decagon,
                    R.string.zm_wb_accessibility_shape_decagon_437414},
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TRAPEZOID.ordinal(),
                    R.drawable.zm_ic_wb_shape_trapezoid,
                    R.string.zm_wb_accessibility_shape_trapezoid_437414},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DATA.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_data,
                    R.string.zm_whiteboard_accessibility_data_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_BARREL.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_database,
                    R.string.zm_whiteboard_accessibility_database_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DELAY.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_delay,
                    R.string.zm_whiteboard_accessibility_delay_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DISPLAY.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_display,
                    R.string.zm_wb_accessibility_shape_stored_data_437414},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOCUMENT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_document,
                    R.string.zm_whiteboard_accessibility_document_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MANUALINPUT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_manual_input,
                    R.string.zm_whiteboard_accessibility_manual_input_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MERGE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_merge,
                    R.string.zm_whiteboard_accessibility_merge_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MULTIDOC.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_multi_document,
                    R.string.zm_whiteboard_accessibility_multiple_document_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OFFPAGE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_off_page,
                    R.string.zm_whiteboard_accessibility_off_page_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREDEFPROCESS.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_predefined_process,
                    R.string.zm_whiteboard_accessibility_predefined_process_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREPARATION.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_preparaton,
                    R.string.zm_whiteboard_accessibility_preparation_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TERMINATOR.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_terminator,
                    R.string.zm_whiteboard_accessibility_terminator_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OR.ordinal(),
                    R.drawable.zm_ic_wb_shape_or,
                    R.string.zm_wb_accessibility_shape_or_437414},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MANUAL_OPERATION.ordinal(),
                    R.drawable.zm_ic_wb_shape_manual_operation,
                    R.string.zm_wb_accessibility_shape_manual_operation_437414},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_CARD.ordinal(),
                    R.drawable.zm_ic_wb_shape_card,
                    R.string.zm_wb_accessibility_shape_card_437414},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HARD_DISK.ordinal(),
                    R.drawable.zm_ic_wb_shape_hard_disk,
                    R.string.zm_wb_accessibility_shape_hard_disk_437414},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DISPLAY_NEW.ordinal(),
                    R.drawable.zm_ic_wb_shape_display_new,
                    R.string.zm_whiteboard_accessibility_display_401903},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_LOOP_LIMIT.ordinal(),
                    R.drawable.zm_ic_wb_shape_loop_limit,
                    R.string.zm_wb_accessibility_shape_loop_limit_437414},
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_COLLATE.ordinal(),
                    R.drawable.zm_ic_wb_shape_collate,
                    R.string.zm_wb_accessibility_shape_collate_437414},
            {TYPE_UML, AnnoToolType.ANNO_TOOL_TYPE_AUTO_USE_CASE.ordinal(),
                    R.drawable.zm_ic_wb_shape_use_case,
                    R.string.zm_wb_accessibility_shape_use_case_437414},
            {TYPE_UML, AnnoToolType.ANNO_TOOL_TYPE_AUTO_SEND_SIGNAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_send_signal,
                    R.string.zm_wb_accessibility_shape_send_signal_437414},
            {TYPE_UML, AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECEIVE_SIGNAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_receive_signal,
                    R.string.zm_wb_accessibility_shape_receive_signal_437414},
            {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PLUS.ordinal(),
                    R.drawable.zm_ic_wb_shape_plus,
                    R.string.zm_wb_accessibility_shape_plus_437414},
            {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MINUS.ordinal(),
                    R.drawable.zm_ic_wb_shape_minus,
                    R.string.zm_wb_accessibility_shape_minus_437414},
            {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MULTIPLY.ordinal(),
                    R.drawable.zm_ic_wb_shape_multiply,
                    R.string.zm_wb_accessibility_shape_multiply_437414},
            {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIVIDE.ordinal(),
                    R.drawable.zm_ic_wb_shape_divide,
                    R.string.zm_wb_accessibility_shape_divide_437414},
            {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_EQUAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_equal,
                    R.string.zm_wb_accessibility_shape_equations_437414},
            {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_NOT_EQUAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_not_equal,
                    R.string.zm_wb_accessibility_shape_not_equal_437414},
    };
}
