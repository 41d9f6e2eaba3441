/*
 * Turns a partner-preference view type from 21 to 27 into a holder. Each branch inflates its own
 * layout unattached to the parent and wraps it in the matching holder. Other types return null.
 */
package com.telmelia.android.edit.myprofile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForBasicDetailViewHolder
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForEducationlViewHolder
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForLifeStyleViewHolder
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForManageDppViewHolder
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForMyPartnerViewHolder
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForReligionViewHolder
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForStrictFilterViewHolder

/**
 * SectionViewHolderFactory declares nothing, so callers reach createViewHolder through this object
 * directly.
 */
object LookingForViewHolderFactory : SectionViewHolderFactory {
    fun createViewHolder(viewGroup: ViewGroup, viewType: Int): MyProfileSectionHolder<ProfileState>? {
        when(viewType){
            21 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dpp_basic_detail , viewGroup, false)
                return LookingForBasicDetailViewHolder(view)
            }
            // Type 25 is the partner description; sectionIdOf maps dppAboutPartner to it.
            25 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dpp_my_partner , viewGroup, false)
                return LookingForMyPartnerViewHolder(view)
            }
            22 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dpp_education_detail , viewGroup, false)
                return LookingForEducationlViewHolder(view)
            }
            23 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dpp_religion_detail , viewGroup, false)
                return LookingForReligionViewHolder(view)
            }
            24 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dpp_lifetstyle_detail , viewGroup, false)
                return LookingForLifeStyleViewHolder(view)
            }
            // Types 26 and 27 have holders here but no key in sectionIdOf and no title in titleOf.
            26 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dpp_strict_filter , viewGroup, false)
                return LookingForStrictFilterViewHolder(view)
            }
            27 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dpp_mange_dpp , viewGroup, false)
                return LookingForManageDppViewHolder(view)
            }
            else -> return null
        }
    }
}
