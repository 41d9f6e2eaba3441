/*
 * Supports runtime permission flows: it builds the subtitle for a permission card, tells whether a
 * set of permissions is granted, records per-permission flags in the user session store, and
 * decides when the user must be sent to the app settings. hasAllPermissions skips permissions the
 * device's SDK lacks, and on Xiaomi from Android M it also requires the app op to be allowed.
 * updatePermissionPrefs writes the flags that needsSettingsRedirect later reads. The redirect is
 * therefore offered only for a permission whose flag was recorded earlier and whose rationale is
 * no longer shown.
 */
package com.telmelia.android.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.app.ActivityCompat
import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.StringResolver

object PermissionUtils {

    @JvmStatic
    fun buildPermissionSubtitle(
        requiredPermissions: List<String>,
        permanentlyDenied: Boolean,
        resourceResolver: StringResolver
    ): String {
        // Null means no labelled permission has been seen yet, which selects the popup subtitle
        // below.
        var sb: StringBuilder? = null
        for (i in requiredPermissions.indices) {
            val label = getPermissionLabel(requiredPermissions[i]) ?: continue
            if (sb == null) {
                sb = StringBuilder(label)
            } else {
                // " & " is chosen when no later entry in the input list has a label.
                // [CAMERA, RECORD_AUDIO, READ_PHONE_STATE] gives "Camera, Microphone & Telephone",
                // and [CAMERA, RECORD_AUDIO, X] gives "Camera & Microphone".
                val isLastLabel = requiredPermissions.subList(i + 1, requiredPermissions.size)
                    .none { getPermissionLabel(it) != null }
                sb.append(if (isLastLabel) " & " else ", ")
                sb.append(label)
            }
        }
        // The settings subtitle is used only when at least one label exists and the denial is
        // permanent. For example, [CAMERA] with permanentlyDenied true formats the string with
        // "Camera", while an empty list, or [CAMERA] with false, gives the popup text.
        return if (sb != null && permanentlyDenied) {
            String.format(
                resourceResolver.getString(R.string.messenger_permission_card_subtitle_setting),
                sb.toString()
            )
        } else {
            resourceResolver.getString(R.string.messenger_permission_card_subtitle_popup)
        }
    }

    /**
     * Only camera, microphone and phone state have labels; every other permission maps to null and
     * is left out of the subtitle.
     */
    private fun getPermissionLabel(permission: String?): String? {
        when (permission) {
            Manifest.permission.CAMERA -> return "Camera"
            Manifest.permission.RECORD_AUDIO -> return "Microphone"
            Manifest.permission.READ_PHONE_STATE -> return "Telephone"
            else -> return null
        }
    }

    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        // On Xiaomi devices the app op is checked in addition to the runtime permission
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
            isAppOpGranted(context, permission)
        } else {
            // A RuntimeException from the check is read as not granted.
            try {
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            } catch (e: RuntimeException) {
                false
            }
        }
    }

    private fun isAppOpGranted(context: Context, permission: String): Boolean {
        // A permission with no matching app op counts as granted without a runtime check;
        // otherwise the app op must be allowed and the runtime permission granted.
        val op = AppOpsManagerCompat.permissionToOp(permission) ?: return true
        return AppOpsManagerCompat.noteOpNoThrow(context, op, Process.myUid(), context.packageName) == AppOpsManagerCompat.MODE_ALLOWED
            && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasAllPermissions(context: Context, vararg permissions: String): Boolean {
        // With no permissions the result is true; the first supported permission that is not
        // granted returns false.
        for (permission in permissions) {
            if (isSupportedOnDevice(permission) && !isPermissionGranted(context, permission)) {
                return false
            }
        }
        return true
    }

    // Minimum SDK level from which each permission exists
    private val minSdkByPermission = mutableMapOf<String, Int>().apply {
        put(Manifest.permission.ADD_VOICEMAIL, Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        put(Manifest.permission.BODY_SENSORS, Build.VERSION_CODES.KITKAT_WATCH)
        put(Manifest.permission.READ_EXTERNAL_STORAGE, Build.VERSION_CODES.JELLY_BEAN)
        put(Manifest.permission.USE_SIP, Build.VERSION_CODES.GINGERBREAD)
        put(Manifest.permission.SYSTEM_ALERT_WINDOW, Build.VERSION_CODES.M)
        put(Manifest.permission.WRITE_SETTINGS, Build.VERSION_CODES.M)
        // WRITE_EXTERNAL_STORAGE exists from API level 4, so hasAllPermissions checks it on every
        // supported SDK.
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Build.VERSION_CODES.DONUT)
    }

    private fun isSupportedOnDevice(permission: String): Boolean {
        // Permissions absent from the map are treated as existing on every SDK level. For example,
        // BODY_SENSORS on SDK 19 is skipped because its minimum is KITKAT_WATCH.
        val minSdk = minSdkByPermission[permission] ?: return true
        return Build.VERSION.SDK_INT >= minSdk
    }

    /**
     * Stores the granted value under the camera, phone-state or microphone flag; other permissions
     * are ignored.
     */
    @JvmStatic
    fun updatePermissionPrefs(permissions: Array<out String?>, granted: Boolean) {
        if (permissions.size <= 0) return
        val factory = JS.getInstance().factory
        val manager = factory.userSessionStore
        for (p in permissions) {
            // A null entry ends the method, so no entry after it is recorded.
            if (p == null) return
            when (p) {
                Manifest.permission.CAMERA -> manager.setCameraPermissionRequested(granted)
                Manifest.permission.READ_PHONE_STATE -> manager.setPhoneStatePermissionRequested(granted)
                Manifest.permission.RECORD_AUDIO -> manager.setMicrophonePermissionRequested(granted)
            }
        }
    }

    @JvmStatic
    fun shouldShowRationale(activity: Activity?, vararg permissions: String?): Boolean {
        for (permission in permissions) {
            // Both the activity and each permission are asserted non-null. The first permission
            // with a rationale returns true, and an empty list returns false.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission!!)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun needsSettingsRedirect(activity: Activity?, permissions: Array<out String>?): Boolean {
        if (permissions == null || permissions.size <= 0) return false
        val factory = JS.getInstance().factory
        val manager = factory.userSessionStore
        // Permissions other than the three tracked ones keep requestedEarlier false and never
        // trigger the redirect. For example, CAMERA stored as requested, with shouldShowRationale
        // now false as after a permanent denial, returns true.
        for (permission in permissions) {
            var requestedEarlier = false
            when (permission) {
                Manifest.permission.CAMERA -> requestedEarlier = manager.isCameraPermissionRequested()
                Manifest.permission.READ_PHONE_STATE -> requestedEarlier = manager.isPhoneStatePermissionRequested()
                Manifest.permission.RECORD_AUDIO -> requestedEarlier = manager.isMicrophonePermissionRequested()
            }
            val showRationale = shouldShowRationale(activity, permission)
            if (requestedEarlier && !showRationale) {
                return true
            }
        }
        return false
    }

    /**
     * Empty results, which the system gives for an interrupted request, count as not granted.
     */
    @JvmStatic
    fun allGranted(vararg results: Int): Boolean {
        if (results.size == 0) return false
        for (result in results) {
            if (result != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }
}
