/*
 * Provides the holder for progress bar sections; bind leaves the inflated layout exactly as it is.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import com.telmelia.android.profiledetail.model.ProgressBarSection

class ProgressBarViewHolder(itemView: View) : BaseDetailViewHolder<ProgressBarSection>(itemView) {

    override fun bind(detailSection: ProgressBarSection) {
        // Nothing to bind.
    }
}
