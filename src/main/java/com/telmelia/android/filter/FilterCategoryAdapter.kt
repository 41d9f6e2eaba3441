/*
 * Backs a RecyclerView list of filter checkbox entries and keeps their selection flags consistent.
 * Each RefineClustersResultInnerArray stores its selection as the string "true" or "false". The
 * ids ALL and ANY act as exclusive choices, and heading rows marked "Y" carry their children with
 * them. onItemSelected is the entry point: it routes a tap to selectAll, selectAny or
 * updateSelection, and each of these ends with a full refresh. One filler row is appended after
 * the real items.
 */
package com.telmelia.android.filter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.filter.ui.viewholders.CheckboxViewHolder
import com.telmelia.android.filter.ui.viewholders.DummyViewHolder
import com.telmelia.android.models.RefineClustersResultInnerArray

class FilterCategoryAdapter(
    items: MutableList<RefineClustersResultInnerArray>?,
    private val mFactory: AppComponent,
    private val clickLisnter: ClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Never null, because a null constructor list leaves this empty ArrayList in place. A non-null
     * constructor list is assigned by reference, so setItems clearing it also clears the caller's
     * list.
     */
    private var items: MutableList<RefineClustersResultInnerArray> = ArrayList()

    init {
        if (items != null) {
            this.items = items
        }
    }

    /**
     * Counts selected items other than ALL, but returns as soon as the count reaches one. The
     * result is therefore true whenever at least one non-ALL item is selected, and false for an
     * empty list.
     */
    private fun hasSingleSelection(): Boolean {
        if (items.isEmpty()) {
            return false
        }
        var selectedCount = 0
        for (item in items) {
            if (!TextUtils.isEmpty(item.isSelected)
                && item.isSelected.equals(true.toString(), ignoreCase = true)
                && !ALL.equals(item.id, ignoreCase = true)
            ) {
                selectedCount++
            }
            if (selectedCount == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Leaves ALL as the only selected entry, with ids compared ignoring case, then redraws every
     * row.
     */
    fun selectAll() {
        for (item in items) {
            if (ALL.equals(item.id, ignoreCase = true)) {
                item.isSelected = true.toString()
            } else {
                item.isSelected = false.toString()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Clears only the first ALL entry and does not notify; setItems refreshes the list right after
     * calling this.
     */
    fun deselectAll() {
        for (item in items) {
            if (ALL.equals(item.id, ignoreCase = true)) {
                item.isSelected = false.toString()
                break
            }
        }
    }

    /**
     * Same pattern as selectAll, but for the ANY entry.
     */
    fun selectAny() {
        for (item in items) {
            if ("ANY".equals(item.id, ignoreCase = true)) {
                item.isSelected = true.toString()
            } else {
                item.isSelected = false.toString()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only a selecting tap on ALL or ANY takes the exclusive path. Unselecting them, or tapping
     * any other id, goes through updateSelection.
     */
    fun onItemSelected(id: String?, parentId: String?, isSelected: Boolean) {
        when {
            ALL.equals(id, ignoreCase = true) && isSelected -> {
                selectAll()
            }
            "ANY".equals(id, ignoreCase = true) && isSelected -> {
                selectAny()
            }
            else -> {
                updateSelection(id, parentId, isSelected)
            }
        }
    }

    /**
     * One more than the items, for the filler row, so an empty list still shows a single row.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    // The last row is a filler view; all others are checkbox items.
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) 200 else 100
    }

    /**
     * Replaces the contents. If any non-ALL item arrives already selected, the ALL flag is cleared
     * so that ALL and specific choices are not both shown as selected.
     */
    fun setItems(clusters: List<RefineClustersResultInnerArray>?) {
        items.clear()
        if (clusters != null) {
            items.addAll(clusters)
        }
        if (hasSingleSelection()) {
            deselectAll()
        }
        notifyDataSetChanged()
    }

    /**
     * Selecting or unselecting a heading (isHeading "Y") copies the flag to every item whose
     * parentId equals its id. Unselecting a child also unselects the item whose id equals
     * parentId, and all other ALL or ANY entries are cleared. Example: ALL is selected and heading
     * H has child C. updateSelection("C", "H", false) sets C, H and ALL to false, while
     * updateSelection("C", "H", true) sets C true, leaves H unchanged and clears ALL.
     */
    fun updateSelection(id: String?, parentId: String?, isSelected: Boolean) {
        for (item in items) {
            if (item.id.equals(id, ignoreCase = true)) {
                item.isSelected = isSelected.toString()
                if (!TextUtils.isEmpty(item.isHeading) && "Y".equals(
                        item.isHeading,
                        ignoreCase = true
                    )
                ) {
                    for (childItem in items) {
                        if (!TextUtils.isEmpty(childItem.parentId)
                            && childItem.parentId.equals(item.id, ignoreCase = true)
                        ) {
                            childItem.isSelected = isSelected.toString()
                        }
                    }
                }
            } else if (!isSelected && item.id.equals(parentId, ignoreCase = true)) {
                item.isSelected = isSelected.toString()
            } else {
                if (ALL.equals(item.id, ignoreCase = true)) {
                    item.isSelected = false.toString()
                } else if ("ANY".equals(item.id, ignoreCase = true)) {
                    item.isSelected = false.toString()
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The filler row has no data and is not bound; every other position maps one-to-one to
        // items.
        if (position != itemCount - 1) {
            holder as CheckboxViewHolder
            val item = items[position]
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only produces 100 and 200. Any other type would leave this unassigned
        // and throw on return.
        lateinit var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            100 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_srp_filter_checkbox_listing_item_view, parent, false)
                viewHolder = CheckboxViewHolder(view, mFactory, clickLisnter)
            }
            200 -> {
                val dummyView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_srp_filter_category_dummy_view, parent, false)
                dummyView.setBackgroundColor(parent.context.resources.getColor(R.color.white));
                viewHolder = DummyViewHolder(dummyView)
            }
        }
        return viewHolder
    }

    /**
     * Handed to each CheckboxViewHolder; the adapter itself never calls it.
     */
    interface ClickListener {
        fun onItemSelected(categoryId: String?, itemId: String?, isSelected: Boolean)
    }

    companion object {
        private const val ALL = "ALL"
    }
}
