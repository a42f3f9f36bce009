/*
 * Routes typed preference reads, writes and removals to one of two stores. When the final
 * useProvider argument is true the call goes to ZMPreferencesProvider, otherwise to
 * ZMPreferencesUtils, with the context, store name, key and value passed unchanged and the
 * backend's result returned as is. Each short getter delegates to its full overload with a fixed
 * default, and the string constants supply store and key names. The class holds no state and
 * records nothing about which backend a key was written through, so the flag on each call alone
 * picks the store.
 */
package us.zoom.core.data.preference;

import android.content.Context;

/**
 * 根据最后一个参数选择 ZMPreferencesProvider 或 ZMPreferencesUtils 进行读写
 */
public class ZMPreferencesStoreUtils {


    /**
     * The value of each constant here and below is its own name, so the stored store or key name
     * matches the identifier exactly.
     */
    public static final String PREFERENCE_PROVIDER_FOLDABLE_DEVICE_INFO = "PREFERENCE_PROVIDER_FOLDABLE_DEVICE_INFO";
    public static final String PREFERENCE_PROVIDER_DEFAULT_SP_NAME = "PREFERENCE_PROVIDER_DEFAULT_SP_NAME";


    // foldable device
    public static final String KEY_IS_FOLDABLE = "KEY_IS_FOLDABLE";
    public static final String KEY_SMALLEST_WIDTH = "KEY_SMALLEST_WIDTH";
    public static final String KEY_IS_COMPLETELY_FOLDED = "KEY_IS_COMPLETELY_FOLDED";
    public static final String KEY_FOLD_STATE = "KEY_FOLD_STATE";




    /**
     * Uses the default false, so an absent key and a stored false both read as false.
     */
    public static boolean getBoolean(Context context, String spName, String key, boolean useProvider) {
        return getBoolean(context, spName, key, false, useProvider);
    }

    /**
     * The float, int and long short forms all default to -1, so through them a stored -1 cannot be
     * told apart from a missing key; pass an explicit defValue when -1 is a meaningful value.
     */
    public static float getFloat(Context context, String spName, String key, boolean useProvider) {
        return getFloat(context, spName, key, -1, useProvider);
    }

    public static int getInt(Context context, String spName, String key, boolean useProvider) {
        return getInt(context, spName, key, -1, useProvider);
    }

    public static long getLong(Context context, String spName, String key, boolean useProvider) {
        return getLong(context, spName, key, -1L, useProvider);
    }

    /**
     * Passes null as the default, so callers should be ready for a null result.
     */
    public static String getString(Context context, String spName, String key, boolean useProvider) {
        return getString(context, spName, key, null, useProvider);
    }

    /**
     * Writes take the same flag switch as reads; the returned boolean is whatever the chosen
     * backend reports.
     */
    public static boolean putBoolean(Context context, String spName, String key, boolean value, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.putBoolean(context, spName, key, value);
        }else {
            return ZMPreferencesUtils.putBoolean(context, spName, key, value);
        }
    }

    public static boolean putFloat(Context context, String spName, String key, float value, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.putFloat(context, spName, key, value);
        }else {
            return ZMPreferencesUtils.putFloat(context, spName, key, value);
        }
    }

    public static boolean putInt(Context context, String spName, String key, int value, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.putInt(context, spName, key, value);
        }else {
            return ZMPreferencesUtils.putInt(context, spName, key, value);
        }
    }

    public static boolean putLong(Context context, String spName, String key, long value, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.putLong(context, spName, key, value);
        }else {
            return ZMPreferencesUtils.putLong(context, spName, key, value);
        }
    }

    public static boolean putString(Context context, String spName, String key, String value, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.putString(context, spName, key, value);
        }else {
            return ZMPreferencesUtils.putString(context, spName, key, value);
        }
    }

    /**
     * Calls only the selected backend's remove; no call reaches the other store.
     */
    public static boolean remove(Context context, String spName, String key, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.remove(context, spName, key);
        }else {
            return ZMPreferencesUtils.remove(context, spName, key);
        }
    }

    /**
     * Full overloads: every shorter getter above ends in one of these, and the flag is checked on
     * each call rather than stored.
     */
    public static boolean getBoolean(Context context, String spName, String key, boolean defValue, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.getBoolean(context, spName, key, defValue);
        }else {
            return ZMPreferencesUtils.getBoolean(context, spName, key, defValue);
        }
    }

    public static float getFloat(Context context, String spName, String key, float defValue, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.getFloat(context, spName, key, defValue);
        }else {
            return ZMPreferencesUtils.getFloat(context, spName, key, defValue);
        }
    }

    public static int getInt(Context context, String spName, String key, int defValue, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.getInt(context, spName, key, defValue);
        }else {
            return ZMPreferencesUtils.getInt(context, spName, key, defValue);
        }
    }

    public static long getLong(Context context, String spName, String key, long defValue, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.getLong(context, spName, key, defValue);
        }else {
            return ZMPreferencesUtils.getLong(context, spName, key, defValue);
        }
    }

    public static String getString(Context context, String spName, String key, String defValue, boolean useProvider) {
        if (useProvider){
            return ZMPreferencesProvider.getString(context, spName, key, defValue);
        }else {
            return ZMPreferencesUtils.getString(context, spName, key, defValue);
        }
    }

}
