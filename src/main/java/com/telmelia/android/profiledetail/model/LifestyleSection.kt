/*
 * Passes 7 to ProfileDetailsSection and counts as non-null only when lifestyle is set and has
 * content.
 */
package com.telmelia.android.profiledetail.model

class LifestyleSection : ProfileDetailsSection(7) {
    var lifestyle: LifeStyleInfo? = null
    override fun isNonNull(): Boolean {
        return lifestyle != null && lifestyle!!.isNonNull()
    }

    override fun toString(): String {
        return "" + lifestyle
    }
}
