/*
 * A cancellable task that hands its entity to an EntityCallback when run with performTaskAsync.
 */
package com.lorvevio.core.task;

import com.lorvevio.core.EntityCallback;

public interface TaskAsyncEntity<T> {
    void setEntityCallback(EntityCallback<T> callback);

    void performTaskAsync(EntityCallback<T> callback);

    void cancel();

    boolean isCanceled();
}
