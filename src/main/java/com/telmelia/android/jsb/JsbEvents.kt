package com.telmelia.android.jsb

import android.text.TextUtils
import com.telmelia.android.utils.Logger2

object JsbEvents {
    private val TAG = "a"

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    @JvmStatic
    fun sendEvent(jsbEvent: String, jsbInfo: JsbInfo, value: String? = "" + currentTime()) {
        // Null or empty values are dropped and no param is added.
        if (TextUtils.isEmpty(value)) return
        jsbInfo.addParam(jsbEvent, value)
    }

    @JvmStatic
    fun sendDefaultEvent(jsbEvent: String?, jsbInfo: JsbInfo?) {
        if (jsbInfo == null) {
            Logger2.e(TAG, "jsbInfo is null")
            return
        }
        // Records the fixed value "1" instead of a timestamp.
        sendEvent(jsbEvent!!, jsbInfo, "1")
    }
}
