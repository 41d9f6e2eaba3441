/*
 * Draws a grey loading tile in the circle layout. The constructor sizes the name bar to the full
 * tile width and the details bar to a third of it, both filled with the shimmer colour. bind
 * ignores its model and only puts the grey circle drawable behind the profile image.
 */
package com.telmelia.android.hangout.home.availability

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.chat.db.model.VCardItemsData
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.ui.CircleImageView

class CircleShimmerViewHolder(view: View, tileWidth: Int) : MyJsViewHolder<VCardItemsData>(view) {
    private val placeHolder: Drawable?  =
        ResourcesCompat.getDrawable(view.resources, R.drawable.circle_grey_curated_dummy, null)
    private val itemView: View = view

    init {
        view.findViewById<TextView>(ViewIds.txvName).width = tileWidth
        view.findViewById<TextView>(ViewIds.txvName).height = view.resources.getDimensionPixelSize(R.dimen.dimen_14dp)
        view.findViewById<TextView>(ViewIds.txvName).setBackgroundResource(R.color.bg_shimmer)

        // Integer division truncates here, so a 100-pixel tile gives a 33-pixel details bar.
        view.findViewById<TextView>(ViewIds.txvDetails).width = tileWidth / 3
        view.findViewById<TextView>(ViewIds.txvDetails).height = view.resources.getDimensionPixelSize(R.dimen.dimen_12dp)
        view.findViewById<TextView>(ViewIds.txvDetails).setBackgroundResource(R.color.bg_shimmer)
    }

    override fun bind(model: VCardItemsData?) {
        // Runs on every bind whatever the model is, including null.
        itemView.findViewById<CircleImageView>(ViewIds.imgProfile).background = placeHolder
    }
}
