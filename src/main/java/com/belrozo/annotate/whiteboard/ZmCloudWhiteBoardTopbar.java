/*
 * A top bar view for a cloud whiteboard. It inflates its layout, wires its child views to one
 * click handler, and while attached to a window listens to live data from the annotation view
 * model. Those events drive the loading layout, the title, the role-based state text, the avatar
 * list, the share button and failure toasts for deletion. Clicks open dialogs, or open popups on
 * tablets and fragments on phones. State shared across the methods includes docName, written only
 * by updateTitle and read by the state text and the rename and trash dialogs, and mViewModel,
 * which stays null unless the host activity is a ZMActivity.
 */
package com.belrozo.annotate.whiteboard;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.data.ZmAnnoUtils;
import com.belrozo.annotate.more.ZmWhiteboardMoreActionsFragment;
import com.belrozo.annotate.more.ZmWhiteboardMorePopup;
import com.belrozo.annotate.more.ZmWhiteboardMoreViewPopup;
import com.belrozo.annotate.more.ZmWhiteboardMoveToTrashConfirmDialog;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.sdk.SDKAnnoUIHelper;
import com.belrozo.annotate.share.ZmWhiteboardAvatarView;
import com.belrozo.annotate.share.ZmWhiteboardShareDialog;
import com.belrozo.annotate.share.dcs.ZmWhiteboardShareDCSFragment;
import com.belrozo.annotate.share.dcs.ZmWhiteboardShareDCSPopup;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.ErrorLogUtil;
import us.zoom.proguard.ServiceManager;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.ToastUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Extends ConstraintLayout so that setLoadingState can re-link tvState's end constraint at runtime
 * through a ConstraintSet cloned from this layout.
 */
