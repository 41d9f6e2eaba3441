/*
 * Copies eight profile values into a map under search-filter keys and posts the map as
 * SectionParams on EventBus when the card is tapped. Binding only stores the profile state that
 * the tap later reads. serverKeys and searchKeys are parallel arrays matched by index, so
 * P_COUNTRY maps to COUNTRY_RES. Both must keep the same length and order, or values land under
 * the wrong key or indexing fails.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp

import android.view.View
import butterknife.OnClick
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.section.SectionParams
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import org.greenrobot.eventbus.EventBus

class LookingForStrictFilterViewHolder(itemView: View?) : MyProfileSectionHolder<ProfileState>(itemView) {

    // Inputs
    private var serverKeys = arrayOf("P_AGE", "P_MSTATUS", "P_RELIGION", "P_CASTE", "P_COUNTRY", "P_CITY", "P_MTONGUE", "P_INCOME")

    // Outputs
    private var searchKeys = arrayOf("AGE", "MSTATUS", "RELIGION", "CASTE", "COUNTRY_RES", "CITY_RES", "MTONGUE", "INCOME")

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
    }

    @OnClick
    fun onCardClick(view: View) {
        // Store each profile value under its matching filter key
        val extractedParams = HashMap<String, String>(8)
        for (i in serverKeys.indices) {
            hasValidValue(serverKeys[i])
            // Each entry gets getTrimmedValueOrDefault's result, so every search key is present in
            // the map even when its profile value is absent.
            extractedParams.put(searchKeys[i], getTrimmedValueOrDefault(serverKeys[i]))
        }
        val sectionParams = SectionParams()
        sectionParams.values = extractedParams
        EventBus.getDefault().post(sectionParams)
    }

}
