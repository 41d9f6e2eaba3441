/*
 * Single-attribute stanza extension: toXML writes an empty element whose only attribute is status,
 * and the embedded provider rebuilds an instance from that attribute when parsing.
 */
package app.xmpp.extension;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Chat-state extension named receiver_received_read; the status attribute says which receipt it is
 * (read_ack for a read receipt).
 */
public class ReceiverReceivedRead implements ExtensionElement {
    /**
     * Null when built through the no-arg constructor.
     */
    private String status;

    public ReceiverReceivedRead() {
    }

    public ReceiverReceivedRead(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getElementName() {
        return "receiver_received_read";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder builder = new XmlStringBuilder(this);
        // optAttribute writes nothing when status is null, so a null status yields a bare
        // receiver_received_read element.
        builder.optAttribute("status", status);
        builder.closeEmptyElement();
        return builder;
    }

    public static class ReceiverReceivedReadProvider extends EmbeddedExtensionProvider<ReceiverReceivedRead> {
        @Override
        protected ReceiverReceivedRead createReturnExtension(String currentElement, String currentNamespace,
                                                             Map<String, String> map, List<? extends ExtensionElement> list) {
            // The map holds the parsed element's attributes; if status is absent the result has a
            // null status, which serialises back without the attribute.
            return new ReceiverReceivedRead(map.get("status"));
        }
    }
}
