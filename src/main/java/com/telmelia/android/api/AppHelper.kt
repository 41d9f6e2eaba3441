package com.telmelia.android.api

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import java.io.File
import java.io.IOException

/**
 * Miscellaneous app utilities — network, notifications, files, dialogs, UI.
 */
interface AppHelper {

    fun isNetworkAvailable(): Boolean
    fun getAppVersion(): String?
    fun isDeviceSupported(): Boolean
    /**
     * Takes a Context, although most members here do not.
     */
    fun getFreeSpace(context: Context): Long
    fun isPermissionGranted(): Boolean
    fun getStorageKey(title: String): String?
    fun getScreenWidth(): Int
    fun getCacheDir(): File
    fun isAppInstalled(packageName: String): Boolean

    // File operations
    fun clearCache()
    fun getPathFromUri(uri: Uri): String?
    fun getEncodedString(key: String?): String?
    fun isValidUrl(url: String?): Boolean
    /**
     * The path is nullable and the result is a plain Long, so the type cannot mark a missing file.
     */
    fun getFileSize(path: String?): Long
    fun isFileCached(path: String): Boolean
    fun getResourceName(url: String?): String?
    fun setViewText(id: String?, textView: View?)
    fun formatDuration(durationMs: Long): String?
    fun saveToFile(key: String?, content: String?, type: Int)
    /**
     * Declares IOException, so Java callers must handle it. The nullable result is a separate
     * outcome from the exception.
     */
    @Throws(IOException::class)
    fun <T> loadFile(key: String, type: Class<T>): T?
    fun saveString(key: String?, value: String?, userId: Int)
    fun saveBitmap(context: Context?, bitmap: Bitmap?): Boolean

    // Dialogs
    fun createPermissionDialog(activity: Activity?): Dialog?
    fun createRatingDialog(activity: Activity?): Dialog?
    fun createUpdateDialog(activity: Activity?): Dialog?

    // Notifications
    fun buildNotification(title: String, iconRes: Int, channelId: String, summary: String, intent: Intent): Notification?
    fun buildSummaryNotification(title: String, iconRes: Int, channelId: String, summary: String, intent: Intent): Notification?
    fun scheduleNotification(title: String, notificationId: Int, iconRes: Int, channelId: String, summary: String, requestCode: Int, priority: Int, ongoing: Boolean, intent: Intent)
    /**
     * Same parameters as scheduleNotification; only the name marks it as repeating.
     */
    fun scheduleRepeatingNotification(title: String, notificationId: Int, iconRes: Int, channelId: String, summary: String, requestCode: Int, priority: Int, ongoing: Boolean, intent: Intent)
    fun showNotificationNow(title: String, notificationId: Int, iconRes: Int, channelId: String, summary: String, intent: Intent)
    fun postNotification(title: String, notificationId: Int, iconRes: Int, channelId: String, summary: String, intent: Intent)
    /**
     * Cancels by a String id, while the posting methods take an Int notificationId.
     */
    fun cancelNotification(notificationId: String)
    fun clearNotifications()

    // Tracking / Analytics
    fun trackParams(params: Map<String, String>)
}
