/*
 * Builds the ordered section lists for the two edit-profile lists and translates between section
 * keys, numeric section ids and display titles. buildEditSections indexes each part of
 * MyProfileData by key with EditUtils.indexByKey, and for some sections passes named keys from
 * another part through EditUtils.putMatchingByKeys before setting the section's entries.
 * buildSections instead indexes the dpp data once and hands that map and one expansion flag to all
 * seven partner-preference sections. The ids that sectionIdOf returns, 1 to 10 and 21 to 25, fall
 * within the view types the two holder factories switch on, and titleOf names them.
 */
package com.telmelia.android.edit.myprofile

import com.telmelia.android.edit.myprofile.model.sectionkind.SectionKind25 as MyPartnerSectionKind
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.editfragment.AboutMeSection as BasicDetailDppSectionKind
import com.telmelia.android.edit.myprofile.model.sectionkind.SectionKind22 as EducationSectionKind
import com.telmelia.android.edit.myprofile.model.sectionkind.SectionKind24 as LifeStyleSectionKind
import com.telmelia.android.edit.myprofile.model.sectionkind.SectionKind27 as ManageDppSectionKind
import com.telmelia.android.edit.myprofile.model.sectionkind.SectionKind26 as MatchingPreferenceSectionKind
import com.telmelia.android.edit.myprofile.model.sectionkind.SectionKind23 as ReligionEthnicitySectionKind
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType3 as AboutMeDetailSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType1 as BasicDetailsSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType9 as BeliefSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType5 as CareerSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType7 as ContactSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType2 as CriticalSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType4 as EducationSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType6 as FamilySection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType8 as KundaliSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType10 as LifestyleSection
import com.telmelia.android.edit.util.EditUtils
import com.telmelia.android.utils.CacheBuster

/**
 * Scans in list order and returns the first section whose sectionId matches, so with duplicate ids
 * the earlier one wins; an empty list or an unmatched id gives null.
 */
fun findSection(sections: ArrayList<ProfileState>, sectionId: Int): ProfileState? {
    sections.forEach {
        if (sectionId == it.sectionId) {
            return it
        }
    }
    return null
}

// Maps a section key to the section's view type id, -1 when unknown
fun sectionIdOf(s: String?) = when (s) {
    // Any key not listed below falls to the else branch and yields -1, which titleOf turns into
    // null.
    CacheBuster.basicDetails -> 1
    CacheBuster.aboutMe -> 3
    CacheBuster.education -> 4
    CacheBuster.career -> 5
    CacheBuster.familyDetails -> 6
    CacheBuster.contactDetails -> 7
    CacheBuster.astroData -> 8
    CacheBuster.relEthnic -> 9
    // Both keys give 10, so the id cannot be turned back into a single key; titleOf(10) returns
    // "Lifestyle" for either.
    CacheBuster.lifeStyle, CacheBuster.interests -> 10
    CacheBuster.dppBasicDetails -> 21
    CacheBuster.dppEduOcc -> 22
    CacheBuster.dppRelEthnic -> 23
    CacheBuster.dppLifeAppe -> 24
    CacheBuster.dppAboutPartner -> 25
    CacheBuster.addPhoto -> 40
    else -> -1
}

/**
 * Returns a String or null; several ids share a title (1 and 21, 4 and 22, 10 and 24), and ids 26,
 * 27 and -1 have none.
 */
fun titleOf(sectionId: Int) = when(sectionId){

    1, 21 -> {
        "Basic Details"
    }
    22 -> {
        "Education"
    }
    23 -> {
        "Religion Ethnicity"
    }
    25 -> {
        "About My Partner"
    }
    24, 10 -> {
        "Lifestyle"
    }
    3 -> {
        "About Me Detail"
    }
    5 -> {
        "Career"
    }
    6 -> {
        "Family"
    }
    7 -> {
        "Contact"
    }
    4 -> {
        "Education"
    }
    8 -> {
        "Kundali"
    }
    9 -> {
        "Belief"
    }
    2 -> {
        "Critical"
    }
    40 -> {
        "Add Photo"
    }
    else -> null
}

/**
 * Every section built here gets the same entriesAll value and the same expanded flag, so one call
 * opens or closes all seven together.
 */
