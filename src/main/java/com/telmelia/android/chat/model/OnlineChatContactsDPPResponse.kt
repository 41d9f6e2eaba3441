/*
 * Gson envelope that pairs the DPP contact data with a GenericHeaderModel header, both exposed to
 * Java as public fields through @JvmField.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.GenericHeaderModel
import java.io.Serializable

class OnlineChatContactsDPPResponse : Serializable {

    @JvmField
    @SerializedName("data")
    var data: OnlineChatContactsDPPData? = null

    @JvmField
    @SerializedName("header")
    var headerModel: GenericHeaderModel? = null
}
