/*
 * Fills the looking-for religion and ethnicity card. The comma-separated P_RELIGION codes decide
 * which of the caste, sect and manglik rows appear and what the caste row is titled. The religion
 * and mother tongue rows are always filled. The code lists in the four helpers overlap, so a
 * change to one list shifts the others. Tapping the card opens the edit screen for the Religion
 * Ethnicity section with request code 1004.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class LookingForReligionViewHolder(itemView: View?) : MyProfileSectionHolder<ProfileState>(itemView) {
    @BindView(R.id.religionSpanableLayout)
    @JvmField
    var religionSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.casteSpanableLayout)
    @JvmField
    var casteSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.sectSpanableLayout)
    @JvmField
    var sectSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.communitySpanableLayout)
    @JvmField
    var communitySpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.manglikSpanableLayout)
    @JvmField
    var manglikSpanableLayout: EditSectionSpanableLayout? = null

    @OnClick
    fun onCardClick(view: View) {
        openEditProfile("Edit DPP ", "Religion Ethnicity", 1004)
    }

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        val headerView = commonHeaderView!!
        headerView.setImageResource(R.drawable.ic_profile_dark_24dp)
        headerView.setHeaderWithScreening(getString(R.string.edit_dpp_religion_ethincity), false)
        val religion = getCleanedValue("P_RELIGION", false)
        // An empty value splits to [""], which matches no code, so the caste, sect and manglik
        // rows are all hidden.
        val religionList = religion.split(",".toRegex()).toList()
        fillMultiKeyView(religionSpanableLayout!!, false, false, false, getString(R.string.religion), "P_RELIGION")
        // For example, "1,2" shows the caste row titled caste, hides the sect row and shows
        // manglik. "2" shows both the caste and sect rows and hides manglik.
        if (hasCasteReligion(religionList)) {
            fillMultiKeySection(casteSpanableLayout!!, false, false, false, true, getCasteOrSectTitle(religionList), "P_CASTE")
            casteSpanableLayout!!.setVisibility(View.VISIBLE)
            if (isSectOnly(religionList)) {
                // isSectOnly means no caste-titled code is present, so the P_CASTE row above got
                // the sect title and this P_SECT row takes the caste title.
                fillMultiKeySection(sectSpanableLayout!!, false, false, false, true, getString(R.string.caste), "P_SECT")
                sectSpanableLayout!!.setVisibility(View.VISIBLE)
            } else {
                sectSpanableLayout!!.setVisibility(View.GONE)
            }
        } else {
            casteSpanableLayout!!.setVisibility(View.GONE)
            sectSpanableLayout!!.setVisibility(View.GONE)
        }
        fillMultiKeyView(communitySpanableLayout!!, false, false, false, getString(R.string.mother_tongue), "P_MTONGUE")
        if (shouldShowManglik(religionList)) {
            fillMultiKeyView(manglikSpanableLayout!!, false, false, false, getString(R.string.manglik), "P_MANGLIK")
        } else {
            manglikSpanableLayout!!.setVisibility(View.GONE)
        }
    }

    /**
     * Codes 1, 4 or 9 give the caste title, and any other list gives the sect title.
     */
    private fun getCasteOrSectTitle(religionList: List<String>): String {
        return if (religionList.contains("1") || religionList.contains("4") || religionList.contains("9")) {
            getString(R.string.caste)
        } else getString(R.string.sect)
    }

    /**
     * True when any of the codes 1, 7, 4 or 9 is present. Code 7 triggers the manglik row but not
     * the caste row.
     */
    private fun shouldShowManglik(religionList: List<String>): Boolean {
        return (religionList.contains("1") || religionList.contains("7") || religionList.contains("4")
                || religionList.contains("9"))
    }

    companion object {
        /**
         * True for any of the codes 1, 2, 3, 4 or 9, and this alone decides whether the caste row
         * and, within it, the sect row can show.
         */
        private fun hasCasteReligion(religionList: List<String>): Boolean {
            return religionList.contains("1") || religionList.contains("3") || religionList.contains("4") || religionList.contains("9") || religionList.contains("2")
        }

        /**
         * True only when code 2 is present and none of 1, 3, 4 or 9 is present. "2,7" qualifies,
         * but "2,3" does not.
         */
        private fun isSectOnly(religionList: List<String>): Boolean {
            return religionList.contains("2") && !religionList.contains("1") && !religionList.contains("3")
                    && !religionList.contains("4") && !religionList.contains("9")
        }
    }
}
