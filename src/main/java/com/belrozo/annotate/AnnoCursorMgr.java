/*
 * Shows other users' annotation cursors as small colored name tags, using a pool of reusable
 * off-screen bitmaps. The constructor sets up the paints and sizes, and createCursors must run
 * before anything else, because updateCursor and drawCursor do nothing while the pool is empty.
 * updateCursor claims a slot for a user index, clamps its position into the annotation screen
 * rect, repaints that slot's bitmap and asks the renderer to refresh. drawCursor copies each
 * positioned slot onto the outer canvas, stamps its draw time and starts a Handler timer. Every
 * second, checkCursor frees slots not drawn within two seconds. destroyCursors and release stop
 * the timer and recycle the bitmaps.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.render.AnnoRenderData;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.ct2;
import us.zoom.proguard.eq2;
import us.zoom.proguard.zf1;

/**
 * 用于管理annotation操作的cursor显示
 */
public class AnnoCursorMgr implements ZmAnnotationInstance.IAnnoModule {
    /**
     * Number of slots createCursors allocates; once all of them are held by other user indices,
     * updateCursor drops any new user.
     */
    private static final int CURSOR_MAX_COUNT = 6;
    /**
     * Marks a free slot.
     */
    private static final int CURSOR_DEFAULT_USER_INDEX = -1;
    /**
     * Period of the cursor check timer, in milliseconds.
     */
    private static final int ANNO_CURSOR_CHECK_INTERVAL = 1000;
    /**
     * A slot whose last draw is this many milliseconds old or older is freed by checkCursor.
     */
    private static final int ANNO_CURSOR_MAX_VISIBLE_TIME = 2000;

    // 绘制cursor用的背景色值数组
    @NonNull
    private final int[] BG_COLORS_IDS = {
            Color.argb(255, 0xFF, 0xDE, 0x32),
            Color.argb(255, 0xAF, 0xD7, 0x84),
            Color.argb(255, 0x82, 0xC7, 0x86),
            Color.argb(255, 0x4E, 0xB7, 0xAD),
            Color.argb(255, 0x4F, 0xD1, 0xE2),
            Color.argb(255, 0x51, 0xC5, 0xF7),
            Color.argb(255, 0x65, 0xB6, 0xF7),
            Color.argb(255, 0x7A, 0x86, 0xCC),
            Color.argb(255, 0x95, 0x76, 0xCD),
            Color.argb(255, 0xC1, 0x82, 0xD1),
            Color.argb(255, 0xE5, 0x8A, 0xB5),
            Color.argb(255, 0xFF, 0x67, 0x67)
    };
    /**
     * Used when eq2.j(name) holds; its alpha of 76 makes it partly transparent.
     */
    private final int BG_COLORS_DEFAULT = Color.argb(76, 144, 144, 150);

    // 线条效果，虚线
    @NonNull
    private final PathEffect mEffects = new DashPathEffect(new float[]{10, 10}, 1);

    // cursor信息容器
    @NonNull
    private final List<CursorData> mCursorDataList = new ArrayList<>();

    // 定时检查cursor状态
    @Nullable
    private Runnable mRunnable;
    /**
     * A Handler built with no arguments is tied to the constructing thread's Looper, so
     * checkCursor runs on that thread.
     */
    @NonNull
    private final Handler mHandler = new Handler();

    // 画笔集合
    @Nullable
    private Paint mCursorBgPaint;
    /**
     * Both paints stay null when no application context exists, and updateCursor then returns
     * early.
     */
    @Nullable
    private TextPaint mCursorTextPaint;

    /**
     * mCursorWidth, mCursorHeight and mCursorRadius give the slot bitmap size, the box used for
     * clamping and the corner radius; they stay 0 if the constructor returns early.
     */
    private int mCursorWidth;
    private int mCursorHeight;
    private float mCursorRadius;

    public AnnoCursorMgr() {
        // Without a context, the constructor returns before setting paints or sizes.
        Context context = ZmBaseApplication.a();
        if (context == null) {
            zf1.c("AnnoCursorMgr");
            return;
        }

        // Filled, dashed background paint; updateCursor replaces its color on each call.
        mCursorBgPaint = AnnoUtil.getPaint(mEffects, Paint.Style.FILL, 4, AnnoUtil.ANNO_NAME_TAG_BG_COLOR, 255, 1, 1, 0);
        mCursorTextPaint = AnnoUtil.getTextPaint(AnnoUtil.ANNO_CURSOR_VIEW_TEXT_COLOR, ct2.d(context, 13), true, false, false, false);

        mCursorWidth = ct2.b(context, 90);
        mCursorHeight = ct2.b(context, 28);
        mCursorRadius = ct2.b(context, 14);
    }

