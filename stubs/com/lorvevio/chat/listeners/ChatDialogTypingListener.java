// Stand-in for the messaging SDK's typing listener
// (com.lorvevio.chat.listeners.ChatDialogTypingListener): outside code the app calls.
package com.lorvevio.chat.listeners;

public interface ChatDialogTypingListener {
    void processUserIsTyping(String dialogId, Integer senderId);

    void processUserStopTyping(String dialogId, Integer senderId);
}
