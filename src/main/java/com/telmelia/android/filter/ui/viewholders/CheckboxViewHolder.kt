/*
 * Binds one subcategory row, shown either as a heading or as a checkable item with a label and
 * profile count. Tapping the checkbox or the row flips the checkbox and reports the item's id,
 * parent id and new state to FilterCategoryAdapter.ClickListener. The new state comes from the
 * item's text flag isSelected, not from the checkbox.
 */
package com.telmelia.android.filter.ui.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.filter.FilterCategoryAdapter
import com.telmelia.android.models.RefineClustersResultInnerArray

class CheckboxViewHolder(
    itemView: View,
    appComponent: AppComponent?,
    private val clickListener: FilterCategoryAdapter.ClickListener
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var item: RefineClustersResultInnerArray? = null
    private val headerText: TextView
    private val itemText: TextView
    private val profileCountText: TextView
    private val checkBox: AppCompatCheckBox
    private val rootLayout: RelativeLayout

    /**
     * A non-empty text is shown and made visible; otherwise the view gets visibilityOnEmpty (GONE
     * removes it, INVISIBLE keeps its space).
     */
    fun setTextOrHide(tv: TextView, text: String?, visibilityOnEmpty: Int) {
        if (!TextUtils.isEmpty(text)) {
            tv.text = text
            tv.visibility = View.VISIBLE
        } else tv.visibility = visibilityOnEmpty
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cb_checkbox_listing_item, R.id.rl_checkbox_item_root_layout -> {
                // isSelected holds a text flag; a missing item counts as unselected
                val isChecked = java.lang.Boolean.valueOf(item?.isSelected)
                // For example, isSelected "true" unchecks the box and reports false. The item's
                // isSelected is not changed here.
                checkBox.isChecked = !isChecked
                clickListener.onItemSelected(
                    item?.id,
                    item?.parentId, !isChecked
                )
            }
        }
    }

    init {
        // These lookups run when the holder is constructed, so the layout must contain all five
        // ids.
        headerText = itemView.findViewById(R.id.tv_checkbox_list_header_item)
        itemText = itemView.findViewById(R.id.tv_checkbox_listing_item_text)
        profileCountText = itemView.findViewById(R.id.tv_profile_count)
        checkBox = itemView.findViewById(R.id.cb_checkbox_listing_item)
        rootLayout = itemView.findViewById(R.id.rl_checkbox_item_root_layout)
        // Both the checkbox and the whole row send clicks to onClick, which treats them the same.
        checkBox.setOnClickListener(this)
        rootLayout.setOnClickListener(this)
    }

    fun bind(data: RefineClustersResultInnerArray) {
        item = data
        item?.let { item ->
            if (!TextUtils.isEmpty(item.isHeading) && item.isHeading.equals("Y", ignoreCase = true))
            {
                setTextOrHide(headerText, this.item?.label, View.GONE)
                itemText.visibility = View.GONE
                profileCountText.visibility = View.INVISIBLE
            } else {
                // For item rows, an empty label removes the text view, while an empty count only
                // hides it so the row keeps its layout.
                setTextOrHide(itemText, this.item?.label, View.GONE)
                setTextOrHide(profileCountText, this.item?.count, View.INVISIBLE)
                headerText.visibility = View.GONE
            }
            // The checkbox is set from isSelected on every bind, including heading rows, so
            // recycled views never keep an old state.
            checkBox.isChecked = java.lang.Boolean.valueOf(item.isSelected)
        }
    }
}
