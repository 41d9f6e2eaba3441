/*
 * Runs a foreground service that uploads a list of video profile tags one after another from a
 * background thread. A start intent with the foreground action posts notification 200. startUpload
 * then reads the tag list and flowSource and calls uploadAllTags, which prepares or compresses
 * each video through UploadSourceFactory and posts it as a multipart request. Each result updates
 * the counters, currentIndex and the local broadcasts. When the item whose index reaches the list
 * size finishes, the code rewrites the tag store, shows a final notification and calls
 * stopUploadService. The companion keeps the running instance so static callers can stop it.
 */
package com.telmelia.android.videoprofile.upload

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import android.os.Process
import androidx.core.app.NotificationCompat
import io.reactivex.Observable as l
import io.reactivex.ObservableSource as q
import io.reactivex.functions.Consumer as f
import io.reactivex.functions.Function as n
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.myalbum.activities.UploadProgressBuilder
import com.telmelia.android.network.GATrackingHandler
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.TrackingJsCall
import com.telmelia.android.network.UploadProgressCallback
import com.telmelia.android.network.VideoProgressRequestBody
import com.telmelia.android.network.services.VideoNetworkService
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.utils.VideoProcessor
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity
import com.telmelia.android.videoprofile.tagselection.models.FileSource
import com.telmelia.android.videoprofile.tagselection.models.TopicUploadStatus
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.upload.progress.UploadStatus
import com.telmelia.android.videoprofile.upload.UploadDataClass as UploadData2
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

class FileUploadService : Service() {

    /**
     * Partial wake lock taken in onCreate with a timeout of 1000 * 60 * 20 = 1,200,000 ms, so the
     * CPU stays on while uploads run.
     */
    private lateinit var wakeLock: PowerManager.WakeLock
    private var uploadTags: ArrayList<VideoProfileTag>? = null
    /**
     * Failure and success counters, sent with every progress broadcast.
     */
    private var failedCount = 0
    private var successCount = 0
    /**
     * Sent as the "sequence" form field; startUpload sets it to 0 before uploading.
     */
    var sequence = -1
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; buildUploadParams compares the time since tags were last
     * updated against it.
     */
    private val timeoutMillis = 30 * 60 * 1000L
    private val callId = 1
    /**
     * Value of the VIDEO_UPLOAD_SOURCE extra; sent as flowSource only when non-empty, and saved as
     * the tag name of unfinished tags.
     */
    private var flowSource = ""
    /**
     * Tag store that removeCompletedTags rewrites with the tags not marked successful.
     */
    private val uploadQueue: VideoProfileTagStore
    private val videoService: VideoNetworkService
    /**
     * 1-based position of the current item, used in notification titles, broadcasts and
     * isLastIndex. With 3 tags it takes the values 1, 2 and 3, and the item at 3 is the last.
     */
    var currentIndex = 1

    /**
     * Runs when the service object is constructed, before onCreate, and publishes this object to
     * the companion's instance.
     */
    init {
        this.videoService = JsServiceFactory.getInstance().getService(VideoNetworkService::class.java, JS.getInstance().networkConfigHelper.videoUploadRetroFit)
        this.uploadQueue = JS.getInstance().factory.videoProfileTagStore
        instance = this
    }

    /**
     * Given to VideoProgressRequestBody for each file; both methods update notification 200 on
     * channel "600", titled with currentIndex, and tapping it opens MyProfileActivity.
     */
    private val progressCallback = object : UploadProgressCallback {
        override fun progress(percentage: Int, flowId: Int) {
            val intent = Intent(
                    applicationContext,
                    MyProfileActivity::class.java
            )
            JS.getInstance().factory.appHelper.showProgressNotification("600", 200, R.drawable.exit_browse_widget, getString(R.string.text_video, currentIndex), getString(R.string.uploading), percentage, flowId, percentage == 0, intent)
        }

        override fun onStartUpload() {
            val intent = Intent(
                    applicationContext,
                    MyProfileActivity::class.java
            )
            JS.getInstance().factory.appHelper.showNotification("600", 200, R.drawable.exit_browse_widget, getString(R.string.text_video, currentIndex), getString(R.string.text_start_uploading), intent)
        }
    }

