/*
 * Shows one profile photo slot with a placeholder image. The photo view and the placeholder from
 * the shared drawable cache are looked up once in init. Bind sends them to the image loader with
 * no URL.
 */
package com.telmelia.android.myjs.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.myjs.MyJsSection

class ProfilePhotoViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsSection?>(itemView) {

    private val photoView: ImageView
    private val placeholder: Drawable?

    init {
        photoView = itemView.findViewById(R.id.iv_profile_photo)
        placeholder = JS.getInstance().factory.glideDrawableCache
            .getDrawable(5)
    }

    override fun bind(item: MyJsSection?) {
        ImageLoader.loadUrlWithDrawablePlaceholder(null, photoView, placeholder)
    }
}
