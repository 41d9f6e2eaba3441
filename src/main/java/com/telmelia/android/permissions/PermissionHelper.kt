package com.telmelia.android.permissions

/**
 * The runtime-permission helpers under the one name some screens import: the permission checks and
 * bookkeeping of [PermissionUtils] and the messages of [SnackbarHelper].
 */
object PermissionHelper {

    @JvmField
    val PermissionUtils = com.telmelia.android.permissions.PermissionUtils

    @JvmField
    val SnackbarHelper = com.telmelia.android.permissions.SnackbarHelper

    /** Records that these permissions were asked for (see PermissionUtils.updatePermissionPrefs). */
    @JvmStatic
    fun setPermissionsRequested(permissions: Array<out String?>, requested: Boolean) =
        PermissionUtils.updatePermissionPrefs(permissions, requested)

    @JvmStatic
    fun areAllGranted(vararg results: Int): Boolean = PermissionUtils.allGranted(*results)
}
