// Stand-in for the messaging SDK's request failure (com.lorvevio.core.exception.ResponseException):
// outside code the app calls.
package com.lorvevio.core.exception;

public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
