package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

/**
 * Agora token received from the backend
 */
class AgoraTokenModel {
    /**
     * The token arrives as one string under the "data" key.
     */
    @SerializedName("data") var data: String? = ""

    companion object {
        /** SerializeVO class version  */
        private const val serialVersionUID = 2L
    }
}
