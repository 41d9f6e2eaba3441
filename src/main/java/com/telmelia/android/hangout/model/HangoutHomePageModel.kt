/*
 * Holds the hangout home page data parsed from JSON: live state, countdown timers, messages,
 * snackbar and page components. Every property has a default, so an instance can be built with no
 * arguments.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

data class HangoutHomePageModel(
    @SerializedName("eventLive") val eventLive: Boolean = false,
    @SerializedName("eventBenefits") val eventBenefits: List<String>? = null,
    @SerializedName("timer") var timer: Long? = null,
    @SerializedName("extendedTimer") var extendedTimer: Long? = null,
    @SerializedName("eventName") val eventName: String? = null,
    @SerializedName("extendMessage") val extendMessage: String? = null,
    @SerializedName("showHangoutsPass") val showHangoutsPass: Boolean? = null,
    @SerializedName("components") val components: List<HangoutListComponents>? = null,
    @SerializedName("offerMessage") val offerMessage: String? = null,
    @SerializedName("snackBar") val snackbar: Snackbar? = null,
    @SerializedName("userType") val userType: String? = null
) : TemplateCommonMetaData()
