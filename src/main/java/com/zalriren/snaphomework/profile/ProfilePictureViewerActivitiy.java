/*
 * Shows a user's profile picture full screen with an optional name, using the "name", "thumb" and
 * "profilepic" intent extras. The picture view is made square, and a loader spins until Glide
 * finishes or fails, or until it turns out there is nothing to load. Then the picture is shown and
 * the loader stops. When both URLs are present, the full picture loads with the thumb as its
 * thumbnail. A thumb alone is loaded directly, and otherwise the full picture goes through
 * loadImage. Tapping the background, pressing back or choosing home finishes with the
 * shared-element transition.
 */
package com.zalriren.snaphomework.profile;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.imageTransition.ImageTransitionUtil;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;

public class ProfilePictureViewerActivitiy extends BaseActivity {

  /**
   * Started in onCreate and stopped by every load outcome, and also directly when no URL is given.
   */
  private SnapLoader snapLoader;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile_pic_activitiy);
    final TransitionImageView user_Pic = findViewById(R.id.userPic);
    SnapTextView name = findViewById(R.id.name);
    if (getIntent().hasExtra("name")) {
      name.setText(getIntent().getStringExtra("name"));
    }
    // Width and height both use size.getSize(1080), so the picture view is square.
    user_Pic.getLayoutParams().width = size.getSize(1080);
    user_Pic.getLayoutParams().height = size.getSize(1080);
    setEnterSharedElementCallback(ImageTransitionUtil.DEFAULT_SHARED_ELEMENT_CALLBACK);
    snapLoader = new SnapLoader((FrameLayout) findViewById(R.id.progress));
    snapLoader.start();

    if (getIntent().hasExtra("thumb")) {
      if (!TextUtils.isEmpty(getIntent().getStringExtra("thumb"))) {

        if (!TextUtils.isEmpty(getIntent().getStringExtra("profilepic"))) {
          // The full picture loads with the thumb as a quick preview. avatar8 serves as both
          // placeholder and error image.
          Glide.with(user_Pic).load(getIntent().getStringExtra("profilepic")).apply(
              new RequestOptions().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                  .error(R.drawable.avatar8)).thumbnail(Glide.with(mActivity).load(getIntent().getStringExtra("thumb")))
              .addListener(new RequestListener<Drawable>() {
                // Both callbacks return false, so Glide still puts the error drawable or the
                // loaded image into the view itself.
                @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
                    Target<Drawable> target, boolean isFirstResource) {
                  user_Pic.setVisibility(View.VISIBLE);
                  snapLoader.stop();
                  return false;
                }

                @Override public boolean onResourceReady(Drawable resource, Object model,
                    Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                  user_Pic.setVisibility(View.VISIBLE);
                  snapLoader.stop();
                  return false;
                }
              }).into(user_Pic);
        } else {
          // Only the thumb URL is available, so it is loaded as the main image.
          Glide.with(user_Pic).load(getIntent().getStringExtra("thumb")).apply(
              new RequestOptions().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                  .error(R.drawable.avatar8)).addListener(new RequestListener<Drawable>() {
            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Drawable> target, boolean isFirstResource) {
              user_Pic.setVisibility(View.VISIBLE);
              snapLoader.stop();
              return false;
            }

            @Override public boolean onResourceReady(Drawable resource, Object model,
                Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              user_Pic.setVisibility(View.VISIBLE);
              snapLoader.stop();
              return false;
            }
          }).into(user_Pic);
        }
      } else {
        // The thumb extra is present but empty, so only the full picture can be loaded.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("profilepic"))) {
          loadImage(getIntent().getStringExtra("profilepic"), user_Pic);
        } else {
          // With no URL there is no Glide callback to stop the loader, so it is stopped here, or
          // it would keep spinning.
          user_Pic.setVisibility(View.VISIBLE);
          snapLoader.stop();
        }
      }
    } else {
      // No thumb extra at all; the same handling as the empty-thumb case.
      if (!TextUtils.isEmpty(getIntent().getStringExtra("profilepic"))) {
        loadImage(getIntent().getStringExtra("profilepic"), user_Pic);
      } else {
        user_Pic.setVisibility(View.VISIBLE);
        snapLoader.stop();
      }
    }
    // The background is black while viewing and is set to transparent before every finish on tap
    // or back.
    findViewById(R.id.activity_profile_pic_activitiy).setBackgroundColor(Color.BLACK);

    findViewById(R.id.activity_profile_pic_activitiy).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        findViewById(R.id.activity_profile_pic_activitiy).setBackgroundColor(Color.TRANSPARENT);
        supportFinishAfterTransition();
      }
    });
    // The empty listener makes the picture consume its taps, so only taps outside it reach the
    // root's close handler.
    user_Pic.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });
  }

  /**
   * Circular reveal centred on the view's midpoint, growing from 0 to the larger side over 1000 ms
   * with acceleration; e.g. a 1080 by 1920 view gets a final radius of 1920.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP) private void animateRevealShow(View viewRoot) {

    int cx = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
    int cy = (viewRoot.getTop() + viewRoot.getBottom()) / 2;
    int finalRadius = Math.max(viewRoot.getWidth(), viewRoot.getHeight());
    Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, cx, cy, 0, finalRadius);
    viewRoot.setVisibility(View.VISIBLE);
    anim.setDuration(1000);
    anim.setInterpolator(new AccelerateInterpolator());
    anim.start();
  }

  @Override public void onBackPressed() {
    supportFinishAfterTransition();
    super.onBackPressed();
    findViewById(R.id.activity_profile_pic_activitiy).setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * The home button finishes with the transition and consumes the event; other items go to the
   * superclass.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        supportFinishAfterTransition();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /**
   * Loads the full picture with avatar8 as placeholder and error image. dontAnimate disables
   * Glide's transition, and both callbacks stop the loader and show the view.
   */
  private void loadImage(String imageUrl, ImageView view) {
    final RequestOptions options =
        new RequestOptions().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
            .error(R.drawable.avatar8).dontAnimate();
    Glide.with(this).load(imageUrl).apply(options).addListener(new RequestListener<Drawable>() {
      @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
          Target<Drawable> target, boolean isFirstResource) {
        snapLoader.stop();
        view.setVisibility(View.VISIBLE);
        return false;
      }

      @Override public boolean onResourceReady(Drawable resource, Object model,
          Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        snapLoader.stop();
        view.setVisibility(View.VISIBLE);
        return false;
      }
    }).into(view);
  }
}
