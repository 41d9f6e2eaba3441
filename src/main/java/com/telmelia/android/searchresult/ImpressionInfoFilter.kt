package com.telmelia.android.searchresult

import com.telmelia.android.impressiontracking.models.TrackingInfo

//Filter incomplete impression tracking info data
object ImpressionInfoFilter : c2.a.z.o<TrackingInfo> {

    /**
     * Keeps infos with a non-null, non-empty identifier. Whitespace-only identifiers still pass.
     */
    override fun a(impressionTrackingInfo: TrackingInfo): Boolean {
        val identifier = impressionTrackingInfo.identifier
        return !identifier.isNullOrEmpty()
    }

}
