/*
 * Holds the top-level items of a tree and, on construction, walks every nested group to record how
 * deep each item sits.
 */
package com.telmelia.android.hamburger.hierarchy

class Hierarchy private constructor(builder: HierarchyBuilder) {

    val items: MutableList<Item> = builder.items!!

    init {
        assignDepths(items, 0)
    }

    /**
     * Top-level items get depth 0 and a group's children get the group's depth plus one, so a leaf
     * inside a group inside a group gets 2.
     */
    private fun assignDepths(list: MutableList<Item>, depth: Int) {

        for (item in list) {

            item.depth = depth

            if (item is Group2) {
                assignDepths(item.children!!, depth + 1)
            }

        }

    }

    class HierarchyBuilder {

        var items: MutableList<Item>? = null
            private set

        fun add(item: Item): HierarchyBuilder {
            addItem(item)
            return this
        }

        fun addItem(item: Item): HierarchyBuilder {

            if (items == null) {
                items = mutableListOf()
            }

            items!!.add(item)

            return this
        }

        fun build(): Hierarchy {
            return Hierarchy(this)
        }

    }

}
