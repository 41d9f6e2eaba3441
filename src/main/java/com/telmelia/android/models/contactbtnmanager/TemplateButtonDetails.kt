/*
 * Button state for a profile action. Gson fills it from the "buttondetails" object, and it moves
 * between Android components as Serializable or as Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in the same order, with each Boolean stored as a byte of 1 or 0.
 * updateObj refreshes the server-supplied texts and buttons from a newer instance, and the
 * companion lookups search the buttons array for a given action.
 */
package com.telmelia.android.models.contactbtnmanager

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.factory.managers.impl.CommonUtils
import java.io.Serializable

class TemplateButtonDetails : Serializable, Parcelable {
    @SerializedName("infomsgiconid")
    var infoMsgIconId: String? = ""

    @JvmField
    @SerializedName("infomsglabel")
    var InfoMsgLabel: String? = ""

    @JvmField
    @SerializedName("infobtnlabel")
    var infoBtnLabel: String? = ""

    @JvmField
    @SerializedName("infobtnvalue")
    var infoBtnValue: String? = ""

    @JvmField
    @SerializedName("infobtnaction")
    var infoBtnAction: String? = ""

    @JvmField
    var lastMsgEdit: String? = ""

    @JvmField
    @SerializedName("cansend")
    var canSend = false

    @JvmField
    @SerializedName("sent")
    var sent = false

    @JvmField
    @SerializedName("buttons")
    var buttons: Array<TemplateButtonViewDetails>? = null

    @JvmField
    @SerializedName("button")
    var button: TemplateButtonViewDetails? = null

    @JvmField
    var isPaid = false

    @JvmField
    @SerializedName("canchat")
    var canChat = false

    @JvmField
    @SerializedName("canVideoChat")
    var canVideoCall = false

    @JvmField
    @SerializedName("canAudioChat")
    var canAudioChat = false

    @JvmField
    @SerializedName("showHangoutsPass")
    var showHangoutsPass: Boolean = false

    @SerializedName("audioCallAction")
    var audioCallAction: String? = null

    @JvmField
    var showEditBox = false
    @JvmField
    var actionDetails: TemplateActionDetails? = null

    override fun toString(): String {
        return "ButtonDetails [OBJECT_ID=" + super.toString() + ", infoMsgIconId=" + infoMsgIconId + ", InfoMsgLabel=" + InfoMsgLabel + ", infoBtnLabel=" + infoBtnLabel + ", infoBtnValue=" + infoBtnValue + ", infoBtnAction=" + infoBtnAction + ", buttons=" + buttons.contentToString() + ", button=" + button + "]"
    }

    /**
     * Copies only the info texts and the button fields; flags such as canSend, sent and isPaid,
     * and the edit text, stay as they were. A null argument leaves the object unchanged.
     */
    fun updateObj(buttonDetails: TemplateButtonDetails?) {
        if (buttonDetails == null) {
            return
        }
        button = buttonDetails.button
        buttons = buttonDetails.buttons
        infoBtnAction = buttonDetails.infoBtnAction
        infoBtnLabel = buttonDetails.infoBtnLabel
        infoBtnValue = buttonDetails.infoBtnValue
        infoMsgIconId = buttonDetails.infoMsgIconId
        InfoMsgLabel = buttonDetails.InfoMsgLabel
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(infoMsgIconId)
        dest.writeString(InfoMsgLabel)
        dest.writeString(infoBtnLabel)
        dest.writeString(infoBtnValue)
        dest.writeString(infoBtnAction)
        dest.writeByte(if (canSend) 1.toByte() else 0.toByte())
        dest.writeByte(if (sent) 1.toByte() else 0.toByte())
        // A null array or button is written as a null marker, and the matching reads in the Parcel
        // constructor return null for it.
        dest.writeTypedArray(buttons, flags)
        dest.writeParcelable(button, flags)
        dest.writeByte(if (isPaid) 1.toByte() else 0.toByte())
        dest.writeByte(if (canChat) 1.toByte() else 0.toByte())
        dest.writeByte(if (canVideoCall) 1.toByte() else 0.toByte())
        dest.writeByte(if (canAudioChat) 1.toByte() else 0.toByte())
        dest.writeByte(if (showEditBox) 1.toByte() else 0.toByte())
        dest.writeString(lastMsgEdit)
    }

    companion object {
        private const val serialVersionUID = -4302127348248454556L

        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateButtonDetails> {
            override fun createFromParcel(source: Parcel): TemplateButtonDetails? {
                return TemplateButtonDetails(source)
            }

            override fun newArray(size: Int): Array<TemplateButtonDetails?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns the first button whose action matches case-insensitively. It returns null when
         * details or its buttons are null or empty, or when CommonUtils.isEmpty reports the action
         * as empty. Example: with actions ["accept", "DECLINE", "Accept"], searching "ACCEPT"
         * returns the first element.
         */
        private fun containsAction(details: TemplateButtonDetails?,
                                   action: String?): TemplateButtonViewDetails? {
            if (details?.buttons != null && details.buttons!!.size != 0 && !CommonUtils.isEmpty(action)) {
                for (detailsVal in details.buttons!!) {
                    if (action.equals(detailsVal.action, ignoreCase = true)) {
                        return detailsVal
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun containsSendInterest(
            details: TemplateButtonDetails?): TemplateButtonViewDetails? {
            return containsAction(details, "INITIATE")
        }

        @JvmStatic
        fun containsAccept(
            details: TemplateButtonDetails?): TemplateButtonViewDetails? {
            return containsAction(details, "ACCEPT")
        }

        @JvmStatic
        fun containsDecline(
            details: TemplateButtonDetails?): TemplateButtonViewDetails? {
            return containsAction(details, "DECLINE")
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering only one side would
     * shift every later value.
     */
    protected constructor(parcel: Parcel) {
        infoMsgIconId = parcel.readString()
        InfoMsgLabel = parcel.readString()
        infoBtnLabel = parcel.readString()
        infoBtnValue = parcel.readString()
        infoBtnAction = parcel.readString()
        canSend = parcel.readByte().toInt() != 0
        sent = parcel.readByte().toInt() != 0
        buttons = parcel.createTypedArray(TemplateButtonViewDetails.CREATOR)
        // The class loader of TemplateButtonViewDetails lets the parcel resolve the nested
        // Parcelable type.
        button = parcel.readParcelable(TemplateButtonViewDetails::class.java.classLoader)
        isPaid = parcel.readByte().toInt() != 0
        canChat = parcel.readByte().toInt() != 0
        canVideoCall = parcel.readByte().toInt() != 0
        canAudioChat = parcel.readByte().toInt() != 0
        showEditBox = parcel.readByte().toInt() != 0
        lastMsgEdit = parcel.readString()
    }

    /**
     * No-arg constructor used by Gson and by callers building a fresh instance with the defaults
     * above.
     */
    constructor()
}
