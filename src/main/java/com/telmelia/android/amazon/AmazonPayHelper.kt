/*
 * Generates a random code verifier and derives its code challenge from it, both as unpadded
 * URL-safe Base64 text. generateCodeChallenge must receive exactly the string generateCodeVerifier
 * returned, since the challenge is computed from those characters.
 */
package com.telmelia.android.amazon

import android.content.Context
import android.util.Base64
import androidx.browser.customtabs.CustomTabsIntent
import java.security.MessageDigest
import java.security.SecureRandom

// PKCE values and the custom tab used for the Amazon Pay wallet link and payment
object AmazonPayHelper {

    fun buildCustomTabsIntent(context: Context): CustomTabsIntent {
        return CustomTabsIntent.Builder().build()
    }

    fun generateCodeVerifier(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        // 32 random bytes are 256 bits, which encode to 43 Base64 characters once padding is
        // dropped.
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    fun generateCodeChallenge(codeVerifier: String): String {
        // The verifier's ASCII bytes are hashed to a 32-byte SHA-256 digest, which also encodes to
        // 43 characters.
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
