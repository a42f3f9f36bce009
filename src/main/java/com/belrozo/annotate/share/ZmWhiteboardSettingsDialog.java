/*
 * Shows the whiteboard share settings dialog from its own layout. show() creates the dialog and
 * shows it under TAG_NAME when FragmentUtil.shouldShow allows it. initView wires the three user
 * rows and the close button to onClick and keeps the three check views. onClick acts only on the
 * close button, by dismissing. onViewCreated then calls requestList and initData, in that order.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.FragmentUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardSettingsDialog extends ZmBaseWhiteboardShareDialog implements View.OnClickListener {
    @NonNull
    public static final String TAG_NAME = ZmWhiteboardSettingsDialog.class.getName();

    @Nullable
    private View mChkUser;
    @Nullable
    private View mChkInternalUser;
    @Nullable
    private View mChkExternalUser;

    public ZmWhiteboardSettingsDialog() {
        super();
    }

    public static void show(@Nullable FragmentManager fm) {
        Bundle args = new Bundle();
        // The empty args bundle goes to shouldShow first and then becomes the dialog's arguments.
        if (FragmentUtil.shouldShow(fm, TAG_NAME, args)) {
            ZmWhiteboardSettingsDialog dialog = new ZmWhiteboardSettingsDialog();
            dialog.setArguments(args);
            dialog.showNow(fm, TAG_NAME);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zm_whiteboard_share_settings_dialog;
    }

    @Override
    protected void initView(@NonNull View view) {
        Context context = view.getContext();


        // Without a context no listener is attached and the check fields stay null.
        if (context == null) {

            return;
        }

        View llUsers = view.findViewById(R.id.ll_users);
        if (llUsers != null) {
            llUsers.setOnClickListener(this);
        }
        View llInternalUsers = view.findViewById(R.id.ll_internal_user);
        if (llInternalUsers != null) {
            llInternalUsers.setOnClickListener(this);
        }
        View llExternalUsers = view.findViewById(R.id.ll_external_user);
        if (llExternalUsers != null) {
            llExternalUsers.setOnClickListener(this);
        }
        View btnClose = view.findViewById(R.id.btnClose);
        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }

        // The users, internal and external checks come from the chkInviteEditor,
        // chkInviteCommentor and chkInviteViewer ids, in that order.
        mChkUser = view.findViewById(R.id.chkInviteEditor);
        mChkInternalUser = view.findViewById(R.id.chkInviteCommentor);
        mChkExternalUser = view.findViewById(R.id.chkInviteViewer);

    }

    /**
     * Taps on the three user rows also arrive here but match no branch, so they have no effect.
     */
    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnClose) {
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestList();
        initData();

    }


    private void requestList(){


    }


    private void initData(){
    }
}
