package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.chat.db.model.VCardItemsData

/**
 * A profile card of a hangout section list (ProfileData.profiles). type is the card kind the lists set
 * (SquareCard, CircleCard, or a placeholder), which picks the view type (ShimmerTypes).
 */
class Profiles : VCardItemsData() {
    @SerializedName("type")
    var type: String? = null
}
