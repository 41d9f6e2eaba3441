/*
 * Feeds FAQ entries into a RecyclerView. ListAdapter diffs each submitted list with
 * FaqDiffCallback, inflates one row per FaqViewHolder, and hands that holder the entry at its
 * position.
 */
package com.telmelia.android.hangout.rules.faq

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.telmelia.android.R
import com.telmelia.android.hangout.model.FaqItem

class FaqAdapter : ListAdapter<FaqItem, FaqViewHolder>(FaqDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hangout_faq_item, parent, false)
        return FaqViewHolder(view)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
