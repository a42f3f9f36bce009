/*
 * Runs a performer synchronously and packs the outcome into a response that holds either the body
 * or the caught exception.
 */
package com.lorvevio.core;

import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.server.Performer;

public class PerformProcessorImpl implements PerformProcessor<PerformProcessorImpl.MYResponse> {

    @Override
    public <T> MYResponse<T> process(Performer<T> command) {
        MYResponse<T> result = new MYResponse<>();

        // Only ResponseException is caught; any unchecked exception from perform propagates to the
        // caller.
        try {
            result.body = command.perform();
        } catch (ResponseException exc) {
            exc.printStackTrace();
            result.exception = exc;
        }

        return result;
    }

    public static class MYResponse<T> {
        public T body;
        public Exception exception;
    }
}
