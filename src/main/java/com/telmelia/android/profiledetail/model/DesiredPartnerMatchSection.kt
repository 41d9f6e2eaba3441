/*
 * Models a desired-partner profile section in which each preference is a DppTickValue, grouped
 * into basic details, education and occupation, and lifestyle. The section's isNonNull checks the
 * about text and then each group in turn, and each group checks its own DppTickValue fields, so
 * one leaf value that reports content makes the whole section report content. Gender, religion
 * ids, the matching count and the two thumbnail URLs travel with the section but play no part in
 * that check.
 */
package com.telmelia.android.profiledetail.model

import com.telmelia.android.models.DppTickValue
import com.telmelia.android.utils.NonNullable

class DesiredPartnerMatchSection : ProfileDetailsSection(10) {

    var dppBasicDetails: DppBasicDetails? = null

    var dppEducationOccupation: DppEducationOccupation? = null

    var dppLifestyle: DppLifestyle? = null

    var isFemale: Boolean = false

    var religionIds: ArrayList<String>? = null

    var dppMatchingCount: DppMatching? = null

    var thumbnailPicUrl: String? = ""

    var selfThumbnailPicUrl: String? = ""

    var desiredPartnerAbout: String? = ""

    /**
     * The first true branch returns, so an about text that passes ProfileDetailsSection.isNonNull
     * settles the result without looking at the groups. The null test before each !! call means a
     * null group is skipped instead of throwing. If all three groups are null and the about text
     * fails its check, the result is false.
     */
    override fun isNonNull(): Boolean {
        return when {
            ProfileDetailsSection.isNonNull(desiredPartnerAbout) -> true
            dppBasicDetails != null && dppBasicDetails!!.isNonNull() -> true
            dppEducationOccupation != null && dppEducationOccupation!!.isNonNull() -> true
            dppLifestyle != null && dppLifestyle!!.isNonNull() -> true
            else -> false
        }
    }

    /**
     * isNonNull is true when any of the thirteen fields is set and that value's own isNonNull is
     * true. For example, only age set, to a value that reports content, gives true, while all
     * fields null gives false.
     */
    class DppBasicDetails : NonNullable {

        var height: DppTickValue? = null

        var age: DppTickValue? = null

        var maritalStatus: DppTickValue? = null

        var haveChildren: DppTickValue? = null

        var kundli: DppTickValue? = null

        var bodyType: DppTickValue? = null

        var specialCase: DppTickValue? = null

        var religion: DppTickValue? = null

        var sect: DppTickValue? = null

        var motherTongue: DppTickValue? = null

        var caste: DppTickValue? = null

        var city: DppTickValue? = null

        var country: DppTickValue? = null

        override fun isNonNull(): Boolean {
            return when {
                height != null && height!!.isNonNull() -> true
                age != null && age!!.isNonNull() -> true
                maritalStatus != null && maritalStatus!!.isNonNull() -> true
                haveChildren != null && haveChildren!!.isNonNull() -> true
                kundli != null && kundli!!.isNonNull() -> true
                bodyType != null && bodyType!!.isNonNull() -> true
                specialCase != null && specialCase!!.isNonNull() -> true
                religion != null && religion!!.isNonNull() -> true
                sect != null && sect!!.isNonNull() -> true
                motherTongue != null && motherTongue!!.isNonNull() -> true
                caste != null && caste!!.isNonNull() -> true
                city != null && city!!.isNonNull() -> true
                country != null && country!!.isNonNull() -> true
                else -> false
            }
        }
    }

    /**
     * Follows the same any-field rule over three values; a field that is set but whose isNonNull
     * is false counts as empty.
     */
    class DppEducationOccupation : NonNullable {

        var educationLevel: DppTickValue? = null

        var occupation: DppTickValue? = null

        var earning: DppTickValue? = null

        override fun isNonNull(): Boolean {
            return when {
                educationLevel != null && educationLevel!!.isNonNull() -> true
                occupation != null && occupation!!.isNonNull() -> true
                earning != null && earning!!.isNonNull() -> true
                else -> false
            }
        }
    }

    /**
     * For this group to count, at least one of diet, drink or smoke must be non-null and must
     * report content.
     */
    class DppLifestyle : NonNullable {

        var diet: DppTickValue? = null

        var drink: DppTickValue? = null

        var smoke: DppTickValue? = null

        override fun isNonNull(): Boolean {
            return when {
                diet != null && diet!!.isNonNull() -> true
                drink != null && drink!!.isNonNull() -> true
                smoke != null && smoke!!.isNonNull() -> true
                else -> false
            }
        }
    }
}
