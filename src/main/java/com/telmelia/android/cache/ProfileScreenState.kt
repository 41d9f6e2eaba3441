/*
 * Holds one loaded profile page: its info, options menu, similar profiles and an ordered list of
 * detail sections whose index field tracks list position.
 */
package com.telmelia.android.cache

import com.telmelia.android.models.SimilarProfilesModel
import com.telmelia.android.profiledetail.model.OptionsMenu
import com.telmelia.android.profiledetail.model.ProfileDetailsSection
import com.telmelia.android.profiledetail.model.ProfileInfo

class ProfileScreenState {
    var index = 0
    var tag: String? = ""
    var isLoaded = false
    var profileInfo: ProfileInfo? = null
    var optionsMenu: OptionsMenu? = null
    @JvmField
    var sections: MutableList<ProfileDetailsSection>? = null
    var similarProfiles: SimilarProfilesModel? = null
    /**
     * Sets the new section's index to the current size before appending, so a third section gets
     * index 2. Throws if sections is null.
     */
    fun addSection(section: ProfileDetailsSection) {
        val size = sections!!.size
        section.index = size
        sections!!.add(section)
    }

    /**
     * Returns the first section whose sectionType equals type, or null when none match or sections
     * is null.
     */
    fun findSectionByType(type: Int): ProfileDetailsSection? {
        if (sections != null) {
            for (section in sections!!) {
                if (section.sectionType != null && type == section.sectionType) {
                    return section
                }
            }
        }
        return null
    }

    fun removeSections(sectionsToRemove: List<ProfileDetailsSection>) {
        sections!!.removeAll(sectionsToRemove)
        // Renumbers the remaining sections so that each index again equals its list position;
        // removing the middle of three sections leaves indexes 0 and 1.
        reindexSections()
    }

    fun reindexSections() {
        val count = sections!!.size
        for (i in 0 until count) {
            sections!![i].index = i
        }
    }
}
