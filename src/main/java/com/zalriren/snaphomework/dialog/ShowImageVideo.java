/*
 * Builds full-screen image viewer dialogs. Each one inflates image_popup_lay and fills its
 * ViewPager through one of four inner PagerAdapters, chosen by the kind of data: activity-log
 * media, plain path or URL strings, product image URLs, or campaign posts. A page-change listener
 * keeps the header's "n of total" current, except in the campaign viewer, where the header is
 * hidden. Only the activity-log viewer offers print and share. Both check the current page's
 * loading state, copy its bitmap from Glide's cache into the app cache directory, and then pass
 * that file to printing or to a share chooser.
 */
package com.zalriren.snaphomework.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.cloud_print.PrintDialogActivity;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CampaignUserPost;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.snapnotes.SnapNotePreview;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ShowImageVideo {
    /**
     * Context that every dialog, inflater and Glide request is built from. Print, share and
     * CustomPagerAdapter cast it to BaseActivity, so on those paths it must be one.
     */
    private Context cxt;
    /**
     * Supplies the padding used as the gap between pages in every pager.
     */
    private Sizes fontSize;
    private UserInfo userInfo;

    public ShowImageVideo(Context context) {
        cxt = context;
        fontSize = new Sizes(cxt.getResources().getDisplayMetrics());
        userInfo = UserInfo.getInstance(cxt);
    }

    /**
     * Sends the saved image file through an ACTION_SEND chooser, with a subject line built from
     * the log's activity type and grade name.
     */
    private void openShareActiviy(Context context, File log, ActivityLog activityLog1) {
        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri mURI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mURI = FileProvider.getUriForFile(context, ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(), log);
            } else {
                mURI = Uri.fromFile(log);
            }

            intent.setType("image/*");
            // Type 8 uses the snapsign_document string, type 4 puts the school name before
            // school_notice, and type 18 names the workshop title. Any other type falls back to
            // classroom_updates_for, and every subject ends with the grade name.
            if (activityLog1.activity_type == 8)
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.snapsign_document) +
                        ": " + activityLog1.grade_name);
            else if (activityLog1.activity_type == 4)
                intent.putExtra(Intent.EXTRA_SUBJECT, activityLog1.school_name + " " + context.getString(
                        R.string.school_notice) + ": " + activityLog1.grade_name);
            else if (activityLog1.activity_type == 18)
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(
                        R.string.workshop) + " - " + activityLog1.title + " for " + activityLog1.grade_name);
            else
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.classroom_updates_for)
                        + " " + activityLog1.grade_name);
            // Without this read grant, the receiving app could not open the content URI built
            // above.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, mURI);
            cxt.startActivity(Intent.createChooser(intent, "Share using"));

        } catch (Exception e) {
            // Any failure in this method, including building the URI or starting the chooser, ends
            // in the same "No sharing app installed" dialog.
            e.printStackTrace();
            new ShowDialog(cxt).disPlayDialog("No sharing app installed", false, false);
        }
    }

    /**
     * Prints the page currently shown. When framework printing is available, it prints a bitmap
     * decoded from the cached copy that saveImageFile writes. Otherwise, when online, it opens
     * PrintDialogActivity with the media name as "path"; offline, it shows the internet message.
     */
    private void print(List<LogMedia> imagesMedia, ViewPager pager) {
        // A visible progress bar means the current page has not finished loading, so no cached
        // bitmap would be found yet. This lookup by position tag relies on every page being kept attached
        // by setOffscreenPageLimit in Display.
        boolean isLoading = pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.progressBar1).getVisibility() == View.VISIBLE;
        if (isLoading) {
            Toast.makeText(cxt, "Please wait...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PrintHelper.systemSupportsPrint()) {
            BaseActivity activity = (BaseActivity) cxt;
            // The analytics event is logged only on the framework printing branch, before the file
            // is written.
            activity.mFirebaseAnalytics.logEvent("UserActivityLogDetailPrint",
                    ((BaseActivity) cxt).mUserAnalyticData.getEventParams());
            PrintHelper photoPrinter = new PrintHelper(cxt);
            File file = saveImageFile(imagesMedia, pager);
            // saveImageFile always returns a File object, so exists() is what shows whether the
            // cache lookup produced a bitmap. If it did not, nothing is printed and no message is
            // shown.
            if (file != null && file.exists())
                PrintDialogActivity.doPhotoPrint(photoPrinter,
                        BitmapFactory.decodeFile(file.getPath()));
        } else {
            if (Connectivity.isNetworkAvailable(cxt)) {
                Intent printIntent = new Intent(cxt,
                        PrintDialogActivity.class);
                printIntent.setType("application/pdf");
                printIntent.putExtra("path",
                        imagesMedia.get(pager.getCurrentItem()).media_name);
                printIntent.putExtra("title", "Snap homework print");
                cxt.startActivity(printIntent);
            } else {
                new ShowDialog(cxt).disPlayDialog(R.string.internet, false, false);
            }
        }
    }

    /**
     * Writes the current page's image into the app cache directory as IMG_Print_Share, plus the
     * extension FileUtils.getExtension gives for its media name. Because the name is fixed, each
     * print or share overwrites the previous file.
     */
    private File saveImageFile(List<LogMedia> imagesMedia, ViewPager pager) {
        File mediaStorageDir = cxt.getCacheDir();
        mediaStorageDir.mkdirs();
        File file_2 = new File(mediaStorageDir, "IMG_Print_Share." + FileUtils.getExtension(imagesMedia.get(pager.getCurrentItem()).media_name));
        // Deleting first means a file left by an earlier print or share cannot pass the callers'
        // exists() check when this attempt fails to produce a bitmap.
        file_2.delete();
        try {

            // Glide's blocking get() must not run on the calling thread, so the cached bitmap is fetched on a worker and awaited
            final Bitmap[] bitmap = new Bitmap[1];
            // The result is held in a one-element array so the worker can write it and this thread
            // can read it after join returns.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // onlyRetrieveFromCache makes the request fail instead of downloading when
                        // the image is not cached, which leaves bitmap[0] null. SIZE_ORIGINAL asks
                        // for the full resolution rather than the view's size.
                        bitmap[0] = Glide.with(cxt).asBitmap()
                                .load(imagesMedia.get(pager.getCurrentItem()).media_name).
                                        onlyRetrieveFromCache(true).
                                        override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).submit().get();

                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();
            thread.join();
            // With no bitmap nothing is written, so the file stays deleted and callers treat it as
            // missing.
            if (bitmap[0] != null)
                ImageResizer.saveToFile(bitmap[0], file_2, cxt);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while saving removes any partly written file, so it is never printed or
            // shared.
            file_2.delete();
        }
        // The returned File is never null; only its existence signals success.
        return file_2;
    }

    /**
     * Shares the current page's image after the same loading check print uses. It passes the file
     * from saveImageFile to openShareActiviy, or shows "Something went wrong" when no file was
     * written.
     */
    private void share(List<LogMedia> imagesMedia, ViewPager pager, ActivityLog activityLog) {
        boolean isLoading = pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.progressBar1).getVisibility() == View.VISIBLE;
        if (isLoading) {
            Toast.makeText(cxt, "Please wait...", Toast.LENGTH_SHORT).show();
            return;
        }
        File img = saveImageFile(imagesMedia, pager);
        if (img != null && img.exists()) {
            openShareActiviy(cxt, img, activityLog);
        } else {
            Toast.makeText(cxt, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the activity-log viewer on page index. The print and share icons act on whichever page
     * is current when they are tapped.
     */
    public Dialog Display(final List<LogMedia> imagesMedia, int index, final ActivityLog activityLog) {
        final Dialog dialog = new Dialog(this.cxt);
        // 1 is Window.FEATURE_NO_TITLE. Together with the transparent background and the window
        // size set below to the display's full pixel width and height, it makes the dialog fill
        // the screen.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.image_popup_lay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
        WindowManager.LayoutParams mWindowLayoutParams = dialog.getWindow().getAttributes();
        mWindowLayoutParams.height = this.cxt.getResources().getDisplayMetrics().heightPixels;
        mWindowLayoutParams.width = this.cxt.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(mWindowLayoutParams);
        dialog.setCanceledOnTouchOutside(false);
        final ViewPager pgImagesMedia = dialog.findViewById(R.id.pager);
        final ImageView imageView = dialog.findViewById(R.id.close);
        final TextView header = dialog.findViewById(R.id.header);
        final ImageView imgShare = dialog.findViewById(R.id.ivShare);
        Drawable d = ImageUtils.getTintDrawable(cxt, R.drawable.ic_email, android.R.color.white);
        imgShare.setImageDrawable(d);
        final ImageView ivPrint = dialog.findViewById(R.id.ivPrint);
        // The print icon is made visible only for types other than 4; for type 4 it keeps whatever
        // visibility the layout gives it.
        if (activityLog.activity_type != 4)
            ivPrint.setVisibility(View.VISIBLE);
        // Positions are zero-based, so index 0 in a list of 5 images reads "1 of 5".
        header.setText(index + 1 + " of " + imagesMedia.size());
        ivPrint.setOnClickListener(v -> {
            // Dimming and disabling the icon for 200 ms absorbs rapid repeat taps, so print is not
            // started twice from one burst.
            v.setAlpha(0.5f);
            v.setClickable(false);
            v.postDelayed(() -> {
                v.setAlpha(1f);
                v.setClickable(true);
            }, 200);
            // print is reached in one of two ways: directly when checkReadWritePermissions returns
            // true, or later through its callback when permission is reported granted.
            if (((BaseActivity) cxt).checkReadWritePermissions(isPermissionGrant -> {
                if (isPermissionGrant)
                    print(imagesMedia, pgImagesMedia);
            }))
                print(imagesMedia, pgImagesMedia);

        });
        // Share uses the same 200 ms lockout and the same two-path permission handling as print.
        imgShare.setOnClickListener(v -> {
            v.setAlpha(0.5f);
            v.setClickable(false);
            v.postDelayed(() -> {
                v.setAlpha(1f);
                v.setClickable(true);
            }, 200);
            if (((BaseActivity) cxt).checkReadWritePermissions(isPermissionGrant -> {
                if (isPermissionGrant)
                    share(imagesMedia, pgImagesMedia, activityLog);
            }))
                share(imagesMedia, pgImagesMedia, activityLog);

        });

        // The adapter receives the header, its shadow and the root view, so that tapping a photo
        // can slide the header away and swap the background colour.
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this.cxt, imagesMedia, dialog.findViewById(R.id.headerShadow),
                dialog.findViewById(R.id.headerLay), dialog.findViewById(R.id.root));
        // Keeps every page instantiated. print and share find the current page's progress bar
        // through its position tag, and they need this to do so.
        pgImagesMedia.setOffscreenPageLimit(imagesMedia.size());
        pgImagesMedia.setAdapter(mCustomPagerAdapter);
        // setCurrentItem follows setAdapter because ViewPager has no pages to move to until an
        // adapter is set.
        pgImagesMedia.setCurrentItem(index);
        pgImagesMedia.setPageMargin(fontSize.getMediumPadding());
        pgImagesMedia.addOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {

            }

            public void onPageSelected(int i) {
                // Keeps the header in step with swipes; the text set before the pager was built
                // covers the first page shown.
                header.setText(i + 1 + " of " + imagesMedia.size());
            }

            public void onPageScrollStateChanged(int i) {

            }
        });
        // Touches outside the dialog do not close it, so this icon dismisses it.
        imageView.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

        return dialog;
    }


    /**
     * Opens a viewer for product image URLs on a white background, with print and share hidden.
     * Its pages come from CustomPagerAdapterProduct.
     */
    public Dialog DisplayProductImages(ArrayList<String> imagesMedia, int index) {
        final Dialog dialog = new Dialog(this.cxt);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.image_popup_lay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
        WindowManager.LayoutParams mWindowLayoutParams = dialog.getWindow().getAttributes();
        mWindowLayoutParams.height = this.cxt.getResources().getDisplayMetrics().heightPixels;
        mWindowLayoutParams.width = this.cxt.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(mWindowLayoutParams);
        dialog.setCanceledOnTouchOutside(false);
        final TextView header = dialog.findViewById(R.id.header);
        dialog.findViewById(R.id.root).setBackgroundColor(Color.WHITE);
        final ImageView imageView = dialog.findViewById(R.id.close);
        dialog.findViewById(R.id.ivPrint).setVisibility(View.GONE);
        dialog.findViewById(R.id.ivShare).setVisibility(View.GONE);
        header.setText(index + 1 + " of " + imagesMedia.size());
        final ViewPager pgImagesMedia = dialog.findViewById(R.id.pager);
        CustomPagerAdapterProduct mCustomPagerAdapter = new CustomPagerAdapterProduct(imagesMedia);
        // Keeps every page attached, as in the activity-log viewer; for N images the limit N means
        // no page is ever destroyed while the dialog is open.
        pgImagesMedia.setOffscreenPageLimit(imagesMedia.size());
        pgImagesMedia.setAdapter(mCustomPagerAdapter);
        pgImagesMedia.setCurrentItem(index);
        pgImagesMedia.setPageMargin(fontSize.getMediumPadding());
        pgImagesMedia.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int i) {
                header.setText(i + 1 + " of " + imagesMedia.size());
            }

            public void onPageScrolled(int i, float v, int i1) {

            }

            public void onPageScrollStateChanged(int i) {

            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }


    /**
     * Pager adapter for activity-log media. Each page is a zoomable PhotoView loaded through
     * ImageUtils.loadImage and tagged with its position, and tapping the photo or the space around
     * it toggles the header.
     */
    class CustomPagerAdapter extends PagerAdapter {
        /**
         * Changes only when a slide animation ends, not when a toggle starts.
         */
        private boolean isHeaderHide;
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<LogMedia> imagesMedia;
        /**
         * Starts 301 ms in the past so the first tap passes toggleHeader's 300 ms check. An
         * adapter created at time 10000 has a stamp of 9699, so a tap at 10000 gives a gap of 301
         * and is accepted.
         */
        private long mTimeStamp = System.currentTimeMillis() - 301;
        private View headerShadow, headerLay, rootView;

        CustomPagerAdapter(Context context, List<LogMedia> imagesMedia, View headerShadow, View headerLay, View rootView) {
            mContext = context;
            this.imagesMedia = imagesMedia;
            this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.headerShadow = headerShadow;
            this.headerLay = headerLay;
            this.rootView = rootView;
        }

        @Override
        public int getCount() {
            return imagesMedia.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.images_row, container, false);
            PhotoView imageView = itemView.findViewById(R.id.preview);

            // Caps pinch zoom at 6x and sets 3x as the middle zoom step.
            imageView.setMaximumScale(6f);
            imageView.setMediumScale(3f);
            imageView.setOnPhotoTapListener((view, x, y) -> toggleHeader());
            imageView.setOnOutsidePhotoTapListener(imageView1 -> toggleHeader());
            // loadImage receives the page's progress bar, and print and share read that bar's
            // visibility to decide whether the page is still loading.
            ImageUtils.loadImage(imageView, (ProgressBar) itemView.findViewById(R.id.progressBar1),
                    imagesMedia.get(position), (BaseActivity) mContext);
            // print and share find the current page by matching pager.findViewWithTag against this
            // position tag.
            itemView.setTag(position);
            container.addView(itemView);

            return itemView;


        }

        // Ignores taps that arrive within 300 ms of the previous toggle
        protected void toggleHeader() {
            if (Math.abs(mTimeStamp - System.currentTimeMillis()) < 300) {
                return;
            }
            mTimeStamp = System.currentTimeMillis();
            if (!this.isHeaderHide) {
                // Hiding slides the header up by size_85, fades the background from white to black
                // and fades the shadow out over 500 ms; showing reverses all three.
                headerLay.animate().translationY(
                        -headerLay.getResources().getDimensionPixelSize(R.dimen.size_85))
                        .setDuration(300).setInterpolator(new LinearInterpolator()).
                        setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The 300 ms debounce matches this 300 ms slide, so the next
                                // accepted toggle normally finds the flag already flipped.
                                isHeaderHide = true;
                            }
                        }).start();
                SnapNotePreview.changeColorAnim(rootView, Color.WHITE,
                        Color.BLACK);
                headerShadow.animate().alpha(0f).setDuration(500);
            } else {
                headerLay.animate().translationY(0f).setDuration(300).setInterpolator(new LinearInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                isHeaderHide = false;
                            }
                        })
                        .start();
                SnapNotePreview.changeColorAnim(rootView, Color.BLACK,
                        Color.WHITE);
                headerShadow.animate().alpha(1f).setDuration(500);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast relies on the root of images_row being a FrameLayout; any other root type
            // would throw a ClassCastException here.
            container.removeView((FrameLayout) object);
        }


    }

    /**
     * Pager adapter for strings that are either URLs or local file paths, used by the string
     * Display. Each page shows its progress bar until Glide reports success or failure.
     */
    class CustomPagerAdapter1 extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        ArrayList<String> imagesMedia;
        Context mContext;

        public CustomPagerAdapter1(Context context, ArrayList<String> imagesMedia2) {
            mContext = context;
            imagesMedia = imagesMedia2;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return imagesMedia.size();
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.images_row, container, false);
            PhotoView imageView = itemView.findViewById(R.id.preview);
            imageView.setMaximumScale(6f);
            imageView.setMediumScale(3f);
            final ProgressBar bar = itemView.findViewById(R.id.progressBar1);
            bar.setVisibility(View.VISIBLE);

            String strImagePath = imagesMedia.get(position);
            // A non-http path is checked on disk only when scoped storage is off. If that file is
            // missing, the contentRemoved view replaces the spinner and no load starts; for http
            // paths or under scoped storage, Glide always attempts the load.
            if ((!strImagePath.startsWith("http")) && (!ScopedStorageUtilsKt.isScopedStorage()) && !(new File(strImagePath).exists())) {
                bar.setVisibility(View.GONE);
                itemView.findViewById(R.id.contentRemoved).setVisibility(View.VISIBLE);
            } else {
                Glide.with(cxt.getApplicationContext())
                        .load(strImagePath).addListener(new RequestListener<Drawable>() {
                    // Returning false from either callback lets Glide continue its default
                    // handling, so the image or error state is still applied to the view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        bar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        bar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
            }
            container.addView(itemView);

            return itemView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }


    }

    /**
     * Pager adapter for campaign posts. Each page shows the post image with the poster's name,
     * avatar, location and "#" number, and tapping the avatar or the name opens that user's
     * profile through MyClapProfileActivity.
     */
    class CampaignPagerAdapter extends PagerAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<CampaignUserPost> imagesMedia;

        public int getCount() {
            return imagesMedia.size();
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.mcampaign_page_item, container, false);
            PhotoView imageView = itemView.findViewById(R.id.preview);
            imageView.setZoomable(true);
            imageView.setMaximumScale(6f);
            imageView.setMediumScale(3f);
            ProgressBar bar = itemView.findViewById(R.id.progressBar1);
            CampaignUserPost post = imagesMedia.get(position);
            SnapTextView tvName = itemView.findViewById(R.id.tvName);
            SnapTextView tvCount = itemView.findViewById(R.id.tvCount);
            TextView tvLocation = itemView.findViewById(R.id.tvLocation);
            tvCount.setTextColor(Color.WHITE);
            tvLocation.setTextColor(Color.WHITE);
            tvName.setText(post.name);
            tvLocation.setText(post.geo_location);
            tvCount.setText("#" + post.no);
            ImageView ivUser = itemView.findViewById(R.id.ivUser);
            ImageUtils.loadAvatar(ivUser, post.avtar);
            ivUser.setOnClickListener(v -> {
                MyClapProfileActivity.clapProfileActivity((BaseActivity) mContext, v, post.user_id, false, false);
            });
            tvName.setOnClickListener(v -> {
                MyClapProfileActivity.clapProfileActivity((BaseActivity) mContext, v, post.user_id, false, false);
            });
            // The preview request uses the thumbnail when it is non-empty and the full media name
            // otherwise. For example, a post whose thumbnail is "" requests media_name twice, once
            // as the preview.
            String strImagePath = post.thumbnail != null && !TextUtils.isEmpty(post.thumbnail) ? post.thumbnail : post.media_name;
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext.getApplicationContext())
                    .load(strImagePath);
            // The full image is disk-cached in both source and transformed form by
            // DiskCacheStrategy.ALL and shown without a fade. The thumbnail request is displayed
            // until the full image arrives.
            Glide.with(mContext.getApplicationContext())
                    .load(post.media_name).apply(new RequestOptions().fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    bar.setVisibility(View.GONE);
                    return false;
                }
            })
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
            container.addView(itemView);

            return itemView;
        }

        /**
         * This constructor is private but still reachable from showImages, because an enclosing
         * class may call private members of its inner classes.
         */
        private CampaignPagerAdapter(Context mContext, ArrayList<CampaignUserPost> imagesMedia) {
            this.mContext = mContext;
            this.imagesMedia = imagesMedia;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast relies on the root of mcampaign_page_item being a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Pager adapter for product image URLs. Unlike the other adapters, it leaves PhotoView's zoom
     * limits at their defaults and takes its inflater and Glide context from the outer cxt.
     */
    class CustomPagerAdapterProduct extends PagerAdapter {
        private LayoutInflater mLayoutInflater;
        private ArrayList<String> imagesMedia;

        CustomPagerAdapterProduct(ArrayList<String> imagesMedia2) {
            this.imagesMedia = imagesMedia2;
            mLayoutInflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return imagesMedia.size();
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.images_row, container, false);
            PhotoView imageView = itemView.findViewById(R.id.preview);
            final ProgressBar bar = itemView.findViewById(R.id.progressBar1);
            Glide.with(cxt.getApplicationContext()).load(this.imagesMedia.get(position)).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    bar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
            container.addView(itemView);

            return itemView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }
    }



    /**
     * Opens the campaign viewer using the AppTheme style instead of explicit window sizing. The
     * header, shadow, print and share are hidden, and no page listener is added. No offscreen
     * limit is set either, so the pager keeps its default number of neighbouring pages.
     */
    public  Dialog showImages(ArrayList<CampaignUserPost> imagesMedia, int index) {
        final Dialog dialog = new Dialog(cxt, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_popup_lay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
        dialog.setCanceledOnTouchOutside(false);
        final TextView header = dialog.findViewById(R.id.header);
        final ImageView imageView = dialog.findViewById(R.id.close);
        dialog.findViewById(R.id.ivPrint).setVisibility(View.GONE);
        dialog.findViewById(R.id.ivShare).setVisibility(View.GONE);
        dialog.findViewById(R.id.headerShadow).setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        ViewPager pgImagesMedia = dialog.findViewById(R.id.pager);
        pgImagesMedia.setAdapter(new CampaignPagerAdapter(cxt, imagesMedia));
        pgImagesMedia.setCurrentItem(index);
        pgImagesMedia.setPageMargin(fontSize.getMediumPadding());
        imageView.setOnClickListener((view) -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * Opens a viewer for string paths or URLs through CustomPagerAdapter1, with print and share
     * hidden and the header counting pages as in the other viewers.
     */
    public Dialog Display(ArrayList<String> imagesMedia, int index) {
        final Dialog dialog = new Dialog(this.cxt);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.image_popup_lay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
        WindowManager.LayoutParams mWindowLayoutParams = dialog.getWindow().getAttributes();
        mWindowLayoutParams.height = this.cxt.getResources().getDisplayMetrics().heightPixels;
        mWindowLayoutParams.width = this.cxt.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(mWindowLayoutParams);
        dialog.setCanceledOnTouchOutside(false);
        final TextView header = dialog.findViewById(R.id.header);
        final ImageView imageView = dialog.findViewById(R.id.close);
        dialog.findViewById(R.id.ivPrint).setVisibility(View.GONE);
        dialog.findViewById(R.id.ivShare).setVisibility(View.GONE);
        header.setText(index + 1 + " of " + imagesMedia.size());
        final ViewPager pgImagesMedia = dialog.findViewById(R.id.pager);
        CustomPagerAdapter1 mCustomPagerAdapter = new CustomPagerAdapter1(this.cxt, imagesMedia);
        // Keeps all pages attached for the life of the dialog, so swiping back never reloads an
        // image or repeats the missing-file check.
        pgImagesMedia.setOffscreenPageLimit(imagesMedia.size());
        pgImagesMedia.setAdapter(mCustomPagerAdapter);
        pgImagesMedia.setCurrentItem(index);
        pgImagesMedia.setPageMargin(fontSize.getMediumPadding());
        pgImagesMedia.addOnPageChangeListener(new OnPageChangeListener() {
            public void onPageSelected(int i) {
                header.setText(i + 1 + " of " + imagesMedia.size());
            }

            public void onPageScrolled(int i, float v, int i1) {

            }

            public void onPageScrollStateChanged(int i) {

            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }
}
