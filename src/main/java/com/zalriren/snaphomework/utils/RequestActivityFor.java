/*
 * Starts either the camera or the gallery picker from a BaseActivity through its
 * launchActivityForResult, tagging each with its own request code. For the camera, the target file
 * is exposed as a URI, and every camera app that can handle the intent gets read and write access
 * to it before launch. When no app can handle the intent, a dialog is shown instead of launching.
 */
package com.zalriren.snaphomework.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.dialog.ShowDialog;

import java.io.File;
import java.util.List;

public class RequestActivityFor {
    /**
     * Request code passed with the gallery pick intent; kept distinct from the camera code.
     */
    public static final int ACTION_REQUEST_GALLERY = 1111;
    /**
     * Request code passed with the camera capture intent.
     */
    public static final int ACTION_REQUEST_CAMERA = 2222;

    /**
     * Capture image
     * @param activity context
     * @param imageFile to save image
     */
    public static void captureImage(BaseActivity activity, File imageFile, boolean is_front_camera) {
        // A null imageFile makes the call do nothing, with no dialog and no launch.
        if (imageFile != null) {
            Uri mImageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImageUri = FileProvider.getUriForFile(activity, ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(), imageFile);
            } else {
                mImageUri = Uri.fromFile(imageFile);
            }

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            if (is_front_camera)
            {
                // The front-camera extra is added only when front camera is requested and the
                // device reports that feature.
                if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    //if you want to open front camera
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
            }

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

                // Every matching activity is granted write and read access on the output URI, so
                // the camera app can save into the file.
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                activity.launchActivityForResult(takePictureIntent, ACTION_REQUEST_CAMERA);
            } else {
                new ShowDialog(activity).disPlayDialog("Camera application not found", false, false);
            }
        }
    }

    /**
     * @param activity where to launch
     */
    public static void pickImageFromGallery(BaseActivity activity) {
        Intent fileIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fileIntent.setType("image/*");
        if (fileIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.launchActivityForResult(fileIntent, ACTION_REQUEST_GALLERY);
            // The slide animation is applied right after launching the picker.
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            new ShowDialog(activity).disPlayDialog("Application not found", false, false);
        }
    }
}
