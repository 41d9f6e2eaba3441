/*
 * Builds an expandable group row: GroupBuilder collects the label, id, icons and child items, and
 * build passes the builder to the private constructor, which copies them into the Item fields and
 * the group's own properties. A group always starts collapsed, because the builder's isExpanded is
 * fixed at false; after that, the adapter flips isExpanded as it inserts or removes the group's
 * children.
 */
package com.telmelia.android.hamburger.hierarchy

class Group2 private constructor(builder: GroupBuilder) : Item(Item.TYPE_GROUP) {

    var isExpanded = builder.isExpanded
    /**
     * children is the builder's own list object, and it stays null until addChild is first called.
     */
    val children = builder.children
    val expandedIcon = builder.expandedIcon
    val collapsedIcon = builder.collapsedIcon

    init {
        this.id = builder.id
        this.label = builder.label
        this.countText = builder.countText
        this.iconRes = builder.icon
    }

    class GroupBuilder(val label: String) {

        var id = 0
            private set

        var icon = 0
            private set

        var countText: String? = null
            private set

        val isExpanded = false

        var children: MutableList<Item>? = null
            private set

        var collapsedIcon = 0
            private set

        var expandedIcon = 0
            private set

        fun addChild(item: Item): GroupBuilder {

            if (children == null) {
                children = mutableListOf()
            }

            children!!.add(item)

            return this

        }

        fun setCollapsedIcon(icon: Int): GroupBuilder {
            collapsedIcon = icon
            return this
        }

        fun setExpandedIcon(icon: Int): GroupBuilder {
            expandedIcon = icon
            return this
        }

        fun setIcon(icon: Int): GroupBuilder {
            this.icon = icon
            return this
        }

        fun setId(id: Int): GroupBuilder {
            this.id = id
            return this
        }

        fun build(): Group2 {
            return Group2(this)
        }

    }

}
