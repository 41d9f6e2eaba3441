/*
 * Builds a leaf row: LeafItemBuilder collects the label, id, icon and count text, and build hands
 * the builder to the private constructor, which copies them into the Item fields.
 */
package com.telmelia.android.hamburger.hierarchy

import androidx.annotation.DrawableRes

class LeafItem private constructor(builder: LeafItemBuilder) : Item(Item.TYPE_LEAF) {

    init {

        this.id = builder.id

        this.label = builder.label

        this.countText = builder.countText

        this.iconRes = builder.iconRes

        // Depth starts at 0, and Hierarchy overwrites it with the real level when this leaf is
        // part of a built tree.
        this.depth = 0

    }

    class LeafItemBuilder(val label: String) {

        /**
         * id stays -1 unless setId is called.
         */
        var id: Int = -1
            private set

        var iconRes: Int = 0
            private set

        var countText: String? = null
            private set

        fun setId(id: Int): LeafItemBuilder {
            this.id = id
            return this
        }

        fun setIconRes(@DrawableRes iconRes: Int): LeafItemBuilder {
            this.iconRes = iconRes
            return this
        }

        fun setCountText(countText: String?): LeafItemBuilder {
            this.countText = countText
            return this
        }

        fun build(): LeafItem {
            return LeafItem(this)
        }

    }

}
