package com.akamai.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Akamai SDK's utility class, which is not served: only the member that the SDK
 * slice in src/main/java/com/akamai calls.
 */
public final class AnaUtils {

    private static final String SDK_PREFERENCES = "akamai_sdk_preferences";

    private AnaUtils() {
    }

    /** The SDK's own private preferences file. */
    public static SharedPreferences getSDKSharedPreferences(Context context) {
        return context.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE);
    }
}
