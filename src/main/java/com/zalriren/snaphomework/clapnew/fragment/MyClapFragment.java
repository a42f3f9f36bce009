/*
 * Shows the signed-in teacher's clap profile: name, level, ranking, school, bio, activity stats,
 * clap total and an optional principal card. A ChallengePresenter fetches the data and calls back
 * into this fragment's ChallengeView methods, and onProfileLoaded and onRankLoaded feed
 * bindProfile. The teacher can edit the bio, share a PNG snapshot of the profile card, and replace
 * the profile photo. A new photo goes from camera or gallery to the cropper, then to upload, then
 * to the presenter's profile-image update. Shared fields tie these steps together: profileDetail,
 * imageFile, the grade selection and the upload flags.
 */
package com.zalriren.snaphomework.clapnew.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.cardview.widget.CardView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.clapnew.ClapActivity;
import com.zalriren.snaphomework.clapnew.EditBioDialogFragment;
import com.zalriren.snaphomework.clapnew.PrincipalProfileDialogFragment;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import com.zalriren.snaphomework.clapnew.ChallengePresenter;
import com.zalriren.snaphomework.clapnew.ChallengeView;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.galleryutils.GalleryActivity;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.scanlibrary.Utils;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.profile.ImageCroperFragment;
import com.zalriren.snaphomework.utils.UserAnalyticData;
import com.zalriren.snaphomework.utils.RequestActivityFor;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyClapFragment extends Fragment implements View.OnClickListener, ChallengeView {

    private ImageView shareButton;
    /**
     * Photo awaiting upload. launchCamera sets it to a new path, the gallery result points it at
     * the picked file, and uploadImage reads it. It must be set before startUploadWithNetworkCheck
     * runs.
     */
    public File imageFile;
    private SnapTextView nameText, clapsCountText;
    private CircularImageView profileImage, principalImage;
    private ImageView clapsIcon, editBioButton, playButton;
    private SnapTextView principalNameText, viewProfileText, levelText,
            rankingText, schoolNameText, bioText, totalActivityText, perActivityClapText, mostClapText, challengeText;
    private ProgressBar loaderProgress;
    private RelativeLayout contentLayout;
    /**
     * Starts as an empty model so the click handlers and onRankLoaded have an object to read
     * before the first load completes.
     */
    private ProfileDetailModel profileDetail = new ProfileDetailModel();
    private ChallengePresenter presenter;
    private UserInfo userSession;
    private CardView principalCard;
    private ProgressBar uploadProgress;
    /**
     * Chooses which progress bar showProgress and hideProgress toggle. Once it is true, later
     * profile reloads also use the upload bar.
     */
    private boolean uploadingFromSettings;
    /**
     * Ranking scope sent to the presenter and read by bindProfile. -1 means country-wide, the
     * school ID means school ranking, and any other value means grade ranking.
     */
    private int gradeId = -1;
    private String gradeName = "";
    /**
     * True only for camera captures, whose temporary file is removed after upload. Gallery picks
     * point at the user's own image, so they are kept.
     */
    private boolean deleteImageAfterUpload;
    /**
     * Rank from onRankLoaded. It overrides the teacher_rank of any profile loaded later, so a
     * reload does not undo it.
     */
    private String overrideRankingText = "";
    private SnapTextView updateProfileButton;

    /**
     * Request code sent by openGallery and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_GALLERY_IMAGE1 = 1111;
    /**
     * Result code matched in onActivityResult for a finished camera capture.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE1 = 2222;

    public MyClapFragment() {
        // Required empty public constructor
    }

    /**
     * Sends the file to any app that accepts images, with the user name as the subject. Returns
     * false after showing the error text if building or starting the intent throws, so the caller
     * can delete the unshared file.
     */
    private boolean shareImage(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), "com.zalriren.snaphomework.snapprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, userSession.getUserName());
            startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            new MessageDialog(getActivity()).showMessage(e.getLocalizedMessage(), false, false);
        }
        return false;
    }

    /**
     * Two-item chooser: index 0 is the camera and index 1 is the gallery, matching the order the
     * list is built in.
     */
    private void showCaptureOptions() {
        final List<String> optionList = new ArrayList<>();
        optionList.add(getResources().getString(R.string.capture_image));
        optionList.add(getResources().getString(R.string.choose_from_gallery));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.capture_option));
        builder.setItems(optionList.toArray(new String[optionList.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int item) {
                dialog.dismiss();
                if (item == 0) {
                    // Devices at API 22 or lower grant permissions at install, so the camera opens
                    // directly. Otherwise, if the host's check returns true the camera opens at
                    // once. If not, the listener opens it when success is reported. This cast
                    // requires the host to be a TeacherClapActivity.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || ((TeacherClapActivity) getActivity()).checkCameraPermissions(new BaseActivity.PermissionListener() {
                        @Override
                        public void result(boolean success) {
                            if (success)
                                launchCamera();
                        }
                    })) {
                        launchCamera();
                    }
                } else {
                    // Same gating as the camera branch, but for storage read/write permission
                    // before the gallery opens.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || ((TeacherClapActivity) getActivity()).checkReadWritePermissions(new BaseActivity.PermissionListener() {
                        @Override
                        public void result(boolean success) {
                            if (success)
                                openGallery();
                        }
                    })) {
                        openGallery();
                    }
                }
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public static MyClapFragment newInstance() {
        return new MyClapFragment();
    }

    /**
     * The extra is read by GalleryActivity. The picked paths come back as the "data" list handled
     * in onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.putExtra("SnapSigned", true);
        startActivityForResult(intent, REQUEST_CODE_OPEN_GALLERY_IMAGE1);
    }

    /**
     * Pre-fills the dialog with the trimmed bio on screen. On confirm the new text is shown at
     * once and then sent to the presenter, so the screen updates before the server replies.
     */
    private void showEditBioDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        EditBioDialogFragment editBioDialogFragment = EditBioDialogFragment.newInstance(bioText.getText().toString().trim());
        editBioDialogFragment.setListener(new OnStartChallenge() {
            @Override
            public void onStart(View view, String bio) {
                bioText.setText(bio);
                presenter.updateBio(bio, userSession);
            }
        });
        editBioDialogFragment.show(fm, "fragment_edit_name");
    }

    private void showPrincipalProfileDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Passes the whole loaded profile, so the dialog shows whatever profileDetail holds at
        // click time.
        PrincipalProfileDialogFragment principalProfileDialogFragment = PrincipalProfileDialogFragment.newInstance(profileDetail);
        principalProfileDialogFragment.show(fm, "fragment_pricipal_profile");
    }

    /**
     * Logs a share event, then captures contentLayout into a bitmap and shares it as a PNG.
     */
    private void shareClapImage() {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.logEvent("ClapShare", UserAnalyticData.getInstance(getActivity()).getEventParams());


        // The 50 ms delay runs the capture on the UI thread after pending layout passes, so the
        // view has a size when it is drawn.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fixed file name means each share overwrites the last one. Deleting first
                // ensures a failed save does not leave an older snapshot to be shared.
                File savedFolder = new File(StorageLoaction.SnapHW_Images);
                savedFolder.mkdirs();
                File imageFile = new File(savedFolder.getAbsolutePath() + "/" + "IMAGE_SHARE.png");
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                final Bitmap icon = getViewBitmap(contentLayout);
                principalNameText.setText(profileDetail.principal_name);

                // No image means nothing to save or share, so the runnable stops quietly.
                if (icon == null)
                    return;
                boolean success = ImageResizer.saveToFile(icon, imageFile, getActivity());

                if (success) {
                    // Removes the saved snapshot when no share intent could be started.
                    if (!shareImage(imageFile)) {
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    }
                } else {
                    // A false return from saveToFile is reported to the user as missing storage
                    // permission.
                    Toast.makeText(getActivity(), "Write external storage permission not provided", Toast.LENGTH_SHORT).show();
                }
            }
        }, 50);

    }

    /**
     * Hides the host toolbar and tabs so the cropper fills the screen; onBackPressed and
     * startUploadWithNetworkCheck show them again. The cropper is added over R.id.content on the
     * back stack. commitAllowingStateLoss avoids the exception that a commit after saved state
     * would raise, since this runs from onActivityResult.
     */
    private void openImageCropper(Uri uri) {
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tabLayout).setVisibility(View.GONE);
        ImageCroperFragment fragment = ImageCroperFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedBitmap", uri);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void launchCamera() {
        // Unique name from the current millis, for example 12345temp.jpg, in the public Pictures
        // folder, so repeated captures never collide.
        imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "temp.jpg");
        RequestActivityFor.captureImage((BaseActivity) getActivity(), imageFile, true);
    }

    /**
     * Fills every profile widget from the model. It is re-run by onProfileLoaded and onRankLoaded,
     * so it must tolerate being called repeatedly with the same views.
     */
    private void bindProfile(ProfileDetailModel profileDetail) {

        nameText.setText(profileDetail.teacher_name);
        levelText.setText("LEVEL " + profileDetail.label_id + ": " + profileDetail.label_name);
        // Example: after setGrade with grade_id equal to the school ID and teacher_rank "12", the
        // label reads "SCHOOL RANKING 12". After resetRanking it reads "COUNTRY (INDIA) RANKING
        // 12".
        if (gradeId == -1) {
            rankingText.setText("COUNTRY (INDIA) RANKING " + profileDetail.teacher_rank);
        } else if (gradeId == userSession.getSchoolID()) {
            rankingText.setText("SCHOOL RANKING " + profileDetail.teacher_rank);
        } else {
            rankingText.setText("GRADE RANKING " + profileDetail.teacher_rank);
        }
        schoolNameText.setText("Teacher at " + profileDetail.school_name + "\n" + profileDetail.school_address + ", " + profileDetail.school_city + ", " + profileDetail.school_state + ", " + profileDetail.school_country);
        bioText.setText(profileDetail.user_bio);
        totalActivityText.setText(profileDetail.total_activity);
        perActivityClapText.setText(profileDetail.per_activity_claps);
        mostClapText.setText(profileDetail.most_claps);
        // The total is drawn at twice the normal size on one line with "Claps" below it. For
        // example, 340 gives a large "340" over "Claps".
        SpannableString s2 = new SpannableString(profileDetail.total_likes + "");
        SpannableString s1 = new SpannableString("Claps");
        s2.setSpan(new RelativeSizeSpan(2f), 0, s2.length(), 1);
        clapsCountText.setText(TextUtils.concat(s2, "\n ", s1));

        // The card is made visible when a principal exists. Nothing in this method hides it again.
        if (!profileDetail.principal_id.equalsIgnoreCase("0"))
            principalCard.setVisibility(View.VISIBLE);

        principalNameText.setText(profileDetail.principal_name);

        // An image is loaded only for a non-empty URL. Otherwise the view keeps its current
        // picture, with avatar8 as the placeholder during loading.
        if (!profileDetail.principal_img.equalsIgnoreCase("") && !TextUtils.isEmpty(profileDetail.principal_img))
            Picasso.with(getActivity()).load(profileDetail.principal_img).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(principalImage);

        if (!profileDetail.teacher_img.equalsIgnoreCase("") && !TextUtils.isEmpty(profileDetail.teacher_img))
            Picasso.with(getActivity()).load(profileDetail.teacher_img).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(profileImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onHiddenChanged(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.clap_profile_activity, container, false);
        initViews(rootView);


        return rootView;
    }

    /**
     * Wires views and listeners, shows the cached profile photo at once, and starts the first
     * profile load. userSession and presenter are assigned here, so click and callback handlers
     * depend on the view having been created.
     */
    private void initViews(View rootView) {
        userSession = UserInfo.getInstance(getActivity());
        presenter = new ChallengePresenter(this);

        nameText = rootView.findViewById(R.id.name);
        principalCard = rootView.findViewById(R.id.principalCard);
        challengeText = rootView.findViewById(R.id.challenge);
        shareButton = rootView.findViewById(R.id.share);
        editBioButton = rootView.findViewById(R.id.editbio);
        clapsCountText = rootView.findViewById(R.id.clapsCount);
        levelText = rootView.findViewById(R.id.level);
        totalActivityText = rootView.findViewById(R.id.totalActivity);
        perActivityClapText = rootView.findViewById(R.id.perActivityClap);
        mostClapText = rootView.findViewById(R.id.mostClap);
        principalNameText = rootView.findViewById(R.id.nameprincipal);
        rankingText = rootView.findViewById(R.id.snapworldRanking);
        schoolNameText = rootView.findViewById(R.id.schoolname);
        bioText = rootView.findViewById(R.id.bio);
        viewProfileText = rootView.findViewById(R.id.viewProfile);

        profileImage = rootView.findViewById(R.id.imageView);
        principalImage = rootView.findViewById(R.id.principalImage);
        loaderProgress = rootView.findViewById(R.id.loaderProgress);
        uploadProgress = rootView.findViewById(R.id.progressBar);
        clapsIcon = rootView.findViewById(R.id.ivClapsCount);
        clapsIcon.setImageDrawable(ViewUtils.getTintedDrawable(getActivity(), R.drawable.ic_my_clap, R.color.teacherheader));

        if (!userSession.getProfilePic().equalsIgnoreCase("") && !TextUtils.isEmpty(userSession.getProfilePic()))
            Picasso.with(getActivity()).load(userSession.getProfilePic()).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(profileImage);

        playButton = rootView.findViewById(R.id.play);
        playButton.setImageDrawable(ViewUtils.getTintedDrawable(getActivity(), R.drawable.ic_icon_play, R.color.black));
        playButton.setVisibility(View.VISIBLE);
        editBioButton.setVisibility(View.VISIBLE);
        challengeText.setVisibility(View.GONE);
        profileImage.setOnClickListener(this);
        ImageView ivBottomBg = rootView.findViewById(R.id.ivBottomBg);
        Picasso.with(getActivity()).load(R.drawable.clap_bottom_bg).into(ivBottomBg);
        viewProfileText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editBioButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        rankingText.setOnClickListener(this);
        contentLayout = rootView.findViewById(R.id.view);
        updateProfileButton = rootView.findViewById(R.id.updateprofile);
        updateProfileButton.setOnClickListener(this);
        // gradeId is still -1 on first creation, so the first load fetches the country ranking.
        presenter.loadProfile(userSession.getUserID() + "", userSession, gradeId);
    }
    
    @Override
    public void onClick(View v) {

        // Bio edit and update-profile share one dialog. A tap on the profile photo starts the
        // photo-change flow.
        switch (v.getId()) {
            case R.id.imageView:
                showCaptureOptions();
                break;
            case R.id.share:
                shareClapImage();
                break;
            case R.id.viewProfile:
                // A profile without a school name opens no principal dialog.
                if (profileDetail.school_name.equalsIgnoreCase(""))
                    return;
                showPrincipalProfileDialog();
                break;
            case R.id.editbio:
            case R.id.updateprofile:
                showEditBioDialog();
                break;
            case R.id.play:
                startActivityForResult(new Intent(getActivity(), ClapActivity.class).putExtra("levelup", true), 1001);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClapsLoaded(ArrayList<ClapModel> clapModels) {
    }

    @Override
    public void onChallengersLoaded(ArrayList<ChallengerList> list) {

    }

    /**
     * Draws the view into a new ARGB bitmap of its current size. Bitmap.createBitmap throws for a
     * zero width or height, so the view must already be laid out. It is re-laid out to its
     * layout-param size before drawing.
     */
    public Bitmap getViewBitmap(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        view.layout(0, 0, width, height);
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Keeps the loaded model as the shared profileDetail, so later clicks and share snapshots use
     * it.
     */
    @Override
    public void onProfileLoaded(ProfileDetailModel profileDetailModel) {
        this.profileDetail = profileDetailModel;
        // A rank received earlier replaces the loaded one
        if (!overrideRankingText.equalsIgnoreCase(""))
            this.profileDetail.teacher_rank = overrideRankingText;
        bindProfile(this.profileDetail);
    }

    @Override
    public boolean isChallengeScreen() {
        return false;
    }

    @Override
    public void onEmptyList() {
    }

    @Override
    public void onListUpdated() {
    }

    /**
     * See uploadingFromSettings: the upload bar sits by the photo, and the loader covers the whole
     * profile.
     */
    @Override
    public void showProgress() {
        if (uploadingFromSettings)
            uploadProgress.setVisibility(View.VISIBLE);
        else
            loaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (uploadingFromSettings)
            uploadProgress.setVisibility(View.GONE);
        else
            loaderProgress.setVisibility(View.GONE);
    }

    /**
     * Clears the shared crop URI in Utils, then reloads the photo from the session. This assumes
     * the session already holds the new URL.
     */
    @Override
    public void onProfileImageUpdated() {
        Utils.uri = null;
        if (!userSession.getProfilePic().equalsIgnoreCase("") && !TextUtils.isEmpty(userSession.getProfilePic()))
            Picasso.with(getActivity()).load(userSession.getProfilePic()).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(profileImage);
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public String getFilterType() {
        return null;
    }

    @Override
    public String getSortType() {
        return null;
    }


    /**
     * Entry point for uploading the cropped photo. It shows the toolbar and tabs hidden by
     * openImageCropper again. After 100 ms it checks connectivity, then starts the upload or shows
     * the no-internet message.
     */
    public void startUploadWithNetworkCheck() {
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    uploadingFromSettings = true;
                    uploadImage(profileImage);
                } else
                    new MessageDialog(getActivity()).showMessageRes(R.string.internet, false, false);
            }
        }, 100);
    }

    /**
     * Stops with an error message if the file is gone. Otherwise the photo view is made
     * unclickable to prevent a second upload while the first is in flight.
     */
    private void uploadImage(final View view) {
        if (!imageFile.exists()) {
            new MessageDialog(getActivity()).showMessageRes(R.string.image_compressing_issue_found, false, false);
            return;
        }

        view.setClickable(false);
        showProgress();

        // Start upload
        ApiRequest.uploadFile(getActivity(), imageFile, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String url) {
                // Delete Tmp image if required
                if (deleteImageAfterUpload && imageFile.exists())
                    imageFile.delete();

                // Check for response
                if (!success) {
                    // On failure the view becomes clickable again and the progress bar is hidden
                    // here. On success the presenter continues with the returned URL and then
                    // calls onProfileImageUpdated.
                    view.setClickable(true);
                    hideProgress();
                    new MessageDialog(getActivity()).showMessageRes(R.string.error, false, false);
                } else {
                    if (deleteImageAfterUpload && imageFile.exists())
                        imageFile.delete();
                    presenter.updateProfileImage(profileImage, url, userSession);
                }
            }
        });
    }

    /**
     * Both branches go to the cropper. Any exception, including a null intent or list, is printed
     * and ignored, leaving the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_OPEN_GALLERY_IMAGE1 && resultCode == Activity.RESULT_OK) {
            try {
                Logger.print(data.toString());
                final ArrayList<MediaFileInfo> imagePaths = data.getParcelableArrayListExtra("data");
                // An empty selection does nothing. With several picks, only the first is used.
                if (imagePaths.size() == 0) {
                    return;
                }
                final MediaFileInfo mediaFileInfo = imagePaths.get(0);
                // A pick without a path is ignored, so imageFile keeps its previous value.
                if (mediaFileInfo.path != null) {
                    imageFile = new File(mediaFileInfo.path);
                    deleteImageAfterUpload = false;
                    openImageCropper(Uri.fromFile(imageFile));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE1 && resultCode == Activity.RESULT_OK) {
            try {
                // Reuses the file set in launchCamera, so a camera result must come from that same
                // capture.
                deleteImageAfterUpload = true;
                openImageCropper(Uri.fromFile(imageFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGradesLoaded(ArrayList<Grade> gradeArrayList) {

    }

    @Override
    public void onTotalChallenges(int totalChallenges) {

    }

    @Override
    public void onTotalCompleted(int totalCompleted) {

    }

    @Override
    public void onPendingChallenges(int pendingChallenges) {

    }

    /**
     * The rank is always remembered for later loads. It is applied now only when the profile
     * already has a non-empty rank, which means a profile has been bound; otherwise
     * onProfileLoaded applies it.
     */
    @Override
    public void onRankLoaded(String rank) {
        this.overrideRankingText = rank;
        if (!profileDetail.teacher_rank.equalsIgnoreCase("")) {
            profileDetail.teacher_rank = rank;
            bindProfile(profileDetail);
        }

    }

    @Override
    public void onChallengeUpdated(int challengeId) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns to the country-wide ranking and reloads the profile. bindProfile picks the label
     * when the data arrives.
     */
    public void resetRanking() {
        gradeId = -1;
        gradeName = "";
        presenter.loadProfile(userSession.getUserID() + "", userSession, gradeId);
    }

    /**
     * Reloads the profile ranked within the grade. A grade_id equal to the school ID is labeled as
     * a school ranking.
     */
    public void setGrade(Grade grade) {
        gradeId = grade.grade_id;
        gradeName = grade.grade_name;
        presenter.loadProfile(userSession.getUserID() + "", userSession, gradeId);
    }

    /**
     * Called by the host to restore the toolbar and tabs hidden while the cropper was open.
     */
    public void onBackPressed() {
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onProgressChanged(int i, int progress) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in onCreateView, so it is null if the view was never
        // created.
        if (presenter != null)
            presenter.onDestroy();
    }
}
