/*
 * Frame layout that shows content in a bottom panel the user can drag taller by its pull bar,
 * snapping to full screen when the height gets close to the parent's. The height measured on the
 * first layout becomes the minimum. Drag events from a gesture detector set the layout height,
 * clamped between that minimum and the parent height, and the detector is attached to the pull bar
 * only while not full screen. Entering or leaving full screen swaps the background, toggles the
 * top bar with its close and optional right button, and notifies subclasses and the listener.
 * Subclasses supply the log tag, the right button text and the click handlers, and an XML
 * attribute can lock the view in full screen.
 */
package us.zoom.feature.videoeffects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.helper.ZmGestureDetector;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.StringUtils2;
import us.zoom.videomeetings.R;

public abstract class ZmBaseBottomDraggableView extends FrameLayout {

    private static final String TAG = "ZmBottomDraggableView";

    /**
     * 拉起全屏时的阈值
     */
    private static final int FULL_SCREEN_THRESHOLD = 100;

    @Nullable
    private View rootView;
    @Nullable
    private View pullBarContainer;

    @Nullable
    private View topbarContainer;
    @Nullable
    private FrameLayout contentContainer;
    @Nullable
    private View topbarCloseBtn;
    /**
     * Stays -1 until the first onMeasure and is then fixed to that measured height. It is the
     * floor for setHeight, the target of the close button and the start height of the first drag.
     */
    private int minHeight = -1;

    /**
     * 是否是全屏状态
     */
    private boolean fullScreen = false;

    /**
     * 全屏状态改变时的回调
     */
    @Nullable
    private FullScreenListener fullScreenListener;

    @Nullable
    private ZmGestureDetector gestureDetector;

    /**
     * 是否锁定全屏，当锁定全屏时，没有关闭按钮，没有上下拖动事件。
     */
    private boolean lockFullScreen = false;

    /**
     * topbar 右侧按钮
     */
    @Nullable
    private TextView topbarRightBtn;

    /**
     * The listener keeps its start height between drags, so each view has its own instance.
     */
    @NonNull
    private DragListener dragListener = new DragListener();

