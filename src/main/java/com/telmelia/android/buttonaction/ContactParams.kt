/*
 * Carries a profile, its checksum, search type and searched gender for button actions, and fills
 * outgoing requests with them. putParams and putExtras match the action name case-insensitively
 * and copy the checksum, plus STYPE for INITIATE, into a parameter map or intent; unmatched
 * actions leave the input untouched. The companion's addParams merges an &-separated key=value
 * string into a map. Java serialization of an instance succeeds only when the profile objects it
 * holds are serializable too.
 */
package com.telmelia.android.buttonaction

import android.content.Intent
import android.view.View
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.profiledetail.model.ProfileInfo
import com.telmelia.android.utils.Logger2
import java.io.Serializable

class ContactParams : ContactInterface, Serializable {

    /**
     * profile and profileInfo are alternatives: only the first constructor sets profileInfo, and
     * getProfileObject prefers profile.
     */
    private var profile: TemplateProfile? = null
    private var profileInfo: ProfileInfo? = null
    private var profileChecksum: String? = null
    private var sType: String? = null
    var searchedGender: String? = null
        private set
    /**
     * Set only by the enabled constructor or directly by callers; false otherwise.
     */
    var isEnabled = false
    /**
     * Stays "" only for the two constructors without an extraInfo argument; the others may store
     * null.
     */
    var extraInfo: String? = ""
        set(value) {
            field = value
        }
    /**
     * Only the isFlagged constructor sets it; it is false for the rest.
     */
    var isFlagged = false
        private set

    override fun getProfileChecksum(): String? = profileChecksum

    constructor(profile: TemplateProfile?, profileInfo: ProfileInfo?, profileChecksum: String?, sType: String?, searchedGender: String?, extraInfo: String?) {
        this.profile = profile
        this.profileInfo = profileInfo
        this.profileChecksum = profileChecksum
        this.sType = sType
        this.searchedGender = searchedGender
        this.extraInfo = extraInfo
    }

    constructor(profile: TemplateProfile?, profileChecksum: String?, sType: String?, searchedGender: String?, extraInfo: String?, enabled: Boolean) {
        this.profile = profile
        this.profileChecksum = profileChecksum
        this.sType = sType
        this.searchedGender = searchedGender
        this.extraInfo = extraInfo
        isEnabled = enabled
    }

    constructor(profile: TemplateProfile?, profileChecksum: String?, sType: String?, searchedGender: String?, isFlagged: Boolean) {
        this.profile = profile
        this.profileChecksum = profileChecksum
        this.sType = sType
        this.searchedGender = searchedGender
        this.isFlagged = isFlagged
    }

    constructor(profile: TemplateProfile?, profileChecksum: String?, sType: String?, searchedGender: String?) {
        this.profile = profile
        this.profileChecksum = profileChecksum
        this.sType = sType
        this.searchedGender = searchedGender
    }

    override fun getDefaultText(): String? = null

    override fun setSelectedPosAndView(view: View?) {
    }

    override fun getProfileObject(): Any? {
        // Example: built with a null profile and a ProfileInfo, this returns the ProfileInfo;
        // built through any other constructor with a null profile, it returns null.
        return if (profile != null) profile else profileInfo
    }

