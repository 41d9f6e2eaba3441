package com.telmelia.android.utils

/**
 * The section keys that web links to the my-profile screen carry (the EditWhatNew parameter of
 * /e/a12/ and /e/a13/, "Add Photo" for /e/a3/): a profile section goes by its title, a
 * partner-preference section by its title after "Dpp ".
 */
object FieldKeys {
    @JvmStatic fun basicDetails() = "Basic Details"
    @JvmStatic fun aboutMeDetail() = "About Me Detail"
    @JvmStatic fun education() = "Education"
    @JvmStatic fun career() = "Career"
    @JvmStatic fun family() = "Family"
    @JvmStatic fun contact() = "Contact"
    @JvmStatic fun kundli() = "Kundali"
    @JvmStatic fun belief() = "Belief"
    @JvmStatic fun lifestyleDetails() = "Lifestyle Details"
    @JvmStatic fun lifestyle() = "Lifestyle"
    @JvmStatic fun dppBasicDetails() = "Dpp Basic Details"
    @JvmStatic fun dppEducation() = "Dpp Education"
    @JvmStatic fun dppReligionEthnicity() = "Dpp Religion Ethnicity"
    @JvmStatic fun dppLifestyle() = "Dpp Lifestyle"
    @JvmStatic fun dppMyPartner() = "Dpp About My Partner"
    @JvmStatic fun addPhoto() = "Add Photo"
}
