/*
 * Gson-mapped edit-profile response whose sections ("Lifestyle", "Family", "Dpp" and so on) are
 * lists of EditProfileInnerItemVO, plus album, video card and a few plain strings. It extends
 * TemplateCommonMetaData and is Serializable. getMappedData turns one section list into a lookup
 * by item key. While doing so it pushes selected values into the UserSessionStore, so calling it
 * changes session state as well as building the map.
 */
package com.telmelia.android.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import java.io.Serializable

class EditProfileVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("videoBellyCard")
    var videoBellyCard: VideoBellyCard? = null
        /**
         * The private setter means only this class or Gson's reflective field writes can assign
         * the card.
         */
        private set
    @SerializedName("c_care")
    var custCare: String? = ""
    @SerializedName("toggleMatchalert")
    var toggleMatchalert: String? = ""

    @SerializedName("Lifestyle")
    var editProfileLifeStyleVOList: List<EditProfileInnerItemVO>? = null

    @SerializedName("Family")
    var editProfileFamilyVOList: List<EditProfileInnerItemVO>? = null

    @SerializedName("Astro")
    var editProfileAstroList: List<EditProfileInnerItemVO>? = null

    @SerializedName("Education")
    var editProfileEducationVOList: List<EditProfileInnerItemVO>? = null

    @SerializedName("Occupation")
    var editProfileOccuptionList: List<EditProfileInnerItemVO>? = null

    @SerializedName("Contact")
    var editProfileContactList: List<EditProfileInnerItemVO>? = null

    @SerializedName("MyBasicInfo")
    var editProfileBasicInfoVOList: List<EditProfileInnerItemVO>? = null

    @SerializedName("Critical")
    var editProfileCriticalInfoVOList: List<EditProfileInnerItemVO>? = null

    @SerializedName("Dpp")
    var editProfileDPPInfoVOList: List<EditProfileInnerItemVO>? = null

    @SerializedName("album")
    var myAlbum: MyAlbum? = null

    override fun toString(): String {
        return "EditProfileVO [custCare=" + custCare + ", editProfileLifeStyleVOList=" + editProfileLifeStyleVOList + ", editProfileFamilyVOList=" + editProfileFamilyVOList + ", editProfileAstroList=" + editProfileAstroList + ", editProfileEducationVOList=" + editProfileEducationVOList + ", editProfileOccuptionList=" + editProfileOccuptionList + ", editProfileContactList=" + editProfileContactList + ", editProfileBasicInfoVOList=" + editProfileBasicInfoVOList + ", editProfileDPPInfoVOList=" + editProfileDPPInfoVOList + ", myAlbum=" + myAlbum + ", responseStatusCode=" + responseStatusCode + ", responseMessage=" + responseMessage + ", authChecksum=" + authChecksum + ", phoneVerification=" + phoneVerification + "]"
    }

    companion object {
        /**
         * The fixed serialVersionUID keeps Java serialization compatible when fields change. The
         * public constant exposes the same value to other code.
         */
        const val serialversionuid = -2230191608207535217L
        private const val serialVersionUID = serialversionuid

        // Indexes the items by key and copies selected values into the user session
        @JvmStatic
        fun getMappedData(editProfileVOList: List<EditProfileInnerItemVO>?, context: Context?): Map<String?, EditProfileInnerItemVO?>? {
            var map: MutableMap<String?, EditProfileInnerItemVO?>? = null
            // A null list gives a null map rather than an empty one, so callers must null-check
            // the result.
            if (editProfileVOList == null) {
                return null
            }
            // Sized to the list length, since every item becomes at most one entry.
            map = HashMap(editProfileVOList.size)
            // The session store is fetched once and reused for every item in the loop.
            val userSessionStore: UserSessionStore = JS.instance.factory.userSessionStore
            for (i in editProfileVOList.indices) {
                // Each key check stands alone. An item updates at most one session field, because
                // its key can equal only one of these names.
                if ("COUNTRY_RES" == editProfileVOList[i].key) {
                    userSessionStore.setCountryRes(editProfileVOList[i].value)
                }
                // This is the only case-insensitive match, so a key of "p_religion" still sets the
                // religion, while "mstatus" would not set the marital status.
                if ("P_RELIGION".equals(editProfileVOList[i].key, ignoreCase = true)) {
                    userSessionStore.setReligion(editProfileVOList[i].value)
                }
                if ("MSTATUS" == editProfileVOList[i].key) {
                    userSessionStore.setMaritalStatus(editProfileVOList[i].value)
                }
                if ("DTOFBIRTH" == editProfileVOList[i].key) {
                    userSessionStore.setDateOfBirth(editProfileVOList[i].value)
                }
                if ("DISPLAYNAME" == editProfileVOList[i].key) {
                    userSessionStore.setDisplayName(editProfileVOList[i].value)
                }
                if ("SHOWPHONE_MOB" == editProfileVOList[i].key) {
                    userSessionStore.setShowPhoneMobile(editProfileVOList[i].value)
                }
                if ("SHOWALT_MOBILE" == editProfileVOList[i].key) {
                    userSessionStore.setShowAltMobile(editProfileVOList[i].value)
                }
                if ("SHOWPHONE_RES" == editProfileVOList[i].key) {
                    userSessionStore.setShowPhoneRes(editProfileVOList[i].value)
                }
                // If two items share a key, the later one replaces the earlier in the map, and its
                // value is also the last one written to the session. A null key is stored like any
                // other, since HashMap allows one.
                map!![editProfileVOList[i].key] = editProfileVOList[i]
            }
            return map
        }
    }
}
