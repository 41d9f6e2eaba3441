/*
 * Sends tracking events to the remote service and records in the local database which ones went
 * through. Each intent either drains the pending events held by the database helper or, when the
 * db extra is false, posts one serialized model carried in the intent. Posts are enqueued
 * asynchronously, and their callbacks mark each event id as synced or failed. After a success, the
 * helper's count decides whether stored failed events are sent again. onCreate must run first
 * because every upload path dereferences the helper and service it sets.
 */
package com.telmelia.android.services

import android.app.IntentService
import android.content.Intent
import com.telmelia.android.activities.JS
import com.telmelia.android.db.Jsb9TrackDBHelper
import com.telmelia.android.models.JSB9TrackingModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.JsbService
import com.telmelia.android.utils.Logger2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class Jsb9TrackUploadService : IntentService(Jsb9TrackUploadService::class.java.getName()) {
    private var jsbService: JsbService? = null
    private var dbHelper: Jsb9TrackDBHelper? = null

    @Override
    override fun onCreate() {
        super.onCreate()
        dbHelper = Jsb9TrackDBHelper.getInstance(this)
        jsbService = JsServiceFactory.getInstance().getService(JsbService::class.java,
            JS.getInstance().networkConfigHelper.jsbRetrofit)
    }

    @Override
    override fun onHandleIntent(intent: Intent?) {
        try {
            if (intent != null) {
                // The db extra defaults to true, so an intent without it drains the database
                // queue.
                if (intent.getBooleanExtra("db", true)) {
                    uploadPendingEvents()
                } else {
                    val eventObjectToUpload: JSB9TrackingModel? =
                        intent.getSerializableExtra("eventObject") as JSB9TrackingModel?
                    if (eventObjectToUpload != null) uploadModel(eventObjectToUpload)
                }
            }
        } catch (je: Exception) {
            // Any exception, including a ClassCastException from the eventObject extra, is
            // reported here rather than propagated.
            JS.getInstance().getFactory().crashReporter.logException(je)
        }
    }

    private fun uploadModel(model: JSB9TrackingModel?) {
        if (model != null) {
            val mp: MutableMap<String, String> = HashMap()
            val jsonString: String? = model.paramJson
            // A single model sends only paramjson, with a null json sent as an empty string; the
            // map has no id, so its callback receives a null id.
            mp["paramjson"] = jsonString ?: ""
            postEvent(mp)
        }
    }

    private fun uploadPendingEvents() {
        val events: JSONArray? = dbHelper!!.getJSONarrayStringFromDB()
        if (events != null) uploadEventArray(events)
    }

    private fun uploadFailedEvents() {
        val failedEvents: JSONArray? = dbHelper!!.getFailedEventsJSONarrayStringFromDB()
        if (failedEvents != null) uploadEventArray(failedEvents)
    }

    private fun uploadEventArray(events: JSONArray) {
        // A malformed element is reported and skipped while the loop continues. The int id is
        // turned into text, so 42 becomes "42", because syncEvents takes string ids.
        for (i in 0 until events.length()) {
            val mp: MutableMap<String, String> = HashMap()
            try {
                val event: JSONObject = events.getJSONObject(i)
                val id: String = event.getInt("id").toString() + ""
                val paramjson: String = event.getString("paramjson")
                mp["paramjson"] = paramjson
                mp["id"] = id
                postEvent(mp)
            } catch (je: JSONException) {
                JS.getInstance().getFactory().crashReporter
                    .trackEvent("jsb9_tracking_event", "json_parsing_exception")
                je.printStackTrace()
            }
        }
    }

    private fun postEvent(params: Map<String, String>) {
        val call = JsCall<Any>(
            jsbService!!.trackJsb(
                params["paramjson"] ?: ""
            ), this
        )
        // enqueue returns at once, so the database update happens later in the callback, which is
        // tied to this event only by its id.
        call.enqueue(UploadCallback(params["id"]))
    }

    // Marks the event as synced; the second list holds failed ids
    private fun onUploadSucceeded(id: String?) {
        val synced: MutableList<String> = ArrayList()
        val failed = ArrayList<String>()
        // A null id becomes the text "null" here, because toString on a null String? returns that.
        synced.add(id.toString())
        dbHelper!!.syncEvents(synced, failed)
    }

    private fun onUploadFailed(id: String?) {
        val synced = ArrayList<String>()
        val failed: MutableList<String> = ArrayList()
        failed.add(id.toString())
        dbHelper!!.syncEvents(synced, failed)
    }

    private inner class UploadCallback(private val id: String?) : JsCallback {
        @Override
        override fun onFailure(
            jsCall: Call<*>?, t: Throwable?, mode: Int,
            url: String?
        ) {
            try {
                Logger2.log("sycy down ", id)
                onUploadFailed(id)
            } catch (e: Exception) {
            }
        }

        @Override
        override fun onResponse(
            jsCall: Call<*>?, response: Response<*>?, mode: Int,
            url: String?
        ) {
            try {
                Logger2.log("sycy down ", id)
                onUploadSucceeded(id)
                // Any response counts as success here without inspecting it. Once the helper's
                // count reaches 3, all stored failed events are posted again, and each of their
                // successes repeats this check.
                if (dbHelper!!.getNORwithFailCountOne() >= 3) {
                    uploadFailedEvents()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
