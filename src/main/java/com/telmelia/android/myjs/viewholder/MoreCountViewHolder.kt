/*
 * Shows a count label for extra items and leaves the tap action to subclasses through onMoreClick.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R

abstract class MoreCountViewHolder(itemView: View) : MyJsViewHolder<Any?>(itemView) {
    private val moreCountView: TextView

    override fun bind(item: Any?) {
        // The item must be a String; null or any other type makes the cast throw.
        moreCountView.text = item as String
    }

    abstract fun onMoreClick()

    init {
        itemView.clipToOutline = true
        moreCountView = itemView.findViewById(R.id.tv_more_count)
        moreCountView.setOnClickListener {
            // Ignores taps while the holder has no adapter position, such as during removal.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onMoreClick()
            }
        }
    }
}
