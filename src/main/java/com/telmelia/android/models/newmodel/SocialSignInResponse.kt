/*
 * Extends the LoginVO login response with the social profile under the JSON key SOCIAL_DATA, which
 * is null when absent.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import com.telmelia.android.login.model.LoginVO
import com.telmelia.android.models.SocialProfileResponse

import java.io.Serializable

class SocialSignInResponse : LoginVO(), Serializable {
    @SerializedName("SOCIAL_DATA")
    var socialdata: SocialProfileResponse? = null
}
