/*
 * Education section of profile details: two Degree entries and two text fields, plus a check for
 * whether any of them holds content.
 */
package com.telmelia.android.profiledetail.model

class EducationSection : ProfileDetailsSection(1) {
    var postGraduation: Degree? = null
    var underGraduation: Degree? = null
    var myEducation: String? = ""
    var school: String? = ""

    /**
     * A null degree counts as empty; otherwise Degree decides.
     */
    private fun isDegreeNonNull(degree: Degree?): Boolean {
        return degree != null && degree.isNonNull()
    }

    /**
     * True if any of the four parts passes its check; evaluation stops at the first one that does.
     */
    override fun isNonNull(): Boolean = ProfileDetailsSection.isNonNull(myEducation) || isDegreeNonNull(postGraduation) ||
                isDegreeNonNull(underGraduation) || ProfileDetailsSection.isNonNull(school)

    override fun toString(): String {
        return "my education = [postGraduation - " + postGraduation +
                ", underGraduation - " + underGraduation +
                ", school - " + school
    }
}
