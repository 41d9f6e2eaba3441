/*
 * Pulls pending notifications from the server, hands each new one to a notification handler, and
 * queues its own next run. doWork stops with a failure result when no user is logged in. Otherwise
 * it fires an asynchronous request with the first stored registration id. The callbacks reschedule
 * the worker under the unique name scheduleJobNext, and the companion builds requests whose delay
 * depends on the local hour. The notification message table is shared state that keeps a message
 * from being handled twice.
 */
package com.telmelia.android.services

import android.content.Context
import androidx.annotation.NonNull
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.Data
import com.j256.ormlite.dao.Dao
import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.gcm.AbstractNotificationHandler
import com.telmelia.android.gcm.DefaultNotificationHandler
import com.telmelia.android.gcm.RegIdUpdateHandler
import com.telmelia.android.models.GcmRegId
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.models.NotificationMessageId
import com.telmelia.android.models.PullNotificationsResponse
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.PullNotificationRetrofitService
import com.telmelia.android.utils.Logger2
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PullNotificationWorkManager(context: Context, params: WorkerParameters) :
    Worker(context, params) {
    @NonNull
    @Override
    override fun doWork(): Result {
        Logger2.log("Android_11: ", "doWork WORK")
        // The failure output data carries isUserLoggedIn set to false; no request is made and no
        // next run is queued.
        if (!JS.getInstance().getFactory().userSessionStore.isLoggedIn()) {
            val data: Data = Data.Builder().putBoolean("isUserLoggedIn", false).build()
            return Result.failure(data)
        }
        initiatePullRequest(UrlConfigHolder.getUrlConfig().baseUrl + "/repeatAlarm")
        // Success is returned before the enqueued request finishes, so the outcome of the pull
        // never changes this result.
        return Result.success()
    }

    private fun initiatePullRequest(url: String) {
        Logger2.log("Android_11: ", "initiatePullNotificationRequest WORK")
        val regIds: List<GcmRegId> =
            GcmDbHelper.getInstance(applicationContext).getRegIdDao().queryForAll()
        var regId: String? = ""
        // With no stored registration id an empty string is sent; a null regId in the first row
        // also ends up as an empty string.
        if (regIds.size > 0) regId = regIds[0].regId
        val call = JsServiceFactory.getInstance().getService(
            PullNotificationRetrofitService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        ).initiatePullNotificationRequest(url, regId ?: "")
        val jsCall = JsCall(call, applicationContext)
        jsCall.enqueue(object : JsCallback {
            @Override
            override fun onFailure(
                jsCall: Call<*>?, t: Throwable?,
                mode: Int,
                url: String?
            ) {
                Logger2.log("Android_11: ", "onFailure WORK")
                JS.getInstance().getFactory().userSessionStore.setPullNotificationFailed(true)
                scheduleWork()
            }

            @Override
            override fun onResponse(
                jsCall: Call<*>?, response: Response<*>?,
                mode: Int,
                url: String?
            ) {
                // A response with no body neither handles notifications nor calls scheduleWork, so
                // no next run is queued from this path.
                if (response != null && response.body() != null) {
                    Logger2.log("Android_11: ", "onResponse WORK")
                    val model: PullNotificationsResponse = response.body() as PullNotificationsResponse
                    if (model.getNotifications() != null && !model.getNotifications()!!.isEmpty()) {
                        // The callback runs on the main thread; the handlers load each notification's
                        // pictures with a blocking fetch, which only runs off it.
                        backgroundExecutor.execute { handleNotifications(model.getNotifications()!!) }
                    }
                    // When the server reports the device upgrade flag, the locally stored flag is
                    // cleared.
                    if (model.getDeviceUpgradeFlag()) {
                        JS.getInstance().getFactory().userSessionStore
                            .setDeviceUpgradeFlag(false)
                    }
                    scheduleWork()
                }
            }
        })
    }

    private fun handleNotifications(pullNotifications: List<NotificationCommandModel>) {
        Logger2.log("Android_11: ", "processPullNotifications WORK")
        try {
            // Each model is tagged as a pull notification before dispatch. An exception from any
            // handler or check ends the loop, so later notifications in the list are skipped, and
            // the exception is reported.
            for (notificationModel in pullNotifications) {
                notificationModel.notificationType = "pull"
                val notificationHandler: AbstractNotificationHandler =
                    chooseGcmExecutor(notificationModel.landingScreen)
                if (isNotDuplicate(notificationModel)) notificationHandler.handle(notificationModel)
            }
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter.logException(e)
        }
    }

    private fun chooseGcmExecutor(gcmCommandCode: String?): AbstractNotificationHandler {
        Logger2.log("Android_11: ", "chooseGcmCommandExecutor WORK")
        // Only a landing screen of exactly "0" selects RegIdUpdateHandler; null and every other
        // value get DefaultNotificationHandler.
        return if ("0" == gcmCommandCode) {
            RegIdUpdateHandler(applicationContext)
        } else {
            DefaultNotificationHandler(applicationContext)
        }
    }

    /**
     * The message id is stored before the handler runs, so a notification whose handling throws
     * still counts as seen next time. If the query or the insert throws, status stays true and the
     * notification is handled anyway.
     */
    private fun isNotDuplicate(data: NotificationCommandModel): Boolean {
        Logger2.log("Android_11: ", "verifyDuplicate WORK")
        var status = true
        try {
            val dao: Dao<NotificationMessageId, String> =
                GcmDbHelper.getInstance(applicationContext).getNotificationMessageDao()
            val messages: List<NotificationMessageId>? =
                dao.queryForEq("message_id", data.messageId)
            if (messages != null && messages.size > 0) {
                status = false
            } else {
                dao.create(NotificationMessageId(data.messageId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return status
    }

    private fun scheduleWork() {
        Logger2.log("Android_11: ", "scheduleWork WORK")
        // Uses the delayed request, not workRequest, so follow-up runs always wait for the
        // hour-based delay, even inside the 13 to 19 window.
        JS.getInstance().getFactory().workScheduler
            .enqueueUnique("scheduleJobNext", buildDelayedRequest())
    }

    companion object {
        private val constraints: Constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        /**
         * Each read builds a new request: the 10-second one when chooseWorkName picks
         * scheduleJobNow, otherwise the hour-based delayed one.
         */
        val workRequest: OneTimeWorkRequest
            get() {
                return if ("scheduleJobNow" == chooseWorkName()) {
                    buildImmediateRequest()
                } else {
                    buildDelayedRequest()
                }
            }

        fun chooseWorkName(): String {
            val date = Date()
            // Pattern kk yields hours 1 to 24, with midnight as 24. Hours 13 through 19 inclusive
            // give scheduleJobNow; for example, 9 or 24 give scheduleJobNext.
            val currentHour: Int = SimpleDateFormat("kk", Locale.getDefault()).format(date).toInt()
            return if (13 > currentHour || 19 < currentHour) {
                "scheduleJobNext"
            } else {
                "scheduleJobNow"
            }
        }

        /**
         * Both builders require a connected network and use exponential backoff starting at 30
         * seconds. Here the initial delay comes from calculateTriggerDelay.
         */
        fun buildDelayedRequest(): OneTimeWorkRequest {
            Logger2.log("Android_11: ", "getWorkRequest WORK")
            return OneTimeWorkRequest
                .Builder(PullNotificationWorkManager::class.java)
                .setInitialDelay(calculateTriggerDelay(), TimeUnit.SECONDS)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30000L,
                    TimeUnit.MILLISECONDS
                )
                .setConstraints(constraints)
                .build()
        }

        fun buildImmediateRequest(): OneTimeWorkRequest {
            Logger2.log("Android_11: ", "getWorkRequest WORK")
            return OneTimeWorkRequest
                .Builder(PullNotificationWorkManager::class.java)
                .setInitialDelay(10L, TimeUnit.SECONDS)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30000L,
                    TimeUnit.MILLISECONDS
                )
                .setConstraints(constraints)
                .build()
        }

        private fun getNextAlarmTime(): Int {
            val date = Date()
            val format = SimpleDateFormat("kk", Locale.getDefault())
            val currentHour: Int = format.format(date).toInt()
            // Returns whole hours until the next run, using kk hours 1 to 24. Before 12 it counts
            // up to noon, so 9 gives 3. From 12 to 15 it uses integer currentHour/3, so 12 to 14
            // give 4 and 15 gives 5. From 16 on it is 12 plus the hours to midnight, so 16 gives
            // 20 and 24 gives 12.
            return if (currentHour < 12) {
                12 - currentHour
            } else if (currentHour < 16) {
                1 * (currentHour / 3)
            } else {
                12 + (24 - currentHour) % 24
            }
        }

        private fun calculateTriggerDelay(): Long {
            // Converts hours to seconds to match the TimeUnit.SECONDS passed to setInitialDelay;
            // for example, 3 hours gives 10800.
            val interval = (getNextAlarmTime() * 60 * 60).toLong()
            Logger2.log("Android_11: ", "triggerWindowForNext WORK $interval")
            return interval
        }
    }
}