    /**
     * Writes into and returns the same map, overwriting existing keys; a null checksum is stored
     * as a null value, and null or unlisted action names add nothing.
     */
    override fun putParams(params: MutableMap<String, String?>, action: String?): MutableMap<String, String?> {
        Logger2.debug("TemplateContactInterface.putParams() ", "ACTION :> $action")
        when {
            // INITIATE is the only action that also sends the search type, under STYPE.
            action != null && action.equals("INITIATE", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum
                params["STYPE"] = sType

                Logger2.debug("TemplateContactInterface.putParams()  ", "STYPE : $sType")
                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("SHORTLIST", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("CONTACTDETAIL", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("SEND_MESSAGE", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("ACCEPT", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("DECLINE", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("REMINDER", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("CANCEL_INTEREST", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null &&
                    (action.equals("UNDO_IGNORE", ignoreCase = true) || action.equals("IGNORE", ignoreCase = true)) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }
            action != null && action.equals("SMS_DETAILS", ignoreCase = true) -> {
                params["profilechecksum"] = profileChecksum

                Logger2.debug("TemplateContactInterface.putParams() ", "PROFILE_CHECKSUM : $profileChecksum")
            }

            // These last three actions copy the checksum without logging it.
            action != null && action.equals("COMM_TYPE_VOICECALL", ignoreCase = true) -> params["profilechecksum"] = profileChecksum

            action != null && action.equals("PHONEVERIFICATION", ignoreCase = true) -> params["profilechecksum"] = profileChecksum

            action != null && action.equals("COMM_TYPE_CHAT", ignoreCase = true) -> params["profilechecksum"] = profileChecksum
        }
        return params
    }

    /**
     * intent must be non-null for WRITE_MESSAGE, INITIATE and ALBUM or the !! throws; for any
     * other action it is returned as given, even null.
     */
    override fun putExtras(intent: Intent?, action: String?): Intent? {
        Logger2.debug("ParamsHelperClass.putExtras() ", "ACTION :> $action")
        if (action != null && (action.equals("WRITE_MESSAGE", ignoreCase = true)
                        || action.equals("INITIATE", ignoreCase = true))) {
            // The extra key differs from the ALBUM branch, so receivers must read the matching
            // key.
            intent!!.putExtra("profileChecksum", profileChecksum)

            Logger2.debug("TemplateContactInterface.putExtras() ", "PROFILE_CHECKSUM : $profileChecksum")
        } else if (action != null && action.equals("ALBUM", ignoreCase = true) == true) {
            intent!!.putExtra("KEY_PROFILE_CHECK_SUM", profileChecksum)

            Logger2.debug("ParamsHelperClass.putExtras() ", "PROFILE_CHECKSUM : $profileChecksum")
        }
        return intent
    }

    /**
     * Leaves out the profile objects and both flags.
     */
    override fun toString(): String {
        return "TemplateContactInterface [profileChecksum=$profileChecksum, sType=$sType, searchedGender=$searchedGender]"
    }

    companion object {
        /**
         * Always returns paramsMap itself, never null; null or empty params leave it unchanged,
         * and a repeated key keeps its last value.
         */
        fun addParams(params: String?, paramsMap: MutableMap<String, String>): MutableMap<String, String>? {
            if (params != null && params != "") {
                Logger2.debug("ButtonActionManager.addParams() ", "XXXXXXXXXXXXXXXXXX START XXXXXXXXXXXXXXXXXX")
                Logger2.debug("ButtonActionManager.addParams() ", "PARAMS TO BE ADDED :> $params")
                // Example: "a=1&b&c=2=3&d=" gives a→1, c→2 and d→""; "b" has no second part and is
                // skipped, text after a second "=" is dropped, and empty pieces from "&&" are
                // skipped.
                val p_array = params.split("&".toRegex()).toTypedArray()
                for (i in p_array.indices) {
                    Logger2.debug("ButtonActionManager.addParams() ", "" + p_array[i])
                    if (p_array[i] != "") {
                        var value: String? = null
                        val key = p_array[i].split("=".toRegex()).toTypedArray()[0]
                        try {
                            // Index 1 is the text between the first and second "="; the caught
                            // exception marks a piece with no "=", which leaves value null so
                            // nothing is stored.
                            value = p_array[i].split("\\=".toRegex()).toTypedArray()[1]
                        } catch (e: ArrayIndexOutOfBoundsException) {
                        }

                        Logger2.debug("ButtonActionManager.addParams() NEW PARAM ADDED ", "( $key , $value )")
                        if (value != null) {
                            Logger2.debug("ParamsHelperClass.addParams", "\tSUCCESSFULLY!!")
                            paramsMap[key] = value
                        }
                    }
                }
                Logger2.debug("ButtonActionManager.addParams() ", "XXXXXXXXXXXXXXXXXX END XXXXXXXXXXXXXXXXXX")
            }
            return paramsMap
        }

    }

}
