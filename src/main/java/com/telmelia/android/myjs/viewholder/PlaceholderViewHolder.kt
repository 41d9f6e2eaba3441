/*
 * Holder that fills a list slot without content; bind does nothing.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import com.telmelia.android.myjs.MyJsSection

class PlaceholderViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsSection?>(itemView) {
    override fun bind(section: MyJsSection?) {
        return
    }
}
