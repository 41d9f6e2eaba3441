/*
 * Feeds the settings list to a RecyclerView, inflating one settings_tuple_view row per item and
 * binding it through SettingViewHolder.
 */
package com.telmelia.android.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R

internal class SettingsAdapter(settingsList: ArrayList<SettingItem>) : RecyclerView.Adapter<SettingViewHolder>() {
    /**
     * Public and mutable so SettingsActivity can insert the visibility row; it is the same list
     * object passed to the constructor.
     */
    @JvmField
    var items: MutableList<SettingItem>

    init {
        this.items = settingsList
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_tuple_view, parent, false)
        return SettingViewHolder(view)
    }

    public override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    public override fun getItemCount(): Int {
        return items.size
    }
}
