/*
 * A cancellable task whose execute returns its result or throws ResponseException.
 */
package com.lorvevio.core.task;

import com.lorvevio.core.exception.ResponseException;

public interface TaskSync<T> {
    T execute() throws ResponseException;

    void cancel();

    boolean isCanceled();
}
