/*
 * Implements PermissionView for call screens and adds alert-dialog helpers. Group checks go
 * through PermissionUtils, while single-permission checks compare ContextCompat results. Requests
 * run only on API 23 and later, with request code 4 for the call group and 1 for everything else.
 * Dialogs are built only while the activity is alive.
 */
package com.telmelia.android.videoCall.ui.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.permissions.constants.PermissionConstants
import com.telmelia.android.permissions.PermissionUtils

/**
 * Implements [PermissionView] for the video-call screens.
 */
abstract class PermissionActivity<T : PermissionView, P : BasePresenter<T>> : PresenterActivity<T, P>(),
    PermissionView {

    override fun hasCallPermissions(): Boolean =
        PermissionUtils.hasAllPermissions(this, *PermissionConstants.AUDIO_CAMERA_PHONE_PERMISSIONS)

    /**
     * Shows nothing when buildDialog returns null, that is, when the activity is finishing or
     * destroyed.
     */
    fun showAlertDialog(title: String?, message: CharSequence?, listener: DialogInterface.OnClickListener?, positvieButton: String?, negativeButton: String?, cancelable: Boolean) {
        val dialog = buildDialog(title, message, listener, positvieButton, negativeButton, cancelable)
        dialog?.show()
    }

    override fun hasPhonePermissions(): Boolean =
        PermissionUtils.hasAllPermissions(this, *PermissionConstants.PHONE_PERMISSIONS)

    /**
     * Compares with 0, the value of PackageManager.PERMISSION_GRANTED.
     */
    override fun hasCameraPermission(): Boolean =
        androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0

    override fun requestPhonePermissions() {
        // Runtime permission requests do not exist below API 23, where permissions are granted at
        // install time, so this does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is shared with requestRequiredPermissions, so a result handler cannot
            // tell these two requests apart by code.
            requestPermissions(PermissionConstants.PHONE_PERMISSIONS, 1)
        }
    }

    override fun hasRecordAudioPermission(): Boolean =
        androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0

    override fun requestCallPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 4 separates results for the call group from the code-1 requests.
            requestPermissions(PermissionConstants.AUDIO_CAMERA_PHONE_PERMISSIONS, 4)
        }
    }

    override fun hasPhoneStatePermission(): Boolean =
        androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0

    /** Opens this app's details page, falling back to the general settings screen. */
    override fun openAppSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", packageName, null)
        // Without the resolveActivity check, startActivity would throw ActivityNotFoundException
        // if no settings activity handled the intent.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            val settingsIntent = Intent("android.settings.SETTINGS")
            // If neither settings screen resolves, nothing is opened.
            if (settingsIntent.resolveActivity(packageManager) != null) {
                startActivity(settingsIntent)
            }
        }
    }

    fun buildDialog(title: String?, message: CharSequence?, listener: DialogInterface.OnClickListener?, positvieButton: String?, negativeButton: String?, cancelable: Boolean): AlertDialog? {
        // Building or showing a dialog on a finishing or destroyed activity can fail on its
        // window, so callers get null instead.
        if (isFinishing || isDestroyed) return null

        // Hides the soft keyboard first so it does not stay over the dialog.
        hideKeyboard()
        val dialogBuilder = AlertDialog.Builder(this)
        if (title != null) dialogBuilder.setTitle(title)
        if (message != null) dialogBuilder.setMessage(message)
        // Both buttons share one listener, which tells them apart by the which argument it
        // receives.
        dialogBuilder.setPositiveButton(positvieButton, listener)
        dialogBuilder.setNegativeButton(negativeButton, listener)
        dialogBuilder.setCancelable(cancelable)
        return dialogBuilder.create()
    }

    override fun requestRequiredPermissions(requiredPermissions: Array<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Shares request code 1 with requestPhonePermissions.
            requestPermissions(requiredPermissions, 1)
        }
    }


    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (currentFocus != null)
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken,
                    0)
    }
}
