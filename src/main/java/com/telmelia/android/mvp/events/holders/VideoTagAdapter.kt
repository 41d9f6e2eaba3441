/*
 * RecyclerView adapter for the tag list that picks a row layout and holder from each tag's tagType
 * and delegates binding to that holder. A footer tag gets one of two footers, depending on whether
 * any data tag is present. Every other tag is shown by a SelectedVideoViewHolder. The add, remove
 * and update methods swap in the caller's list and then notify the affected range.
 */
package com.telmelia.android.mvp.events.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telmelia.android.R
import com.telmelia.android.videoprofile.tagselection.models.TagTypeForViewHolder
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

import java.util.Collections

class VideoTagAdapter(
    private val context: Context,
    item: ArrayList<VideoProfileTag>,
    screenWidth: Int?
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    companion object {
        const val HEADER_VIEW_TYPE = 0
        const val FOOTER_NO_DRAFT_VIEW_TYPE = 1
        const val FOOTER_DRAFT_VIEW_TYPE = 2
        const val DATA_VIEW_TYPE = 3
    }

    /**
     * Holds the caller's list itself, not a copy, so the caller's later changes to it are seen
     * here.
     */
    private var tags: List<VideoProfileTag> = Collections.emptyList()

    init {
        tags = item
    }

    /**
     * Each of these methods notifies the one inserted, removed or changed item and also marks the
     * range from startPosition as changed. That makes the following rows rebind, so their holders
     * store their new positions. For example, inserting at 2 into a list now 5 long calls
     * notifyItemInserted(2) and notifyItemRangeChanged(2, 5).
     */
    fun addTags(item: ArrayList<VideoProfileTag>, startPosition: Int) {
        tags = item
        notifyItemInserted(startPosition)
        notifyItemRangeChanged(startPosition, item.size)
    }

    fun removeTags(item: ArrayList<VideoProfileTag>, startPosition: Int) {
        tags = item
        notifyItemRemoved(startPosition)
        notifyItemRangeChanged(startPosition, item.size)
    }

    fun updateTags(item: ArrayList<VideoProfileTag>, startPosition: Int) {
        tags = item
        notifyItemChanged(startPosition)
        notifyItemRangeChanged(startPosition, item.size)
    }

    private fun hasDataTag(): Boolean {
        // Scans the whole list, and getItemViewType calls it again for each footer row.
        return tags.any { it.tagType == TagTypeForViewHolder.DATA.type }
    }

    /**
     * The holder is star-projected, so it is cast to each concrete class, whose bind takes a
     * VideoProfileTag. Any other holder class throws.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val tag: VideoProfileTag = tags[position]
        if (holder is SelectedVideoViewHolder) {
            holder.bind(tag, context, position)
        } else if (holder is HeaderDraftViewHolder) {
            holder.bind(tag, context, position)
        } else if (holder is FooterDraftViewHolder) {
            holder.bind(tag, context, position)
        } else if (holder is FooterAddMoreViewHolder) {
            holder.bind(tag, context, position)
        } else {
            throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun getItemViewType(position: Int): Int {
        // For tag types [DATA, DATA, FOOTER], position 2 yields FOOTER_DRAFT_VIEW_TYPE and the
        // add-more footer. For a lone footer tag, it yields FOOTER_NO_DRAFT_VIEW_TYPE and the
        // record/gallery footer.
        return if (tags[position].tagType == TagTypeForViewHolder.FOOTER.type) {
            if (hasDataTag()) FOOTER_DRAFT_VIEW_TYPE else FOOTER_NO_DRAFT_VIEW_TYPE
        } else DATA_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            HEADER_VIEW_TYPE -> {
                val headerDraftView = LayoutInflater.from(context).inflate(R.layout.vp_header_draft, parent, false)
                HeaderDraftViewHolder(headerDraftView, context)
            }
            FOOTER_DRAFT_VIEW_TYPE -> {
                val footerDraftView = LayoutInflater.from(context).inflate(R.layout.vp_footer_draft_addmore, parent, false)
                FooterAddMoreViewHolder(footerDraftView, context)
            }
            FOOTER_NO_DRAFT_VIEW_TYPE -> {
                val footerHasNoDraftView = LayoutInflater.from(context).inflate(R.layout.vp_footer_draft, parent, false)
                FooterDraftViewHolder(footerHasNoDraftView, context)
            }
            DATA_VIEW_TYPE -> {
                val childView = LayoutInflater.from(context).inflate(R.layout.video_profile_selected_item, parent, false)
                SelectedVideoViewHolder(childView, context)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }
}
