/*
 * RxJava predicate that passes a TrackingInfo only when its identifier is neither null nor empty,
 * with one shared instance in the companion.
 */
package com.telmelia.android.myjs

import io.reactivex.functions.Predicate as o
import com.telmelia.android.impressiontracking.models.TrackingInfo

internal class IdentifiedTrackingFilter<T> : o<TrackingInfo> {
    override fun test(trackingInfo: TrackingInfo): Boolean {
        val identifier=trackingInfo.identifier
        return !identifier.isNullOrEmpty()
    }

    companion object{
        val instance=(IdentifiedTrackingFilter<Any>())
    }
}
