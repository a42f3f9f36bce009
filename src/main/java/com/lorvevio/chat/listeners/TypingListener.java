/*
 * Callbacks for the start and the stop of a user's typing in a chat.
 */
package com.lorvevio.chat.listeners;

public interface TypingListener<C> {
    void processUserIsTyping(C chat, Integer userId);

    void processUserStopTyping(C chat, Integer userId);
}
