/*
 * Gson target for a logout response, reading GCM_REGISTER into gcmDeRegistration beside shared
 * metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LogoutModel : TemplateCommonMetaData(), Serializable {
    @c(value = "GCM_REGISTER")
    var gcmDeRegistration: String? = ""

    companion object {
        private const val serialVersionUID = 1L
    }
}
