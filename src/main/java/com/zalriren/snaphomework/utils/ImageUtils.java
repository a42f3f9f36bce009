/*
 * Provides static image helpers for the app. They load log media into an ImageView through Glide
 * and can keep a copy in the gallery. They downscale local photos and rotate them by their EXIF
 * orientation before sending. They render a LinearLayout into a bitmap or PNG for printing and
 * sharing a receipt, and they tint drawables. loadImage hands off to androidQLoadImage on scoped
 * storage, where saveImage writes through MediaStore on a shared two-thread executor; otherwise
 * the bitmap goes to a file that is then announced to the media scanner. compressImage,
 * getImagesFiles and getCompressFiles send content URIs through compress and plain paths through
 * ImageResizer plus rotateBitmap, writing new .jpg files into the sent-images folder, and
 * deleteCompressedImage and deleteImage remove such files by their parent folder.
 */
package com.zalriren.snaphomework.utils;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.print.PrintHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.cloud_print.PrintDialogActivity;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The static methods marked synchronized all lock on ImageUtils.class: both compressImage
 * overloads, deleteCompressedImage and deleteImage. So no two of them run at the same time, even
 * when called from different threads. getImagesFiles and getCompressFiles are not synchronized.
 */
public class ImageUtils {

    public static final String PROFILEPIC = "profilepic";
    public static final String THUMB = "thumb";
    /**
     * Shared by every saveImage call, so MediaStore writes run off the caller's thread. At most
     * two writes run at once and further tasks wait in the pool's queue.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(2);


    /**
     * Asks the media scanner, by broadcast, to index the given URI. Any exception while sending is
     * swallowed, so the caller gets no sign of failure.
     */
    public static void addPicInGallery(Context context, Uri picname) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(picname);
            context.sendBroadcast(intent);
        } catch (Exception E) {
        }
    }

    /**
     * Scoped-storage branch of loadImage. It decodes logMedia.media_name to a bitmap with the
     * application context, so the request is not tied to the activity. It hides the progress bar
     * on either outcome and, on success, may store a gallery copy through MediaStore before
     * showing the bitmap.
     */
    private static void androidQLoadImage(final ImageView draweeView, final ProgressBar bar, final LogMedia logMedia, final BaseActivity mContext) {
        Glide.with(mContext.getApplicationContext())
                .asBitmap()
                .load(logMedia.media_name).addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                bar.setVisibility(View.GONE);
                // Returning false lets Glide carry out its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                bar.setVisibility(View.GONE);
                // When the activity is finishing or the bitmap is null, returning false below
                // hands the result back to Glide's target instead of setting it here.
                if (!mContext.isFinishing() && bitmap != null) {
                    String name = logMedia.media_name;
                    // Keeps the text after the last slash: "a/b/c.jpg" gives "c.jpg". With no
                    // slash, lastIndexOf is -1, so the whole name is kept.
                    String fileName = name.substring(name.lastIndexOf("/") + 1);
                    // Looks up an existing gallery entry by this display name. Its URI string is
                    // passed on so saveImage can delete it before inserting a fresh one.
                    String imageUriPathByName = ScopedStorageUtilsKt.getImageUriPathByName(mContext.getContentResolver(), fileName);
                    // This if has no braces, so it guards only the role check below. The bitmap is
                    // put on the view whether or not a save happens.
                    if (TextUtils.isEmpty(imageUriPathByName) || !ScopedStorageUtilsKt.localFileExist(imageUriPathByName, mContext.getContentResolver()))
                        if ((mContext.userInfo.getRoleID() == 4 || mContext.userInfo.getRoleID() == 5)
                                && mContext.userInfo.isPhotoSave()) {

                            // The save runs straight away when the permission check returns true.
                            // From the callback it runs only when isGrant is true.
                            if (mContext.checkReadWritePermissions(isGrant -> {
                                if (isGrant) {
                                    saveBitmapInGallery(mContext.getContentResolver(), bitmap, logMedia, imageUriPathByName);
                                }
                            })) {
                                saveBitmapInGallery(mContext.getContentResolver(), bitmap, logMedia, imageUriPathByName);
                            }
                        }
                    // Setting the bitmap here and returning true tells Glide the resource was
                    // handled, so it does not deliver it to the target a second time.
                    draweeView.setImageBitmap(bitmap);
                    return true;
                }
                return false;
            }
        }).dontAnimate().dontTransform().fitCenter().into(draweeView);
    }

    /**
     * Returns as soon as the work is queued, because saveImage runs the MediaStore write on the
     * executor.
     */
    static void saveBitmapInGallery(ContentResolver resolver, Bitmap bitmap, LogMedia media, String imageUriPathByName) {
        saveImage(resolver, bitmap, media, imageUriPathByName);
    }

    static void notifyMediaScanner(Context mContext, File file) {
        scanMedia(mContext, file);
    }

    /**
     * Picks a decode sample factor from the size in options and the requested bounds. Example with
     * a 4000x3000 image and 1024x1365 requested: the ratios round to 4 and 2, so the start value
     * is the smaller, 2. The pixel cap is 1024*1365*2 = 2,795,520. With factor 2 the 12,000,000
     * pixels become 3,000,000, still above the cap, so the loop moves to 3, giving about
     * 1,333,333, and returns 3.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        // The factor stays 1 when the image already fits inside both bounds. Otherwise it starts
        // from the smaller of the two rounded ratios, so neither side ends up much below the
        // request.
        inSampleSize = height > reqHeight || width > reqWidth ? Math.min(Math.round((float) height / (float) reqHeight), Math.round((float) width / (float) reqWidth)) : inSampleSize;
        float totalPixels = width * height;

        /* Anything more than 2x the requested pixels we'll sample down further */
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Each step raises the factor by one until the decoded pixel count, total divided by
        // factor squared, is at most twice the requested area.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }


    /**
     * A null path gives false instead of throwing.
     */
    public static boolean checkFile(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /**
     * Copies the image behind a content URI into a downscaled, upright file at name. The stream is
     * read twice: once for the EXIF orientation and once for the pixels. On a successful save,
     * mediaFileInfo.path and name switch to the new file. Only a thrown exception gives false; a
     * failed save leaves mediaFileInfo as it was and still returns true.
     */
    private static boolean compress(Context context, MediaFileInfo mediaFileInfo, String name) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(Uri.parse(mediaFileInfo.path));
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                // The orientation is read only on API 24 and above. On older versions it stays
                // ORIENTATION_NORMAL and the image is never rotated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ExifInterface exif = new ExifInterface(inputStream, ExifInterface.STREAM_TYPE_FULL_IMAGE_DATA);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // The EXIF parse consumes the stream, so it is closed here and a fresh stream
                    // is opened below for the pixel data.
                    inputStream.close();
                }

            } catch (Exception e) {
                // An unreadable EXIF block is only logged. The orientation stays normal and
                // compression goes on.
                e.printStackTrace();
            }
            inputStream = context.getContentResolver().openInputStream(Uri.parse(mediaFileInfo.path));
            byte[] inputData = ScopedStorageUtilsKt.streamToByteArray(inputStream);
            // Scaled by ImageResizer to the same 1024 by 1365 bounds used by every compress path
            // in this class.
            Bitmap newBitmap = ImageResizer.resize(inputData, 1024, 1365);
            // rotateBitmap recycles the input when it makes a rotated copy, so only the returned
            // bitmap may be used from here on.
            newBitmap = rotateBitmap(orientation, newBitmap);
            File newFile = new File(name);
            if (ImageResizer.saveToFile(newBitmap, newFile, context)) {
                mediaFileInfo.path = newFile.getAbsolutePath();
                mediaFileInfo.name = newFile.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes whichever stream is current at this point, which after a successful run is
            // the second one.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Prepares one attachment before it is sent. A local item with media_type 1 is downscaled,
     * rotated and saved under a getFilenameForS3 name. Any other local item only reports whether
     * it still exists. A non-local item returns true untouched. source_type must not be null,
     * since equals is called on it.
     */
    public static synchronized boolean compressImage(Context context, MediaFileInfo mediaFileInfo) {
        if (mediaFileInfo.source_type.equals("local") && mediaFileInfo.media_type == 1) {
            if (ScopedStorageUtilsKt.hasLocalContentUri(mediaFileInfo.path)) {
                // The content-URI case returns compress's result directly and leaves extension as
                // it was.
                return compress(context, mediaFileInfo, getFilenameForS3(UserInfo.getInstance(context)));
            } else {
                File localFile = new File(mediaFileInfo.path);
                // The name is set from the original file first, so it stays meaningful when the
                // save below fails.
                mediaFileInfo.name = localFile.getName();
                File newFile = new File(getFilenameForS3(UserInfo.getInstance(context)));
                if (localFile.exists()) {
                    Bitmap newBitmap = ImageResizer.resize(localFile, 1024, 1365);
                    newBitmap = rotateBitmap(localFile.getAbsolutePath(), newBitmap);
                    if (ImageResizer.saveToFile(newBitmap, newFile, context)) {
                        mediaFileInfo.path = newFile.getAbsolutePath();
                        mediaFileInfo.name = newFile.getName();
                    }

                } else return false;
                // Taken from the final path: the new .jpg after a successful save, or the original
                // file's extension otherwise.
                mediaFileInfo.extension = FileUtils.getExtension(mediaFileInfo.path);
            }
        } else if (mediaFileInfo.source_type.equals("local")) {
            return ScopedStorageUtilsKt.localFileExist(mediaFileInfo.path, context.getContentResolver());
        }
        return true;
    }

    /**
     * Removes the compressed copies for local items with media_type 1. It touches a file only when
     * its parent folder path ends with "/Sent", so originals kept elsewhere survive.
     */
    public static synchronized void deleteCompressedImage(ArrayList<MediaFileInfo> list) {
        for (MediaFileInfo mediaFileInfo : list) {
            File file = new File(mediaFileInfo.path);
            if (mediaFileInfo.source_type.equals("local") && mediaFileInfo.media_type == 1 && file.getParent().endsWith("/Sent") && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Deletes each note's file only when its parent path contains "SnapNotes". Files outside such
     * a folder, or already gone, are skipped.
     */
    public static synchronized void deleteImage(ArrayList<SnapNote> list) {
        for (SnapNote snapNote : list) {
            File file = new File(snapNote.path);
            if (file.exists() && file.getParent().contains("SnapNotes")) {
                file.delete();
            }
        }
    }

    /**
     * Replaces each entry of filePaths in place with the path of a downscaled, rotated copy named
     * by getFilename(). An entry whose file is missing or whose save fails keeps its original
     * value.
     */
    public static void getCompressFiles(ArrayList<String> filePaths, Context context) {
        for (int i = 0; i < filePaths.size(); i++) {
            if (ScopedStorageUtilsKt.hasLocalContentUri(filePaths.get(i))) {
                String name = getFilename();
                MediaFileInfo mFileInfo = new MediaFileInfo();
                mFileInfo.path = filePaths.get(i);
                if (compress(context, mFileInfo, name)) {
                    // mFileInfo.path changes only when compress saved the copy, so this writes
                    // back the original URI otherwise.
                    filePaths.set(i, mFileInfo.path);
                }
            } else {
                File localFile = new File(filePaths.get(i));
                File newFile = new File(getFilename());
                if (localFile.exists()) {
                    Bitmap newBitmap = ImageResizer.resize(localFile, 1024, 1365);
                    newBitmap = rotateBitmap(localFile.getAbsolutePath(), newBitmap);
                    if (ImageResizer.saveToFile(newBitmap, newFile, context)) {
                        filePaths.set(i, newFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Reads the DURATION column of the MediaStore video row with this _ID. A null cursor returns
     * 0. With no matching row, moveToPosition fails and getLong throws; the exception is caught
     * and 0 is returned.
     */
    public static long getDuration(ContentResolver contentResolver, int videoId) {
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DURATION}, MediaStore.Video.Media._ID + "=?",
                new String[]{"" + videoId},
                null);
        long duration = 0;
        try {
            if (cursor == null) {
                return 0;
            }
            if (cursor.getCount() >= 0) {
                cursor.moveToPosition(0);
                duration = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.Media.DURATION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return duration;
    }

    /**
     * A file without EXIF data or one that cannot be read counts as ORIENTATION_NORMAL, so
     * rotateBitmap leaves its bitmap untouched.
     */
    private static int getExifOrientation(String src) {
        try {
            ExifInterface exif = new ExifInterface(src);
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /**
     * Builds "<sent folder>/<studentID>_<millis>.jpg", creating the folder on first use.
     */
    public static String getFilename(int studentID) {
        File file = new File(StorageLoaction.SnapHW_Sent_Images);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + studentID + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Builds "<sent folder>/<userID>_<roleID>_<millis>.jpg"; for example, user 12 with role 4
     * gives "12_4_<millis>.jpg". The folder is created if it is missing.
     */
    private static String getFilenameForS3(UserInfo userInfo) {
        File file = new File(StorageLoaction.SnapHW_Sent_Images);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + userInfo.getUserID() + "_" + userInfo.getRoleID() + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Fills localFile on each local item and returns the same list instance. Items with media_type
     * 1 get a compressed, rotated copy. Other local items get their own file when it exists.
     * Non-local items are left untouched.
     */
    public static ArrayList<MediaFileInfo> getImagesFiles(ArrayList<MediaFileInfo> list, Context context) {
        for (int i = 0; i < list.size(); i++) {
            MediaFileInfo mediaFileInfo = list.get(i);
            if (list.get(i).source_type.equals("local") && list.get(i).media_type == 1) {
                if (ScopedStorageUtilsKt.hasLocalContentUri(mediaFileInfo.path)) {
                    String name = getFilename();
                    // compress also rewrites mediaFileInfo.path and name when its save works.
                    // localFile is set whenever compress returns true.
                    if (compress(context, mediaFileInfo, name)) {
                        mediaFileInfo.localFile = new File(name);
                    }
                } else {
                    File localFile = new File(list.get(i).path);
                    File newFile = new File(getFilename());
                    // On this plain-path branch, path stays pointing at the original and only
                    // localFile points at the copy.
                    if (localFile.exists()) {
                        Bitmap newBitmap = ImageResizer.resize(localFile, 1024, 1365);
                        newBitmap = rotateBitmap(localFile.getAbsolutePath(), newBitmap);
                        if (ImageResizer.saveToFile(newBitmap, newFile, context)) {
                            list.get(i).localFile = newFile;
                        }
                    }
                }
            } else if (list.get(i).source_type.equals("local")) {
                File file = new File(list.get(i).path);
                if (file.exists())
                    list.get(i).localFile = file;
            }
        }
        return list;
    }

    /**
     * Returns the file path stored in the first row for the given URI, or null when the query
     * returns no cursor. ImageColumns.DATA and VideoColumns.DATA name the same "_data" column.
     */
    public static String getRealPathFromURI(Uri contentURI, ContentResolver mContentResolver) {
        Cursor cursor = mContentResolver.query(contentURI, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Renders the layout and writes it to IMG_RECEIPT.png in the sent-images folder. The previous
     * file is deleted first, so each call replaces the last receipt. The File is returned even
     * when the save failed; in that case the user sees a toast.
     */
    public static File getReciept(LinearLayout view) {
        File imageFile;
        File dir = new File(StorageLoaction.SnapHW_Sent_Images);
        dir.mkdirs();
        String fname = "IMG_RECEIPT" + ".png";
        File file = new File(dir.getAbsolutePath() + "/" + fname);
        if (file.exists())
            file.delete();
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Width is fixed at the screen width, while an UNSPECIFIED height lets the layout take
            // its full content height, even past the screen. The view is then laid out at that
            // size before drawing.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            // From API 28 on, the view is drawn onto a new ARGB_8888 canvas, with its background
            // painted first. Older versions go through the drawing cache below.
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            }
            view.draw(canvas);
        } else {
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            view.buildDrawingCache(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            view.buildDrawingCache(false);
        }
        imageFile = file;
        if (bitmap != null) {
            if (!ImageResizer.saveToFile(bitmap, imageFile, view.getContext())) {
                Toast.makeText(view.getContext(), "Write external storage permission not provided", Toast.LENGTH_SHORT).show();
            }
        }
        return imageFile;
    }

    /**
     * Performs the same measuring and drawing as getReciept but returns the bitmap without writing
     * a file. printReciept uses it for system printing.
     */
    public static Bitmap getRecieptBitmap(LinearLayout view) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            }
            view.draw(canvas);
        } else {
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            view.buildDrawingCache(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            view.buildDrawingCache(false);
        }
        return bitmap;
    }

    /**
     * mutate gives this drawable its own state, so the tint does not spread to other users of the
     * same resource. colorId is resolved as a color resource.
     */
    public static Drawable getTintDrawable(Context context, int id, @ColorRes int colorId) {
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, id).mutate());
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, colorId));
        return wrappedDrawable;
    }

    /**
     * An empty or null URL shows the avatar8 drawable directly. Otherwise Glide loads a
     * circle-cropped image, showing avatar8 while loading and on error.
     */
    public static void loadAvatar(@NonNull final ImageView avatarImageView, @NonNull String imageUrl) {

        if (!TextUtils.isEmpty(imageUrl)) {
            final Drawable placeholder = ContextCompat.getDrawable(avatarImageView.getContext(), R.drawable.avatar8);
            Glide.with(avatarImageView.getContext().getApplicationContext())
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder).transform(new CircleCrop()))
                    .into(avatarImageView);

        } else {
            avatarImageView.setImageResource(R.drawable.avatar8);
        }
    }

    /**
     * On scoped storage this defers to androidQLoadImage. Otherwise users with role ID 4 or 5 and
     * photo saving on get a local copy under SnapHW_Images. If that copy already exists,
     * media_name is switched to it, so Glide reads from disk. If not, the downloaded bitmap is
     * saved there and the media scanner is told about it.
     */
    public static void loadImage(final ImageView draweeView, final ProgressBar bar, final LogMedia logMedia, final BaseActivity mContext) {
        if (ScopedStorageUtilsKt.isScopedStorage()) {
            androidQLoadImage(draweeView, bar, logMedia, mContext);
        } else {
            File photoFile = null;
            if ((mContext.userInfo.getRoleID() == 4 || mContext.userInfo.getRoleID() == 5) && mContext.userInfo.isPhotoSave()) {
                String filename = "";
                if (logMedia.media_name.contains("/")) {
                    if (logMedia.source_type.equals("local")) {
                        // For local media, the substring keeps its leading slash. "x/c.jpg" gives
                        // "/c.jpg", and File folds the doubled separator when the path is built
                        // below.
                        filename = logMedia.media_name.substring(logMedia.media_name.lastIndexOf("/"));
                    } else {
                        filename = logMedia.file_name;
                    }
                }
                photoFile = new File(StorageLoaction.SnapHW_Images);
                photoFile.mkdirs();
                File imagesDir = photoFile;
                photoFile = new File(photoFile.getAbsolutePath() + "/" + filename);
                // A file_name whose canonical form leaves the images folder makes photoFile null.
                // Such a file is then neither read in place of media_name nor written after
                // loading.
                if (!isInsideFolder(imagesDir, photoFile)) {
                    photoFile = null;
                } else if (photoFile.exists()) {
                    logMedia.media_name = photoFile.getAbsolutePath();
                }
            }
            // Effectively final copy, so the listener's lambdas can capture the chosen file.
            File finalPhotoFile = photoFile;
            Glide.with(mContext.getApplicationContext())
                    .asBitmap()
                    .load(logMedia.media_name).addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    bar.setVisibility(View.GONE);
                    if (!mContext.isFinishing() && bitmap != null) {
                        if ((mContext.userInfo.getRoleID() == 4 || mContext.userInfo.getRoleID() == 5)
                                && mContext.userInfo.isPhotoSave()) {
                            // Writes only when the file does not exist yet, so a bitmap already
                            // read from disk is not saved again.
                            if (finalPhotoFile != null && !finalPhotoFile.exists()) {
                                if (mContext.checkReadWritePermissions(isGrant -> {
                                    if (isGrant) {
                                        if (ImageResizer.saveToFile(bitmap, finalPhotoFile, mContext)) {
                                            notifyMediaScanner(mContext, finalPhotoFile);
                                        }
                                    }
                                })) {
                                    if (ImageResizer.saveToFile(bitmap, finalPhotoFile, mContext)) {
                                        notifyMediaScanner(mContext, finalPhotoFile);
                                    }
                                }
                            }
                        }
                        draweeView.setImageBitmap(bitmap);
                        return true;
                    }
                    return false;
                }
            }).dontAnimate().dontTransform().fitCenter().into(draweeView);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. Appending the
     * separator keeps "/a/imgs2/x" from counting as inside "/a/imgs". The folder itself also
     * counts as inside. An IOException gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(folderPath) || filePath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null folderName means the app's external cache folder. The name is prefix +
     * yyyyMMdd_HHmmss + extension, so two calls in the same second with the same prefix and
     * extension return the same File. The folder is created but the file is not.
     */
    public static File makeTempFile(@NonNull final Context context, @Nullable final String folderName, final String prefix, final String extension) {
        final String storePath = folderName == null ? context.getExternalCacheDir().getAbsolutePath() : folderName;
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        final File file = new File(storePath);
        file.mkdirs();
        return new File(file, prefix + timeStamp + extension);
    }

    /**
     * With system print support, the rendered bitmap goes straight to
     * PrintDialogActivity.doPhotoPrint. Otherwise a network connection is required. The receipt is
     * written to disk and PrintDialogActivity is started with the extras path, title and
     * local=true.
     */
    public static void printReciept(LinearLayout view, Context context) {
        if (PrintHelper.systemSupportsPrint()) {
            Bitmap bitmap = getRecieptBitmap(view);
            if (bitmap != null) {
                PrintDialogActivity.doPhotoPrint(new PrintHelper(context), bitmap);
            }
        } else {
            if (!Connectivity.isNetworkAvailable(context)) {
                new ShowDialog(context).disPlayDialog(R.string.internet, false, false);
                return;
            }

            File myFile = getReciept(view);
            if (myFile.exists()) {
                Intent target = new Intent(context, PrintDialogActivity.class);
                target.setType("application/pdf");
                target.putExtra("path", myFile.getAbsolutePath());
                target.putExtra("title", "SnapHomework print");
                target.putExtra("local", true);
                context.startActivity(target);
            }
        }
    }

    /**
     * Orients the bitmap from the EXIF data of the file at src; otherwise it works the same as the
     * int overload. When a new bitmap is made, the input is recycled. An out-of-memory error or
     * any other exception returns the input unchanged.
     */
    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
        try {
            int orientation = getExifOrientation(src);

            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                return bitmap;
            }

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                // Rotating 180 and then mirroring horizontally amounts to a vertical flip.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                // Transpose is a 90 degree rotation followed by a horizontal mirror. Transverse
                // below uses -90 the same way.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    break;
                default:
                    return bitmap;
            }

            try {
                // filter=true smooths the pixels while the matrix is applied.
                Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return oriented;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Runs on the executor: it removes the old gallery entry, inserts a new row under
     * DCIM/SnapHomework and streams the bitmap into it. A null or short uriPath skips the delete;
     * null throws inside the try and is caught.
     */
    private static void saveImage(final ContentResolver resolver, Bitmap finalBitmap, final LogMedia media, final String uriPath) {
        executorService.execute(() -> {
            try {
                if (uriPath.length() > 3) {
                    resolver.delete(Uri.parse(uriPath), null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ContentValues values = new ContentValues();
            String name = media.media_name;
            String fileName = name.substring(name.lastIndexOf("/") + 1);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/SnapHomework");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, FileUtils.getMimeType(media.extension));
            // IS_PENDING 1 keeps the row hidden from other apps until the bytes are written. It is
            // cleared only after the stream is closed, so if writing throws the row stays pending.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            final Uri url = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream imageOut = resolver.openOutputStream(url);
                finalBitmap.compress(Bitmap.CompressFormat.WEBP, 100, imageOut);
                imageOut.flush();
                imageOut.close();
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(url, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }


    private static void scanMedia(Context context, File toBeScanned) {
        Intent scanMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final Uri contentUri = Uri.fromFile(toBeScanned);
        scanMedia.setData(contentUri);
        context.sendBroadcast(scanMedia);
    }

    /**
     * Unlike getTintDrawable, colorId goes straight to setTint, so it must already be a color int
     * and not a resource ID.
     */
    public static void setBGCompactTintDrawable(@NonNull View view, @NonNull int drawableId, @NonNull int colorId) {
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(view.getContext(), drawableId).mutate());
        DrawableCompat.setTint(wrappedDrawable, colorId);
        setBgDrawable(view, wrappedDrawable);
    }

    public static void setBgDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void shareRecieptByEmail(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.putExtra(Intent.EXTRA_TEXT, "Hello there! \n" + "\n" + "Please find attach  " + " receipt.\n" + "\n" + "Thanks,\n" + context.getString(R.string.app_name));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, "Hello there! \n" + "\n" + "Please find attach " + " receipt.\n" + "\n" + "Thanks,\n" + context.getString(R.string.app_name));
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "Receipt");
        // The receipt goes as a content URI that the picked app may read: for SENDTO the grant
        // covers only the data and the clip data, so the URI goes in the clip data too.
        Uri uri = FileProvider.getUriForFile(context, ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(), file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app can handle a mailto SENDTO intent, a dialog is shown instead of starting the
        // chooser.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "Share using"));
        } else {
            new ShowDialog(context).disPlayDialog("No Application found.", false, false);
        }
    }

    /**
     * Draws the view at its current size, without measuring or laying it out. On API 28 and above,
     * a view not yet laid out has width or height 0, and Bitmap.createBitmap throws for that.
     */
    public static Bitmap takeScreenShot(View view) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            }
            view.draw(canvas);
        } else {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }


    /**
     * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for text it cannot parse.
     */
    public static Drawable getTintDrawable(Context context, int id, String color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, id).mutate());
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(color));
        return wrappedDrawable;
    }


    /**
     * Builds "<sent folder>/<millis>.jpg", creating the folder on first use.
     */
    public static String getFilename() {
        File file = new File(StorageLoaction.SnapHW_Sent_Images);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }


    /**
     * Same as the other loadAvatar, but with a caller-chosen placeholder and circleCrop applied
     * after the options.
     */
    public static void loadAvatar(@NonNull final ImageView avatarImageView, @DrawableRes int placeholderId, @NonNull String imageUrl) {

        if (!TextUtils.isEmpty(imageUrl)) {
            final Drawable placeholder = ContextCompat.getDrawable(avatarImageView.getContext(), placeholderId);
            Glide.with(avatarImageView.getContext().getApplicationContext())
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                    .circleCrop()
                    .into(avatarImageView);

        } else {
            avatarImageView.setImageResource(placeholderId);
        }
    }

    /**
     * Used by compress, which reads the orientation from a stream because a content URI has no
     * file path. The cases match rotateBitmap(String, Bitmap), and so do the recycle and fallback
     * rules.
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {

        try {
            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                return bitmap;
            }

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    break;
                default:
                    return bitmap;
            }

            try {
                Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return oriented;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Unlike the boolean overload, this ignores source_type and media_type and returns the file to
     * send. It is the compressed copy when the save works; otherwise it is the file at the
     * original path, which may not exist.
     */
    public static synchronized File compressImage(MediaFileInfo mediaFileInfo, Context context) {
        if (ScopedStorageUtilsKt.hasLocalContentUri(mediaFileInfo.path)) {
            String path = getFilenameForS3(UserInfo.getInstance(context));
            if (compress(context, mediaFileInfo, path)) {
                // The path is set to the target name whenever compress returns true, and extension
                // is fixed to "JPG".
                mediaFileInfo.path = path;
                mediaFileInfo.extension = "JPG";
            }
            return new File(mediaFileInfo.path);
        } else {
            File localFile = new File(mediaFileInfo.path);
            mediaFileInfo.name = localFile.getName();
            File newFile = new File(getFilenameForS3(UserInfo.getInstance(context)));
            if (localFile.exists()) {
                Bitmap newBitmap = ImageResizer.resize(localFile, 1024, 1365);
                newBitmap = rotateBitmap(localFile.getAbsolutePath(), newBitmap);
                // Uses the saveToFile overload taking true instead of a Context.
                if (ImageResizer.saveToFile(newBitmap, newFile, true)) {
                    mediaFileInfo.path = newFile.getAbsolutePath();
                    mediaFileInfo.name = newFile.getName();
                    mediaFileInfo.extension = FileUtils.getExtension(mediaFileInfo.path);
                    return newFile;
                }
            }
            return localFile;
        }

    }


    /**
     * Package-private callback that receives one Bitmap through onResult.
     */
    interface BitmapListerner {
        void onResult(Bitmap bitmap);
    }

}
