/*
 * When the base holder's onMoreClick hook runs, posts a MoreCountClickAction to the shared model
 * store and keeps no state of its own.
 */
package com.telmelia.android.myjs.recentlyviewed

import android.view.View
import com.telmelia.android.activities.JS
import com.telmelia.android.myjs.actions.MoreCountClickAction
import com.telmelia.android.myjs.viewholder.MoreCountViewHolder as BaseMoreCountViewHolder

class MoreCountViewHolder(itemView: View) : BaseMoreCountViewHolder(itemView) {

    override fun onMoreClick() {
        JS.instance.factory.modelStore.postEvent(MoreCountClickAction())
    }
}
