/*
 * Base holder bound with a profile, a play-button flag and selected tags. The in modifier lets a
 * holder for a supertype serve a subtype.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewHolder<in T>: RecyclerView.ViewHolder {
    constructor(view: View?): super(view!!)

    abstract fun bind(profile: T, playButtonVisible: Boolean, selectedTags: ArrayList<String>)
}
