/*
 * Wraps the JSON "buttonList" array as ButtonList objects, and stays null when that key is absent.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PreChatData : Serializable {

    @SerializedName("buttonList")
    var buttonList: List<ButtonList>? = null

}
