package com.telmelia.android.hangout.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A section of the hangout home page, placed by secPosition. isFetched is set once the section's list has
 * been requested (HangoutSectionAdapter).
 */
open class HangoutSection : Serializable {
    @SerializedName("secPosition")
    var secPosition: Int = 0

    @Transient
    var isFetched: Boolean = false
}
