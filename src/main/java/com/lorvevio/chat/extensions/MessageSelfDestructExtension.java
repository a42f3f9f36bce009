/*
 * Carries a number of seconds in the after attribute of a destroy element. toXML writes the number
 * as it is, and the provider parses it back into a long, so after="30" comes back as 30.
 */
package com.lorvevio.chat.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;

/**
 * Destroys a message after the given number of seconds (urn:xmpp:message-destroy-after:0).
 */
public class MessageSelfDestructExtension implements ExtensionElement {
    public static final String NAMESPACE = "urn:xmpp:message-destroy-after:0";

    private final long after;

    public MessageSelfDestructExtension(long after) {
        this.after = after;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return "destroy";
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        // The value is written in decimal; for 30 the element is destroy with after='30'.
        return "<destroy xmlns='" + NAMESPACE + "' after='" + after + "'/>";
    }

    public static class Provider extends ExtensionElementProvider<MessageSelfDestructExtension> {
        @Override
        public MessageSelfDestructExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
            String after = parser.getAttributeValue("", "after");
            // A missing attribute becomes 0; a value that is not a whole number throws
            // NumberFormatException from Long.parseLong.
            return new MessageSelfDestructExtension(after != null ? Long.parseLong(after) : 0);
        }
    }
}
