package amazonpay.silentpay;

import android.content.Intent;

/**
 * Plain stand-in for the Amazon Pay SDK authorization result (the SDK is not served): the wallet
 * link answer read from a result intent; without a status in it there is no result.
 */
public class b {
    /** Authorization status. */
    public enum a { GRANTED, DENIED }

    public static final String EXTRA_STATUS = "auth_status";
    public static final String EXTRA_AUTH_CODE = "auth_code";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_REDIRECT_URI = "redirect_uri";

    private final a status;
    private final String authCode;
    private final String clientId;
    private final String redirectUri;

    private b(a status, String authCode, String clientId, String redirectUri) {
        this.status = status;
        this.authCode = authCode;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    public static b a(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_STATUS) == null) {
            return null;
        }
        return new b(a.valueOf(data.getStringExtra(EXTRA_STATUS)), data.getStringExtra(EXTRA_AUTH_CODE),
                data.getStringExtra(EXTRA_CLIENT_ID), data.getStringExtra(EXTRA_REDIRECT_URI));
    }

    public String b() {
        return authCode;
    }

    public String c() {
        return clientId;
    }

    public String d() {
        return redirectUri;
    }

    public a e() {
        return status;
    }
}
