/*
 * Open base that holds three header blocks, keyed systemHeaders, userHeaders and dynamicHeaders,
 * each null when absent, plus the inherited TemplateCommonMetaData fields.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class GenericDataModel : TemplateCommonMetaData(), Serializable {
    @SerializedName("systemHeaders")
    var systemHeaderModel: SystemHeader? = null

    @SerializedName("userHeaders")
    var userHeaderModel: UserHeader? = null

    @SerializedName("dynamicHeaders")
    var dynamicHeaderModel: DynamicHeader? = null
}
