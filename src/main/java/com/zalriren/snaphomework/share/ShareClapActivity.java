/*
 * Shows the user's clap level as a card and lets the user share a picture of that card. onCreate
 * sets the layout, then wires the toolbar, then calls populateAchievementViews, which parses the
 * level list held by userInfo, finds the user's level by id, and fills in the title, points, range
 * and six level cells. Tapping the toolbar's share text checks read/write permissions, then
 * captureAndShare draws rootLayout into a PNG file and passes its file URI to shareImage.
 * achievementTitle and rootLayout are set while the views are filled and are read when sharing, so
 * the views must be filled before any share.
 */
package com.zalriren.snaphomework.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.ClapLevel;
import com.zalriren.snaphomework.utils.AnalyticsTracker;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on size, userInfo and mActivity, which this class does not declare and so takes from
 * BaseActivity; size converts design sizes into pixel and font sizes for the current screen.
 */
public class ShareClapActivity extends BaseActivity {
    /**
     * Large picture for the current level; its image is set inside the level loop only when a cell
     * index equals the current level index.
     */
    private ImageView achieveImage;
    /** The name of the user's clap level, the title of the shared image. */
    private String achievementTitle = "";
    /**
     * Kept so setupToolbar can look up its child views and register it as the support action bar.
     */
    private Toolbar toolbar;


