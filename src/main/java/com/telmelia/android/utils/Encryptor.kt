package com.telmelia.android.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The encoding of the per-request auth token and of the values the app stores encrypted:
 * AES-128 in CBC mode with PKCS#5 padding under the app's shared key and IV, carried as Base64
 * (no line breaks). The server reverses it with the same key to read "random|authKey|checksum".
 */
class Encryptor {

    private fun cipher(mode: Int): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(mode, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(IV.toByteArray(Charsets.UTF_8)))
        return cipher
    }

    /** Encrypts the UTF-8 bytes of [text]; pass the result to [encode] to send it. */
    fun encrypt(text: String?): ByteArray {
        require(!text.isNullOrEmpty()) { "Empty string" }
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8))
    }

    /** Reverses [encode] and [encrypt]: takes the Base64 text, gives the plain bytes, or null for empty input. */
    fun decrypt(encoded: String?): ByteArray? {
        if (encoded.isNullOrEmpty()) return null
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP))
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        const val KEY = "tElMeLiA#AuthKey"
        const val IV = "tElMeLiA#InitVec"

        @JvmStatic
        fun encode(bytes: ByteArray): String {
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }
    }
}
