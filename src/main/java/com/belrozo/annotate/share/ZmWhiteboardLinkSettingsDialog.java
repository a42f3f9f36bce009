/*
 * Shows and changes the access scope and role of a whiteboard share link. `show` packs the
 * starting scope, role and account name into the fragment arguments. `onViewCreated` loads them,
 * or saved state, into the committed fields, lays out the rows and check marks, and then
 * subscribes to share-link responses from the activity's view model. A row tap stores a pending
 * scope/role pair and asks the view model for a new link while a loading overlay is shown. Only a
 * response code of 0 copies the pending pair into the committed fields, refreshes the views and
 * posts a fragment result.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.DialogHelper;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.BundleUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardLinkSettingsDialog extends ZmBaseWhiteboardShareDialog
        implements View.OnClickListener {
    /**
     * Used as the fragment tag in `showNow` and passed to `DialogHelper.shouldShow` in `show`.
     */
    public static final String TAG_NAME = "com.belrozo.annotate.share.ZmWhiteboardLinkSettingsDialog";
    /**
     * Keys of the result bundle that `setResultLevelData` posts under "REQUEST_KEY_SHARE_WB".
     */
    public static final String RESULT_LINK_SCOPE = "RESULT_LINK_SCOPE";
    public static final String RESULT_LINK_ROLE = "RESULT_LINK_ROLE";
    /**
     * Argument keys written by `show`; `initData` and `checkScopeViewState` read them back.
     */
    private static final String INTENT_SHARE_SCOPE = "INTENT_SHARE_SCOPE";
    private static final String INTENT_SHARE_ROLE = "INTENT_SHARE_ROLE";
    private static final String INTENT_ACCOUNT_NAME = "INTENT_ACCOUNT_NAME";
    /**
     * Saved-state keys for both the committed pair and the pending pair, so a change still in
     * flight is not lost when the dialog is recreated.
     */
    private static final String SAVE_COPY_LINK_SCOPE = "SAVE_COPY_LINK_SCOPE";
    private static final String SAVE_COPY_LINK_ROLE = "SAVE_COPY_LINK_ROLE";
    private static final String SAVE_COPY_LINK_NEW_ROLE = "SAVE_COPY_LINK_NEW_ROLE";
    private static final String SAVE_COPY_LINK_NEW_SCOPE = "SAVE_COPY_LINK_NEW_SCOPE";


    /**
     * Clickable rows, kept so their visibility can follow the allowed scopes and the committed
     * scope.
     */
    @Nullable
    private View llViewer;
    @Nullable
    private View llCommentor;
    @Nullable
    private View llEditor;
    @Nullable
    private View llInvitedOnly;
    @Nullable
    private View llAnyoneAtZoom;
    @Nullable
    private View llMyOrg;
    /**
     * `copyLinkScope` and `copyLinkRole` hold the last confirmed settings, while the `New` pair
     * holds what the latest tap requested; the pending pair becomes committed only on a successful
     * response.
     */
    private int copyLinkScope;
    private int copyLinkRole;
    private int copyLinkNewRole;
    private int copyLinkNewScope;

    /**
     * Check-mark icons; `showShareScope` and `showShareRole` leave at most one visible per group.
     */
    @Nullable
    private View ivInvitedOnlyCheck;
    @Nullable
    private View ivAnyoneAtZoomCheck;
    @Nullable
    private View ivMyOrgCheck;
    @Nullable
    private View ivViewerCheck;
    @Nullable
    private View ivCommenterCheck;
    @Nullable
    private View ivEditorCheck;
    @Nullable
    private TextView mTxtMyOrg;
    @Nullable
    private TextView mTxtLabel;
    /**
     * Overlay shown from request until response.
     */
    @Nullable
    private FrameLayout mLayoutLoading;
    @Nullable
    private LinearLayout mLayoutAccess;
    /**
     * Owns the observer registered in `initViewModel`; `onDestroyView` clears it.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();
    @Nullable
    private ZmAnnoViewModel mViewModel;

    public ZmWhiteboardLinkSettingsDialog() {
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.zm_whiteboard_share_link_settings_dialog;
    }

    @Override
    protected void initView(@NonNull View root) {
        // The close button shares this listener but is handled separately in `onClick`.
        int[] ids = new int[]{R.id.llEditor, R.id.llCommentor, R.id.llViewer, R.id.llMyOrg,
                R.id.llAnyoneAtZoom, R.id.llInvitedOnly, R.id.btnClose};
        // When editing is not allowed, the option rows are disabled so taps on them do not reach
        // `onClick`, but the current settings stay visible.
        boolean canEdit = AnnoUtil.canEditShareLinkSetting();
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            View v = root.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
                // The close button stays enabled so the dialog can always be dismissed.
                if (id != R.id.btnClose) {
                    v.setEnabled(canEdit);
                }
            }
        }
        ivEditorCheck = root.findViewById(R.id.ivEditorCheck);
        ivCommenterCheck = root.findViewById(R.id.ivCommentorCheck);
        ivViewerCheck = root.findViewById(R.id.ivViewerCheck);
        ivMyOrgCheck = root.findViewById(R.id.ivMyOrg);
        ivAnyoneAtZoomCheck = root.findViewById(R.id.ivAnyoneAtZoomCheck);
        ivInvitedOnlyCheck = root.findViewById(R.id.ivInvitedOnlyCheck);
        mLayoutLoading = root.findViewById(R.id.flLoading);
        mTxtMyOrg = root.findViewById(R.id.txt_my_org);
        mTxtLabel = root.findViewById(R.id.txt_label);
        mLayoutAccess = root.findViewById(R.id.layout_access);

        // The rows were already found in the loop above; they are looked up again here and stored
        // for later visibility changes.
        llInvitedOnly = root.findViewById(R.id.llInvitedOnly);
        llMyOrg = root.findViewById(R.id.llMyOrg);
        llAnyoneAtZoom = root.findViewById(R.id.llAnyoneAtZoom);
        llEditor = root.findViewById(R.id.llEditor);
        llCommentor = root.findViewById(R.id.llCommentor);
        llViewer = root.findViewById(R.id.llViewer);
    }

    /**
     * Each option tap sets the pending pair and sends a request, leaving the committed fields
     * alone. For example, with committed scope 1 and role 3, tapping `llEditor` requests (1, 2).
     * The invited-only and anyone rows force role 4, and `llMyOrg` keeps the current role.
     */
    @Override
    public void onClick(@Nullable View view) {
        if (view == null) {
            return;
        }
        int scope;
        int role;
        int id = view.getId();
        // Close is handled before the option branches, so it never sends a request.
        if (id == R.id.btnClose) {
            dismiss();
            return;
        }
        // scopes: 0 invited only, 1 my organization, 2 anyone; roles: 2 editor, 3 commenter, 4 viewer
        if (id == R.id.llInvitedOnly) {
            scope = 0;
            role = 4;
            copyLinkNewScope = scope;
            copyLinkNewRole = role;
            requestChangeShareScopeAndRole(scope, role);
        } else if (id == R.id.llMyOrg) {
            scope = 1;
            role = copyLinkRole;
            copyLinkNewScope = scope;
            copyLinkNewRole = role;
            requestChangeShareScopeAndRole(scope, role);
        } else if (id == R.id.llAnyoneAtZoom) {
            scope = 2;
            role = 4;
            copyLinkNewScope = scope;
            copyLinkNewRole = role;
            requestChangeShareScopeAndRole(scope, role);
        } else if (id == R.id.llEditor) {
            scope = copyLinkScope;
            role = 2;
            copyLinkNewScope = scope;
            copyLinkNewRole = role;
            requestChangeShareScopeAndRole(scope, role);
        } else if (id == R.id.llCommentor) {
            scope = copyLinkScope;
            role = 3;
            copyLinkNewScope = scope;
            copyLinkNewRole = role;
            requestChangeShareScopeAndRole(scope, role);
        } else if (id == R.id.llViewer) {
            scope = copyLinkScope;
            role = 4;
            copyLinkNewScope = scope;
            copyLinkNewRole = role;
            requestChangeShareScopeAndRole(scope, role);
        }
    }

    /**
     * Asks the annotation controller whether each scope option is offered (indices 0, 1, 2) and
     * hides the rows that are not. The my-org row needs both option 1 and a non-empty account
     * name. If there is no annotation instance, nothing is changed.
     */
    private void checkScopeViewState() {
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance != null) {
            AnnoUIControllerMgr annoUIControllerMgr = annotationInstance.getAnnoUIControllerMgr();
            boolean canShowScopeInvitedUser = annoUIControllerMgr.getShareScopeOptions(0);
            if (llInvitedOnly != null) {
                llInvitedOnly.setVisibility(canShowScopeInvitedUser ? View.VISIBLE : View.GONE);
            }
            boolean canShowScopeMyOrg = annoUIControllerMgr.getShareScopeOptions(1);
            if (llAnyoneAtZoom != null) {
                llAnyoneAtZoom.setVisibility(
                        annoUIControllerMgr.getShareScopeOptions(2) ?
                                View.VISIBLE : View.GONE);
            }

            // A missing account name in the arguments is read as "", which leads to the fallback
            // label below.
            String accountName = getArguments() != null ? getArguments().getString(INTENT_ACCOUNT_NAME, "") : null;
            boolean isEmpty = StringUtils2.isEmptyOrNull(accountName);
            if (llMyOrg != null) {
                llMyOrg.setVisibility(isEmpty || !canShowScopeMyOrg ? View.GONE : View.VISIBLE);
            }
            if (mTxtMyOrg != null) {
                mTxtMyOrg.setText(isEmpty ? getString(R.string.zm_wb_share_dialog_acces_and_permission_my_org_name_289013) : accountName);
            }
        }
    }

    /**
     * Driven by the committed scope. Scope 0 hides the whole role area and its label. Scope 2
     * hides the editor and commenter rows and leaves only viewer, which matches `onClick` forcing
     * role 4 for that scope.
     */
    private void checkRoleViewState() {
        if (mLayoutAccess != null) {
            mLayoutAccess.setVisibility(copyLinkScope != 0 ? View.VISIBLE : View.GONE);
        }
        if (mTxtLabel != null) {
            mTxtLabel.setVisibility(copyLinkScope != 0 ? View.VISIBLE : View.GONE);
        }
        if (llEditor != null) {
            llEditor.setVisibility(copyLinkScope != 2 ? View.VISIBLE : View.GONE);
        }
        if (llCommentor != null) {
            llCommentor.setVisibility(copyLinkScope != 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns without showing anything when `DialogHelper.shouldShow` rejects this manager and
     * tag; otherwise `showNow` adds the dialog at once.
     */
    public static void show(@Nullable FragmentManager fragmentManager, int shareScope,
                            int shareRole, @Nullable String accountName) {
        if (!DialogHelper.shouldShow(fragmentManager, TAG_NAME, null)) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(INTENT_SHARE_SCOPE, shareScope);
        args.putInt(INTENT_SHARE_ROLE, shareRole);
        args.putString(INTENT_ACCOUNT_NAME, accountName);
        ZmWhiteboardLinkSettingsDialog dialog = new ZmWhiteboardLinkSettingsDialog();
        dialog.setArguments(args);
        dialog.showNow(fragmentManager, TAG_NAME);
    }

    /**
     * Uses the view model obtained for the activity, so responses to `requestShareLink` arrive
     * through the `AnnoNewOnAsyncResponseSharingLink` live data. Null events are ignored.
     */
    private void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        HashMap<ZmAnnoLiveDataType, Observer> observerHashMap = new HashMap<>();
        observerHashMap.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharingLink, new Observer<AsyncRespondShareLinkEvent>() {
            @Override
            public void onChanged(@Nullable AsyncRespondShareLinkEvent object) {
                if (object == null) {
                    return;
                }
                onRespondShareLink(object.rspCode, object.shareURL, object.shareScope, object.shareRole);
            }
        });
        // Registered against the activity; `onDestroyView` removes it so a later response cannot
        // touch views that are gone.
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observerHashMap);
    }

    private void showAccessLayout(boolean show) {
        if (mTxtLabel != null) {
            mTxtLabel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mLayoutAccess != null) {
            mLayoutAccess.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hidden again by `onRespondShareLink` for any response code.
     */
    private void showLoading(boolean show) {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignored once the activity is finishing or destroyed. Code 0 commits the pending pair stored
     * by `onClick`, not the scope and role carried in the event. Code 1 shows an error toast and
     * keeps the old check marks, because `onClick` never changed the committed pair. Any other
     * code only hides the loading overlay.
     */
    private void onRespondShareLink(int rspCode, String shareURL, int shareScope, int shareRole) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showLoading(false);
        // Example: committed (1, 3) with pending (1, 2) becomes committed (1, 2); the editor check
        // shows and the result bundle carries scope 1 and role 2.
        if (rspCode == 0) {
            copyLinkRole = copyLinkNewRole;
            copyLinkScope = copyLinkNewScope;
            checkRoleViewState();
            showScopeAndRole(copyLinkScope, copyLinkRole);
            setResultLevelData();
        } else if (rspCode == 1) {
            ToastUtil.showToast(R.string.zm_wb_share_error_msg_289013, 1);
        }
    }

    /**
     * Posts the committed scope and role, together with a request code of 1003, on the manager
     * returned by `getFragmentManagerByType(1)`. Nothing is posted if that manager is null.
     */
    private void setResultLevelData() {
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager == null) {
            return;
        }
        Bundle bundle = BundleUtil.bundleOfInt("REQUEST_CODE_FOR_RESULT", 1003);
        bundle.putInt(RESULT_LINK_SCOPE, copyLinkScope);
        bundle.putInt(RESULT_LINK_ROLE, copyLinkRole);
        fragmentManager.setFragmentResult("REQUEST_KEY_SHARE_WB", bundle);
    }

    /**
     * Arguments set the starting pair, then saved state overrides it. After a recreation the
     * dialog therefore shows the last confirmed change rather than the values originally passed to
     * `show`.
     */
    private void initData(@Nullable Bundle savedInstanceState) {
        String accountName = getArguments() != null ? getArguments().getString(INTENT_ACCOUNT_NAME, "") : null;
        if (getArguments() != null) {
            copyLinkScope = getArguments().getInt(INTENT_SHARE_SCOPE);
            copyLinkRole = getArguments().getInt(INTENT_SHARE_ROLE);
        }
        if (savedInstanceState != null) {
            copyLinkScope = savedInstanceState.getInt(SAVE_COPY_LINK_SCOPE);
            copyLinkRole = savedInstanceState.getInt(SAVE_COPY_LINK_ROLE);
            copyLinkNewRole = savedInstanceState.getInt(SAVE_COPY_LINK_NEW_ROLE);
            copyLinkNewScope = savedInstanceState.getInt(SAVE_COPY_LINK_NEW_SCOPE);
        }
        // The my-org row is first set by the account name alone; `checkScopeViewState`, called
        // next, may hide it again when scope option 1 is not offered.
        boolean isEmpty = StringUtils2.isEmptyOrNull(accountName);
        if (llMyOrg != null) {
            llMyOrg.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (mTxtMyOrg != null) {
            mTxtMyOrg.setText(isEmpty ? getString(R.string.zm_wb_share_dialog_acces_and_permission_my_org_name_289013) : accountName);
        }
        // The scope rows, role rows and check marks are all derived from the fields loaded above,
        // so this must come after them.
        checkScopeViewState();
        checkRoleViewState();
        showScopeAndRole(copyLinkScope, copyLinkRole);
    }

    /**
     * Used both for the first layout and after each confirmed change.
     */
    private void showScopeAndRole(int scope, int role) {
        showShareRole(role);
        showShareScope(scope);
    }

    /**
     * The overlay is shown even when no view model is set.
     */
    private void requestChangeShareScopeAndRole(int newScope, int newRole) {
        if (mViewModel != null) {
            mViewModel.requestShareLink(newScope, newRole);
        }
        showLoading(true);
    }

    /**
     * All three role checks are cleared first, so a role code other than 2, 3 or 4 leaves none
     * checked.
     */
    private void showShareRole(int role) {
        for (View view : new View[]{ivEditorCheck, ivCommenterCheck, ivViewerCheck}) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        switch (role) {
            case 2: // editor
                if (ivEditorCheck != null) {
                    ivEditorCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 3: // commenter
                if (ivCommenterCheck != null) {
                    ivCommenterCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 4: // viewer
                if (ivViewerCheck != null) {
                    ivViewerCheck.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for scopes: an unknown code leaves no scope checked.
     */
    private void showShareScope(int scope) {
        for (View view : new View[]{ivMyOrgCheck, ivAnyoneAtZoomCheck, ivInvitedOnlyCheck}) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        switch (scope) {
            case 0: // invited only
                if (ivInvitedOnlyCheck != null) {
                    ivInvitedOnlyCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 1: // my organization
                if (ivMyOrgCheck != null) {
                    ivMyOrgCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 2: // anyone
                if (ivAnyoneAtZoomCheck != null) {
                    ivAnyoneAtZoomCheck.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * State and check marks are put in place before the observer is registered, so any response is
     * applied on top of the loaded state.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initViewModel();
    }

    /**
     * Removes the observers registered against the activity, which outlives this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLiveDataImpl.unInitLiveDatas();
    }

    /**
     * Saves all four fields, which `initData` restores when `savedInstanceState` is present.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_COPY_LINK_SCOPE, copyLinkScope);
        outState.putInt(SAVE_COPY_LINK_ROLE, copyLinkRole);
        outState.putInt(SAVE_COPY_LINK_NEW_SCOPE, copyLinkNewScope);
        outState.putInt(SAVE_COPY_LINK_NEW_ROLE, copyLinkNewRole);
    }
}