    /**
     * Must run after setContentView, because every view here is found by id in the inflated
     * layout.
     */
    private void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        ImageView backImage = this.toolbar.findViewById(R.id.leftIcon);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back icon through onBackPressed so that the custom exit animation
                // runs.
                ShareClapActivity.this.onBackPressed();
            }
        });
        SnapTextView headingTextView = this.toolbar.findViewById(R.id.headertext);
        // The view with id done serves as the share button; it shows the share string and gets the
        // click listener below.
        SnapTextView titleTextView = this.toolbar.findViewById(R.id.done);
        headingTextView.setText(R.string.share);
        headingTextView.setTextColor(Color.WHITE);
        headingTextView.setTextSize(size.getHeaderFontSize());
        headingTextView.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        titleTextView.setTextSize(size.getHeaderFontSize());
        titleTextView.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        titleTextView.setText(R.string.share);
        backImage.setPadding(size.getSize(52), size.getSize(25), size.getSize(40), size.getSize(25));
        backImage.setVisibility(View.VISIBLE);
        // The heading view is styled but then hidden, so only the share text and the back icon are
        // visible.
        headingTextView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.VISIBLE);
        // Registered as the action bar after its children are configured; the click listeners are
        // attached to child views, not menu items.
        setSupportActionBar(this.toolbar);
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares right away when allowed, otherwise once the callback grants it
                if (ShareClapActivity.this.checkReadWritePermissions(new PermissionListener() {
                    @Override
                    public void result(boolean isGranted) {
                        if (isGranted) {
                            ShareClapActivity.this.captureAndShare();
                        }
                    }
                })) {
                    // This branch runs when checkReadWritePermissions returns true; the listener
                    // above covers the case where a grant arrives later, and a denial shares
                    // nothing.
                    ShareClapActivity.this.captureAndShare();
                }
            }
        });
    }

    /**
     * Adds a slide animation after the base class has handled the back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so it overrides the transition of the closing activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    // Marks the cells of all levels up to the current one as selected
    private void highlightLayouts(int curentLevelIndex) {
        if (curentLevelIndex == 0) {
            findViewById(R.id.layout1).setBackgroundResource(R.drawable.clap_bg_selected);
        } else if (curentLevelIndex == 1) {
            findViewById(R.id.layout1).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout2).setBackgroundResource(R.drawable.clap_bg_selected);
        } else if (curentLevelIndex == 2) {
            findViewById(R.id.layout1).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout2).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout3).setBackgroundResource(R.drawable.clap_bg_selected);
        } else if (curentLevelIndex == 3) {
            findViewById(R.id.layout1).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout2).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout3).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout4).setBackgroundResource(R.drawable.clap_bg_selected);
        } else if (curentLevelIndex == 4) {
            findViewById(R.id.layout1).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout2).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout3).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout4).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout5).setBackgroundResource(R.drawable.clap_bg_selected);
        } else if (curentLevelIndex == 5) {
            findViewById(R.id.layout1).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout2).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout3).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout4).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout5).setBackgroundResource(R.drawable.clap_bg_selected);
            findViewById(R.id.layout6).setBackgroundResource(R.drawable.clap_bg_selected);
        }
    }

    private void shareImage(String path) {
        try {
            // Starts the send action directly, without a chooser, so the system decides how to
            // pick the receiving app.
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("image/*");
            Uri fileUri = Uri.parse(path);
            share.putExtra("android.intent.extra.STREAM", fileUri);
            share.putExtra("android.intent.extra.SUBJECT", achievementTitle);
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            new MessageDialog(mActivity).showMessage("no Sharing app installed", false, false);
        }
    }

    // Returns -1 when the user's level is not in the list
    private int findLevelIndex(ArrayList<ClapLevel> levelList) {
        for (int i = 0; i < levelList.size(); i++) {
            if (userInfo.getCurrentLevel() == levelList.get(i).id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs rootLayout, which populateAchievementViews sets; each share overwrites the same
     * IMAGE_SHARE.png in the images folder.
     */
    private void captureAndShare() {
        File folder = new File(StorageLoaction.SnapHW_Images);
        // Creates the folder and any missing parents; its result is ignored, so a missing folder
        // only shows up later as a failed save.
        folder.mkdirs();
        File file = new File(folder.getAbsolutePath() + "/IMAGE_SHARE.png");
        // The old file is removed first, so a failed save cannot leave the previous share image to
        // be sent again.
        if (file.exists()) {
            file.delete();
        }
        this.rootLayout.setDrawingCacheEnabled(true);
        // Copies the cached drawing before the cache is turned off, so the bitmap stays usable
        // after the view releases its cache.
        Bitmap bitmap = Bitmap.createBitmap(this.rootLayout.getDrawingCache());
        this.rootLayout.setDrawingCacheEnabled(false);
        // saveToFile reports success as a boolean; only on true is the saved file shared,
        // otherwise a short toast is shown.
        if (ImageResizer.saveToFile(bitmap, file, mActivity)) {
            shareImage("file://" + file.getAbsolutePath());
        } else {
            Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Root view of the shareable card; its pixels become the shared image, so any view placed
     * inside it appears in the picture.
     */
    LinearLayout rootLayout;

    /**
     * Every view is sized and filled only when the user's level is found; otherwise only
     * rootLayout's width is set and the card keeps whatever the layout defines.
     */
    private void populateAchievementViews() {
        ImageView navUp = findViewById(R.id.tooltip_nav_up);
        this.achieveImage = findViewById(R.id.imageAchieve);
        this.achieveImage.getLayoutParams().width = size.getSize(300);
        this.achieveImage.getLayoutParams().height = size.getSize(300);

        SnapTextView achievementtext = findViewById(R.id.achievementtext);
        SnapTextView level = findViewById(R.id.currentlevel);
        SnapTextView claps = findViewById(R.id.nextLevel);
        SnapTextView currentpoint = findViewById(R.id.currentPoints);
        rootLayout = findViewById(R.id.rootpop);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Sets the card to the full screen width, so the captured bitmap is as wide as the
        // display.
        rootLayout.getLayoutParams().width = width;


        ArrayList<ClapLevel> levelList = loadClapLevels();
        int currentLevelIndex = findLevelIndex(levelList);


        // A -1 index means an empty or unparsable level list, or no level id matching the user's
        // level.
        if (currentLevelIndex != -1) {
            achievementTitle = levelList.get(currentLevelIndex).name;
            ImageView videoIcon = findViewById(R.id.video_icon);
            ImageView userImage = findViewById(R.id.user_image);
            Glide.with(mActivity).load(userInfo.getProfilePic())
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.avatar8).error(R.drawable.avatar8))
                    .into(userImage);
            SnapTextView userName = findViewById(R.id.username);
            SnapTextView userAffiliation = findViewById(R.id.schoolname);
            userAffiliation.getLayoutParams().width = size.getSize(600);
            userName.setTextSize(size.getFontSize(50.0f));
            userAffiliation.setTextSize(size.getFontSize(40.0f));
            userName.setText(userInfo.getUserName());
            userAffiliation.setText(userInfo.getSchoolName());
            achievementtext.setTextSize(size.getFontSize(60.0f));
            level.setTextSize(size.getFontSize(50.0f));
            currentpoint.setTextSize(size.getFontSize(50.0f));
            claps.setTextSize(size.getFontSize(60.0f));
            // Reports the level name to analytics each time the card is filled, which happens on
            // every onCreate.
            AnalyticsTracker.track(achievementTitle);
            achievementtext.setText(achievementTitle);
            currentpoint.setText(userInfo.getClapCount() + " " + getString(R.string.claps));
            // Joins the current level's low and high bounds with a dash between the current_level
            // and cumulative strings; the bounds are inserted as the raw strings read from JSON.
            level.setText(getString(R.string.current_level) + levelList.get(currentLevelIndex).range_low + "-" + levelList.get(currentLevelIndex).range_high + getString(R.string.cumulative));
            Drawable nextImage = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
            nextImage.setBounds(0, 0, 40, 40);
            // Default icon beside the next-level text; it stays there for level index 5, whose
            // loop branch does not replace it, and for any index above 5.
            Drawable nextImage2 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
            nextImage2.setBounds(0, 0, 40, 40);
            // setCompoundDrawables uses the bounds already set on the drawable, so each drawable
            // gets 40 by 40 pixel bounds first or it would not appear.
            claps.setCompoundDrawables(null, null, nextImage2, null);
            SnapTextView layout1 = findViewById(R.id.level1);
            SnapTextView layout2 = findViewById(R.id.level2);
            SnapTextView layout3 = findViewById(R.id.level3);
            SnapTextView layout4 = findViewById(R.id.level4);
            SnapTextView layout5 = findViewById(R.id.level5);
            SnapTextView layout6 = findViewById(R.id.level6);
            layout1.setTextSize(size.getFontSize(25.0f));
            layout2.setTextSize(size.getFontSize(25.0f));
            layout3.setTextSize(size.getFontSize(25.0f));
            layout4.setTextSize(size.getFontSize(25.0f));
            layout5.setTextSize(size.getFontSize(25.0f));
            layout6.setTextSize(size.getFontSize(25.0f));
            // Every level cell gets the same scaled height, so all six cells line up in one row.
            findViewById(R.id.layout1).getLayoutParams().height = size.getSize(250);
            findViewById(R.id.layout2).getLayoutParams().height = size.getSize(250);
            findViewById(R.id.layout3).getLayoutParams().height = size.getSize(250);
            findViewById(R.id.layout4).getLayoutParams().height = size.getSize(250);
            findViewById(R.id.layout5).getLayoutParams().height = size.getSize(250);
            findViewById(R.id.layout6).getLayoutParams().height = size.getSize(250);
            // The first cell starts with the active icon and cells 2 to 6 start with their small
            // inactive icons; the loop below switches reached cells to active icons.
            Drawable cap1 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
            cap1.setBounds(0, 0, 40, 40);
            layout1.setCompoundDrawables(null, cap1, null, null);
            Drawable cap2 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1_small_inactive);
            cap2.setBounds(0, 0, 40, 40);
            layout2.setCompoundDrawables(null, cap2, null, null);
            Drawable cap3 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover2_small_inactive);
            cap3.setBounds(0, 0, 40, 40);
            layout3.setCompoundDrawables(null, cap3, null, null);
            Drawable cap4 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover3_small_inactive);
            cap4.setBounds(0, 0, 40, 40);
            layout4.setCompoundDrawables(null, cap4, null, null);
            Drawable cap5 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover4_small_inactive);
            cap5.setBounds(0, 0, 40, 40);
            layout5.setCompoundDrawables(null, cap5, null, null);
            Drawable cap6 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover5_small_inactive);
            cap6.setBounds(0, 0, 40, 40);
            layout6.setCompoundDrawables(null, cap6, null, null);
            // Sets the title colour for indexes 1 to 5; index 0 and indexes above 5 keep the
            // colour they already have.
            if (currentLevelIndex == 1) {
                achievementtext.setTextColor(Color.parseColor("#895353"));
            } else if (currentLevelIndex == 2) {
                achievementtext.setTextColor(Color.parseColor("#768446"));
            } else if (currentLevelIndex == 3) {
                achievementtext.setTextColor(Color.parseColor("#4f7b68"));
            } else if (currentLevelIndex == 4) {
                achievementtext.setTextColor(Color.parseColor("#6262a0"));
            } else if (currentLevelIndex == 5) {
                achievementtext.setTextColor(Color.parseColor("#837159"));
            }
            // Fills each level cell; reached levels get active icons, the current one sets the main and next-level images
            for (int i = 0; i < levelList.size(); i++) {
                ClapLevel cp = levelList.get(i);
                // Only list positions 0 to 5 have cells, so entries beyond six are read but not
                // shown; if the list is shorter, the extra cells keep their layout text.
                if (i == 0) {
                    if (i == currentLevelIndex) {
                        this.achieveImage.setImageResource(R.drawable.clap_hover1);
                        Drawable nextImage1 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover2);
                        nextImage1.setBounds(0, 0, 40, 40);
                        claps.setCompoundDrawables(null, null, nextImage1, null);
                    }
                    // Cells show the range as low-high using the raw strings, for example 0-10.
                    layout1.setText(cp.range_low + "-" + cp.range_high);
                } else if (i == 1) {
                    if (i == currentLevelIndex) {
                        this.achieveImage.setImageResource(R.drawable.clap_hover2);
                        Drawable nextImage1 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover3);
                        nextImage1.setBounds(0, 0, 40, 40);
                        claps.setCompoundDrawables(null, null, nextImage1, null);
                    }
                    if (i <= currentLevelIndex) {
                        Drawable img1 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
                        img1.setBounds(0, 0, 40, 40);
                        layout1.setCompoundDrawables(null, img1, null, null);
                        Drawable img2 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover2);
                        img2.setBounds(0, 0, 40, 40);
                        layout2.setCompoundDrawables(null, img2, null, null);
                    }
                    layout2.setText(cp.range_low + "-" + cp.range_high);
                } else if (i == 2) {
                    if (i == currentLevelIndex) {
                        Drawable img4 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover4);
                        img4.setBounds(0, 0, 40, 40);
                        claps.setCompoundDrawables(null, null, img4, null);
                        this.achieveImage.setImageResource(R.drawable.clap_hover3);
                    }
                    if (i <= currentLevelIndex) {
                        Drawable img12 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
                        img12.setBounds(0, 0, 40, 40);
                        layout1.setCompoundDrawables(null, img12, null, null);
                        Drawable img22 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover2);
                        img22.setBounds(0, 0, 40, 40);
                        layout2.setCompoundDrawables(null, img22, null, null);
                        Drawable img3 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover3);
                        img3.setBounds(0, 0, 40, 40);
                        layout3.setCompoundDrawables(null, img3, null, null);
                    }
                    layout3.setText(cp.range_low + "-" + cp.range_high);
                } else if (i == 3) {
                    if (i == currentLevelIndex) {
                        Drawable img5 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover5);
                        img5.setBounds(0, 0, 40, 40);
                        claps.setCompoundDrawables(null, null, img5, null);
                        this.achieveImage.setImageResource(R.drawable.clap_hover4);
                    }
                    if (i <= currentLevelIndex) {
                        Drawable img13 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
                        img13.setBounds(0, 0, 40, 40);
                        layout1.setCompoundDrawables(null, img13, null, null);
                        Drawable img23 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover2);
                        img23.setBounds(0, 0, 40, 40);
                        layout2.setCompoundDrawables(null, img23, null, null);
                        Drawable img32 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover3);
                        img32.setBounds(0, 0, 40, 40);
                        layout3.setCompoundDrawables(null, img32, null, null);
                        Drawable img42 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover4);
                        img42.setBounds(0, 0, 40, 40);
                        layout4.setCompoundDrawables(null, img42, null, null);
                    }
                    layout4.setText(cp.range_low + "-" + cp.range_high);
                } else if (i == 4) {
                    // At index 4 the next-level icon is clap_hover5, the same drawable as the main
                    // image set below.
                    if (i == currentLevelIndex) {
                        Drawable img6 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover5);
                        img6.setBounds(0, 0, 40, 40);
                        claps.setCompoundDrawables(null, null, img6, null);
                        this.achieveImage.setImageResource(R.drawable.clap_hover5);
                    }
                    if (i <= currentLevelIndex) {
                        Drawable img14 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
                        img14.setBounds(0, 0, 40, 40);
                        layout1.setCompoundDrawables(null, img14, null, null);
                        Drawable img24 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover2);
                        img24.setBounds(0, 0, 40, 40);
                        layout2.setCompoundDrawables(null, img24, null, null);
                        Drawable img33 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover3);
                        img33.setBounds(0, 0, 40, 40);
                        layout3.setCompoundDrawables(null, img33, null, null);
                        Drawable img43 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover4);
                        img43.setBounds(0, 0, 40, 40);
                        layout4.setCompoundDrawables(null, img43, null, null);
                        Drawable img53 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover5);
                        img53.setBounds(0, 0, 40, 40);
                        layout5.setCompoundDrawables(null, img53, null, null);
                    }
                    layout5.setText(cp.range_low + "-" + cp.range_high);
                } else if (i == 5) {
                    // The last level has no branch for the next-level icon, because no higher
                    // level follows it.
                    if (i == currentLevelIndex) {
                        this.achieveImage.setImageResource(R.drawable.clap_hover6);
                    }
                    if (i <= currentLevelIndex) {
                        Drawable img15 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover1);
                        img15.setBounds(0, 0, 40, 40);
                        layout1.setCompoundDrawables(null, img15, null, null);
                        Drawable img25 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover2);
                        img25.setBounds(0, 0, 40, 40);
                        layout2.setCompoundDrawables(null, img25, null, null);
                        Drawable img34 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover3);
                        img34.setBounds(0, 0, 40, 40);
                        layout3.setCompoundDrawables(null, img34, null, null);
                        Drawable img44 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover4);
                        img44.setBounds(0, 0, 40, 40);
                        layout4.setCompoundDrawables(null, img44, null, null);
                        Drawable img54 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover5);
                        img54.setBounds(0, 0, 40, 40);
                        layout5.setCompoundDrawables(null, img54, null, null);
                        Drawable img63 = ContextCompat.getDrawable(mActivity, R.drawable.clap_hover6);
                        img63.setBounds(0, 0, 40, 40);
                        layout6.setCompoundDrawables(null, img63, null, null);
                    }
                    // The last cell shows only the lower bound followed by a plus sign, for
                    // example 100+, and range_high is not used.
                    layout6.setText(cp.range_low + "+");
                }
            }
            // Called after the loop so that reached cells also get the selected background,
            // matching their active icons.
            highlightLayouts(currentLevelIndex);
            // The cast requires that the tooltip arrow's parent is a LinearLayout; with any other
            // parent it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navUp.getLayoutParams();
            params.width = size.getSize(80);
            params.height = size.getSize(80);
            params.leftMargin = size.getSize(100);
        }
    }

    /**
     * Builds one ClapLevel per array element, keeping the JSON order. Every element needs id,
     * name, range_low and range_high. A JSONException stops parsing and returns the levels read so
     * far, which may be none.
     */
    private ArrayList<ClapLevel> loadClapLevels() {
        ArrayList<ClapLevel> levels = new ArrayList<>();
        try {
            JSONArray levelArray = new JSONArray(userInfo.getLevelJSONArray());
            for (int i = 0; i < levelArray.length(); i++) {
                JSONObject object = levelArray.getJSONObject(i);
                ClapLevel level = new ClapLevel();
                level.id = object.getInt("id");
                level.name = object.getString("name");
                // The range bounds are kept as strings and shown without conversion, so
                // non-numeric values reach the screen as written.
                level.range_low = object.getString("range_low");
                level.range_high = object.getString("range_high");
                levels.add(level);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return levels;
    }

    /**
     * The layout must be set before setupToolbar and populateAchievementViews, since both look up
     * views by id, and population must finish before a share can capture rootLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_dialog);
        setupToolbar();
        populateAchievementViews();
    }
}
