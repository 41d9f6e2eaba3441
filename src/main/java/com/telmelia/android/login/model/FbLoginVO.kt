/*
 * Adds to LoginVO an FBresp object whose jsonBody parses into a SocialProfileResponse; each level
 * stays null when its key is absent.
 */
package com.telmelia.android.login.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.SocialProfileResponse
import java.io.Serializable

class FbLoginVO : LoginVO(), Serializable {

    @SerializedName("FBresp")
    @JvmField
    var fbLoginResponse: FBResponse? = null

    class FBResponse {
        @SerializedName("jsonBody")
        @JvmField
        var response: SocialProfileResponse? = null
    }
}
