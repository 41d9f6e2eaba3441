/*
 * Feeds a RecyclerView with TemplateProfile video cards, optionally preceded by one add card at
 * position 0 when hasAddTuple is set. getItemCount and getItemViewType both count that extra slot.
 * toDataIndex maps an adapter position back to a profiles index by subtracting one while the add
 * card is shown. The setters change the profiles, the tags and the add-card flag without calling
 * any notify method, so the list redraws only when RecyclerView is told of a change.
 */
package com.telmelia.android.myjs.template

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telmelia.android.R
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.myjs.viewholder.BaseRecyclerViewHolder

class TemplateAdapter(
    private val listener: VideoItemClickListener,
) : RecyclerView.Adapter<BaseRecyclerViewHolder<*>>() {

    /**
     * Filled in place by setProfiles, so this adapter owns the list and keeps the same reference.
     */
    private var profiles: ArrayList<TemplateProfile> = ArrayList()
    /**
     * Given to the add card on each bind, so the card reflects the latest setSelectedTags once it
     * is rebound.
     */
    private var selectedTags: ArrayList<String> = ArrayList()

    private var hasAddTuple: Boolean = false // Tracks whether the first position shows an add tuple

    companion object {
        /**
         * Only used to pick the holder type; any two distinct values would work.
         */
        const val VIEW_TYPE_ADD_TUPLE = 100
        const val VIEW_TYPE_DATA_SECTION = 200
    }

    /**
     * Get the actual index in the profiles list by adjusting for the add tuple if it's shown.
     */
    private fun toDataIndex(position: Int): Int = if (hasAddTuple) position - 1 else position

    /**
     * Check if the given position is the first data tuple.
     */
    private fun isDataTuple(position: Int): Boolean {
        // Example: with the add card shown, only position 1 is true; without it, only position 0.
        // Only the first data card gets playButtonVisible set.
        return (hasAddTuple && position == 1) || (!hasAddTuple && position == 0)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<*>, position: Int) {
        when (holder) {
            is AddTupleViewHolder -> {
                val profile = profiles[position]
                holder.bind(profile, false, selectedTags)
            }
            is DataTupleViewHolder -> {
                val profile = profiles[position]
                // Data cards receive a fresh empty tag list, so they never see the selected tags.
                holder.bind(profile, isDataTuple(position), ArrayList())
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * RecyclerView binds through this payload overload. Because it does not call super, the
     * two-argument version above is reached only by direct calls. The payloads are ignored, so
     * every bind is a full bind.
     */
    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is AddTupleViewHolder -> {
                val profile = profiles[position]
                holder.bind(profile,false, selectedTags)
            }
            is DataTupleViewHolder -> {
                // Example: with the add card shown, position 3 reads profiles[2]; without it,
                // profiles[3].
                val profile = profiles[toDataIndex(position)]
                holder.bind(profile, isDataTuple(position), ArrayList())
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_ADD_TUPLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.myjs_vp_add_tuple, parent, false)
                AddTupleViewHolder(view)
            }
            VIEW_TYPE_DATA_SECTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.myjs_vp_data_tuple, parent, false)
                DataTupleViewHolder(view, listener)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Lets a data card run its own cleanup before the base class finishes recycling.
     */
    override fun onViewRecycled(holder: BaseRecyclerViewHolder<*>) {
        if (holder is DataTupleViewHolder) {
            holder.onRecycle()
        }
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        // Example: 4 profiles plus the add card gives 5 rows.
        return if (hasAddTuple) profiles.size + 1 else profiles.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position other than a shown add card at 0 is a data card.
        return if (position == 0 && hasAddTuple) VIEW_TYPE_ADD_TUPLE else VIEW_TYPE_DATA_SECTION
    }

    fun setProfiles(newItems: List<TemplateProfile>?) {
        // A null argument leaves the current profiles unchanged. Otherwise the items are copied
        // into the owned list, so later edits to the caller's list do not affect this adapter.
        if (newItems != null) {
            profiles.clear()
            profiles.addAll(newItems)
        }
    }

    fun setSelectedTags(tags: ArrayList<String>) {
        // Kept by reference, unlike setProfiles, so later edits to the caller's list reach the add
        // card.
        this.selectedTags = tags
    }

    fun setAddTupleShown(shown: Boolean) {
        // Changes both the item count and the type of position 0.
        hasAddTuple = shown
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Takes the second child view when the add card is shown and the first one otherwise. Its
        // tag is then cast to DataTupleViewHolder, which each data card sets on itself in bind.
        val view = if (hasAddTuple) recyclerView.getChildAt(1) else recyclerView.getChildAt(0)
        if (view != null && view.tag != null) {
            (view.tag as DataTupleViewHolder).onRecycle()
        }
    }
}
