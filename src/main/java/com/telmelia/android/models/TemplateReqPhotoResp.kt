/*
 * Holds the Gson-parsed JSON reply of a photo request, with each property bound to its key through
 * @SerializedName and the status, message and checksum fields inherited from
 * TemplateCommonMetaData. Every string starts as an empty string and the lists and clusters start
 * as null, so keys missing from the JSON keep those defaults.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemplateReqPhotoResp : TemplateCommonMetaData(), Serializable {
    /**
     * The "result_count" key lands in resCount as text, not as a number.
     */
    @SerializedName("result_count")
    var resCount: String? = ""
    @SerializedName("page_index")
    var pageIndex: String? = ""
    @SerializedName("searchid")
    var searchId: String? = ""
    @SerializedName("sorting")
    var sorting: String? = ""
    @SerializedName("stype")
    var sType: String? = ""
    @SerializedName("next_avail")
    var isNextpageAvail: String? = ""
    @SerializedName("relaxation_text1")
    var relaxationText1: String? = ""
    @SerializedName("relaxation_text2")
    var relaxationText2: String? = ""
    @SerializedName("relaxation_text_params")
    var relaxationTextParams: String? = ""
    /**
     * Stays null when the JSON has no "profiles" key, so readers must handle null as well as an
     * empty list.
     */
    @SerializedName("profiles")
    var profiles: List<TemplateProfile>? = null
    @SerializedName("clusters")
    var refineClusters: RefineClusters? = null

    /**
     * Prints the own fields, then the inherited response code, message and checksum.
     */
    override fun toString(): String {
        return "TemplateSearchResult [resCount=" + resCount + ", pageIndex=" + pageIndex + ", searchId=" + searchId + ", sorting=" + sorting + ", isNextpageAvail=" + isNextpageAvail + ", relaxationText1=" + relaxationText1 + ", relaxationText2=" + relaxationText2 + ", relaxationTextParams=" + relaxationTextParams + ", profiles=" + profiles + ", refineClusters=" + refineClusters + ", respCode=" + responseStatusCode + ", respMsg=" + responseMessage + ", authChecksum=" + authChecksum + "]"
    }

    companion object {
        /**
         * Fixes the Java serialization version so stored or passed instances still deserialize
         * while the fields stay compatible.
         */
        private const val serialVersionUID = 4121127381655568216L
    }
}
