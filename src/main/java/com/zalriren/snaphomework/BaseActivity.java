/*
 * Base activity that the app's screens extend. onCreate registers two result launchers, lays
 * content out edge to edge and pins the font scale. It also builds a connectivity receiver that
 * onStart registers and onStop unregisters. Each check*Permissions call stores a listener and a
 * request code in shared fields, and the launcher's answer reaches that listener through
 * checkPermission. launchActivityForResult pushes an entry onto mRequestCodes, and the single
 * result callback pops the latest one. The Drive sign-in flow moves between handleDriveAccounts,
 * chooseAccount and onActivityResultCallback until onDriveSuccess receives a service.
 */
package com.zalriren.snaphomework;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.users.LorvevioUsers;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalriren.snaphomework.calltoexpert.lorvevio.ChatConnectionManager;
import com.zalriren.snaphomework.calltoexpert.lorvevio.SharedPreferencesManager;
import com.zalriren.snaphomework.camera.CameraActivity;
import com.zalriren.snaphomework.constants.CommonMessage;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.cordinator_principal.CreateNotice;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.UploadingListener;
import com.zalriren.snaphomework.create_activtiy.WriteMessage;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.galleryutils.FilePickerActivity;
import com.zalriren.snaphomework.galleryutils.GalleryActivity;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.LaunchActivity;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.setting.PremiumDialogFragment;
import com.zalriren.snaphomework.snapsign.CreateSnapSignActivity;
import com.zalriren.snaphomework.support.SupportChat;
import com.zalriren.snaphomework.utils.ActivityResultListener;
import com.zalriren.snaphomework.utils.DriveUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.NetworkChangeReceiver;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import us.zoom.sdk.ZoomSDK;

