package com.zalriren.snaphomework;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseIntArray;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Configuration;

import java.io.File;
import java.lang.ref.WeakReference;

import com.zalriren.snaphomework.font.CustomTypeFace;

import io.paperdb.Paper;

/**
 * The app's Application: holds the application context, the popups shown over any screen, the
 * shared live values (selected child, workshop chat messages) and tracks which screens are
 * started so that notifications know whether the app is in front.
 */
public class SnapApplication extends Application implements Application.ActivityLifecycleCallbacks, Configuration.Provider {

    /** Public storage folder of the app and its own folder inside it. */
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + "SnapHomework";
    public static final String APP_STORAGE_DIR = STORAGE_DIR + File.separator + ".SnapHomework";

    /** The upgrade/message popup currently shown, and the confirmation popup. */
    public static WeakReference<Dialog> mDialogWeakReference;
    public static WeakReference<Dialog> confirmDialog;
    /** Failed meeting joins per class id. */
    public static final SparseIntArray mFailedMeeting = new SparseIntArray();
    public static boolean isGyanSetuRunning = false;

    private static SnapApplication sInstance;
    private static int sStartedActivities = 0;
    private static int sCreatedActivities = 0;

    /** The child selected in the home tabs (its position). */
    public final MutableLiveData<Integer> mSelectedChild = new MutableLiveData<>();
    private final MutableLiveData<Integer> mWorkshopChatNotification = new MutableLiveData<>();
    private WeakReference<Activity> mLastForegroundActivity;
    private BroadcastReceiver mDownloadReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Paper.init(this);
        CustomTypeFace.createInstance(this);
        registerActivityLifecycleCallbacks(this);
        // CelebrityPosting posts its progress on this channel id, which nothing else creates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("SnapHomework", "Celebrity Posting", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** WorkManager starts on first use with this configuration (the posting and notification workers). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static SnapApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance == null ? null : sInstance.getApplicationContext();
    }

    /** Id of the workshop whose chat got a new message. */
    public MutableLiveData<Integer> workshopChatNotification() {
        return mWorkshopChatNotification;
    }

    public Activity getLastForegroundActivity() {
        return mLastForegroundActivity == null ? null : mLastForegroundActivity.get();
    }

    /** True while a screen of the app is started (visible). */
    public static boolean isAppForeground(Context context) {
        return sStartedActivities > 0;
    }

    /** True while any screen of the app exists. */
    public static boolean isAppRunning(Context context) {
        return sCreatedActivities > 0;
    }

    /** Closes the popups kept here. */
    public static void dismissDlg() {
        dismiss(mDialogWeakReference);
        dismiss(confirmDialog);
        mDialogWeakReference = null;
        confirmDialog = null;
    }

    private static void dismiss(WeakReference<Dialog> reference) {
        if (reference != null && reference.get() != null && reference.get().isShowing()) {
            try {
                reference.get().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Removes the app's notifications, and so the count on its icon. */
    public static void clearAppIconNotification(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Tells the user when a file the app queued in the download manager has been saved. */
    public void downloadListener() {
        if (mDownloadReceiver != null) return;
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Toast.makeText(context, R.string.file_downloaded, Toast.LENGTH_SHORT).show();
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDownloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mDownloadReceiver, filter);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sCreatedActivities++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLastForegroundActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (sStartedActivities > 0) sStartedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (sCreatedActivities > 0) sCreatedActivities--;
    }
}
