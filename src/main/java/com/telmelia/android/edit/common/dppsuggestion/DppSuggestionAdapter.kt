/*
 * Feeds a strip of suggestion rows: each suggestion becomes a clickable row with its label, and an
 * empty list yields one invisible placeholder row. The click listener reaches each row as a view
 * tag that the ViewHolder constructor reads, and the bound model rides as a tag on the text view
 * and comes back in onClick. The list is held, not copied, so clearing and removing change the
 * caller's list.
 */
package com.telmelia.android.edit.common.dppsuggestion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds

class DppSuggestionAdapter(
    private val callback: SuggestionClickListener,
    private var suggestions: MutableList<DppSuggestionModel>,
) : RecyclerView.Adapter<DppSuggestionAdapter.ViewHolder>() {

    /**
     * The view type depends only on whether the whole list is empty, never on the position, so the
     * strip holds either all suggestion rows or a single placeholder.
     */
    private val emptyType = 2
    private val itemType = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        if (viewType == emptyType) {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dpp_suggestion, parent, false),
            )
        } else {
            // The tag must be set before the ViewHolder is built, since its init block reads it;
            // placeholder rows skip it and so never take clicks.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dpp_suggestion, parent, false)
            view.setTag(R.id.suggestion_callback, callback)
            ViewHolder(view)
        }

    // An empty list still shows one invisible placeholder row
    override fun getItemCount(): Int =
        if (suggestions.size == 0) 1 else suggestions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == emptyType) {
            holder.itemView.findViewById<LinearLayout>(ViewIds.root)?.visibility = View.INVISIBLE
        } else {
            val model = suggestions[position]
            holder.itemView.findViewById<LinearLayout>(ViewIds.root)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ViewIds.txv_suggestion)?.setTag(R.id.suggestion_data, model)
            holder.itemView.findViewById<TextView>(ViewIds.txv_suggestion)?.text = model.label
        }
    }

    fun updateSuggestions(suggestionModels: MutableList<DppSuggestionModel>) {
        suggestions = suggestionModels
        notifyDataSetChanged()
    }

    fun clearSuggestions() {
        suggestions.clear()
        notifyDataSetChanged()
    }

    fun suggestionCount(): Int = suggestions.size

    fun removeSuggestion(position: Int) {
        // A holder not bound to a position reports -1 (NO_POSITION), which is skipped here. For
        // example, removing position 0 from a one-item list leaves size 0 while getItemCount stays
        // 1, so row 0 is rebound as the placeholder.
        if (position > -1) {
            suggestions.removeAt(position)
            // The last one leaves the placeholder row in its place, so that row changes instead.
            if (suggestions.size == 0) notifyItemChanged(position) else notifyItemRemoved(position)
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (suggestions.size == 0) emptyType else itemType

    interface SuggestionClickListener {
        fun onSuggestionClick(
            model: DppSuggestionModel?,
            position: Int,
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var callback: SuggestionClickListener? = null

        init {
            // Only suggestion rows carry the click callback as a tag
            val tag = itemView.getTag(R.id.suggestion_callback)
            if (tag != null) {
                callback = tag as SuggestionClickListener
                itemView.setOnClickListener(this)
            }
        }

        override fun onClick(view: View) {
            callback?.onSuggestionClick(
                itemView.findViewById<TextView>(ViewIds.txv_suggestion)?.getTag(R.id.suggestion_data) as DppSuggestionModel?,
                adapterPosition,
            )
        }
    }
}
