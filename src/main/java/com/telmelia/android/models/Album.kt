/*
 * Carries an array of album image URLs and a conditional photo layer string on top of the common
 * response metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.util.Arrays

class Album : TemplateCommonMetaData() {
    @SerializedName("albumUrls") @JvmField var albumUrls: Array<String>? = null
    @SerializedName("showConditionalPhotoLayer") @JvmField var showConditionalPhotoLayer: String = ""

    /**
     * Arrays.toString prints the URL array's contents rather than its reference, followed by the
     * inherited status fields; showConditionalPhotoLayer is not included.
     */
    override fun toString(): String {
        return "Album [albumUrls=" + Arrays.toString(albumUrls) + ", responseStatusCode=" + responseStatusCode +
                ", responseMessage=" + responseMessage + ", authChecksum=" + authChecksum + ", phoneVerification=" +
                phoneVerification + "]"
    }

    companion object {
        private const val serialVersionUID = -4787075965974630311L
    }
}
