package com.akamai.android.utils;

/**
 * Stand-in for the Akamai SDK's utility class, which is not served: only the member that the
 * SDK slice in src/main/java/com/akamai calls.
 */
public final class AkaCommonUtils {

    private AkaCommonUtils() {
    }

    /** The current time in milliseconds since the epoch (which is UTC). */
    public static long getCurrentUTCTimeInMillis() {
        return System.currentTimeMillis();
    }
}