/**
 * Subclasses must let this onCreate run before they call any check*Permissions or
 * launchActivityForResult method, because those use launchers created there. Subclasses can
 * override the empty hooks onDriveSuccess and removeAndResetSuccess, and the default hooks
 * onNetWorkChange, onPhoneNumberSelected and onActivityResultCallback.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request codes shared with subclasses. The result routing below compares them only by value,
     * so the constant's name has no effect on dispatch.
     */
    public static final int CREATE_ACTIVITY = 102;
    public static final int CREATE_SNAPSIGN = 103;
    public static final int CREATE_NOTES = 106;
    public static final int ADD_GRADE = 104;
    public static final int TEACHERAPPROVAL = 845;
    public static final int PUBLISH_NOTES = 107;
    public static final int EDIT_NOTES = 108;
    public static final int PAYTM = 302;
    public static final int ADD_ASSIGNMENT = 1117;
    public static final int EDIT_CU_POST = 1119;
    public static final int AppPicker = 1113;
    public static final int PAID_BY_CHECK = 133;
    /**
     * Codes stored in mRequestCode before a permission launch. Each one selects a branch in
     * checkPermission.
     */
    public static final int PERMISSIONS_REQUEST_READ_WRITE = 4444;
    public static final int PERMISSIONS_REQUEST_CAMERA = 3333;
    public static final int PERMISSIONS_REQUEST_CAMERA_AUDIO = 3331;
    public static final int PERMISSIONS_REQUEST_CALL = 66667;
    public static final int PERMISSIONS_REQUEST_LOCATION = 66666;
    private static final int PERMISSIONS_REQUEST_NOTIFICATION = 66668;
    public static final int PERMISSIONS_REQUEST_CAMERA_FOR_ZOOM = 3335;
    public static final int PERMISSIONS_REQUEST_AUDIO = 5555;
    public static final int MANAGECHILD = 199;
    public static final int REQUEST_ADD_TEXT = 133;
    public static final int REQUEST_MEETING = 1116;
    public static final int CAPTURE_VIDEO = 7777;
    public static final int REQUEST_ADD_NEW_TAG = 135;
    public static final int REQUEST_VERIFY_NUMBER = 1118;
    public static final int REQUEST_FOR_CREATE_SOCIAL_POST = 9991;
    public static final int REQUEST_APP_UPDATE = 9992;
    public static final int CREATE_VC = 110;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static int REQUEST_CODE_FOR_SIGN = 1000;
    public static int ZOOM_ACCOUNT_SETUP = 1114;
    public static int Notes_Preview = 1112;
    public static final int PAYMENT_DETAILS = 300;
    public static final int PAYMENT = 301;
    public static final int ADD_GRADE_PARENT_CHILD = 306;

    public static final int ADD_NOTES_GRADES = 109;
    public static final int ACTION_REQUEST_GALLERY = 1111;
    public static final int ACTION_REQUEST_FILE = 1222;
    public static final int ACTION_REQUEST_CAMERA = 2222;
    public static final int ACTION_REQUEST_EDIT_IMAGE = 3333;
    public static final int ACTION_REQUEST_IMAGE_AND_TEXT = 6666;
    /**
     * Set to this in onCreate. Dialogs and permission checks use it as their Context, so it is
     * null until onCreate has run.
     */
    public Context mActivity;
    public UserInfo userInfo;
    /**
     * Static and shared by every activity. It is built once from the display metrics of the first
     * activity created.
     */
    public static Sizes size;
    public static boolean fireNotification;
    /**
     * Static counter raised in onCreate for role 14 users whose stored notes grades string is
     * under 5 characters. It stops growing at 10.
     */
    public static int notesPreferenceCount;

    public FirebaseAnalytics mFirebaseAnalytics;
    public UserAnalyticData mUserAnalyticData;

    /**
     * Shared by all showError overloads. Each call dismisses the one currently shown before
     * replacing it, so only one error bar is visible at a time.
     */
    private Snackbar snackbar = null;

    /**
     * Separate from snackbar so that showError does not replace an indefinite update message.
     */
    private Snackbar updateSnackbar = null;

    public ShowDialog alertDialog;
    private NetworkChangeReceiver mConnectivityReceiver;
    private Handler handler;
    /**
     * The indefinite no-internet bar. onNetWorkChange dismisses it on every connectivity change
     * before deciding whether to show it again.
     */
    private Snackbar netWorkChange;

    /*for background detection*/
    private static boolean isBackground = true;
    /**
     * Null until driveSignInRequest runs. handleDriveAccounts, chooseAccount and the
     * account-picker result all dereference it.
     */
    private GoogleAccountCredential mCredential;
    public String mSelectedNumber = "";
    private AlertDialog mPermissionDialog;
    /**
     * Code of the most recent permission launch, read when the launcher answers. There is one
     * field for all checks, so starting a second check before the first answer overwrites both
     * this and permissionListener.
     */
    private int mRequestCode;

    private PremiumDialogFragment premiumDialogFragment = null;

    /**
     * Pending launches in launch order. The result callback always takes the last entry, so
     * results are matched newest-first.
     */
    private final ArrayList<LaunchActivity> mRequestCodes = new ArrayList<>();
    private ActivityResultLauncher<Intent> resultLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private ActivityResultLauncher<IntentSenderRequest> startIntentSenderLauncher;

    /**
     * Listener of the latest check*Permissions call. checkPermission and the deny button of the
     * settings alert report to it.
     */
    private PermissionListener permissionListener;
    /**
     * Cleared by disableEvents and set by enableEvents. While it is false, onBackPressed does
     * nothing.
     */
    private boolean isEventEnabled = true;
    /**
     * Starts at construction time. Because onNetWorkChange needs 3000 ms to pass since this value,
     * no offline bar can appear in the first 3 seconds of an activity.
     */
    private long mLastTimeNoInternet = System.currentTimeMillis();
    private final static int RC_HINT = 1115;

    /**
     * Called with true only when every requested permission was granted, and with false otherwise.
     */
    public interface PermissionListener {
        void result(boolean isGranted);
    }

    /**
     * Dismisses the settings alert if it is showing, so a new alert never stacks on an old one.
     */
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
    }

    /**
     * Turns a permission answer into a listener call, and for some codes into an alert. The
     * launcher callback and onRequestPermissionsResult both call it.
     */
    private void checkPermission(int requestCode, @NonNull int[] grantResults) {
        // GET_ACCOUNTS permission requested from chooseAccount()
        if (requestCode == 1003) {
            // Code 1003 comes from the EasyPermissions request in chooseAccount. That method
            // checks GET_ACCOUNTS again itself, so the grant results are not read here.
            chooseAccount();
            return;
        }
        // Without a listener there is nobody to tell, so no alert is shown either.
        if (permissionListener == null || grantResults == null)
            return;
        switch (requestCode) {
            // A location denial reports false and shows no alert.
            case PERMISSIONS_REQUEST_LOCATION:
                permissionListener.result(isGrant(grantResults));
                break;

            // A notification denial reports false and then offers the app settings screen through
            // showPermissionAlert.
            case PERMISSIONS_REQUEST_NOTIFICATION:
                if (isGrant(grantResults))
                    permissionListener.result(true);
                else {
                    permissionListener.result(false);
                    showPermissionAlert(getString(R.string.notification_permisssion));
                }
                break;

            case PERMISSIONS_REQUEST_CAMERA_AUDIO:
                // isGrant already returns false for an empty array. An empty result, as from an
                // interrupted request, therefore takes the same denial path as a refusal.
                if (grantResults.length > 0) {
                    if (isGrant(grantResults))
                        permissionListener.result(true);
                    else {
                        permissionListener.result(false);
                        showPermissionAlert("Camera & Audio access denied.Please enable permissions to access.");
                    }
                } else {
                    permissionListener.result(false);
                    showPermissionAlert("Camera & Audio access denied.Please enable permissions to access.");
                }
                break;
            // The camera, Zoom camera and media codes share one denial message.
            case PERMISSIONS_REQUEST_CAMERA, PERMISSIONS_REQUEST_CAMERA_FOR_ZOOM, PERMISSIONS_REQUEST_READ_WRITE:
                if (grantResults.length > 0) {
                    if (isGrant(grantResults))
                        permissionListener.result(true);
                    else {
                        permissionListener.result(false);
                        showPermissionAlert("Media Files access denied.Please enable permissions to access.");
                    }
                } else {
                    permissionListener.result(false);
                    showPermissionAlert("Media Files access denied.Please enable permissions to access.");
                }
                break;
            // An audio denial shows a plain ShowDialog message rather than the settings alert, so
            // the user gets no button that opens settings.
            case PERMISSIONS_REQUEST_AUDIO:
                if (isGrant(grantResults))
                    permissionListener.result(true);
                else {
                    permissionListener.result(false);
                    new ShowDialog(mActivity).disPlayDialog(R.string.camera_permisssion,
                            false, false);

                }
                break;
            case PERMISSIONS_REQUEST_CALL:
                // An empty result or any refusal counts as denial, which reports false and shows a
                // message dialog.
                if (grantResults.length < 1 || !isGrant(grantResults)) {
                    permissionListener.result(false);
                    new ShowDialog(mActivity).disPlayDialog(R.string.call_permisssion,
                            false, false);
                } else {
                    permissionListener.result(true);
                }
                break;
        }
    }

    /**
     * One step of the Drive sign-in chain. If Play Services are missing, it asks the user to
     * resolve that. If no account is selected, it picks one. If the device is offline, it shows a
     * message. Otherwise it builds the Drive service and hands it to onDriveSuccess. The steps
     * that resolve something call back into this method, so it runs again until it reaches the
     * last branch. Exceptions are printed and end the chain without a callback.
     */
    private void handleDriveAccounts() {
        try {
            if (!isGooglePlayServicesAvailable()) {
                acquireGooglePlayServices();
            } else if (mCredential.getSelectedAccountName() == null) {
                chooseAccount();
            } else {
                if (!Connectivity.isNetworkAvailable(mActivity)) {
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet,
                            false, false);
                } else {
                    onDriveSuccess(DriveUtils.getInstance().createDriveService(mCredential));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default does nothing. Subclasses that start driveSignInRequest receive the built service
     * here.
     */
    public void onDriveSuccess(Drive driveService) {
    }

    /**
     * Called at the end of onCreate, after the subclass has had a chance to set its content view,
     * so the content view can receive the insets listener.
     */
    private void handleInset() {
        // Keep the system bars shown and draw the content edge-to-edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsWindow = getWindow().getInsetsController();
            if (insetsWindow != null) {
                insetsWindow.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsWindow.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 to 29 this flag draws dark status bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Lets the window draw behind the system bars. The listener below then pads the content so
        // it stays clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> {
            // Only the top and bottom insets are applied. Left and right padding keep their
            // existing values.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pad the content so it is not drawn under the status and navigation bars
            v.setPadding(v.getPaddingLeft(), insets.top, v.getPaddingRight(), insets.bottom);

            // Returning CONSUMED stops the insets from reaching child views, so they are not
            // padded a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Returns true only for a non-empty array in which every entry is granted. For example,
     * [GRANTED, DENIED] returns false, and [] returns false.
     */
    private boolean isGrant(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * url must not be null; an empty url skips the load and leaves the view unchanged. The
     * application context ties the Glide request to the app rather than to this activity's
     * lifecycle.
     */
    public static void loadImageWithGlideCircular(String url, CircularImageView imageView, Drawable placeholder) {
        if (!url.equalsIgnoreCase("") && imageView != null && placeholder != null) {
            Glide.with(imageView.getContext().getApplicationContext()).load(url)
                    .apply(new RequestOptions().placeholder(placeholder)).into(imageView);
        }
    }

    /**
     * Returns true when nothing needs asking, and the listener is not called in that case. Returns
     * false after launching a request, and the answer arrives later through the listener.
     */
    public boolean checkAudioPermissions(@NonNull PermissionListener listener) {
        permissionListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The outer test also checks ACCESS_MEDIA_LOCATION, but that permission is not in the
            // list requested below. If it is the only one missing, permissionNeeded stays empty
            // and the method returns true.
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                };
                // Only the missing permissions are requested. For example, with RECORD_AUDIO
                // granted and READ_MEDIA_AUDIO denied, a one-element array is launched.
                ArrayList<String> permissionNeeded = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionNeeded.add(permission);
                    }
                }
                if (!permissionNeeded.isEmpty()) {
                    mRequestCode = PERMISSIONS_REQUEST_AUDIO;
                    permissionLauncher.launch(permissionNeeded.toArray(new String[permissionNeeded.size()]));
                    return false;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 to 32, WRITE_EXTERNAL_STORAGE stands in for the granular media permissions
            // that API 33 introduced.
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                ArrayList<String> permissionNeeded = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionNeeded.add(permission);
                    }
                }
                if (!permissionNeeded.isEmpty()) {
                    mRequestCode = PERMISSIONS_REQUEST_AUDIO;
                    permissionLauncher.launch(permissionNeeded.toArray(new String[permissionNeeded.size()]));
                    return false;
                }
            }
        }
        // Below API 23, permissions are granted at install time, so true is returned with no
        // request.
        return true;
    }

    /**
     * Same shape as checkAudioPermissions. On API 33 and higher it asks for the image, video and
     * audio media permissions; on API 23 to 32 it asks for external storage read and write.
     */
    public boolean checkReadWritePermissions(@NonNull PermissionListener listener) {
        permissionListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // ACCESS_MEDIA_LOCATION is tested above but not requested, so a grant is only
                // sought for these three permissions.
                String[] permissions = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                };
                ArrayList<String> permissionNeeded = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionNeeded.add(permission);
                    }
                }
                if (!permissionNeeded.isEmpty()) {
                    mRequestCode = PERMISSIONS_REQUEST_READ_WRITE;
                    permissionLauncher.launch(permissionNeeded.toArray(new String[permissionNeeded.size()]));
                    return false;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                ArrayList<String> permissionNeeded = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionNeeded.add(permission);
                    }
                }
                if (!permissionNeeded.isEmpty()) {
                    mRequestCode = PERMISSIONS_REQUEST_READ_WRITE;
                    permissionLauncher.launch(permissionNeeded.toArray(new String[permissionNeeded.size()]));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Combines camera, microphone and media access. A denial is reported through the shared
     * media-files branch of checkPermission.
     */
    public boolean checkCameraPermissions(@NonNull PermissionListener listener) {
        permissionListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Only the permissions in this list that are not yet granted are launched, all
                // under PERMISSIONS_REQUEST_CAMERA.
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                };
                ArrayList<String> permissionNeeded = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionNeeded.add(permission);
                    }
                }
                if (!permissionNeeded.isEmpty()) {
                    mRequestCode = PERMISSIONS_REQUEST_CAMERA;
                    permissionLauncher.launch(permissionNeeded.toArray(new String[permissionNeeded.size()]));
                    return false;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                ArrayList<String> permissionNeeded = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionNeeded.add(permission);
                    }
                }
                if (!permissionNeeded.isEmpty()) {
                    mRequestCode = PERMISSIONS_REQUEST_CAMERA;
                    permissionLauncher.launch(permissionNeeded.toArray(new String[permissionNeeded.size()]));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * POST_NOTIFICATIONS became a runtime permission in API 33, so older versions return true at
     * once.
     */
    public boolean checkNotificationPermissions(@NonNull PermissionListener listener) {
        permissionListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                mRequestCode = PERMISSIONS_REQUEST_NOTIFICATION;
                permissionLauncher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the other checks, the listener is stored only on API 23 and higher, the only path
     * that can launch a request.
     */
    public boolean checkCallPermissions(@NonNull PermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionListener = listener;
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[]{Manifest.permission.CALL_PHONE};
                mRequestCode = PERMISSIONS_REQUEST_CALL;
                permissionLauncher.launch(permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Coarse and fine location are asked for together. Only the missing ones are launched.
     */
    public boolean checkLocationPermissions(@NonNull PermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionListener = listener;
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                };
                ArrayList<String> permissionNeeded = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionNeeded.add(permission);
                    }
                }
                if (!permissionNeeded.isEmpty()) {
                    mRequestCode = PERMISSIONS_REQUEST_LOCATION;
                    permissionLauncher.launch(permissionNeeded.toArray(new String[permissionNeeded.size()]));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches, and the cleared flag also blocks
     * back presses. Every call must be paired with enableEvents, as removeResetChild does in its
     * callback.
     */
    public void disableEvents() {
        isEventEnabled = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableEvents() {
        isEventEnabled = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Reached only by touches that no view consumed, so tapping empty space hides the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SuspendKeyPad.suspendKeyPad(mActivity);
        return super.onTouchEvent(event);
    }

    /**
     * Back is ignored while events are disabled. Any exception from the default back handling is
     * swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isEventEnabled)
                super.onBackPressed();
        } catch (Exception ignored) {
        }
    }

    /**
     * mActivity and userInfo are set first because everything after them reads them. The launchers
     * are registered here because the Activity Result API requires registration before the
     * activity is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        mActivity = this;
        userInfo = UserInfo.getInstance(this);


        try {
            // Font scaling and analytics setup sit in a try block so that a failure there does not
            // stop the activity from being created.
            adjustFontScale(getResources().getConfiguration());

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (userInfo.getUserID() > 0) {
                mFirebaseAnalytics.setUserId(String.valueOf(userInfo.getUserID()));
            }
        } catch (Exception ignored) {
        }
        mUserAnalyticData = UserAnalyticData.getInstance(mActivity);

        if (size == null) {
            size = new Sizes(getResources().getDisplayMetrics());
        }
        // Handler on the main looper for the delayed connectivity check that the receiver posts.
        handler = new Handler(getMainLooper());
        setConnectivityChangeCheck();

        if (userInfo.getRoleID() == 14 && userInfo.getNotesGrades().length() < 5) {
            if (notesPreferenceCount < 10)
                notesPreferenceCount += 1;
        }

        // These launchers must exist before any subclass calls launchActivityForResult or a
        // check*Permissions method.
        registerForActivityResult();
        registerActivityForPermission();
        handleInset();
    }

    /**
     * Forces a font scale of 1 whatever the system setting is. Setting scaledDensity equal to
     * density makes sp equal dp; for example, a density of 2.75 gives a scaledDensity of 2.75. The
     * change is written into the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Called from onCreate, so the receiver exists before onStart registers it.
     */
    protected void setConnectivityChangeCheck() {
        // Each broadcast posts a check 500 ms later. The check reads the current state through
        // Connectivity and ignores the flag the receiver passes.
        mConnectivityReceiver = new NetworkChangeReceiver((haveConnectedWifi) -> handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);
                onNetWorkChange(Connectivity.isNetworkAvailable(mActivity));
            }
        }, 500));
    }

    /**
     * Registration is repeated on every start and matched by unregisterReceiver in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        appstate.AppState.setBackground(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and higher the receiver is registered with the not-exported flag.
            registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else
            registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        //firebase analytics
        if (isBackground) {
            // isBackground is static, so only the first activity to start after the app went to
            // the background logs the start event. onStop sets it back to true when the app leaves
            // the foreground.
            isBackground = false;
            Bundle eventValue = mUserAnalyticData.getEventParams();
            mUserAnalyticData.addStartEventParam(eventValue);
            mFirebaseAnalytics.logEvent("AppBecomeActive_Start", eventValue);
        }
    }

    /**
     * Every change first dismisses the current offline bar. A new bar is shown only when the
     * device is disconnected, at least 3000 ms have passed since the last one, and this activity
     * is not in the listed classes. For example, after an offline bar at t=0, a second offline
     * broadcast at t=1.2 s dismisses it and does not show another.
     */
    public void onNetWorkChange(boolean isConnected) {
        if (netWorkChange != null && netWorkChange.isShown())
            netWorkChange.dismiss();
        if (Math.abs(System.currentTimeMillis() - mLastTimeNoInternet) >= 3000 &&
                !mActivity.getClass().equals(SplashScreen.class) &&
                !mActivity.getClass().equals(CameraActivity.class) &&
                !mActivity.getClass().equals(GalleryActivity.class) &&
                !mActivity.getClass().equals(ScanActivity.class) &&
                !mActivity.getClass().equals(FilePickerActivity.class) &&
                !mActivity.getClass().equals(WriteMessage.class) &&
                !mActivity.getClass().equals(CreateActivity.class) &&
                !mActivity.getClass().equals(CreateNotice.class) &&
                !mActivity.getClass().equals(CreateSnapSignActivity.class) &&
                !mActivity.getClass().equals(CreateNotice.class) &&
                !isConnected) {
            try {
                // The timestamp is taken before the bar is built, so the 3-second spacing counts
                // from this attempt even if showing fails.
                mLastTimeNoInternet = System.currentTimeMillis();
                netWorkChange = Snackbar
                        .make(findViewById(android.R.id.content), getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE);
                // Changing message text color
                View sbView = netWorkChange.getView();
                sbView.setBackgroundColor(Color.parseColor("#CC0001"));
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_13_dot_33));
                textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                textView.setMaxLines(5);
                textView.setGravity(Gravity.CENTER);
                netWorkChange.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The unregister call is in a try block because unregistering a receiver that is not
     * registered throws. The premium dialog is dismissed allowing state loss because the
     * activity's state may already be saved at this point.
     */
    @Override
    protected void onStop() {
        try {
            unregisterReceiver(mConnectivityReceiver);
            if (premiumDialogFragment != null)
                premiumDialogFragment.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
        // Runs after super.onStop. When no activity of the app is in the foreground any more, it
        // logs the stop and background events and re-arms the start event.
        if (!SnapApplication.isAppForeground(this)) {
            isBackground = true;
            Bundle eventValue = mUserAnalyticData.getEventParams();
            mUserAnalyticData.addStopEventParam(eventValue);
            mFirebaseAnalytics.logEvent("AppBecomeActive_Stop", eventValue);
            mFirebaseAnalytics.logEvent("AppEnteredBackground", mUserAnalyticData.getEventParams());
        }
    }

    /**
     * Handles requests made outside the launcher, such as the EasyPermissions request with code
     * 1003. The answer is routed through the same checkPermission switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPermission(requestCode, grantResults);
    }


    /**
     * Non-static inner receiver, so it can only be created from a BaseActivity instance. It
     * forwards intents carrying either upload action to the listener. The string constants name
     * the extras that senders put in those intents.
     */
    public class UploadingResult extends BroadcastReceiver {
        public static final String RECEIVER_ACTION = "com.zalriren.snaphomework.result";
        public static final String NOTES_RECEIVER_ACTION = "com.zalriren.snaphomework.editsnapnotes.result";
        public static final String AUTO_RETRY = "auto_retry";
        public static final String MESSAGE = "message";
        public static final String RESULT = "result";
        public static final String FILES = "files";
        public static final String OBJECT = "object";
        public static final String PERCENTAGE = "percentage";
        public static final String LOCAL_ACTIVITY_ID = "local_activity_id";
        public static final int SUCCESS = 1;
        public static final int FAILED = -1;

        private final UploadingListener listener;

        public UploadingResult(UploadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing listener or any other action is ignored.
            if (listener != null && (intent.getAction().equals(RECEIVER_ACTION) || intent.getAction().equals(NOTES_RECEIVER_ACTION))) {
                listener.onProgressUpdate(intent);
            }
        }

    }

    /**
     * Default just stores the number. Subclasses can override it to act on the choice.
     */
    public void onPhoneNumberSelected(String phoneNumber) {
        mSelectedNumber = phoneNumber;
    }


    /**
     * The alert cannot be cancelled, so the user must pick a button. The grant button opens this
     * app's settings page only if some activity can handle that intent. The deny button reports
     * false to whichever listener is current when it is tapped.
     */
    private void showPermissionAlert(String msg) {
        cancelPermissionDialog();
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(msg).setCancelable(false).setPositiveButton(R.string.grant_permission, (dialog, id) -> {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.deny, (dialog, id) -> {
                    cancelPermissionDialog();
                    if (permissionListener != null) {
                        permissionListener.result(false);
                    }
                }).create();
        mPermissionDialog.show();
    }

    /**
     * Shows resMsg for 5000 ms over the content view, with a success or failure background chosen
     * by isSuccess. The optional callback lets the caller react when the bar is dismissed.
     */
    public void showError(boolean isSuccess, @StringRes int resMsg, Snackbar.Callback callback) {
        try {
            if (snackbar != null && snackbar.isShown())
                snackbar.dismiss();
            snackbar = Snackbar
                    .make(findViewById(android.R.id.content), resMsg, 5000);
            // Changing message text color
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.parseColor(isSuccess ? "#3bb162" : "#CC0001"));
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_13_dot_33));
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setMaxLines(5);
            textView.setGravity(Gravity.CENTER);
            if (callback != null) {
                snackbar.addCallback(callback);
            }
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors the bar to the given view and keeps the default background.
     */
    public void showError(View buttomLayoutView, boolean haveError, @StringRes int resMsg) {
        try {
            if (snackbar != null && snackbar.isShown())
                snackbar.dismiss();
            snackbar = Snackbar
                    .make(buttomLayoutView, resMsg, 5000);
            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_13_dot_33));
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setMaxLines(5);
            textView.setGravity(Gravity.CENTER);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the resource overload, but takes a plain string message.
     */
    public void showError(View buttomLayoutView, boolean haveError, String msg) {
        try {
            if (snackbar != null && snackbar.isShown())
                snackbar.dismiss();
            snackbar = Snackbar
                    .make(buttomLayoutView, msg, 5000);
            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_13_dot_33));
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setMaxLines(5);
            textView.setGravity(Gravity.CENTER);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String version of the success or failure bar. Its failure background is a different colour
     * value from the resource overload's.
     */
    public void showError(boolean isSuccess, String msg, Snackbar.Callback callback) {
        try {
            if (snackbar != null && snackbar.isShown())
                snackbar.dismiss();
            snackbar = Snackbar
                    .make(findViewById(android.R.id.content), msg, 5000);
            // Changing message text color
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.parseColor(isSuccess ? "#3bb162" : "#ff6666"));
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_13_dot_33));
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setMaxLines(5);
            textView.setGravity(Gravity.CENTER);
            if (callback != null) {
                snackbar.addCallback(callback);
            }
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the account saved in userInfo when there is one and continues the chain. Otherwise it
     * opens the account picker under request code 1000, whose result onActivityResultCallback
     * handles. Without GET_ACCOUNTS it asks through EasyPermissions with code 1003, and the answer
     * comes back here through checkPermission.
     */
    public void chooseAccount() {

        if (EasyPermissions.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
            String accountName = userInfo.driveAccount();
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                handleDriveAccounts();
            } else {
                launchActivityForResult(mCredential.newChooseAccountIntent(),
                        1000);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    this,
                    "This app needs to access your Google account (via Contacts).",
                    1003,
                    Manifest.permission.GET_ACCOUNTS);
        }
    }

    /**
     * Empty hook called by removeResetChild after the new tag and student lists have been stored.
     */
    public void removeAndResetSuccess(int mode, int position, String message) {
    }

    /**
     * Blocks touches and shows the loader until the request returns, and both are restored before
     * the result is read.
     */
    public void removeResetChild(final int mode, final int position, final SnapLoader loader, StudentGradeMap student, ProgressBar signInProgress) {

        disableEvents();
        loader.start();
        if (signInProgress != null)
            signInProgress.setVisibility(View.VISIBLE);
        ApiRequest.removeResetChild(this,
                userInfo, mode,
                student.id, student.name,
                (success, response) -> {
                    enableEvents();
                    loader.stop();
                    if (signInProgress != null)
                        signInProgress.setVisibility(View.GONE);
                    // On success, the Tag and StudentList arrays from result are stored before the
                    // hook runs, so the subclass sees the updated data. The mapping is cleared
                    // after the hook. On failure only the UI is restored.
                    if (success) {
                        try {
                            JSONObject jsonObject = new JSONObject((String) response);
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            userInfo.setTagJSON(resultObject.getJSONArray("Tag").toString());
                            userInfo.setJSON(resultObject.getJSONArray("StudentList").toString());
                            removeAndResetSuccess(mode, position, jsonObject.getString("message"));
                            StudentParentMapping.clearAndCheckPosition(userInfo);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a new credential for the Drive file and full Drive scopes on every call, with
     * exponential backoff for retries, and then starts the account chain.
     */
    public void driveSignInRequest() {
        try {
            mCredential = GoogleAccountCredential.usingOAuth2(
                            getApplicationContext(), Arrays.asList(DriveScopes.DRIVE_FILE, DriveScopes.DRIVE))
                    .setBackOff(new ExponentialBackOff());
            handleDriveAccounts();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public boolean isGooglePlayServicesAvailable() {
        final int connectionStatusCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Only SUCCESS counts. Any other status, including a service that needs an update, counts
        // as unavailable.
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    public void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        // Statuses the user cannot resolve show nothing, so the Drive chain stops silently.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * REQUEST_GOOGLE_PLAY_SERVICES is the request code onActivityResultCallback checks for the Play
     * Services outcome.
     */
    public void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The dialog is created for this activity with REQUEST_GOOGLE_PLAY_SERVICES as its request
        // code.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(
                BaseActivity.this,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    /**
     * The order of steps matters. Topic unsubscription reads grades or student JSON from userInfo,
     * so it must run before userInfo.clear. An exception at any step skips all the steps after it.
     */
    public void logoutApp() {
        try {
            SnapDatabaseHelper.getInstance(this).logoutUsersAccount();
            FireBaseSubscriberUnSubscriberProcessing fireBaseSubscriberUnSubscriberProcessing = FireBaseSubscriberUnSubscriberProcessing.getInstance();
            fireBaseSubscriberUnSubscriberProcessing.setContext(this);
            // Role 14 users unsubscribe using their notes grades; all other roles use the stored
            // student JSON.
            if (userInfo.getRoleID() == 14) {//OPEN
                fireBaseSubscriberUnSubscriberProcessing.unSubscribe(userInfo, userInfo.getNotesGrades());
            } else {
                fireBaseSubscriberUnSubscriberProcessing.unSubscribe(userInfo, userInfo.getJSON());
            }
            userInfo.startTimeTableService(userInfo, true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1000);
            // When no login username is stored, it is filled from the email, or from the phone
            // number when the email is empty, before the clear.
            if (userInfo.getLoginUsername().length() < 1) {
                String username = userInfo.getEmail().equalsIgnoreCase("") ? userInfo.getPhoneNumber() : userInfo.getEmail();
                userInfo.setLoginUsername(username);
            }
            StudentParentMapping.clear();
            // The chat sign-out runs asynchronously, and its local cleanup happens in the
            // callbacks after the rest of logout has finished.
            signoutConnectyQ();
            userInfo.clear();
            userInfo.schoolManagerId(0);
            userInfo.setSchools("");
            mUserAnalyticData.clear();
            SupportChat.unregisterVisitor(getApplicationContext());
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            if (zoomSDK.isLoggedIn()) {
                zoomSDK.logoutZoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A code of 0 is rejected because 0 marks the listener entries in mRequestCodes. The result
     * callback only dispatches codes above 0, so a negative code is queued but never delivered.
     */
    public void launchActivityForResult(Intent intent, int requestCode) {
        if (intent != null && requestCode != 0) {
            mRequestCodes.add(new LaunchActivity(requestCode, null));
            resultLauncher.launch(intent);
        }
    }

    /**
     * Queues a code-0 entry, so the result goes to the listener instead of
     * onActivityResultCallback.
     */
    public void launchActivityForResult(Intent intent, ActivityResultListener listener) {
        if (intent != null && listener != null) {
            mRequestCodes.add(new LaunchActivity(0, listener));
            resultLauncher.launch(intent);
        }
    }

    /**
     * Same as the request-code overload, but passes launch options such as transition animations.
     */
    public void launchActivityForResult(Intent intent, int requestCode, ActivityOptionsCompat options) {
        if (intent != null && requestCode != 0) {
            mRequestCodes.add(new LaunchActivity(requestCode, null));
            resultLauncher.launch(intent, options);
        }
    }

    /**
     * True only when the stored account status equals 117.
     */
    public boolean contactForApproval() {
        return userInfo.getAccountStatus() == 117;
    }

    /**
     * Turns the permission-to-granted map into an int array in map order. Order does not matter
     * because isGrant requires every entry to be granted. mRequestCode is read when the answer
     * arrives, not when the request was launched.
     */
    private void registerActivityForPermission() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
            int[] grantResults = new int[permissions.size()];
            int counter = 0;
            Iterator<String> iterator = permissions.keySet().iterator();
            while (iterator.hasNext()) {
                grantResults[counter++] = permissions.get(iterator.next()) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            checkPermission(mRequestCode, grantResults);
        });
    }

    /**
     * Private and takes no arguments, so it does not clash with the inherited
     * registerForActivityResult overloads it calls.
     */
    private void registerForActivityResult() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (mRequestCodes.size() > 0) {
                                // Takes the newest pending entry. This matches correctly only
                                // while results come back in reverse launch order.
                                LaunchActivity launchActivity = mRequestCodes.get(mRequestCodes.size() - 1);
                                if (launchActivity.getRequestCode() > 0) {
                                    onActivityResultCallback(launchActivity.getRequestCode(), result.getResultCode(), result.getData());
                                } else if (launchActivity.getResultListener() != null) {
                                    launchActivity.getResultListener().onActivityResult(result);
                                }
                                // The entry is removed after dispatch. If dispatch throws, the
                                // catch skips this line and the entry stays queued.
                                mRequestCodes.remove(launchActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * onCreate does not call this, so a subclass must call it before the activity starts. A
     * cancelled result does nothing; any other result clears the selected number through
     * onPhoneNumberSelected and logs an event.
     */
    public void registerForStartIntentSenderForResult() {
        startIntentSenderLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            onPhoneNumberSelected("");
            mFirebaseAnalytics.logEvent("NoneOfTheAbove", mUserAnalyticData.getEventParams());
        });
    }

    /**
     * Base handling for the Drive and Play Services codes. A subclass that overrides this without
     * calling it loses those branches.
     */
    public void onActivityResultCallback(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == AppPicker) {
            enableEvents();
        } else if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            // If Play Services were not fixed, the user is told to install them and the chain
            // stops. On success the chain runs again from the start.
            if (resultCode != RESULT_OK) {
                new ShowDialog(mActivity).disPlayDialog("This app requires Google Play Services. Please install Google Play Services on your device and relaunch this app.", false, false);
            } else {
                handleDriveAccounts();
            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK
                && data != null
                && data.getExtras() != null) {
            // Account picker result. The chosen name and the current time in milliseconds are
            // saved, so chooseAccount can reuse the name later. The chain then continues with an
            // account selected.
            String accountName =
                    data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                userInfo.driveAccount(accountName);
                userInfo.driveAccountDate(System.currentTimeMillis() + "");
                mCredential.setSelectedAccountName(accountName);
                handleDriveAccounts();
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Request code 1001 only retries the chain when the result is OK.
            handleDriveAccounts();
        }
    }


    public void updateSnackBar(@StringRes int resMsg) {
        // Always shows the bar, since it passes true.
        updateSnackBar(resMsg, true);
    }

    /**
     * When disMissUpdate is false nothing happens, and any update bar already showing stays.
     * Otherwise the current bar is replaced by an indefinite one with a success background.
     */
    public void updateSnackBar(@StringRes int resMsg, boolean disMissUpdate) {
        if (!disMissUpdate) {
            return;
        }
        try {
            if (updateSnackbar != null && updateSnackbar.isShown())
                updateSnackbar.dismiss();
            updateSnackbar = Snackbar
                    .make(findViewById(android.R.id.content), resMsg, Snackbar.LENGTH_INDEFINITE);
            // Changing message text color
            View sbView = updateSnackbar.getView();
            sbView.setBackgroundColor(Color.parseColor("#3bb162"));
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_13_dot_33));
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setMaxLines(5);
            textView.setGravity(Gravity.CENTER);
            updateSnackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the school id as a string, chosen by role. Roles 14 and 16 get "-1". Roles 4 and 5
     * get the school of the student selected at the stored position. Every other role gets the
     * user's own school id.
     */
    public String getSchoolId() {
        if (userInfo.getRoleID() == 14 || userInfo.getRoleID() == 16) {
            return "-1";
        } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            return StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id + "";
        } else {
            return userInfo.getSchoolID() + "";
        }

    }

    /**
     * Role-based grade list. Roles 4 and 5 get the selected student's grades; role 14 and all
     * other roles get lists built by HomeScreen.
     */
    public ArrayList<Grade> getGradeArrayList() {
        if (userInfo.getRoleID() == 14) {
            return HomeScreen.Companion.getGradeIdsOpenUser(userInfo);
        } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            return StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grades;
        } else {
            return HomeScreen.Companion.getGradesTeacherCorPrincipal(userInfo);
        }
    }

    /**
     * Like getGradeArrayList, but roles 4 and 5 get the grades of all children merged by grade_id,
     * keeping the first occurrence in child order. For example, children with grades [1,2] and
     * [2,3] give [1,2,3], where grade 2 is the first child's object.
     */
    public ArrayList<Grade> getCombinedGradeArrayList() {
        if (userInfo.getRoleID() == 14) {
            return HomeScreen.Companion.getGradeIdsOpenUser(userInfo);
        } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            StudentParentMapping mapping = StudentParentMapping.getInstance(userInfo);
            ArrayList<Grade> list = new ArrayList<>();
            HashSet<Object> set = new HashSet<>();
            for (StudentGradeMap map : mapping.getChildren()) {
                for (Grade grade : map.grades) {
                    if (!set.contains(grade.grade_id)) {
                        set.add(grade.grade_id);
                        list.add(grade);
                    }
                }
            }
            set.clear();
            return list;
        } else {
            return HomeScreen.Companion.getGradesTeacherCorPrincipal(userInfo);
        }
    }

    /**
     * Parses the stored messages JSON. A stored string shorter than 5 characters returns an empty
     * list at once, without the fallback entry. Otherwise, if no message is selected or parsing
     * fails before one is added, a single placeholder entry is returned.
     */
    public ArrayList<CommonMessages> getCommonMessages(boolean isWelcome, boolean is5, boolean allMessages) {
        ArrayList<CommonMessages> list = new ArrayList<>();
        SnapLog.print(userInfo.getCommonMessages());
        try {
            if (userInfo.getCommonMessages().length() < 5) {
                return list;
            }
            JSONArray array = new JSONArray(userInfo.getCommonMessages());
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                CommonMessages commonMessages = new CommonMessages();
                commonMessages.id = jsonObject.getInt("id");
                commonMessages.title = jsonObject.getString("title");
                commonMessages.type = jsonObject.getString("type");
                commonMessages.description = jsonObject.getString("description");
                // For role 14, message id 7 replaces whatever is at index 0, whatever the flags
                // say. For example, with isWelcome and stored messages [welcome id 1, id 7], the
                // list goes from [1] to [7].
                if (userInfo.getRoleID() == 14 && commonMessages.id == 7) {
                    if (list.size() > 0) {
                        list.remove(0);
                    }
                    list.add(0, commonMessages);//adding at index 0;
                    continue;
                }
                // Welcome mode keeps welcome-type messages other than id 7. Otherwise,
                // approval-type messages are kept by id: 5 when is5 is set, 6 when it is not.
                if (isWelcome) {
                    if (commonMessages.type.equalsIgnoreCase(CommonMessage.TYPE_WELCOME)) {
                        if (commonMessages.id != 7) {//skip 4 open user
                            list.add(commonMessages);
                        }
                    }
                } else {
                    if (is5) {
                        if (commonMessages.type.equalsIgnoreCase(CommonMessage.TYPE_APPROVAL)) {
                            if (commonMessages.id == 5) {
                                list.add(commonMessages);
                            }
                        }
                    } else {
                        if (commonMessages.type.equalsIgnoreCase(CommonMessage.TYPE_APPROVAL)) {
                            if (commonMessages.id == 6) {
                                list.add(commonMessages);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() == 0) {
            CommonMessages commonMessages = new CommonMessages();
            commonMessages.title = "SnapHomework";
            commonMessages.description = "Welcome , Some thing went wrong";
            list.add(commonMessages);
        }
        return list;
    }

    /**
     * Updates the first student whose parent_student_name matches studentName, ignoring case, and
     * writes the whole array back to userInfo. With no match, nothing is saved.
     */
    public void updateAdmissionNoInLocal(String studentName, String admissionNO) {
        try {
            JSONArray array = new JSONArray(userInfo.getJSON());
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                if (jsonObject.getString("parent_student_name").equalsIgnoreCase(studentName)) {
                    jsonObject.put("admission_no", admissionNO);
                    userInfo.setJSON(array.toString());
                    SnapLog.print(array.toString());
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both outcomes do the same local cleanup, ending the chat connection and deleting the saved
     * chat user, so local state is cleared even if the server sign-out fails.
     */
    public void signoutConnectyQ() {
        LorvevioUsers.signOut().performAsync(new EntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
                ChatConnectionManager.Companion.getInstance().terminate();
                SharedPreferencesManager.Companion.getInstance(mActivity.getApplicationContext()).deleteCurrentUser();
            }

            @Override
            public void onError(ResponseException e) {
                ChatConnectionManager.Companion.getInstance().terminate();
                SharedPreferencesManager.Companion.getInstance(mActivity.getApplicationContext()).deleteCurrentUser();
            }
        });
    }

    /**
     * Dismisses any earlier premium dialog first, so at most one is tracked. onStop also dismisses
     * it.
     */
    public void showPremiumFeatureAlert() {
        try {
            if (premiumDialogFragment != null)
                premiumDialogFragment.dismissAllowingStateLoss();
            premiumDialogFragment = PremiumDialogFragment.newInstance();
            premiumDialogFragment.show(getSupportFragmentManager(), PremiumDialogFragment.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the caller's list in place. Only entries whose source type is "local" and whose path
     * no longer resolves through the content resolver are removed. For example, [missing local,
     * remote, present local] becomes [remote, present local].
     */
    public void checkAvailableFiles(@NonNull ArrayList<MediaFileInfo> medialfileinfo){
        for(int i = 0;i<medialfileinfo.size();i++){
            MediaFileInfo mediaFileInfo = medialfileinfo.get(i);
            if(mediaFileInfo.source_type.equals("local") && !ScopedStorageUtilsKt.localFileExist(mediaFileInfo.path,getContentResolver())){
                medialfileinfo.remove(mediaFileInfo);
                // stay on this index, the next item has shifted into it
                i--;
            }
        }
    }

}
