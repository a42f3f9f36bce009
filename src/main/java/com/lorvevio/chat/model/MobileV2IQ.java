package com.lorvevio.chat.model;

import org.jivesoftware.smack.packet.IQ;

/**
 * Tells the chat server whether the client is inactive (in the background) or active.
 */
public class MobileV2IQ extends IQ {
    private final boolean inactive;

    public MobileV2IQ(boolean inactive) {
        super("mobile", "urn:xmpp:mobile:v2");
        this.inactive = inactive;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("inactive", String.valueOf(inactive));
        xml.setEmptyElement();
        return xml;
    }
}
