/*
 * Shows suggestion items in a RecyclerView and forwards taps to an OnItemActionListener. Each row
 * has a title and an icon chosen by the item's type. Taps on the title or on the search icon go to
 * onItemClick, taps on the arrow go to onArrowClick, and both pass the item at the holder's
 * current adapter position. setItems replaces the whole list and redraws every row.
 */
package com.telmelia.android.FreeTextSearch.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionItem
import com.telmelia.android.R

/**
 * items must be non-null by the time the RecyclerView queries the adapter, because counting,
 * binding and click handling all read it with !!.
 */
class FreeTextSearchAdapter(
    private var items: List<SuggestionItem>?,
    private val listener: OnItemActionListener?
) : RecyclerView.Adapter<FreeTextSearchAdapter.ItemViewHolder>() {

    // Buttons' actions
    interface OnItemActionListener {
        fun onItemClick(item: SuggestionItem, position: Int)
        fun onArrowClick(item: SuggestionItem, position: Int)
    }

    // View Holder
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set by the binding class when the holder is built, and set back to null by its unbind.
         */
        @BindView(R.id.txvSearchTitle)
        @JvmField
        var mTxvSearchTitle: TextView? = null

        @BindView(R.id.imgSearch)
        @JvmField
        var mImgSearch: ImageView? = null

        init {
            ButterKnife.bind(this, itemView)
        }

        @OnClick(R.id.txvSearchTitle, R.id.imgSearch)
        fun onTapItemView() {
            // adapterPosition indexes the current list, and is NO_POSITION while a data change
            // awaits layout.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // items is read at click time, so after setItems the position refers to the new list.
            listener?.onItemClick(items!![position], position)
        }

        @OnClick(R.id.imgArrow)
        fun onTapArrow() {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            listener?.onArrowClick(items!![position], position)
        }
    }

    // setItems
    fun setItems(newItems: List<SuggestionItem>?) {
        this.items = newItems
        // Rebinds all rows, since no per-item change is worked out.
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val model: SuggestionItem = items!![position]
        holder.mTxvSearchTitle!!.text = model.suggestion
        // A type of "PS", ignoring case and surrounding whitespace, gets the clock icon; any other
        // type gets the search icon. A null suggestionType throws.
        if (model.suggestionType!!.trim { it <= ' ' }.equals("PS", ignoreCase = true)) {
            holder.mImgSearch!!.setImageResource(R.drawable.ic_access_time)
        } else {
            holder.mImgSearch!!.setImageResource(R.drawable.ic_search_grey)
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_row_view, viewGroup, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int= items!!.size
}
