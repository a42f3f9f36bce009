package com.zalriren.snaphomework.networkoperations;

/**
 * The steps of a request sent with ApiRequest.send/execute, each with an empty default so a
 * caller implements the ones it needs: start, success with the reply text (or an empty reply),
 * failure, and the end whatever the outcome.
 */
public interface ApiCallback {
    default void onStart() {
    }

    default void onStarted() {
    }

    default void onSuccess(String response) {
    }

    default void onRequestSuccess(String response) {
    }

    default void onEmpty() {
    }

    default void onFailure() {
    }

    default void onError() {
    }

    default void onRequestFailed() {
    }

    default void onFinish() {
    }

    default void onComplete() {
    }

    default void onCompleted() {
    }

    default void onFinally() {
    }

    default void onRequestFinished() {
    }
}