    /**
     * Returning null means the service can be started but not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Releases the wake lock only if it is still held, because the acquire timeout may already
     * have dropped it. It then saves the unfinished tags and clears the foreground notification
     * and channel "600".
     */
    override fun onDestroy() {
        super.onDestroy()
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        removeCompletedTags()
        val am = this.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Kills any app process whose name is the package name followed by the
        // video_uploading_progress string, compared without case.
        for (process in am.runningAppProcesses) {
            // Get the info we gathered about the process we are
            // going to kill. 
            if (process.processName.equals(packageName + getString(R.string.video_uploading_progress), ignoreCase = true)) {
                Process.killProcess(process.pid);
            }
        }
        // stopForeground(false) keeps the notification; the cancel calls with id 200 that follow
        // remove it.
        stopForeground(false)
        stopSelf()
        cancelNotification(this)
        AppUtils.cancelNotification(this, 200)
        JS.getInstance().factory.appHelper.deleteNotificationChannel("600")


    }

    override fun onCreate() {
        super.onCreate()
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                ":FileUploadService"
        )
        wakeLock.acquire(1000 * 60 * 20L)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Kotlin's nullable equals makes a null intent or action match neither branch, so such a
        // call only returns the base result.
        if (intent?.action.equals("STARTFOREGROUND_ACTION")) {
            JS.getInstance().factory.appHelper.createNotificationChannel("600", getString(R.string.text_others), NotificationManager.IMPORTANCE_DEFAULT)
            val notification = JS.getInstance().factory.appHelper.buildNotification("600", R.drawable.exit_browse_widget, getString(R.string.app_name), getString(R.string.uploading), intent)!!
            // FLAG_NO_CLEAR keeps the user from dismissing the notification while the upload runs.
            notification.flags = notification.flags or Notification.FLAG_FOREGROUND_SERVICE or Notification.FLAG_NO_CLEAR
            // Id 200 is reused by the progress updates and by every cancel call.
            startForeground(200, notification)
            startUpload(intent)
        } else if (intent?.action.equals("STOPFOREGROUND_ACTION")) {
            stopForeground(true)
            stopUploadService(this)
        }
        // Returns the base Service result, so the system's default restart mode applies.
        return super.onStartCommand(intent, flags, startId)

    }

    /**
     * The upload runs on a new thread because uploadAllTags blocks until every item is processed,
     * while onStartCommand must return at once.
     */
    private fun startUpload(intent: Intent?) {
        val thread = Thread(object : Runnable {
            override fun run() {
                try {
                    uploadTags = intent?.extras?.getParcelableArrayList("uploading_data_list")
                    flowSource = intent?.getStringExtra("VIDEO_UPLOAD_SOURCE") ?: ""
                    // If the list is missing, the upload is skipped, but instance is still cleared
                    // and the service stopped.
                    uploadTags?.let {
                        sequence = 0
                        uploadAllTags()
                    }
                    instance = null
                    stopForeground(false)
                    stopSelf()
                } catch (e: Exception) {
                    instance = null
                    logError(e)
                    e.printStackTrace()
                }
            }
        })
        thread.start()
    }

    private fun uploadAllTags() {
        // UploadSourceFactory turns each tag into upload data on the computation scheduler.
        // flatMap merges the results, so items arrive in emission order. blockingSubscribe runs
        // both consumers on this upload thread, one item at a time.
        l.fromIterable(uploadTags).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(UploadSourceFactory).blockingSubscribe(object : f<UploadData2> {
            @Throws(Exception::class)
            override fun accept(uploadData2: UploadData2) {
                // Announces the item at currentIndex as uploading before its request is built.
                broadcastProgress(UploadStatus.IN_PROGRESS.ordinal, currentIndex, UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOADING, false)
                val file = File(MediaFileUtils.normalizePath(uploadData2?.fileUrl))
                val map = buildUploadParams(uploadData2?.vpt)
                // The file goes into the multipart part named "file"; VideoProgressRequestBody
                // reports write progress to progressCallback.
                val call = videoService.uploadVideo(uploadEndpoint, VideoProgressRequestBody(file, progressCallback).let {
                    MultipartBody.Part.createFormData("file", file.name, it)
                }, map)
                val jsCall = TrackingJsCall(call, applicationContext, ScreenNames.screenNames.get("FileUploadService"))
                jsCall.setTrackingHandler(GATrackingHandler())
                jsCall.callId = callId

                try {
                    // The request runs synchronously, so the next item starts only after this one
                    // returns.
                    val execute = jsCall.execute()
                    // A non-null body is passed to handleUploadResponse. The tag is counted as a
                    // success and marked uploaded only when the header status is "200".
                    if (execute.body() != null) {
                        val uploadOk = execute.body()?.getHeader()?.status.equals("200")
                        if (uploadOk) successCount++ else failedCount++
                        Logger2.log("video", "success")
                        uploadData2?.let {
                            if (uploadOk) it.vpt.videoUploaded = TopicUploadStatus.IS_SUCCESSFULL.type
                        }
                        // Deletes the processed copy before the response is handled.
                        showUploadNotification(uploadData2)
                        handleUploadResponse(execute.body(), currentIndex)

                    } else {
                        // A null body counts as a failure and takes the same path as a network
                        // error.
                        failedCount++
                        showUploadNotification(uploadData2)
                        handleUploadError(currentIndex)
                    }
                } catch (e: IOException) {
                    Logger2.log("video", "error")
                    failedCount++
                    logError(e)
                    showUploadNotification(uploadData2)
                    handleUploadError(currentIndex)

                }
                // Advanced after every item, whatever its outcome.
                currentIndex++
            }
        }, object : f<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable) {
                // The stream ends on its first error, so later tags are not processed. The store
                // is rewritten and the service stopped only if currentIndex has reached the list
                // size.
                logError(throwable)
                if (isLastIndex(currentIndex)) {
                    removeCompletedTags()
                    stopUploadService(this@FileUploadService)
                }
            }
        })
    }

    /**
     * Posts a "Failed" notification, id 1 on channel "650", that opens DraftActivity, then passes
     * id 200 to the cancel call.
     */
    private fun notifyUploadFailed() {
        val appHelper = JS.getInstance().factory.appHelper
        val notificationIntent = Intent(this, DraftActivity::class.java)
        appHelper.createNotificationChannel("650", getString(R.string.text_others), NotificationManager.IMPORTANCE_DEFAULT)
        appHelper.showNotification("650", 1, R.drawable.exit_browse_widget, getString(R.string.app_name), "Failed", notificationIntent)
        AppUtils.cancelNotification(this, 200)
    }

    /**
     * Picks how each video is prepared from its size in whole megabytes, using integer division. A
     * file of 209,715,199 bytes gives 199 and goes to prepareVideo; one of 209,715,200 bytes gives
     * 200 and goes to compressAndPrepare.
     */
    private object UploadSourceFactory : n<VideoProfileTag, q<out UploadData2>> {

        @Throws(IOException::class)
        override fun apply(videoProfileTag: VideoProfileTag): q<out UploadData2> {
            val out = MediaFileUtils
            val videoFile = File(out.normalizePath(videoProfileTag.videoUrl))
            return if (videoFile.length() / (1024 * 1024) < 200) {
                VideoProcessor.prepareVideo(videoFile, out.createVideoFile(), videoProfileTag)
            } else {
                VideoProcessor.compressAndPrepare(videoFile, out.createVideoFile(), videoProfileTag)
            }
        }
    }

    /**
     * Only header status "200" counts as success. For the last index, this item's outcome alone
     * picks the notification. For example, with 3 tags where the first two failed and the third
     * returns "200", the success notification is shown.
     */
    private fun handleUploadResponse(body: UploadResponseModel?, index: Int) {
        try {
            when {
                body?.getHeader()?.status.equals("200") -> {
                    if (isLastIndex(index)) {
                        removeCompletedTags()
                        broadcastProgress(UploadStatus.COMPLETED.ordinal, currentIndex, UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY, true)
                        showUploadSuccessNotification(this)
                        stopUploadService(this)
                    } else {
                        broadcastProgress(UploadStatus.IN_PROGRESS.ordinal, currentIndex, UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY, true)
                    }
                    // Returns so that the failure steps below do not also run.
                    return
                }
            }
            if (isLastIndex(index)) {
                removeCompletedTags()
                broadcastProgress(UploadStatus.COMPLETED.ordinal, currentIndex, UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_FAILED, true)
                showUploadFailedNotification(this)
                stopUploadService(this)
            } else {
                broadcastProgress(UploadStatus.IN_PROGRESS.ordinal, currentIndex, UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_FAILED, true)

            }
        } catch (e: Exception) {
            logError(e)
        }
    }



    /**
     * Used for a null body or an IOException. It sends isAllUpload false and, on the last item,
     * uses notifyUploadFailed rather than showUploadFailedNotification.
     */
    private fun handleUploadError(index: Int) {
        if (isLastIndex(index)) {
            broadcastProgress(UploadStatus.COMPLETED.ordinal, currentIndex, UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_FAILED, false)
            removeCompletedTags()
            notifyUploadFailed()
            stopUploadService(this)
        } else {
            broadcastProgress(UploadStatus.IN_PROGRESS.ordinal, currentIndex, UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_FAILED, false)
        }

    }

    /**
     * Builds the text form fields sent with the file. "source" is "Gallery" when videoSource
     * equals FileSource.GALLERY.type, and "Recorder" otherwise. A null tag leaves out both tagId
     * and source.
     */
    private fun buildUploadParams(videoProfileTag: VideoProfileTag?): Map<String, RequestBody> {
        val params = HashMap<String, String>()
        videoProfileTag?.let {
            params.put("tagId", it.mVideoProfileTagID.toString())
        }
        videoProfileTag?.let {
            params.put("source", if (it.videoSource == FileSource.GALLERY.type) "Gallery" else "Recorder")
        }
        params.put("sequence", sequence.toString())

        if (flowSource.isNotEmpty()) {
            params["flowSource"] = flowSource
        }
        val requestBodyMap = HashMap<String, RequestBody>()
        for ((paramName, paramValue) in params) {
            requestBodyMap[paramName] = RequestBody.create(MultipartBody.FORM, paramValue)
        }
        // If the tags were last updated more than timeoutMillis ago, for example 31 minutes, the
        // session store is marked as needing to reload tags.
        val currentTime = System.currentTimeMillis()
        val sessionstore = JS.getInstance().factory.userSessionStore
        val diff = currentTime - sessionstore.getTagsLastUpdated()
        if (diff > timeoutMillis) {
            sessionstore.setTagsLoaded(false)
        }
        return requestBodyMap
    }

    /**
     * Posts id 1 on channel "650", opening MyProfileActivity on the draft landing page in a
     * cleared task. The success notification uses the same id, so whichever is posted later
     * replaces the other.
     */
    fun showUploadFailedNotification(context: Context?) {
        val appHelper = JS.getInstance().factory.appHelper
        appHelper.createNotificationChannel("650", JS.getInstance().applicationContext.getString(R.string.text_others), NotificationManager.IMPORTANCE_DEFAULT)
        val intent = Intent(context, MyProfileActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("landingPage", "LANDING_PAGE_VP_DRAFT")
        // Request code 0 with FLAG_UPDATE_CURRENT means both final notifications share one
        // PendingIntent, updated with the latest extras.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        val builder = NotificationCompat.Builder(context!!)
                .setSmallIcon(R.drawable.js_small)
                .setContentTitle("Partnerly")
                .setChannelId("650")
                .setContentText("Video Upload Failed")
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setContentIntent(pendingIntent)

        val notification = builder.build()

        val manager = context?.getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager?

        manager?.notify(1, notification)

    }

    /**
     * Same as showUploadFailedNotification apart from its text and where it gets the
     * NotificationManager.
     */
    fun showUploadSuccessNotification(context: Context?) {
        val appHelper = JS.getInstance().factory.appHelper
        appHelper.createNotificationChannel("650", JS.getInstance().applicationContext.getString(R.string.text_others), NotificationManager.IMPORTANCE_DEFAULT)
        val intent = Intent(context, MyProfileActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("landingPage", "LANDING_PAGE_VP_DRAFT")
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        val builder = NotificationCompat.Builder(context!!)
                .setSmallIcon(R.drawable.js_small)
                .setContentTitle("Partnerly")
                .setChannelId("650")
                .setContentText("Video Upload Successful")
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setContentIntent(pendingIntent)

        val notification = builder.build()

        val manager = JS.getInstance().applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager?

        manager?.notify(1, notification)

    }

    /**
     * Deletes the processed video file only when compressionDone is set, and posts no
     * notification.
     */
    private fun showUploadNotification(uploadData: UploadData2?) {
        uploadData?.let { uploadData ->
            if (uploadData.compressionDone) {
                MediaFileUtils.deleteFile(this, uploadData.fileUrl)
            }
        }
    }

    private val uploadEndpoint: String
        // The upload host is a setting ("video_upload_domain"); the default is the production host.
        get() = JS.getInstance().factory.sharedPreferences.getString("video_upload_domain", "https://api.partnerly.example") + "/profile/v2/profiles"

    /**
     * With size 3, indexes 1 and 2 give false and 3 gives true. The size is asserted non-null, and
     * every call here comes after uploadTags is set.
     */
    private fun isLastIndex(index: Int) = index >= uploadTags?.size!!

    private fun logError(e: Throwable) {
        val crashReporter = JS.getInstance().factory.crashReporter
        crashReporter.logException(e)
    }

    /**
     * Sends a local broadcast with action "video.profile.upload". progressValue is an UploadStatus
     * ordinal, stored both as a string and as an int, together with the counts and currentIndex.
     */
    private fun broadcastProgress(progressValue: Int, currentIndex: Int, uploadStatus: UploadProgressBuilder.UploadFileInfo.UploadStatus, isAllUpload: Boolean) {
        val intent = Intent("video.profile.upload")
        intent.putExtra("UPLOAD_PROGRESS", progressValue.toString())
        intent.putExtra("UPLOAD_STATUS", progressValue)
        intent.putExtra("total_count", uploadTags?.size)
        intent.putExtra("failed_count", failedCount)
        intent.putExtra("success_count", successCount)
        intent.putExtra("KEY_CURRENT_INDEX", currentIndex)
        intent.putExtra("upload_status", uploadStatus)
        intent.putExtra("is_all_upload", isAllUpload)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Rewrites the store with the tags not marked IS_SUCCESSFULL, named after flowSource. If every
     * tag succeeded, or the list is null, the store is only cleared.
     */
    private fun removeCompletedTags() {
        val list = arrayListOf<VideoProfileTag>()
        uploadTags?.forEach { tag ->
            if (TopicUploadStatus.IS_SUCCESSFULL.type != tag.videoUploaded) {
                list.add(tag)
            }
        }
        uploadQueue.clear()
        if (!list.isEmpty()) {
            uploadQueue.setTags(list)
            uploadQueue.setTagName(flowSource)
        }

    }

    companion object {
        /**
         * Set when a service object is constructed and cleared when the upload thread ends;
         * stopUploadService uses it to stop the running service.
         */
        private var instance: FileUploadService? = null

        /**
         * Matches this class name against the services that ActivityManager.getRunningServices
         * reports.
         */
        fun isServiceRunning(mContext: Context?): Boolean {
            val manager = mContext?.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (FileUploadService::class.java.getName() == service.service.getClassName()) {
                    return true
                }
            }
            return false
        }

        fun cancelNotification(mContext: Context) {
            AppUtils.cancelNotification(mContext, 200)

        }

        /**
         * Kills the process named after the package plus the video_uploading_progress string,
         * stops the service through instance if it is set, then passes id 200 to both cancel
         * calls.
         */
        fun stopUploadService(activity: Context) {
            Logger2.log("VP", "Fileupload service stop")
            val am = activity.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (process in am.runningAppProcesses) {
                // Get the info we gathered about the process we are
                // going to kill.
                if (process.processName.equals(activity.packageName + activity.getString(R.string.video_uploading_progress), ignoreCase = true)) {
                    Process.killProcess(process.pid);
                }
            }
            instance?.stopForeground(false)
            instance?.stopSelf()
            cancelNotification(activity)
            AppUtils.cancelNotification(activity, 200)

        }
    }


}
