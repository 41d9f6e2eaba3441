/*
 * A profile section, built with 8, that wraps an optional FamilyInfo and has content only when
 * that info has content.
 */
package com.telmelia.android.profiledetail.model

class FamilySection : ProfileDetailsSection(8) {

    var family: FamilyInfo? = null

    override fun isNonNull(): Boolean {
        // A null family falls through to the elvis and gives false.
        return family?.isNonNull()?.let {
            if (it) {
                return true
            }
            return false
        } ?: false
    }

    override fun toString(): String = "$family"
}
