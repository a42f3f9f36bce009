/*
 * Dialog fragment that hosts the share user view together with a back button. It closes itself
 * when no annotation instance exists, when back is pressed, or when the view reports a tapped item
 * whose capability is nonzero. dismissDialog finds it through the same class-name tag that show
 * uses.
 */
package com.belrozo.annotate.share.dcs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.proguard.ZmBaseDialogFragment;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSFragment extends ZmBaseDialogFragment {
    @NonNull
    private static final String TAG_NAME = ZmWhiteboardShareDCSFragment.class.getName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, paired here with a no-title theme.
        setStyle(1, R.style.ZMDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_whiteboard_share_dcs_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closes the dialog before any listener is wired when no annotation instance is available.
        if (ZmAnnotationMgr.getInstance() == null) {
            dismiss();
            return;
        }
        initView(view);
    }

    private void initView(@NonNull View containerView) {
        if (containerView.getContext() == null) {
            return;
        }
        ZmWhiteboardShareDCSView view = containerView.findViewById(R.id.mZmWhiteboardShareDCSView);
        if (view != null) {
            view.setOnItemClickListener(new ZmWhiteboardShareDCSView.OnItemClickListener() {
                @Override
                public void onClickItem(int capablity) {
                    // For capability 0 the view only shows a tip, so the dialog stays open; every
                    // other value closes it.
                    if (capablity != 0) {
                        dismiss();
                    }
                }
            });
        }

        View btnBack = containerView.findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public static void show(@Nullable FragmentManager fm) {
        Bundle args = new Bundle();
        // The same empty bundle is passed to shouldShow and then set as the fragment's arguments.
        if (!ZmBaseDialogFragment.shouldShow(fm, TAG_NAME, args)) {
            return;
        }
        ZmWhiteboardShareDCSFragment fragment = new ZmWhiteboardShareDCSFragment();
        fragment.setArguments(args);
        fragment.showNow(fm, TAG_NAME);
    }

    /**
     * Looks the dialog up by tag in the activity's support fragment manager; the instanceof check
     * is also false for null, so nothing happens when the dialog is not showing.
     */
    public static void dismissDialog(@NonNull FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_NAME);
        if (fragment instanceof ZmWhiteboardShareDCSFragment) {
            ((ZmWhiteboardShareDCSFragment) fragment).dismiss();
        }
    }
}
