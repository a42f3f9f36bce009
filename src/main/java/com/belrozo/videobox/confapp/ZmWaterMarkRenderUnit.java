/*
 * Manages an extra watermark picture layer for a render unit. The flag set by
 * setCanShowWaterMarkNew records whether the watermark may be shown. showWaterMarkNew adds, moves
 * or removes the PIC_WATER_MARK_NEW picture through the subclass's addPic, movePic2 and removePic.
 * mPiWaterMarkNew holds the added picture's handle and size, and its being null is what separates
 * the add path from the move path.
 */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.RenderUnit;
import us.zoom.proguard.RenderUnitBase;
import us.zoom.proguard.VideoScene;
import us.zoom.videomeetings.R;

public abstract class ZmWaterMarkRenderUnit<T> extends RenderUnitBase<T> {

    @NonNull
    private String TAG = ZmWaterMarkRenderUnit.class.getSimpleName();

    /**
     * Passed as the data handle to every add, move and remove call for the watermark.
     */
    protected long mRenderInfo;


    protected boolean mCanShowWaterMarkNew = false;
    /**
     * Non-null only after addPic returned a nonzero handle and before a successful removePic.
     */
    @Nullable
    protected RenderUnit.PicInfo mPiWaterMarkNew;

    // 场景
    @Nullable
    protected VideoScene mVideoScene;

    public ZmWaterMarkRenderUnit(int tag) {
        super(tag);
    }

    protected boolean hasWaterMarkNew() {
        return mPiWaterMarkNew != null;
    }


    @Override
    public void removeUser() {
        showWaterMarkNew(false);
    }

    public void setCanShowWaterMarkNew(boolean canShow) {
        setCanShowWaterMarkNew(canShow, false);
    }

    @Override
    public void setUser(int scene, long user) {
        super.setUser(scene, user);
    }

    /**
     * With checkUser false only the flag is recorded; with true the watermark is shown or hidden
     * at once.
     */
    public void setCanShowWaterMarkNew(boolean canShow, boolean checkUser) {
        mCanShowWaterMarkNew = canShow;
        if (checkUser) {
            showWaterMarkNew(canShow, checkUser);
        }
    }

    protected void showWaterMarkNew(boolean show) {
        showWaterMarkNew(show, false);
    }

    protected void showWaterMarkNew(boolean show, boolean checkUser) {
        // Nothing happens while no scene is set or after the unit is destroyed.
        if (mVideoScene != null && !mIsDestroyed) {
            // Showing requires a valid user; hiding is always allowed.
            if (!show || isValidUser()) {
                // Hiding when no picture is stored is a no-op, so repeated hide calls do not reach
                // the renderer.
                if (show || this.mPiWaterMarkNew != null) {
                    final T mRenderer = getSessionMgr();
                    if (mRenderer == null) {
                        ZMLog.e(TAG,"showWaterMarkNew: sessionMgr is null");
                        return;
                    }
                    if (!show) {
                        // If removal fails the PicInfo is kept, so a later hide call will try
                        // again.
                        if (removePic(mRenderer, mRenderInfo, PIC_WATER_MARK_NEW)) {
                            this.mPiWaterMarkNew = null;
                        }
                        ZMLog.i(TAG, "showWaterMarkNew, remove");
                        return;
                    }
                    // An existing picture is moved to the origin at its stored size instead of
                    // being recreated.
                    if (this.mPiWaterMarkNew != null) {
                        int renderWith = mPiWaterMarkNew.width;
                        int renderHeight = this.mPiWaterMarkNew.height;
                        this.movePic2(mRenderer, this.mRenderInfo, PIC_WATER_MARK_NEW, 0, 0, renderWith, renderHeight);
                        ZMLog.i(TAG, "showWaterMarkNew, movePic2");
                        return;
                    }

                    // The bitmap is sized from the unit's current width and height, so a new size
                    // takes effect only on this add path.
                    Bitmap add = BitmapUtil.createBitmap(this.getWidth(), this.getHeight(), R.color.zm_share_text, 1f);
                    if (add != null) {
                        int w = add.getWidth();
                        int h = add.getHeight();
                        int alpha = 255;


                        // Clears any picture of this type still in the renderer before adding, so
                        // a stale layer is not left behind.
                        this.removePic(mRenderer, this.mRenderInfo, PIC_WATER_MARK_NEW);

                        long dataHandle = this.addPic(mRenderer, this.mRenderInfo, PIC_WATER_MARK_NEW, add, alpha, 0, 0, 0, w, h);
                        // A zero handle leaves mPiWaterMarkNew null, so the next show call tries
                        // the add path again.
                        if (dataHandle != 0) {
                            this.mPiWaterMarkNew = new RenderUnit.PicInfo(dataHandle, add.getWidth(), add.getHeight());

                        }
                        // Recycled on both the success and the failure path once addPic has
                        // returned.
                        add.recycle();
                        ZMLog.i(TAG, "showWaterMarkNew, addPic dataHandle=%d", dataHandle);
                    }
                }
            }
        }
    }

    /**
     * Because the field is nulled first, the hide call returns without removing anything, and the
     * show call takes the add path. There removePic clears the old picture and a new one is built
     * at the unit's current size.
     */
    protected void updateUnitInfoWaterMark(boolean isSpotlight) {
        if (isSpotlight && this.mCanShowWaterMarkNew && this.hasWaterMarkNew()) {
            this.mPiWaterMarkNew = null;
            this.showWaterMarkNew(false);
            this.showWaterMarkNew(true);
        }

    }

}
