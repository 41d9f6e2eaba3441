/*
 * Holds one profile's detail payload as parsed by Gson, with each constructor field bound to a
 * short JSON key through SerializedName on its backing field. Nested parts such as education,
 * career, family, astro, religion and media stay as separate objects, so section models can be
 * built from each one on its own. The class is Serializable so the whole object can be passed in
 * that form, which also requires every nested object it holds at that time to be Serializable.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import java.io.Serializable

class ProfileInfo(
    @field:SerializedName("bi") val basicInfo: BasicInfo?,
    @field:SerializedName("csi") val conversationalStarterPoints: ArrayList<String>?,
    @field:SerializedName("ei") val educationInfo: EducationInfo?,
    @field:SerializedName("ca") val careerInfo: CareerInfo?,
    @field:SerializedName("fi") val familyInfo: FamilyInfo?,
    @field:SerializedName("li") val lifeStyleInfo: LifeStyleInfo?,
    @field:SerializedName("ai") val astroInfo: AstroInfo?,
    @field:SerializedName("dpp") val dpp: Dpp?,
    @field:SerializedName("dppTicks") val dppTicks: DppTicks?,
    @field:SerializedName("media") val media: PhotoVideoAlbum?,
    @field:SerializedName("pic") val pic: ProfilePictureData?,
    @field:SerializedName("pageInfo") val pageInfo: PageInfo?,
    @field:SerializedName("buttonDetails") val buttonDetails: TemplateButtonDetails?,
    @field:SerializedName("sikhM") val sikhM: String?,
    @field:SerializedName("christianM") val christianM: String?,
    @field:SerializedName("muslimM") val muslimM: MuslimInfo?,
    @field:SerializedName("specialCase") val specialCase: String?,
    @field:SerializedName("lastActiveBefore") val lastActiveBefore: Long?,
    @field:SerializedName("verificationStatus") var verificationStatus: Boolean = false,
    @field:SerializedName("verificationCount") var verificationCount: Int = 0,
    @field:SerializedName("haveChild") val haveChild: String?,
    @field:SerializedName("eoiMessage") var eoiWithMessage: String? = null,
    @field:SerializedName("messages") var messages: Messages? = null,
    @field:SerializedName("videoBellyCard") var bellyCard: VideoBellyCard? = null,
    @field:SerializedName("responseStatusCode") val responseStatusCode: String?,
    @field:SerializedName("responseStatusMessage") val responseStatusMessage: String?
) :
    Serializable {
    // This field is declared in the class body without SerializedName, so Gson can map it only by
    // its own field name, viewerInfo, and it is not part of the constructor.
    var viewerInfo: ViewerInfo? = null
}
