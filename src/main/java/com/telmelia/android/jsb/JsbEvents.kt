/*
 * Records timing events into a JsbInfo and, for the default event, queues the collected parameters
 * for upload. sendEvent only adds a parameter. sendDefaultEvent adds the event with value "1",
 * stores a row holding the event name and the JSON of all parameters so far, then starts the
 * upload service.
 */
package com.telmelia.android.jsb

import android.content.Intent
import android.text.TextUtils
import com.telmelia.android.activities.JS
import com.telmelia.android.db.Jsb9TrackDBHelper
import com.telmelia.android.models.JSB9TrackingModel
import com.telmelia.android.services.Jsb9TrackUploadService
import com.telmelia.android.utils.Logger2

object JsbEvents {
    private val TAG = "a"

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    @JvmStatic
    fun sendEvent(jsbEvent: String, jsbInfo: JsbInfo, value: String? = "" + currentTime()) {
        if (TextUtils.isEmpty(value)) return
        jsbInfo.addParam(jsbEvent, value)
    }

    @JvmStatic
    fun sendDefaultEvent(jsbEvent: String?, jsbInfo: JsbInfo?) {
        // A null jsbInfo is logged, and nothing is recorded or uploaded.
        if (jsbInfo == null) {
            Logger2.e(TAG, "jsbInfo is null")
            return
        }
        sendEvent(jsbEvent!!, jsbInfo, "1")
        // The page event completes the request's timings: they are queued and the upload started.
        val app = JS.getInstance()
        Jsb9TrackDBHelper.getInstance(app).insertData(JSB9TrackingModel(jsbEvent, jsbInfo.paramJson()))
        app.startService(Intent(app, Jsb9TrackUploadService::class.java))
    }
}
