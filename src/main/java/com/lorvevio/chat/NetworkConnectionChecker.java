/*
 * Watches Android connectivity broadcasts and passes them on to registered listeners. The
 * constructor registers a receiver for the connectivity-change action on the application context.
 * Each broadcast reads the currently active network and gives the same connected flag to every
 * listener. destroy() drops all listeners and unregisters the receiver, and receiverRegistered
 * keeps either step from happening twice.
 */
package com.lorvevio.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvevio.core.helper.Lo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkConnectionChecker {

    private final Context context;
    private String tag = NetworkConnectionChecker.class.getCanonicalName();
    private final Set<ConnectivityListener> listeners;
    private final ConnectivityManager connectivityManager;
    private final ConnectivityReceiver connectivityReceiver;
    /**
     * Guards the Context calls: unregistering a receiver that is not registered throws
     * IllegalArgumentException, so destroy() can run more than once.
     */
    private boolean receiverRegistered;

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read. The state is queried fresh once per broadcast, and
            // that one value goes to all listeners.
            boolean isConnected = isConnected();

            // The copy-on-write set is iterated as a snapshot, so a listener may remove itself
            // inside connectivityChanged.
            for (ConnectivityListener listener : listeners) {
                listener.connectivityChanged(isConnected);
            }
        }
    }

    public void destroy() {
        Lo.g("NetworkConnectionChecker destroy");
        listeners.clear();
        unregisterReceiver(connectivityReceiver);
    }

    private void registerReceiver(ConnectivityReceiver receiver) {
        if (!receiverRegistered) {
            context.registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    private void unregisterReceiver(ConnectivityReceiver receiver) {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void addListener(ConnectivityListener listener) {
        Lo.g("register network listener");
        listeners.add(listener);
    }

    public boolean hasListener(ConnectivityListener listener) {
        return listeners.contains(listener);
    }

    public NetworkConnectionChecker(Context context) {
        // Keeping the application context means the registration does not hold on to the caller's
        // own context.
        this.context = context.getApplicationContext();
        listeners = new CopyOnWriteArraySet<>();
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityReceiver = new ConnectivityReceiver();
        // Registration happens only here, so nothing registers the receiver again after destroy();
        // listeners added after that are never called.
        registerReceiver(connectivityReceiver);
    }

    public void removeListener(ConnectivityListener listener) {
        Lo.g("unregister network listener");
        listeners.remove(listener);
    }

    public interface ConnectivityListener {
        /**
         * @param isConnected indicator for showing network connectivity.
         */
        void connectivityChanged(boolean isConnected);
    }
}
