/*
 * Gson maps the JSON items array to profile and viewerInfo to viewerInfo, both nullable, on top of
 * TemplateCommonMetaData.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

data class ProfileData(
    @SerializedName("items")
    val profile: ArrayList<ProfileInfo>?,

    @SerializedName("viewerInfo")
    val viewerInfo: ViewerInfo?
) : TemplateCommonMetaData()
