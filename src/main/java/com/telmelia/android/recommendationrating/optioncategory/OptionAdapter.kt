/*
 * Holds no data of its own. Row count and row binding are handed to the presenter, so each bind
 * shows the presenter's current state. Rows are inflated from the single-select layout, and
 * refreshItem redraws one row, as the activity does after it clears a previous selection.
 */
package com.telmelia.android.recommendationrating.optioncategory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telmelia.android.R
import com.telmelia.android.editprofile.dpp.holder.ImproveRecommendationViewHolder

class OptionAdapter(private val presenter: OptionCategoryPresenter?) : RecyclerView.Adapter<ImproveRecommendationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImproveRecommendationViewHolder {
        val notificationCategoryTuple = LayoutInflater.from(parent.context).inflate(R.layout.single_select_improve_recommendation_tuple, parent, false)
        return ImproveRecommendationViewHolder(notificationCategoryTuple)
    }

    override fun onBindViewHolder(holder: ImproveRecommendationViewHolder, position: Int) {
        presenter!!.bindRow(position, holder)
    }

    override fun getItemCount(): Int {
        return presenter!!.getCount()
    }

    fun refreshItem(selectedIndex: Int) {
        notifyItemChanged(selectedIndex)
    }
}
