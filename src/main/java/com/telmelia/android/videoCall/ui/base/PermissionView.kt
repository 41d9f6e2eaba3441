package com.telmelia.android.videoCall.ui.base

import com.telmelia.android.presenter.EditProfileHost

/**
 * Permission surface for the call screens. It extends EditProfileHost, so every implementer must
 * also satisfy that interface.
 */
interface PermissionView : EditProfileHost {
    /** Requests the given permissions from the host activity. */
    fun requestRequiredPermissions(requiredPermissions: Array<String>)

    /** True when every permission of the call permission group is granted. */
    fun hasCallPermissions(): Boolean

    /** True when every permission of the phone permission group is granted. */
    fun hasPhonePermissions(): Boolean

    /** True iff camera permission is granted. */
    fun hasCameraPermission(): Boolean

    /** True iff RECORD_AUDIO is granted. */
    fun hasRecordAudioPermission(): Boolean

    /** Requests the phone permission group. */
    fun requestPhonePermissions()

    /** True iff READ_PHONE_STATE is granted. */
    fun hasPhoneStatePermission(): Boolean

    /** Opens the app's page in the system settings. */
    fun openAppSettings()

    /** Requests the call permission group. */
    fun requestCallPermissions()
}
