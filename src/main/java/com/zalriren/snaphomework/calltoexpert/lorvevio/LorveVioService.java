/*
 * Bound Android service that brings the app user online in LorveVio chat. It creates a server
 * account when ccId is 0, signs out a differently stored user, signs in, saves the user and starts
 * the chat connection. A client binds, sets a StartFailedListener on the returned binder, then
 * calls login(). The chain reports its result through onStarted or onStartFailed. isPending stops
 * a new step while an asynchronous one runs, and the chat connection is terminated on destroy or
 * task removal.
 */
package com.zalriren.snaphomework.calltoexpert.lorvevio;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvevio.chat.LorvevioChatService;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.users.LorvevioUsers;
import com.lorvevio.users.model.LorvevioUser;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class LorveVioService extends Service {
    public static final String CALL_ID = "CALL_ID";
    /**
     * Set while a server create, sign-out or sign-in call is running. A step that finds it set
     * returns at once and tells the listener nothing.
     */
    private AtomicBoolean isPending;
    /**
     * May be null, in which case results are dropped, so set it before calling login().
     */
    private StartFailedListener mListener;
    private CallServiceInterface mCallServiceInterface;
    private UserInfo userInfo;

    /**
     * Sign-out and sign-in are posted here, so they start on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    public LorveVioService() {
        this.isPending = new AtomicBoolean(false);
        this.mCallServiceInterface = new CallServiceInterface();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder created in the constructor.
        return mCallServiceInterface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userInfo = UserInfo.getInstance(this);
    }

    @Override
    public void onDestroy() {
        SnapLog.print("LorveVioService:onDestroy");
        // Ends the shared ChatConnectionManager session when the service goes away. onTaskRemoved
        // does the same.
        ChatConnectionManager.Companion.getInstance().terminate();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        SnapLog.print("onTaskRemoved");
        ChatConnectionManager.Companion.getInstance().terminate();
        super.onTaskRemoved(rootIntent);
    }

    private void autoLogin() {
        // A ccId of 0 means there is no LorveVio account yet. It is created on the server
        // first, and login continues only on success.
        if (userInfo.ccId() == 0) {
            if (isPending.get())
                return;
            isPending.set(true);
            ApiRequest.createCcUserServer(this, userInfo, (success, errors) -> {
                // Cleared before branching, so this same request does not block the signInCC that
                // initConnectCube may reach.
                isPending.set(false);
                if (success) {
                    initConnectCube();
                } else {
                    onStartFailed();
                }

            });
        } else {
            initConnectCube();
        }
    }

    /**
     * Reports success at once if the chat service is already logged in. Otherwise it registers the
     * result callback first, then starts the connection with the application context.
     */
    private void initChatService() {
        if (LorvevioChatService.getInstance().isLoggedIn()) {
            onStarted();
        } else {
            ChatConnectionManager connectionManager = ChatConnectionManager.Companion.getInstance();
            connectionManager.loginCallback((success, error) -> {
                if (success) {
                    onStarted();
                } else {
                    onStartFailed();
                }
            });
            connectionManager.initWith(getApplicationContext());
        }
    }

    /**
     * Takes one of three paths. A non-empty stored login that differs case-insensitively from
     * ccLogin() forces sign-out and then sign-in. Otherwise, a saved user goes straight to the
     * chat service, and no saved user means a fresh sign-in. For example, stored "abc" and current
     * "ABC" count as the same user.
     */
    private void initConnectCube() {
        LorvevioUser currentUser = SharedPreferencesManager.Companion.getInstance(getApplicationContext()).getCurrentUser();
        if (!TextUtils.isEmpty(currentUser.getLogin()) && !currentUser.getLogin().equalsIgnoreCase(userInfo.ccLogin())) {
            // A different user is stored: sign out first, then sign in as the current one
            handler.post(() -> {
                if (isPending.get())
                    return;
                isPending.set(true);
                // Both outcomes continue the same way: clear the flag, terminate the old
                // connection and sign in. A failed sign-out does not stop the switch.
                LorvevioUsers.signOut().performAsync(new EntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, Bundle bundle) {
                        isPending.set(false);
                        ChatConnectionManager.Companion.getInstance().terminate();
                        signInCC();
                    }

                    @Override
                    public void onError(ResponseException e) {
                        isPending.set(false);
                        ChatConnectionManager.Companion.getInstance().terminate();
                        signInCC();
                    }
                });
            });


        } else {
            if (SharedPreferencesManager.Companion.getInstance(getApplicationContext()).currentUserExists()) {
                initChatService();

            } else {
                signInCC();
            }
        }
    }

    private void onStartFailed() {
        if (mListener != null)
            mListener.onStartFailed();
    }

    private void onStarted() {
        if (mListener != null)
            mListener.onStarted();

    }

    /**
     * Signs in with userInfo's login and password. On success the password is set on the returned
     * user before it is saved, then the chat service is started.
     */
    private void signInCC() {
        handler.post(() -> {
            if (isPending.get())
                return;
            isPending.set(true);
            LorvevioUsers.signIn(new LorvevioUser(userInfo.ccLogin(), userInfo.cc_password())).
                    performAsync(new EntityCallback<LorvevioUser>() {
                        @Override
                        public void onSuccess(LorvevioUser lorvevioUser, Bundle bundle) {
                            isPending.set(false);
                            lorvevioUser.setPassword(userInfo.cc_password());
                            SharedPreferencesManager.Companion.getInstance(getApplicationContext())
                                    .saveCurrentUser(lorvevioUser);
                            initChatService();
                        }

                        @Override
                        public void onError(ResponseException e) {
                            isPending.set(false);
                            onStartFailed();
                        }
                    });
        });

    }


    /**
     * Only one listener is held at a time. A later setStartListener replaces the earlier one.
     */
    public interface StartFailedListener {
        void onStartFailed();

        void onStarted();
    }

    /**
     * login() runs autoLogin on the caller's thread up to the first posted or asynchronous step.
     */
    public class CallServiceInterface extends Binder {
        public void login() {
            autoLogin();
        }

        public void setStartListener(StartFailedListener listenerStartFailed) {
            mListener = listenerStartFailed;
        }
    }
}
