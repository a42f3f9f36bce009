/*
 * Both helpers do nothing when the callback is null, so callers may pass null instead of a
 * callback that does nothing.
 */
package com.lorvevio.core.helper;

import android.os.Bundle;

import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.exception.ResponseException;

/**
 * Delivers a result to a callback that may be null.
 */
public class CommonUtils {
    /**
     * The bundle is passed through unchanged alongside the result.
     */
    public static <T> void notifyEntityCallbackOnSuccess(T result, Bundle bundle, EntityCallback<T> callback) {
        if (callback != null) callback.onSuccess(result, bundle);
    }

    public static void notifyEntityCallbackOnError(ResponseException exception, EntityCallback callback) {
        if (callback != null) callback.onError(exception);
    }
}
