/*
 * Shows the signed-in user's profile: a collapsing header with name and picture, a two-page
 * ViewPager holding two MyFeedFragment instances (own feed and following), and a floating button
 * that either records a video or opens RoleChooserActivity. Results from the camera and from child
 * activities come back through onActivityResult, and upload broadcasts come in through a
 * LocalBroadcastManager receiver. Both are passed to the fragment of the visible page, which is
 * looked up by the tag FragmentPagerAdapter gives it. When the launch intent carries an "object"
 * extra, the first creation also starts the CelebrityPosting service for that item's video.
 * toggleFan sends a follow or unfollow request and updates the button and model when the server
 * reports success.
 */
package com.zalriren.snaphomework.celeberity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.CustomCamera.CameraBuilder;
import com.zalriren.snaphomework.HomeScreen;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.celeberity.model.FollowingModel;
import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.celeberity.model.UploadVideoModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.player.VideoPlayer;
import com.zalriren.snaphomework.registration.RoleChooserActivity;
import com.zalriren.snaphomework.uploading.CelebrityPosting;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

public class MyProfile extends BaseActivity {

    /**
     * Built in onCreate around onUploadResult and registered for
     * "com.zalriren.snaphomework.result"; onDestroy unregisters it, so the two must stay paired.
     */
    private UploadingResult uploadReceiver;
    private ImageView fabButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView profileImage;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;

