/*
 * Hosts a camera-effects editor: a live camera preview, a row of tab labels and a ViewPager with
 * one fragment page per requested tab. The caller passes an ordered tab list through show(). That
 * list decides which labels are shown, the page count and order, and the positions read out by
 * accessibility. Label clicks, page swipes and state restore all reach showTab. showTab updates
 * label colors, the current page, the row's scroll position, the apply-to-all and mirror options
 * and the edit button. The preview is subscribed on resume once camera permission is held, stopped
 * on pause, and released together with the shared fragment state on close or destroy.
 */
package us.zoom.feature.videoeffects;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.nydus.camera.ZMCameraCharacteristic;
import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;

import us.zoom.core.helper.ZMLog;
import us.zoom.feature.video.views.ZmPreviewVideoView;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.AccessibilityUtil;
import us.zoom.proguard.ActivityStartHelper;
import us.zoom.proguard.AvatarsTabFragment;
import us.zoom.proguard.BackgroundsTabFragment;
import us.zoom.proguard.CameraInfoUtil;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.EffectsTabFragment;
import us.zoom.proguard.ExceptionStringUtil;
import us.zoom.proguard.FiltersTabFragment;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.MirrorEffectUtil;
import us.zoom.proguard.PreviewCameraUtil;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.StringConcatUtil;
import us.zoom.proguard.VideoEffectsApplyToAllPrefs;
import us.zoom.proguard.VideoEffectsSupport;
import us.zoom.proguard.VideoSessionMgrProvider;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZMCheckedTextView;
import us.zoom.videomeetings.R;

