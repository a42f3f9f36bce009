/*
 * Renders whiteboard annotation pages off the main thread into one reusable bitmap, then turns
 * each finished page into a thumbnail and a disk-cache entry. The main-thread entry points pack
 * their arguments into Bundles and post messages to a single HandlerThread, so begin, draw, end,
 * resize and unchanged messages run one at a time, in posting order. A page is framed by three
 * steps. A begin call lazily starts the thread, clears the bitmap, and sets the page id and
 * transform. Then any number of onReceiveData calls follow, each replaying a protobuf DrawInfoList
 * onto the canvas. Finally an end call publishes the snapshot and resets the page id. mBitmap,
 * mCanvas and mCurPageId are used by the cache thread and by stopCache, which drains and joins
 * that thread before recycling the bitmap.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.belrozo.annotate.protos.AnnotationProtos.CDCTextInfo;
import com.belrozo.annotate.protos.AnnotationProtos.CloudWBTransform;
import com.belrozo.annotate.protos.AnnotationProtos.DrawAnnoGradientBrush;
import com.belrozo.annotate.protos.AnnotationProtos.DrawAnnoPath;
import com.belrozo.annotate.protos.AnnotationProtos.DrawEllipseInfo;
import com.belrozo.annotate.protos.AnnotationProtos.DrawGradientPathInfo;
import com.belrozo.annotate.protos.AnnotationProtos.DrawImageInfo;
import com.belrozo.annotate.protos.AnnotationProtos.DrawInfo;
import com.belrozo.annotate.protos.AnnotationProtos.DrawInfoList;
import com.belrozo.annotate.protos.AnnotationProtos.DrawPathInfo;
import com.belrozo.annotate.protos.AnnotationProtos.DrawRectangleInfo;
import com.belrozo.annotate.protos.AnnotationProtos.DrawTextInfo;
import com.belrozo.annotate.protos.AnnotationProtos.StrokeLineInfo;
import com.belrozo.annotate.richtext.AnnoFontStyleHelper;
import com.belrozo.annotate.richtext.CDCNoteView;

import java.util.HashMap;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AnnoLog;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.ListUtils;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.TraceLogger;
import us.zoom.videomeetings.R;

/**
 * A single instance for the whole process, reached through getInstance; the private constructor
 * blocks any other instance.
 */
public final class ZmAnnotateCachingHelper {

    private static final String TAG = "ZmAnnotateCachingHelper";

    /**
     * Bundle key for the serialized DrawInfoList bytes that onReceiveData posts and onUpdate
     * parses.
     */
    private static final String UPDATE_DATA = "UPDATE_DATA";

    /**
     * Bundle key for the page id, carried by the begin and unchanged messages.
     */
    private static final String UPDATE_PAGE_ID = "UPDATE_PAGE_ID";

    /**
     * Bundle key for the export flag; the end message carries hasData && isExport, while the
     * unchanged message carries isExport as given.
     */
    private static final String UPDATE_DATA_AND_EXPORT = "UPDATE_DATA_AND_EXPORT";

    /**
     * Keys for the five transform values that the begin message passes to setMatrix; the two skew
     * keys are filled from onUpdateCacheBitmapBegin's offsetXM and offsetYM arguments.
     */
    private static final String UPDATE_DATA_FACTOR = "UPDATE_DATA_FACTOR";
    private static final String UPDATE_DATA_OFFSET_X = "UPDATE_DATA_OFFSET_X";
    private static final String UPDATE_DATA_OFFSET_Y = "UPDATE_DATA_OFF_SET_Y";
    private static final String UPDATE_DATA_SKEW_X = "UPDATE_DATA_SKEW_X";
    private static final String UPDATE_DATA_SKEW_Y = "UPDATE_DATA_SKEW_Y";

    /**
     * Size keys for the UPDATE_REUSE_BITMAP message; the handler recreates the bitmap only when
     * both values are positive.
     */
    private static final String UPDATE_DATA_RECT_HEIGHT = "UPDATE_DATA_RECT_HEIGHT";
    private static final String UPDATE_DATA_RECT_WIDTH = "UPDATE_DATA_RECT_WIDTH";

    /**
     * Message codes dispatched by CacheHandler.handleMessage; any other code is ignored there.
     */
    private static final int UPDATE_ONE_PAGE_BEGIN = 1;
    private static final int UPDATE_ONE_PAGE_TRANSFORM = 2;
    private static final int UPDATE_ONE_PAGE_END = 3;
    private static final int UPDATE_REUSE_BITMAP = 4;
    private static final int UPDATE_ONE_PAGE_UNCHANGED = 5;

