/*
 * Declares the data operations for call time preferences: cancel, fetch with a parameter map
 * reporting through a RepositoryCallback, and save to a URL notifying a ScreenActionListener.
 */
package com.telmelia.android.cal.voiceVideoCal.view

import com.telmelia.android.cal.ProfileVerificationListener.ScreenActionListener
import com.telmelia.android.cal.model.SuitableTimeToCallModel
import com.telmelia.android.network.RepositoryCallback

interface SuitableTimeToCallRepository {
    fun cancel()
    fun fetchSuitableTime(callback: RepositoryCallback<SuitableTimeToCallModel>?, params: Map<String, String?>)
    fun saveTime(url: String?, listener: ScreenActionListener?)
}
