package app.chat.types;

/**
 * The kind of chat request carried in the msg_type extension: a plain check message, an
 * expression of interest, an acceptance, and the video-call capability subtype. The type string
 * is what goes on the wire.
 */
public enum RequestType {
    CHECK("check"),
    EOI("eoi"),
    ACCEPT("accept"),
    CANVIDEOCALL("canvideocall");

    private final String type;

    RequestType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** Unknown or missing type strings read back as CHECK. */
    public static RequestType fromType(String type) {
        for (RequestType requestType : values()) {
            if (requestType.type.equalsIgnoreCase(type)) return requestType;
        }
        return CHECK;
    }
}
