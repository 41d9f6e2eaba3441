/*
 * HashMap of nullable string keys to nullable string values, adding lookup helpers.
 */
package com.telmelia.android.registration.commons

abstract class StringKeyMap :HashMap<String?,String?>() {
    fun lookup(key: String?): String? = get(key)

    fun hasKey(key: String?): Boolean {
        return containsKey(key)
    }

    /**
     * Returns true for zero keys. A key that is not a String or null is never contained, so it
     * makes the result false.
     */
    fun containsAllKeys(vararg keys: Any?): Boolean {
        for (key in keys) {
            val keyExists = containsKey(key)
            if (keyExists) {
                continue
            }
            return false
        }
        return true
    }

}
