/*
 * Root holder type whose subclasses render one nullable item of type T in bind.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MyJsViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T?)
}
