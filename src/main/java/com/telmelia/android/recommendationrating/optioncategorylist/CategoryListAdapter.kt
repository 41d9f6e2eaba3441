/*
 * Shows rows whose count and content belong entirely to the presenter. getItemCount returns
 * optionCount, and onBindViewHolder hands each position and holder to bindOption. Every row
 * inflates the same categoty_list_tuple_view layout.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.utils.Logger2

class CategoryListAdapter(private val presenter: RecommendationFilterPresenter?) : RecyclerView.Adapter<OptionCategoryViewHolder>() {

    override fun onBindViewHolder(holder: OptionCategoryViewHolder, position: Int) {
        presenter!!.bindOption(position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionCategoryViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.categoty_list_tuple_view, parent, false)
        Logger2.debug("tester", "onCreateViewHolder " + viewType)
        return OptionCategoryViewHolder(v)
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so holders are never reused across positions. The
        // type is only logged when a holder is created.
        return position
    }

    override fun getItemCount(): Int {
        return presenter!!.optionCount
    }
}
