/*
 * Looks up the title text and delete icon of a tag chip holder from its item view and stores them
 * on the holder, then clears them again on unbind.
 */
package com.telmelia.android.FreeTextSearch.ui.searchfragment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils as c
import com.telmelia.android.R

class `FreeTextSearchTagListAdapter$ItemHorizontalViewHolder_ViewBinding` : Unbinder {

    private var target: FreeTextSearchTagListAdapter.ItemHorizontalViewHolder? = null

    constructor(target: FreeTextSearchTagListAdapter.ItemHorizontalViewHolder, source: View) {
        this.target = target

        target.mTxvTitle =
            c.findRequiredViewAsType(source, R.id.txvTitle, "field 'mTxvTitle'", TextView::class.java)
        target.mImgDelete =
            c.findRequiredViewAsType(source, R.id.imgDelete, "field 'mImgDelete'", ImageView::class.java)
    }

    override fun unbind() {
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        val target: FreeTextSearchTagListAdapter.ItemHorizontalViewHolder =
            this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        // The adapter reads these fields with !!, so binding after this point would throw until a
        // new binding sets them.
        target.mTxvTitle = null
        target.mImgDelete = null
    }
}
