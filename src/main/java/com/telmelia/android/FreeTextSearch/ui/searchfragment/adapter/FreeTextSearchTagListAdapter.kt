package com.telmelia.android.FreeTextSearch.ui.searchfragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SearchTag
import com.telmelia.android.R
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore

/**
 * Adapter for displaying a horizontal list of fts selected tag chips.
 *
 * - Displays a chip for each [SearchTag] in [tags].
 * - Tapping a chip's delete icon notifies [TagActionListener].
 *
 * @param tagList Initial tag list; null is treated as an empty list.
 * @param tagRemovalChecker Provides current tag removal enabled/disabled state.
 * @param preferencesManager Tells whether the delete icon is hidden.
 * @param actionListener Listener for tag removal events.
 */
class FreeTextSearchTagListAdapter(
    tagList: ArrayList<SearchTag?>?,
    tagRemovalChecker: TokenProvider?,
    private val preferencesManager: UserSessionStore,
    private val actionListener: TagActionListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the constructor turns null into an empty list; updateTags stores null as given.
     * getItemCount and onBindViewHolder use !!, so tags must be non-null whenever the adapter is
     * queried.
     */
    private var tags: ArrayList<SearchTag?>? = tagList ?: ArrayList()
    private val removalChecker: TokenProvider? = tagRemovalChecker

    /**
     * Replaces the current tag list with [newTags] and refreshes the adapter.
     *
     * @param newTags The new list of tags to display.
     */
    fun updateTags(newTags: ArrayList<SearchTag?>?) {
        // The list is kept by reference, not copied. onClick removes from this same list, so the
        // caller's list shrinks too.
        this.tags = newTags
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tags!!.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val tagItem = tags!!.get(position)
        val holder = viewHolder as ItemHorizontalViewHolder
        // Each entry must be non-null or the !! throws during bind.
        holder.mTxvTitle!!.setText(tagItem!!.getTitle())
        // Two separate switches apply. This preference hides the icon, while removalChecker in
        // onClick decides whether a tap on a visible icon removes the tag or is blocked.
        if (preferencesManager.isRemovalDisabled()) {
            // A recycled holder may still carry the listener from an earlier bind, so it is
            // cleared as well as hidden.
            holder.mImgDelete!!.setVisibility(View.GONE)
            // unset any click listener
            holder.mImgDelete!!.setOnClickListener(null)
        } else {
            holder.mImgDelete!!.setVisibility(View.VISIBLE)
            // The holder itself is the listener. It finds its item through getAdapterPosition at
            // tap time, not the position given to this bind.
            holder.mImgDelete!!.setOnClickListener(holder)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHorizontalViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_search_tag, viewGroup, false))
    }

    /**
     * Receives tag interaction events from this adapter.
     */
    interface TagActionListener {
        /**
         * Called by the ViewHolder after a tag is removed through its delete icon.
         *
         * @param tag The [SearchTag] whose delete icon was pressed.
         * @param position Adapter position of the tapped item.
         */
        fun onTagRemoved(tag: SearchTag?, position: Int)

        /**
         * Called when a tag delete is blocked because removal is disabled.
         */
        fun onRemovalBlocked()
    }

    inner class ItemHorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        @BindView(R.id.txvTitle)
        @JvmField
        var mTxvTitle: TextView? = null

        @BindView(R.id.imgDelete)
        @JvmField
        var mImgDelete: ImageView? = null

        init {
            // mTxvTitle and mImgDelete stay null until this bind runs.
            ButterKnife.bind(this, itemView)
        }

        /**
         * Handles a delete icon tap on the bound tag item.
         *
         * If [actionListener] is null, no action is taken.
         * If tag removal is disabled ([removalChecker] null or not enabled), delegates to [TagActionListener.onRemovalBlocked].
         * Otherwise, removes the tag from [tags], notifies the adapter, and delegates to [TagActionListener.onTagRemoved].
         *
         * @param v The delete icon [ImageView] that was clicked.
         */
        override fun onClick(v: View) {
            if (actionListener != null) {
                // A null removalChecker is treated the same as removal disabled.
                if (removalChecker != null && removalChecker.isEnabled()) {
                    // The tag is removed from the adapter's list and the adapter is notified
                    // before the listener receives the removed item.
                    val position = getAdapterPosition()
                    if (position == RecyclerView.NO_POSITION) return
                    val item = tags!!.get(position)
                    tags!!.removeAt(position)
                    notifyItemRemoved(position)
                    actionListener.onTagRemoved(item, position)
                } else {
                    actionListener.onRemovalBlocked()
                }
            }
        }
    }
}
