/*
 * Tags each holder's item view as enabled for impression tracking when it is constructed.
 */
package com.telmelia.android.recyclerviewimpl

import android.view.View
import com.telmelia.android.R

open class ImpressionViewHolder<T>(itemView: View) : BaseViewHolder<Any>(itemView) {

    init {
        itemView.setTag(R.id.impression_tracking_enable, true)
    }
}
