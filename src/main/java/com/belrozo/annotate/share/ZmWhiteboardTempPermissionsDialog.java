/*
 * Shows a dialog with editor, commenter and viewer rows plus a close button, and marks the
 * starting role from the launch arguments with a check icon. Tapping a row passes that row's role
 * code to setDCSUserRoleAll on the annotation controller. On success, the check moves and the role
 * is posted as a fragment result under "REQUEST_KEY_SHARE_WB" with request code 1001. The dialog
 * then closes. show is the entry point, and it packs the starting role into the arguments that
 * initData reads back once the view exists.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.BundleUtil;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.ZmBaseDialogFragment;
import us.zoom.videomeetings.R;

public class ZmWhiteboardTempPermissionsDialog extends ZmBaseWhiteboardShareDialog implements View.OnClickListener {

    /**
     * Argument key for the starting role; show writes it and initData reads it.
     */
    private static final String INTENT_USER_ROLE = "INTENT_USERS_ROLE";
    /**
     * Public key under which setResultLevelData stores the chosen role in the result bundle, for
     * whoever reads that result.
     */
    public static final String RESULT_TEMP_USER_ROLE = "RESULT_TEMP_USER_ROLE";

    @NonNull
    public static final String TAG_NAME = ZmWhiteboardTempPermissionsDialog.class.getName();

    @NonNull
    private final List<ZmWhiteboardShareUserItem> mTempData = new ArrayList<>();

    @Nullable
    private View chkInviteEditor;

    @Nullable
    private View chkInviteCommenter;

    @Nullable
    private View chkInviteViewer;


    @Override
    protected int getLayoutResId() {
        return R.layout.zm_whiteboard_share_temp_permissions_dialog;
    }

    @Override
    protected void initView(@NonNull View view) {
        if (view.getContext() == null) {
            return;
        }
        // The three rows and the close button all use this dialog as their click listener, and
        // onClick tells them apart by view id; ids missing from the layout are skipped.
        int[] itemids = new int[]{R.id.llInviteEditor, R.id.llInviteCommentor, R.id.llInviteViewer, R.id.btnClose};
        for (int i : itemids) {
            View v = view.findViewById(i);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        // The check icons are kept in fields so that showUserLevel can switch which one is
        // visible.
        chkInviteEditor = view.findViewById(R.id.ivEditorCheck);
        chkInviteCommenter = view.findViewById(R.id.ivCommentorCheck);
        chkInviteViewer = view.findViewById(R.id.ivViewerCheck);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    private void initData(@Nullable Bundle savedInstanceState) {
        if (getArguments() == null) {
            return;
        }
        // getInt returns 0 when the key is absent, and role 0 matches no case in showUserLevel, so
        // every check stays hidden.
        int userRole = getArguments().getInt(INTENT_USER_ROLE);
        showUserLevel(userRole);
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnClose) {
            dismiss();
        } else if (id == R.id.llInviteEditor) {
            // Role codes sent per row are 2 for editor, 3 for commenter and 4 for viewer;
            // showUserLevel uses the same mapping.
            requireChangeRole(2);
        } else if (id == R.id.llInviteCommentor) {
            requireChangeRole(3);
        } else if (id == R.id.llInviteViewer) {
            requireChangeRole(4);
        }
    }

    private void requireChangeRole(int role) {
        Activity activity = getActivity();
        // Skips the request while the activity is finishing or destroyed, so no toast or result is
        // issued for a screen that is going away.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance == null) {
            return;
        }
        // A return of 0 is success and 1 shows an error toast; any other value does nothing and
        // leaves the dialog open.
        int ret = annotationInstance.getAnnoUIControllerMgr().setDCSUserRoleAll(role);
        if (ret == 0) {
            // On success the check moves to the new role and the result is posted, and only then
            // does the dialog close.
            showUserLevel(role);
            setResultLevelData(role);
            dismiss();
        } else if (ret == 1) {
            ToastUtil.show(R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
    }

    private void showUserLevel(int role) {
        // Hides all three checks first so that at most one is shown; for example, role 3 leaves
        // only the commenter check visible.
        View[] views = new View[]{chkInviteEditor, chkInviteCommenter, chkInviteViewer};
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
        switch (role) {
            case 4:
                if (chkInviteViewer != null)
                    chkInviteViewer.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (chkInviteCommenter != null)
                    chkInviteCommenter.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (chkInviteEditor != null)
                    chkInviteEditor.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setResultLevelData(int role) {
        // The result goes to the fragment manager returned for type 1; if that manager or the
        // arguments are missing, nothing is posted.
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null || getArguments() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_CODE_FOR_RESULT", 1001);
        bundle.putInt(RESULT_TEMP_USER_ROLE, role);
        fm.setFragmentResult("REQUEST_KEY_SHARE_WB", bundle);
    }

    public static void show(@Nullable FragmentManager manager, int userRole) {
        if (!ZmBaseDialogFragment.shouldShow(manager, TAG_NAME, null)) {
            return;
        }
        // The role travels in the fragment arguments, so it is restored with the fragment when it
        // is recreated.
        Bundle bundle = BundleUtil.createIntBundle(INTENT_USER_ROLE, userRole);
        ZmWhiteboardTempPermissionsDialog fragment = new ZmWhiteboardTempPermissionsDialog();
        fragment.setArguments(bundle);
        fragment.showNow(manager, TAG_NAME);
    }
}
