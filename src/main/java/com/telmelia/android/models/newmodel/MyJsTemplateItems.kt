/*
 * Describes one template section of a list screen. It extends MyJsSection with Gson-mapped layout,
 * URL, plus-icon, pagination and landing-page settings.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import com.telmelia.android.myjs.MyJsSection

import java.util.ArrayList

class MyJsTemplateItems : MyJsSection() {


    @SerializedName("id")
    var id: String = ""

    @SerializedName("url")
    var url: String = ""

    /**
     * The JSON key layout feeds type, while the JSON key type feeds listVersion below.
     */
    @SerializedName("layout")
    var type: String = ""

    @SerializedName("showPlusIcon")
    var isShowPlusIcon : Boolean = false

    @SerializedName("showPlusIconAfter")
    var showPlusIconAfter : Int = 0

    @SerializedName("minimumCount")
    var minimumCountLimit : Int = 0

    @SerializedName("buttons")
    var buttonsToShow: ArrayList<String>? = null

    @SerializedName("type")
    var listVersion = ""

    /**
     * Writes the impressionTracking flag inherited from MyJsSection.
     */
    fun setIsImpressionTracking(flag:Boolean){
     impressionTracking=flag
    }


    /**
     * Has no SerializedName, so its field name serves as its key; it stays false until code sets
     * it.
     */
    var isApiHit: Boolean = false

    @SerializedName("category")
    var listCategory = ""

    @SerializedName("viewAllLandingPage")
    var viewAllLandingPage = ""

    @SerializedName("profileLandingPage")
    var profileLandingPage = ""

    @SerializedName("viewAllScreenType")
    var landingScreen: Int = 0

    @SerializedName("pagination")
    var isPaginationRequired = false

    @SerializedName("urlParameters")
    var urlParameters: String = ""

    @SerializedName("impressionTrackingScreenName")
    val impressionTrackingScreenName = ""


}
