package com.akamai.android.sdk;

/**
 * Stand-in for the Akamai SDK's state holder, which is not served. The SDK is activated by its
 * licence, and no licence is configured or checked here, so the SDK is never enabled.
 */
public final class MapSdkInfo {

    private MapSdkInfo() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
