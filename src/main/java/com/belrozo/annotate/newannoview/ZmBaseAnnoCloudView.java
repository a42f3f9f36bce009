/*
 * Hosts a cloud whiteboard annotation screen whose content view is supplied by a subclass through
 * getView. During construction, init wires the text editors' edit-over callbacks to the annotation
 * window, creates the scribble, connector and multi-select popup menu bars, and looks up the
 * toolbars. Attaching to a window subscribes to live data events that drive the loading state,
 * contextual menus, notification toasts and tool selection. Detaching stops annotation and
 * releases those subscriptions. Each layout change pushes the drawable area below the top bar to
 * the annotation data manager, the caching helper and the subclass. Export results arrive through
 * mAnnoListener and are handled on the main thread.
 */
package com.belrozo.annotate.newannoview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintProperties;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoDataMgr;
import com.belrozo.annotate.AnnoNoteView;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.AnnoViewMgr;
import com.belrozo.annotate.AnnoWindow;
import com.belrozo.annotate.ZmAnnoListener;
import com.belrozo.annotate.ZmAnnotateCachingHelper;
import com.belrozo.annotate.ZmAnnotateGlobalInst;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.event.LineEvent;
import com.belrozo.annotate.event.MultiEvent;
import com.belrozo.annotate.event.ScribbleEvent;
import com.belrozo.annotate.follow.FollowInviteView;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.menubar.ConnectorMenuBar;
import com.belrozo.annotate.popup.menubar.MultiMenuBar;
import com.belrozo.annotate.popup.menubar.ScribbleMenuBar;
import com.belrozo.annotate.render.AnnotateTextData;
import com.belrozo.annotate.richtext.CDCNoteView;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;
import com.belrozo.annotate.whiteboard.ZmCloudWhiteBoardToolbar;
import com.belrozo.annotate.whiteboard.ZmCloudWhiteBoardTopbar;

import java.util.HashMap;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.ServiceRouter;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ThreadUtils;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.UiUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Subclasses implement getView to provide the inflated content and updateDisplayWindowSize to
 * receive the drawable size after layout; every constructor runs init before returning.
 */
public abstract class ZmBaseAnnoCloudView extends FrameLayout {
    @NonNull
    private static final String TAG = "ZmBaseAnnoCloudView";

    /**
     * Request code sent with the storage permission request in exportSingleDone.
     */
    public static final int REQUEST_ANNO_NEW_SAVE_PHOTO = 1031;

    /**
     * Rich text editor from the layout; onConfigurationChanged treats it as an open popup while it
     * is VISIBLE.
     */
    @Nullable
    protected CDCNoteView mCDCTextBox;
    @Nullable
    protected AnnoNoteView mNoteView;
    @Nullable
    protected View mLoadingLayout;
    /**
     * Indicator hidden while a load runs, shown after a successful load, and toggled by the show
     * and hide window events.
     */
    @Nullable
    private View ivNewTag;

    /**
     * The three menu bars below are created in code rather than found in the layout, so they are
     * non-null once initAnnotateView has run.
     */
    @Nullable
    protected ScribbleMenuBar mScribbleToolBar;
    @Nullable
    protected ConnectorMenuBar mLineToolBar;
    @Nullable
    protected MultiMenuBar mMultiToolBar;
    @Nullable
    protected ZmCloudWhiteBoardToolbar mWhiteBoardToolbar;
    @Nullable
    protected FollowInviteView mFollowInviteView;
    @Nullable
    protected ZmCloudWhiteBoardTopbar mWhiteBoardTopbar;

    @Nullable
    protected ZmAnnoViewModel mViewModel;
    @Nullable
    protected ZmAnnoListener mAnnoListener;
    /**
     * Never assigned in this class, so the onAnnoStop and edit model calls on it only take effect
     * once a subclass sets it.
     */
    @Nullable
    protected AnnoViewMgr mAnnoViewMgr;
    @Nullable
    protected AnnoNoteView mTextBox;
    @Nullable
    private View mView;

