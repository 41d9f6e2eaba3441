/*
 * Uploads a batch of photos, listed as UploadFileInfo entries in the start intent, as a foreground
 * service working on its own thread, and reports each step by broadcast and notification. Items
 * whose source is appFacebook or appInstagram are sent as import URLs; others go as multipart
 * files, either straight from disk or through an Rx stream that transcodes ahead of uploading when
 * compression is required. currentIndex is shared state: each upload method advances it, then
 * handleUploadResponse or markUploadFailed calls uploadNext, so the direct path runs as a chain of
 * nested calls. When the list runs out, a completion broadcast and summary notification follow.
 */
package com.telmelia.android.services

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.AppSettingKeys.ApiEndpoints
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.myalbum.models.ImageCropResponseTemplate
import com.telmelia.android.network.GATrackingHandler
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.ProgressRequestBody
import com.telmelia.android.network.TrackingJsCall
import com.telmelia.android.network.UploadProgressCallback
import com.telmelia.android.network.services.PhotoNetworkService
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.MediaFileUtils
import java.io.File
import java.io.IOException
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ImageUploadService : Service() {

    /**
     * Built in onCreate from the upload Retrofit instance and used for file uploads and social
     * imports; the crop call builds its own service on the default Retrofit instance.
     */
    private var photoNetworkService: PhotoNetworkService? = null
    /**
     * Batch read from the start intent. sendUploadBroadcast updates each entry's uploadStatus, and
     * sourceType decides which upload path an entry takes.
     */
    private var uploadList: ArrayList<UploadFileInfo>? = null
    /**
     * Position of the item being uploaded. -1 means none has started; each upload method
     * increments it before working, so uploadNext looks at currentIndex + 1 as the next item.
     */
    private var currentIndex = -1
    private var failedCount = 0
    private var successCount = 0
    /**
     * List position to mark as profile photo; -1 matches no entry, since currentIndex is at least
     * 0 once an upload has started.
     */
    private var profilePicIndex = -1
    private var cropActivity = false
    /**
     * When not empty, used as a request parameter name with value "1" on both the upload request
     * and the crop request.
     */
    private var uploadFromRegistration = ""
    /**
     * When not empty, inserted as a path segment before /api/v1 in the upload URL, and the
     * Orientation parameter is then left out of the upload request.
     */
    private var imageCopy = ""
    private var movedX = 0f
    private var movedY = 0f
    private var picWidth = 0f
    private var picHeight = 0f
    private var fullPicWidth = 0f
    private var fullPicHeight = 0f
    /**
     * Set from the EXIF rotation in buildRequestParams and consumed by sendCropDimensions, which
     * resets it to 0.
     */
    private var orientation = 0
    /**
     * Set while the Rx compression stream owns the batch, so the finally block in processIntent
     * leaves stopping the service to the stream's terminal callbacks. Volatile because it is
     * written from Rx callbacks and read on the worker thread.
     */
    @Volatile
    private var compressionStreamActive = false

    companion object {
        var instance: ImageUploadService? = null

        /**
         * Checks by class name whether this service appears among the services ActivityManager
         * reports as running.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (ImageUploadService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        /**
         * Kills each app process whose name equals the package name plus the
         * image_uploading_progress string, compared without case, then stops the live instance if
         * there is one and clears both the foreground notification (id 100) and the per-photo and
         * summary notification (id 101).
         */
        fun stopUploadService(context: Context) {
            AppLogger.debug("VP", "image service stop")
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val pList = manager.runningAppProcesses
            for (procInfo in pList) {
                if (procInfo.processName.equals(context.packageName + context.getString(R.string.image_uploading_progress), ignoreCase = true)) {
                    android.os.Process.killProcess(procInfo.pid)
                }
            }
            if (instance != null) {
                instance!!.stopForeground(false)
                instance!!.stopSelf()
            }
            cancelNotification(context)
            AppUtils.cancelNotification(context, 101)
        }

        fun cancelNotification(context: Context?) {
            AppUtils.cancelNotification(context, 100)
        }
    }

    /**
     * Index -2 is passed for the whole-batch result; the range check skips the list update for it
     * and for any other out-of-range index, while the broadcast still carries the counts. Example:
     * with 5 items, 1 failed and 3 done, uploading index 4 sends total 5, failed 1, success 3.
     */
    private fun sendUploadBroadcast(index: Int, status: UploadStatus, isUploadingAll: Boolean) {
        if (index >= 0 && index < uploadList!!.size) {
            uploadList!![index].uploadStatus = status
        }
        val intent = Intent("com.js.android.ACTION_NOTIFICATION")
        intent.putExtra("total_count", uploadList!!.size)
        intent.putExtra("failed_count", failedCount)
        intent.putExtra("success_count", successCount)
        intent.putExtra("KEY_CURRENT_INDEX", index)
        intent.putExtra("upload_status", status)
        intent.putExtra("is_all_upload", isUploadingAll)
        sendBroadcast(intent)
    }

    init {
        // Published at construction so stopUploadService can reach the live service. It is
        // cleared when the batch ends.
        instance = this
    }

    /**
     * Clears the static instance before stopping, so stopUploadService no longer reaches this
     * object. stopForeground(false) leaves the notification on screen.
     */
    private fun finishService() {
        instance = null
        stopForeground(false)
        stopSelf()
    }

    /**
     * Called at the start of each batch so counters and indexes from an earlier intent do not
     * carry over; the remaining options are read from the intent in processIntent.
     */
    private fun resetUploadState() {
        currentIndex = -1
        failedCount = 0
        successCount = 0
        profilePicIndex = -1
    }

    /**
     * Shows the summary in notification 101, replacing the last per-photo notification, then
     * cancels the foreground notification 100. Example: 2 failures out of 5 give "Upload failed
     * for 2 out of 5"; no failures give "1 Photo" for one item and "3 Photos" for three.
     */
    private fun showCompletionNotification() {
        val notificationApi = JS.instance.factory.appHelper
        val activityIntent = Intent(applicationContext, MyProfileActivity::class.java)
        val contentText = if (failedCount > 0)
            "Upload failed for $failedCount out of ${uploadList!!.size}"
        else
            "${uploadList!!.size} ${if (uploadList!!.size == 1) "Photo" else "Photos"}"
        notificationApi.showNotification("500", 101, R.drawable.android_push_small_icon, getString(R.string.app_name), contentText, activityIntent)
        cancelNotification(applicationContext)
    }

    /**
     * Counts the failure and broadcasts it; any status other than EXCEPTION is reported as
     * UPLOAD_FAILED. The next item is started here only when compression is off, because in
     * compression mode the Rx stream emits the next item itself.
     */
    private fun markUploadFailed(index: Int, status: UploadStatus) {
        failedCount++
        if (status == UploadStatus.EXCEPTION) {
            sendUploadBroadcast(index, UploadStatus.EXCEPTION, false)
        } else {
            sendUploadBroadcast(index, UploadStatus.UPLOAD_FAILED, false)
        }
        if (!JS.instance.factory.userSessionStore.isCompressionRequired()) {
            uploadNext()
        }
    }

    /**
     * Builds the form fields for a file upload of the item at currentIndex. The EXIF offset is
     * sent, and saved for the crop call, only when no image copy segment is set.
     */
    private fun buildRequestParams(exifOffset: Int): HashMap<String, RequestBody> {
        val params = HashMap<String, String>()
        if (imageCopy.isEmpty()) {
            params["Orientation"] = exifOffset.toString()
            orientation = exifOffset
        }
        if (profilePicIndex == currentIndex) {
            params["setProfilePhoto"] = "Y"
        }
        if (profilePicIndex == currentIndex) {
            params["setProfilePhoto"] = "Y"
        }
        // Items without a source type are reported as "default".
        params["uploadSource"] =
            if (uploadList!![currentIndex].sourceType.isNullOrEmpty()) {
                "default"
            } else {
                uploadList!![currentIndex].sourceType!!
            }
        if (uploadFromRegistration.isNotEmpty()) {
            params[uploadFromRegistration] = "1"
        }
        // Each value is wrapped as a form-data text part so it can travel alongside the multipart
        // file.
        val finalParams = HashMap<String, RequestBody>()
        for ((key, value) in params) {
            finalParams[key] = RequestBody.create(MultipartBody.FORM, value)
        }
        // Clears the refresh flag once the last refresh is older than 30 minutes
        val userStore = JS.instance.factory.userSessionStore
        // 30 * 60 * 1000 = 1,800,000 ms fits in Int before widening. Example: a last refresh 31
        // minutes ago is 1,860,000 ms, above the limit, so the refreshed flag is reset.
        val thirtyMinMillis = (30 * 60 * 1000).toLong()
        if (System.currentTimeMillis() - userStore.getLastRefreshTime() > thirtyMinMillis) {
            userStore.setRefreshed(false)
        }
        return finalParams
    }

    /**
     * Returns an empty map unless the source is appFacebook or appInstagram; for those it carries
     * the import site, the URL to save and, for the profile item, setProfilePhoto.
     */
    private fun buildImportParams(source: String?, importUrl: String): Map<String, String> {
        val params = HashMap<String, String>()
        if (source != null && (source == "appFacebook" || source == "appInstagram")) {
            if (profilePicIndex == currentIndex) {
                params["setProfilePhoto"] = "Y"
            }
            params["importSite"] =
                if (uploadList!![currentIndex].sourceType.isNullOrEmpty()) {
                    "default"
                } else {
                    uploadList!![currentIndex].sourceType!!
                }
            params["urlToSave"] = importUrl
        }
        return params
    }

    /**
     * Picks the import endpoint for social sources and the photo upload endpoint otherwise. With
     * imageCopy "abc", a path /api/v1/photo becomes /abc/api/v1/photo; the Regex replace rewrites
     * each occurrence of /api/v1.
     */
    private fun buildUploadUrl(source: String?): String {
        var finalUrl: String
        val requestUrl: String
        requestUrl = if (source != null && (source == "appFacebook" || source == "appInstagram")) {
            ApiEndpoints.SocialEndpoints.ImportFbEndpoint.ImportFbUrl.url
        } else {
            ApiEndpoints.SocialEndpoints.UploadPhotoEndpoint.UploadPhotoUrl.url
        }
        finalUrl = if (imageCopy.isEmpty()) {
            requestUrl
        } else {
            requestUrl.replace(Regex("/api/v1"), "/$imageCopy/api/v1")
        }
        return finalUrl
    }

    /**
     * Strips null values, then runs the import request synchronously on the calling thread with
     * call id 2. A null body counts as UPLOAD_FAILED and an IOException as EXCEPTION; a body goes
     * to handleUploadResponse, which decides success and continues the chain.
     */
    private fun uploadFacebookImage(url: String, map: Map<String, String>) {
        AppUtils2.removeNullValuesFromMap(map)
        val call = JsCall(
            photoNetworkService!!.uploadFbImage(url, map),
            applicationContext
        )
        call.setCallId(2)
        try {
            val response = call.execute()
            if (response.body() != null) {
                handleUploadResponse(response.body() as MyAlbumPhotoCommonResponse)
            } else {
                markUploadFailed(currentIndex, UploadStatus.UPLOAD_FAILED)
            }
        } catch (e: IOException) {
            logError(e)
            markUploadFailed(currentIndex, UploadStatus.EXCEPTION)
        }
    }

    /**
     * For googlePics the name is parsed as a Uri, otherwise it is passed on as a file path. A null
     * result makes uploadLocalFile keep the original file.
     */
    private fun resolveFilePath(fileName: String, source: String): String? {
        return if (source.equals("googlePics", ignoreCase = true)) {
            MediaFileUtils.saveUriAsJpeg(this, Uri.parse(fileName))
        } else {
            MediaFileUtils.saveBitmapAsJpeg(this, fileName)
        }
    }

    /**
     * Sends the crop box of the profile photo after its upload succeeded, with five preview size
     * names and the box values as indexed form fields. It uses a service on the default Retrofit
     * instance with call id 16 and catches every exception, so a crop failure is only logged and
     * never changes the upload result.
     */
    private fun sendCropDimensions(x: Float, y: Float, w: Float, h: Float, fw: Float, fh: Float) {
        try {
            val params = HashMap<String, String>()
            params["imgPreviewTypeArr[0]"] = "imgPreviewLG"
            params["imgPreviewTypeArr[1]"] = "imgPreviewMD"
            params["imgPreviewTypeArr[2]"] = "imgPreviewSM"
            params["imgPreviewTypeArr[3]"] = "imgPreviewSS"
            params["imgPreviewTypeArr[4]"] = "imgPreviewXS"
            params["cropBoxDimensionsArr[x]"] = x.toString()
            params["cropBoxDimensionsArr[y]"] = y.toString()
            params["cropBoxDimensionsArr[w]"] = w.toString()
            params["cropBoxDimensionsArr[h]"] = h.toString()
            params["cropBoxDimensionsArr[fw]"] = fw.toString()
            params["cropBoxDimensionsArr[fh]"] = fh.toString()
            if (uploadFromRegistration.isNotEmpty()) {
                params[uploadFromRegistration] = "1"
            }
            // A pending EXIF orientation from buildRequestParams is sent once; resetting it below
            // keeps it out of later crop calls.
            if (orientation > 0) {
                params["Orientation"] = orientation.toString()
            }
            orientation = 0
            AppLogger.debug(
                "cordinates array ",
                "$x $y $w $h"
            )
            AppUtils2.removeNullValuesStrict(params)
            val photoService = JsServiceFactory.getInstance().getService(
                PhotoNetworkService::class.java,
                JS.instance.networkConfigHelper.defaultRetrofit
            )
            val call = JsCall(photoService.sendCropPhotoDimension(params), this)
            call.setCallId(16)
            val response = call.execute()
            if (response.body() != null) {
                val result = response.body() as ImageCropResponseTemplate
                if ("0".equals(result.responseStatusCode, ignoreCase = true)) {
                    result.picSizeVariants
                }
            }
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(e)
            e.printStackTrace()
        }
    }

    /**
     * Starts the item after currentIndex, or finishes the batch when none is left. Example: with 3
     * items and currentIndex 2, nothing remains, so the -2 broadcast, summary notification and
     * temp dir cleanup run. A null entry ends the chain with no completion broadcast.
     */
    private fun uploadNext() {
        if (uploadList!!.size > currentIndex + 1) {
            val fileInfo = uploadList!![currentIndex + 1]
            if (!isNotNull(fileInfo)) {
                return
            }
            // Social items are routed by source type, compared without case; all others go through
            // startUpload, which may hand the batch to the compression stream.
            if (fileInfo.sourceType
                    .equals("appFacebook", ignoreCase = true) ||
                fileInfo.sourceType
                    .equals("appInstagram", ignoreCase = true)
            ) {
                uploadFromSocial(fileInfo.imagePath!!)
            } else {
                startUpload()
            }
        } else if (currentIndex + 1 >= uploadList!!.size) {
            sendUploadBroadcast(-2, UploadStatus.UPLOAD_SCCUESSFULLY, true)
            showCompletionNotification()
            MediaFileUtils.clearTempDir(this@ImageUploadService)
        }
    }

    /**
     * Runs the whole list through ImageTranscoder on the computation scheduler, with up to 5 items
     * transcoding at once and 2 prefetched, while concatMapEager still emits results in list
     * order. Uploads run in onNext one at a time, and currentIndex advances by one per emitted
     * result.
     */
    private fun uploadWithCompression() {
        compressionStreamActive = true
        Flowable.fromIterable(uploadList)
            .concatMapEager(Function<UploadFileInfo, Flowable<ImageTranscoder.TranscodeResult>> { fileInfo ->
                Flowable.fromCallable {
                    ImageTranscoder.transcode(
                        fileInfo.imagePath,
                        fileInfo.sourceType,
                        "Resize_Compress",
                        applicationContext
                    )
                }.subscribeOn(Schedulers.computation())
            }, 5, 2)
            .subscribe(
                Consumer<ImageTranscoder.TranscodeResult> { imageData ->
                    currentIndex += 1
                    sendUploadBroadcast(currentIndex, UploadStatus.UPLOADING, false)
                    // The transcoded bytes are sent as the photo part, and progressCallback is
                    // handed to the body so progress updates notification 101.
                    val imagePart = MultipartBody.Part.createFormData(
                        "photo",
                        imageData.imageName,
                        ProgressRequestBody(imageData.bytes, progressCallback)
                    )
                    // Tracked call with id 1 and this service's screen name, as in
                    // uploadLocalFile; the EXIF rotation is read from the transcode result's
                    // source.
                    val call = TrackingJsCall(
                        photoNetworkService!!.uploadFile(
                            buildUploadUrl(uploadList!![currentIndex].sourceType),
                            imagePart,
                            buildRequestParams(AppUtils.getExifRotation(imageData.source))
                        ),
                        applicationContext,
                        ScreenNames.screenNames["ImageUploadService"]
                    )
                    call.setTrackingHandler(GATrackingHandler())
                    call.setCallId(1)
                    try {
                        val response = call.execute()
                        if (response.body() != null) {
                            handleUploadResponse(response.body() as MyAlbumPhotoCommonResponse)
                        } else {
                            markUploadFailed(currentIndex, UploadStatus.UPLOAD_FAILED)
                        }
                    } catch (e: IOException) {
                        logError(e)
                        markUploadFailed(currentIndex, UploadStatus.EXCEPTION)
                    }
                },
                Consumer<Throwable> { err ->
                    logError(err)
                    // A stream error fails every item from the next position to the end of the
                    // list with EXCEPTION. markUploadFailed does not advance the list here,
                    // because compression is on.
                    while (currentIndex + 1 < uploadList!!.size) {
                        currentIndex++
                        markUploadFailed(currentIndex, UploadStatus.EXCEPTION)
                    }
                    // Both terminal callbacks end the batch here, since processIntent left
                    // stopping the service to the stream.
                    compressionStreamActive = false
                    finishService()
                },
                Action {
                    // Completion shows the summary before the -2 broadcast and then stops the
                    // service.
                    showCompletionNotification()
                    sendUploadBroadcast(-2, UploadStatus.UPLOAD_SCCUESSFULLY, true)
                    compressionStreamActive = false
                    finishService()
                }
            )
    }

    /**
     * Pre-increments currentIndex, then resolves the file for the new item. A missing file or any
     * error while resolving fails the item with UPLOAD_FAILED; a file that isLargerThan3Mb flags
     * is replaced by the path from resolveFilePath when that is not null.
     */
    private fun uploadLocalFile(fileName: String, source: String?, exifOffset: Int) {
        currentIndex += 1
        var uploadPath = fileName
        var file: File? = null
        try {
            val filePath = MediaFileUtils.resolveImagePath(fileName, source!!, this)
            file = File(filePath)

            if (!file.exists()) {
                markUploadFailed(currentIndex, UploadStatus.UPLOAD_FAILED)
                return
            }
            if (MediaFileUtils.isLargerThan3Mb(file.length())) {
                val resolvedPath = resolveFilePath(fileName, source)
                if (resolvedPath != null) {
                    file = File(resolvedPath)
                    uploadPath = resolvedPath
                }
            }
        } catch (err: Throwable) {
            logError(err)
            AppLogger.logException(err)
            markUploadFailed(currentIndex, UploadStatus.UPLOAD_FAILED)
            return
        }

        // With no network the item fails as EXCEPTION, and markUploadFailed moves on when
        // compression is off.
        if (file != null && AppUtils.isNetworkConnected(this)) {
            sendUploadBroadcast(currentIndex, UploadStatus.UPLOADING, false)
            // Rotation is read from uploadPath, which points at the replacement file when one was
            // made.
            val params = buildRequestParams(AppUtils.getExifRotation(uploadPath))
            val uploadUrl = buildUploadUrl(uploadList!![currentIndex].sourceType)
            val userStore = JS.instance.factory.userSessionStore
            val thirtyMinMillis = (30 * 60 * 1000).toLong()
            if (System.currentTimeMillis() - userStore.getLastRefreshTime() > thirtyMinMillis) {
                userStore.setRefreshed(false)
            }
            // progressCallback is handed to the body, so its progress calls update notification
            // 101.
            val part = MultipartBody.Part.createFormData(
                "photo",
                file.name,
                ProgressRequestBody(file, progressCallback)
            )
            val call = TrackingJsCall(
                photoNetworkService!!.uploadFile(uploadUrl, part, params),
                applicationContext,
                ScreenNames.screenNames["ImageUploadService"]
            )
            call.setTrackingHandler(GATrackingHandler())
            call.setCallId(1)
            try {
                val response = call.execute()
                if (response.body() != null) {
                    handleUploadResponse(response.body() as MyAlbumPhotoCommonResponse)
                } else {
                    markUploadFailed(currentIndex, UploadStatus.UPLOAD_FAILED)
                }
            } catch (e: IOException) {
                logError(e)
                markUploadFailed(currentIndex, UploadStatus.EXCEPTION)
            }
        } else {
            markUploadFailed(currentIndex, UploadStatus.EXCEPTION)
        }
    }

    /**
     * Chooses between the compression stream and a single direct upload. Compression needs both a
     * non-null spectrum on the app object and the session's compression flag; a null spectrum is
     * recorded as an event and falls back to the direct upload.
     */
    private fun startUpload() {
        val fileInfo = uploadList!![currentIndex + 1]
        val app = JS.instance
        AppLogger.info("isCompressionRequired: ", app.factory.userSessionStore.isCompressionRequired().toString() + "")
        if (app.spectrum == null) {
            app.factory.eventTracker.trackEvent("Spectrum", "Spectrum Null " + "ImageUploadService", null, null)
        }
        if (app.spectrum != null && app.factory.userSessionStore.isCompressionRequired()) {
            app.factory.eventTracker.trackEvent("Spectrum", "WithCompression", null, null)
            uploadWithCompression()
        } else {
            uploadLocalFile(fileInfo.imagePath!!, fileInfo.sourceType, AppUtils.getExifRotation(fileInfo.imagePath))
        }
    }

    /**
     * Imports one social image by URL: pre-increments currentIndex, broadcasts UPLOADING, shows
     * the start notification and sends the import request after the same refresh check. Without
     * network the item fails as EXCEPTION.
     */
    private fun uploadFromSocial(file: String) {
        currentIndex += 1
        if (AppUtils.isNetworkConnected(this)) {
            sendUploadBroadcast(currentIndex, UploadStatus.UPLOADING, false)
            progressCallback.onStartUpload()
            val userStore = JS.instance.factory.userSessionStore
            val thirtyMinMillis = (30 * 60 * 1000).toLong()
            if (System.currentTimeMillis() - userStore.getLastRefreshTime() > thirtyMinMillis) {
                userStore.setRefreshed(false)
            }
            val uploadUrl = buildUploadUrl(uploadList!![currentIndex].sourceType)
            val params = buildImportParams(uploadList!![currentIndex].sourceType, file)
            uploadFacebookImage(uploadUrl, params)
        } else {
            markUploadFailed(currentIndex, UploadStatus.EXCEPTION)
        }
    }

    /**
     * Both callbacks post to notification 101 in channel 500, titled with the 1-based photo number
     * currentIndex + 1; each call replaces the previous notification.
     */
    private val progressCallback = object : UploadProgressCallback {
        override fun onStartUpload() {
            val intent = Intent(applicationContext, MyProfileActivity::class.java)
            JS.instance.factory.appHelper.showNotification(
                "500",
                101,
                R.drawable.android_push_small_icon,
                getString(R.string.text_photo, currentIndex + 1),
                getString(R.string.text_start_uploading),
                intent
            )
        }

        // Shows a progress notification with percentage and total, passing percentage == 0 as the
        // flag argument.
        override fun progress(percentage: Int, total: Int) {
            val intent = Intent(applicationContext, MyProfileActivity::class.java)
            JS.instance.factory.appHelper.showProgressNotification(
                "500",
                101,
                R.drawable.android_push_small_icon,
                getString(R.string.text_photo, currentIndex + 1),
                getString(R.string.uploading),
                percentage,
                total,
                percentage == 0,
                intent
            )
        }
    }

    /**
     * Runs the batch on a new thread, because the upload calls are synchronous and would otherwise
     * block onStartCommand. After the reset, extras fill the list and options; crop values are
     * read only when crop mode is on and otherwise keep their earlier values.
     */
    protected fun processIntent(intent: Intent) {
        val thread = Thread {
            try {
                resetUploadState()
                uploadList = intent.getParcelableArrayListExtra<UploadFileInfo>("uploading_data_list")
                profilePicIndex = intent.getIntExtra("KEY_PROFILE_PIC_INDEX", profilePicIndex)
                imageCopy = intent.getStringExtra("KEY_IMAGE_COPY") ?: ""
                cropActivity = intent.getBooleanExtra("KEY_CROP_ACTIVITY", false)
                uploadFromRegistration = intent.getStringExtra("uploadphotofromregistration") ?: ""
                if (cropActivity) {
                    movedX = intent.getFloatExtra("KEY_MOVED_X", 0f)
                    movedY = intent.getFloatExtra("KEY_MOVED_Y", 0f)
                    picWidth = intent.getFloatExtra("KEY_PIC_WIDTH", 0f)
                    picHeight = intent.getFloatExtra("KEY_PIC_HEIGHT", 0f)
                    fullPicWidth = intent.getFloatExtra("KEY_FULL_PIC_WIDTH", 0f)
                    fullPicHeight = intent.getFloatExtra("KEY_FULL_PIC_HEIGHT", 0f)
                }
                // A null or empty list uploads nothing, and the finally block stops the service
                // straight away.
                if (uploadList != null && !uploadList!!.isEmpty()) {
                    uploadNext()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logError(e)
            } finally {
                // In the direct path the nested uploadNext calls have all returned by now, so the
                // batch is done; the compression stream returns early and stops the service
                // itself.
                if (!compressionStreamActive) {
                    finishService()
                }
            }
        }
        thread.start()
    }

    /**
     * Decides success for the item at currentIndex. The checksum is stored first; a null response
     * throws there and is caught, leading to UPLOAD_FAILED. Only a status code that parses to 0
     * counts as success; any other code, an unparsable one, or an exception falls through to the
     * failure at the end.
     */
    fun handleUploadResponse(data: MyAlbumPhotoCommonResponse?) {
        try {
            JS.instance.factory.userSessionStore.setAuthChecksum(data!!.authChecksum)
            if (data.responseStatusCode?.toIntOrNull() == 0) {
                val source = uploadList!![currentIndex].sourceType
                // && binds tighter than ||, so this reads as an appFacebook or appInstagram source
                // whose uploaded field is "false"; such an item is failed despite status 0.
                if (source.equals("appFacebook", ignoreCase = true) &&
                    "false".equals(data.uploaded, ignoreCase = true) ||
                    source.equals("appInstagram", ignoreCase = true) &&
                    "false".equals(data.uploaded, ignoreCase = true)
                ) {
                    markUploadFailed(currentIndex, UploadStatus.UPLOAD_FAILED)
                    return
                }
                // The crop call runs only for the profile item of a crop session, and before the
                // success is counted.
                if (cropActivity && profilePicIndex == currentIndex) {
                    sendCropDimensions(movedX, movedY, picWidth, picHeight, fullPicWidth, fullPicHeight)
                }
                successCount += 1
                sendUploadBroadcast(currentIndex, UploadStatus.UPLOAD_SCCUESSFULLY, false)
                // Social items continue the chain here in either mode; others continue only when
                // compression is off, because then the Rx stream supplies the next item.
                if (source.equals("appFacebook", ignoreCase = true) ||
                    source.equals("appInstagram", ignoreCase = true)
                ) {
                    uploadNext()
                } else {
                    if (!JS.instance.factory.userSessionStore.isCompressionRequired()) {
                        uploadNext()
                    }
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logError(e)
        }
        markUploadFailed(currentIndex, UploadStatus.UPLOAD_FAILED)
    }

    fun logError(err: Throwable) {
        JS.instance.factory.crashReporter.logException(err)
    }

    /**
     * File uploads use the upload Retrofit instance, separate from the default one that
     * sendCropDimensions uses.
     */
    override fun onCreate() {
        super.onCreate()
        photoNetworkService = JsServiceFactory.getInstance().getService(
            PhotoNetworkService::class.java,
            JS.instance.networkConfigHelper.uploadServiceRetrofit
        )
    }

    /**
     * Removes channel 500, which onStartCommand creates again on the next start.
     */
    override fun onDestroy() {
        super.onDestroy()
        JS.instance.factory.appHelper.deleteNotificationChannel("500")
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Goes foreground with notification 100 before any work starts, marked no-clear so the user
     * cannot swipe it away. START_NOT_STICKY means the system does not restart the service after
     * killing it, so a batch in progress is not resumed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val notificationApi = JS.instance.factory.appHelper
        notificationApi.createNotificationChannel("500", getString(R.string.text_others), NotificationManager.IMPORTANCE_DEFAULT)
        val notification = notificationApi.buildNotification("500", R.drawable.android_push_small_icon,
            getString(R.string.app_name), getString(R.string.uploading), intent)!!
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_FOREGROUND_SERVICE
        startForeground(100, notification)
        processIntent(intent)
        return START_NOT_STICKY
    }

    private fun isNotNull(value: Any?): Boolean = value != null
}
