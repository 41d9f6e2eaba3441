package com.akamai.android.sdk.internal;

/**
 * Stand-in for the Akamai SDK's debug record of an analytics batch, which is not served; the SDK
 * slice in src/main/java/com/akamai only holds it (AkaWebAnalyticsRecord).
 */
class AnaWebDebugRecord {
}
