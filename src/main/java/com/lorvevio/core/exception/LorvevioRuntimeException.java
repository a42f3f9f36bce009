/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.lorvevio.core.exception;

public class LorvevioRuntimeException extends RuntimeException {
    public LorvevioRuntimeException(String message) {
        super(message);
    }
}
