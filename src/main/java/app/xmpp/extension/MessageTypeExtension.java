/*
 * Builds a msg_type element from the request type and username supplied by CheckValidator.
 */
package app.xmpp.extension;

import org.jivesoftware.smack.packet.XmlEnvironment;

import app.chat.types.RequestType;

public class MessageTypeExtension extends CheckValidator {
    public MessageTypeExtension(RequestType type) {
        super(type);
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        // The subtype attribute is always CANVIDEOCALL's type whatever request type was given, and
        // the type also appears as the element text.
        return "<msg_type xmlns=\"http://www.telmelia.com/message_type\""
                + " type=\"" + getRequestType().getType() + "\" "
                + " subtype=\"" + RequestType.CANVIDEOCALL.getType() + "\""
                + " username=\"" + getUsername() + "\""
                + ">" + getRequestType().getType() + "</msg_type>";
    }
}
