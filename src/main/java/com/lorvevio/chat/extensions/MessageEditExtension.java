/*
 * Builds and reads a replace element that names the corrected message by id. toXML writes the id
 * into the element directly; the provider takes it from the id attribute, so a message written by
 * one is read back by the other with the same id.
 */
package com.lorvevio.chat.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;

/**
 * Marks a message as the corrected text of an earlier one (urn:xmpp:message-correct:0).
 */
public class MessageEditExtension implements ExtensionElement {
    public static final String NAMESPACE = "urn:xmpp:message-correct:0";

    private final String id;

    public MessageEditExtension(String id) {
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
        // Must match the element name in toXML for the provider to be found on parsing.
        return "replace";
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        return "<replace xmlns='" + NAMESPACE + "' id='" + id + "'/>";
    }

    public static class Provider extends ExtensionElementProvider<MessageEditExtension> {
        @Override
        public MessageEditExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
            // The id attribute is read with no namespace; when it is missing the extension holds
            // null.
            return new MessageEditExtension(parser.getAttributeValue("", "id"));
        }
    }
}
