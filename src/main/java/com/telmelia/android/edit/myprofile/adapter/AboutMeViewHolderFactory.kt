/*
 * Turns an about-me view type from 1 to 10 into a section holder. Each branch inflates that type's
 * layout from the parent's context with attachToRoot false, since RecyclerView attaches the
 * holder's view itself, and wraps the view in the holder for that type. Any other type returns
 * null, which the adapter's `!!` turns into an exception.
 */
package com.telmelia.android.edit.myprofile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeBasicDetailViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeBeliefViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeCareerViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeContactDetailViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeCriticalFieldViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeDetailViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeEducationViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeFamilyViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeKundliViewHolder
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeLifeStyleViewHolder

/**
 * ViewHolderFactory has no members, so createViewHolder is called on this object directly, not
 * through the interface.
 */
object AboutMeViewHolderFactory : ViewHolderFactory {
    fun createViewHolder(viewGroup: ViewGroup, viewType: Int): MyProfileSectionHolder<ProfileState>? {
        when(viewType){
            // Type 1, basic details, uses the name-section layout rather than the basic-detail
            // layout.
            1 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_name_section , viewGroup, false)
                return AboutMeBasicDetailViewHolder(view)
            }
            2 ->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_critical_section , viewGroup, false)
                return AboutMeCriticalFieldViewHolder(view)
            }
            // Type 3 pairs the item_edit_basic_detail layout with AboutMeDetailViewHolder.
            3 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_basic_detail , viewGroup, false)
                return AboutMeDetailViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_education_detail , viewGroup, false)
                return AboutMeEducationViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_family_detail , viewGroup, false)
                return AboutMeFamilyViewHolder(view)
            }
            // Type 8 is only requested when buildEditSections includes the Kundali section.
            8 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_kundli_astr_detail , viewGroup, false)
                return AboutMeKundliViewHolder(view)
            }
            // Branches match by value, so their order here does not matter; 5 and 7 appear after
            // 8.
            5 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_career_detail , viewGroup, false)
                return AboutMeCareerViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_contact_detail , viewGroup, false)
                return AboutMeContactDetailViewHolder(view)
            }
            // Type 9 is only requested when buildEditSections adds the Belief section.
            9 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_belief_section , viewGroup, false)
                return AboutMeBeliefViewHolder(view)
            }
            // Type 10 serves both the lifeStyle and interests keys, which sectionIdOf maps to the
            // same id.
            10 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_edit_lifestyle_detail , viewGroup, false)
                return AboutMeLifeStyleViewHolder(view)
            }
            else -> return null
        }
    }
}
