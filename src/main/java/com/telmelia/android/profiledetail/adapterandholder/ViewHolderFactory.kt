/*
 * Turns a view type number into a new holder wrapping its inflated section layout. Each listed
 * number picks one holder class and one layout, and any other number, such as 4, 5, 12 or 14,
 * falls to the else branch. The result is cast to a holder of the base section type so one caller
 * can handle all kinds. As a result, the caller must give each holder only sections of the type it
 * was built for.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.profiledetail.model.ProfileDetailsSection

object ViewHolderFactory {
/**
 * The cast at the end is unchecked: holder classes take different section types and the generic
 * argument is erased at run time, so a mismatched section fails with ClassCastException only when
 * bind runs.
 */
@Suppress("UNCHECKED_CAST")
fun create(
    viewType: Int,
    parent: ViewGroup
): BaseDetailViewHolder<ProfileDetailsSection> {

    // A view type with no branch still returns a holder rather than throwing.
    return when (viewType) {

        0 -> {
            // Inflating with attachToRoot false takes layout params from parent but leaves
            // attaching to the RecyclerView; every branch follows this pattern.
            AboutViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.about_me_section, parent, false)
            )
        }

        1 -> {
            EducationViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.education_section, parent, false)
            )
        }

        2 -> {
            CareerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.career_section, parent, false)
            )
        }

        3 -> {
            ReligiousBeliefsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.religious_beliefs_section, parent, false)
            )
        }

        6 -> {
            KundliAstroViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.kundli_astro_section, parent, false)
            )
        }

        7 -> {
            LifestyleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.lifestyle_section, parent, false)
            )
        }

        8 -> {
            FamilyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.family_section, parent, false)
            )
        }

        9 -> {
            DesiredPartnerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.desired_partner_section, parent, false)
            )
        }

        10 -> {
            DppTickViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dpp_tick_section, parent, false)
            )
        }

        11 -> {
            ContactEngineViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.contact_engine_section, parent, false)
            )
        }

        // The numbers are not contiguous: 19, 18, 13 and 15 come after 11, and each branch matches
        // only its exact value.
        19 -> {
            ContactViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.contact_section, parent, false)
            )
        }

        18 -> {
            ProgressBarViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.progress_bar_section, parent, false)
            )
        }

        13 -> {
            SimilarProfileTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.similar_profile_title_section, parent, false)
            )
        }

        15 -> {
            SimilarProfileViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.similar_profile_section, parent, false)
            )
        }

        else -> {
            FamilyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.education_section, parent, false)
            )
        }
    } as BaseDetailViewHolder<ProfileDetailsSection>
}
}