    /**
     * 判断cursor是否超过显示时长
     */
    private void checkCursor() {
        // With no slots the timer stops; the loop below then has nothing to scan.
        if (mCursorDataList.size() == 0) {
            stopCheckCursorTimer();
        }

        boolean visible = false;
        long curTime = System.currentTimeMillis();
        boolean needRefresh = false;
        for (int i = 0; i < mCursorDataList.size(); i++) {
            CursorData cursorData = mCursorDataList.get(i);
            if (cursorData != null) {
                // Free slots neither keep the timer alive nor trigger a refresh.
                if (cursorData.userIndex == CURSOR_DEFAULT_USER_INDEX) {
                    continue;
                }

                // Example: updateTime 10000 and curTime 11500 give 1500 < 2000, so the slot stays;
                // at 12000 the difference is 2000 and the slot is freed.
                if (curTime - cursorData.updateTime < ANNO_CURSOR_MAX_VISIBLE_TIME) {
                    visible = true;
                    continue;
                }

                // Resetting pos to (-1,-1) makes drawCursor skip the slot, and updateCursor can
                // claim it again.
                cursorData.userIndex = CURSOR_DEFAULT_USER_INDEX;
                cursorData.dirty.set(0, 0, 0, 0);
                cursorData.pos.set(-1, -1);
                needRefresh = true;
            }
        }

        // The timer stops once no owned slot is still recent; the next drawCursor restarts it.
        if (!visible) {
            stopCheckCursorTimer();
        }

        // At most one refresh is sent per pass, however many slots were freed.
        if (needRefresh) {
            ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
            if (annotationInstance != null) {
                annotationInstance.getContentRenderEventSink().getAnnoRender().sendRefreshMessage();
            }
        }
    }

    /**
     * 绘制文本
     *
     * @param data  匹配的cursor信息
     * @param inOut 结果
     */
    private void drawText(@NonNull CursorData data, @NonNull AnnoRenderData inOut) {
        Canvas canvas = data.canvas;
        String displayText = inOut.text;
        if (displayText == null || canvas == null) {
            return;
        }
        RectF textArea = inOut.rectF;
        // Text that does not wrap and is longer than 10 characters becomes its first 9 plus "...",
        // e.g. "abcdefghijk" becomes "abcdefghi...".
        if (!inOut.wordWarp) {
            if (displayText.length() > 10) {
                displayText = inOut.text.substring(0, 9) + "...";
            }
        }
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        // Alignment codes are 1 for center and 2 for opposite; any other value keeps normal
        // alignment.
        if (1 == inOut.textAlignment) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (2 == inOut.textAlignment) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        int textAreaWidth = (int) textArea.width();
        // Only a negative width stops drawing; a zero width still builds a layout.
        if (textAreaWidth < 0) {
            return;
        }
        StaticLayout staticLayout = new StaticLayout(displayText, mCursorTextPaint, textAreaWidth, alignment,
                1.0F, 0.0F, false);
        // save/restore keeps the translation from carrying over into later draws on this slot
        // canvas.
        canvas.save();
        if (!inOut.wordWarp) {
            float posX = textArea.left;
            // Centers the layout vertically, e.g. top 0, height 40 and layout height 20 give posY
            // 10.
            float posY = textArea.top + textArea.height() / 2 - staticLayout.getHeight() / 2.0F;
            canvas.translate(posX, posY);
        } else {
            float rectY = textArea.top + (textArea.bottom - textArea.top - staticLayout.getHeight()) / 2;
            canvas.translate(textArea.left, rectY);
        }
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * 获取背景取色
     *
     * @param name name
     * @return color id
     */
    private int getBackgroundColor(@Nullable String name) {
        // Every name for which eq2.j holds gets the default color.
        if (eq2.j(name)) {
            return BG_COLORS_DEFAULT;
        }
        int av = 0;
        // Keeps a running sum of character codes modulo the table length, so one name always maps
        // to one color, e.g. "AB": 65 % 12 = 5, then (5 + 66) % 12 = 11.
        for (int i = 0; i < name.length(); i++) {
            av = (av + name.charAt(i)) % BG_COLORS_IDS.length;
        }
        return BG_COLORS_IDS[av];
    }

    /**
     * 开启定时检查cursor状态
     */
    private void startCheckCursorTimer() {
        // Only one runnable exists at a time, so repeated drawCursor calls do not stack timers.
        if (mRunnable != null) {
            return;
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                checkCursor();
                // If checkCursor stopped the timer during this run, mRunnable is null and the loop
                // ends with no repost.
                if (mRunnable != null) {
                    mHandler.postDelayed(mRunnable, ANNO_CURSOR_CHECK_INTERVAL);
                }
            }
        };
        // The first check runs one interval after start.
        mHandler.postDelayed(mRunnable, ANNO_CURSOR_CHECK_INTERVAL);
    }

