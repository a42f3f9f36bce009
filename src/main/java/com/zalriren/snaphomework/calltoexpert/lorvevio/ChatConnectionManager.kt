package com.zalriren.snaphomework.calltoexpert.lorvevio

import android.content.Context
import android.os.Bundle
import com.lorvevio.auth.session.LorvevioSettings
import com.lorvevio.chat.LorvevioChatService
import com.lorvevio.core.EntityCallback
import com.lorvevio.core.exception.ResponseException

/**
 * Opens and closes the chat connection for the user saved in SharedPreferencesManager. The
 * callback set with loginCallback hears the result of the next initWith.
 */
class ChatConnectionManager private constructor() {

    fun interface LoginCallback {
        fun onResult(success: Boolean, error: Exception?)
    }

    private var loginCallback: LoginCallback? = null

    fun loginCallback(callback: LoginCallback) {
        loginCallback = callback
    }

    /**
     * Logs the saved user into chat. Without a saved user the callback hears a failure at once.
     */
    fun initWith(context: Context) {
        val preferences = SharedPreferencesManager.getInstance(context)
        if (!preferences.currentUserExists()) {
            loginCallback?.onResult(false, null)
            return
        }
        LorvevioSettings.getInstance().init(context)
        val chatService = LorvevioChatService.getInstance()
        if (chatService.isLoggedIn) {
            loginCallback?.onResult(true, null)
            return
        }
        try {
            chatService.login(preferences.currentUser, object : EntityCallback<Void> {
                override fun onSuccess(result: Void?, bundle: Bundle?) {
                    loginCallback?.onResult(true, null)
                }

                override fun onError(e: ResponseException) {
                    loginCallback?.onResult(false, e)
                }
            })
        } catch (e: IllegalArgumentException) {
            // a saved user without id or password cannot log in
            loginCallback?.onResult(false, e)
        }
    }

    /**
     * Ends the chat connection if one is open.
     */
    fun terminate() {
        val chatService = LorvevioChatService.getInstance()
        if (chatService.isLoggedIn) {
            chatService.destroy()
        }
    }

    companion object {
        @Volatile
        private var instance: ChatConnectionManager? = null

        fun getInstance(): ChatConnectionManager =
            instance ?: synchronized(this) {
                instance ?: ChatConnectionManager().also { instance = it }
            }
    }
}
