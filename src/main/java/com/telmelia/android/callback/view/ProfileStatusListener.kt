/*
 * Receives user status from ProfileStatusLoader.fetchUserStatus, or an error string mapped through
 * error_type.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.models.ProfileStatusResponseModel

interface ProfileStatusListener {
    fun onStatusLoaded(statusModel: ProfileStatusResponseModel?)

    fun onError(error: String?)
}
