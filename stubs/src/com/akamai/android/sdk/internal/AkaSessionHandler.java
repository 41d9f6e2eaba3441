package com.akamai.android.sdk.internal;

/**
 * Stand-in for the Akamai SDK's session handler, which is not served: only the member that the
 * SDK slice in src/main/java/com/akamai calls. No SDK licence is configured here, so its hash is
 * empty.
 */
public final class AkaSessionHandler {

    private AkaSessionHandler() {
    }

    public static String getLicenseHash() {
        return "";
    }
}
