package com.lorvevio.chat;

import org.jivesoftware.smack.filter.FlexibleStanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;

/**
 * Accepts the messages whose delivery the server acknowledges: those with an id and a body.
 */
public class MessageAcknowledgeFilter extends FlexibleStanzaTypeFilter<Message> {
    @Override
    protected boolean acceptSpecific(Message message) {
        return message.getStanzaId() != null && message.getBody() != null;
    }
}
