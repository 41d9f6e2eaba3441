/*
 * Single-method callback that delivers a ProfileStatusResponseModel, which may be null.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.models.ProfileStatusResponseModel

interface ProfileStatusCallback {
    fun onStatusResult(response: ProfileStatusResponseModel?)
}
