/*
 * Fills a row of profile photo slots with a shared placeholder image. Init collects one ImageView
 * per child of the container, so the number of slots follows the layout. Bind sends each slot to
 * the image loader with no URL and that placeholder.
 */
package com.telmelia.android.myjs.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.myjs.MyJsSection

class MultiProfilePhotosViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsSection?>(itemView) {

    private val photoViews: Array<ImageView>
    private val placeholder: Drawable?

    init {
        val titleContainer = itemView.findViewById<View>(R.id.title_container)
        // The safe call tolerates layouts without a title container.
        titleContainer?.visibility = View.VISIBLE
        val linearLayout = itemView.findViewById<LinearLayout>(R.id.ll_multi_profiles_container)
        photoViews = Array(linearLayout.childCount) {
            linearLayout.getChildAt(it).findViewById<ImageView>(R.id.iv_profile_photo)
        }
        // Fetched once per holder from the shared drawable cache and reused on every bind.
        placeholder = JS.getInstance().factory.glideDrawableCache
                .getDrawable(5)
    }

    override fun bind(item: MyJsSection?) {
        photoViews.forEach {
            ImageLoader.loadUrlWithDrawablePlaceholder(null, it, placeholder)
        }
    }
}
