/*
 * A RecyclerView adapter that shows one row per PCTItem, with a title, a subtitle, an optional
 * percent text and an icon looked up by the item's id. Each holder talks to the shared model store
 * from JS in two ways. Binding posts a tracking event at most once per item object, guarded by the
 * item's own isTracked flag. Tapping a row posts an ItemIdAction with that item's id. setItems
 * swaps the list reference and calls no notify method, so the rows on screen change only once
 * RecyclerView is told the data changed.
 */
package com.telmelia.android.myjs.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.PCTModel
import com.telmelia.android.myjs.actions.ItemIdAction
import com.telmelia.android.myjs.actions.ProfileIdAction
import com.telmelia.android.utils.MyJsUtils

class PctAdapter : RecyclerView.Adapter<PctAdapter.PctViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private var items: List<PCTModel.PCTItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PctViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pct_item_layout_view, parent, false)
        return PctViewHolder(view)
    }

    override fun onBindViewHolder(holder: PctViewHolder, position: Int) {
        items[position]?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<PCTModel.PCTItem>) {
        items = newItems
    }

    // ViewHolder class
    class PctViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val titleTextView: TextView = itemView.findViewById(R.id.item_title)
        private val subtitleTextView: TextView = itemView.findViewById(R.id.item_subtitle)
        private val addPerTextView: TextView = itemView.findViewById(R.id.item_percent)
        private val iconImageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.pct_item_icon)
        /**
         * Holds the last bound item so onClick can reach it; it stays null until the first bind.
         */
        private var item: PCTModel.PCTItem? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(item: PCTModel.PCTItem) {
            this.item = item
            item?.let {
                // Set data to views
                titleTextView.text = it.title
                subtitleTextView.text = it.subtitle

                // Handle the addPer field, hide TextView if null
                if (it.addPer == null) {
                    addPerTextView.visibility = View.GONE
                } else {
                    addPerTextView.visibility = View.VISIBLE
                    addPerTextView.text = it.addPer
                }
                val icon = MyJsUtils.getDetailsPctIcon(it.id)
                // A result of -1 means no icon is mapped for this id, and the image view is then
                // left as it was.
                if (icon != -1) {
                    iconImageView.setImageResource(icon)
                }

                // The flag lives on the model object, so scrolling away and rebinding the same
                // item does not post the event again. A new item object with the flag unset will
                // post it.
                if(!it.isTracked){
                    it.isTracked = true
                    // The ProfileIdAction is built only when an event name exists for this id;
                    // otherwise the let yields null, and that null is what postEvent receives.
                    JS.getInstance().factory.modelStore.postEvent(
                        MyJsUtils.getProComponentEvent(it.id, false)?.let { eventName ->
                            ProfileIdAction(
                                eventName
                            )
                        }
                    )
                }
            }
        }

        override fun onClick(v: View?) {
            item?.let {
                val modelStore = JS.getInstance().factory.modelStore
                // Posts the id of whichever item was bound last to this holder.
                val action = ItemIdAction(it.id!!)
                modelStore.postEvent(action)
            }
        }
    }
}
