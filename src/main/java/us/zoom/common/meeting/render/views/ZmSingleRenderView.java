/*
 * Keeps at most one GL render unit for a view and ties its life to the GL surface callbacks. The
 * first surface callback builds the unit through the subclass factory, initialises it with an area
 * the subclass derives from mGLViewArea, applies the shared aspect mode and then calls the
 * onRenderUnitInited hook. Later size changes resize the unit and rebuild its area. Release drops
 * the unit so that the next surface creates a fresh one, and getRenderInfo reads 0 while no unit
 * exists.
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.proguard.AspectModeConfig;
import us.zoom.proguard.GLRenderUnit;
import us.zoom.proguard.RenderUnitArea;
import us.zoom.proguard.RenderUnit;

public abstract class ZmSingleRenderView extends ZmAbsMeetingRenderView {

    /**
     * Null before the first surface callback and after onRelease; every method here checks it
     * before use.
     */
    @Nullable
    protected GLRenderUnit mRenderingUnit;

    public ZmSingleRenderView(@NonNull Context context) {
        super(context);
    }

    public long getRenderInfo() {
        return mRenderingUnit == null ? 0 : mRenderingUnit.getRenderInfo();
    }

    @Nullable
    public GLRenderUnit getRenderingUnit() {
        return mRenderingUnit;
    }

    @Override
    public void onGLSurfaceFirstAvaliable(int width, int height) {
        // A repeated first-available call while a unit already exists is handled as a resize, so
        // the unit is never built twice.
        if (mRenderingUnit != null) {
            onGLSurfaceSizeChanged(width, height);
        } else {
            mRenderingUnit = createRenderUnit(mGroupIndex, width, height);
            // The unit is initialised before the aspect mode is set and before the hook runs, so
            // subclasses receive a ready unit.
            mRenderingUnit.init(this, createRenderUnitArea(mGLViewArea), 1);
            mRenderingUnit.setAspectMode(AspectModeConfig.getAspectMode());
            onRenderUnitInited(mRenderingUnit);
        }
    }

    @NonNull
    public abstract GLRenderUnit createRenderUnit(int groupIndex, int width, int height);

    protected void onRenderUnitInited(@NonNull RenderUnit renderUnit) {

    }

    @Override
    public void onGLSurfaceSizeChanged(int width, int height) {
        if (mRenderingUnit != null) {
            mRenderingUnit.associatedSurfaceSizeChanged(width, height);
            // The area is rebuilt from mGLViewArea on every resize rather than cached.
            final RenderUnitArea renderArea = createRenderUnitArea(mGLViewArea);
            mRenderingUnit.updateRenderInfo(renderArea);
        }
    }

    @NonNull
    public abstract RenderUnitArea createRenderUnitArea(@NonNull RenderUnitArea glViewArea);

    @Override
    public void onRelease() {
        if (mRenderingUnit != null) {
            mRenderingUnit.release();
            // Clearing the field lets the next onGLSurfaceFirstAvaliable build a new unit instead
            // of resizing a released one.
            mRenderingUnit = null;
        }
    }

    @Override
    public void onStopRunning(boolean flag) {
        if (mRenderingUnit != null) {
            mRenderingUnit.stopRunning(flag);
        }
    }

    public ZmSingleRenderView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSingleRenderView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
}
