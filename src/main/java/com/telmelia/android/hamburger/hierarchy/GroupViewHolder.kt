/*
 * Shows one group row and turns clicks on it into expand or collapse requests. The adapter
 * supplies a ToggleHandler and a listener after creation. bind stores the group and sets the
 * label, the optional icon and the toggle icon. onClick asks the handler to toggle this row,
 * redraws the toggle icon from the returned state, and then reports the group to the listener.
 */
package com.telmelia.android.hamburger.hierarchy

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R

class GroupViewHolder(
    itemView: View
) : BaseViewHolder<Item>(itemView), View.OnClickListener {

    init {

        itemView.setOnClickListener(this)

    }

    private val labelView: TextView = itemView.findViewById(R.id.tv_label)

    private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

    private val toggleIcon: ImageView = itemView.findViewById(R.id.iv_add_remove)

    private var toggleHandler: ToggleHandler? = null

    private var group: Group2? = null

    override fun bind(item: Item) {

        val group = item as Group2

        this.group = group

        labelView.text = group.label

        // An iconRes of 0 means no icon, and GONE removes the icon's space entirely.
        if (group.iconRes != 0) {

            iconView.visibility = View.VISIBLE

            iconView.setImageResource(group.iconRes)

        } else {

            iconView.visibility = View.GONE

        }

        if (group.isExpanded) {
            showExpandedIcon()
        } else {
            showCollapsedIcon()
        }

    }

    private fun showCollapsedIcon() {
        toggleIcon.setImageResource(group!!.collapsedIcon)
    }

    private fun showExpandedIcon() {
        toggleIcon.setImageResource(group!!.expandedIcon)
    }

    fun setToggleHandler(toggleHandler: ToggleHandler) {
        this.toggleHandler = toggleHandler
    }

    override fun onClick(v: View) {

        // A holder whose row is being removed or is not yet laid out has no position, so the click
        // is ignored.
        if (adapterPosition == RecyclerView.NO_POSITION) return

        toggleHandler?.let {

            val expanded = it.toggle(adapterPosition)

            if (expanded) {
                showExpandedIcon()
            } else {
                showCollapsedIcon()
            }

        }

        listener?.onGroupClicked(group)

    }

}
