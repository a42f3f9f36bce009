package com.lorvevio.core;

import com.lorvevio.core.server.Performer;

/**
 * Runs a performer and wraps its outcome in the processor's own result type.
 */
public interface PerformProcessor<R> {
    <T> R process(Performer<T> performer);
}
