package com.lorvevio.auth.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.PerformProcessor;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.server.Performer;

/**
 * A request to the messaging service's REST API. The service itself is not part of this build:
 * every query fails with NOT_AVAILABLE, on the calling thread from perform and on the main thread
 * from performAsync.
 */
public abstract class Query<T> implements Performer<T> {
    public static final String NOT_AVAILABLE = "The messaging service is not available";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Bundle bundle;
    private volatile boolean canceled;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public T perform() throws ResponseException {
        throw new ResponseException(NOT_AVAILABLE);
    }

    @Override
    public void performAsync(final EntityCallback<T> callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled && callback != null) callback.onError(new ResponseException(NOT_AVAILABLE));
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public <R> R convertTo(PerformProcessor<?> processor) {
        return (R) processor.process(this);
    }
}
