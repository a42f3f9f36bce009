/*
 * Runs push subscribe and unsubscribe work on a JobIntentService worker thread. Static entry
 * points enqueue an Intent whose boolean extra picks the direction. To subscribe, onHandleWork
 * reads the sender id and environment from manifest meta-data, fetches an FCM token and creates a
 * server subscription; to unsubscribe, it deletes the token and then the server subscription.
 * State is kept in PushPreferences under four keys, and results reach listeners through
 * LorvevioPushManager. Failures are retried by scheduling a one-off SubscribeTaskManager task,
 * which calls back into the same entry points.
 */
package com.lorvevio.pushnotifications.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.app.JobIntentService;

import com.lorvevio.auth.session.LorvevioSettings;
import com.lorvevio.core.SubscribePushStrategy;
import com.lorvevio.core.exception.LorvevioRuntimeException;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.helper.Lo;
import com.lorvevio.core.helper.Utils;
import com.lorvevio.pushnotifications.LorvevioPushNotifications;
import com.lorvevio.pushnotifications.model.LorvevioEnvironment;
import com.lorvevio.pushnotifications.model.LorvevioNotificationChannel;
import com.lorvevio.pushnotifications.model.LorvevioSubscription;
import com.lorvevio.pushnotifications.services.token.FcmTokenProviderFactory;
import com.lorvevio.pushnotifications.services.token.TokenProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class SubscribeService extends JobIntentService {

    private static final String TAG = SubscribeService.class.getSimpleName() + ": ";
    /**
     * Set from each Intent in readIntentExtras; the three fields below are filled by
     * loadSettingsFromMetaData before a subscribe uses them.
     */
    private boolean subscribing;
    private LorvevioEnvironment environment;
    private MessagingType messagingType;
    private String senderId;

    @Override
    public void onCreate() {
        super.onCreate();
        Lo.g(TAG + "SubscribeService created");
    }

    public static void subscribeToPushes(Context context, boolean clearLocalPrefs) {
        // NEVER blocks both manual and automatic subscribes; unsubscribing has no such check.
        if (LorvevioSettings.getInstance().getSubscribePushStrategy() == SubscribePushStrategy.NEVER) {
            Lo.g(TAG + "Subscribe disabled");
            return;
        }

        if (clearLocalPrefs) {
            // Removing only the registration id is enough to force a fresh subscribe, because
            // startSubscription skips when one is stored.
            clearRegistrationId(context);
        }

        Intent intent = new Intent(context, SubscribeService.class);
        intent.putExtra("extraSubscribe", true);

        // Subscribe and unsubscribe are enqueued under the same job id 1500 for this service
        // class.
        JobIntentService.enqueueWork(context, SubscribeService.class, 1500, intent);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static void subscribeAutomatically(Context context, boolean clearLocalPrefs) {
        Lo.g(TAG + "subscribeToPushesAutomatic");
        // Any strategy other than ALWAYS skips the automatic path.
        if (LorvevioSettings.getInstance().getSubscribePushStrategy() == SubscribePushStrategy.ALWAYS) {
            subscribeToPushes(context, clearLocalPrefs);
        } else {
            Lo.g(TAG + "AutoSubscribe disabled");
        }
    }

    public static void unSubscribeFromPushes(Context context) {
        Intent intent = new Intent(context, SubscribeService.class);
        intent.putExtra("extraSubscribe", false);

        JobIntentService.enqueueWork(context, SubscribeService.class, 1500, intent);
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // The extra is a boxed Boolean; with no extras the field keeps its earlier value.
            subscribing = (Boolean) intent.getSerializableExtra("extraSubscribe");
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        readIntentExtras(intent);

        Lo.g(TAG + "onHandleIntent start: " + (subscribing ? "register to " : "unregister from ") + "pushes");

        if (subscribing) {
            startSubscription();
        } else {
            unsubscribe();
        }
    }

    private void startSubscription() {
        // A stored registration id is taken to mean a subscription already exists, so nothing is
        // sent.
        if (!hasRegistrationId()) {
            // Without Play services no token can be fetched. The error is reported with the
            // helper's error code, and the subscribe is retried later.
            if (!checkPlayServices()) {
                scheduleTask("extraSubscribeTask");
                return;
            }
            subscribeWithMetaData();
        } else {
            Lo.g(TAG + "subscribed already");
        }
    }

    private TokenProvider createTokenClient(MessagingType messagingType) {
        return new FcmTokenProviderFactory().createTokenProvider();
    }

    private void scheduleTask(String taskName) {
        Lo.g(TAG + "startSchedulerTask");
        SubscribeTaskManager.scheduleTask(this, taskName);
    }

    private boolean checkPlayServices() {
        if (!com.lorvevio.pushnotifications.services.PlayServicesHelper.isAvailable(this)) {
            int errorCode = com.lorvevio.pushnotifications.services.PlayServicesHelper.getErrorCode(this);
            Lo.g(TAG + "Google Play services exception");
            LorvevioPushManager.getInstance().notifySubscriptionError(
                    new ResponseException("Google Play services exception"), errorCode);
            return false;
        }
        return true;
    }

    private void deleteRemoteSubscription(int existingSubscriptionID) {
        try {
            // Zero means no server subscription id was saved, so nothing is deleted and no
            // listener is told.
            if (existingSubscriptionID != 0) {
                LorvevioPushNotifications.deleteSubscription(existingSubscriptionID).perform();
                Lo.g(TAG + "Subscription successfully deleted from Lorvevio");
                LorvevioPushManager.getInstance().notifySubscriptionDeleted(true);
            } else {
                Lo.g(TAG + "No subscription for this device");
            }
        } catch (ResponseException e) {
            Lo.g("Unable delete subscription from Lorvevio " + e);
            LorvevioPushManager.getInstance().notifySubscriptionDeleted(false);
        }
    }

    private boolean deleteToken(MessagingType messagingType, String senderId) {
        try {
            createTokenClient(messagingType).deleteToken(senderId);
            Lo.g(TAG + "delete Token " + messagingType + " successful! Device unsubscribed from pushes");
            // Cleared as soon as the token is gone, so the device stops counting as subscribed
            // even if the server delete that follows fails.
            clearSubscriptionPrefs();
            return true;
        } catch (IOException e) {
            Lo.g(TAG + "get CloudMessageToken error: " + e.getMessage());
            // A failed token delete leaves all stored keys in place and schedules a retry of the
            // whole unsubscribe.
            scheduleTask("extraUnSubscribeTask");
            return false;
        }
    }

    private boolean loadSettingsFromMetaData(Context context) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Both values come from application meta-data in the manifest.
            String senderId = bundle.getString("com.lorvevio.pushnotifications.SENDER_ID");
            String environment = bundle.getString("com.lorvevio.pushnotifications.ENVIRONMENT");

            // only FCM is supported as messaging type
            if (!isValidMetaData("FCM", senderId, environment)) {
                return false;
            }

            this.messagingType = MessagingType.valueOf("FCM");
            this.senderId = senderId;
            // Uppercasing with a fixed English locale maps, for example, "production" to
            // PRODUCTION the same way on every device, whatever the device locale.
            this.environment = LorvevioEnvironment.valueOf(environment.toUpperCase(Locale.ENGLISH));

            Lo.g(TAG + " get settings from meta-data: typeCM=" + messagingType + ", senderId="
                    + senderId + ", lorvevioEnvironment=" + this.environment);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Lo.g(TAG + "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }

        return false;
    }

    private void fetchTokenAndSubscribe(MessagingType messagingType,
                                        String senderId, LorvevioEnvironment lorvevioEnv) {
        // Stays null when the token call throws, so the empty check below then only logs.
        String regId = null;
        try {
            regId = createTokenClient(messagingType).getToken(senderId);
        } catch (IOException e) {
            // -1 marks errors that carry no Play services error code.
            LorvevioPushManager.getInstance().notifySubscriptionError(e, -1);
            Lo.g(TAG + "getCloudMessageToken error: " + e.getMessage());

            // Only a message containing INVALID_SENDER stops the retry; a null message counts as
            // retryable.
            if (isRetryableError(e)) {
                scheduleTask("extraSubscribeTask");
            }
        }

        if (TextUtils.isEmpty(regId)) {
            Lo.g(TAG + "Device wasn't registered in " + messagingType);
        } else {
            Lo.g(TAG + "Device registered in " + messagingType + ", regId=" + regId);
            createRemoteSubscription(regId, messagingType, lorvevioEnv);
        }
    }

    private void createRemoteSubscription(String regId, MessagingType messagingType,
                                          LorvevioEnvironment environment) {
        LorvevioSubscription subscription = new LorvevioSubscription();
        subscription.setNotificationChannel(LorvevioNotificationChannel.GCM);

        // The same generated id is sent as the device UDID and then used to find this device's
        // entry in the server's reply.
        String deviceId = Utils.generateDeviceId(this);
        subscription.setDeviceUdid(deviceId);
        subscription.setRegistrationID(regId);
        subscription.setEnvironment(environment);

        try {
            ArrayList<LorvevioSubscription> lorvevioSubscriptions =
                    LorvevioPushNotifications.createSubscription(subscription).perform();
            //parse subscription ID for current device
            int subscrId = 0;
            // The reply may list several subscriptions. The last entry whose device id matches
            // wins, and subscrId stays 0 if none match.
            for (LorvevioSubscription subscr : lorvevioSubscriptions) {
                if (subscr.getDevice().getId().equals(deviceId)) {
                    subscrId = subscr.getId();
                }
            }
            // senderId here is the field set by loadSettingsFromMetaData, since this method has no
            // parameter of that name.
            saveSubscriptionState(regId, senderId, messagingType, subscrId);
            LorvevioPushManager.getInstance().notifySubscriptionCreated();
            Lo.g(TAG + "Successfully subscribed for Lorvevio push messages");
        } catch (ResponseException e) {
            Lo.g(TAG + "Not subscribed for Lorvevio push messages" + e);
            LorvevioPushManager.getInstance().notifySubscriptionError(e, -1);
            // State is saved only on success, so the retried subscribe starts over with no
            // registration id.
            scheduleTask("extraSubscribeTask");
        }
    }

    private void saveSubscriptionState(String regId, String senderId,
                                       MessagingType messagingType, int subscriptionId) {
        // unsubscribe reads these four keys and clearSubscriptionPrefs removes them; messagingType
        // is stored through its toString.
        PushPreferences.getInstance(this).putPreference("registration_id", regId);
        PushPreferences.getInstance(this).putPreference("sender_id", senderId);
        PushPreferences.getInstance(this).putPreference("registration_type_cm",
                messagingType);
        PushPreferences.getInstance(this).putPreference("subscription_id", subscriptionId);
    }

    @Override
    public void onDestroy() {
        Lo.g(TAG + "Service onDestroy");
        super.onDestroy();
    }

    private void subscribeWithMetaData() {
        if (loadSettingsFromMetaData(this)) {
            fetchTokenAndSubscribe(messagingType, senderId, environment);
        } else {
            String error = "Your meta-data are not set, auto push subscribe unable";
            Lo.g(TAG + error);
            LorvevioPushManager.getInstance()
                    .notifySubscriptionError(new LorvevioRuntimeException(error), -1);
        }
    }

    private boolean isRetryableError(IOException e) {
        return e.getMessage() == null || !e.getMessage().contains("INVALID_SENDER");
    }

    private static void clearRegistrationId(Context context) {
        PushPreferences.getInstance(context).removePreference("registration_id");
    }


    private boolean hasRegistrationId() {
        return !TextUtils.isEmpty(getRegistrationId());
    }

    private boolean isFcmType(String type) {
        return TextUtils.equals(type, MessagingType.FCM.toString());
    }

    private boolean isValidMetaData(String type, String senderId, String lorvevioEnv) {
        // The empty checks run first, so isValidEnvironment never receives null.
        return !TextUtils.isEmpty(type)
                && !TextUtils.isEmpty(senderId)
                && !TextUtils.isEmpty(lorvevioEnv)
                && isFcmType(type)
                && isValidEnvironment(lorvevioEnv);
    }

    private boolean isValidEnvironment(String environment) {
        // The manifest value is lowercased before it is compared with each environment's toString,
        // so its case does not matter.
        return TextUtils.equals(environment.toLowerCase(Locale.ENGLISH),
                LorvevioEnvironment.DEVELOPMENT.toString())
                || TextUtils.equals(environment.toLowerCase(Locale.ENGLISH),
                LorvevioEnvironment.PRODUCTION.toString());
    }

    private String getRegistrationId() {
        return PushPreferences.getInstance(this).getPreference("registration_id", "");
    }

    private void unsubscribe() {
        if (hasRegistrationId()) {
            String senderId = PushPreferences.getInstance(this).getPreference("sender_id",
                    "");
            MessagingType messagingType = MessagingType.valueOf(PushPreferences
                    .getInstance(this).getPreference("registration_type_cm", ""));

            // Read before deleteToken, because a successful token delete clears this key and
            // deleteRemoteSubscription still needs it afterwards.
            int subscrId = PushPreferences.getInstance(this).getPreference("subscription_id", 0);

            Lo.g(TAG + "unsubscribe with senderId=" + senderId + ", typeCM=" + messagingType);
            // The server subscription is deleted only after the token is gone; a failed token
            // delete is reported as an unsuccessful deletion.
            if (deleteToken(messagingType, senderId)) {
                deleteRemoteSubscription(subscrId);
            } else {
                LorvevioPushManager.getInstance().notifySubscriptionDeleted(false);
            }
        } else {
            Lo.g(TAG + "you are not subscribed");
        }
    }

    private void clearSubscriptionPrefs() {
        PushPreferences.getInstance(this).removePreference("registration_id");
        PushPreferences.getInstance(this).removePreference("sender_id");
        PushPreferences.getInstance(this).removePreference("registration_type_cm");
        PushPreferences.getInstance(this).removePreference("subscription_id");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Lo.g(TAG + "Service onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    /**
     * The only messaging type; stored names are read back with valueOf.
     */
    public enum MessagingType {FCM}

}
