/*
 * RxJava mapping function that reduces a TrackingInfo to its identifier, which may be null.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.impressiontracking.models.TrackingInfo
import io.reactivex.functions.Function

object IdentifierMapper : Function<TrackingInfo, String?> {
    override fun apply(info: TrackingInfo) = info.identifier
}
