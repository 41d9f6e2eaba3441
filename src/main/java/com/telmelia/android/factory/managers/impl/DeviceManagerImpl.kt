/*
 * Implements AppHelper over an Android Context, providing device queries, request-parameter
 * building, notification and channel helpers, coach-mark dialogs, encryption wrappers and session
 * cleanup. Request signing runs through addAuthParams, which builds a token from the stored auth
 * key with getAuthToken and adds the login checksum and product types. It then calls
 * putDeviceParams with the result of needsDeviceUpdate. Device info, login data and coach-mark
 * flags all live in the session store held in appPrefs, so the methods share state through that
 * store rather than through fields of this class. Several public methods near the end only forward
 * to another method of the class.
 */
package com.telmelia.android.factory.managers.impl

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.AppHelper
import com.telmelia.android.buttonaction.ResourceMapping
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager
import com.telmelia.android.chat.db.VCardDBHandler
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.db.RecentActivityDBHandler
import com.telmelia.android.db.SyncPendingProfileDBHandler
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.network.myjs.cache.CacheDataSourceImpl
import com.telmelia.android.ui.CoachMarkDialog
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.Encryptor
import com.telmelia.android.utils.FilePathResolver
import com.telmelia.android.utils.RandomStringGenerator
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Holds only the Context passed in plus appPrefs. appPrefs is resolved from JS.instance's factory
 * while the object is being built, so that factory must be ready before construction.
 */
class DeviceManagerImpl(private val mContext: Context) : AppHelper {

    private val appPrefs = JS.instance.getFactory().userSessionStore

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private fun needsDeviceUpdate(): Boolean {
        // Decides the deviceUpgrade value sent with requests. Once the stored flag is true, it
        // returns true at once, and nothing in this class clears the flag. Otherwise it returns
        // false only when stored device info exists and its SDK level, release string (ignoring
        // case) and app version all equal the running values. Any mismatch, or missing info, sets
        // the flag and returns true. Example: stored SDK 29 on a device now reporting 30 fails the
        // check, so the flag is saved and true is returned.
        val info = appPrefs.getDeviceInfo()
        if (info?.isDeviceDetailUpdated == true) {
            return true
        }
        if (info != null && info.deviceSDkVersion == Build.VERSION.SDK_INT
            && info.deviceVersion.equals(Build.VERSION.RELEASE, ignoreCase = true)
            && info.appVersion == getAppVersion()
        ) {
            return false
        }
        // Saved before returning, so every later call takes the early return at the first check.
        appPrefs.setDeviceUpdated(true)
        return true
    }

    /**
     * Writes the fixed device keys into the given map and returns that same map, so callers can
     * chain the call. Existing entries with these keys are replaced. authToken gets the raw stored
     * auth key, or an empty string when no device info is stored.
     */
    fun putDeviceParams(map: MutableMap<String, String>, needsUpdate: Boolean): MutableMap<String, String> {
        map["KEY"] = "android"
        map["CURRENT_VERSION"] = Build.VERSION.RELEASE
        map["APILEVEL"] = Build.VERSION.SDK_INT.toString()
        map["API_APP_VERSION"] = "" + getAppVersion()
        map["rtype"] = "json"
        map["authToken"] = appPrefs.getDeviceInfo()?.authKey.orEmpty()
        map["DEVICE_MODEL"] = Build.MODEL
        map["DEVICE_BRAND"] = Build.BRAND
        map["deviceUpgrade"] = needsUpdate.toString()
        return map
    }

    /**
     * Compares year, month and day of month with the current moment in the default time zone. A
     * time at 23:59 yesterday is therefore not the same day as 00:01 today.
     */
    private fun isSameDay(cal: Calendar): Boolean {
        val day1: Int = cal.get(Calendar.DAY_OF_MONTH)
        val day2: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val monthSame: Boolean = cal.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
        val yearSame: Boolean = cal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
        val daySame: Boolean = day1 == day2
        return yearSame && monthSame && daySame
    }

