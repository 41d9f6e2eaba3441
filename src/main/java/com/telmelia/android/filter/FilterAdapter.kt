/*
 * Shows filter categories in a RecyclerView and adds one trailing row that binds no data.
 * updateFilters replaces the backing list, the selected id and the paid-header flag, then redraws
 * every row. getItemViewType and onBindViewHolder both read the selected id and the flag, so when
 * the flag is set, position 0 becomes a paid header row. Category rows and the paid-header row
 * share CategoryViewHolder with different layouts. The trailing row uses DummyViewHolder.
 */
package com.telmelia.android.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.filter.ui.viewholders.CategoryViewHolder
import com.telmelia.android.filter.ui.viewholders.DummyViewHolder
import com.telmelia.android.models.RefineClustersResultLabelArray

class FilterAdapter(
    private val filters: MutableList<RefineClustersResultLabelArray>,
    private val singletonsFactory: AppComponent
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Initial selection, kept until updateFilters passes a non-null id. Rows whose id matches it
     * get the white background.
     */
    private var selectedId = "100"
    private var showPaidHeader = false

    /**
     * A null selectedId keeps the previous selection, but list must not be null: filters is
     * cleared first, so a null list throws at the !! and leaves the adapter empty.
     */
    fun updateFilters(list: List<RefineClustersResultLabelArray>?, selectedId: String?, showPaidHeader: Boolean) {
        if (selectedId != null) {
            this.selectedId = selectedId
        }
        this.showPaidHeader = showPaidHeader
        filters.clear()
        filters.addAll(list!!)
        notifyDataSetChanged()
    }

    /**
     * One more than the data size, for the trailing row. With an empty list, that row is the only
     * one.
     */
    override fun getItemCount(): Int = filters.size + 1

    override fun getItemViewType(position: Int): Int {
        // The paid-header check comes first, so with the flag set, position 0 is the header even
        // though it still shows filters[0].
        if (position == 0 && showPaidHeader) return ITEM_PAID_HEADER
        return if (position == itemCount - 1) ITEM_DUMMY
        else ITEM_CATEGORY
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The trailing row's position equals filters.size, so returning here keeps
        // filters[position] in range.
        if (position == itemCount - 1) {
            return
        }
        // Every position except the last is a category or paid-header row, and both are built as
        // CategoryViewHolder, so the cast below holds.
        val item = filters[position]
        // Ids are compared ignoring case: selectedId "abc" marks an item with id "ABC" as
        // selected.
        val background = if (item.id.equals(selectedId, ignoreCase = true)) R.color.white
        else R.color.filter_category_item_background
        // The paid-header row ignores selection. With showPaidHeader true, position 0 gets the
        // paid colour even when its id equals selectedId.
        val legacyBackground =
            if (position == 0 && showPaidHeader) R.color.selected_paid_filter_result_count_color
            else background
        (holder as CategoryViewHolder).bind(item, legacyBackground, position == 0 && showPaidHeader)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ITEM_CATEGORY -> {
                val categoryView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_srp_filter_category_item, parent, false)
                CategoryViewHolder(categoryView, singletonsFactory)
            }

            // Same holder as a category row, so this layout must contain every view id that
            // CategoryViewHolder looks up.
            ITEM_PAID_HEADER -> {
                val paidHeaderView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_srp_access_to_paid_category_item, parent, false)
                CategoryViewHolder(paidHeaderView, singletonsFactory)
            }

            else -> {
                // Reached by ITEM_DUMMY and by any other view type.
                val dummyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_srp_filter_category_dummy_view, parent, false)
                DummyViewHolder(dummyView)
            }
        }

    companion object {
        /**
         * These values are only compared with each other, so they only need to be distinct.
         */
        private const val ITEM_PAID_HEADER = 300
        private const val ITEM_CATEGORY = 100
        private const val ITEM_DUMMY = 200
    }
}
