/*
 * Runs a two-step message sync. startCommSync makes a retrying call that sends the stored
 * communication sync time. From the reply it saves the new sync time, removes threads for removed
 * profiles from the XMPP store, and stores the profile ids still to sync in
 * SyncPendingProfileDBHandler. If there are no ids, or the call fails, it posts CalCompleteEvent
 * instead. syncPendingMessages later reads those stored rows, turns each into an After-direction
 * VCardSyncRequest and passes them to dataHubManager.cancelSync, keeping a persisted retry
 * counter.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing

import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.base.CalCompleteEvent
import com.telmelia.android.chat.model.ChatSyncCheckResponse
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.db.SyncPendingProfileDBHandler
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.network.JsCallWithRetry
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.utils.Logger2
import app.xmpp.support.XmppClient
import retrofit2.Call
import retrofit2.Response

class MessageSyncer(
    private val dataHubManager: VCardRepositoryContract,
    private val chatAndMessageService: ChatAndMessageService,
    private val preferenceManager: UserSessionStore
) {
    companion object {
        val TAG: String = MessageSyncer::class.java.simpleName
    }

    fun startCommSync() {
        Logger2.log("Syncing_Start: ", "performCommSync")
        JsCallWithRetry(
            chatAndMessageService.chatSyncRecordsNew(
                UrlConfigHolder.getUrlConfig().chatSyncUrl(), preferenceManager.getCommunicationSyncTime()
            )

        ).enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, statusCode: Int, msg: String?) {
                // A failure after retries is reported to the crash reporter and then posts
                // CalCompleteEvent, as an empty reply does.
                logSyncError(MessageSyncException("CommSyncProfileRetriesFailed - ${t!!.message}"))
                JS.getInstance().factory.modelStore.postEvent(CalCompleteEvent())
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, msg: String?) {
                Logger2.log("Syncing_Start: ", "onResponse")
                var pendingProfiles: List<String>? = null
                // A null response, body or data leaves pendingProfiles null, which takes the else
                // branch below and posts CalCompleteEvent.
                val chatSyncCheckResponse = response?.body() as ChatSyncCheckResponse?
                chatSyncCheckResponse?.data?.let { data ->
                    pendingProfiles = data.syncProfileIds
                    // The new sync time is saved before pending ids are stored, and the next
                    // startCommSync call sends it to chatSyncRecordsNew.
                    preferenceManager.setCommunicationSyncTime(data.communicationSyncTime)
                    // Each removed id is decoded with CommonUtils.decodeProfileId before its
                    // thread is removed.
                    data.removeProfileIds?.forEach {
                        XmppClient.getInstance().store.removeThread(
                            CommonUtils.decodeProfileId(it)
                        )
                    }
                }
                // Copied into a local val because pendingProfiles is a var written inside the
                // lambda, so Kotlin cannot smart-cast it to non-null.
                val ids = pendingProfiles
                if (ids != null && ids.size > 0) {
                    Logger2.log("Syncing_Start: ", "if ids size: ${ids.size}")
                    // CalCompleteEvent is not posted on this path.
                    SyncPendingProfileDBHandler.getInstance().insertPendingProfileIds(ids)
                } else {
                    Logger2.log("Syncing_Start: ", "else ids size: 0")
                    JS.getInstance().factory.modelStore.postEvent(CalCompleteEvent())
                }
            }
        })
    }

    /**
     * Sends the exception to the crash reporter without rethrowing.
     */
    private fun logSyncError(e: Throwable) {
        JS.getInstance().factory.crashReporter.logException(e)
    }

    fun syncPendingMessages() {
        val pendingProfiles = SyncPendingProfileDBHandler.getInstance().pendingProfiles
        pendingProfiles?.let {
            // Each pending row's profileChecksum is decoded into the request's profile id.
            val syncRequestList =
                it.map { VCardSyncRequest(CommonUtils.decodeProfileId(it.profileChecksum)).apply { direction = VCardSyncRequest.SyncDirection.After } }
            // Worked example: stored count 0 gives 1, which is saved without a report. Stored
            // count 1 gives 2, which is saved and reported as MessageSyncFailed.
            val retriesCount = preferenceManager.getMessageSyncRetryCount() + 1
            if (syncRequestList.size > 0) {
                preferenceManager.setMessageSyncRetryCount(retriesCount)
                if (retriesCount >= 2)
                    logSyncError(MessageSyncException("MessageSyncFailed - message syncing is not completed. RetriesCount $retriesCount syncRecordsSize: ${syncRequestList.size} ProfileId: ${preferenceManager.getProfileID()}"))

                this.dataHubManager.cancelSync(syncRequestList)
            } else {
                // The counter is reset only when the pending list is empty. A null list leaves it
                // unchanged.
                preferenceManager.setMessageSyncRetryCount(0)
            }
        }
    }
}
