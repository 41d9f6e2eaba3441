/*
 * Callback that receives a non-null list of tracking-info entries.
 */
package com.telmelia.android.recyclerviewimpl

import com.telmelia.android.impressiontracking.models.TrackingInfo

interface TrackingInfoListener {
    fun onTrackingInfoAvailable(trackingInfoList: List<TrackingInfo>)
}
