package com.telmelia.android.myjs.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

/**
 * This is base class to deserialise all the sections in MyJs
 */
abstract class BaseMyJsSection : TemplateCommonMetaData() {

    /**
     * Gson matches on the annotated JSON keys, so properties can be renamed but keys must not
     * change; several keys differ from the property name, e.g. totalCountFresh and result_count.
     */
    @SerializedName("subtitle")
    var subTitle: String? = null

    @JvmField
    @SerializedName("totalCountFresh")
    var newProfileAdded: String? = null

    @JvmField
    @SerializedName("stype")
    var stype: String? = null

    /**
     * subscription properties
     */
    @SerializedName("paid")
    var subsState: String? = null

    @SerializedName("searchid")
    var searchid: String? = null


    /**
     * This is the only typed flag here; it stays false when the key is absent.
     */
    @SerializedName("paginationPossible")
    var pdPaginationActivated: Boolean = false

    @JvmField
    @SerializedName("profiles")
    var profiles: ArrayList<TemplateProfile>? = null

    @JvmField
    @SerializedName("no_of_results")
    var noOfResults: String? = null
    @SerializedName("noresultmessage")
    var noResultsMessage = ""
    @SerializedName("result_count")
    var title_searh: String? = null
    @SerializedName("total")
    var resCount: String? = null
    @SerializedName("infotype")
    var infotype: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("newcount")
    var newCount: String? = null


    @SerializedName("page_index")
    var pageIndex: String? = null

    @SerializedName("my_matches_flag")
    var my_matches_dpp: String? = null

    /**
     * Tells if there is another page available.
     */
    @SerializedName("nextpossible")
    var isNextPossible: String? = null

    @SerializedName("next_avail")
    var isNextpageAvail: String? = null

    @SerializedName("currentpage")
    var currentpage: String? = null


    @SerializedName("backgroundimgurl")
    var backgroundImageUrl: String? = null

    /**
     * tracking Params for each section
     */
    @SerializedName("tracking")
    var tracking: String? = null
    /**
     * tracking params for the search based sections
     */
    @JvmField
    @SerializedName("searchBasedParam")
    var searchBasedParam: String? = null
    /**
     * tracks the sorting type of the profiles for each sections
     */
    @SerializedName("sorting")
    var sorting: String? = null

    @SerializedName("contact_id")
    var contactId: String? = null

    var numProfilesRemoved: Int = 0

    /**
     * type of the section
     */
    abstract fun type(): Int

    /**
     * order of the section w.r.t other sections to show
     */
    abstract fun orderInList(): Int

    var isResumeCall: Boolean = false

    var calculatedHangoutStartTime: Long = 0

    var currentTimeStamp: Long = 0
}
