package com.telmelia.android.searchresult

import com.telmelia.android.impressiontracking.models.TrackingInfo

object IdentifierMapper : c2.a.z.n<TrackingInfo, String?> {
    /**
     * A null info throws NullPointerException. A null identifier comes back as null.
     */
    override fun apply(info: TrackingInfo?) = info!!.identifier
}
