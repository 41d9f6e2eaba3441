/*
 * Models a desired-partner profile section whose preferences are plain strings, grouped into basic
 * details, education and occupation, and lifestyle. The section's isNonNull asks each group in
 * turn, and each group tests its strings with isNullOrEmpty, so a single non-empty string in any
 * group makes the whole section report content.
 */
package com.telmelia.android.profiledetail.model

import com.telmelia.android.utils.NonNullable

class DesiredPartnerSection : ProfileDetailsSection(9) {

    var desiredPartnerBasicDetails: DesiredPartnerBasicDetails? = null

    var desiredPartnerEducationOccupation: DesiredPartnerEducationOccupation? = null

    var desiredPartnerLifestyle: DesiredPartnerLifestyle? = null

    var isFemale: Boolean = false

    /**
     * The isNonNull check below does not read this field, so a section that has only this text set
     * still returns false.
     */
    var desiredPartnerAbout: String? = ""

    /**
     * The first true branch wins, and a null group is skipped by the null test before its !! call.
     * With all three groups null the result is false.
     */
    override fun isNonNull(): Boolean {
        return when {
            desiredPartnerBasicDetails != null && desiredPartnerBasicDetails!!.isNonNull() -> true
            desiredPartnerEducationOccupation != null && desiredPartnerEducationOccupation!!.isNonNull() -> true
            desiredPartnerLifestyle != null && desiredPartnerLifestyle!!.isNonNull() -> true
            else -> false
        }
    }

    /**
     * Every field defaults to "", which isNullOrEmpty treats the same as null, so a new instance
     * reports false until some field gets text. For example, age = "25-30" with the rest left at
     * "" gives true. A string of only spaces is not empty, so it also counts.
     */
    class DesiredPartnerBasicDetails : NonNullable {

        var height: String? = ""

        var age: String? = ""

        var maritalStatus: String? = ""

        var haveChildren: String? = ""

        var kundli: String? = ""

        var bodyType: String? = ""

        var specialCase: String? = ""

        var religion: String? = ""

        var motherTongue: String? = ""

        var caste: String? = ""

        var city: String? = ""

        var country: String? = ""

        override fun isNonNull(): Boolean {
            return when {
                !height.isNullOrEmpty() -> true
                !age.isNullOrEmpty() -> true
                !maritalStatus.isNullOrEmpty() -> true
                !haveChildren.isNullOrEmpty() -> true
                !kundli.isNullOrEmpty() -> true
                !bodyType.isNullOrEmpty() -> true
                !specialCase.isNullOrEmpty() -> true
                !religion.isNullOrEmpty() -> true
                !motherTongue.isNullOrEmpty() -> true
                !caste.isNullOrEmpty() -> true
                !city.isNullOrEmpty() -> true
                !country.isNullOrEmpty() -> true
                else -> false
            }
        }
    }

    /**
     * Uses the same rule over three strings: any one non-null, non-empty value is enough.
     */
    class DesiredPartnerEducationOccupation : NonNullable {

        var educationLevel: String? = ""

        var occupation: String? = ""

        var earning: String? = ""

        override fun isNonNull(): Boolean {
            return when {
                !educationLevel.isNullOrEmpty() -> true
                !occupation.isNullOrEmpty() -> true
                !earning.isNullOrEmpty() -> true
                else -> false
            }
        }
    }

    /**
     * A lifestyle group with diet, drink and smoke all null or "" reports no content.
     */
    class DesiredPartnerLifestyle : NonNullable {

        var diet: String? = ""

        var drink: String? = ""

        var smoke: String? = ""

        override fun isNonNull(): Boolean {
            return when {
                !diet.isNullOrEmpty() -> true
                !drink.isNullOrEmpty() -> true
                !smoke.isNullOrEmpty() -> true
                else -> false
            }
        }
    }

}
