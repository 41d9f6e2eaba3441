/*
 * Shows chicklet items as selectable text rows, with a lock icon on locked ones. The adapter reads
 * the list it was given by position. A row tap flips the item's isClickSelected flag and then
 * passes that same item to the listener, so the listener sees the new state.
 */
package com.telmelia.android.searchresult.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.models.ChickletsItem

class ChickletsAdapter(private var chickletsItemArrayList:ArrayList<ChickletsItem>, private val listener:(ChickletsItem)-> Unit) : RecyclerView.Adapter<ChickletsAdapter.ChickletViewHolder>() {
    override fun onBindViewHolder(holder: ChickletViewHolder, position: Int) {
        val chickletsItem = chickletsItemArrayList[position]
        // Each bind resets the click state from isSelected, so a toggled isClickSelected lasts
        // only until the row is bound again, unless isSelected changes as well.
        chickletsItem!!.isClickSelected = chickletsItem!!.isSelected
        holder.bind(chickletsItem!!)
        holder.itemView.setOnClickListener {
            // The flag flips before the listener runs, and nothing here redraws the row.
            chickletsItem!!.isClickSelected = !chickletsItem!!.isClickSelected
            listener(chickletsItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChickletViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val chickletView = inflater.inflate(R.layout.item_chicklets, parent, false)
        return ChickletViewHolder(chickletView)
    }

    override fun getItemCount(): Int {
        return chickletsItemArrayList.size
    }

    class ChickletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var titleText: TextView

        init {
            titleText = itemView.findViewById(R.id.tv_chicklet_tittle)
        }

        fun bind(data: ChickletsItem) {
            titleText.text = data.label
            titleText.isSelected = data.isClickSelected
            if (data.isLocked) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_accent_14dp, 0, 0, 0)
            } else {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }


}
