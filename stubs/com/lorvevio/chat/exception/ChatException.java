// Stand-in for the messaging SDK's chat error (com.lorvevio.chat.exception.ChatException): outside
// code the app calls.
package com.lorvevio.chat.exception;

public class ChatException extends Exception {
    public ChatException(Object error) {
        super(String.valueOf(error));
    }
}
