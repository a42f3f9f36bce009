// Stand-in for the messaging SDK's result callback (com.lorvevio.core.EntityCallback): outside
// code the app calls.
package com.lorvevio.core;

import android.os.Bundle;

import com.lorvevio.core.exception.ResponseException;

public interface EntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onError(ResponseException exception);
}
