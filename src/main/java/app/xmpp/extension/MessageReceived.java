/*
 * Empty marker element in the chat-state namespace, serialised as a self-closing message_received
 * tag; the nested provider turns any parsed occurrence back into an instance.
 */
package app.xmpp.extension;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class MessageReceived implements ExtensionElement {

    @Override
    public String getElementName() {
        return "message_received"; // <message_received xmlns="http://jabber.org/protocol/chatstates"/>
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        // Passing this lets XmlStringBuilder write the element name and xmlns from the two getters
        // above.
        XmlStringBuilder builder = new XmlStringBuilder(this);
        builder.closeEmptyElement();
        return builder;
    }

    public static class MessageReceivedProvider extends ExtensionElementProvider<MessageReceived> {
        @Override
        public MessageReceived parse(XmlPullParser xmlPullParser, int initialDepth, XmlEnvironment xmlEnvironment)
                throws XmlPullParserException, IOException {
            // The element has no attributes or content to read, so parsing only has to produce a
            // fresh marker object.
            return new MessageReceived();
        }
    }
}
