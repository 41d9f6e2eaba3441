package com.akamai.android.sdk;

import android.util.Log;

/**
 * Stand-in for the Akamai SDK's logger, which is not served: only the members that the SDK slice
 * in src/main/java/com/akamai calls, written to the Android log.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void dd(String tag, String message) {
        Log.d(tag, message);
    }

    public static void dd(String message, Throwable error) {
        Log.d("AkaSdkLogger", message, error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
