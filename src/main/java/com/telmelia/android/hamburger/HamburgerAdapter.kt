/*
 * Extends the hierarchy adapter with two custom rows. View type 5 inflates the header-counter
 * layout and view type 100 the edit-profile layout, each wired to the hamburger listener. Every
 * other type falls through to the base adapter.
 */
package com.telmelia.android.hamburger

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.hamburger.hierarchy.BaseViewHolder
import com.telmelia.android.hamburger.hierarchy.Hierarchy
import com.telmelia.android.hamburger.hierarchy.HierarchyAdapter
import com.telmelia.android.hamburger.hierarchy.Item

class HamburgerAdapter(hierarchy: Hierarchy, private val hamburgerListener: HamburgerListener) : HierarchyAdapter(hierarchy, hamburgerListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> {

        // Header row with the contact counters
        if (viewType == 5) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.hamburger_header_icon_layout, parent, false)
            val vh = HeaderViewHolder(v)
            // The listener is attached once, when the holder is created, rather than on each bind,
            // so a reused holder keeps it.
            vh.setListener(hamburgerListener)
            return vh
        }

        // Edit profile row
        if (viewType == 100) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.ham_edit_profile_item_view, parent, false)
            val vh = EditProfileViewHolder(v)
            vh.setListener(hamburgerListener)
            return vh
        }

        return super.onCreateViewHolder(parent, viewType)
    }
}