    /**
     * Logs and returns null when no auth key is stored, which addAuthParams treats as a signal to
     * add nothing. Otherwise it joins a fresh 10-character random string, the auth key and the
     * checksum of that random string with "|", then encrypts and encodes the result with
     * Encryptor. A new random string is drawn on each call, so two calls give different tokens for
     * the same key.
     */
    fun getAuthToken(): String? {
        val authKey: String = appPrefs.getDeviceInfo()?.authKey
            ?: return null.also { AppLogger.log("DEVICE_REG " + TAG, "authKey Null in shred prefs") }

        val generator = RandomStringGenerator(10)
        val encryptor = Encryptor()
        AppLogger.log("DEVICE_REG " + TAG, "authKey in getAuthToken()")

        // Format: "RANDOM_STRING|authKey|checksum"
        val randomString = generator.generate()
        var token = randomString + "|" + authKey + "|" + RandomStringGenerator.checksum(randomString)

        try {
            token = Encryptor.encode(encryptor.encrypt(token))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        AppLogger.log("DEVICE_REG " + TAG, "authToken in getAuthToken() : ")
        return token
    }

    /**
     * Falls back to the current time when the package cannot be found, which makes
     * getDaysSinceInstall report 0 in that case.
     */
    fun getAppInstallTime(context: Context): Long {
        return try {
            val info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
            info.firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            Calendar.getInstance().getTimeInMillis()
        }
    }

    /**
     * Returns null when the key is already marked as shown. Otherwise it builds the dialog and, if
     * the activity is not finishing, marks the key before showing it, so a show that throws still
     * counts as shown; the dismiss listener marks it again. When the activity is finishing, the
     * dialog is returned unshown and the key stays unmarked, so a later call can try again.
     */
    fun showCoachMark(activity: Activity, key: String, customView: View): Dialog? {
        if (!appPrefs.isCoachMarkShown(key)) {
            val dialog: Dialog = CoachMarkDialog(
                activity,
                customView,
                DialogInterface.OnDismissListener { appPrefs.markCoachMarkShown(key) }
            )
            if (!activity.isFinishing()) {
                try {
                    appPrefs.markCoachMarkShown(key)
                    dialog.show()
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
            return dialog
        }
        return null
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    override fun getAppVersion(): Int = 340

    /**
     * Returns true as soon as any network in allNetworkInfo is CONNECTED or CONNECTING, so a link
     * that is still coming up counts as connected. A missing ConnectivityManager, or no networks
     * at all, gives false.
     */
    override fun isNetworkConnected(): Boolean {
        val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        for (info in cm.allNetworkInfo) {
            if (info.state == NetworkInfo.State.CONNECTED || info.state == NetworkInfo.State.CONNECTING) {
                return true
            }
        }
        return false
    }

    /**
     * Formats now as yyyy-MM-dd and parses it back, dropping the time of day so that only calendar
     * dates are compared. Returns true when today is on or after the fixed cutoff, and also true
     * if any parsing step throws.
     */
    override fun isDateValid(): Boolean {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val currentDate = sdf.parse(sdf.format(Date()))
            val validDate = sdf.parse("2020-04-09")
            !currentDate!!.before(validDate)
        } catch (t: Exception) {
            t.printStackTrace()
            true
        }
    }

    /**
     * Resolves three kinds of document provider to a filesystem path. External storage ids look
     * like "primary:DCIM/a.jpg" and give the external storage root plus "/DCIM/a.jpg"; volumes
     * other than primary fall through to null. Download ids must be numeric and are looked up in
     * the public downloads provider. Media ids like "image:42" pick the audio, image or video
     * table and query _id = 42. Any other URI returns null.
     */
    override fun getFilePathFromUri(uri: Uri): String? {
        if (FilePathResolver.isExternalStorageDocument(uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":").toTypedArray()
            val type = split[0]

            if ("primary".equals(type, ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if (FilePathResolver.isDownloadsDocument(uri)) {
            val id = DocumentsContract.getDocumentId(uri)
            // Only a numeric document id is resolved; any other id yields null.
            val contentUri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null
            )
            return FilePathResolver.getDataColumn(mContext, contentUri, null, null)
        } else if (FilePathResolver.isMediaDocument(uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":").toTypedArray()
            val type = split[0]

            // Stays null for types other than audio, image and video, which makes the method
            // return null below.
            var contentUri: Uri? = null
            if ("audio" == type) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            } else if ("image" == type) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }

            val selection = "_id=?"
            val selectionArgs = arrayOf(split[1])
            return FilePathResolver.getDataColumn(mContext, contentUri ?: return null, selection, selectionArgs)
        }
        return null
    }

    /**
     * Leaves params untouched when getAuthToken returns null. Otherwise it adds the token, the
     * checksum when login info has one, the product types and the device keys. putDeviceParams
     * runs last, so its keys replace any same-named entries added above.
     */
    override fun addAuthParams(params: MutableMap<String, String>) {
        val loginData: UserLoginInfo? = appPrefs.getUserLoginInfo()
        val authCheckSum: String? = loginData?.authCheckSum
        val token = getAuthToken()
        if (token == null) return
        params["authToken"] = token
        if (authCheckSum != null) {
            params["AUTHCHECKSUM"] = authCheckSum
        }
        // Joins the product types with commas and no trailing comma: ["a","b","c"] becomes
        // "a,b,c", and an empty array gives "".
        var types = ""
        val typesArray: Array<String> = ResourceMapping.getProductTypes()
        for (i in typesArray.indices) {
            types += typesArray[i]
            if (i + 1 < typesArray.size) {
                types += ","
            }
        }
        params["newActions"] = types
        putDeviceParams(params, needsDeviceUpdate())
    }

    /**
     * Divides raw milliseconds by 86,400,000 with integer division, truncating to whole days. For
     * example, 36 hours since install gives 1.
     */
    override fun getDaysSinceInstall(context: Context): Long {
        val now: Calendar = Calendar.getInstance()
        val daysInMillis = (24 * 3600 * 1000).toLong()
        return (now.getTimeInMillis() - getAppInstallTime(context)) / daysInMillis
    }

    /**
     * Does nothing below API 26. The importance is used as passed, and lights and badges are
     * turned on.
     */
    override fun createNotificationChannel(channelId: String?, channelName: String?, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.enableLights(true)
            channel.setShowBadge(true)
            val nm = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (nm != null) nm.createNotificationChannel(channel)
        }
    }

    /**
     * Compares two fixed string literals, so the result never varies at runtime. With these values
     * it is false, and isPermissionGranted returns the same value.
     */
    override fun isAutoLoginBuild(): Boolean {
        return "release".equals("autologin", ignoreCase = true)
    }

    /**
     * Clears local stores in this order: recent activity, the session, vCards, message sync, user
     * preferences, recent history, the data cache and pending profile syncs. Between the session
     * and vCard steps, it sets the chat online status to true. The ?. calls skip a singleton whose
     * getInstance returns null; the other calls expect their instance to exist.
     */
    override fun clearUserData() {
        RecentActivityDBHandler.getInstance(mContext).clear()
        JS.instance.getFactory().userSessionStore.clearSession()
        XmppChatManager.getInstance()?.setOnlineStatus(true)
        VCardDBHandler.getInstance(mContext)?.clear()
        MessageSyncManager.getInstance()?.release()
        JS.instance.getFactory().userSessionStore.clearUserPreferences()
        JS.instance.getFactory().recentHistoryStore.clear()
        CacheDataSourceImpl.Companion.getInstance().clear()
        SyncPendingProfileDBHandler.getInstance().clear()
    }

    /**
     * Matches the stored user name ignoring case; a null username gives false.
     */
    override fun isSameUser(username: String?): Boolean {
        return username != null && username.equals(JS.instance.getFactory().userSessionStore.getUserName(), ignoreCase = true)
    }

    /**
     * Accepts three or four ASCII letters followed by four or five digits, and nothing else:
     * "abc1234" and "ABCD12345" pass, while "ab1234" and "abc123" fail. A null username throws at
     * the !! before matching.
     */
    override fun isValidUsername(username: String?): Boolean {
        val pattern = Pattern.compile("^[A-Za-z]{3,4}\\d{4,5}$")
        return pattern.matcher(username!!).matches()
    }

    /**
     * channelId and resultIntent must be non-null, or the !! throws. Posting with a notificationId
     * that is already shown replaces that notification.
     */
    override fun showNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, resultIntent: Intent?) {
        val mBuilder = NotificationCompat.Builder(mContext, channelId!!)
        mBuilder.setSmallIcon(smallIconRes)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(text)
        mBuilder.setColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        val stackBuilder = TaskStackBuilder.create(mContext)
        stackBuilder.addNextIntent(resultIntent!!)
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces extras only when the same id is posted again.
        val pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(mContext)
        notificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * Inclusive limit of 6 × 1024 × 1024 = 6,291,456 bytes: exactly that many passes, and one byte
     * more fails.
     */
    fun isSizeWithinLimit(bytes: Long): Boolean {
        val maxBytes = (6 * 1024 * 1024).toLong()
        return bytes <= maxBytes
    }

    /**
     * Encrypts with a new Encryptor and encodes the result. Any exception is printed and null is
     * returned, so callers must handle null.
     */
    override fun encryptString(text: String): String? {
        return try {
            val encryptor = Encryptor()
            Encryptor.encode(encryptor.encrypt(text))
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and may not run on the main thread. Every
     * failure, including that one, is caught and only printed, so the tracker receives no ID.
     */
    override fun registerAdvertisingId() {
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext)
            app.tracking.Tracker.getInstance()
                .setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing below API 26.
     */
    override fun deleteNotificationChannel(channelId: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (nm != null) nm.deleteNotificationChannel(channelId)
        }
    }

    /**
     * The only coach-mark method wrapped in try: an inflation error or any exception from
     * showCoachMark is printed and null is returned. It inflates with the activity itself, while
     * the other two coach-mark methods use the application context.
     */
    override fun showMyJsCoachMark(activity: Activity): Dialog? {
        return try {
            val view = LayoutInflater.from(activity).inflate(R.layout.coachmarks_myjs, null) as ViewGroup
            showCoachMark(activity, "COACHMARK_KEY_MYJS", view)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Measures the bitmap as a quality-100 JPEG and compares the byte count with the same
     * 6,291,456-byte limit used by isSizeWithinLimit. Any exception returns false.
     */
    override fun isBitmapUnderLimit(ctx: Context?, bitmap: Bitmap): Boolean {
        return try {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val imageLength = baos.toByteArray().size.toLong()
            imageLength <= 6291456L
        } catch (t: Exception) {
            false
        }
    }

    /**
     * Builds but does not post the notification. It differs from buildSimpleNotification only by
     * calling setSound(null). The small icon is always js_small.
     */
    override fun buildNotification(channelId: String?, largeIconRes: Int, title: String?, text: String?, resultIntent: Intent?): Notification {
        val builder = NotificationCompat.Builder(mContext, channelId!!)
        builder.setSmallIcon(R.drawable.js_small)
        builder.setContentTitle(title)
        builder.setContentText(text)
        val largeIcon = BitmapFactory.decodeResource(mContext.getResources(), largeIconRes)
        builder.setLargeIcon(largeIcon)
        builder.setColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        builder.setSound(null)
        val stackBuilder = TaskStackBuilder.create(mContext)
        stackBuilder.addNextIntent(resultIntent!!)
        // Request code 0 is shared with the other builders here. The platform treats
        // PendingIntents with equal intents and the same request code as one, and
        // FLAG_UPDATE_CURRENT makes the newest extras apply to all of them.
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
        return builder.build()
    }

    /**
     * Copies characters from last to first: "abc" becomes "cba", and an empty string stays empty.
     */
    override fun reverseString(text: String): String {
        val reversed = StringBuilder()
        for (i in text.length - 1 downTo 0) {
            reversed.append(text[i])
        }
        return reversed.toString()
    }

    /**
     * Inflates with the application context and has no try, so inflation errors reach the caller.
     */
    override fun showJsCallCoachMark(activity: Activity): Dialog? {
        val coachMarkView = LayoutInflater.from(activity.applicationContext)
            .inflate(R.layout.coachmark_real_time_chat, null) as ViewGroup
        return showCoachMark(activity, "COACHMARK_KEY_JS_CALL", coachMarkView)
    }

    /**
     * Same as buildNotification, but keeps the channel's default sound.
     */
    override fun buildSimpleNotification(channelId: String?, largeIconRes: Int, title: String?, text: String?, resultIntent: Intent?): Notification {
        val builder = NotificationCompat.Builder(mContext, channelId!!)
        builder.setSmallIcon(R.drawable.js_small)
        builder.setContentTitle(title)
        builder.setContentText(text)
        val largeIcon = BitmapFactory.decodeResource(mContext.getResources(), largeIconRes)
        builder.setLargeIcon(largeIcon)
        builder.setColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        val stackBuilder = TaskStackBuilder.create(mContext)
        stackBuilder.addNextIntent(resultIntent!!)
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
        return builder.build()
    }

    /**
     * Returns the public Downloads directory from Environment as-is, with no existence check.
     */
    override fun getDownloadDirectory(): File? {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    /**
     * A null path throws at the !!. File.length returns 0 for a file that does not exist.
     */
    override fun getFileSize(path: String?): Long {
        val file = File(path!!)
        return file.length()
    }

    /**
     * Returns the regId of the first stored row, or "" when the table is empty or the query fails.
     * Query failures are also sent to the crash reporter.
     */
    override fun getGcmRegId(): String {
        val db = GcmDbHelper.getInstance(JS.instance.applicationContext)
        try {
            val regIdList = db.regIdDao.queryForAll()
            if (regIdList.isNotEmpty()) {
                return regIdList.get(0).regId!!
            }
        } catch (ex: SQLException) {
            ex.printStackTrace()
            JS.instance.getFactory().crashReporter.logException(ex)
        }
        return ""
    }

    /**
     * True only when the stored key passes KeyValidator.isValidKey and also equals key ignoring
     * case.
     */
    override fun isCurrentCoachMarkKey(key: String?): Boolean {
        val currentKey = JS.instance.getFactory().userSessionStore.getCurrentCoachMarkKey()
        return KeyValidator.isValidKey(currentKey) && currentKey.equals(key, ignoreCase = true)
    }

    /**
     * Opens the asset and deserialises it with Gson into clazz. use closes the reader and stream
     * even if parsing throws. A missing asset makes open throw IOException to the caller.
     */
    @Throws(IOException::class)
    override fun <T> loadJsonFromAssets(fileName: String?, clazz: Class<T>?): T {
        val assetManager = mContext.getAssets()
        val inputStream = assetManager.open(fileName!!)
        val gson = Gson()
        return InputStreamReader(inputStream).use { gson.fromJson(it, clazz) }
    }

    /**
     * Same flow as showJsCallCoachMark, with the video listing layout and its own key.
     */
    override fun showVideoListingCoachMark(activity: Activity): Dialog? {
        val coachMarkView = LayoutInflater.from(activity.applicationContext)
            .inflate(R.layout.coachmark_video_listing, null) as ViewGroup
        return showCoachMark(activity, "COACHMARK_VIDEO_LISTING", coachMarkView)
    }

    /**
     * Like showNotification, but calls setSound(null) and uses request code 0 for the
     * PendingIntent instead of notificationId.
     */
    override fun showSilentNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, resultIntent: Intent?) {
        val mBuilder = NotificationCompat.Builder(mContext, channelId!!)
        mBuilder.setSmallIcon(smallIconRes)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(text)
        mBuilder.setColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        mBuilder.setSound(null)
        val stackBuilder = TaskStackBuilder.create(mContext)
        stackBuilder.addNextIntent(resultIntent!!)
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(mContext)
        notificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * Ignores smallIconRes and always uses notification_small. Re-posting with the same
     * notificationId and a new progress value updates the existing bar. When indeterminate is
     * true, an animated bar is shown and max and progress are ignored.
     */
    override fun showNotificationWithProgress(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, max: Int, progress: Int, indeterminate: Boolean, resultIntent: Intent?) {
        val mBuilder = NotificationCompat.Builder(mContext, channelId!!)
        mBuilder.setSmallIcon(R.drawable.notification_small)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(text)
        mBuilder.setColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        mBuilder.setProgress(max, progress, indeterminate)
        val stackBuilder = TaskStackBuilder.create(mContext)
        stackBuilder.addNextIntent(resultIntent!!)
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(mContext)
        notificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * Reads the file length and applies isSizeWithinLimit, so a path to a missing file has length
     * 0 and passes.
     */
    override fun isFileSizeAllowed(path: String?): Boolean {
        return isSizeWithinLimit(File(path!!).length())
    }

    /**
     * Decrypts with a new Encryptor and reads the bytes as UTF-8. A null result or any exception
     * gives null.
     */
    override fun decryptString(encrypted: String?): String? {
        return try {
            val encryptor = Encryptor()
            val bytes = encryptor.decrypt(encrypted)
            if (bytes != null) String(bytes, Charsets.UTF_8) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * isSameDay chooses the format. A time earlier today reads like "Last seen at 3:05 PM". Any
     * other day uses "Last seen on " followed by a two-digit day, short English month and
     * two-digit year.
     */
    override fun getLastSeenText(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(time)
        val today: Boolean = isSameDay(calendar)
        val sdf: SimpleDateFormat
        val text: String
        if (today) {
            sdf = SimpleDateFormat("h:mm a", Locale.ENGLISH)
            text = "Last seen at "
        } else {
            sdf = SimpleDateFormat("dd MMM yy", Locale.ENGLISH)
            text = "Last seen on "
        }
        return text + sdf.format(calendar.getTime())
    }

    /**
     * The importance parameter is not used: the channel is always IMPORTANCE_LOW, with vibration
     * and sound off. Below API 26 nothing happens.
     */
    override fun createSilentNotificationChannel(channelId: String?, channelName: String?, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            channel.enableVibration(false)
            channel.setSound(null, null)
            channel.enableLights(true)
            channel.setShowBadge(true)
            val nm = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (nm != null) nm.createNotificationChannel(channel)
        }
    }

    /**
     * Both arguments must be non-null, or the !! throws. Snackbar.make walks up from view to find
     * a parent to attach to.
     */
    override fun showSnackbar(message: String?, view: View?) {
        val snackbar = Snackbar.make(view!!, message!!, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * Same as showNotificationWithProgress, plus setSound(null).
     */
    override fun showProgressNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, max: Int, progress: Int, indeterminate: Boolean, resultIntent: Intent?) {
        val mBuilder = NotificationCompat.Builder(mContext, channelId!!)
        mBuilder.setSmallIcon(R.drawable.notification_small)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(text)
        mBuilder.setColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        mBuilder.setProgress(max, progress, indeterminate)
        mBuilder.setSound(null)
        val stackBuilder = TaskStackBuilder.create(mContext)
        stackBuilder.addNextIntent(resultIntent!!)
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(mContext)
        notificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * Forwards to isNetworkConnected, so CONNECTING also counts as available.
     */
    override fun isNetworkAvailable(): Boolean = isNetworkConnected()

    override fun getCacheDir(): File? = mContext.cacheDir

    /** The splash screen signs in on its own only in an auto-login build. */
    override fun isPermissionGranted(): Boolean = isAutoLoginBuild()

    /**
     * Width in pixels from the current display metrics, so it changes with orientation.
     */
    override fun getScreenWidth(): Int = mContext.resources.displayMetrics.widthPixels

    /**
     * Cancels every notification posted by this app, including progress notifications.
     */
    override fun clearNotifications() {
        (mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancelAll()
    }

    /**
     * Deletes everything inside the cache directory but keeps the directory itself. A null
     * listing, returned when the directory cannot be read, does nothing.
     */
    override fun clearCache() {
        mContext.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Forwards to isDateValid, so a parse failure also reports the date as correct.
     */
    override fun isDeviceDateCorrect(): Boolean = isDateValid()

    override fun encryptValue(text: String): String? = encryptString(text)

    override fun decodeAuthKey(encrypted: String?): String? = decryptString(encrypted)

    /**
     * Only reverses the string; no encryption is applied.
     */
    override fun encodeValue(text: String): String = reverseString(text)

    /**
     * TAG reuses ProfilePictureView.TAG as the suffix of the DEVICE_REG log tags.
     */
    companion object {
        private val TAG: String =  ProfilePictureView.TAG
    }
}
