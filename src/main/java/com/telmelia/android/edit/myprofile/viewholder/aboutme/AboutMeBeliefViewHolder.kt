/*
 * Builds the belief-system card of the my-profile screen from a ProfileState. bindProfile stores
 * the state through setProfileData, reads the cleaned religion and gender values, and picks a
 * matching pair of label and title string arrays. fillBeliefSections then turns that pair into
 * rows in the EditBeliefSectionLayout, and for some profiles only a slice of each array is passed.
 * Tapping the card calls openEditProfile with the "Belief" section.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditBeliefSectionLayout

class AboutMeBeliefViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {
    /**
     * Labels from the last bind, always passed together with beliefSystemTitle at the same
     * indices. It is assigned only for the four handled religions, so reading it before such a
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var beliefSystemLabels: Array<String>
    lateinit var beliefSystemTitle: Array<String>

    @JvmField
    @BindView(R.id.ll_belief)
    var editBeliefSectionLayout: EditBeliefSectionLayout? = null

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        commonHeaderView!!.setImageResource(R.drawable.ic_profile_dark_24dp)
        commonHeaderView!!.setHeaderWithScreening(getString(R.string.edit_profile_belief_system), false)
        val religion = getCleanedValue("RELIGION", false)
        val gender = getCleanedValue("GENDER", false)
        // Clears the rows left by any earlier bind. If religion is null or matches none of the
        // four branches below, the card stays with no rows.
        editBeliefSectionLayout!!.removeAllViews()
        // Religion codes: 4 Sikh, 2 Muslim, 3 Christian, 5 Parsi
        if ("4".equals(religion, ignoreCase = true)) {
            // Matching ignores case, so "m" also counts as male; any other gender, including a
            // missing one, gets the female arrays.
            if ("M".equals(gender, ignoreCase = true)) {
                beliefSystemLabels = getStringArray(R.array.sikh_male_belief_system_labels)
                beliefSystemTitle = getStringArray(R.array.sikh_male_belief_system_titles)
            } else {
                beliefSystemLabels = getStringArray(R.array.sikh_female_belief_system_labels)
                beliefSystemTitle = getStringArray(R.array.sikh_female_belief_system_titles)
            }
            // Only an AMRITDHARI display value of "N" (in any case) shows every Sikh row. Any
            // other value, empty included, keeps just index 0 of each array, which gives one row.
            if ("N".equals(getDisplayValue("AMRITDHARI"), ignoreCase = true)) {
                fillBeliefSections(editBeliefSectionLayout!!, beliefSystemLabels, beliefSystemTitle)
            } else {
                fillBeliefSections(editBeliefSectionLayout!!, arrayOf(beliefSystemLabels[0]), arrayOf(beliefSystemTitle[0]))
            }
        } else if ("2".equals(religion, ignoreCase = true)) {
            if ("M".equals(gender, ignoreCase = true)) {
                beliefSystemLabels = getStringArray(R.array.muslim_male_belief_system_labels)
                beliefSystemTitle = getStringArray(R.array.muslim_male_belief_system_titles)
                // For castes 243 and 151 the first belief entry is left out
                if ("243" != getCleanedValue("CASTE", false) && !"151".equals(getCleanedValue("CASTE", false), ignoreCase = true)) {
                    // Passes the full male arrays, so every entry becomes a row.
                    fillBeliefSections(editBeliefSectionLayout!!, beliefSystemLabels, beliefSystemTitle)
                } else {
                    // Passes indices 1 to 8, so the male Muslim arrays need at least nine entries.
                    // Anything past index 8 is dropped here but would still show in the full
                    // branch above.
                    fillBeliefSections(editBeliefSectionLayout!!, arrayOf(beliefSystemLabels[1], beliefSystemLabels[2], beliefSystemLabels[3], beliefSystemLabels[4],
                        beliefSystemLabels[5], beliefSystemLabels[6], beliefSystemLabels[7], beliefSystemLabels[8]), arrayOf(beliefSystemTitle[1],
                        beliefSystemTitle[2], beliefSystemTitle[3], beliefSystemTitle[4], beliefSystemTitle[5], beliefSystemTitle[6], beliefSystemTitle[7],
                        beliefSystemTitle[8]))
                }
            } else {
                beliefSystemLabels = getStringArray(R.array.muslim_female_belief_system_labels)
                beliefSystemTitle = getStringArray(R.array.muslim_female_belief_system_titles)
                if ("243" != getCleanedValue("CASTE", false) && !"151".equals(getCleanedValue("CASTE", false), ignoreCase = true)) {
                    // Even without the caste match, only indices 0 to 6 are passed, so the female
                    // arrays need at least seven entries and entries from index 7 on never show.
                    // For example, a nine-entry array gives 7 rows here and 6 in the branch below.
                    fillBeliefSections(editBeliefSectionLayout!!, arrayOf(beliefSystemLabels[0], beliefSystemLabels[1], beliefSystemLabels[2], beliefSystemLabels[3],
                        beliefSystemLabels[4], beliefSystemLabels[5], beliefSystemLabels[6]), arrayOf(beliefSystemTitle[0], beliefSystemTitle[1],
                        beliefSystemTitle[2], beliefSystemTitle[3], beliefSystemTitle[4], beliefSystemTitle[5], beliefSystemTitle[6]))
                } else {
                    // Same slice without index 0: indices 1 to 6, giving six rows.
                    fillBeliefSections(editBeliefSectionLayout!!, arrayOf(beliefSystemLabels[1], beliefSystemLabels[2], beliefSystemLabels[3], beliefSystemLabels[4],
                        beliefSystemLabels[5], beliefSystemLabels[6]), arrayOf(beliefSystemTitle[1], beliefSystemTitle[2], beliefSystemTitle[3], beliefSystemTitle[4],
                        beliefSystemTitle[5], beliefSystemTitle[6]))
                }
            }
        } else if ("3".equals(religion, ignoreCase = true)) {
            // Christian and Parsi profiles show every row of their arrays, with no split by gender
            // or caste.
            beliefSystemLabels = getStringArray(R.array.christian_belief_system_labels)
            beliefSystemTitle = getStringArray(R.array.christian_belief_system_titles)
            fillBeliefSections(editBeliefSectionLayout!!, beliefSystemLabels, beliefSystemTitle)
        } else if ("5".equals(religion, ignoreCase = true)) {
            beliefSystemLabels = getStringArray(R.array.parsi_belief_system_labels)
            beliefSystemTitle = getStringArray(R.array.parsi_belief_system_titles)
            fillBeliefSections(editBeliefSectionLayout!!, beliefSystemLabels, beliefSystemTitle)
        }
    }

    @OnClick
    fun onCardClick(view: View?) {
        // Same title and code as the career card; only the section name differs.
        openEditProfile("Edit Profile ", "Belief", 1003)
    }
}
