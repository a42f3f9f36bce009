/*
 * Holds the shared-preferences file name and the keys for a stored user's id, login, password,
 * name and avatar. Changing a string leaves values already saved under the old key unread.
 */
package com.zalriren.snaphomework.calltoexpert.lorvevio;

public final class SharedPreferencesManagerKt {
    public static final String CUBE_SHARED_PREFERENCES_NAME = "lorvevio_messenger";
    public static final String CUBE_USER_ID = "cube_user_id";
    public static final String CUBE_USER_LOGIN = "cube_user_login";
    public static final String CUBE_USER_PASSWORD = "cube_user_password";
    public static final String CUBE_USER_NAME = "cube_user_name";
    public static final String CUBE_USER_AVATAR = "cube_user_avatar";
}
