/*
 * Declares the permission checks and permission UI calls that permission presenters make on their
 * view, alongside the operations inherited from EditProfileHost.
 */
package com.telmelia.android.permission.base

import com.telmelia.android.presenter.EditProfileHost

/**
 * Permission-related operations shared by permission-aware fragments.
 */
interface PermissionView : EditProfileHost {

    fun hasRequiredPermissions(): Boolean

    fun checkPermissions(permissions: Array<String>): Boolean

    fun showPermissionDenied()

    fun isCameraPermissionGranted(): Boolean

    fun isAudioPermissionGranted(): Boolean

    fun isPhoneStatePermissionGranted(): Boolean

    fun showPermissionCard(title: String, subtitle: String)
}
