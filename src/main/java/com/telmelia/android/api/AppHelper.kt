/*
 * Declares one wide contract of device, notification, file, text and dialog helpers, so callers
 * reach them through a single type rather than an implementation. Nothing here holds state or
 * fixes a call order. The notification members fall into three groups: channel creation and
 * deletion, show methods that take a notification id, and build methods that only return a
 * Notification. A second block adds further names, such as isNetworkAvailable next to
 * isNetworkConnected. The interface ties none of these names to another, so whether they behave
 * alike rests on the implementation.
 */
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
    fun getAppVersion(): Int
    fun isNetworkConnected(): Boolean
    fun isDateValid(): Boolean
    /**
     * Returns String?, so callers must handle a Uri for which no path comes back.
     */
    fun getFilePathFromUri(uri: Uri): String?
    fun addAuthParams(params: MutableMap<String, String>)
    fun getDaysSinceInstall(context: Context): Long
    /**
     * On Android 8.0 and later the platform shows a notification only under an existing channel,
     * so a channel made here or by createSilentNotificationChannel must exist before anything is
     * posted under its id.
     */
    fun createNotificationChannel(channelId: String?, channelName: String?, importance: Int)
    fun isAutoLoginBuild(): Boolean
    fun clearUserData()
    /** Whether username is the one whose session is stored (log-in screens clear the data of another). */
    fun isSameUser(username: String?): Boolean
    fun isValidUsername(username: String?): Boolean
    fun showNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, resultIntent: Intent?)
    fun encryptString(text: String): String?
    fun registerAdvertisingId()
    fun deleteNotificationChannel(channelId: String?)
    /**
     * Returns Dialog?, so a caller that keeps the result must check for null before dismissing it.
     * The other two coach-mark methods have the same shape.
     */
    fun showMyJsCoachMark(activity: Activity): Dialog?
    fun isBitmapUnderLimit(ctx: Context?, bitmap: Bitmap): Boolean
    /**
     * Takes no notification id and returns the Notification instead of showing it, so the caller
     * chooses when to post it and under which id.
     */
    fun buildNotification(channelId: String?, largeIconRes: Int, title: String?, text: String?, resultIntent: Intent?): Notification
    fun reverseString(text: String): String
    fun showJsCallCoachMark(activity: Activity): Dialog?
    fun buildSimpleNotification(channelId: String?, largeIconRes: Int, title: String?, text: String?, resultIntent: Intent?): Notification
    fun getDownloadDirectory(): File?
    fun getFileSize(path: String?): Long
    fun getGcmRegId(): String
    fun isCurrentCoachMarkKey(key: String?): Boolean
    fun <T> loadJsonFromAssets(fileName: String?, clazz: Class<T>?): T
    fun showVideoListingCoachMark(activity: Activity): Dialog?
    fun showSilentNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, resultIntent: Intent?)
    /**
     * Has exactly the same parameter list as showProgressNotification; nothing here says how the
     * two differ.
     */
    fun showNotificationWithProgress(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, max: Int, progress: Int, indeterminate: Boolean, resultIntent: Intent?)
    fun isFileSizeAllowed(path: String?): Boolean
    /**
     * Accepts null and may return null, unlike encryptString, whose input must be non-null.
     */
    fun decryptString(encrypted: String?): String?
    fun getLastSeenText(time: Long): String
    fun createSilentNotificationChannel(channelId: String?, channelName: String?, importance: Int)
    fun showSnackbar(message: String?, view: View?)
    fun showProgressNotification(channelId: String?, notificationId: Int, smallIconRes: Int, title: String?, text: String?, max: Int, progress: Int, indeterminate: Boolean, resultIntent: Intent?)

    // The names the screens and presenters call.
    fun isNetworkAvailable(): Boolean
    fun getCacheDir(): File?
    fun isPermissionGranted(): Boolean
    fun getScreenWidth(): Int
    fun clearNotifications()
    fun clearCache()
    fun isDeviceDateCorrect(): Boolean
    fun encryptValue(text: String): String?
    fun decodeAuthKey(encrypted: String?): String?
    fun encodeValue(text: String): String
}
