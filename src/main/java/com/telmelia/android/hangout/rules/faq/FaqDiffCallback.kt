/*
 * Lets DiffUtil compare FAQ lists: entries match by id, and a matched entry rebinds only when
 * equals reports a difference.
 */
package com.telmelia.android.hangout.rules.faq

import androidx.recyclerview.widget.DiffUtil
import com.telmelia.android.hangout.model.FaqItem

object FaqDiffCallback : DiffUtil.ItemCallback<FaqItem>() {
    override fun areItemsTheSame(oldItem: FaqItem, newItem: FaqItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: FaqItem, newItem: FaqItem): Boolean = oldItem == newItem
}
