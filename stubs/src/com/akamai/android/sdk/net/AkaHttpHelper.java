package com.akamai.android.sdk.net;

import java.net.URLStreamHandler;

/**
 * Stand-in for the Akamai SDK's HTTP helper, which is not served: only the member that the SDK
 * slice in src/main/java/com/akamai calls.
 */
public final class AkaHttpHelper {

    /** Android's own handlers, which URL uses when no factory is set. */
    private static final String HTTP_HANDLER = "com.android.okhttp.HttpHandler";
    private static final String HTTPS_HANDLER = "com.android.okhttp.HttpsHandler";

    private AkaHttpHelper() {
    }

    /** A new instance of the platform's default stream handler for http or https. */
    public static URLStreamHandler getDefaultHandler(boolean isHttps) throws Exception {
        String name = isHttps ? HTTPS_HANDLER : HTTP_HANDLER;
        return (URLStreamHandler) Class.forName(name).getDeclaredConstructor().newInstance();
    }
}