public class VideoEffectsActivity extends ZMActivity
        implements View.OnClickListener {

    private static final String TAG = "VideoEffectsActivity";

    /**
     * Intent extra key for the serializable ArrayList of Tab that show() writes and onCreate reads
     * back.
     */
    private static final String EXTRA_TAB_LIST = "extra_tab_list";

    private static final boolean DEBUG = false;

    @NonNull
    private static final String KEY_SELECTED_TAB = "key_selected_tab";

    /**
     * Matched in onRequestPermissionsResult; camera results arriving with any other code cause no
     * update here.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 2000;

    /**
     * Ordinals index tabViews, so the array size and the lookups in initViews depend on this
     * declaration order.
     */
    public enum Tab {
        Backgrounds,
        Filters,
        Effects,
        Avatars
    };

    /**
     * Converted to pixels once at class load through the application context, so it does not
     * follow later density changes while the process lives.
     */
    private static final int ROUND_RADIUS_DP = DisplayUtil
            .dip2px(ZmBaseApplication.getInstance(), 10.0f);

    @Nullable
    private HorizontalScrollView tabScrollView;

    @Nullable
    private ViewPager viewPager;

    @Nullable
    private TabPagerAdapter pagerAdapter;

    @Nullable
    private Tab selectedTab;

    @Nullable
    private View closeButton;

    @Nullable
    private View switchCameraButton;

    @Nullable
    private ZmVideoEffectBottomView bottomView;

    @Nullable
    private ZmPreviewVideoView previewView;

    @Nullable
    private View applyToAllContainer;

    @Nullable
    private ZMCheckedTextView applyToAllCheckBox;

    @Nullable
    private View mirrorContainer;

    @Nullable
    private ZMCheckedTextView mirrorCheckBox;

    /**
     * Set after the first request, so a later resume without permission shows the unable-to-access
     * dialog instead of asking again.
     */
    private boolean cameraPermissionRequested = false;

    /**
     * Indexed by Tab.ordinal(); an entry stays null when the layout has no matching view, so every
     * reader checks for null.
     */
    @NonNull
    private TextView[] tabViews = new TextView[Tab.values().length];

    /**
     * Display and pager order: pager position i is tabs.get(i). onCreate replaces it with the
     * intent list, and it stays empty if none was passed.
     */
    @NonNull
    private ArrayList<Tab> tabs = new ArrayList<>();

    @Nullable
    private Consumer<Boolean> visibilityCallback;

    /**
     * Does nothing until a tab has been selected or when that tab's label view is missing.
     */
    @NonNull
    private Runnable scrollToSelectedTab = new Runnable() {
        @Override
        public void run() {
            if (selectedTab != null) {
                TextView v = tabViews[selectedTab.ordinal()];
                if (v != null) {
                    scrollTabIntoView(v);
                }
            }
        }
    };

    private void announceSelectedTab() {
        // The label text is only read and announced when an accessibility service is enabled.
        if (AccessibilityUtil.isAccessibilityEnabled(this) && selectedTab != null) {
            TextView tabView = tabViews[selectedTab.ordinal()];
            if (tabView != null) {
                AccessibilityUtil.announce(tabView, getString(R.string.zm_mm_search_global_item_selected_acc_text_212356,
                        tabView.getText().toString()));
            }
        }
    }

    /**
     * Runs on every resume. Without permission it either asks once or shows the dialog. Once
     * permission is granted, a later resume takes the last branch and subscribes the preview.
     */
    private void updateCameraPreview() {
        if (!hasCameraPermission()) {
            if (!cameraPermissionRequested) {
                zm_requestPermissions(new String[]{
                        Manifest.permission.CAMERA
                }, CAMERA_PERMISSION_REQUEST_CODE);
                cameraPermissionRequested = true;
            } else {
                IZmMeetingService meetingService = ServiceLocator.getInstance()
                        .getService(IZmMeetingService.class);
                if (meetingService != null) {
                    meetingService.showPermissionUnableAccessDialog(
                            getSupportFragmentManager(),
                            Manifest.permission.CAMERA);
                }
            }
        } else if(previewView!= null) {
            previewView.setRoundRadius(ROUND_RADIUS_DP);
            previewView.setBackgroundColor(getResources().getColor(R.color.zm_v1_gray_2150));
            // Subscribes to whatever camera id is current; switchCamera2 calls this again after
            // changing cameras.
            previewView.subscribeCamera(PreviewCameraUtil.getPreviewCameraId());
        }

    }

    /**
     * Reached from the close button.
     */
    private void closeActivity() {
        ZMLog.d(TAG, "close() called");

        // The preview is released and the shared fragment state is cleared before finish. Any
        // other way out does both in onDestroy.
        if (previewView != null) {
            previewView.release();
            // Clearing the field makes the null check in onDestroy skip a second release.
            previewView = null;
        }

        VideoEffectsMgr.getInstance().clearFragmentState();
        finish();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            // Keeps the soft keyboard hidden when the window gains focus and resizes the layout if
            // the keyboard does appear.
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    private boolean hasCameraPermission() {
        // Before Android M, permissions are granted at install time, so no runtime check is
        // needed.
        if (!ZmOsUtils.isAtLeastM()) {
            return true;
        }

        return checkSelfPermission(
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void updateEditButton() {
        if (bottomView != null) {
            // Editing is only available while the Backgrounds tab is selected.
            bottomView.setEditBtnEnabled(selectedTab == Tab.Backgrounds);
        }
    }

    /**
     * Each tab keeps its own apply-to-all preference, so the checkbox is reloaded on every tab
     * change. Backgrounds stores an int mode in which 1 counts as checked; the other tabs store
     * booleans. When selectedTab is null, no branch runs and the container is shown with its check
     * state unchanged.
     */
    private void updateOptionStates() {
        boolean shouldShowApplyToAll = true;

        if (applyToAllContainer != null && applyToAllCheckBox != null) {
            if (selectedTab == Tab.Backgrounds) {
                applyToAllCheckBox.setChecked(VideoEffectsApplyToAllPrefs.getBackgroundApplyToAllMode() == 1);
                shouldShowApplyToAll = true;
            } else if (selectedTab == Tab.Filters) {
                applyToAllCheckBox.setChecked(VideoEffectsApplyToAllPrefs.isFilterApplyToAll());
                shouldShowApplyToAll = true;
            } else if (selectedTab == Tab.Effects) {
                applyToAllCheckBox.setChecked(VideoEffectsApplyToAllPrefs.isEffectApplyToAll());
                shouldShowApplyToAll = true;
            } else if (selectedTab == Tab.Avatars) {
                applyToAllCheckBox.setChecked(VideoEffectsApplyToAllPrefs.isAvatarApplyToAll());
                // The Avatars value is still loaded into the checkbox even though the whole
                // container is hidden.
                shouldShowApplyToAll = false;
            }
            applyToAllContainer.setVisibility(shouldShowApplyToAll ? View.VISIBLE : View.GONE);
        }

        if (mirrorCheckBox != null) {
            // The checkbox mirrors boolean policy 96 and is disabled when that policy is
            // mandatory. If the query fails, the checkbox keeps its current state.
            ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(96);
            if (result.isSuccess()) {
                boolean enabled = !result.isMandatory();
                if (mirrorCheckBox != null) {
                    mirrorCheckBox.setEnabled(enabled);
                }
                mirrorCheckBox.setEnabled(enabled);
                mirrorCheckBox.setChecked(result.getResult());
            }
        }
    }

    private void updateSwitchCameraDescription() {
        if (switchCameraButton != null) {
            // The button is only shown when the camera can be used and there are at least two
            // cameras to cycle through.
            boolean s = hasCameraPermission() && CameraInfoUtil.getNumberOfCameras() >= 2;
            switchCameraButton.setVisibility(s ? View.VISIBLE : View.GONE);

            // The description names the facing reported at call time, which is why it is rebuilt
            // after each switch and after permission is granted.
            String camera = getString(CameraInfoUtil.getCurrentCameraFacing() == ZMCameraCharacteristic.FACING_FRONT ? R.string.zm_accessibility_current_front_camera_23059
                    : R.string.zm_accessibility_current_back_camera_23059);
            String desc = getString(R.string.zm_addr_book_item_content_desc_109011, camera);
            switchCameraButton.setContentDescription(desc);
        }
    }

    /**
     * Must run after setContentView and after tabs is set. Only labels for listed tabs get a
     * listener, a Tab tag for onClick and VISIBLE; other labels keep their layout visibility.
     */
    private void initViews() {

        closeButton = findViewById(R.id.btnClose);
        switchCameraButton = findViewById(R.id.btnSwitchCamera);
        tabScrollView = findViewById(R.id.tabContainer);
        bottomView = findViewById(R.id.videoEffectBottomView);
        previewView = findViewById(R.id.previewVideoView);
        applyToAllContainer = findViewById(R.id.containerApplyToAll);
        mirrorContainer = findViewById(R.id.containerMirrorMyVideo);
        applyToAllCheckBox = findViewById(R.id.chkApplyToAll);
        mirrorCheckBox = findViewById(R.id.chkMirrorMyVideo);

        viewPager = findViewById(R.id.viewPager);

        tabViews[Tab.Backgrounds.ordinal()] = findViewById(R.id.tabItemBackgrounds);
        tabViews[Tab.Filters.ordinal()] = findViewById(R.id.tabItemFilters);
        tabViews[Tab.Effects.ordinal()] = findViewById(R.id.tabItemEffects);
        tabViews[Tab.Avatars.ordinal()] = findViewById(R.id.tabItemAvatars);

        // The adapter reads the tabs field on every getCount and getItem call.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        for (Tab tab : tabs) {
            if (tabViews[tab.ordinal()] != null) {
                tabViews[tab.ordinal()].setOnClickListener(this);
                tabViews[tab.ordinal()].setTag(tab);
                tabViews[tab.ordinal()].setVisibility(View.VISIBLE);
            }
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        if (switchCameraButton != null) {
            switchCameraButton.setOnClickListener(this);
        }

        if (previewView != null) {
            previewView.init(this, VideoRenderer.Type.VEPreview, true, true);
        }

        if(applyToAllContainer != null) {
            applyToAllContainer.setOnClickListener(this);
            // Sets the initial spoken state; each toggle rebuilds it, because nothing else updates
            // it.
            setCheckedDescription(applyToAllContainer, applyToAllCheckBox,
                    R.string.zm_video_effects_apply_to_all_meeting_210764);
        }

        if(mirrorContainer != null) {
            mirrorContainer.setOnClickListener(this);
            setCheckedDescription(mirrorContainer, mirrorCheckBox,
                    R.string.zm_video_effects_mirror_my_video_210764);
        }

        if(viewPager != null) {
            // With at most four tabs, a limit of 3 keeps every page attached from any position.
            // The adapter's behavior flag still resumes only the current page.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(pagerAdapter);
            // Swipes go through showTab so the label row follows the pager.
            viewPager.addOnPageChangeListener(new PageChangeListener());
        }
    }

    private void switchCamera2() {
        ZMLog.d(TAG, "switchCamera() called");

        VideoSessionMgr videoObj = ConfContextProvider.getInstance().getDefaultConfInstance()
                .getVideoObj();

        // Returns early when there is no video object or only one camera, so the preview is not
        // stopped for nothing.
        if (videoObj == null || videoObj.getNumberOfCameras() <= 1) {
            return;
        }

        if (previewView != null) {
            // The preview is stopped before the switch and resubscribed after it, reading the
            // preview camera id again.
            previewView.stopRunning();
        }

        // The switch call sits inside the log argument, so removing this log line would also
        // remove the switch.
        ZMLog.d(TAG, StringConcatUtil.concat("switchCamera() ret = ", videoObj.switchToNextCam(true)));

        if (previewView != null) {
            previewView.subscribeCamera(PreviewCameraUtil.getPreviewCameraId());
        }

        updateSwitchCameraDescription();
    }

    /**
     * checked holds the old state and the stored value is the new one. For Backgrounds, newly
     * checked writes mode 1 and unchecked writes 2. For example, an unchecked box gives
     * checked=false, so mode 1 is stored, which updateOptionStates reads back as checked. With no
     * selected tab the box still flips but nothing is stored.
     */
    private void toggleApplyToAll() {
        if (applyToAllCheckBox != null) {
            boolean checked = applyToAllCheckBox.isChecked();
            applyToAllCheckBox.setChecked(!checked);
            if (selectedTab == Tab.Backgrounds) {
                VideoEffectsApplyToAllPrefs.setBackgroundApplyToAllMode(checked ? 2 : 1);
            } else if (selectedTab == Tab.Filters) {
                VideoEffectsApplyToAllPrefs.setFilterApplyToAll(!checked);
            } else if (selectedTab == Tab.Effects) {
                VideoEffectsApplyToAllPrefs.setEffectApplyToAll(!checked);
            } else if (selectedTab == Tab.Avatars) {
                VideoEffectsApplyToAllPrefs.setAvatarApplyToAll(!checked);
            }
            setCheckedDescription(applyToAllContainer, applyToAllCheckBox, R.string.zm_video_effects_apply_to_all_meeting_210764);
        }
    }

    /**
     * Flips the box and writes the new value to policy 96. Policy 393 is set true only when that
     * write reports success. The preview's mirror mode is then chosen from MirrorEffectUtil's
     * flag: 0 when it is set, 3 otherwise.
     */
    private void toggleMirrorMyVideo() {
        if (mirrorCheckBox != null) {
            boolean mirrorOn = !mirrorCheckBox.isChecked();
            mirrorCheckBox.setChecked(mirrorOn);
            if (ZMPolicyDataHelper.getInstance().setBooleanPolicy(96, mirrorOn)) {
                ZMPolicyDataHelper.getInstance().setBooleanPolicy(393, true);
            }

            if (previewView != null) {
                VideoSessionMgr videoSessionMgr = VideoSessionMgrProvider.getVideoSessionMgr();
                if (videoSessionMgr != null) {
                    int mirrorMode = MirrorEffectUtil.isMirrorFlagSet() ? 0 : 3;
                    videoSessionMgr
                            .setMirrorEffect(previewView.getRenderInfo(), mirrorMode);
                }
            }
            setCheckedDescription(mirrorContainer, mirrorCheckBox,
                    R.string.zm_video_effects_mirror_my_video_210764);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Because it lives in finish(), the shrink transition applies to every exit through
        // finish, including the unsupported-device path in onCreate.
        overridePendingTransition(R.anim.zm_shrink_in, R.anim.zm_shrink_out);
    }

    @Nullable
    public ZmPreviewVideoView getPreviewView() {
        // Returns null after closeActivity has released the preview.
        return previewView;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            closeActivity();
        } else if (v == switchCameraButton) {
            switchCamera2();
        } else if (v == applyToAllContainer) {
            toggleApplyToAll();
        } else if (v == mirrorContainer) {
            toggleMirrorMyVideo();
        } else if (v.getTag() instanceof Tab) {
            showTab((Tab) v.getTag());
            announceSelectedTab();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zm_activity_video_effects);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // On unsupported devices the activity finishes before any view or camera setup. onDestroy
        // then finds previewView null and only clears the fragment state.
        if (!VideoEffectsSupport.getInstance().isSupported()) {
            finish();
            return;
        }

        configureWindow();

        Intent data = getIntent();
        if (data != null) {
            // Unchecked cast of the extra. A missing extra keeps the empty default list, which
            // leaves no visible tabs, no pages and no selection.
            ArrayList<Tab> list = (ArrayList<Tab>) data
                    .getSerializableExtra(EXTRA_TAB_LIST);
            tabs = list == null ? tabs : list;
        }

        initViews();
        updateSwitchCameraDescription();
        // Must come after initViews, because showTab relies on tabViews and viewPager being
        // filled.
        restoreSelectedTab(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (previewView != null) {
            // Covers every exit except closeActivity, which has already released the preview and
            // cleared the field.
            previewView.release();
        }
        VideoEffectsMgr.getInstance().clearFragmentState();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (previewView != null) {
            // The camera stops while the activity is in the background; onResume resubscribes
            // through updateCameraPreview.
            previewView.stopRunning();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int i = 0; i < permissions.length; i++) {
            // Reacts only to a CAMERA grant carrying this activity's request code. Preview
            // subscription itself is left to updateCameraPreview.
            if (Manifest.permission.CAMERA.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED 
                    && requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
                updateSwitchCameraDescription();
                ZMCameraMgr.onUserApproveCameraPermission();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateCameraPreview();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // selectedTab may be null here; restoreSelectedTab then falls back to the first listed
        // tab.
        outState.putSerializable(KEY_SELECTED_TAB, selectedTab);
        super.onSaveInstanceState(outState);
    }

    private void showTab(@NonNull Tab tab) {
        // Walks every listed tab so that only the chosen one is highlighted. Tabs outside the list
        // are never touched.
        for (Tab item : tabs) {
            if (item == tab) {
                selectTab2(item);
            } else {
                deselectTab(item);
            }
        }
    }

    private void deselectTab(@NonNull Tab tab) {
        TextView tv = tabViews[tab.ordinal()];
        if (tv == null) {
            return;
        }

        // Dims the label and rewrites its description as unselected.
        tv.setTextColor(getResources().getColor(R.color.zm_v1_white_alpha54));
        updateTabDescription(tv, tab, false);
    }

    /**
     * Static entry point. A null context is only logged, and any start failure is caught and
     * logged, so the caller gets no signal either way.
     */
    public static void show(@Nullable Context context, @NonNull ArrayList<Tab> listTab) {
        if (context == null) {
            ZMLog.e(TAG, "show, context is null");
            return;
        }

        try {
            Intent intent = new Intent(context, VideoEffectsActivity.class);
            intent.putExtra(EXTRA_TAB_LIST, listTab);
            ActivityStartHelper.startActivity(context, intent);
        } catch (Exception e) {
            ZMLog.e(TAG, ExceptionStringUtil.concat("show: ", e));
        }
    }

    private void restoreSelectedTab(@Nullable Bundle savedInstanceState) {
        Object tab = null;
        if (savedInstanceState != null) {
            tab = savedInstanceState.getSerializable(KEY_SELECTED_TAB);
            // Saved values that are not a Tab are dropped so the first-tab fallback applies. A
            // saved tab that is not in the list leaves every label deselected.
            tab = tab instanceof VideoEffectsActivity.Tab ? (VideoEffectsActivity.Tab)tab : null;
        }

        if (tab == null && tabs.size() > 0) {
            tab = tabs.get(0);
        }

        if (tab != null) {
            showTab((Tab)tab);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // The page index maps directly into tabs. The early return in selectTab2 stops the
            // setCurrentItem call from looping back here.
            showTab(tabs.get(i));
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Creates one fragment per tab when the pager needs it and saves fragment state for pages that
     * are destroyed.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            Tab tab = tabs.get(i);
            if (tab == Tab.Backgrounds) {
                return BackgroundsTabFragment.newInstance();
            } else if(tab == Tab.Filters) {
                return FiltersTabFragment.newInstance();
            } else if(tab == Tab.Effects) {
                return EffectsTabFragment.newInstance();
            } else if(tab == Tab.Avatars) {
                return AvatarsTabFragment.newInstance();
            } else {
                // Reached only by a Tab value with no branch above.
                return BackgroundsTabFragment.newInstance();
            }
        }
    }

    /**
     * Builds the spoken text "label, checked" or "label, not checked". Does nothing when either
     * view is missing.
     */
    private void setCheckedDescription(@Nullable View container,
            @Nullable ZMCheckedTextView checkBox, int labelResId) {
        if (container == null || checkBox == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        Resources res = getResources();
        sb.append(res.getString(labelResId));
        sb.append(", ");
        if (checkBox.isChecked()) {
            sb.append(res.getString(R.string.zm_accessibility_checked_switch_49169));
        } else {
            sb.append(res.getString(R.string.zm_accessibility_not_checked_switch_49169));
        }
        container.setContentDescription(sb.toString());
    }

    private void selectTab2(@NonNull Tab tab) {
        // Reselecting the current tab does nothing. This also ends the round trip from
        // setCurrentItem back through onPageSelected.
        if (tab == selectedTab) {
            return;
        }

        TextView tv = tabViews[tab.ordinal()];
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.zm_v1_white_500));
        } else {
            // Without a label view the selection is left unchanged, so the pager and the options
            // keep the previous tab.
            return;
        }

        updateTabDescription(tv, tab, true);

        // selectedTab is assigned before setCurrentItem. The onPageSelected callback that
        // setCurrentItem may fire then finds this tab already selected.
        selectedTab = tab;

        if (viewPager != null && tab != tabs.get(viewPager.getCurrentItem())) {
            viewPager.setCurrentItem(tabs.indexOf(selectedTab));
        }

        scrollTabIntoView(tv);

        updateOptionStates();
        updateEditButton();

        ZMLog.d(TAG, LogStringBuilder.create("selectTab(): selected = ").append(selectedTab).toString());
    }

    private void updateTabDescription(@NonNull TextView tv, @NonNull Tab tab, boolean selected) {
        String label = tv.getText().toString();
        // One-based position for the spoken text. For example, Filters second in a list of three
        // gives index "2" and count "3".
        String index = "" + (tabs.indexOf(tab) + 1);
        String count = "" + tabs.size();
        String desc = getString(selected ? R.string.zm_accessibility_list_item_selected_361813
                        : R.string.zm_accessibility_list_item_unselected_361813,
                label, index, count);
        tv.setContentDescription(desc);
    }

    /**
     * Scrolls the label's left edge, less its left margin, to the row start. For example, left 240
     * with margin 16 scrolls to 224. Labels without margin layout params are not scrolled.
     */
    private void scrollTabIntoView(@NonNull View v) {
        if (tabScrollView != null) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                int margin = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
                int scrollTo = v.getLeft() - margin;
                tabScrollView.smoothScrollTo(scrollTo , 0);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v,
            float v1) {
        return false;
    }
}
