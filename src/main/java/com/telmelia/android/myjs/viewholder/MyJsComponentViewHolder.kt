/*
 * Adds an optional partial-update hook to holders bound with sections. The default ignores
 * payloads, and the curated holder overrides it.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import com.telmelia.android.myjs.MyJsSection

abstract class MyJsComponentViewHolder<T : MyJsSection?>(itemView: View) : MyJsViewHolder<T>(itemView) {
    open fun bindPayloads(section: T?, payloads: List<*>?) {}
}
