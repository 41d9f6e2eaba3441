/*
 * Provides the holder for the similar-profiles title section, whose bind leaves the inflated
 * layout unchanged.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import com.telmelia.android.profiledetail.model.SimilarProfileTitleSection

class SimilarProfileTitleViewHolder(itemView: View) : BaseDetailViewHolder<SimilarProfileTitleSection>(itemView) {

    override fun bind(detailSection: SimilarProfileTitleSection) {
        // Nothing to bind.
    }
}
