/*
 * Shows profile-status entries in a RecyclerView, taking them from a LinkedHashMap in its
 * insertion order. The keys array copies that order, so a row position can be turned into a map
 * key. setItems rebuilds keys before it swaps in the new map and redraws. Each view holder keeps a
 * reference to this adapter. On a click, the holder reads keys and profileData through it, so
 * profileData must be set before rows are tapped.
 */
package com.telmelia.android.profilestatus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.models.ProfileStatusItems

class ProgressStatusAdapter constructor(
        items: LinkedHashMap<String, ProfileStatusItems>,
        private val context: Context?
) : RecyclerView.Adapter<ProgressStatusViewHolder>() {

    private var _items: LinkedHashMap<String, ProfileStatusItems>?
    var profileData: MyProfileData? = null
    /**
     * Maps row position to map key. Index 0 is the first key inserted. Only the adapter replaces
     * it, but view holders read it on every click.
     */
    lateinit var keys: Array<String>
        private set

    /**
     * A null map makes the !! throw, so setItems(null) fails before _items is touched.
     */
    private fun updateKeys(_items: LinkedHashMap<String, ProfileStatusItems>?) {
        keys = _items!!.keys.toTypedArray()
    }

    @JvmName("setItems")
    fun setItems(value: LinkedHashMap<String, ProfileStatusItems>?) {
        // Keys are rebuilt before _items is replaced, so the rebind that notifyDataSetChanged
        // triggers sees a matching map and key array.
        updateKeys(value)
        _items = value
        notifyDataSetChanged()
    }

    @JvmName("getItems")
    fun getItems(): LinkedHashMap<String, ProfileStatusItems>? = _items

    init {
        this._items = items
        updateKeys(items)
    }

    override fun getItemCount(): Int {
        return _items!!.size
    }

    override fun onBindViewHolder(progressStatusIncompleteViewHolder: ProgressStatusViewHolder, i: Int) {
        progressStatusIncompleteViewHolder.bindItem(_items!![keys[i]], context)

        // With 4 items, only position 3 hides the gap line. Every other position shows it again,
        // because a recycled holder keeps whatever visibility it had before.
        if(i == _items!!.size-1) {
            progressStatusIncompleteViewHolder.hideGapLine()
        } else {
            progressStatusIncompleteViewHolder.showGapLine()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ProgressStatusViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.editprofile_status_view_layout, viewGroup, false)

        // Passing the adapter itself lets the holder read the current keys and profileData when a
        // click happens, not when the holder is created.
        return ProgressStatusViewHolder(view, this)
    }

}