    /**
     * Holds the observer registrations made in registerViewModel, so that onDetachedFromWindow can
     * release them together.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    public ZmBaseAnnoCloudView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ZmBaseAnnoCloudView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZmBaseAnnoCloudView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from the constructors, so it runs before the view is attached and before
     * registerViewModel subscribes to any events.
     */
    protected void init(Context context) {
        mView = getView(context);
        if (mView != null) {
            // The editors and toolbars are looked up before the content view is added to this
            // FrameLayout, and the invite view position is fixed at the end of that lookup.
            initAnnotateView(context);
            addView(mView);
        }

        ivNewTag = mView.findViewById(R.id.ivNewTag);
        mLoadingLayout = mView.findViewById(R.id.llLoading);
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(GONE);
        }

        mFollowInviteView = mView.findViewById(R.id.mFollowInviteView);
        // On phones, the invite view is anchored 12dp below the follow indicator. This is only
        // done when its parent is a ConstraintLayout, because ConstraintProperties edits
        // ConstraintLayout layout params.
        if (mFollowInviteView != null && !AnnoUtil.isTablet(context)) {
            if (mFollowInviteView.getParent() instanceof ConstraintLayout) {
                ConstraintProperties c = new ConstraintProperties(mFollowInviteView);
                c.connect(ConstraintProperties.TOP, R.id.mFollowIndicatorView, ConstraintProperties.BOTTOM, UiUtils.dpToPx(context,12.0f));
                c.apply();
            }
        }

