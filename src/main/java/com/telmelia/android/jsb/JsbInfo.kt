/*
 * Collects named parameters for one url and serialises them to a JSON object string. Parameters
 * keep insertion order, adding an existing name replaces its value but keeps its first position,
 * and null values are skipped.
 */
package com.telmelia.android.jsb

import com.telmelia.android.utils.Logger2
import org.json.JSONObject

class JsbInfo(private val url: String) {
    private var params: LinkedHashMap<String, String>?

    fun addParam(jsbEvent: String, value: String?) {
        if (value == null) return
        try {
            if (params != null) {
                params!![jsbEvent] = value
            } else {
                Logger2.w(TAG, "hashmap is null")
            }
        } catch (e: Exception) {
            Logger2.e(TAG, "url : " + url + " | exception : " + e)
        }
    }

    /**
     * Builds a fresh JSON string on each call from the parameters present at that moment.
     */
    fun paramJson(): String = JSONObject(params as Map<*, *>).toString()

    companion object {
        private val TAG = "b"
    }

    init {
        params = LinkedHashMap(5)
    }
}
