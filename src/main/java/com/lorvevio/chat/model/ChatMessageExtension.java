/*
 * toXML writes each map entry as a child element named by its key and holding its value as text.
 * The provider reads the children back into a LinkedHashMap until the extraParams element closes,
 * so the keys come back in document order. The dialog_id that MessageStatusesSender adds to its
 * markers is carried this way. The map is held exactly as it is given.
 */
package com.lorvevio.chat.model;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra parameters of a chat message (dialog id, date sent, custom properties), carried as
 * child elements of "extraParams" in the "jabber:client" namespace.
 */
public class ChatMessageExtension implements ExtensionElement {
    public static final String ELEMENT = "extraParams";
    public static final String NAMESPACE = "jabber:client";

    /**
     * Stored as given and not copied, so a later change to the caller's map shows in the next
     * toXML.
     */
    private final Map<String, String> properties;

    public ChatMessageExtension(Map<String, String> properties) {
        this.properties = properties;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this, enclosingNamespace);
        xml.rightAngleBracket();
        // Entries come out in the map's iteration order; {dialog_id="d1"} gives extraParams with
        // one dialog_id child holding "d1".
        for (Map.Entry<String, String> property : properties.entrySet())
            xml.element(property.getKey(), property.getValue());
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<ChatMessageExtension> {
        @Override
        public ChatMessageExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
                throws XmlPullParserException, IOException {
            Map<String, String> properties = new LinkedHashMap<>();
            // Runs until the end tag of extraParams itself; there is no other exit except an
            // exception from the parser.
            while (true) {
                XmlPullParser.Event event = parser.next();
                if (event == XmlPullParser.Event.START_ELEMENT) {
                    String name = parser.getName();
                    // nextText reads the child's text and moves to its end tag, so that end tag is
                    // not seen by the loop; a repeated child name keeps only its last value.
                    properties.put(name, parser.nextText());
                } else if (event == XmlPullParser.Event.END_ELEMENT && parser.getDepth() == initialDepth) {
                    return new ChatMessageExtension(properties);
                }
            }
        }
    }
}
