/*
 * Binds one filter-category row: its label, a filtered marker, a lock marker and a background
 * resource. Tapping the row posts a CategoryClickEvent with the bound category's id and lock flag
 * to JS's modelStore. bind must run before any click, because the click reads the category stored
 * by bind.
 */
package com.telmelia.android.filter.ui.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.filter.events.CategoryClickEvent
import com.telmelia.android.models.RefineClustersResultLabelArray

class CategoryViewHolder(rootView: View, appComponent: AppComponent?) :
    RecyclerView.ViewHolder(rootView), View.OnClickListener {
    private val nameView: TextView = rootView.findViewById(R.id.tv_filter_category_name)
    private val rootLayout: RelativeLayout = rootView.findViewById(R.id.rl_root_layout)
    private val filteredView: View = rootView.findViewById(R.id.filtered_view)
    private val lockView: View = rootView.findViewById(R.id.filtered_lock_view)

    /**
     * lateinit, so a click before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var mCateogryInfo: RefineClustersResultLabelArray

    init {
        rootLayout.setOnClickListener(this)
    }
    /**
     * An empty or null text leaves the view unchanged, so a recycled row keeps its previous label.
     */
    fun setTextIfPresent(view: TextView?, text: String?) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.text = text
        }
    }

    fun bind(
        category: RefineClustersResultLabelArray,
        backgroundColor: Int,
        isPaidHeader: Boolean
    ) {
        this.mCateogryInfo = category
        setTextIfPresent(nameView, category.label)
        // INVISIBLE keeps the marker's space in the layout, unlike GONE.
        filteredView.visibility = if (category.isFiltered) View.VISIBLE else View.INVISIBLE
        // The lock marker wins over the filtered marker. A locked or paid-header row hides the
        // filtered marker even when the category is filtered.
        if (category.isLocked || isPaidHeader) {
            lockView.visibility = View.VISIBLE
            filteredView.visibility = View.GONE
        } else {
            lockView.visibility = View.INVISIBLE
        }
        // backgroundColor is a resource id, such as the colour chosen by
        // FilterAdapter.onBindViewHolder.
        rootLayout.setBackgroundResource(backgroundColor)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_root_layout -> {
                val event = CategoryClickEvent(mCateogryInfo.id, mCateogryInfo.isLocked)
                JS.getInstance().factory.modelStore.postEvent(event)
            }
        }
    }

}
