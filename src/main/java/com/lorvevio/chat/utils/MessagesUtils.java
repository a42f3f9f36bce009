/*
 * Both checks read properties from the message's ChatMessageExtension, found by element name and
 * namespace; a message without that extension counts as neither kind.
 */
package com.lorvevio.chat.utils;

import com.lorvevio.chat.model.ChatMessageExtension;

import org.jivesoftware.smack.packet.Message;

/**
 * Tells service messages apart from chat messages by the "notification_type" and "module"
 * properties they carry.
 */
public class MessagesUtils {
    public static boolean isSystemNotification(Message message) {
        // Only whether the property is present matters, not its value.
        return property(message, "notification_type") != null;
    }

    public static boolean isCallNotification(Message message) {
        return "call".equals(property(message, "module"));
    }

    private static String property(Message message, String name) {
        ChatMessageExtension extension = message.getExtension(ChatMessageExtension.ELEMENT, ChatMessageExtension.NAMESPACE);
        return extension == null ? null : extension.getProperties().get(name);
    }
}
