package app.xmpp.extension;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

import app.chat.types.RequestType;

/**
 * The msg_type extension: tells the receiving app what kind of chat request a message is. The
 * chat window reuses one instance and sets the request type before each send.
 */
public class CheckValidator implements ExtensionElement {
    public static final String ELEMENT = "msg_type";
    public static final String NAMESPACE = "http://www.telmelia.com/message_type";

    private RequestType requestType;
    private String username;

    public CheckValidator(RequestType requestType) {
        this.requestType = requestType;
    }

    public RequestType getType() {
        return requestType;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" type=\"" + requestType.getType() + "\"/>";
    }
}
