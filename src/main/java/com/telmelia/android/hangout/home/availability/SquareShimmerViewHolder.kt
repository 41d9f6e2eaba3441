/*
 * Builds a grey loading tile in the square layout: a square photo block as wide as the tile, a
 * name bar three quarters of the width and a location bar half of it, all in the shimmer colour.
 * Everything is set once in the constructor. bind ignores its model entirely, so the tile looks
 * the same on every bind.
 */
package com.telmelia.android.hangout.home.availability

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.chat.db.model.VCardItemsData
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.utils.AppUtils

class SquareShimmerViewHolder(view: View, tileWidth: Int) : MyJsViewHolder<VCardItemsData>(view) {
    private val itemView: View = view

    init {
        AppUtils.dpToPx(view.context, 15)
        val lp = FrameLayout.LayoutParams(tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        val layout = view.findViewById<RelativeLayout>(ViewIds.root)
        layout.layoutParams = lp

        // The photo block is square, so a 200-pixel tile gives 200 × 200.
        val photoLayoutParams = FrameLayout.LayoutParams(tileWidth, tileWidth)
        view.findViewById<ImageView>(ViewIds.imgProfile).layoutParams = photoLayoutParams
        view.findViewById<AppCompatImageView>(ViewIds.imgProfile).setBackgroundColor(ContextCompat.getColor(view.context,R.color.bg_shimmer))

        // The width is the tile width minus a quarter: 200 − 50 = 150. Integer division rounds the
        // quarter down, so 202 gives 202 − 50 = 152.
        view.findViewById<TextView>(ViewIds.txvNameAndAge).layoutParams.width = tileWidth - (tileWidth / 4)
        view.findViewById<TextView>(ViewIds.txvNameAndAge).layoutParams.height = view.resources.getDimensionPixelSize(R.dimen.dimen_18dp)
        view.findViewById<TextView>(ViewIds.txvNameAndAge).setBackgroundResource(R.color.bg_shimmer)

        // Half the tile width (200 gives 100), with the height taken from the 14dp dimension.
        view.findViewById<TextView>(ViewIds.txvHeightAndLocation).layoutParams.width = tileWidth / 2
        view.findViewById<TextView>(ViewIds.txvHeightAndLocation).layoutParams.height = view.resources.getDimensionPixelSize(R.dimen.dimen_14dp)
        view.findViewById<TextView>(ViewIds.txvHeightAndLocation).setBackgroundResource(R.color.bg_shimmer)
    }

    override fun bind(model: VCardItemsData?) {
    }
}