        // mViewModel stays null when the host activity is not a ZMActivity; registerViewModel
        // returns early for such activities as well.
        FragmentActivity activity = UiUtils.getFragmentActivity(this);
        if (activity instanceof ZMActivity) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel((ZMActivity) activity);
        }

        mAnnoListener = new ZmAnnoListener() {
            @Override
            public void onExportSingleDone(boolean isDone) {
                if (ThreadUtils.isMainThread()) {
                    exportSingleDone(isDone);
                } else {
                    ZmBaseAnnoCloudView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            exportSingleDone(isDone);
                        }
                    });
                }
            }
        };
    }

    protected abstract View getView(Context context);

    private void initAnnotateView(final Context context) {
        if (mView == null) {
            return;
        }
        mNoteView = mView.findViewById(R.id.annoNoteView);
        if (mNoteView != null) {
            // For the note view, every finished edit is written back to the annotation window.
            // deleteWhenEmpty additionally returns the whiteboard toolbar to select mode.
            mNoteView.setOnEditOverListener(new AnnoNoteView.OnEditOverListener() {
                @Override
                public void onEditOver(AnnotateTextData data, boolean deleteWhenEmpty) {
                    ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
                    if (annotationInstance != null) {
                        annotationInstance.getAnnoWindow().updateNoteAndText(data);

                        if (deleteWhenEmpty && mWhiteBoardToolbar != null) {
                            mWhiteBoardToolbar.switchToSelectMode();
                        }
                    }
                }
            });
        }

        mCDCTextBox = mView.findViewById(R.id.annoCDCTextBox);
        if (mCDCTextBox != null) {
            mCDCTextBox.setOnEditOverListener(new CDCNoteView.OnEditOverListener() {

                @Override
                public void onEditOver(AnnotateTextData data, boolean deleteWhenEmpty) {
                    ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
                    if (annotationInstance != null) {
                        AnnoWindow annoWindow = annotationInstance.getAnnoWindow();
                        // A newly created rich text box is not written back through
                        // updateNoteAndText; only edits to an existing item are written back.
                        if (!mCDCTextBox.isNewCreate()) {
                            annoWindow.updateNoteAndText(data);
                        }
                        if (deleteWhenEmpty && mWhiteBoardToolbar != null) {
                            mWhiteBoardToolbar.switchToSelectMode();
                        }
                    }
                }
            });
        }

        mTextBox = mView.findViewById(R.id.annoTextBox);
        if (mTextBox != null) {
            mTextBox.setOnEditOverListener(new AnnoNoteView.OnEditOverListener() {
                @Override
                public void onEditOver(AnnotateTextData data, boolean deleteWhenEmpty) {
                    ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
                    if (annotationInstance != null) {
                        AnnoWindow annoWindow = annotationInstance.getAnnoWindow();
                        // Same rule as the rich text box: an edit of a newly created box skips
                        // updateNoteAndText, but select mode is still restored when
                        // deleteWhenEmpty is set.
                        if (!mTextBox.isNewCreate()) {
                            annoWindow.updateNoteAndText(data);
                        }

                        if (deleteWhenEmpty && mWhiteBoardToolbar != null) {
                            mWhiteBoardToolbar.switchToSelectMode();
                        }
                    }
                }
            });
        }

        mScribbleToolBar = new ScribbleMenuBar(context);
        mLineToolBar = new ConnectorMenuBar(context);
        mMultiToolBar = new MultiMenuBar(context);
        mWhiteBoardToolbar = mView.findViewById(R.id.whiteboardToolbar);
        mWhiteBoardTopbar = mView.findViewById(R.id.whiteboardTopbar);

        checkInviteViewWidthAndPos();
    }

    /**
     * Runs on every attach and pairs with unInitLiveDatas on detach, so each attach/detach cycle
     * registers and releases one set of observers. Each observer ignores a null payload, except
     * the AnnoNotifyUI observer and the two Void observers.
     */
    protected void registerViewModel() {
        Activity ownerActivity = UiUtils.getFragmentActivity(this);
        if (!(ownerActivity instanceof ZMActivity)) {
            return;
        }

        HashMap<ZmAnnoLiveDataType, Observer>  subscribeList = new HashMap<>();
        subscribeList.put(ZmAnnoLiveDataType.AnnoNewDoLoading, new Observer<Pair<Boolean, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<Boolean, Integer> result) {
                if (result == null) {
                    return;
                }

                // first is true when a load starts and false when it ends; second carries the
                // error code that onLoadEnd receives.
                if (result.first) {
                    onLoadBegin();
                } else {
                    onLoadEnd(result.second);
                }
            }
        });

        subscribeList.put(ZmAnnoLiveDataType.AnnoNewShowMenuScribble, new Observer<ScribbleEvent>() {
            @Override
            public void onChanged(@Nullable ScribbleEvent event) {
                if (event == null) {
                    return;
                }

                onShowContextualMenuScribble(event.left, event.top, event.right, event.bottom, event.color32, event.thickness);
            }
        });

        subscribeList.put(ZmAnnoLiveDataType.AnnoNewShowMenuLine, new Observer<LineEvent>() {
            @Override
            public void onChanged(@Nullable LineEvent event) {
                if (event == null) {
                    return;
                }

                onShowContextualMenuLine(event.left, event.top, event.right, event.bottom, event.lineColor, event.lineThickness, event.startLineHeadType, event.endLineHeadType, event.dashStyle, event.lineType);
            }
        });

        subscribeList.put(ZmAnnoLiveDataType.AnnoNewShowMenuMulti, new Observer<MultiEvent>() {
            @Override
            public void onChanged(@Nullable MultiEvent event) {
                if (event == null) {
                    return;
                }

                onShowContextualMenuMulti(event.left, event.top, event.right, event.bottom, event.color32, event.isGroup, event.isMultiColor, event.multiAlignment, event.multiDistribute, event.isGroupEnable);
            }
        });

        subscribeList.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void event) {
                onCurrentUserUpdate();
            }
        });

        // Only page value 2 changes the new tag; any other page value, or null, leaves it as it
        // is.
        subscribeList.put(ZmAnnoLiveDataType.AnnoNewShowWnd, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer page) {
                if (page != null && page.equals(2)) {
                    onShowHideNewTag(true);
                }
            }
        });

        subscribeList.put(ZmAnnoLiveDataType.AnnoNewHideWnd, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer page) {
                if (page != null && page.equals(2)) {
                    onShowHideNewTag(false);
                }
            }
        });

        subscribeList.put(ZmAnnoLiveDataType.AnnoNotifyUI, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> result) {
                // Message types outside 0 to 6 are ignored, because the switch has no default
                // branch.
                int msgType = result.first;
                // Message ids 0 to 5 are shown as a notification, 6 is a rich text selection change
                switch (msgType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        showNotificationUI(result);
                        break;
                    case 6:
                        notifyRichEditSelectChange();
                        break;
                }
            }
        });

        subscribeList.put(ZmAnnoLiveDataType.AnnoNewEndWBMenu, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void event) {
                // Ending the whiteboard menu clears the view model's DCS list, but only when a
                // view model was found during init.
                if (mViewModel != null) {
                    mViewModel.clearDCSList();
                }
            }
        });

        ZMActivity zmActivity = (ZMActivity) ownerActivity;
        // The map is handed to the live data manager together with the activity, which is passed
        // twice, the view model and the flag true; the manager performs the actual subscription.
        mLiveDataImpl.addObservers(zmActivity, zmActivity, mViewModel, true, subscribeList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerViewModel();
    }

    public void onAnnoStop() {
        if (mAnnoViewMgr != null) {
            mAnnoViewMgr.onAnnoStop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Annotation is stopped before the superclass detach runs, and the live data observers are
        // released afterwards.
        onAnnoStop();
        super.onDetachedFromWindow();

        mLiveDataImpl.unInitLiveDatas();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When no menu bar is showing and the rich text box is not visible, only the invite view
        // is repositioned. Otherwise, the current selection in the annotation window is cancelled
        // first.
        if ((mMultiToolBar == null || !mMultiToolBar.isShowing()) &&
                (mScribbleToolBar == null || !mScribbleToolBar.isShowing()) &&
                (mLineToolBar == null || !mLineToolBar.isShowing()) &&
                (mCDCTextBox == null || mCDCTextBox.getVisibility() != VISIBLE)) {
            checkInviteViewWidthAndPos();
            return;
        }

        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance != null) {
            annotationInstance.getAnnoWindow().cancelSelect();
        }
        checkInviteViewWidthAndPos();
    }

    /**
     * Re-reads the invite view from the content view on each call, so it works from both init and
     * configuration changes. Tablets push it to the end side (bias 1.0) and cap its width at the
     * dimension resource. Phones center it (bias 0.5), capping the width in portrait and passing
     * -1 in landscape.
     */
    private void checkInviteViewWidthAndPos() {
        if (mView == null) {
            return;
        }

        FollowInviteView followInviteView = mView.findViewById(R.id.mFollowInviteView);
        if (followInviteView == null) {
            return;
        }
        Context context = mView.getContext();

        final int contentSuggestWidth = (int) context.getResources().getDimension(R.dimen.zm_wb_follow_invite_max_width);

        if (AnnoUtil.isTablet(context)) {
            ConstraintProperties c = new ConstraintProperties(followInviteView);
            c.horizontalBias(1.0f)
                    .constrainMaxWidth(contentSuggestWidth)
                    .apply();
        } else {
            if (UiUtils.isLandscape(context)) {
                ConstraintProperties c = new ConstraintProperties(followInviteView);
                c.horizontalBias(0.5f)
                        .constrainMaxWidth(-1)
                        .apply();
            } else {
                ConstraintProperties c = new ConstraintProperties(followInviteView);
                c.horizontalBias(0.5f)
                        .constrainMaxWidth(contentSuggestWidth)
                        .apply();
            }
        }
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a real size or position change updates the screen rect. For example, with left 0,
        // top 0, right 1080, bottom 2000 and a 150px top bar, the rect becomes (0, 150, 1080,
        // 2000) and the reported size is 1080 by 1850.
        if (changed) {
            AnnoDataMgr annoDataMgr = AnnoUtil.getAnnoDataMgr();
            if (annoDataMgr != null) {
                ZMLog.i(TAG, "setScreenRect left=%s top=%s right=%s bottom=%s", left, top, right, bottom);
                // The top bar height replaces the layout top as the rect's top edge, so the
                // drawable area starts below the top bar.
                int viewHeight = mWhiteBoardTopbar == null ? 0 : PopupShowUtils.getViewHeight(mWhiteBoardTopbar);
                annoDataMgr.setScreenRect(left, viewHeight, right, bottom);
                updateDisplayWindowSize(right - left, bottom - viewHeight);
                ZmAnnotateCachingHelper.getInstance().updateDisplayWindowSize(right - left, bottom - viewHeight);
            }
        }
    }

    protected abstract void updateDisplayWindowSize(int width, int height);

    private void notifyRichEditSelectChange() {
        if (mCDCTextBox != null) {
            mCDCTextBox.notifyRichEditSelectChange();
        }
    }

    /**
     * Shown at most once per annotation instance, because the flag lives on that instance, and
     * never on tablets.
     */
    private void showMobileTipToast() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (AnnoUtil.isTablet(context)) {
            return;
        }

        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance == null || annotationInstance.isHadShowMobileTip()) {
            return;
        }

        int topMargin = (int) context.getResources().getDimension(R.dimen.zm_margin_super_large_size);
        ToastUtils.showToast(context.getString(R.string.zm_whiteboard_viewonly_tip_289013), Toast.LENGTH_LONG, Gravity.TOP, 0, topMargin);
        annotationInstance.setHadShowMobileTip(true);
    }

    private void showNotificationUI(@Nullable Pair<Integer, Integer> result) {
        Context context = getContext();
        if (result == null || context == null) {
            return;
        }

        // 2: paid user size limit, 1: free user size limit, 4: follow rejected, 5: summon rejected
        String showText = "";
        if (result.first == 2) {
            showText = context.getString(R.string.zm_whiteboard_limit_size_paidUser_412108, result.second);
        } else if (result.first == 1) {
            showText = context.getString(R.string.zm_whiteboard_limit_size_freeUser_412108, result.second);
        } else if (result.first == 4) {
            showText = context.getString(R.string.zm_wb_follow_mode_follow_rejected_tip_383781);
        } else if (result.first == 5) {
            showText = context.getString(R.string.zm_wb_follow_mode_summon_rejected_tip_383781);
        }

        if (StringUtils.isEmptyOrNull(showText)) {
            return;
        }

        // The toast appears at the top of the screen, offset 60dp down.
        ToastUtils.showToast(showText, Toast.LENGTH_LONG, Gravity.TOP, 0, UiUtils.dpToPx(context, 60.0f));
    }

    private void exportSingleDone(boolean isDone) {
        if (isDone) {
            IZmMeetingService zmMeetingService = ServiceRouter.getInstance().getService(IZmMeetingService.class);
            if (zmMeetingService == null) {
                ErrorReporter.reportError("exportSingleDone");
                return;
            }
            // Snapshots are saved to the album only when requestWhiteboardPermission returns true;
            // otherwise only a log line is written. A false isDone does nothing.
            if (zmMeetingService.requestWhiteboardPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_ANNO_NEW_SAVE_PHOTO)) {
                ZMLog.i(TAG, "exportSingleDone requestWhiteboardPermission successfully");
                ZmAnnotateGlobalInst.getInstance().savePageSnapShotsToAlbum();
            } else {
                ZMLog.i(TAG, "exportSingleDone requestWhiteboardPermission failure");
            }
        }
    }

    private void onShowContextualMenuScribble(final float left, final float top, final float right, final float bottom, final int color, final int thickness) {
        Activity activity = UiUtils.getFragmentActivity(this);
        if (mScribbleToolBar == null || activity == null || activity.getWindow() == null) {
            return;
        }

        // Drops the alpha channel and keeps the color channels, so 0x80FF0000 becomes opaque red
        // 0xFFFF0000 before it is shown.
        int rgbColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        mScribbleToolBar.setShowColor(rgbColor);
        mScribbleToolBar.setThickness(thickness);

        // The event's float bounds are truncated to ints, then offset by PopupShowUtils, and the
        // popup is shown against the decor view while keeping below the top bar height.
        Rect locationRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        PopupShowUtils.offsetMenuBarRect(activity, locationRect);
        PopupShowUtils.showTopPopup(mScribbleToolBar, activity.getWindow().getDecorView(), locationRect, getMenubarTopMarginLimit());
    }

    private void onShowContextualMenuLine(float left, float top, float right, float bottom, int lineColor, int lineThickness, int startLineHeadType, int endLineHeadType, int dashStyle, int lineType) {
        Activity activity = UiUtils.getFragmentActivity(this);
        if (mLineToolBar == null || activity == null || activity.getWindow() == null) {
            return;
        }
        // Unlike the scribble menu, the line color is passed with its alpha channel. dashStyle is
        // fed to setLineType, while the lineType argument is not used here.
        mLineToolBar.setShowColor(lineColor);
        mLineToolBar.setLineType(dashStyle);
        mLineToolBar.setThickness(lineThickness);
        mLineToolBar.setStartPoint(startLineHeadType);
        mLineToolBar.setEndPoint(endLineHeadType);
        Rect locationRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        PopupShowUtils.offsetMenuBarRect(activity, locationRect);
        PopupShowUtils.showTopPopup(mLineToolBar, activity.getWindow().getDecorView(), locationRect, getMenubarTopMarginLimit());
    }

    private void onShowContextualMenuMulti(final float left, final float top, final float right, final float bottom, final int color32, final boolean isGroup, final boolean isMultiColor, final int multiAlignment, final int multiDistribute, final boolean isGroupEnable) {
        Activity activity = UiUtils.getFragmentActivity(this);
        if (mMultiToolBar == null || activity == null || activity.getWindow() == null) {
            return;
        }
        // A multi-color selection switches the bar to its colorful state instead of showing a
        // single color; group availability is set before the group state.
        if (isMultiColor) {
            mMultiToolBar.changeToColorful();
        } else {
            mMultiToolBar.setShowColor(color32);
        }
        mMultiToolBar.setGroupEnable(isGroupEnable);
        mMultiToolBar.setGroupState(isGroup);
        Rect locationRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        PopupShowUtils.offsetMenuBarRect(activity, locationRect);
        PopupShowUtils.showTopPopup(mMultiToolBar, activity.getWindow().getDecorView(), locationRect, getMenubarTopMarginLimit());
    }

    /**
     * The new tag is hidden while loading, so it never shows on top of the loading layout.
     */
    private void onLoadBegin() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(VISIBLE);
        }
        if (ivNewTag != null) {
            ivNewTag.setVisibility(GONE);
        }
    }

    private void onLoadEnd(int errorCode) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(GONE);
        }

        // An error code of 0 counts as success and may show the mobile tip. Any other code shows
        // the load failure text with the code in brackets, such as "... [7]".
        if (errorCode == 0) {
            showMobileTipToast();
        } else {
            if (getContext() != null) {
                ToastUtils.showToast(getContext().getString(R.string.zm_whiteboard_tip_load_fail_289013) + " [" + errorCode + "]", Toast.LENGTH_LONG);
            }
        }

        if (ivNewTag != null) {
            ivNewTag.setVisibility(errorCode == 0 ? VISIBLE : GONE);
        }
    }

    private void onShowHideNewTag(boolean isShow) {
        if (ivNewTag != null) {
            ivNewTag.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * After the current user changes, the edit model is reset, then the picker tool is chosen for
     * users who can modify content and the pan tool for everyone else. The tool is passed as the
     * enum ordinal.
     */
    private void onCurrentUserUpdate() {
        boolean isModifyable = AnnoUtil.canModifyContent();
        if (mAnnoViewMgr != null) {
            mAnnoViewMgr.setEditModel(true, false);
        }
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance != null) {
            if (isModifyable) {
                annotationInstance.getAnnoUIControllerMgr().setAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_PICKER.ordinal());
            } else {
                annotationInstance.getAnnoUIControllerMgr().setAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_PAN.ordinal());
            }
        }
    }

    /**
     * Used as the top limit for contextual menu popups; it is 0 when there is no top bar, and also
     * before the top bar has been laid out.
     */
    private int getMenubarTopMarginLimit() {
        return mWhiteBoardTopbar != null ? mWhiteBoardTopbar.getHeight() : 0;
    }
}
