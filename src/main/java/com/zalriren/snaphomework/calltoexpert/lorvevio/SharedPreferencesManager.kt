package com.zalriren.snaphomework.calltoexpert.lorvevio

import android.content.Context
import android.content.SharedPreferences
import com.lorvevio.users.model.LorvevioUser

/**
 * Keeps the signed-in chat user in its own preference file, under the names in
 * SharedPreferencesManagerKt. A stored id of 0 means no user is saved.
 */
class SharedPreferencesManager private constructor(context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        SharedPreferencesManagerKt.CUBE_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE
    )

    fun saveCurrentUser(user: LorvevioUser) {
        sharedPreferences.edit()
            .putInt(SharedPreferencesManagerKt.CUBE_USER_ID, user.id ?: 0)
            .putString(SharedPreferencesManagerKt.CUBE_USER_LOGIN, user.login)
            .putString(SharedPreferencesManagerKt.CUBE_USER_PASSWORD, user.password)
            .putString(SharedPreferencesManagerKt.CUBE_USER_NAME, user.fullName)
            .apply()
    }

    /**
     * Returns the saved user, or a user with empty login and password when none is saved.
     */
    val currentUser: LorvevioUser
        get() {
            val user = LorvevioUser(
                sharedPreferences.getString(SharedPreferencesManagerKt.CUBE_USER_LOGIN, "") ?: "",
                sharedPreferences.getString(SharedPreferencesManagerKt.CUBE_USER_PASSWORD, "") ?: ""
            )
            user.id = sharedPreferences.getInt(SharedPreferencesManagerKt.CUBE_USER_ID, 0)
            user.fullName = sharedPreferences.getString(SharedPreferencesManagerKt.CUBE_USER_NAME, "")
            return user
        }

    fun currentUserExists(): Boolean =
        sharedPreferences.getInt(SharedPreferencesManagerKt.CUBE_USER_ID, 0) != 0

    fun deleteCurrentUser() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        @Volatile
        private var instance: SharedPreferencesManager? = null

        fun getInstance(context: Context): SharedPreferencesManager =
            instance ?: synchronized(this) {
                instance ?: SharedPreferencesManager(context.applicationContext).also { instance = it }
            }
    }
}