    /**
     * 停止定时检查cursor状态
     */
    private void stopCheckCursorTimer() {
        if (mRunnable != null) {
            // Removes the pending post; clearing the field lets startCheckCursorTimer create a new
            // runnable later.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    /**
     * 更新cursor ui刷新区域
     *
     * @param data  新cursor信息
     * @param dirty 刷新区域
     */
    private void updateCursorDirty(@NonNull CursorData data, @NonNull Rect dirty) {
        // An empty dirty rect is replaced; otherwise the two are merged, e.g. (0,0,90,28) and
        // (10,5,100,33) give (0,0,100,33).
        if (data.dirty.isEmpty()) {
            data.dirty = dirty;
        } else {
            data.dirty.left = Math.min(data.dirty.left, dirty.left);
            data.dirty.top = Math.min(data.dirty.top, dirty.top);
            data.dirty.right = Math.max(data.dirty.right, dirty.right);
            data.dirty.bottom = Math.max(data.dirty.bottom, dirty.bottom);
        }
    }

    /**
     * 更新cursor位置
     *
     * @param data    cursor信息
     * @param originX 位置x
     * @param originY 位置y
     */
    private void updateCursorPosition(@NonNull CursorData data, int originX, int originY) {
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        // Without an annotation instance the position is left unchanged.
        if (annotationInstance == null) {
            return;
        }

        Rect annoViewPort = annotationInstance.getAnnoDataMgr().getScreenRect();
        // 更新cursor位置
        if (originX < annoViewPort.left) {
            data.pos.x = annoViewPort.left;
        } else if (originX + mCursorWidth > annoViewPort.right) {
            data.pos.x = annoViewPort.right - mCursorWidth;
        } else {
            data.pos.x = originX;
        }

        // Vertical clamping follows the same rule, using the cursor height.
        if (originY < annoViewPort.top) {
            data.pos.y = annoViewPort.top;
        } else if (originY + mCursorHeight > annoViewPort.bottom) {
            data.pos.y = annoViewPort.bottom - mCursorHeight;
        } else {
            data.pos.y = originY;
        }

        // The slot's new screen box is merged into its dirty area.
        Rect curRect = new Rect(data.pos.x, data.pos.y, data.pos.x + mCursorWidth, data.pos.y + mCursorHeight);
        updateCursorDirty(data, curRect);
    }

    /**
     * 创建可重用的cursor集合
     */
    public void createCursors() {
        // Rebuilds the pool from scratch; a slot is added only when its bitmap exists, so the list
        // can hold fewer than the maximum.
        mCursorDataList.clear();
        for (int i = 0; i < CURSOR_MAX_COUNT; i++) {
            CursorData data = new CursorData();
            data.bitmap = Bitmap.createBitmap(mCursorWidth, mCursorHeight, Bitmap.Config.ARGB_8888);
            if (data.bitmap != null) {
                // Slots start fully transparent.
                data.bitmap.eraseColor(0x00000000);
                data.canvas = new Canvas(data.bitmap);
                data.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                mCursorDataList.add(data);
            }
        }
    }

    /**
     * 销毁cursors
     */
    public void destroyCursors() {
        // Stopping the timer first keeps checkCursor from running against a list being torn down.
        stopCheckCursorTimer();

        if (mCursorDataList.size() == 0) {
            return;
        }
        for (int i = 0; i < mCursorDataList.size(); i++) {
            CursorData data = mCursorDataList.get(i);
            if (data != null) {
                // Recycles each bitmap only once and drops its canvas with it.
                if (data.bitmap != null && !data.bitmap.isRecycled()) {
                    data.canvas = null;
                    data.bitmap.recycle();
                    data.bitmap = null;
                }
            }
        }
        // After clearing, updateCursor and drawCursor return early until createCursors runs again.
        mCursorDataList.clear();
    }

    /**
     * 使用bitmap绘制查看者的cursor
     *
     * @param canvas 外部canvas
     */
    public void drawCursor(@Nullable Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (mCursorDataList.size() == 0) {
            return;
        }

        for (CursorData data : mCursorDataList) {
            if (data != null) {
                // Slots at (-1,-1) are free or not yet positioned and are skipped.
                if (data.bitmap != null && !data.pos.equals(-1, -1)) {
                    canvas.drawBitmap(data.bitmap, data.pos.x, data.pos.y, null);
                    // This draw time is what checkCursor compares against the visibility limit.
                    data.updateTime = System.currentTimeMillis();
                }
            }
        }

        // Does nothing if the timer is already running.
        startCheckCursorTimer();
    }

    // lifecycle interface
    @Override
    public void release() {
        // Lifecycle teardown does the same work as destroyCursors.
        destroyCursors();
    }

    /**
     * 更新可重用的cursor信息集合
     *
     * @param data 新cursor数据
     */
    public void updateCursor(@NonNull AnnoRenderData data) {
        // Requires a built pool and the paints from the constructor.
        if (mCursorDataList.size() == 0
                || mCursorTextPaint == null
                || mCursorBgPaint == null) {
            return;
        }

        Context context = ZmBaseApplication.a();
        if (context == null) {
            zf1.c("AnnoCursorMgr");
            return;
        }
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance == null) {
            return;
        }

        CursorData findData = null;
        // Takes the first slot, in list order, that is either free or already owned by this user
        // index.
        for (CursorData cursorData : mCursorDataList) {
            if (cursorData != null) {
                if (cursorData.userIndex == CURSOR_DEFAULT_USER_INDEX
                        || cursorData.userIndex == data.userIndex) {
                    findData = cursorData;
                    // Claims the slot for this user.
                    findData.userIndex = data.userIndex;
                    break;
                }
            }
        }

        // No slot is found when every slot belongs to another user.
        if (findData == null
                || findData.bitmap == null
                || findData.canvas == null) {
            return;
        }

        // 更新cursor位置
        updateCursorPosition(findData, (int) data.rectF.left, (int) data.rectF.top);
        // 绘制cursor背景
        RectF newCursorRect = new RectF(ct2.b(context, 4),
                0,
                mCursorWidth,
                mCursorHeight - ct2.b(context, 4));

        // The tag color comes from hashing the display text.
        mCursorBgPaint.setColor(getBackgroundColor(data.text));
        findData.canvas.drawARGB(0, 0, 0, 0);
        // 绘制圆角矩形背景
        findData.canvas.drawRoundRect(newCursorRect, mCursorRadius, mCursorRadius, mCursorBgPaint);
        // 绘制三角形小尾巴
        Path mPath = new Path();
        // The triangle tail sits in the bottom-left corner; the rounded rect starts 4 units in and
        // ends 4 units above the bottom to leave room for it.
        mPath.moveTo(0, mCursorHeight - ct2.b(context, 10));
        mPath.lineTo(0, mCursorHeight);
        mPath.lineTo(ct2.b(context, 10), mCursorHeight);
        mPath.close();
        findData.canvas.drawPath(mPath, mCursorBgPaint);
        // Overwrites the caller's rectF and alignment so drawText centers the text inside the tag
        // background.
        data.rectF = newCursorRect;
        data.textAlignment = 1;
        drawText(findData, data);
        // Asks the renderer to redraw so drawCursor shows the new tag.
        annotationInstance.getContentRenderEventSink().getAnnoRender().sendRefreshMessage();
    }


    /**
     * One pooled cursor tag: a bitmap with its canvas, an on-screen position, an accumulated dirty
     * rect, an owning user index and a last draw time.
     */
    public static class CursorData {

        /**
         * Set by drawCursor; it is 0 until the slot is first drawn.
         */
        private long updateTime;

        @Nullable
        private Bitmap bitmap;

        @Nullable
        private Canvas canvas;

        /**
         * (-1,-1) means hidden.
         */
        @NonNull
        private final Point pos = new Point(-1, -1);

        /**
         * Not final, because updateCursorDirty may replace the whole rect.
         */
        @NonNull
        private Rect dirty = new Rect();

        private int userIndex = CURSOR_DEFAULT_USER_INDEX;
    }

}
