/*
 * Keeps one shared, mutable list of ten profile section titles in the companion object, in the
 * order they are declared.
 */
package com.telmelia.android.pagedata.sections

class ProfileSections {

    companion object {
        val sections: ArrayList<String> = arrayListOf(
                "About You",
                "Personality",
                "Career",
                "Education",
                "Family",
                "Extended Family",
                "Future Plans",
                "Hobbies & Interests",
                "Horoscope",
                "Partner Preference"
        )
    }
}
