/*
 * Gson model for pre-chat options: a button template, an audio call action and flags for chat,
 * audio, video and a pass. Absent boolean keys stay false.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions

class PreChatMainTemplate {

    @JvmField
    @SerializedName("data")
    var templateButtonsActions: TemplateButtonsActions? = null

    @JvmField
    @SerializedName("audioCallAction")
    var audioCallAction: String? = null

    @JvmField
    @SerializedName("canchat")
    var canChat: Boolean = false

    @JvmField
    @SerializedName("canAudioChat")
    var canAudioChat: Boolean = false

    @JvmField
    @SerializedName("canVideoChat")
    var canVideoCall: Boolean = false

    @JvmField
    @SerializedName("showHangoutsPass")
    var showHangoutsPass: Boolean = false
}
