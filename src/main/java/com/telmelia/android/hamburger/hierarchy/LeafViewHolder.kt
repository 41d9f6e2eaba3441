/*
 * Shows one leaf row, indented by its depth, and reports clicks to the listener with the bound
 * item. bind resets every field on each call, because holders are reused for rows at other depths
 * or with other data.
 */
package com.telmelia.android.hamburger.hierarchy

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.factory.managers.impl.CommonUtils

class LeafViewHolder(
    itemView: View
) : BaseViewHolder<Item>(itemView), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    private val labelView: TextView = itemView.findViewById(R.id.tv_label)

    private val countView: TextView = itemView.findViewById(R.id.tv_count)

    private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

    private var item: Item? = null

    private val density = itemView.resources.displayMetrics.density

    override fun bind(item: Item) {

        this.item = item

        // Adds 16 dp of margin per level, converted to pixels; for example, depth 2 at density 2.0
        // gives 64 px. The cast requires the icon's parent to be a LinearLayout.
        val layoutParams = iconView.layoutParams as LinearLayout.LayoutParams

        // Depth based indentation
        layoutParams.leftMargin = (16 * density * item.depth).toInt()

        iconView.layoutParams = layoutParams

        labelView.text = item.label

        if (CommonUtils.isNonZeroText(item.countText)) {
            countView.text = item.countText
        } else {
            countView.text = null
        }

        if (item.iconRes != 0) {

            iconView.visibility = View.VISIBLE

            iconView.setImageResource(item.iconRes)

        } else {

            // INVISIBLE keeps the icon's space, so labels of rows without an icon line up with
            // those that have one.
            iconView.visibility = View.INVISIBLE

        }

    }

    override fun onClick(v: View) {
        listener?.onItemClicked(item)
    }

    companion object

}
