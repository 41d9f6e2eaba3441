/*
 * Holds string constants as companion-object values on an interface, so callers read them as
 * CacheBuster.basicDetails without implementing anything. The nested interfaces group a membership
 * type and promotion types the same way.
 */
package com.telmelia.android.utils

interface CacheBuster {
    companion object {
        val pageNo = "pageNo"
        val basicDetails = "BasicDetails"
        val aboutMe = "AboutMe"
        val education = "Education"
        val career = "Career"
        val familyDetails = "FamilyDetails"
        val contactDetails = "ContactDetails"
        val astroData = "AstroData"
        val relEthnic = "RelEthnic"
        val lifeStyle = "LifeStyle"
        val interests = "Interests"
        /**
         * The Dpp-prefixed values form a separate set of section names from the profile ones
         * above.
         */
        val dppBasicDetails = "DppBasicDetails"
        val dppEduOcc = "DppEduOcc"
        val dppRelEthnic = "DppRelEthnic"
        val dppLifeAppe = "DppLifeAppe"
        val dppAboutPartner = "DppAboutPartner"
        val addPhoto = "Add Photo"
    }

    interface MembershipTypes {
        companion object {
            val upgradeMembership = "Upgrade_Membership"
        }
    }

    interface PromotionTypes {
        companion object {
            val promotional = "Promotional"
            val customOcb = "CUSTOM_OCB"
        }
    }
}
