/*
 * Gson target holding StaticData option lists under the BRIDE and GROOM keys.
 */
package com.telmelia.android.factory.db

import com.google.gson.annotations.SerializedName

class PhoneOwners {
    @SerializedName("BRIDE")
    var bride: List<StaticData>? = null
    @SerializedName("GROOM")
    var groom: List<StaticData>? = null
}
