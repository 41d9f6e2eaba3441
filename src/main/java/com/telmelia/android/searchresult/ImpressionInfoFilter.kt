/*
 * RxJava predicate that keeps a TrackingInfo only when its identifier is non-null and non-empty,
 * and drops every other record from the stream.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.impressiontracking.models.TrackingInfo
import io.reactivex.functions.Predicate

//Filter incomplete impression tracking info data
object ImpressionInfoFilter : Predicate<TrackingInfo> {

    override fun test(impressionTrackingInfo: TrackingInfo): Boolean {
        val identifier = impressionTrackingInfo.identifier
        return !identifier.isNullOrEmpty()
    }

}
