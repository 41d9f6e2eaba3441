/*
 * Shows a Hierarchy as a flat RecyclerView list whose rows are the visible items in tree order. It
 * shares the hierarchy's items list and edits it in place: toggle either inserts a group's direct
 * children right after the group or removes every row the group currently shows, then sends the
 * matching range notification. Groups get a GroupViewHolder wired to this adapter as its
 * ToggleHandler, every other view type gets a LeafViewHolder, and both get the listener.
 */
package com.telmelia.android.hamburger.hierarchy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R

open class HierarchyAdapter(
    hierarchy: Hierarchy,
    private val listener: HierarchyListener
) : RecyclerView.Adapter<BaseViewHolder<Item>>(), ToggleHandler {

    private var items: MutableList<Item>? = hierarchy.items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> {

        val viewHolder: BaseViewHolder<Item>

        // Item.TYPE_GROUP selects the group layout; any other view type falls through to the leaf
        // layout.
        when (viewType) {

            Item.TYPE_GROUP -> {

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.group_item_view, parent, false)

                viewHolder = GroupViewHolder(view).apply {

                    setToggleHandler(this@HierarchyAdapter)
                    this.listener = this@HierarchyAdapter.listener

                }

            }

            else -> {

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.single_item_view, parent, false)

                viewHolder = (LeafViewHolder(view) as BaseViewHolder<Item>).apply {

                    this.listener = this@HierarchyAdapter.listener

                }

            }

        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return items!![position].viewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) {
        holder.bind(items!![position])
    }

    fun updateHierarchy(hierarchy: Hierarchy) {
        items = hierarchy.items
        notifyDataSetChanged()
    }

    /**
     * Returns true only when this call expanded the group; collapsing, a non-group row and a group
     * with null children all return false.
     */
    override fun toggle(position: Int): Boolean {

        val item = items!![position]

        var toggled = false

        if (item is Group2) {

            val children = item.children

            if (children != null) {

                // If children already expanded, hide them
                if (item.isExpanded) {

                    // The removal assumes the visible descendants are the rows directly after the
                    // group, as the expand branch inserts them.
                    val count = collapseDescendants(item)

                    items?.subList(position + 1, position + 1 + count)?.clear()

                    notifyItemRangeRemoved(position + 1, count)

                    item.isExpanded = false

                } else {

                    // Add children below the group
                    items?.addAll(position + 1, children)

                    notifyItemRangeInserted(position + 1, children.size)

                    item.isExpanded = true

                    toggled = true

                }

            }

        }

        return toggled
    }

    /**
     * Counts every row shown under a group: each direct child, plus the shown rows of expanded
     * child groups, which it also marks collapsed. For example, two children where one is expanded
     * with three children gives 5, so rows position+1 through position+5 are removed and a later
     * expand shows only the two direct children.
     */
    private fun collapseDescendants(group: Group2): Int {
        var count = 0
        group.children?.forEach { child ->
            count++
            if (child is Group2 && child.isExpanded) {
                count += collapseDescendants(child)
                child.isExpanded = false
            }
        }
        return count
    }

}
