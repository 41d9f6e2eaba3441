package app.xmpp.extension;

import java.io.IOException;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

import app.chat.types.RequestType;

/** Parses the msg_type extension back into a CheckValidator; registered by ChatMessageManager. */
public class MessageTypeProvider extends ExtensionElementProvider<CheckValidator> {
    @Override
    public CheckValidator parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        CheckValidator validator = new CheckValidator(RequestType.fromType(parser.getAttributeValue("", "type")));
        validator.setUsername(parser.getAttributeValue("", "username"));
        // skip to the end of the element
        while (!(parser.next() == XmlPullParser.Event.END_ELEMENT && parser.getDepth() == initialDepth)) {
            // the text body repeats the type
        }
        return validator;
    }
}
