/*
 * Runs a single image capture or pick, followed by cropping. A fresh start clears the capture
 * folder, then either launches a camera (when "selectContent" is 4 or missing) or stacks a
 * CropFragment over the image named by "ImageBasePath". Request code 2 (the system camera writing
 * into picFile) is resized, rotated and sent through postImagePick to onBitmapSelect, which stacks
 * a CropFragment. ACTION_REQUEST_CAMERA (the in-app CameraActivity, used when "classroom" is
 * present) returns straight to the caller. onScanFinish then stacks a ResultFragment, while
 * picFile is the file removed on cancel or failure.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.camera.CameraActivity;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.create_activtiy.AddMorePage;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.imageresizer_operations.ResizeMode;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScanActivity extends BaseActivity implements IScanner {

    /**
     * Builds a path in the capture folder from a timestamp with second resolution, so two calls
     * within the same second give the same name; the file itself is not created here.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return new File(StorageLoaction.SnapHW_Capture_Images, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Removes whichever file picFile points at: the raw camera capture before onBitmapSelect runs,
     * the selected image after it.
     */
    void deleteFile() {
        if (picFile != null && picFile.exists()) {
            picFile.delete();
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        Bitmap bitmap;
        // Request code 2 is the system camera started by openCamera, which wrote into picFile; the
        // image is resized to fit 1024x1365 and then rotated using picFile's path, so picFile must
        // still exist at this point.
        if (resultCode == RESULT_OK && requestCode == 2) {
            bitmap = ImageResizer.resize(picFile, 1024, 1365, ResizeMode.AUTOMATIC);
            bitmap = ImageUtils.rotateBitmap(picFile.getAbsolutePath(), bitmap);

            // A null bitmap from resize or rotate ends the flow: the capture is removed and the
            // caller gets RESULT_CANCELED.
            if (bitmap != null) {
                postImagePick(bitmap);
            } else {
                deleteFile();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == ACTION_REQUEST_CAMERA) {
            setResult(RESULT_CANCELED, data);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == ACTION_REQUEST_CAMERA) {
            // A JPEG from CameraActivity is treated as a local file at the URI's path and
            // processed like a system capture. It is saved into the Notes folder when the caller
            // set "SNAP_NOTES", else the Images folder, and returned as "scannedResult" with
            // "grayscale" true; any other type is forwarded untouched.
            if (data.getType().equals("image/jpeg")) {
                picFile = new File(data.getData().getPath());
                bitmap = ImageResizer.resize(picFile, 1024, 1365, ResizeMode.AUTOMATIC);

                bitmap = ImageUtils.rotateBitmap(picFile.getAbsolutePath(), bitmap);
                if (bitmap != null) {
                    data.putExtra("scannedResult", Utils.getUri(getIntent().hasExtra("SNAP_NOTES") ? new File(StorageLoaction.SnapHW_Notes) : new File(StorageLoaction.SnapHW_Images), bitmap));
                    data.putExtra("grayscale", true);
                    data.setType("image/jpeg");
                    setResult(Activity.RESULT_OK, data);
                    finish();

                } else {
                    deleteFile();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(RESULT_OK, data);
                finish();
            }

        } else {

            // Every other combination, including a cancelled or failed system capture, deletes
            // picFile and cancels.
            deleteFile();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Camera mode (selectContent 4, also the default): when only the crop fragment is stacked,
        // back retakes the photo instead of leaving the crop screen.
        if (getIntent().getIntExtra("selectContent", 4) == 4) {
            if (getFragmentManager().getBackStackEntryCount() == 1) {
                openCamera();
                return;
            }
            super.onBackPressed();
        } else {
            // In media mode, backing out of the last crop fragment discards picFile and the shared
            // Utils.bitmap, then cancels.
            if (getFragmentManager().getBackStackEntryCount() == 1) {
                deleteFile();
                Utils.bitmap = null;
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            super.onBackPressed();
        }


    }

    /**
     * Current working image; set by openCamera and onBitmapSelect, and restored from "pic_file"
     * after recreation.
     */
    private File picFile;

    @Override
    public void onBitmapSelect(Uri path) {
        // The old picFile (the raw capture) is deleted before picFile is repointed at the selected
        // image, so later cleanup removes that image instead.
        deleteFile();
        picFile = new File(path.getPath());
        SnapLog.print("" + path);
        Fragment fragment = CropFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedBitmap", path);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.content, fragment);
        // A back-stack depth of 1 therefore means only this crop fragment is showing, which
        // onBackPressed relies on.
        ft.addToBackStack(CropFragment.class.toString());
        ft.commit();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_layout);
        // A recreated activity only restores picFile and returns, so the capture folder is not
        // cleared and no second camera or crop screen opens over the one in progress.
        if (savedInstanceState != null) {
            String savedPic = savedInstanceState.getString("pic_file");
            if (savedPic != null) {
                picFile = new File(savedPic);
            }
            return;
        }

        // Only a fresh start passes the capture folder to FileUtils.deleteFiles, before any new
        // capture file is made in it.
        FileUtils.deleteFiles(new File(StorageLoaction.SnapHW_Capture_Images));

        if (getIntent().getIntExtra("selectContent", 4) == 4) {
            openCamera();
        } else {
            openMedia();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("open_camera", true);
        if (picFile != null) {
            // Only "pic_file" is read back, in onCreate.
            outState.putString("pic_file", picFile.getAbsolutePath());
        }
    }

    @Override
    public void onScanFinish(Uri path) {
        SnapLog.print("" + path);
        // The result is added over the crop fragment rather than replacing it, so back returns to
        // cropping.
        Fragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scannedResult", path);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.content, fragment);
        ft.addToBackStack(ResultFragment.class.toString());
        ft.commit();
    }

    public void openCamera() {

        // Without the "classroom" extra the system camera app is used; with it, the in-app
        // CameraActivity.
        if (!getIntent().hasExtra("classroom")) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            picFile = createImageFile();
            picFile.getParentFile().mkdirs();

            if (picFile != null) {
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(mActivity, ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(), picFile);

                } else {
                    fileUri = Uri.fromFile(picFile);

                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (intent.resolveActivity(getPackageManager()) != null) {

                    // Read and write access is granted to every activity that can handle the
                    // capture intent, since any of them may be the one that writes picFile.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // Code 2 routes the result to the first branch of onActivityResultCallback;
                    // the zero transitions suppress the switch animation.
                    launchActivityForResult(intent, 2);
                    overridePendingTransition(0, 0);
                } else {
                    ShowDialog showDialog = new ShowDialog(this);
                    showDialog.disPlayDialog("Camera application not found", false, false);

                }
            }
        } else {
            Intent intent = new Intent(mActivity, CameraActivity.class);

            // Caller flags are forwarded as booleans. HAS_CAMERA_SWITCH is set only when
            // SnapSigned is absent, and ADD_MORE is true when the caller's intent has an extra
            // keyed by AddMorePage's class name.
            if (getIntent().hasExtra("comment"))
                intent.putExtra("comment", true);
            if (getIntent().hasExtra("chating"))
                intent.putExtra("chating", true);
            if (getIntent().hasExtra("SnapSigned"))
                intent.putExtra("SnapSigned", true);
            else
                intent.putExtra("HAS_CAMERA_SWITCH", true);
            intent.putExtra("ADD_MORE", getIntent().hasExtra(AddMorePage.class.getName()));

            intent.putExtra("AUTO_SUBMIT", true);

            launchActivityForResult(intent, ACTION_REQUEST_CAMERA);

        }

    }

    public void openMedia() {

        // "ImageBasePath" holds either a content URI string or a file path, and becomes a parsed
        // content Uri or a file Uri to match.
        String path = getIntent().getStringExtra("ImageBasePath");
        File file = new File(path);
        if (!ScopedStorageUtilsKt.hasLocalContentUri(path) && !file.exists()) {

            // With no fragment stacked yet, back falls through to super.onBackPressed, leaving
            // when the image is missing.
            onBackPressed();
        } else {
            Fragment fragment = CropFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("selectedBitmap", ScopedStorageUtilsKt.hasLocalContentUri(path) ? Uri.parse(path) : Uri.fromFile(file));
            fragment.setArguments(bundle);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.content, fragment);
            ft.addToBackStack(CropFragment.class.toString());
            ft.commit();


            mFirebaseAnalytics.logEvent("UserImageCroppingOption", mUserAnalyticData.getEventParams());
        }


    }


    /**
     * The bitmap is recycled once Utils.getUri has produced a URI from it, since only the URI is
     * passed on; an exception is only printed, so the activity stays open.
     */
    protected void postImagePick(Bitmap bitmap) {
        try {
            Uri uri = Utils.getUri(bitmap);
            bitmap.recycle();
            onBitmapSelect(uri);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
