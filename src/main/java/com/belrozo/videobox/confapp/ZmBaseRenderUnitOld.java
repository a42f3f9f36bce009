/*
 * Base type for render units that place layered pictures such as avatar, name, border and
 * watermark over a video tile. The PIC_ constants identify each picture layer, and subclasses
 * implement the add, move and remove operations against a session manager of type T. Each
 * operation takes that manager and a data handle, so one subclass can drive several pictures of
 * one tile.
 */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import us.zoom.proguard.RenderUnit;

public abstract class ZmBaseRenderUnitOld<T> implements RenderUnit {

    /**
     * Picture-type ids passed as picType to addPic, movePic2 and removePic; each type occupies its
     * own slot.
     */
    protected static final int PIC_AVATAR = 0;  // 头像
    protected static final int PIC_USERNAME = 1; // 用户名称
    protected static final int PIC_BORDER = 2; // 边框
    protected static final int PIC_AUDIO_OFF = 3; // 静音图标
    protected static final int PIC_WATER_MARK = 4; // 水印信息
    protected static final int PIC_NETWORK_STATUS = 5; // 网络状况
    //边框
    protected static final int PIC_BORDER_LEFT = 6; // 线的左图
    protected static final int PIC_BORDER_TOP = 7; // 线的上图
    protected static final int PIC_BORDER_RIGHT = 8; // 线的右图
    protected static final int PIC_BORDER_BOTTOM = 9; // 线的下图
    //角
    protected static final int PIC_CORNER_BORDER_LEFT_TOP = 10; // 角的左上
    protected static final int PIC_CORNER_BORDER_RIGHT_TOP = 11; // 角的右上
    protected static final int PIC_CORNER_BORDER_LEFT_BOTTOM = 12; // 角的左下
    protected static final int PIC_CORNER_BORDER_RIGHT_BOTTOM = 13; // 角的右下
    protected static final int PIC_MEETING_REACTION = 14;
    protected static final int PIC_AUDIO_CONNECT_STATUS = 15;
    protected static final int PIC_WEBINAR_NAME_TAG = 16;
    protected static final int PIC_WATER_MARK_NEW = 17;
    protected static final int PIC_RENDER_ANIMATION = 18;


    /**
     * Checked by subclasses before touching the renderer, so no picture work is done after the
     * unit is torn down.
     */
    protected boolean mIsDestroyed;

    protected abstract T getSessionMgr();

    /**
     * Returns true when the picture was removed; callers clear their stored PicInfo only on
     * success.
     */
    protected abstract boolean removePic(T sessionMgr, long sDataHandle, int picType);

    protected abstract boolean movePic2(T sessionMgr, long sDataHandle, int picType, int x, int y, int width, int height);


    /**
     * Returns the handle of the new picture, or 0 on failure, which callers use to decide whether
     * to keep a PicInfo.
     */
    protected abstract long addPic(T sessionMgr, long sDataHandle, int picType, @Nullable Bitmap drawBitmap, int alpha, int zorder, int x, int y, int width, int height);
}
