/*
 * Sends push registration ids to the server and marks the locally stored ids as sent once the
 * server accepts them. Each RegistrationCallback method builds a parameter map and passes it to
 * sendRegistrationId, which enqueues a NotificationService call with this object as the
 * JsCallback. onResponse then checks the body and, on status code "0", rewrites the
 * GcmDbRepository entries, clears the pending id in UserSessionStore and schedules
 * pull-notification work.
 */
package com.telmelia.android.registration.commons.api

import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.GcmDbRepository
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.NotificationService
import com.telmelia.android.services.PullNotificationWorkManager
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.work.WorkScheduler
import retrofit2.Call
import retrofit2.Response

class GcmRegistrationSync(private val gcmDbRepository: GcmDbRepository, private var sharedPreferences: UserSessionStore) : RegistrationCallback, JsCallback {

    /**
     * A null id still produces the registrationid key, sent as an empty string.
     */
    override fun onRegistrationId(registrationId: String?) {
        val params = HashMap<String, String>()
        params.put("registrationid", registrationId ?: "")
        sendRegistrationId(params)
    }

    override fun onRegistrationIdReset(registrationId: String?, oldRegistrationId: String?) {
        val params = HashMap<String, String>()
        params.put("registrationid", registrationId ?: "")
        // Only the reset case also sends the previous id, under old_registrationid.
        params.put("old_registrationid", oldRegistrationId ?: "")
        sendRegistrationId(params)
    }

    override fun onRegistrationIdRenewed(registrationId: String?, oldRegistrationId: String?) {
        val params = HashMap<String, String>()
        params.put("registrationid", registrationId ?: "")
        sendRegistrationId(params)
    }

    /**
     * All three callbacks lead here; the request is asynchronous and its outcome arrives later in
     * onResponse or onFailure on this same object.
     */
    private fun sendRegistrationId(params: HashMap<String, String>) {
        AppUtils2.removeNullValuesStrict(params)
        var notificationService = JsServiceFactory.instance.getService(NotificationService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        var call = notificationService.sendRegisterationID(params)
        val jsCall = JsCall(call, JS.getInstance().applicationContext)
        jsCall.enqueue(this)
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, tag: String?) {

    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
        // A response without a body ends here, leaving the stored entries unmarked.
        if(response?.body() == null)
        {
            return
        }

        // The body must be a TemplateCommonMetaData; a non-null body of any other type throws a
        // ClassCastException at this cast.
        val responseObj = response?.body() as TemplateCommonMetaData?
        if (responseObj != null && responseObj.responseStatusCode.equals("0")) {
            // Mark every stored registration id as sent to the server
            val listRegId =  gcmDbRepository.getRegIdList()
            // Null entries are skipped, and each entry is rewritten by deleting it and creating it
            // again with updatedToApi set. If the list is empty, the pending id is not cleared and
            // no work is scheduled, because both steps sit inside the loop.
            for(item in listRegId.filterNotNull()) {
                gcmDbRepository.deleteEntry(item)
                item.updatedToApi = true
                gcmDbRepository.createEntry(item)
                sharedPreferences.setPendingRegistrationId(null)
                var workScheduler: WorkScheduler = JS.getInstance().factory.workScheduler
                workScheduler.enqueueUnique(PullNotificationWorkManager.chooseWorkName(), PullNotificationWorkManager.workRequest)
            }
        }
    }

}
