/*
 * Shows the profile-completion screen: a thumbnail of the user's picture, a close button and a
 * create-profile button. Pressing create-profile opens ProfileOptionDialogFragment and registers a
 * listener. That listener maps the dialog's option numbers 1 to 4 onto this activity's four
 * profile action methods. Closing goes back with a slide transition.
 */
package com.zalriren.snaphomework.createprofile;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SnapLog;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class CompleteProfileActivity extends BaseActivity implements View.OnClickListener {

    private SnapTextView create_profile;
    private AppCompatImageView ivClose;
    private CircularImageView userImageView;

    private ProfileOptionDialogFragment profileOptionDialogFragment;


    private void setData() {
        // TextUtils.isEmpty is true for null as well as "", so Glide loads only a real thumbnail
        // URL. It shows avatar8 while loading and crops the result to a circle.
        if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && !userInfo.getProfilePicThumb().equalsIgnoreCase("")) {
            Glide.with(this).load(userInfo.getProfilePicThumb()).apply(new RequestOptions().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).circleCrop()).into(userImageView);
        }
    }

    private void setGui() {
        ivClose = findViewById(R.id.ivClose);
        create_profile = findViewById(R.id.create_profile);
        userImageView = findViewById(R.id.userImageView);
        ImageView circularImageView = findViewById(R.id.circularImageView);

        SnapLog.print(getResources().getDimensionPixelSize(R.dimen.size_315) + "cccc");

        create_profile.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        setData();

    }

    private void showOptionDialog(View v) {
        // Clicks on the button are off for the length of this method and turned back on at its
        // end.
        v.setClickable(false);
        // The class name serves as the fragment tag. A new dialog is created only when no fragment
        // with that tag exists, and an existing one is shown again only when it is not visible.
        if (getSupportFragmentManager().findFragmentByTag(ProfileOptionDialogFragment.class.getName()) == null) {
            FragmentManager fm = getSupportFragmentManager();

            profileOptionDialogFragment = ProfileOptionDialogFragment.newInstance();
            profileOptionDialogFragment.show(fm, ProfileOptionDialogFragment.class.getName());
        } else if (!(profileOptionDialogFragment).isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            profileOptionDialogFragment.show(fm, ProfileOptionDialogFragment.class.getName());
        }

        // The listener is set on every press so the current instance reports back here. For
        // example, tapping the select-picture option sends 3, which calls selectProfilePicture.
        profileOptionDialogFragment.setListener(new OnRecyclerView() {
            @Override
            public void onClick(int pos, View view) {
                if (pos == 1) {
                    takeNewProfileVideo();
                } else if (pos == 2) {
                    selectProfileVideo();
                } else if (pos == 3) {
                    selectProfilePicture();
                } else if (pos == 4) {
                    viewProfile();
                }
            }
        });
        v.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide-out animation applies to the finish that back triggers.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // The close icon reuses back handling, so it gets the same transition.
                onBackPressed();
                break;
            case R.id.create_profile:
                showOptionDialog(v);
                break;
            default:
                break;
        }
    }

    public void takeNewProfileVideo() {

    }

    public void selectProfileVideo() {

    }

    public void selectProfilePicture() {

    }

    public void viewProfile() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setGui looks up views by id.
        setContentView(R.layout.fragment_complete_profile_dialog);

        setGui();
    }
}
