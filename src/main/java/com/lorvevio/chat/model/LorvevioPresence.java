package com.lorvevio.chat.model;

import com.lorvevio.chat.JIDHelper;

import org.jivesoftware.smack.packet.Presence;

/**
 * A participant's presence in a group chat: who (the user id) and whether they came or left.
 */
public class LorvevioPresence {
    private final Integer userId;
    private final Presence.Type type;

    public LorvevioPresence(Presence presence) {
        this.userId = JIDHelper.INSTANCE.parseUserId(presence.getFrom());
        this.type = presence.getType();
    }

    public Integer getUserId() {
        return userId;
    }

    public Presence.Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "LorvevioPresence{userId=" + userId + ", type=" + type + "}";
    }
}
