/*
 * Binds an EditProfileItem to a row that shows the username and a circular photo. Clicks anywhere
 * on the row go to a HamburgerListener, together with the bound item. The photo is loaded through
 * GlideDrawableCache, with a placeholder drawable chosen only by the item's isMale flag.
 */
package com.telmelia.android.hamburger

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.hamburger.hierarchy.BaseViewHolder
import com.telmelia.android.hamburger.hierarchy.HierarchyListener
import com.telmelia.android.hamburger.hierarchy.Item
import com.telmelia.android.ui.CircleImageView

class EditProfileViewHolder(itemView: View) : BaseViewHolder<Item>(itemView), View.OnClickListener {

    private val usernameView: TextView
    private val photoView: CircleImageView
    /**
     * This is the last bound item. It stays null until bind runs, so a click before binding passes
     * null to the listener.
     */
    private var item: EditProfileItem? = null
    private var listener3: HamburgerListener? = null

    init {
        itemView.setOnClickListener(this)
        usernameView = itemView.findViewById(R.id.tv_username) as TextView
        photoView = itemView.findViewById(R.id.iv_profile_photo) as CircleImageView
    }

    override fun bind(item: Item) {
        val editItem = item as EditProfileItem
        this.item = editItem
        usernameView.text = editItem.username
        val vo = editItem.vo
        val drawable: Drawable?
        if (editItem.isMale) {

            drawable = JS.getInstance().factory.glideDrawableCache.getDrawable(5, false)

        } else {

            drawable = JS.getInstance().factory.glideDrawableCache.getDrawable(5, true)

        }
        // When vo or its thumbnail is null, loadImage gets a null URL and only the placeholder is
        // supplied.
        if (vo != null && vo.thumbnail != null)
            GlideDrawableCache.loadImage(vo.thumbnail!!.url, photoView, drawable)
        else
            GlideDrawableCache.loadImage(null, photoView, drawable)
    }

    override fun setListener(listener: HierarchyListener) {
        // The cast throws if the listener given here is not a HamburgerListener.
        listener3 = listener as HamburgerListener
    }

    override fun onClick(v: View) {
        // Nothing happens on click until setListener has run, because listener3 starts as null.
        listener3?.onItemClicked(item)
    }
}
