/*
 * Builds and reads a remove element that names the message to remove by id. toXML writes the id as
 * an attribute, and the provider reads that same attribute back, so an id survives the round trip.
 */
package com.lorvevio.chat.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;

/**
 * Asks for an earlier message to be removed (urn:xmpp:message-delete:0).
 */
public class MessageRemoveExtension implements ExtensionElement {
    public static final String NAMESPACE = "urn:xmpp:message-delete:0";

    private final String id;

    public MessageRemoveExtension(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        // Must match the element name written by toXML for the provider to be found.
        return "remove";
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        return "<remove xmlns='" + NAMESPACE + "' id='" + id + "'/>";
    }

    public static class Provider extends ExtensionElementProvider<MessageRemoveExtension> {
        @Override
        public MessageRemoveExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
            // A missing id attribute yields an extension whose id is null.
            return new MessageRemoveExtension(parser.getAttributeValue("", "id"));
        }
    }
}
