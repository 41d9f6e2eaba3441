/*
 * Serializable Gson item that pairs a permission name with its status, on top of the shared
 * template metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PermissionItem : TemplateCommonMetaData(), Serializable {
    @SerializedName("permission")
    var permission: String? = ""
    @SerializedName("status")
    var status: String? = ""
}
