package com.lorvevio.core.server;

import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.PerformProcessor;
import com.lorvevio.core.exception.ResponseException;

/**
 * A request that runs either on the calling thread (perform) or in the background with its result
 * given to a callback on the main thread (performAsync).
 */
public interface Performer<T> {
    T perform() throws ResponseException;

    void performAsync(EntityCallback<T> callback);

    void cancel();

    boolean isCanceled();

    <R> R convertTo(PerformProcessor<?> processor);
}
