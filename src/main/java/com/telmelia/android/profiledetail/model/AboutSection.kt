/*
 * Mutable holder for a profile's about-section values and linked ProfileInfo, built on
 * ProfileDetailsSection with argument 0.
 */
package com.telmelia.android.profiledetail.model

import java.util.ArrayList

class AboutSection : ProfileDetailsSection(0) {
    var conversationalStarterPoints: ArrayList<String>? = null
    /**
     * Returns true whatever the fields hold.
     */
    override fun isNonNull(): Boolean {
        return true
    }

    var nameOfUser: String? = ""
    var isVerfied = false
    var username: String? = ""
    var casteSubcaste: String? = ""

    var profile: ProfileInfo? = null
}
