package app.xmpp.extension;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

public class AppVersionExtension implements ExtensionElement {

    public String version = "A-";

    public AppVersionExtension(int version) {
        // The int is appended to the "A-" prefix, so 12 becomes "A-12".
        this.version +=version;
    }

    @Override
    public String getNamespace() {
        return "http://www.chatapp.example/app_version";
    }

    @Override
    public String getElementName() {
        return "appVersion";
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\">" + version + "</" + getElementName() + ">";
    }
}
