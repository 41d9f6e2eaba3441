/*
 * Answers the permission queries of PermissionView for a fragment and leaves showPermissionDenied
 * and showPermissionCard to subclasses. Each check reads the live grant state through
 * ContextCompat or PermissionUtils, so the result can change between calls. Presenters such as
 * PermissionPresenter call these methods through their attached view.
 */
package com.telmelia.android.permission.base

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.telmelia.android.mvp2.BaseFragment
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.permissions.constants.PermissionConstants
import com.telmelia.android.permissions.PermissionUtils

/**
 * Base fragment for screens that require camera / audio / phone-state
 * permissions. Owns the permission-status helpers of [PermissionView].
 */
abstract class PermissionBaseFragment<V : PermissionView, P : PermissionPresenter<V>> : BaseFragment<V, P, BaseViewModel>(), PermissionView {

    override fun hasRequiredPermissions(): Boolean {
        // Uses context!!, so calling this while the fragment has no context throws instead of
        // returning false.
        return PermissionUtils.hasAllPermissions(context!!, *PermissionConstants.CALL_PERMISSIONS)
    }

    override fun checkPermissions(permissionRequired: Array<String>): Boolean {
        // An empty array returns false without consulting PermissionUtils; otherwise the answer is
        // whatever needsSettingsRedirect reports for the hosting activity.
        return if (permissionRequired.isEmpty())
            false
        else
            PermissionUtils.needsSettingsRedirect(activity, permissionRequired)
    }

    override fun isCameraPermissionGranted(): Boolean {
        var isCameraGranted = false
        // Reports not granted when the fragment has no context, rather than throwing; the audio
        // and phone-state checks below follow the same rule.
        if (context != null) {
            isCameraGranted = ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        }
        return isCameraGranted
    }

    override fun isAudioPermissionGranted(): Boolean {
        var isAudioGranted = false
        if (context != null) {
            isAudioGranted = ContextCompat.checkSelfPermission(context!!, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        }
        return isAudioGranted
    }

    override fun isPhoneStatePermissionGranted(): Boolean {
        var isPhoneStateGranted = false
        if (context != null) {
            isPhoneStateGranted = ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        }
        return isPhoneStateGranted
    }
}
