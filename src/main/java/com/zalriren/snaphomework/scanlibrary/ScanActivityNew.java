/*
 * Captures one photo with the system camera and hands it straight back to the caller. On a fresh
 * start at API 23 or higher, WRITE_EXTERNAL_STORAGE is checked and requested if missing; the
 * camera opens only once it is granted, and a denial ends the activity. The capture is resized,
 * rotated, saved into the Images folder and returned as "scannedResult". captureFile and every
 * file in deletelist are removed on cancel or failure. onBitmapSelect and postImagePick instead
 * stack a MainFragment, passing the image as an argument and through the static Utils.uri.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.imageresizer_operations.ResizeMode;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScanActivityNew extends BaseActivity implements IScanner {
    /**
     * Raw capture target set by openCamera; kept across recreation as the "capture_file"
     * serializable.
     */
    private File captureFile;
    public boolean isGrayScale = false;
    /**
     * URIs removed together with captureFile by deleteFile; entries whose path is null are skipped.
     */
    public ArrayList<Uri> deletelist = new ArrayList<>();

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code go to super.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST = 105;

    private boolean checkStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Public and static, so other classes can build a capture path without an instance; names have
     * second resolution, so calls within one second give the same path.
     */
    public static File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return new File(StorageLoaction.SnapHW_Capture_Images, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Also deletes the file at each deletelist entry's path; the list itself is left as is, so
     * later calls try the same paths again.
     */
    public void deleteFile() {
        if (captureFile != null && captureFile.exists()) {
            captureFile.delete();
        }
        File tempFile;
        for (int i = 0; i < deletelist.size(); i++) {
            String path = deletelist.get(i).getPath();
            if (path == null) continue;
            tempFile = new File(path);
            if (tempFile.exists())
                tempFile.delete();


        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToStorage() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is requested whether or not a rationale should be shown
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSIONS_REQUEST);


            } else {

                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSIONS_REQUEST);
            }
        }

    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        Log.d("", "onActivityResultCallback" + resultCode);
        Bitmap bitmap;
        // Code 2 is the system camera writing into captureFile; the image is resized to fit
        // 1024x1365, then rotated using that file.
        if (resultCode == RESULT_OK && requestCode == 2) {

            bitmap = ImageResizer.resize(captureFile, 1024, 1365, ResizeMode.AUTOMATIC);
            bitmap = ImageUtils.rotateBitmap(captureFile.getAbsolutePath(), bitmap);

            // On success captureFile is deleted before the bitmap is saved, so only the copy in
            // the Images folder remains. Its URI goes back as "scannedResult" with a slide
            // animation.
            if (bitmap != null) {
                Intent returnIntent = new Intent();
                if (captureFile != null && captureFile.exists()) {
                    captureFile.delete();
                }
                returnIntent.putExtra("scannedResult", Utils.getUri(new File(StorageLoaction.SnapHW_Images), bitmap));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);


            } else {
                deleteFile();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        } else {

            // Any other request code or result, including a cancelled camera, clears files and
            // cancels.
            deleteFile();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Depth 1 means only the MainFragment from onBitmapSelect is showing, so backing out of it
        // discards files, clears the shared Utils.bitmap and cancels.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            deleteFile();
            Utils.bitmap = null;
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        super.onBackPressed();
    }

    @Override
    public void onBitmapSelect(Uri path) {
        // Utils.uri is set first so readers of the static field see the new image; deleteFile then
        // removes captureFile, while the selected image is not added to deletelist.
        Utils.uri = path;
        deleteFile();
        Fragment fragment = MainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedBitmap", Utils.uri);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.content, fragment);
        ft.addToBackStack(null);
        ft.commit();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_layout_new);
        // A recreated activity restores captureFile and returns, so neither the permission prompt
        // nor the camera is launched again.
        if (savedInstanceState != null) {
            captureFile = (File) savedInstanceState.getSerializable("capture_file");
            return;
        }
        // Runtime permission checks run only above LOLLIPOP_MR1 (API 23 and up); earlier versions
        // open the camera at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkStoragePermission()) {
                openCamera();
            } else {
                getPermissionToStorage();
            }
        } else {
            openCamera();
        }


    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSIONS_REQUEST) {

            // Exactly one grant result is expected because one permission was requested; any other
            // outcome counts as a denial.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                openCamera();


            } else {

                // Both branches show the same toast and finish, and onBackPressed then runs with
                // no fragment stacked.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(ScanActivityNew.this, "Storage permission needed please allow from app settings", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    finish();
                    Toast.makeText(ScanActivityNew.this, "Storage permission needed please allow from app settings", Toast.LENGTH_SHORT).show();
                }
                onBackPressed();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("open_camera", true);
        // captureFile may still be null here, in which case null is stored and restored.
        outState.putSerializable("capture_file", captureFile);
    }

    /**
     * Has no effect in this activity.
     */
    @Override
    public void onScanFinish(Uri path) {

    }

    /**
     * Always uses the system camera: on API 24 and up the output URI comes from FileProvider,
     * earlier a plain file URI, and code 2 brings the result back to onActivityResultCallback.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFile = createImageFile();
        captureFile.getParentFile().mkdirs();

        if (captureFile != null) {
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(mActivity, ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(), captureFile);

            } else {
                fileUri = Uri.fromFile(captureFile);

            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                launchActivityForResult(intent, 2);
            } else {
                ShowDialog showDialog = new ShowDialog(this);
                showDialog.disPlayDialog("Camera application not found", false, false);

            }
        }

    }




    /**
     * deleteFile runs before the bitmap becomes a URI, removing the raw capture; if that step or
     * onBitmapSelect throws, files are cleared again and the activity ends with RESULT_CANCELED.
     */
    protected void postImagePick(Bitmap bitmap) {
        try {
            deleteFile();
            Uri uri = Utils.getUri(bitmap);
            bitmap.recycle();
            onBitmapSelect(uri);
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
