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

/**
 * Miscellaneous app utilities — network, notifications, files, dialogs, UI.
 */
interface AppHelper {

    fun getAppVersion(): Int
    fun isNetworkConnected(): Boolean
    fun isDateValid(): Boolean
    fun getFilePathFromUri(uri: Uri): String?
    fun addAuthParams(params: MutableMap<String, String>)
    fun getDaysSinceInstall(context: Context): Long
    fun isAutoLoginBuild(): Boolean
    fun clearUserData()
    fun isValidUsername(username: String?): Boolean
    fun encryptString(text: String): String?
    fun decryptString(encrypted: String?): String?
    fun reverseString(text: String): String
    fun registerAdvertisingId()
    fun getGcmRegId(): String
    fun getLastSeenText(time: Long): String

    // File operations
    /**
     * The path is nullable and the result is a plain Long, so the type cannot mark a missing file.
     */
    fun getFileSize(path: String?): Long
    fun isFileSizeAllowed(path: String?): Boolean
    fun getDownloadDirectory(): File?
    fun isBitmapUnderLimit(ctx: Context?, bitmap: Bitmap): Boolean
    fun <T> loadJsonFromAssets(fileName: String?, clazz: Class<T>?): T

    // Dialogs
    fun isCurrentCoachMarkKey(key: String?): Boolean
    fun showMyJsCoachMark(activity: Activity): Dialog?
    fun showJsCallCoachMark(activity: Activity): Dialog?
    fun showVideoListingCoachMark(activity: Activity): Dialog?
    fun showSnackbar(message: String?, view: View?)

    // Notifications
    fun createNotificationChannel(channelId: String?, channelName: String?, importance: Int)
    fun createSilentNotificationChannel(channelId: String?, channelName: String?, importance: Int)
    fun deleteNotificationChannel(channelId: String?)
    fun buildNotification(channelId: String?, largeIconRes: Int, title: String?, text: String?, resultIntent: Intent?): Notification
    fun buildSimpleNotification(channelId: String?, largeIconRes: Int, title: String?, text: String?, resultIntent: Intent?): Notification
    fun showNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, resultIntent: Intent?)
    fun showSilentNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, resultIntent: Intent?)
    fun showNotificationWithProgress(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, max: Int, progress: Int, indeterminate: Boolean, resultIntent: Intent?)
    fun showProgressNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, max: Int, progress: Int, indeterminate: Boolean, resultIntent: Intent?)
}
