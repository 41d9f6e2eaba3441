/*
 * Holds one form-data model per registration page, each created on first read, along with progress
 * flags and the current page id. getPageById maps the numeric page ids 1 to 8 onto these models as
 * StringKeyMap for code that works on pages generically.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.registration.commons.StringKeyMap
import com.telmelia.android.registration.regnew.aboutme.AboutMe
import com.telmelia.android.registration.regnew.basicdetails.RegistrationFormData
import com.telmelia.android.registration.regnew.career.CareerFormData
import com.telmelia.android.registration.regnew.details.SignUpData
import com.telmelia.android.registration.regnew.family.FamilyData
import com.telmelia.android.registration.regnew.profilefor.ProfileForForm
import com.telmelia.android.registration.regnew.profilepic.ProfilePicModel
import com.telmelia.android.registration.regnew.social.SocialFormModel

class RegistrationPageHolder {

    /**
     * Lazy getter: reading while null creates and keeps a new model, so assigning null makes the
     * next read start fresh, and every read returns non-null.
     */
    var personalPage: ProfileForForm? = null
        get() {
            if (field == null)
                field = ProfileForForm()
            return field
        }

    var isProfileComplete = false

    var locationPage: RegistrationFormData? = null
        get() {
            if (field == null)
                field = RegistrationFormData()
            return field
        }

    /**
     * Setting this to either value also sets gender as ignored on the location page, creating that
     * page if needed.
     */
    var isPhotoUploaded = false
        set(value) {
            field = value
            locationPage!!.setGenderIgnored(true)
        }
    var isSkipAllowed = false

    fun resetState(force: Boolean) {

    }

    /**
     * Example: pageId 6 returns profilePicPage; 0, 9 or any other id outside 1 to 8 throws
     * IllegalArgumentException. The !! never throws because each getter returns non-null.
     */
    fun getPageById(pageId: Int): StringKeyMap {
        return when (pageId) {
            1 -> personalPage!!
            2 -> locationPage!!
            3 -> careerPage!!
            4 -> socialPage!!
            5 -> lifestylePage!!
            6 -> profilePicPage!!
            7 -> horoscopePage!!
            8 -> familyPage!!
            else -> throw IllegalArgumentException("Invalid page id")
        }
    }

    var careerPage: CareerFormData? = null
        get() {
            if (field == null)
                field = CareerFormData()
            return field
        }

    var socialPage: SocialFormModel? = null
        get() {
            if (field == null)
                field = SocialFormModel()
            return field
        }

    var lifestylePage: SignUpData? = null
        get() {
            if (field == null)
                field = SignUpData()
            return field
        }

    var profilePicPage: ProfilePicModel? = null
        get() {
            if (field == null)
                field = ProfilePicModel()
            return field
        }

    var horoscopePage: AboutMe? = null
        get() {
            if (field == null)
                field = AboutMe()
            return field
        }

    var familyPage: FamilyData? = null
        get() {
            if (field == null)
                field = FamilyData()
            return field
        }
    var isFamilyDone = false
    var isSocialDone = false
    var isCareerDone = false
    /**
     * Starts at 0, which getPageById rejects.
     */
    var currentPageId: Int = 0


    companion object {
        /**
         * Returns a new, empty holder on each call.
         */
        fun create(): RegistrationPageHolder {
            return RegistrationPageHolder()
        }
    }
}