public class ZmCloudWhiteBoardTopbar extends ConstraintLayout
        implements View.OnClickListener {

    @NonNull
    private static final String TAG = "ZmCloudWhiteBoardTopbar";

    @Nullable
    private ZmWhiteboardAvatarView avatarView;

    @Nullable
    protected ZmAnnoViewModel mViewModel;

    @Nullable
    private TextView mTitle;

    @Nullable
    private View mShareBtn;

    @Nullable
    private View mMoreBtn;

    @Nullable
    private ImageView ivCloudSaving;

    @Nullable
    private TextView tvState;

    @Nullable
    private ZmWhiteboardMorePopup mMorePopup;
    @Nullable
    private ZmWhiteboardShareDCSPopup mDCSListPopup;
    @Nullable
    private ZmWhiteboardMoreViewPopup mViewPopup;

    /**
     * Owns the observers that reigisterViewModel adds in onAttachedToWindow and that
     * unInitLiveDatas clears in onDetachedFromWindow, so subscriptions last only while the view is
     * attached.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    /**
     * Last name passed to updateTitle, after an empty name is replaced by the default name; stays
     * null until the first title event arrives.
     */
    private String docName;

    /**
     * Each shorter constructor passes default arguments down to the four-argument one, so every
     * construction path runs initView exactly once.
     */
    public ZmCloudWhiteBoardTopbar(@NonNull Context context) {
        this(context, null);
    }

    public ZmCloudWhiteBoardTopbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZmCloudWhiteBoardTopbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ZmCloudWhiteBoardTopbar(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Runs during construction, before the view is attached. The view model is looked up here, but
     * the observers are only added later in onAttachedToWindow.
     */
    private void initView(@Nullable Context context) {
        if (context == null) {
            return;
        }
        inflate(context, R.layout.zm_whiteboard_topbar, this);
        // Layout work only happens when a non-null context is given; otherwise every child field
        // stays null and the null checks below make later calls do nothing.
        setBackgroundColor(context.getResources().getColor(R.color.zm_white));
        setMinHeight((int) context.getResources().getDimension(R.dimen.zm_settings_item_min_height));
        initViewModel();
        mTitle = findViewById(R.id.title);
        mTitle.setOnClickListener(this);
        mShareBtn = findViewById(R.id.shareBtn);
        if (mShareBtn != null) {
            mShareBtn.setOnClickListener(this);
            // The final visibility is decided by the branch below: on a tablet the button shows
            // unless the SDK UI helper asks to hide it, and on a phone it is always gone.
            mShareBtn.setVisibility(AnnoUtil.isTablet(context) ? View.VISIBLE : View.GONE);
            if (AnnoUtil.isTablet(context)) {
                mShareBtn.setVisibility(SDKAnnoUIHelper.getInstance().isHideShareButtonOnNewWhiteBoard() ?
                        View.GONE : View.VISIBLE);
            } else {
                mShareBtn.setVisibility(View.GONE);
            }
        }
        mMoreBtn = findViewById(R.id.moreBtn);
        if (mMoreBtn != null) {
            mMoreBtn.setOnClickListener(this);
        }
        avatarView = findViewById(R.id.avatarView);
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
        }
        ivCloudSaving = findViewById(R.id.ivCloudSaving);
        if (ivCloudSaving != null) {
            ivCloudSaving.setOnClickListener(this);
        }
        tvState = findViewById(R.id.tvState);
    }

    /**
     * Only a ZMActivity host gets a view model. Without one, notifyDataChange, reigisterViewModel
     * and both DCS list actions return early.
     */
    private void initViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity instanceof ZMActivity) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        }
    }

    /**
     * Opens the confirmation dialog with the current docName. The delete outcome comes back later
     * through the AnnoNewOnAsyncRespondDeleteWhiteboard observer.
     */
    private void moveToTrash() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity == null) {
            return;
        }
        ZmWhiteboardMoveToTrashConfirmDialog.newInstance(docName)
                .show(activity.getSupportFragmentManager(),
                        ZmWhiteboardMoveToTrashConfirmDialog.class.getName());
    }


    /**
     * Fills the avatar list from the view model's user data, but only while the avatar view is
     * visible, so avatar changes that arrive during loading are skipped until setLoadingState
     * shows it again.
     */
    private void notifyDataChange() {
        ZMLog.d(TAG, "notifyDataChange: ");
        if (mViewModel == null) {
            return;
        }
        ZmAnnoUserData annoUserData = mViewModel.getAnnoUserData();
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            avatarView.showList(annoUserData.getDCSUserAvatarViewList(),
                    annoUserData.getRealUserCount(),
                    annoUserData.isNeedShowTopbarUserExtrnalIcon());
        }
    }

    /**
     * A result of 0 shows nothing. A result of 2 picks the timeout message, and any other non-zero
     * value picks the general failure message. Each toast appears at the top, offset by the
     * super-large margin dimension.
     */
    private void onAsyncRespondDeleteWhiteboard(int result) {
        if (result != 0) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            String content = context.getString(R.string.zm_whiteboard_more_actions_move_to_trash_failure_385207);
            if (result == 2) {
                content = context.getString(R.string.zm_whiteboard_more_actions_move_to_trash_timeout_385207);
            }
            int hMargin = (int) context.getResources().getDimension(R.dimen.zm_margin_super_large_size);
            ToastUtil.show(content, 1, Gravity.TOP, 0, hMargin);
        }
    }

    private void onCurrentUserUpdate() {
        refreshState();
    }

    /**
     * Asks the avatar view to redraw its current data, without fetching a new list the way
     * notifyDataChange does; it is skipped while the avatar view is hidden.
     */
    private void refreshAvatar() {
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            avatarView.refresh();
        }
    }

    /**
     * Builds the status text from the current user's role and the device type. It silently does
     * nothing if there is no annotation instance, no current user or no tvState.
     */
    private void refreshState() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        AnnotationProtos.UserInfoAndPrivilege userInfoAndPrivilege = instance.getAnnoUIControllerMgr().getCDCUser();
        if (userInfoAndPrivilege == null) {
            return;
        }
        Context context = getContext();
        if (tvState == null || context == null) {
            return;
        }
        String state = null;
        // On a phone the role is ignored and docName is formatted into the viewing string.
        if (!AnnoUtil.isTablet(context)) {
            state = String.format(context.getString(R.string.zm_dashboard_state_viewing_phone_289013), docName);
        } else {
            // Role 2 selects one tablet string, roles 0 and 1 share a second, and role 4 selects a
            // third. Any other role leaves state null, so the text already on screen is kept.
            switch (userInfoAndPrivilege.getUserRole()) {
                case 2:
                    state = context.getString(R.string.zm_dashboard_state_co_editing_tablet_289013);
                    break;
                case 0:
                case 1:
                    state = context.getString(R.string.zm_dashboard_state_collaborating_on_tablet_289013);
                    break;
                case 4:
                    state = context.getString(R.string.zm_dashboard_state_viewing_tablet_289013);
                    break;
            }
        }
        if (!StringUtils2.isEmpty(state)) {
            tvState.setText(state);
        }
    }

    /**
     * Builds a map from live data type to observer and hands it to mLiveDataImpl. It needs both an
     * activity and a view model, so for a non-ZMActivity host nothing is subscribed.
     */
    private void reigisterViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity == null || mViewModel == null) {
            return;
        }
        Map<ZmAnnoLiveDataType ,Observer> typedObserver = new HashMap<>();
        // Only the Boolean half of the pair is used, as the loading flag; the Integer half is
        // ignored.
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewDoLoading, new Observer<Pair<Boolean, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<Boolean, Integer> loadingData) {
                if (loadingData == null) {
                    return;
                }
                setLoadingState(loadingData.first);
            }
        });
        // The show and hide events act only when the value equals 1. Any other value, or null,
        // leaves the bar's visibility unchanged.
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewShowWnd, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer result) {
                if (result == null || !result.equals(1)) {
                    return;
                }
                showHideTitleMenu(true);
            }
        });
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewHideWnd, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer result) {
                if (result == null || !result.equals(1)) {
                    return;
                }
                showHideTitleMenu(false);
            }
        });
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewOnDocTitleUpdated, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (s == null) {
                    return;
                }
                updateTitle(s);
            }
        });
        // The Void payload carries no data; the event just triggers refreshState.
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                onCurrentUserUpdate();
            }
        });
        // A null flag is logged as an error and ignored instead of refreshing the avatars.
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b == null) {
                    ErrorLogUtil.log("AnnoNewUserDataListChanged");
                    return;
                }
                notifyDataChange();
            }
        });
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b == null) {
                    ErrorLogUtil.log("AnnoDcsAvatarChanged");
                    return;
                }
                refreshAvatar();
            }
        });
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b == null) {
                    ErrorLogUtil.log("AnnoNewSetProfileAvatarVisible");
                    return;
                }
                refreshAvatar();
            }
        });
        // The share button visibility from this event is applied only on tablets, because
        // updateShareBtnVisible returns early on phones.
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewSetShareSheetVisible, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                if (visible == null) {
                    ErrorLogUtil.log("AnnoNewSetShareSheetVisible");
                    return;
                }
                updateShareBtnVisible(visible);
            }
        });
        typedObserver.put(ZmAnnoLiveDataType.AnnoNewOnAsyncRespondDeleteWhiteboard, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer result) {
                if (result == null) {
                    return;
                }
                onAsyncRespondDeleteWhiteboard(result);
            }
        });

        // The same activity is passed as both of the first two arguments, along with the view
        // model and the observer map.
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true , typedObserver);
    }

    /**
     * Switches between the loading layout and the document layout. For example, on a tablet with
     * isLoading false the doc-card layout is used: the title shows, tvState ends at the title and
     * the cloud icon shows. On a phone, or while loading, the title and icon are gone and tvState
     * ends at the avatar view instead.
     */
    private void setLoadingState(boolean isLoading) {
        boolean isDocCardLayout = getContext() != null && AnnoUtil.isTablet(getContext()) && !isLoading;
        if (mTitle != null) {
            mTitle.setVisibility(isDocCardLayout ? View.VISIBLE : View.GONE);
        }

        ConstraintSet set = new ConstraintSet();
        if (tvState != null) {
            // Cloning first keeps every constraint from the inflated layout, so applyTo changes
            // only tvState's end link.
            set.clone(this);
            if (isDocCardLayout) {
                if (mTitle != null) {
                    set.connect(tvState.getId(), ConstraintSet.END, mTitle.getId(), ConstraintSet.START);
                }
            } else {
                if (avatarView != null) {
                    set.connect(tvState.getId(), ConstraintSet.END, avatarView.getId(), ConstraintSet.START);
                }
            }
            set.applyTo(this);
        }
        // The avatar view depends only on the loading flag, not on the device type. Calling
        // notifyDataChange right after it becomes visible fills in the list that was skipped while
        // it was hidden.
        if (avatarView != null) {
            avatarView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            notifyDataChange();
        }
        // Without an annotation instance, the more button and the cloud icon keep whatever
        // visibility they had before.
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            if (mMoreBtn != null) {
                mMoreBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
            // The cloud saving setting decides both the icon and its content description, the same
            // way showSavingToast chooses its text.
            boolean isSaving = instance.getAnnoUIControllerMgr().getCloudSavingSetting();
            Context context = getContext();
            if (ivCloudSaving != null && context != null) {
                if (isDocCardLayout) {
                    ivCloudSaving.setVisibility(View.VISIBLE);
                    if (isSaving) {
                        ivCloudSaving.setImageResource(R.drawable.zm_ic_whiteboard_cloud_saved);
                        ivCloudSaving.setContentDescription(context.getString(R.string.zm_whiteboad_cloud_saving_saved));
                    } else {
                        ivCloudSaving.setImageResource(R.drawable.zm_ic_whiteboard_cloud_no_saved);
                        ivCloudSaving.setContentDescription(context.getString(R.string.zm_whiteboad_cloud_saving_no_saved));
                    }
                } else {
                    ivCloudSaving.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The phone path. It requests a fresh DCS list with true and then shows the list as a
     * fragment.
     */
    private void showDCSListFragment() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity == null || mViewModel == null) {
            return;
        }
        mViewModel.fetchDCSList(true);
        ZmWhiteboardShareDCSFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * The tablet path. It requests the same fresh list, then creates the popup lazily, reuses it
     * afterwards, and shows it anchored to the avatar view.
     */
    private void showDCSListPopup() {
        Context context = getContext();
        if (context == null || mViewModel == null) {
            return;
        }
        mViewModel.fetchDCSList(true);
        if (mDCSListPopup == null) {
            mDCSListPopup = new ZmWhiteboardShareDCSPopup(context);
        }
        if (avatarView != null) {
            PopupShowUtils.showBottomPopup(mDCSListPopup, context, avatarView, avatarView.getTop(), 0, 0);
        }
    }


    /**
     * Hides or shows the whole bar, not just the title, despite the method's name.
     */
    private void showHideTitleMenu(boolean isShow) {
        setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showMoreFragment() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity == null) {
            return;
        }
        ZmWhiteboardMoreActionsFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * The popup is created once and reused, but its listener is replaced on every call. Each
     * callback then reads state such as docName at the time of the click.
     */
    private void showMorePopup() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (mMorePopup == null) {
            mMorePopup = new ZmWhiteboardMorePopup(context);
        }
        mMorePopup.setListener(new ZmWhiteboardMorePopup.OnMoreListener() {
            @Override
            public void onMoveToTrash() {
                moveToTrash();
            }

            @Override
            public void onView() {
               showViewPop();
            }

            @Override
            public void onExport() {
                tryToSavePhoto();
            }

            @Override
            public void onFeedback() {
                IZmMeetingService meetingService = ServiceManager.getInstance().getService(IZmMeetingService.class);
                if (meetingService == null) {
                    ErrorLogUtil.log("onFeedback");
                    return;
                }
                // The feedback page opens only when the view sits in a ZMActivity; in any other
                // host the callback does nothing after finding the meeting service.
                Context context = DisplayUtil.getActivity(ZmCloudWhiteBoardTopbar.this);
                if (context instanceof ZMActivity) {
                    meetingService.showWebPage(context, ZmAnnoUtils.getNewWhiteboardFeedbackUrl(),
                            context.getString(R.string.zm_whiteborad_feedback_289013));
                }
            }
        });
        if (mMoreBtn != null) {
            PopupShowUtils.showBottomPopup(mMorePopup, context, mMoreBtn, mMoreBtn.getTop(), 0, 0);
        }
    }

    /**
     * Passes the current docName, which is null until the first title update.
     */
    private void showRenameDialog() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity == null) {
            return;
        }
        ZmWhiteBoardRenameDialog.showDialog(activity.getSupportFragmentManager(), docName);
    }

    private void showSavingToast() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        Context context = getContext();
        if (instance == null || context == null) {
            return;
        }
        boolean isSaving = instance.getAnnoUIControllerMgr().getCloudSavingSetting();
        int hMargin = (int) context.getResources().getDimension(R.dimen.zm_margin_super_large_size);
        String text;
        if (isSaving) {
            text = context.getString(R.string.zm_whiteboad_cloud_saving_saved);
        } else {
            text = context.getString(R.string.zm_whiteboad_cloud_saving_no_saved);
        }
        ToastUtil.show(text, 0, Gravity.TOP, 0, hMargin);
    }

    private void showShareDialog() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity == null) {
            return;
        }
        ZmWhiteboardShareDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Can only run after showMorePopup has created mMorePopup. The offsets place this popup to the
     * left of the more popup's content and level with its top. For example, with content 300px
     * wide and a density of 2, x becomes -(300 + 48) = -348 and y becomes minus the content
     * height.
     */
    private void showViewPop() {
        Context context = getContext();
        if (context == null || mMorePopup == null) {
            return;
        }
        if (mViewPopup == null) {
            mViewPopup = new ZmWhiteboardMoreViewPopup(context);
        }
        mViewPopup.showAsDropDown(mMorePopup.getContentView(),
                -(PopupShowUtils.getViewWidth(mMorePopup.getContentView()) + DisplayUtil.dip2px(context, 24.0f)),
                -PopupShowUtils.getViewHeight(mMorePopup.getContentView()));
    }

    /**
     * The save request goes out through ZmAnnoUtils; this view does not observe any result for it.
     */
    private void tryToSavePhoto() {
        ZmAnnoUtils.notifyToSave();
    }

    /**
     * On phones the event is ignored, which keeps the share button gone as initView left it.
     */
    private void updateShareBtnVisible(boolean isVisible) {
        if (mShareBtn == null) {
            return;
        }
        Context context = getContext();
        if (context == null || !AnnoUtil.isTablet(context)) {
            return;
        }
        mShareBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * An empty name is replaced by the default name string before it is stored. The method then
     * calls refreshState, because the phone status text includes docName.
     */
    private void updateTitle(String name) {
        if (StringUtils2.isEmpty(name) && getContext() != null) {
            name = getContext().getString(R.string.zm_dashboard_create_default_name_296308);
        }
        this.docName = name;
        if (mTitle != null) {
            mTitle.setText(name);
        }
        refreshState();
    }

    /**
     * Each attach registers the observers again, paired with the unregistering in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reigisterViewModel();
    }

    /**
     * Dispatches on the child view id. The more button and the avatar each pick between a tablet
     * popup and a phone fragment, and the title opens the rename dialog only when renaming is
     * allowed.
     */
    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.shareBtn) {
            showShareDialog();
        } else if (id == R.id.moreBtn) {
            if (!AnnoUtil.isTablet(getContext())) {
                showMoreFragment();
            } else {
                showMorePopup();
            }
        } else if (id == R.id.avatarView) {
            if (AnnoUtil.isTablet(v.getContext())) {
                showDCSListPopup();
            } else  {
                showDCSListFragment();
            }
        } else if (id == R.id.ivCloudSaving) {
            showSavingToast();
        } else if (id == R.id.title) {
            if (AnnoUtil.canRenamePage()) {
                showRenameDialog();
            }
        }
    }

    /**
     * Dismisses the more popup and the DCS list popup. Both objects are kept and shown again on
     * their next click.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMorePopup != null) {
            mMorePopup.dismiss();
        }
        if (mDCSListPopup != null) {
            mDCSListPopup.dismiss();
        }
    }

    /**
     * Clears the observers added on attach so no live data callbacks reach the detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLiveDataImpl.unInitLiveDatas();
    }
}
