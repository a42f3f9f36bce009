/*
 * Shows a full-screen, untitled dialog with the user's picture thumbnail and four profile options.
 * Clicking an option sends a fixed number to the listener given through setListener: 1 take a new
 * video, 2 select a video, 3 select a picture, 4 view the profile. The dialog then closes. User
 * data is read from UserInfo once the view exists, and the window is sized and centred on each
 * resume.
 */
package com.zalriren.snaphomework.createprofile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class ProfileOptionDialogFragment extends DialogFragment implements View.OnClickListener {
    private SnapTextView take_new_profile_video;
    private SnapTextView select_profile_video;
    private SnapTextView select_profile_picture;
    private SnapTextView view_profile;
    /**
     * Supplied by the host through setListener; if it is null, an option click only closes the
     * dialog.
     */
    private OnRecyclerView onRecyclerView;
    private CircularImageView circularImageView;
    /**
     * Filled in onViewCreated before setGui, because setData reads the profile thumbnail from it.
     */
    private UserInfo userInfo;

    public ProfileOptionDialogFragment() {

    }

    /**
     * Takes no arguments; the caller attaches the listener after showing the dialog.
     */
    public static ProfileOptionDialogFragment newInstance() {
        return new ProfileOptionDialogFragment();
    }

    private void setData() {
        if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && !userInfo.getProfilePicThumb().equalsIgnoreCase("")) {
            // Glide.with(view) ties the load to the lifecycle of the fragment or activity holding
            // the view; loading happens only for a non-empty thumbnail URL.
            Glide.with(circularImageView).load(userInfo.getProfilePicThumb()).apply(new RequestOptions().placeholder(ContextCompat.getDrawable(getContext(), R.drawable.avatar8)).circleCrop()).into(circularImageView);
        }
    }

    private void setGui(View view) {
        take_new_profile_video = view.findViewById(R.id.take_new_profile_video);
        select_profile_video = view.findViewById(R.id.select_profile_video);
        select_profile_picture = view.findViewById(R.id.select_profile_picture);
        view_profile = view.findViewById(R.id.view_profile);
        circularImageView = view.findViewById(R.id.circularImageView);


        take_new_profile_video.setOnClickListener(this);
        select_profile_video.setOnClickListener(this);
        select_profile_picture.setOnClickListener(this);
        view_profile.setOnClickListener(this);


        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_new_profile_video:
                if (onRecyclerView != null)
                    onRecyclerView.onClick(1, v);
                break;
            case R.id.select_profile_video:
                if (onRecyclerView != null)
                    onRecyclerView.onClick(2, v);
                break;
            case R.id.select_profile_picture:
                if (onRecyclerView != null)
                    onRecyclerView.onClick(3, v);
                break;
            case R.id.view_profile:
                if (onRecyclerView != null)
                    onRecyclerView.onClick(4, v);
                break;
            default:
                // Ids other than the four options return here, so they never close the dialog.
                return;
        }
        // dismissAllowingStateLoss does not throw if the host's state was already saved when the
        // click arrives.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestFeature has to run before the dialog's content view is set, which is why it
            // happens here in onCreateView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            // A transparent window background lets only the inflated layout's own look show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touching outside no longer cancels the dialog, so it normally closes through one of
            // the options.
            dialog.setCanceledOnTouchOutside(false);


            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
        return inflater.inflate(R.layout.fragment_profile_option_dialog, container);
    }


    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // MATCH_PARENT in both directions makes the dialog window fill the screen, with its
        // content centred.
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;

        // The size and gravity are applied again on every resume, before super.onResume runs.
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user must be loaded before setGui, because setGui ends by calling setData, which
        // reads the thumbnail.
        userInfo = UserInfo.getInstance(getActivity());
        setGui(view);
    }

    /**
     * Replaces any earlier listener; CompleteProfileActivity calls it right after show on each
     * button press.
     */
    public void setListener(OnRecyclerView onRecyclerView) {
        this.onRecyclerView = onRecyclerView;
    }
}
