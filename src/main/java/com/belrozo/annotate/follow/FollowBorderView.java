/*
 * A transparent overlay that draws a rectangular outline in the color carried by follow-status
 * updates. The outline shows only on tablets and only while the follow status is non-zero. init
 * sets up the paint and, when the view's activity is a ZMActivity, looks up the view model.
 * Observers are registered in onAttachedToWindow and removed in onDetachedFromWindow. Every touch
 * is reported as unhandled, so the border never blocks input to the views around it.
 */
package com.belrozo.annotate.follow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.protos.AnnotationProtos.FollowStatusUpdatedInfo;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.proguard.DisplayUtil;
import us.zoom.uicommon.activity.ZMActivity;

public class FollowBorderView extends View {

    /**
     * Outline color as an ARGB int. The initial 0 (fully transparent) makes onDraw skip drawing
     * until setColor supplies a color.
     */
    private int mColor;

    @Nullable
    protected ZmAnnoViewModel mViewModel;

    @NonNull
    private final Paint mPaint = new Paint();

    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();
    @NonNull
    private final RectF rectF = new RectF();

    /**
     * Preferred stroke in pixels, 6 dp from init; onDraw shrinks it for views too small to hold
     * it.
     */
    private int mStrokeWidth;

    public FollowBorderView(Context context) {
        super(context);
        init(context);
    }

    private void init(@NonNull Context context) {
        mStrokeWidth = DisplayUtil.dip2px(context, 6.0f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initViewModel();
    }

    /**
     * Called from the constructor, before the view is attached. If the context doesn't resolve to
     * a ZMActivity, mViewModel stays null and later registration does nothing.
     */
    private void initViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity instanceof ZMActivity) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        }
    }

    private void reigisterViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);

        // Without a view model from init, this view never gets any observers and keeps its current
        // visibility.
        if (activity == null || mViewModel == null) {
            return;
        }

        HashMap<ZmAnnoLiveDataType, Observer> hashMap = new HashMap<>();
        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnFollowStatusUpdated, new Observer<FollowStatusUpdatedInfo>() {
            @Override
            public void onChanged(@Nullable FollowStatusUpdatedInfo followStatusUpdatedInfo) {
                if (followStatusUpdatedInfo == null) {
                    return;
                }

                // On phones the border is always hidden, whatever the status. On tablets, status 0
                // hides it and any other status shows it in the reported outline color.
                if (!AnnoUtil.isTablet(getContext())) {
                    setVisibility(View.GONE);
                } else if (followStatusUpdatedInfo.getFollowStatus() == 0) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                    setColor(followStatusUpdatedInfo.getOutlineColor());
                }
            }
        });

        hashMap.put(ZmAnnoLiveDataType.AnnoNewEndWBMenu, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                setVisibility(View.GONE);
            }
        });


        // Registering through mLiveDataImpl lets onDetachedFromWindow remove these observers with
        // one call.
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, hashMap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reigisterViewModel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning false marks every touch as not handled, so the parent keeps offering it to
        // other children and the overlay stays click-through.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLiveDataImpl.unInitLiveDatas();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing while no color has been set or the stroke is zero.
        if (mStrokeWidth == 0 || mColor == 0) {
            return;
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The stroke is capped at half the smaller side. For a 400×10 px view, min is 5, so a 12
        // px stroke becomes 5 and halfStroke is 2. The rect is inset by half the stroke because
        // strokes are centered on the path, which keeps the outline inside the bounds.
        int min = Math.min(measuredWidth, measuredHeight)/2;
        int realStrokeWidth = Math.min(mStrokeWidth, min);

        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(realStrokeWidth);
        int halfStroke = realStrokeWidth / 2;
        rectF.set(halfStroke, halfStroke, measuredWidth - halfStroke, measuredHeight - halfStroke);
        canvas.drawRect(rectF, mPaint);
    }

    /**
     * invalidate schedules onDraw so the new color appears on the next frame.
     */
    public void setColor(int color) {
        this.mColor = color;
        invalidate();
    }

    public FollowBorderView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public FollowBorderView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public FollowBorderView(Context context, @Nullable AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        init(context);
    }
}
