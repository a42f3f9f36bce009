/*
 * Shows the user's clap summary and shares it as an image to Facebook or WhatsApp. The layout
 * holds two copies of the stats: the on-screen container and a hidden shareLayout, which carries
 * its own fonts, colours and avatar. onCreateView calls setupViews, which finds the main views,
 * then calls initViews for the share views. setupViews then applies both accent-colour themes,
 * wires the two share buttons and binds the MyClapsModel from the arguments into both copies. On a
 * share tap, shareToApp briefly swaps the hidden layout in and renders it to a bitmap. It saves
 * the bitmap as a PNG and sends an ACTION_SEND intent aimed at one app's package.
 */
package com.zalriren.snaphomework.clap.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.clap.ClapPresenter;
import com.zalriren.snaphomework.clap.ClapView;
import com.zalriren.snaphomework.clap.TeacherClapActivity;
import com.zalriren.snaphomework.clap.model.MyClapsModel;
import com.zalriren.snaphomework.clap.model.TopClapperModel;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class ShareClapFragment extends Fragment implements ClapView {
    /**
     * Fields without a suffix belong to the visible layout. Fields ending in share or with share
     * in the name belong to the hidden layout that becomes the shared image.
     */
    private SnapTextView clapsCount, level, totalActivity, perActivityClap, mostClap, name,
            labelSharewith, levelshare, shareMostClap, sharePerActivityClap, clapsCountshare,
            totalActivityshare, nameshare, congrats;
    private LinearLayout shareLayout;
    private ClapPresenter presenter;
    private ProgressBar progressBar;
    private UserInfo userSession;
    private FrameLayout frame, frameshare;
    private CircularImageView imageView, imageViewshare;
    private ImageView facebook, whatsapp, imageViewstar, imageViewstarshare, ivCountShare, ivClapsCount;
    /**
     * Container of the on-screen stats. It is hidden while shareLayout is captured.
     */
    private LinearLayout view;

    public static ShareClapFragment newInstance(MyClapsModel myClapsModel) {
        ShareClapFragment fragment = new ShareClapFragment();
        Bundle args = new Bundle();
        args.putParcelable("my_clap_data", myClapsModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses userSession and level, so setupViews must set both before calling this.
     */
    private void initViews(View rootView) {
        view = rootView.findViewById(R.id.view);
        shareLayout = rootView.findViewById(R.id.shareView);
        congrats = rootView.findViewById(R.id.congrats);
        frameshare = rootView.findViewById(R.id.frameshare);
        imageViewshare = rootView.findViewById(R.id.imageViewshare);
        imageViewstarshare = rootView.findViewById(R.id.imageViewstarshare);
        nameshare = rootView.findViewById(R.id.nameshare);
        ivCountShare = rootView.findViewById(R.id.ivCountShare);
        ivClapsCount = rootView.findViewById(R.id.ivClapsCount);
        clapsCountshare = rootView.findViewById(R.id.clapsCountshare);
        levelshare = rootView.findViewById(R.id.levelshare);
        totalActivityshare = rootView.findViewById(R.id.totalActivityshare);
        sharePerActivityClap = rootView.findViewById(R.id.perActivityClapshare);
        shareMostClap = rootView.findViewById(R.id.mostClapshare);
        // Typeface.createFromAsset throws if the font file is missing from assets.
        Typeface typeFaceReguler = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Ageta_Chubby.otf");
        congrats.setTypeface(typeFaceReguler);
        levelshare.setTypeface(typeFaceReguler);
        level.setTypeface(typeFaceReguler);
        nameshare.setText(userSession.getUserName());
        // getProfilePic must not return null, because equalsIgnoreCase is called on it before the
        // isEmpty check.
        if (!userSession.getProfilePic().equalsIgnoreCase("") && !TextUtils.isEmpty(userSession.getProfilePic()))
            Picasso.with(getActivity()).load(userSession.getProfilePic()).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(imageViewshare);
        ImageView ivtopBgShare = rootView.findViewById(R.id.ivTopBgShare);
        ImageView ivBottomBg = rootView.findViewById(R.id.ivBottomBg);
        ImageView ivBottomBgShare = rootView.findViewById(R.id.ivBottomBgShare);
        Picasso.with(getContext()).load(R.drawable.clap_bottom_bg).into(ivBottomBg);
        Picasso.with(getContext()).load(R.drawable.clap_bottom_bg).into(ivtopBgShare);
        Picasso.with(getContext()).load(R.drawable.clap_bottom_bg).into(ivBottomBgShare);
        applyShareTheme();
    }

    private void shareToApp(final boolean isFacebook) {
        // Posted 50 ms later on the UI thread, so the capture runs after the click handler
        // returns.
        shareLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                File dir = new File(StorageLoaction.SnapHW_Images);
                dir.mkdirs();
                // The file name is fixed, so an older share image is deleted before each capture.
                File image = new File(dir.getAbsolutePath() + "/IMAGE_SHARE.png");
                if (image.exists()) {
                    image.delete();
                }
                // Briefly show the share layout to render it into a bitmap
                view.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                shareLayout.setDrawingCacheEnabled(true);
                // Measured at the exact screen width with unbounded height and then laid out at
                // that size. This lets a layout that is hidden, or taller than the screen, render
                // in full.
                shareLayout.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                shareLayout.layout(0, 0, shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight());
                shareLayout.buildDrawingCache(true);
                Bitmap b = Bitmap.createBitmap(shareLayout.getDrawingCache());
                shareLayout.setDrawingCacheEnabled(false); // clear drawing cache
                // The on-screen layout is restored in the same frame as the capture.
                view.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
                if (b != null) {
                    if (ImageResizer.saveToFile(b, image, getActivity())) {
                        String imagePath = "file://" + image.getAbsolutePath();
                        // If no share activity was started, the saved image is removed.
                        if (!sendShareIntent(imagePath, isFacebook)) {
                            if (image.exists()) {
                                image.delete();
                            }
                        }
                    } else {
                        // Every save failure shows this storage-permission message, whatever the
                        // cause.
                        Toast.makeText(getHostActivity(), "Write external storage permission not provided", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 50);
    }

    /**
     * Returns true only when startActivity succeeds. setPackage limits the intent to one app, so a
     * missing app makes startActivity throw. Any exception caught here shows the not-installed
     * dialog for the chosen app and returns false.
     */
    private boolean sendShareIntent(String path, boolean isFacebook) {
        boolean b = false;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.parse(path);
            shareIntent.setType("image/*");
            if (isFacebook) {
                shareIntent.setPackage("com.facebook.katana");
            } else {
                shareIntent.setPackage("com.whatsapp");
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            String shareMessage = userSession.getUserName();
            // The user name goes in as the subject, and no text body is added.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessage);
            startActivity(shareIntent);
            b = true;

        } catch (Exception e) {
            e.printStackTrace();
            if (isFacebook) {
                new MessageDialog(getHostActivity()).showMessage("Facebook app not installed", false, false);
            } else {
                new MessageDialog(getHostActivity()).showMessage("Whats app not installed", false, false);
            }

        }
        return b;
    }

    /**
     * Order matters. userSession and the main views, including level, are set before initViews
     * reads them. applyMainTheme then needs ivClapsCount and imageViewshare, which only initViews
     * finds.
     */
    private void setupViews(View view) {
        userSession = UserInfo.getInstance(getActivity());
        presenter = new ClapPresenter(this);
        progressBar = view.findViewById(R.id.loaderProgress);
        frame = view.findViewById(R.id.frame);
        imageView = view.findViewById(R.id.imageView);
        labelSharewith = view.findViewById(R.id.labelSharewith);
        imageViewstar = view.findViewById(R.id.imageViewstar);
        facebook = view.findViewById(R.id.facebook);
        whatsapp = view.findViewById(R.id.whatsapp);
        name = view.findViewById(R.id.name);
        clapsCount = view.findViewById(R.id.clapsCount);
        level = view.findViewById(R.id.level);
        totalActivity = view.findViewById(R.id.totalActivity);
        perActivityClap = view.findViewById(R.id.perActivityClap);
        mostClap = view.findViewById(R.id.mostClap);
        initViews(view);
        applyMainTheme();
        name.setText(userSession.getUserName());
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp(true);
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp(false);
            }
        });
        // Binding runs last, once both layouts and their themes are in place.
        setClapData((MyClapsModel) getArguments().getParcelable("my_clap_data"));
    }

    private void bindClapData(MyClapsModel data) {
        applyMainTheme();
        applyShareTheme();
        ((Toolbar) getActivity().findViewById(R.id.header)).setBackgroundColor(Color.parseColor(TeacherClapActivity.accentColor));
        // Two lines: the count at 2.5 times size in black over a gray "CLAPS", e.g. "120" above
        // "CLAPS".
        SpannableString s1 = new SpannableString(data.clapsCount + "");
        SpannableString s2 = new SpannableString("CLAPS");
        s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_999)), 0, s2.length(), 0);
        s1.setSpan(new RelativeSizeSpan(2.5f), 0, s1.length(), 0);
        s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black)), 0, s1.length(), 0);
        clapsCount.setText(TextUtils.concat(s1, "\n", s2));
        perActivityClap.setText(data.perActivityClap);
        totalActivity.setText(data.totalActivity);
        mostClap.setText(data.mostClap);
        level.setText(getActivity().getString(R.string.level)+ " "+data.level.id + ": " + data.level.name);
        // Copies the same numbers into the hidden share layout.
        bindCountText(data);
    }

    private void bindCountText(MyClapsModel data) {
        SpannableString s1 = new SpannableString(data.clapsCount + "");
        SpannableString s2 = new SpannableString("CLAPS");
        s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black)), 0, s2.length(), 0);
        s1.setSpan(new RelativeSizeSpan(2.5f), 0, s1.length(), 0);
        // The shared copy colours the number blue_bg and the label black, where the screen copy
        // uses black and gray.
        s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue_bg)), 0, s1.length(), 0);
        clapsCountshare.setText(TextUtils.concat(s1, "\n", s2));

        sharePerActivityClap.setText(data.perActivityClap);
        totalActivityshare.setText(data.totalActivity);
        shareMostClap.setText(data.mostClap);
        // The parts are joined with no separators, so "Level", id 3 and name "Rookie" give
        // "Level3Rookie".
        levelshare.setText(getActivity().getString(R.string.level) + data.level.id + data.level.name);
    }

    /**
     * imageViewstarshare's drawable must be a LayerDrawable with a GradientDrawable layer of id
     * circle, or the casts throw.
     */
    private void applyShareTheme() {
        Drawable drawableCircle = ViewUtils.getTintedDrawable(getActivity(), R.drawable.circle_payment_failed, TeacherClapActivity.accentColor);
        ViewUtils.setBackgroundDrawable(frameshare, drawableCircle);
        LayerDrawable layerDrawable = (LayerDrawable) imageViewstarshare.getDrawable();
        GradientDrawable itemShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.circle);
        itemShape.setColor(Color.parseColor(TeacherClapActivity.accentColor));
        levelshare.setTextColor(Color.parseColor(TeacherClapActivity.accentColor));
        levelshare.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ViewUtils.getTintedDrawable(getActivity(), R.drawable.ic_icon_play, TeacherClapActivity.accentColor), null);
        congrats.setTextColor(Color.parseColor(TeacherClapActivity.accentColor));
        ivCountShare.setImageDrawable(ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_my_clap, TeacherClapActivity.accentColor));
    }

    /**
     * Same LayerDrawable rule as applyShareTheme, here for imageViewstar. This method also sets
     * both avatars, so it touches share views and must run after initViews.
     */
    private void applyMainTheme() {
        Drawable drawableCircle = ViewUtils.getTintedDrawable(getActivity(), R.drawable.circle_payment_failed, TeacherClapActivity.accentColor);
        ViewUtils.setBackgroundDrawable(frame, drawableCircle);
        LayerDrawable layerDrawable = (LayerDrawable) imageViewstar.getDrawable();
        GradientDrawable itemShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.circle);
        itemShape.setColor(Color.parseColor(TeacherClapActivity.accentColor));
        level.setTextColor(Color.parseColor(TeacherClapActivity.accentColor));
        labelSharewith.setTextColor(Color.parseColor(TeacherClapActivity.accentColor));
        ivClapsCount.setImageDrawable(ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_my_clap, TeacherClapActivity.accentColor));
        // Both avatars are reset to avatar8. Both are then requested from the profile URL here.
        imageView.setImageResource(R.drawable.avatar8);
        imageViewshare.setImageResource(R.drawable.avatar8);
        // The URL is loaded only when it is non-empty, so an empty profile picture leaves the
        // avatar8 image in place.
        if (!userSession.getProfilePic().equalsIgnoreCase("") && !TextUtils.isEmpty(userSession.getProfilePic())) {
            Picasso.with(getActivity()).load(userSession.getProfilePic()).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(imageView);
            Picasso.with(getActivity()).load(userSession.getProfilePic()).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(imageViewshare);
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTotalUpdated(int total) {

    }

    @Override
    public void showTopClappers(ArrayList<TopClapperModel> clapperModels) {

    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void setClapData(MyClapsModel myClapsModel) {
        bindClapData(myClapsModel);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_clapper_fragment, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the view was never created, since setupViews creates it.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
