/*
 * Holds one home-page component parsed from JSON; being open, other sections can extend it.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.hangout.common.HangoutSection

open class HangoutListComponents : HangoutSection() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("cta")
    var cta: SectionCta? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("type")
    var type: String? = null

    var childSection: ProfileData? = null

    var chatSection: List<RealTimeChatContactModel>? = null
}