    /**
     * True once startCache has created the thread and handler; stopCache resets it so that the
     * next begin call starts a fresh thread.
     */
    private boolean isReady = false;
    /**
     * Volatile so that readers on other threads see the latest value; it is flipped on the main
     * thread when begin and end are posted, not when the cache thread processes them.
     */
    private volatile boolean isCaching = false;

    /**
     * The page-sized render target drawn on by the cache thread. creatCropBitmap sets mCanvas only
     * after the bitmap is allocated, and the release paths clear both, so each draw method's
     * mCanvas null check also covers a missing bitmap.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Built once and handed to AnnoUtil.getPaint for every line, rectangle, ellipse and path
     * paint.
     */
    @NonNull
    private final PathEffect mEffects = new DashPathEffect(new float[] { 10, 10 }, 1);
    /**
     * Created on the first rich-text entry in setCDCRichTextParams, then reused as an offscreen
     * view that is measured, laid out and rasterized through its drawing cache.
     */
    @Nullable
    private AppCompatEditText mCDCRichTextEditText;

    //异步,单线程
    private HandlerThread mCacheThread;
    /**
     * Bound to mCacheThread's looper; it is null before startCache and after stopCache, which
     * turns every posting method into a no-op.
     */
    private Handler mHandler;

    /**
     * The page being rendered. The begin message sets it and the end message resets it to 0;
     * updateCache skips when it is 0, so an end without a preceding begin publishes nothing.
     */
    private long mCurPageId;

    private ZmAnnotateCachingHelper() {

    }

    /**
     * Allocates only when no bitmap exists, so a size change needs updateReuseBitmap to recycle
     * first. RGB_565 uses 2 bytes per pixel and has no alpha, so a 1080x1920 page takes
     * 1080*1920*2 = 4,147,200 bytes.
     */
    private void creatCropBitmap(int w, int h) {
        if (mBitmap != null) {
            return;
        }
        mBitmap = ImageUtil.createBitmapSafe(w, h, Bitmap.Config.RGB_565);
        // On allocation failure both fields stay null, and every draw is skipped until a later
        // begin or resize tries again.
        if (mBitmap == null) {
            AnnoLog.logError("startCache");
            return;
        }
        mCanvas = new Canvas(mBitmap);
    }

    @Nullable
    private static ZmAnnotateCachingHelper sInstance;

    @NonNull
    public static ZmAnnotateCachingHelper getInstance() {
        // Created on the first call with a plain null check and no lock.
        if (sInstance == null) {
            sInstance = new ZmAnnotateCachingHelper();
        }
        return sInstance;
    }

    @MainThread
    private void startCache() {
        ZMLog.d(TAG, "startCache: ");
        Context context = ZmBaseApplication.a();
        if (context == null) {
            AnnoLog.logError("createRenderBitmap");
            return;
        }
        mCacheThread = new HandlerThread("Annotate_Cache");
        // The thread is started before getLooper is called, because HandlerThread.getLooper waits
        // for the started thread to prepare its looper.
        mCacheThread.start();
        mHandler = new CacheHandler(mCacheThread.getLooper());
        isReady = true;
    }

    /**
     * Runs on the cache thread while handling the end message. It downsamples the full bitmap to
     * the pages-list item dimensions and hands the result to the page manager under mCurPageId. It
     * then stores the full bitmap in the disk cache keyed by the id as a decimal string; for
     * example, page 42 becomes "42".
     */
    private void updateCache() {
        if (mBitmap == null || mCurPageId == 0) {
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        Context context = ZmBaseApplication.a();
        if (context == null || mBitmap == null) {
            return;
        }
        ZMLog.d(TAG,
                "updateCache: mBitmap "
                        + mBitmap.getAllocationByteCount() + ",mBitmap "
                        + mBitmap);

        Bitmap snapshot = ImageUtil.decodeSampledBitmapFromBitMap(
                mBitmap, context.getResources().getDimensionPixelSize(
                        R.dimen.zm_cloud_whiteboard_pages_item_width),
                context.getResources().getDimensionPixelSize(
                        R.dimen.zm_cloud_whiteboard_pages_item_height), false);
        // A null thumbnail only skips the page-manager notification; the disk write below still
        // happens.
        if (snapshot != null) {
            instance.getCloudWhiteboardPageMgr()
                    .onPageSnapshotUpdate(mCurPageId, snapshot);
        }
        //存磁盘
        ZmAnnotateDiskCacheHelper.addToCache(String.valueOf(mCurPageId),
                mBitmap);
    }

    /**
     * Reports the flag set by the main-thread begin and end calls, not whether the cache thread is
     * still drawing.
     */
    public boolean isCaching() {
        return isCaching;
    }

    /**
     * Handles every message on the single cache thread, so drawing and the replacement of mBitmap
     * or mCanvas never overlap one another.
     */
    private class CacheHandler extends Handler {
        CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_ONE_PAGE_BEGIN:
                    onUpdateBegin(data);
                    break;
                case UPDATE_ONE_PAGE_TRANSFORM:
                    onUpdate(data);
                    break;
                case UPDATE_ONE_PAGE_END:
                    // The end message uses only the export flag; the page id comes from the
                    // mCurPageId set by the begin message.
                    onUpdateEnd(data.getBoolean(UPDATE_DATA_AND_EXPORT, false));
                    break;
                case UPDATE_REUSE_BITMAP:
                    updateReuseBitmap(data);
                    break;
                case UPDATE_ONE_PAGE_UNCHANGED:
                    onUnchanged(data);
                    break;
            }
        }

