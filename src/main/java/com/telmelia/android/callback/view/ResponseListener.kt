/*
 * Receives profile data from ProfileStatusLoader.fetchProfileData, or the throwable of a failure
 * whose call was not cancelled.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.edit.myprofile.model.MyProfileData

interface ResponseListener {
    fun onProfileLoaded(response: MyProfileData?)

    fun onFailure(t: Throwable?)
}
