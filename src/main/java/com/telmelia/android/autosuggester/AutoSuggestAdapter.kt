/*
 * Shows suggestion strings in a RecyclerView and reports taps back through a
 * SuggestionSelectListener. The caller replaces the whole list with updateItems or empties it with
 * clearItems, and both redraw every row. Each view holder listens for clicks on its root view and
 * passes the tapped position and its string to the listener. setListener must therefore be called
 * before the first tap.
 */
package com.telmelia.android.autosuggester

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telmelia.android.R

class AutoSuggestAdapter : RecyclerView.Adapter<AutoSuggestAdapter.SuggestionViewHolder>() {
    private val items: MutableList<String> = ArrayList()
    private var listener: SuggestionSelectListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.autosuggest_single_item_view, parent,
            false
        )
        return SuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.bind(items[position])
        holder.suggestionText.text = items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: SuggestionSelectListener?) {
        this.listener = listener
    }

    /**
     * Copies filteredList into the adapter's own list, so later changes to the caller's list show
     * only after the next update.
     */
    fun updateItems(filteredList: List<String>) {
        items.clear()
        items.addAll(filteredList)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Declared inner so the holder can reach the adapter's items and listener.
     */
    inner class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val suggestionText = view.findViewById<View>(R.id.suggestion_item) as TextView


        init {
            view.setOnClickListener(this)
        }

        fun bind(dataClass: String?) {
        }

        /**
         * adapterPosition is NO_POSITION while a row is being removed or laid out, so a tap at
         * that moment is dropped.
         */
        override fun onClick(v: View) {
            // Check if the adapter position is valid (not RecyclerView.NO_POSITION)
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // Notify the listener that an item has been selected
                listener!!.onItemSelected(adapterPosition, (items)[adapterPosition])
            }
        }

        override fun toString(): String {
            return super.toString() + " '" + suggestionText.text + "'"
        }
    }
}
