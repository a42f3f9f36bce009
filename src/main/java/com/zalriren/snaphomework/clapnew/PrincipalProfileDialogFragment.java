/*
 * Shows a principal's name, school, activity and claps in a centred dialog. newInstance puts the
 * ProfileDetailModel into the fragment arguments, onViewCreated reads it back and fills the views,
 * and onResume sizes the window.
 */
package com.zalriren.snaphomework.clapnew;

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
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.customviews.SnapTextView;

public class PrincipalProfileDialogFragment extends DialogFragment {

    private ProfileDetailModel principalProfile = new ProfileDetailModel();
    private SnapTextView nameText, levelText, mostClapText, totalActivityText, perActivityClapText;
    private ImageView profileImage;

    /**
     * Reads only the principal_* and school fields of the model. principal_img must be non-null,
     * and an empty value skips the image load.
     */
    private void populate(ProfileDetailModel model) {
        nameText.setText(model.principal_name);
        levelText.setText("Principal at "+ model.school_name +"\n "+ model.school_address + ", " + model.school_city + ", " + model.school_state + ", " + model.school_country);
        totalActivityText.setText(model.principal_total_activity);
        perActivityClapText.setText(model.principal_per_activity_claps);
        mostClapText.setText(model.principal_most_claps);
        if (!model.principal_img.equalsIgnoreCase("") && !TextUtils.isEmpty(model.principal_img))
            Picasso.with(getActivity()).load(model.principal_img).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(profileImage);

    }

    /**
     * The model goes into the arguments under "object" so it is restored if the fragment is
     * recreated.
     */
    public static PrincipalProfileDialogFragment newInstance(ProfileDetailModel model) {
        PrincipalProfileDialogFragment frag = new PrincipalProfileDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("object", model);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before content is added to the window, so it runs here before
        // the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.clap_profile_activity_pricipal, container);
    }

    @Override
    public void onResume() {
        // Sizes the dialog to 95% of the display width, for example 1026 pixels on a display 1080
        // pixels wide, with its height fitting the content.
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        window.setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the model from the arguments set by newInstance; a fragment created without them
        // would throw here.
        this.principalProfile = getArguments().getParcelable("object");
        nameText = view.findViewById(R.id.name);
        levelText = view.findViewById(R.id.level);
        totalActivityText = view.findViewById(R.id.totalActivity);
        perActivityClapText = view.findViewById(R.id.perActivityClap);
        mostClapText = view.findViewById(R.id.mostClap);
        profileImage = view.findViewById(R.id.imageView);
        populate(principalProfile);
    }

}