    @NonNull
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true whenever a detector exists, so the pull bar receives the whole gesture
            // stream.
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
            return false;
        }
    };

    public ZmBaseBottomDraggableView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ZmBaseBottomDraggableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ZmBaseBottomDraggableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ZmBaseBottomDraggableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void updateViewState() {
        if (rootView != null) {
            // Full screen uses a flat color; otherwise the panel uses the drawable background.
            if (fullScreen) {
                rootView.setBackgroundColor(getResources().getColor(R.color.zm_v1_gray_2150));
            } else {
                rootView.setBackgroundResource(R.drawable.zm_bottom_draggable_view_bg);
            }
        }

        if (topbarContainer != null) {
            topbarContainer.setVisibility(fullScreen ? VISIBLE : GONE);
        }

        if (pullBarContainer != null) {
            pullBarContainer.setVisibility(fullScreen ? GONE : VISIBLE);
            // Dragging is only possible outside full screen. In full screen the close button is
            // the way back.
            pullBarContainer.setOnTouchListener(fullScreen ? null : touchListener);
        }
    }

    private void setupCloseButton() {
        if (topbarCloseBtn != null)
        {
            // A locked view gets no close button. With its pull bar also hidden, neither path that
            // calls checkFullScreenState is reachable, so it stays full screen.
            if (!lockFullScreen) {
                topbarCloseBtn.setVisibility(VISIBLE);
                topbarCloseBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZMLog.d(getLogTag(), "mTopbarCloseBtn clicked");
                        // Shrinks to minHeight and re-checks the state, which leaves full screen
                        // unless minHeight is within the threshold of the parent height.
                        setHeight(minHeight);
                        checkFullScreenState();
                        onCloseClicked();
                    }
                });
            } else {
                topbarCloseBtn.setVisibility(GONE);
                topbarCloseBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * Returns 0 when the parent is not a View or has not been measured. setHeight treats 0 as no
     * upper limit, while checkFullScreenState reports it as an error.
     */
    private int getParentHeight() {
        getHeight();
        ViewParent parent = getParent();
        int parentHeight = 0;
        if (parent instanceof View) {
            parentHeight = ((View) parent).getMeasuredHeight();
        }
        return parentHeight;
    }

    /**
     * To set height of LayoutParams.
     *
     * We should make sure that the final height not less than minHeight(height to init)
     * and not greater than its parent's height if it exist.
     *
     * @param newHeight the destination height.
     */
    private void setHeight(int newHeight) {
        int parentHeight = getParentHeight();
        int finalHeight = newHeight;
        // Less than minHeight is not allowed, so we should compare with minHeight.
        if (finalHeight <= minHeight) {
            finalHeight = minHeight;
        }
        // Check whether its parent exists and what the height is.
        // If the parent exists, compare finalHeight with parent height.
        // Greater than parent height is not allowed.
        if (parentHeight > 0 && finalHeight >= parentHeight) {
            finalHeight = parentHeight;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = finalHeight;
        // Setting the params requests a new layout at the clamped height.
        setLayoutParams(layoutParams);
    }

    /**
     * 根据 {@link #getTopbarRightBtnText()} 的值，显示或隐藏 mTopbarRightBtn
     */
    protected void updateTopbarRightButton() {
        // Text, description and listener are set again on every call. Empty or null text hides the
        // button.
        if (topbarRightBtn != null) {
            String rightBtnText = getTopbarRightBtnText();
            if (StringUtils2.isEmptyOrNull(rightBtnText)) {
                topbarRightBtn.setVisibility(GONE);
            } else {
                topbarRightBtn.setVisibility(VISIBLE);
                topbarRightBtn.setText(rightBtnText);
                topbarRightBtn.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, rightBtnText));
                topbarRightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZMLog.d(getLogTag(), "mTopbarRightBtn clicked");
                        onTopbarRightClicked();
                    }
                });
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measurement is recorded, so heights reached later by dragging never raise
        // the floor.
        if (minHeight == -1) {
            minHeight = getMeasuredHeight();
        }
    }

    protected void setContentView(@NonNull View childView) {
        if (contentContainer != null) {
            // The container holds one content child at a time; setting new content replaces the
            // old.
            contentContainer.removeAllViews();
            contentContainer.addView(childView);
        }
    }

    public void setFullScreenListener(@Nullable FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        if (attrs != null) {
            // Only views inflated from XML with attributes can be locked. Views built in code keep
            // the default of false.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZmBaseBottomDraggableView);
            lockFullScreen = typedArray.getBoolean(R.styleable.ZmBaseBottomDraggableView_zm_lockFullScreen, false);
            typedArray.recycle();
        }

        // Forced before updateViewState so the first state shown is full screen with the top bar.
        if (lockFullScreen) {
            fullScreen = true;
        }

        gestureDetector = new ZmGestureDetector(context);
        gestureDetector.setOnGestureListener(dragListener);

        // Passing this as the parent attaches the layout as a child of this view, and the lookups
        // below search that tree.
        View root = LayoutInflater.from(context).inflate(R.layout.zm_bottom_draggable_view, this);
        rootView = root;

        pullBarContainer = root.findViewById(R.id.pullBarContainer);
        topbarContainer = root.findViewById(R.id.topbarContainer);
        contentContainer = root.findViewById(R.id.contentContainer);
        topbarCloseBtn = root.findViewById(R.id.topbarCloseBtn);
        topbarRightBtn = root.findViewById(R.id.topbarRightButton);
        // This runs during the base constructor, before subclass field initializers, so subclass
        // overrides see default field values at this point.
        updateTopbarRightButton();
        setupCloseButton();
        updateViewState();
    }

    /**
     * 根据当前高度与父布局高度的差值，进入或退出全屏
     */
    private void checkFullScreenState() {
        // Reads the layout param height that setHeight wrote, not the measured height.
        int height = getLayoutParams().height;
        int parentHeight = getParentHeight();

        // A zero height or an unmeasured parent is reported as an error and leaves the full-screen
        // state unchanged.
        if (height == 0 || parentHeight == 0) {
            ZMLog.d(TAG, "checkAndSetFullScreenState() called"
                    + ", height=" + height
                    + ", parentHeight=" + parentHeight);
            ErrorReporter.report(new IllegalStateException("height == 0 || parentHeight == 0"));
            return;
        }

        // For example, with a parent of 2000, a height of 1950 snaps to 2000 and enters full
        // screen. Only entering snaps the height; leaving keeps the dragged height.
        if (height > parentHeight || Math.abs(height - parentHeight) <= FULL_SCREEN_THRESHOLD) {
            //即将达到阈值，设置全屏
            if (!fullScreen) {
                fullScreen = true;

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = parentHeight;
                setLayoutParams(layoutParams);

                updateViewState();
                onFullScreenChanged(true);
            }
        } else {
            //没达到阈值，取消全屏
            if (fullScreen) {
                fullScreen = false;
                updateViewState();
                onFullScreenChanged(false);
            }
        }
    }

    /**
     * 全屏状态改变时调用
     */
    protected void onFullScreenChanged(boolean isFullScreen) {
        // Subclass overrides must call super, or the listener stops being notified.
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(isFullScreen);
        }
    }

    /**
     * 返回本类的 tag，用于日志中显示
     */
    @NonNull
    protected abstract String getLogTag();

    /**
     * 返回 {@link #topbarRightBtn} 右边按钮的文字，
     * 如果为空(或null)，则 {@link #topbarRightBtn} 不可见，
     * 否则显示 {@link #topbarRightBtn} 按钮。
     * @return {@link #topbarRightBtn} 右边按钮的文字
     */
    @NonNull
    protected abstract String getTopbarRightBtnText();

    /**
     * 当 {@link #topbarRightBtn} 被点击后，回调此方法
     */
    protected abstract void onTopbarRightClicked();

    /**
     * 关闭点击回调
     */
    protected abstract void onCloseClicked();

    private class DragListener extends ZmGestureDetector.SimpleOnGestureListener {

        /**
         * -1 means no drag has happened yet, so the first drag starts from minHeight and later
         * drags start from the current layout height.
         */
        private int dragStartHeight = -1;//拖动开始时高度

        @Override
        public void onDragBegan(float dragStartX, float dragStartY) {
            ZMLog.d(getLogTag(), "onDragBegan() called with: startX = [" + dragStartX + "], startY = [" + dragStartY + "]");

            if (dragStartHeight == -1) {
                //第一次拖动，使用初始高度
                dragStartHeight = minHeight;
            } else {
                dragStartHeight = getLayoutParams().height;
            }
        }

        @Override
        public void onDragFinished(float mVelocityX, float mVelocityY) {
            ZMLog.d(getLogTag(), "onDragFinished() called with: velocityX = [" + mVelocityX + "], velocityY = [" + mVelocityY + "]");
            checkFullScreenState();
        }

        @Override
        public void onDragging(float dx, float dy, float dxFromLast, float dyFromLast) {
            ZMLog.d(getLogTag(), "onDragging() called with: dxFromBegin = [" + dx + "], dyFromBegin = [" + dy + "], dxFromLast = [" + dxFromLast + "], dyFromLast = [" + dyFromLast + "]");

            // The height grows by the negated vertical offset from the drag start. For example, a
            // start of 600 with dy -300 gives 900, which setHeight then clamps.
            int newHeight = (int) (dragStartHeight + (-1.0f * dy));
            setHeight(newHeight);
        }
    }

    /**
     * 全屏监听器
     */
    public interface FullScreenListener {
        /**
         * 全屏状态改变时回调
         */
        void onFullScreenChanged(boolean isFullScreen);
    }
}
