/*
 * Receives a failure code and message from NetworkRequest; 1000 marks timeouts and server-side
 * errors in the response.
 */
package com.zalriren.snaphomework.networkoperations;

public interface ServerErrorInterface {
    void onServerFailure(int netcode, String message);
}
