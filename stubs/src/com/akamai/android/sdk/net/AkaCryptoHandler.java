package com.akamai.android.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Akamai SDK's crypto handler, which is not served: only the member that the SDK
 * slice in src/main/java/com/akamai calls. The cipher is AES with a key made once per install and
 * kept in a private preferences file; it is deterministic, as SecurePreferenceReadHandler needs to
 * find entries by their encrypted key.
 */
final class AkaCryptoHandler {

    private static final String KEY_PREFERENCES = "akamai_sdk_key";
    private static final String KEY = "key";

    private final Context mContext;

    AkaCryptoHandler(Context context) {
        mContext = context;
    }

    Cipher getCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(getKey(), "AES"));
        return cipher;
    }

    private synchronized byte[] getKey() {
        SharedPreferences preferences = mContext.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        preferences.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        return key;
    }
}
