/*
 * Describes which conference scene a page shows: a scene type (drive, main, sign language or
 * gallery) paired with optional per-type data, and picks that scene from meeting state. A static
 * page-to-type map, filled by initSceneTypeMap, sets the default type for each page.
 * getSceneUIInfo reads that map, and for the main type lets resolveMainSceneUIInfo override the
 * default from current meeting state. resolveSceneUIInfo applies the same override when deciding
 * whether a previously shown scene can come back. The instance predicates inspect the type plus
 * the numeric subtype held by the data.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.ConfFeatureUtil;
import us.zoom.proguard.ConfStateUtil;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.videomeetings.R;

public class ZmSceneUIInfo<T> {
    private static final String TAG = "ZmSceneUIInfo";

    public static final int TYPE_DRIVE = 1;
    public static final int TYPE_MAIN = 2;
    public static final int TYPE_SIGN_LANGUAGE = 3;
    public static final int TYPE_GALLERY_FALLBACK = 4;
    public static final int TYPE_GALLERY = 4;

    private final int sceneUIType;

    /**
     * The predicates below cast this to ZmMainSceneUIInfo, ZmGallerySceneUIInfo or
     * ZmDynamicSceneUIInfo according to sceneUIType, and treat null or any other class as not
     * matching.
     */
    @Nullable
    private T data;

    /**
     * Maps page position to default scene type; it is shared by all instances and stays empty
     * until initSceneTypeMap runs.
     */
    @NonNull
    private static SparseIntArray sceneTypeByPage = new SparseIntArray();

    @IntDef({TYPE_DRIVE, TYPE_MAIN, TYPE_SIGN_LANGUAGE, TYPE_GALLERY})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    public @interface ZmSceneUIType {
    }

    public ZmSceneUIInfo(int sceneUIType, @Nullable T data) {
        this.sceneUIType = sceneUIType;
        this.data = data;
    }

    /**
     * Mode 3 gives main subtype 4, mode 2 gives gallery subtype 2, mode 1 gives gallery subtype 1;
     * any other value is reported through ErrorReporter and still yields gallery subtype 1, so
     * callers always get a scene.
     */
    @NonNull
    public static ZmSceneUIInfo getGalleryViewSceneUIInfo(int galleryViewMode) {
        if (galleryViewMode == 3) {
            return new ZmSceneUIInfo(TYPE_MAIN, new ZmMainSceneUIInfo(4, null));
        }
        if (galleryViewMode == 2) {
            return new ZmSceneUIInfo(TYPE_GALLERY, new ZmGallerySceneUIInfo(2, null));
        }
        if (galleryViewMode == 1) {
            return new ZmSceneUIInfo(TYPE_GALLERY, new ZmGallerySceneUIInfo(1, null));
        }
        ErrorReporter.report("getGalleryViewSceneUIInfo galleryViewMode is NONE_GALLERY_VIEW");
        return new ZmSceneUIInfo(TYPE_GALLERY, new ZmGallerySceneUIInfo(1, null));
    }

    /**
     * Returns -1 when the type is absent. indexOfValue yields an index, which equals the page only
     * because initSceneTypeMap inserts keys 0, 1, 2 and possibly 3 contiguously; with sign
     * language on, TYPE_GALLERY gives 3, otherwise 2.
     */
    public static int findPageBySceneType(@ZmSceneUIType int sceneType) {
        return sceneTypeByPage.indexOfValue(sceneType);
    }

    /**
     * getSceneUIInfo 可能会根据实际状态返回指定的场景UI。{@link #sceneTypeByPage} 仅表示默认场景UI类型。
     */
    @NonNull
    public static ZmSceneUIInfo getSceneUIInfo(@IntRange(from = 0) int mainPagePo) {
        // Pages with no entry, including every page before initSceneTypeMap has run, default to
        // TYPE_MAIN.
        int sceneUIType = sceneTypeByPage.get(mainPagePo, TYPE_MAIN);
        ZMLog.d(TAG, "getSceneUIInfo mainPagePo = %d sceneUIType=%d", mainPagePo, sceneUIType);
        if (sceneUIType == TYPE_DRIVE) {
            return new ZmSceneUIInfo<>(TYPE_DRIVE, null);
        }
        if(sceneUIType == TYPE_MAIN){
        // A main subtype demanded by meeting state takes priority; only when none applies does
        // this fall back to subtype 5 under the alternate-layout preference, else 1.
        ZmSceneUIInfo info = resolveMainSceneUIInfo();
            if(info == null){
                return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo( ConfStateUtil.isAlternateLayoutPreferred() ? 5 : 1,null));
            }
            return info;
        }
        if (sceneUIType == TYPE_SIGN_LANGUAGE) {
            return new ZmSceneUIInfo<>(TYPE_SIGN_LANGUAGE, new ZmDynamicSceneUIInfo<>(1, null));
        }
        // Any type other than drive, main or sign language reaches here; for example, with sign
        // language enabled page 3 yields gallery subtype 2 if the alternate layout is preferred,
        // else subtype 1.
        if (ConfStateUtil.isAlternateLayoutPreferred()) {
            return new ZmSceneUIInfo<>(TYPE_GALLERY, new ZmGallerySceneUIInfo<>(2, null));
        }
        return new ZmSceneUIInfo<>(TYPE_GALLERY, new ZmGallerySceneUIInfo<>(1, null));
    }

    /**
     * Unknown types give an empty label.
     */
    @NonNull
    private String getSceneUITypeName(int sceneUIType) {

        switch (sceneUIType) {
            case TYPE_DRIVE:
                return "DriveUI";
            case TYPE_MAIN:
                return "MainUI";
            case TYPE_SIGN_LANGUAGE:
                return "SignLanguageUI";
            case TYPE_GALLERY:
                return "GalleryUI";
        }
        return "";
    }

    public static boolean hasSignLanguageScene(){
        return sceneTypeByPage.indexOfValue(TYPE_SIGN_LANGUAGE) != -1;
    }

    /**
     * Clearing first drops a stale page 3 entry once sign language is off. Result: drive at 0,
     * main at 1, then sign language at 2 and gallery at 3, or gallery at 2.
     */
    public static void initSceneTypeMap() {
        sceneTypeByPage.clear();
        sceneTypeByPage.put(0, TYPE_DRIVE);
        sceneTypeByPage.put(1, TYPE_MAIN);
        if (ConfStateUtil.isSignLanguageSceneEnabled()) {
            sceneTypeByPage.put(2, TYPE_SIGN_LANGUAGE);
            sceneTypeByPage.put(3, TYPE_GALLERY);
        } else {
            sceneTypeByPage.put(2, TYPE_GALLERY);
        }
    }

    public int getSceneUIType() {
        return sceneUIType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZmSceneUIInfo<?> that = (ZmSceneUIInfo<?>) o;
        // Payloads take part in equality, so two scenes of the same type with different subtypes
        // are unequal; hashCode uses the same two fields.
        return sceneUIType == that.sceneUIType && Objects.equals(data, that.data);
    }

    /**
     * Each isMainSceneTypeN check requires TYPE_MAIN and a ZmMainSceneUIInfo payload whose getType
     * equals N; a null or differently typed payload gives false.
     */
    public boolean isMainSceneType8() {
        return sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == 8;
    }

    public boolean isDriveScene() {
        return sceneUIType == TYPE_DRIVE;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sceneUIType, data);
    }


    public boolean isGalleryScene() {
        return sceneUIType == TYPE_GALLERY;
    }

    public boolean isGalleryMode2Scene() {
        return sceneUIType == TYPE_GALLERY && data instanceof ZmGallerySceneUIInfo && ((ZmGallerySceneUIInfo) data).getType() == 2;
    }

    public boolean isMainSceneType5() {
        return sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == 5;
    }

    public boolean isMainSceneType3() {
        return sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == 3;
    }

    public boolean isMainSceneType9() {
        return sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == 9;
    }

    public boolean isSignLanguageScene() {
        return sceneUIType == TYPE_SIGN_LANGUAGE;
    }

    public boolean isMainSceneType1() {
        return sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == 1;
    }

    public boolean isMainSceneType4() {
        return sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == 4;
    }

    @NonNull
    @Override
    public String toString() {
        return LogStringBuilder.create("ZmSceneUIInfo{mSceneUIType=")
                .append(getSceneUITypeName(sceneUIType))
                .append(", data=")
                .append(data == null ? "" : data.toString())
                .append('}').toString();
    }

    @Nullable
    public T getData() {
        return data;
    }

    /**
     * Passes allowEvaluateNormalView as true, so the scene counts only if it is main subtype 2 and
     * ConfStateUtil.getMainSceneType2Value() is currently positive.
     */
    public boolean canRestoreScene(boolean isSmallScreen) {
        return isRestorableMainScene(true, isSmallScreen);
    }

    @NonNull
    public static ZmSceneUIInfo resolveSceneUIInfo(@Nullable ZmSceneUIInfo info, boolean isSmallScreen) {

        ZMLog.d(TAG, "LastScene = %s canRestore=%b", info == null ? "" : info.toString(), info == null ? false : info.isRestorable(isSmallScreen));

        //重新匹配期望场景
        ZmSceneUIInfo<?> mainInfo = resolveMainSceneUIInfo();

        // Meeting state wins over the last scene: a non-null result from resolveMainSceneUIInfo is
        // returned even when info is restorable. Otherwise a restorable info is kept, else a main
        // scene is built; for example, alternate layout preferred gives subtype 5 on a large
        // screen and 1 on a small one.
        if (mainInfo == null) {
            if (info != null && info.isRestorable(isSmallScreen)) {
                return info;
            }
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo( ConfStateUtil.isAlternateLayoutPreferred() && !isSmallScreen ? 5 : 1,null));
        }
        return mainInfo;
    }

    /**
     * Main subtype 4 gives 3, gallery subtype 2 gives 2, any other gallery with a
     * ZmGallerySceneUIInfo payload gives 1, and everything else, including a gallery with another
     * payload, gives 0.
     */
    public int getSceneCategory() {
        if (isMainSceneType4()) {
            return 3;
        } else if (isGalleryScene() && data instanceof ZmGallerySceneUIInfo) {
            return ((ZmGallerySceneUIInfo) data).getType() == 2 ? 2 : 1;
        }
        return 0;
    }

    /**
     * resolveMainSceneUIInfo 按当前会中状态，获取会中此刻应展示的UI风格
     */
    @Nullable
    private static ZmSceneUIInfo<?> resolveMainSceneUIInfo() {

        // Checks run in the fixed order 9, 6, 3, 8, 7, 2, 4 and the first that holds wins, so
        // reordering changes which scene appears when several conditions hold at once; null means
        // no state-driven subtype applies.
        if (ConfStateUtil.needsMainSceneType9()) {
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo(9, null));
        }

        if (ConfStateUtil.needsMainSceneType6()) {
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo(6, null));
        }

        if (ConfFeatureUtil.needsMainSceneType3()) {
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo(3, null));
        }

        if (ConfStateUtil.needsMainSceneType8()) {
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo(8, null));
        }

        if (ConfStateUtil.needsMainSceneType7()) {
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo(7, null));
        }

        // The same positive-value condition decides isRestorableMainScene when
        // allowEvaluateNormalView is true.
        if (ConfStateUtil.getMainSceneType2Value() > 0) {
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo(2, null));
        }


        if (ConfStateUtil.isConfInMode(3)) {
            return new ZmSceneUIInfo<>(TYPE_MAIN, new ZmMainSceneUIInfo(4, null));
        }

        return null;
    }

    @Nullable
    public String getSceneDescription() {
        // Returns an empty string without an application context, and null for an unknown type or
        // a main scene whose payload is not ZmMainSceneUIInfo.
        Context context = ZmBaseApplication.getAppContext();
        if(context == null){
            return "";
        }
        if (sceneUIType == TYPE_DRIVE) {
            return context.getString(R.string.zm_description_scene_driving);
        }

        if (sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo) {
            return ((ZmMainSceneUIInfo) data).getDescription();
        }

        if (sceneUIType == TYPE_SIGN_LANGUAGE) {
            return context.getString(R.string.zm_description_scene_sign_language);
        }

        if (sceneUIType == TYPE_GALLERY) {
            return context.getString(R.string.zm_description_scene_gallery_video);
        }
        return null;
    }


    public boolean isRestorableMainScene(boolean allowEvaluateNormalView, boolean isSmallScreen) {
        // Matches only main subtype 2; passing allowEvaluateNormalView as false skips the
        // meeting-state check and tests the stored subtype alone.
        return sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == 2 && (!allowEvaluateNormalView || ConfStateUtil.getMainSceneType2Value() > 0);
    }

    public boolean isRestorable(boolean isSmallScreen) {
        // Each type applies its own rule: main, sign language and gallery ask their payload, drive
        // asks ConfStateUtil, and a payload of the wrong class or any other type gives false.
        if (sceneUIType == TYPE_MAIN && data instanceof ZmMainSceneUIInfo) {
            return ((ZmMainSceneUIInfo<?>) data).canRestore(isSmallScreen);
        }

        if (sceneUIType == TYPE_DRIVE) {
            return ConfStateUtil.canRestoreDriveScene();
        }

        if (sceneUIType == TYPE_SIGN_LANGUAGE && data instanceof ZmDynamicSceneUIInfo) {
            return ((ZmDynamicSceneUIInfo<?>) data).canRestore();
        } else if (sceneUIType == TYPE_GALLERY && data instanceof ZmGallerySceneUIInfo) {
            return ((ZmGallerySceneUIInfo<?>) data).canRestore();
        }
        return false;
    }


}