        /**
         * Recycles the current bitmap and allocates one of the posted size; for example, a message
         * carrying 800 and 600 yields an 800x600 page. When either value is zero or negative the
         * bitmap stays null, and the next begin falls back to the screen rect size.
         */
        private void updateReuseBitmap(@NonNull Bundle data) {
            ZMLog.d(TAG, "updateReuseBitmap: ");
            //释放旧的bitmap
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
                mCanvas = null;
            }
            //重新创建新的bitmap
            int width = data.getInt(UPDATE_DATA_RECT_WIDTH, 0);
            int height = data.getInt(UPDATE_DATA_RECT_HEIGHT, 0);
            if (width > 0 && height > 0) {
                creatCropBitmap(width, height);
            }
        }

        private void onUpdateBegin(@NonNull Bundle data) {
            ZMLog.d(TAG, "onUpdateBegin: ");
            // With no bitmap yet, the size comes from AnnoDataMgr's screen rect, so the first page
            // matches the screen area.
            if (mBitmap == null) {
                ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                if (instance == null) {
                    return;
                }
                AnnoDataMgr mgr = instance.getAnnoDataMgr();
                Rect rect = mgr.getScreenRect();
                //创建Bitmap
                creatCropBitmap(rect.width(), rect.height());
            }
            if (mCanvas != null) {
                // A white fill erases the previous page before new content is replayed.
                mCanvas.drawColor(Color.WHITE);
            }
            // A missing id reads as -1, which differs from the 0 that updateCache treats as no
            // page.
            mCurPageId = data.getLong(UPDATE_PAGE_ID, -1);
            float zoomFactor = data.getFloat(UPDATE_DATA_FACTOR, 1.0f);
            float offsetX = data.getFloat(UPDATE_DATA_OFFSET_X, 0.0f);
            float offsetY = data.getFloat(UPDATE_DATA_OFFSET_Y, 0.0f);
            float skewX = data.getFloat(UPDATE_DATA_SKEW_X, 0.0f);
            float skewY = data.getFloat(UPDATE_DATA_SKEW_Y, 0.0f);

            // This is the initial transform; a CloudWBTransform entry in a later DrawInfoList
            // replaces it.
            setMatrix(zoomFactor, offsetX, offsetY, skewX, skewY);
        }

        private void onUpdateEnd(boolean exportFlag) {
            //把bitmap转换成小Bitmap，设置缓存
            updateCache();
            ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
            if (instance == null) {
                return;
            }
            // The export-done notification is sent only when the end call was posted with both
            // hasData and isExport true.
            if (exportFlag) {
                ZMLog.d(TAG, "updateCacheBitmap: export id ["
                        + mCurPageId + "]");
                instance.getCloudWhiteboardPageMgr().onExportSingleDone(true);
            }
            //收到 ending 后再释放
            mCurPageId = 0;
            if (mCanvas != null) {
                //恢复
                mCanvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            }
        }

        /**
         * Holds the global lock for both parsing and drawing, the same lock onReceiveData holds
         * while posting. A parse error is logged and the message is dropped without drawing.
         */
        private void onUpdate(@NonNull Bundle data) {
            synchronized (ZmAnnotateGlobalInst.getInstance().getLock()) {
                byte[] bytes = data.getByteArray(UPDATE_DATA);
                if (bytes == null) {
                    return;
                }
                DrawInfoList list = null;
                try {
                    list = DrawInfoList.parseFrom(bytes);
                } catch (InvalidProtocolBufferException e) {
                    AnnoLog.logError("parseFrom" + e);
                }
                if (list == null) {
                    return;
                }
                List<DrawInfo> drawInfoList = list.getDrawInfoList();
                if (ListUtils.isEmpty(drawInfoList)) {
                    return;
                }
                // Each entry may carry several optional parts, drawn in this fixed order. The
                // transform comes first so it applies to the shapes of that same entry, and it
                // persists for later entries because the canvas matrix is not reset between them.
                for (DrawInfo drawInfo : drawInfoList) {
                    if (drawInfo == null) {
                        continue;
                    }

                    if (drawInfo.hasCloudWBTransform()) {
                        CloudWBTransform cloudWBTransform = drawInfo
                                .getCloudWBTransform();
                        setMatrix(cloudWBTransform.getScaleX(),
                                cloudWBTransform.getTransX(),
                                cloudWBTransform.getTransY(),
                                cloudWBTransform.getSkewX(),
                                cloudWBTransform.getSkewY());
                    }

                    if (drawInfo.hasStrokeLineInfo()) {
                        strokeLine(drawInfo.getStrokeLineInfo());
                    }

                    if (drawInfo.hasDrawRectangleInfo()) {
                        drawRectangle(drawInfo.getDrawRectangleInfo());
                    }

                    if (drawInfo.hasDrawEllipseInfo()) {
                        drawEllipse(drawInfo.getDrawEllipseInfo());
                    }

                    if (drawInfo.hasDrawPathInfo()) {
                        drawPath(drawInfo.getDrawPathInfo());
                    }

                    if (drawInfo.hasDrawGradientPathInfo()) {
                        drawGradientPath(drawInfo.getDrawGradientPathInfo());
                    }

                    if (drawInfo.hasDrawTextInfo()) {
                        drawText(drawInfo.getDrawTextInfo());
                    }

                    if (drawInfo.hasCdcTextInfo()) {
                        drawCDCRichText(drawInfo.getCdcTextInfo());
                    }
                    if (drawInfo.hasDrawImageInfo()) {
                        drawImage(drawInfo.getDrawImageInfo());
                    }
                }
            }
        }

        /**
         * Draws nothing; it forwards the page id (-1 if missing) and the export flag to the event
         * listener as a map, and does nothing when there is no listener.
         */
        private void onUnchanged(@NonNull Bundle data) {
            ZMLog.d(TAG, "onUnchanged: ");
            ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
            if (instance == null) {
                return;
            }
            long pageId = data.getLong(UPDATE_PAGE_ID, -1);
            boolean isExport = data.getBoolean(UPDATE_DATA_AND_EXPORT, false);
            if (instance.getZmAnnoEventListener() != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("anno_event_data_key_export_page_id", pageId);
                map.put("anno_event_data_key_is_export", isExport);
                instance.getZmAnnoEventListener().sinkEvent(
                        AnnoEventType.ANNO_EVENT_SINGLE_EXPORT_UNCHANGED, map);
            }
        }

        private void strokeLine(@NonNull StrokeLineInfo strokeLineInfo) {
            if (mCanvas == null) {
                return;
            }
            // The paint combines width, color, alpha, cap, join and dash pattern from the info
            // with the shared dash effect; the line's points are mapped by the current canvas
            // matrix.
            Paint paint = AnnoUtil.getPaint(mEffects, Style.STROKE,
                    strokeLineInfo.getWidth(), strokeLineInfo.getColor(),
                    strokeLineInfo.getAlpha(), strokeLineInfo.getCapStyle(),
                    strokeLineInfo.getLineJoin(),
                    strokeLineInfo.getDashPattern());
            mCanvas.drawLine(strokeLineInfo.getStartPointX(),
                    strokeLineInfo.getStartPointY(),
                    strokeLineInfo.getEndPointX(),
                    strokeLineInfo.getEndPointY(), paint);
        }

        private void drawRectangle(@NonNull DrawRectangleInfo drawRectangleInfo) {
            if (mCanvas == null) {
                return;
            }
            // A true stroke flag outlines the shape, while false fills its interior; the same rule
            // is used for ellipses and paths.
            Style style = drawRectangleInfo.getBStroke() ? Style.STROKE
                    : Style.FILL;
            Paint paint = AnnoUtil.getPaint(mEffects, style,
                    drawRectangleInfo.getWidth(), drawRectangleInfo.getColor(),
                    drawRectangleInfo.getAlpha(),
                    drawRectangleInfo.getCapStyle(),
                    drawRectangleInfo.getLineJoin(),
                    drawRectangleInfo.getDashPattern());
            RectF rectF = new RectF(drawRectangleInfo.getLeft(),
                    drawRectangleInfo.getTop(), drawRectangleInfo.getRight(),
                    drawRectangleInfo.getBottom());
            mCanvas.drawRect(rectF, paint);
        }

        private void drawEllipse(@NonNull DrawEllipseInfo drawEllipseInfo) {
            if (mCanvas == null) {
                return;
            }
            Style style = drawEllipseInfo.getBStroke() ? Style.STROKE
                    : Style.FILL;
            Paint paint = AnnoUtil.getPaint(mEffects, style,
                    drawEllipseInfo.getWidth(), drawEllipseInfo.getColor(),
                    drawEllipseInfo.getAlpha(), drawEllipseInfo.getCapStyle(),
                    drawEllipseInfo.getLineJoin(),
                    drawEllipseInfo.getDashPattern());
            // drawOval inscribes the ellipse in the box spanned by the start and end corners.
            RectF rectF = new RectF(drawEllipseInfo.getStartX(),
                    drawEllipseInfo.getStartY(), drawEllipseInfo.getEndX(),
                    drawEllipseInfo.getEndY());
            mCanvas.drawOval(rectF, paint);
        }

        private void drawPath(@NonNull DrawPathInfo drawPathInfo) {
            List<DrawAnnoPath> pathList = drawPathInfo.getDrawAnnoPathList();
            // An empty path list returns before the canvas check; both cases end without drawing.
            if (ListUtils.isEmpty(pathList)) {
                return;
            }
            if (mCanvas == null) {
                return;
            }
            Style style = drawPathInfo.getBStroke() ? Style.STROKE : Style.FILL;
            Paint paint = AnnoUtil.getPaint(mEffects, style,
                    drawPathInfo.getWidth(), drawPathInfo.getColor(),
                    drawPathInfo.getAlpha(), drawPathInfo.getCapStyle(),
                    drawPathInfo.getLineJoin(), drawPathInfo.getDashPattern());
            // AnnoUtil.getPath joins the whole list into one Path, so all segments share the
            // single paint.
            Path path = AnnoUtil.getPath(pathList);
            mCanvas.drawPath(path, paint);
        }

        private void drawGradientPath(@NonNull DrawGradientPathInfo drawGradientPathInfo) {
            if (mCanvas == null) {
                return;
            }
            List<DrawAnnoPath> pathList = drawGradientPathInfo
                    .getDrawAnnoPathList();
            if (ListUtils.isEmpty(pathList)) {
                return;
            }
            // The gradient paint comes only from the brush; the width, dash and style fields used
            // by other shapes play no part here.
            DrawAnnoGradientBrush gradientBrush = drawGradientPathInfo
                    .getDrawAnnoGradientBrush();
            if (gradientBrush == null) {
                return;
            }
            Path path = AnnoUtil.getPath(pathList);
            mCanvas.drawPath(path, AnnoUtil.getGradientPaint(gradientBrush));
        }

        private void drawText(@NonNull DrawTextInfo drawTextInfo) {
            if (mCanvas == null) {
                return;
            }

            String text = drawTextInfo.getText();
            if (text == null) {
                return;
            }
            RectF rectF = new RectF(drawTextInfo.getLeft(),
                    drawTextInfo.getTop(), drawTextInfo.getRight(),
                    drawTextInfo.getBottom());
            // Without word wrap, text longer than 10 characters keeps its first 9 and gains "...";
            // for example, "HelloWorld!" (11 characters) becomes "HelloWorl...".
            if (!drawTextInfo.getWordWarp() && text.length() > 10) {
                text = text.substring(0, 9) + "...";
            }

            // Alignment 1 centers, 2 uses the opposite edge, and any other value keeps the normal
            // start edge.
            Alignment alignment = Alignment.ALIGN_NORMAL;
            if (1 == drawTextInfo.getTextAlignment()) {
                alignment = Alignment.ALIGN_CENTER;
            } else if (2 == drawTextInfo.getTextAlignment()) {
                alignment = Alignment.ALIGN_OPPOSITE;
            }
            int w = (int) rectF.width();
            // A zero width is allowed to continue; only a negative width, from a right edge left
            // of the left edge, stops here.
            if (w < 0) {
                return;
            }

            float fontSize = drawTextInfo.getFontSize();

            TextPaint textPaint = AnnoUtil.getTextPaint(drawTextInfo.getColor(),
                    (int) fontSize,
                    drawTextInfo.getIsBold(),
                    drawTextInfo.getIsItalic(),
                    drawTextInfo.getIsUnderLine(),
                    drawTextInfo.getIsStrikeout());

            ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
            // On a new whiteboard, type 1 uses the raw size and other types go through
            // DisplayUtil.convertFontSize; otherwise the raw size is used.
            if (instance != null && instance.getAnnoDataMgr()
                    .isNewWhiteboard()) {
                if (1 == drawTextInfo.getTextType()) {
                    textPaint.setTextSize(fontSize);
                } else {
                    textPaint.setTextSize(DisplayUtil.convertFontSize(
                            ZmBaseApplication.a(), fontSize));
                }
            } else {
                textPaint.setTextSize(fontSize);
            }

            // The layout wraps to the rect width, with line spacing multiplier 1.0, no extra
            // spacing, and no include-pad.
            StaticLayout staticLayout = new StaticLayout(text, textPaint,
                    (int) rectF.width(), alignment, 1.0f, 0.0f, false);
            // save and restore keep the translate below from leaking into later entries, while the
            // matrix from setMatrix stays in place.
            mCanvas.save();

            if (drawTextInfo.getTextType() == 1) {
                // Type 1 draws the untruncated text from the info with Canvas.drawText, where the
                // y argument is the baseline; the StaticLayout is not used in this branch.
                mCanvas.drawText(drawTextInfo.getText(), rectF.left, rectF.top,
                        textPaint);
            } else {
                if (!drawTextInfo.getWordWarp()) {
                    // Both branches center the layout vertically: for top 100, bottom 200 and
                    // layout height 40, y = 100 + 50 - 20 = 130.
                    mCanvas.translate(rectF.left, rectF.top + rectF.height()
                            / 2.0f - staticLayout.getHeight() / 2.0f);
                } else {
                    float top = rectF.top;
                    top = top + (rectF.bottom - rectF.top
                            - staticLayout.getHeight()) / 2.0f;
                    mCanvas.translate(rectF.left, top);
                }
                staticLayout.draw(mCanvas);
            }

            mCanvas.restore();
        }

        /**
         * Rich text is rasterized through the offscreen EditText and then copied onto the page
         * canvas at the rect's top-left corner.
         */
        private void drawCDCRichText(@Nullable CDCTextInfo cdcTextInfo) {
            if (cdcTextInfo == null) {
                return;
            }

            String text = cdcTextInfo.getText();
            // Both the text and its style item list must be non-empty, or nothing is drawn.
            if (StringUtils2.isEmpty(text) || ListUtils
                    .isEmpty(cdcTextInfo.getCdcTextItemList())) {
                return;
            }

            ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
            if (instance == null) {
                return;
            }

            AnnoDataMgr dataMgr = instance.getAnnoDataMgr();
            float zoomFactor = dataMgr.getAnnoWindowInfo().zoomFactor;

            RectF rectF = new RectF();
            rectF.left = cdcTextInfo.getLeft();
            rectF.top = cdcTextInfo.getTop();
            rectF.right = cdcTextInfo.getRight();
            rectF.bottom = cdcTextInfo.getBottom();
            // A zero or negative width or height means there is nothing to draw.
            if (rectF.width() <= 0 || rectF.height() <= 0) {
                return;
            }

            final Canvas canvas = mCanvas;
            if (canvas == null) {
                return;
            }

            // Emoji replacement runs first, then the styles from the info's items are applied to
            // the result.
            CharSequence charSeq = AnnoFontStyleHelper
                    .getCharSequenceFromMMMessageItem(
                            AnnoFontStyleHelper.getEmojiCharSequenceReplace(text),
                            cdcTextInfo);
            if (charSeq == null) {
                return;
            }

            // One pixel is added to each side; for example, a 99.5-wide rect gives 100.5, which is
            // measured as ceil = 101 pixels.
            float pWidth = rectF.width() + 1;
            float pHeight = setCDCRichTextParams(pWidth,
                    rectF.height() + 1, dataMgr.getScreenRect().height(),
                    zoomFactor, charSeq, cdcTextInfo.getTextType(),
                    cdcTextInfo.getVerticalAlign());
            // A zero height comes back when setCDCRichTextParams found no Context.
            if (mCDCRichTextEditText == null || pHeight == 0) {
                return;
            }

            mCDCRichTextEditText.setDrawingCacheEnabled(true);
            // An exact measure followed by a layout at the origin gives the drawing cache
            // precisely the target size.
            mCDCRichTextEditText.measure(
                    MeasureSpec.makeMeasureSpec((int) Math.ceil(pWidth),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) Math.ceil(pHeight),
                            MeasureSpec.EXACTLY));
            mCDCRichTextEditText.layout(0, 0,
                    mCDCRichTextEditText.getMeasuredWidth(),
                    mCDCRichTextEditText.getMeasuredHeight());

            // A zero measured size cannot produce a cache, so caching is switched off again before
            // returning.
            if (mCDCRichTextEditText.getMeasuredWidth() == 0 || mCDCRichTextEditText
                    .getMeasuredHeight() == 0) {
                mCDCRichTextEditText.setDrawingCacheEnabled(false);
                return;
            }

            mCDCRichTextEditText.buildDrawingCache();

            Bitmap textBitmap = mCDCRichTextEditText.getDrawingCache();
            if (textBitmap != null) {
                // The bitmap is drawn unscaled at the rect's top-left corner, and the canvas
                // matrix maps it like any other shape.
                canvas.drawBitmap(textBitmap, rectF.left, rectF.top, null);
                textBitmap.recycle();
            }

            mCDCRichTextEditText.setDrawingCacheEnabled(false);
        }

        /**
         * Configures the shared EditText for this text and returns the height to draw with. For
         * type 1 the height grows to fit the content: a given height of 51 with a measured height
         * of 80 returns 80, while a measured height of 30 keeps 51.
         */
        private float setCDCRichTextParams(float width, float height,
                                           int h, float zoomFactor, @NonNull CharSequence text,
                                           int type, int scalingType) {
            if (mCDCRichTextEditText == null) {
                Context context = ZmBaseApplication.a();
                if (context == null) {
                    return 0f;
                }
                mCDCRichTextEditText = new AppCompatEditText(context);
                mCDCRichTextEditText.setLayoutParams(
                        new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
                mCDCRichTextEditText
                        .setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
            // Padding, font padding and background are reset on each call so the cache holds only
            // the text, within exact bounds.
            mCDCRichTextEditText.setPadding(0, 0, 0, 0);
            mCDCRichTextEditText.setIncludeFontPadding(false);

            mCDCRichTextEditText.setBackground(null);
            int textColor = 0xFF252A30;
            mCDCRichTextEditText.setTextColor(textColor);
            mCDCRichTextEditText.setText(text);

            int gravity = CDCNoteView
                    .getVerticalAlignType(type, scalingType);
            // A gravity of 0 from CDCNoteView falls back to vertical centering.
            mCDCRichTextEditText.setGravity(gravity == 0 ? Gravity.CENTER_VERTICAL : gravity);

            LayoutParams params = mCDCRichTextEditText.getLayoutParams();
            params.width = (int) Math.ceil(width);
            if (type == 1) {
                params.height = LayoutParams.WRAP_CONTENT;
                mCDCRichTextEditText.setLayoutParams(params);
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(width), MeasureSpec.EXACTLY);
                // The height is measured AT_MOST the screen rect height h, so the grown height is
                // bounded by the screen.
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
                mCDCRichTextEditText.measure(widthMeasureSpec, heightMeasureSpec);
                int measuredHeight = mCDCRichTextEditText.getMeasuredHeight();
                //自动扩展高度，不让文字被遮挡
                height = measuredHeight > height ? measuredHeight : height;
            }
            // The final height is rounded up, matching the ceil used when drawCDCRichText measures
            // exactly.
            params.height = (int) Math.ceil(height);
            mCDCRichTextEditText.setLayoutParams(params);
            return height;
        }

        private void drawImage(@NonNull DrawImageInfo drawImageInfo) {
            if (mCanvas == null) {
                return;
            }
            if (StringUtils2.isEmpty(drawImageInfo.getImagePath())) {
                return;
            }
            Context context = ZmBaseApplication.a();
            if (context == null) {
                AnnoLog.logError("drawImage");
                return;
            }
            Bitmap bitmap = ZMBitmapFactory.decodeFile(context,
                    drawImageInfo.getImagePath(), 1280 * 960, false, false);
            if (bitmap == null) {
                return;
            }
            // Float edges are truncated to int (for example, 10.7 becomes 10), and a null source
            // rect stretches the whole decoded image into dst.
            Rect dst = new Rect((int) drawImageInfo.getLeft(),
                    (int) drawImageInfo.getTop(),
                    (int) drawImageInfo.getRight(),
                    (int) drawImageInfo.getBottom());
            mCanvas.drawBitmap(bitmap, null, dst, null);

            // The decoded image is recycled right after drawing, since the canvas keeps only the
            // pixels it drew.
            bitmap.recycle();
        }

    }

    /**
     * 设置Matrix
     */
    public void setMatrix(float scaleX, float transX, float transY, float skewX,
                          float skewY) {
        // Ignored until a canvas exists. Canvas.setMatrix replaces the current matrix rather than
        // concatenating, so each call discards the earlier transform.
        if (mCanvas == null) {
            return;
        }

        // The values follow Android's Matrix layout. With scale 2, translation 10 and 20, and no
        // skew, the point (5,5) maps to (2*5+10, 2*5+20) = (20,30).
        Matrix matrix = new Matrix();
        float[] values = new float[9];
        //对角线的值
        values[0] = scaleX;
        // The same scale is used on both axes, so the page is never stretched unevenly.
        values[4] = scaleX;
        values[1] = skewX;
        values[2] = transX;
        values[3] = skewY;
        values[5] = transY;
        // The last row of 0, 0, 1 keeps the transform affine, with no perspective.
        values[6] = 0;
        values[7] = 0;
        values[8] = 1;
        matrix.setValues(values);
        mCanvas.setMatrix(matrix);
    }

    /**
     * Tears everything down so that the next begin call starts over. Pending messages are removed
     * first, so queued begin, draw and end messages never run against the bitmap being freed.
     */
    @MainThread
    public synchronized void stopCache() {
        ZMLog.d(TAG, "stopCache: ");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mCacheThread != null) {
            mCacheThread.quit();
            try {
                // Wait for the message being handled to finish before the bitmap is recycled.
                mCacheThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared when it threw.
                Thread.currentThread().interrupt();
            }
            mCacheThread = null;
        }
        // By this point the cache thread has finished, so recycling cannot collide with a draw in
        // progress.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mCanvas = null;
        // With isReady false, the next onUpdateCacheBitmapBegin calls startCache again.
        isReady = false;
    }

    @MainThread
    public void onPageUnchanged(long pageId, boolean isExport) {
        ZMLog.d(TAG, "onPageUnchanged: ");
        // Only logs a warning when called off the main thread; the message is still posted.
        if (!TraceLogger.isMainThread()) {
            AnnoLog.logWarning(
                    "onPageUnchanged should be called in main thread");
        }
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_ONE_PAGE_UNCHANGED;
        Bundle bundle = new Bundle();
        bundle.putLong(UPDATE_PAGE_ID, pageId);
        bundle.putBoolean(UPDATE_DATA_AND_EXPORT, isExport);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @MainThread
    public void onReceiveData(@NonNull byte[] byteArrayData) {
        if (mHandler == null) {
            return;
        }
        // Posting under the global lock keeps it mutually exclusive with onUpdate's parse-and-draw
        // pass, which holds the same lock on the cache thread.
        synchronized (ZmAnnotateGlobalInst.getInstance().getLock()) {
            Message msg = mHandler.obtainMessage();
            msg.what = UPDATE_ONE_PAGE_TRANSFORM;
            Bundle bundle = new Bundle();
            bundle.putByteArray(UPDATE_DATA, byteArrayData);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @MainThread
    public void onUpdateCacheBitmapBegin(long pageId, float zoomFactor,
                                         float offsetX, float offsetY, float offsetXM, float offsetYM) {
        ZMLog.d(TAG,
                "onUpdateCacheBitmapBegin() called with: pageId = [" + pageId
                        + "], zoomFactor = ["
                        + zoomFactor + "], offsetX = [" + offsetX
                        + "], offsetY = ["
                        + offsetY + "]");
        if (!TraceLogger.isMainThread()) {
            AnnoLog.logWarning(
                    "onUpdateCacheBitmapBegin should be called in main thread");
        }

        synchronized (ZmAnnotateGlobalInst.getInstance().getLock()) {
            // The thread is created on the first begin call, or on the first one after stopCache.
            if (!isReady) {
                //第一次调用的时候才创建
                startCache();
            }
            isCaching = true;
            if (mHandler == null) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = UPDATE_ONE_PAGE_BEGIN;
            Bundle bundle = new Bundle();
            bundle.putLong(UPDATE_PAGE_ID, pageId);
            bundle.putFloat(UPDATE_DATA_FACTOR, zoomFactor);
            bundle.putFloat(UPDATE_DATA_OFFSET_X, offsetX);
            bundle.putFloat(UPDATE_DATA_OFFSET_Y, offsetY);
            // The offsetXM and offsetYM arguments travel as the skew values that setMatrix places
            // in the matrix.
            bundle.putFloat(UPDATE_DATA_SKEW_X, offsetXM);
            bundle.putFloat(UPDATE_DATA_SKEW_Y, offsetYM);

            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @MainThread
    public void onUpdateCacheBitmapEnd(boolean hasData, boolean isExport) {
        ZMLog.d(TAG, "onUpdateCacheBitmapEnd: ");
        if (!TraceLogger.isMainThread()) {
            AnnoLog.logWarning(
                    "onUpdateCacheBitmap should be called in main thread");
        }
        if (mHandler == null) {
            return;
        }
        // Cleared at posting time, before the cache thread has processed the end message.
        isCaching = false;
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_ONE_PAGE_END;
        Bundle bundle = new Bundle();
        // Export is signalled only when both flags are true; for example, hasData false with
        // isExport true posts false, so onExportSingleDone is not called.
        bundle.putBoolean(UPDATE_DATA_AND_EXPORT, hasData && isExport);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void updateDisplayWindowSize(int w, int h) {
        ZMLog.d(TAG,
                "updateDisplayWindowSize() called with: w = [" + w + "], h = ["
                        + h + "]");
        // Ignored before the first begin call. Once posted, the resize runs in queue order after
        // any earlier begin or draw messages.
        if (mHandler == null || !isReady) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_REUSE_BITMAP;
        Bundle bundle = new Bundle();
        bundle.putInt(UPDATE_DATA_RECT_WIDTH, w);
        bundle.putInt(UPDATE_DATA_RECT_HEIGHT, h);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
