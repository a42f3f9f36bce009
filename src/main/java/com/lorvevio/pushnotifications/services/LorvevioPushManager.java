/*
 * Fans out push-subscription outcomes to registered listeners and answers whether the device
 * counts as subscribed. SubscribeService calls the package-private notify methods from its
 * background worker. Each notify method posts a Runnable to the main looper, so listener callbacks
 * run on the main thread. Subscription state is not held here; it is read from PushPreferences,
 * where SubscribeService stores it.
 */
package com.lorvevio.pushnotifications.services;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvevio.auth.session.LorvevioSettings;

import java.util.Collections;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LorvevioPushManager{
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread called
     * notify.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static LorvevioPushManager instance;
    /**
     * Copy-on-write set: a listener may add or remove listeners during a dispatch loop without
     * breaking the iteration, and adding the same listener twice keeps one entry.
     */
    private Set<SubscribeListener> listeners = new CopyOnWriteArraySet<SubscribeListener>();

    public static LorvevioPushManager getInstance() {
        if (instance == null) {
            instance = new LorvevioPushManager();
        }

        return instance;
    }

    public void addListener(SubscribeListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public Collection<SubscribeListener> getListeners() {
        return Collections.unmodifiableCollection(listeners);
    }

    /**
     * Subscribed means a non-empty registration id and a non-zero subscription id are both stored.
     * createRemoteSubscription saves 0 when the server reply has no entry for this device, so that
     * case reports false.
     */
    public boolean isSubscribedToPushes() {
        String registrationID = PushPreferences.getInstance(LorvevioSettings.getInstance().getContext())
                .getPreference("registration_id", "");
        int subscriptionID = PushPreferences.getInstance(LorvevioSettings.getInstance().getContext())
                .getPreference("subscription_id", 0);
        return !TextUtils.isEmpty(registrationID) && subscriptionID != 0;
    }

    void notifySubscriptionCreated() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The listeners are read when the Runnable runs on the main thread, not when
                // notify was called.
                for (SubscribeListener connectSubscribeListener : getListeners()) {
                    connectSubscribeListener.onSubscriptionCreated();
                }
            }
        });
    }

    void notifySubscriptionDeleted(final boolean success) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (SubscribeListener connectSubscribeListener : getListeners()) {
                    connectSubscribeListener.onSubscriptionDeleted(success);
                }
            }
        });
    }

    void notifySubscriptionError(final Exception e, final int resultCode) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (SubscribeListener connectSubscribeListener : getListeners()) {
                    connectSubscribeListener.onSubscriptionError(e, resultCode);
                }
            }
        });
    }

    public void removeListener(SubscribeListener listener) {
        listeners.remove(listener);
    }

    public interface SubscribeListener {
        void onSubscriptionCreated();

        void onSubscriptionError(Exception e, int resultCode);

        void onSubscriptionDeleted(boolean success);
    }
}
