/*
 * Turns an array of SettingItem into RecyclerView rows. Each row is inflated from
 * settings_tuple_view and filled by AssistanceViewHolder. The item list is fixed at construction
 * and never changes, so the count and positions are stable.
 */
package com.telmelia.android.settings.assistance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.settings.SettingItem

class AssistanceCategoryAdapter(assistanceList: Array<SettingItem>) :
    RecyclerView.Adapter<AssistanceViewHolder>() {
    private var settings: List<SettingItem>
    override fun onBindViewHolder(holder: AssistanceViewHolder, position: Int) {
        holder.bind(settings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistanceViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.settings_tuple_view, parent, false)
        return AssistanceViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return settings.size
    }

    init {
        // The spread copies the incoming array, so the adapter's list does not share storage with
        // the array it was given.
        settings = listOf(*assistanceList)
    }
}