fun buildSections(editProfile: MyProfileData, expanded: Boolean) :ArrayList<ProfileState>{

    // The dpp data is indexed only once, and that one result is assigned to all seven sections.
    val entriesAll = EditUtils.indexByKey(editProfile.dpp)

    val basicDetailDpp = BasicDetailDppSectionKind().apply {
        entries = entriesAll
        this.isExpanded = expanded
    }
    val myPartnerSection = MyPartnerSectionKind().apply {
        entries = entriesAll
        this.isExpanded = expanded
    }

    val educationSectionKind = EducationSectionKind().apply {
        entries = entriesAll
        this.isExpanded = expanded
    }

    val religionEthnicitySectionKind = ReligionEthnicitySectionKind().apply {
        entries = entriesAll
        this.isExpanded = expanded
    }

    val lifeStyleSectionKind = LifeStyleSectionKind().apply {
        entries = entriesAll
        this.isExpanded = expanded
    }

    val matchingPreference = MatchingPreferenceSectionKind().apply {
        entries = entriesAll
        this.isExpanded = expanded
    }

    val manageDppSectionKind = ManageDppSectionKind().apply {
        entries = entriesAll
        this.isExpanded = expanded
    }


    // Insertion order is display order, because the adapters return sections by list position.
    val list = ArrayList<ProfileState>().apply {
        add(basicDetailDpp)
        add(myPartnerSection)
        add(educationSectionKind)
        add(religionEthnicitySectionKind)
        add(lifeStyleSectionKind)
        add(matchingPreference)
        add(manageDppSectionKind)
    }
    return list
}

/**
 * Returns the about-me sections, where some sections join keys from two parts of the profile; for
 * example, basic details take the INCOME key from occupation.
 */
fun buildEditSections(editProfile: MyProfileData): ArrayList<ProfileState> {

    // Basic Details　＋　Occupation => UserInfo1
    val entriesUser1 = EditUtils.putMatchingByKeys(
        carrier = EditUtils.indexByKey(editProfile.myBasicInfo),
        supplier = editProfile.occupation,
        "INCOME")
    // Basic details: the myBasicInfo map, plus the INCOME key passed from occupation.
    val userInfo1 = BasicDetailsSection().apply { entries = entriesUser1 }

    // My Critical Field + Contact Details => UserInfo2
    val entriesUser2 = EditUtils.putMatchingByKeys(
        carrier = EditUtils.indexByKey(editProfile.critical),
        supplier = editProfile.contact,
        "PHONE_MOB")
    // Critical section: the critical map, plus PHONE_MOB passed from contact.
    val userInfo2 = CriticalSection().apply { entries = entriesUser2 }

    // Basic Details ＋ Critical => UserInfo3
    val entriesUser3 = EditUtils.putMatchingByKeys(
        carrier = EditUtils.indexByKey(editProfile.myBasicInfo),
        supplier = editProfile.critical,
        "HAVECHILD")
    // myBasicInfo is indexed again here, separately from the first section, and HAVECHILD is
    // passed from critical.
    val userInfo3 = AboutMeDetailSection().apply { entries = entriesUser3}

    // Education => UserInfo4
    val userInfo4 = EducationSection().apply {
        entries = EditUtils.indexByKey(editProfile.education)
    }

    // Career => UserInfo5
    val map = EditUtils.indexByKey(editProfile.occupation)

    // Career: occupation entries, with GENDER passed from myBasicInfo.
    val entriesUser5 = EditUtils.putMatchingByKeys(map, editProfile.myBasicInfo, "GENDER")
    val userInfo5 = CareerSection().apply { entries = entriesUser5 }

    // family + basic info (origin, native place, caste, subcaste, sect, gothra, diocese)
    val userInfo6 = FamilySection()
    val entriesUserInfo6 = EditUtils.indexByKey(editProfile.family)
    // The return value is not kept; the section is given entriesUserInfo6 after this call, so it
    // gets whatever the call leaves in that map.
    EditUtils.putMatchingByKeys(entriesUserInfo6, editProfile.myBasicInfo,
        "ANCESTRAL_ORIGIN",
        "NATIVE_COUNTRY",
        "NATIVE_STATE",
        "NATIVE_CITY",
        "CASTE",
        "SUBCASTE",
        "SECT",
        "GOTHRA",
        "DIOCESE"
    )
    // Assigned only after the merge above, so the section sees the map as it stands after the
    // call.
    userInfo6.entries = entriesUserInfo6

    // Kundali
    val userInfo7 = KundaliSection().apply {
        entries = EditUtils.indexByKey(editProfile.astro)
    }

    // ContactDetails
    val userInfo8 = ContactSection().apply {
        entries = EditUtils.indexByKey(editProfile.contact)
    }

    // Lifestyle
    val userInfo9 = LifestyleSection().apply {
        entries = EditUtils.indexByKey(editProfile.lifestyle)
    }

    // Contact is added before the optional Kundali and Belief sections, and Lifestyle always comes
    // last.
    val list = ArrayList<ProfileState>().apply {
        add(userInfo1)
        add(userInfo2)
        add(userInfo3)
        add(userInfo4)
        add(userInfo5)
        add(userInfo6)
        add(userInfo8)
        // Kundali is listed only when EditUtils.isCategoryTwo() is true; otherwise userInfo7 is
        // built and then dropped.
        if (EditUtils.isCategoryTwo()) add(userInfo7)
        if (EditUtils.isCategoryOne()) {
            // Belief reuses userInfo1.entries, so it shows the same basic-details data with INCOME
            // taken from occupation, rather than a map of its own.
            add(BeliefSection().apply { entries = userInfo1.entries })
        }
        add(userInfo9)
    }
    return list
}
