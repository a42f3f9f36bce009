/*
 * One class stands for all three markers, since the marker's name is also the XML element's name.
 * toXML writes that element, with an id attribute only when an id is set. The provider turns the
 * element name back into the marker with valueOf and reads the id, so each marker survives the
 * round trip.
 */
package com.lorvevio.chat.model;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;

/**
 * A chat marker (urn:xmpp:chat-markers:0): the message is markable, was received or was displayed.
 */
public class ChatMarkersExtension implements ExtensionElement {
    public static final String NAMESPACE = "urn:xmpp:chat-markers:0";

    public enum ChatMarker {
        markable,
        received,
        displayed
    }

    private final ChatMarker marker;
    private final String id;

    public ChatMarkersExtension(ChatMarker marker, String id) {
        this.marker = marker;
        this.id = id;
    }

    public ChatMarker getMarker() {
        return marker;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        // The element name changes with the marker, so the provider must be registered under all
        // three names to read each of them.
        return marker.name();
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        // For received with id "m1" this gives received with xmlns='urn:xmpp:chat-markers:0' and
        // id='m1'; with a null id the id attribute is left out.
        return "<" + marker.name() + " xmlns='" + NAMESPACE + "'" + (id != null ? " id='" + id + "'" : "") + "/>";
    }

    /** Reads any of the three marker elements. */
    public static class Provider extends ExtensionElementProvider<ChatMarkersExtension> {
        @Override
        public ChatMarkersExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
            // valueOf throws IllegalArgumentException for an element name that is not one of the
            // three markers.
            return new ChatMarkersExtension(ChatMarker.valueOf(parser.getName()), parser.getAttributeValue("", "id"));
        }
    }
}