    public boolean refreshPending = false;
    /**
     * Static, so every instance of this activity shares it. onResume checks it, and while it is
     * true each resume refreshes the visible page.
     */
    public static boolean hasNewNotification = false;
    ArrayList<Object> feedItems = new ArrayList<>();
    ArrayList<Object> followingItems = new ArrayList<>();
    /**
     * Set inside the adapter's getItem, which runs when the adapter creates a page. It therefore
     * holds the page created most recently, which can differ from the page on screen.
     */
    private Fragment currentFragment = null;
    /**
     * Kept as a field because the permission callback and the camera result (code 7777) arrive
     * after startCreatePost returns, and both read it to choose the follow path or the feed path.
     */
    boolean followFlag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        // The method reference makes every matching broadcast call onUploadResult on this
        // instance.
        uploadReceiver = new UploadingResult(this::onUploadResult);
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, new IntentFilter("com.zalriren.snaphomework.result"));


        profileImage = findViewById(R.id.image);
        toolbar = findViewById(R.id.toolbar1);
        SnapTextView textView = toolbar.findViewById(R.id.title);
        textView.setText(userInfo.getUserName());
        textView.setTextSize(size.getFontSize(50));
        setSupportActionBar(toolbar);
        // The action bar title is emptied because the user name is shown in the custom title view
        // set just above.
        getSupportActionBar().setTitle("");

        toolbar.setNavigationIcon(R.drawable.ic_back_new);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setExpandedTitleGravity(Gravity.TOP | Gravity.LEFT);
        collapsingToolbar.setExpandedTitleTypeface(CustomTypeFace.SourceSansPro_Regular);
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(mActivity,R.color.white));
        collapsingToolbar.setTitle("");
        collapsingToolbar.setCollapsedTitleTypeface(CustomTypeFace.SourceSansPro_Regular);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        // With the title disabled, the typefaces, colours and text styles set above have no
        // visible effect unless the title is enabled again.
        collapsingToolbar.setTitleEnabled(false);

        // Must run after profileImage is found, because setupHeader reads it and sets its click
        // listener.
        setupHeader();

        viewPager = findViewById(R.id.viewpager);
        // The page order set here (0 = own feed, 1 = following) is what the index checks below
        // depend on.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        fabButton = findViewById(R.id.floatingactionbutton);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(mActivity)) {
                    startCreatePost(getIntent().hasExtra("follow"));
                } else {
                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                }
            }
        });

        // A "follow" extra opens the Following page and also makes the floating button take the
        // role-chooser path.
        if (getIntent().hasExtra("follow")) {
            viewPager.setCurrentItem(1);
        }

        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {
                // Value 1 is ViewPager.SCROLL_STATE_DRAGGING. The button is hidden while the user
                // drags and shown again on idle (0) or settling (2), which is also when the page
                // is asked to scroll to the top.
                if (value == 1) {
                    fabButton.setVisibility(View.GONE);
                } else {
                    fabButton.setVisibility(View.VISIBLE);
                    if (currentFragment != null) {
                        ((MyFeedFragment) currentFragment).scrollToTopIfRequested();
                    }
                }
            }
        });

        // Upload the feed item passed in with the intent
        if (savedInstanceState == null && getIntent().hasExtra("object")) {

            // Checking savedInstanceState keeps the upload from starting again when the activity
            // is recreated, for example on rotation.
            uploadVideo((MyFeedModel) getIntent().getParcelableExtra("object"), getIntent().getStringArrayListExtra("answerlist"));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches an activity that is being
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    /**
     * Sends only the first media file of the model, so an empty mediaFiles list throws here. The
     * extension is fixed to "mp4", the date is stamped with the device's default time zone and
     * locale, and the service also receives the answers and the table id.
     */
    private void uploadVideo(MyFeedModel feedModel, ArrayList<String> answers) {
        ArrayList<UploadVideoModel> videos = new ArrayList<>();
        UploadVideoModel model = new UploadVideoModel();
        model.path = feedModel.mediaFiles.get(0).path;
        model.uploadDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        model.extension = "mp4";
        videos.add(model);
        Logger.print("view pager current position========" + viewPager.getCurrentItem());

        Intent intent = new Intent(mActivity, CelebrityPosting.class);
        intent.putStringArrayListExtra("answer", answers);
        intent.putParcelableArrayListExtra("filepath", videos);
        intent.putExtra("tableid", feedModel.tableId);
        // The value is read under the key "Celeberity" but sent under "celebrity"; the receiving
        // service expects the second spelling.
        intent.putExtra("celebrity", getIntent().getBooleanExtra("Celeberity", false));
        startService(intent);
    }

    /**
     * Updates whichever page is visible, without checking its index.
     */
    private void updateFollowingItem(FollowingModel model, int position) {
        // Tag under which FragmentPagerAdapter keeps the page fragments
        String android = "android:switcher:" + viewPager.getId() + ":";
        // For example, with page 1 on screen the tag ends in ":1". findFragmentByTag returns null
        // if the adapter has not created that page yet, and the null check covers that case.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(android + viewPager.getCurrentItem());
        if (fragment != null) {
            ((MyFeedFragment) fragment).updateFollowingAt(model, position);
        }
    }

    /**
     * Inserts the model at the top only while the own-feed page (index 0) is visible; on the
     * Following page the model is dropped.
     */
    private void updateFeedItem(MyFeedModel model) {
        String android = "android:switcher:" + viewPager.getId() + ":";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(android + viewPager.getCurrentItem());
        if (viewPager.getCurrentItem() == 0 && fragment != null) {

            ((MyFeedFragment) fragment).addFeedToTop(model);
        }
    }
    /**
     * The same index-0 rule as updateFeedItem, but replaces the item at the given position instead
     * of inserting one.
     */
    private void updateFeedItemAt(MyFeedModel model,int position) {
        String android = "android:switcher:" + viewPager.getId() + ":";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(android + viewPager.getCurrentItem());
        if (viewPager.getCurrentItem() == 0 && fragment != null) {
            ((MyFeedFragment) fragment).updateFeedAt(model,position);
        }
    }

    /**
     * Disables the button while the request runs, picks the endpoint from the model's current
     * state, and changes the model and the button only when error_code is 200. Any other code
     * shows the server's message. A parse failure is only printed, and the button stays as it was.
     */
    public void toggleFan(final Activity activity, final SnapTextView textView, final FollowingModel model) {
        if (!NetworkUtils.isConnected(activity)) {
            new MessageDialog(activity).showMessage(R.string.internet, false, false);
            return;
        }

        FormBody.Builder params = new FormBody.Builder();
        // Disabled only after the connectivity check, so the early return leaves the button
        // clickable. onFinish enables it again, which stops double taps from sending two requests.
        textView.setClickable(false);
        ApiRequest.addCommonParams(activity, params, userInfo);

        params.add("data[user_id]", userInfo.getUserID() + "");
        // The model's feedId is sent as the celebrity id.
        params.add("data[celeb_id]", model.feedId + "");
        String url = model.isFollowing ? "v3/user/remove_fan" : "v3/user/become_fan";

        FormBody body = params.build();

        ApiRequest request = new ApiRequest(activity, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject mainObject = new JSONObject(string);
                    int error = mainObject.getInt("error_code");
                    if(error == 200){
                        // The flip happens only after the server confirms, so the next tap calls
                        // the opposite endpoint.
                        model.isFollowing = !model.isFollowing;
                        if(model.isFollowing) {
                            textView.setBackgroundResource(R.drawable.drawable_fan_become_celeb);
                            textView.setText(R.string.become_fan);
                            textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            textView.setBackgroundResource(R.drawable.drawable_fan_become_a_celeb);
                            textView.setText(R.string.become_a_fan);
                            textView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }
                    } else {
                        new MessageDialog(activity).showText(mainObject.getString("message"), false,false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                textView.setClickable(true);
            }
        });
        request.execute(url, body, false, ApiRequest.AppType.APP4);
    }

    /**
     * When a picture URL exists, Picasso loads it and Palette colours the toolbar scrims from the
     * bitmap. setImageURI and the click listener run whatever the result of the URL check.
     */
    public void setupHeader() {
        if (profileImage != null && !userInfo.getProfilePic().equalsIgnoreCase("")) {
            Picasso.with(mActivity)
                    .load(userInfo.getProfilePic())
                    .into(profileImage, new Callback() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess() {
                            // The cast expects Picasso to have set a BitmapDrawable on the view.
                            BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();
                            Bitmap bitmap = drawable.getBitmap();
                            if (bitmap != null) {
                                androidx.palette.graphics.Palette.from(bitmap).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(androidx.palette.graphics.Palette palette) {

                                        // The muted swatch colours the scrim shown when the
                                        // toolbar is collapsed, and the dark muted swatch colours
                                        // the status bar scrim. Each argument is the fallback used
                                        // when Palette finds no such swatch.
                                        collapsingToolbar.setContentScrimColor(palette.getMutedColor(R.attr.colorPrimary));
                                        collapsingToolbar.setStatusBarScrimColor(palette.getDarkMutedColor(R.attr.colorPrimaryDark));

                                    }
                                });
                            }
                        }
                    });
        }
        profileImage.setImageURI(Uri.parse(userInfo.getProfilePic()));

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the player only when a profile video URL is set. Request code 101 comes
                // back to onActivityResult as an update at a position.
                if (userInfo.getProfileVideoUrl() != null && !userInfo.getProfileVideoUrl().equalsIgnoreCase("")) {
                    startActivityForResult(
                            new Intent(mActivity, VideoPlayer.class)
                                    .putExtra("PATH", userInfo.getProfileVideoUrl())
                            , 101);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
    }

    public void startCreatePost(boolean follow) {
        followFlag = follow;
        // The same action appears twice: once in the listener, which runs when the permission
        // result arrives later, and once in the if-body, which runs when checkCameraPermissions
        // returns true. Any change must be made in both places.
        if(checkCameraPermissions(new PermissionListener() {
            @Override
            public void result(boolean isEnable) {
                if(isEnable) {
                    // Reads the field rather than the parameter, because the callback can run
                    // after startCreatePost has returned.
                    if(MyProfile.this.followFlag){
                        Intent intent = new Intent(mActivity, RoleChooserActivity.class);
                        startActivity(intent);
                    } else {
                        // Records with the back camera, for at most 30 * 1000 = 30000 ms (30 s),
                        // with audio at 240 * 100 = 24000 and video at 840 * 1000 = 840000 bits
                        // per second. The result returns under request code 7777.
                        new CameraBuilder(MyProfile.this)
                                .videoMode(true)
                                .setVideoEnabled(true)
                                .frontFacing(false)
                                .allowRetry(true)
                                .setMaxDuration(30 * 1000)
                                .audioEncodingBitRate(240 * 100)
                                .videoEncodingBitRate(840 * 1000)
                                .startVideo(7777, 0);
                    }
                }
            }
        })) {
            if (followFlag) {
                Intent intent = new Intent(mActivity, RoleChooserActivity.class);
                startActivity(intent);
            } else {
                // This chain must stay identical to the one in the permission callback above.
                new CameraBuilder(MyProfile.this)
                        .videoMode(true)
                        .setVideoEnabled(true)
                        .frontFacing(false)
                        .allowRetry(true)
                        .setMaxDuration(30 * 1000)
                        .audioEncodingBitRate(240 * 100)
                        .videoEncodingBitRate(840 * 1000)
                        .startVideo(7777, 0);
            }
        }
    }


    /**
     * Routes by request code, and each branch needs RESULT_OK and non-null data. 7777 is the
     * recorded video; 111 and 100 add a feed item to the top; 201 updates a following item; 1022
     * and 101 update a feed item at a position. A missing "position" extra counts as 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7777 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            MediaFileInfo info = new MediaFileInfo();
            // Only the path is passed to the next screen; media_type and source_type are set on
            // info but not forwarded.
            info.path = uri.getPath();
            info.media_type = 3;
            info.source_type = "local";
            // When followFlag is true, the video goes to WriteMessageCeleberity. Otherwise
            // AddCommentActivity opens with code 111, so its result reaches updateFeedItem.
            if (followFlag) {
                startActivity(new Intent(mActivity, WriteMessageCeleberity.class)
                        .putExtra("PATH", info.path)
                        .putExtra("Celeberity", getIntent().getBooleanExtra("Celeberity", false)));
            } else {
                startActivityForResult(new Intent(mActivity, AddCommentActivity.class)
                        .putExtra("path", info.path)
                        .putExtra("celeberity_upload", "celeberity_upload"), 111);
            }
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            updateFeedItem((MyFeedModel) data.getParcelableExtra("object"));
        } else if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            updateFollowingItem((FollowingModel) data.getParcelableExtra("object"), data.getIntExtra("position", 0));
        }else if(requestCode == 1022 && resultCode == RESULT_OK && data != null){
            updateFeedItemAt((MyFeedModel) data.getParcelableExtra("object"),data.getIntExtra("position", 0));
        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            updateFeedItem((MyFeedModel) data.getParcelableExtra("object"));
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            updateFeedItemAt((MyFeedModel) data.getParcelableExtra("object"), data.getIntExtra("position", 0));
        }
    }


    /**
     * Keeps two parallel lists, so index i of fragments goes with title i. All fragments must be
     * added before the adapter is given to the ViewPager.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Besides returning the page, this records it in currentFragment for the scroll-state
            // listener.
            currentFragment = fragments.get(position);
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Both pages are MyFeedFragment, which is why callers cast the fragments they find to that
     * type. An "object" extra seeds the own-feed page with that model.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        if(getIntent().hasExtra("object")){
            adapter.addFragment(MyFeedFragment.createWithModel(true,(MyFeedModel) getIntent().getParcelableExtra("object")), getString(R.string.my_feed));
        } else {
            adapter.addFragment(MyFeedFragment.createInstance(true), getString(R.string.my_feed));
        }
        adapter.addFragment(MyFeedFragment.createInstance(false), getString(R.string.following));
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager reads the final page count of two.
        adapter.notifyDataSetChanged();
    }

    /**
     * super.onBackPressed runs first. With a "cleartask" extra, HomeScreen is started afterwards;
     * otherwise the right-side transition is applied and finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().hasExtra("cleartask")) {
            startActivity(new Intent(mActivity, HomeScreen.class));
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the shared flag is set, every resume asks the visible page to reload.
        if (hasNewNotification) {
            String android = "android:switcher:" + viewPager.getId() + ":";
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(android + viewPager.getCurrentItem());
            if (fragment != null) {
                ((MyFeedFragment) fragment).startRefresh();
            }
        }
    }

    /**
     * Called by the upload receiver with the broadcast intent, and passed to the visible page
     * together with whether the launch intent had "cleartask". Nothing happens if that page has
     * not been created.
     */
    protected void onUploadResult(Intent intent) {

        String android = "android:switcher:" + viewPager.getId() + ":";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(android + viewPager.getCurrentItem());
        if (fragment != null) {
            ((MyFeedFragment) fragment).handleActivityResult(intent, getIntent().hasExtra("cleartask"));
        }
    }
}
