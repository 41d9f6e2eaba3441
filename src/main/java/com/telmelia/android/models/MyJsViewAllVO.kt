/*
 * Gson model for a paged view-all listing: it extends TemplateCommonMetaData and carries the
 * result count, paging state, titles, a list of TemplateProfile entries and flags and texts for
 * rcb and membership prompts. Counts, page number and next-page flag arrive as strings, so they
 * need parsing before any arithmetic or comparison.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsViewAllVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("total")
    var resCount: String? = ""
    @SerializedName("contact_id")
    var contactId: String? = ""
    /**
     * Unlike its neighbours this is a non-null String; it stays empty when the key is absent, but
     * Gson sets fields reflectively, so a JSON null can still be stored here.
     */
    @SerializedName("noresultmessage")
    var noResultsMessage: String = ""
    @SerializedName("paid")
    var subsState: String? = ""
    @SerializedName("backgroundimgurl")
    var backgroundImageUrl: String? = ""
    @SerializedName("stype")
    var stype: String? = ""
    @SerializedName("tracking")
    var tracking: String? = ""
    @SerializedName("title")
    var title: String? = ""
    @SerializedName("subtitle")
    var subTitle: String? = ""
    /**
     * Paging state is kept as text: nextpossible and currentpage are not converted to Boolean or
     * Int in this class.
     */
    @SerializedName("nextpossible")
    var isNextPossible: String? = ""
    @SerializedName("currentpage")
    var currentpage: String? = ""
    @SerializedName("my_matches_flag")
    var my_matches_dpp: String? = ""
    @SerializedName("newcount")
    var newCount: String? = ""
    /**
     * Null, not an empty list, when the profiles key is missing.
     */
    @SerializedName("profiles")
    var profiles: ArrayList<TemplateProfile>? = null

    @SerializedName("infotype")
    var infotype: String? = ""
    @SerializedName("display_rcb_comm")
    var showRcbLayer: String? = ""
    @SerializedName("display_rcb_comm_message")
    var rcbLayerMsg: String? = ""
    /**
     * Primitive Boolean flags stay false when their keys are absent.
     */
    @SerializedName("checkonline")
    var checkOnline: Boolean = false
    @SerializedName("showOtherInterest")
    var showOtherInterest: Boolean = false
    @SerializedName("display_mem_comm")
    var displayMembershipPitch: String? = ""
    @SerializedName("display_mem_comm_title")
    var membershipPitchTitle: String? = ""
    @SerializedName("display_mem_comm_button")
    var membershipButtonTittle: String? = ""
    /**
     * Read as a JSON number; stays 0 when display_rcb_variant is absent.
     */
    @SerializedName("display_rcb_variant")
    var rcbVariant: Int = 0

    /**
     * Wraps each string field in single quotes and appends the superclass toString after the
     * closing brace, e.g. resCount='12', ... checkOnline=false} followed by the metadata text.
     */
    override fun toString(): String {
        return "MyJsViewAllVO{" +
                "resCount='" + resCount + '\''.toString() +
                ", contactId='" + contactId + '\''.toString() +
                ", noResultsMessage='" + noResultsMessage + '\''.toString() +
                ", subsState='" + subsState + '\''.toString() +
                ", backgroundImageUrl='" + backgroundImageUrl + '\''.toString() +
                ", stype='" + stype + '\''.toString() +
                ", tracking='" + tracking + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", subTitle='" + subTitle + '\''.toString() +
                ", isNextPossible='" + isNextPossible + '\''.toString() +
                ", currentpage='" + currentpage + '\''.toString() +
                ", my_matches_dpp='" + my_matches_dpp + '\''.toString() +
                ", newCount='" + newCount + '\''.toString() +
                ", profiles=" + profiles +
                ", infotype='" + infotype + '\''.toString() +
                ", showRcbLayer='" + showRcbLayer + '\''.toString() +
                ", rcbLayerMsg='" + rcbLayerMsg + '\''.toString() +
                ", checkOnline=" + checkOnline +
                ", showOtherInterest=" + showOtherInterest +
                "} " + super.toString()
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
