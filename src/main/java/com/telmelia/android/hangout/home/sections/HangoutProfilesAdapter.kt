/*
 * Adapter for profile cards that can page in more results as the user scrolls. When paginated, a
 * scroll listener is attached; near the end it sets loading, appends one shimmer item and asks the
 * LoadMoreListener for pageIndex + 1. bindProfileData then either swaps that shimmer for the new
 * page (while loading) or replaces the whole list. pageIndex and lastPage come from each
 * ProfileData, and loading and lastPage gate further requests.
 */
package com.telmelia.android.hangout.home.sections

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.chat.db.model.VCardItemsData
import com.telmelia.android.hangout.common.ShimmerTypes
import com.telmelia.android.hangout.model.ProfileData
import com.telmelia.android.hangout.model.Profiles
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.myjs.viewholder.MyJsViewHolderFactory
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2

class HangoutProfilesAdapter (
    context: Context,
    private val paginated: Boolean = false
) : RecyclerView.Adapter<MyJsViewHolder<VCardItemsData>>() {
    interface LoadMoreListener {
        fun loadPage(page: Int)
    }


    private val sectionItems: ArrayList<Profiles> = arrayListOf()
    private val defaultCount = 2

    private var listener: LoadMoreListener? = null
    private var pageIndex : Int = 1
    var loading : Boolean = false
    var lastPage : Boolean = false
        private set
    private var itemWidth: Int = 0
    /**
     * Reads the adapter's loading and lastPage flags, so at most one page request is outstanding
     * at a time.
     */
    private val scrollListener: LoadMoreScrollListener = object: LoadMoreScrollListener(){
        override fun isLoading(): Boolean = loading

        override fun isLastPage(): Boolean = lastPage

        override fun loadNextPage() {
            Logger2.log("Load_More: ","loadMoreItems")
            loading = true
            listener?.let {
                // The shimmer is appended only when a listener is set, so removeLoadingItem has
                // something to remove.
                addShimmerItems("CircleCardShimmer",1)
                it.loadPage(pageIndex + 1)

            }

        }
    }

    /**
     * Appends count placeholder Profiles of the given shimmer type after the current items.
     */
    fun addShimmerItems(type:String, count: Int) {
        val size = sectionItems.size
        for (i in 0 until count) {
            val shimmer = Profiles().apply { this.type = type }
            sectionItems.add(shimmer)
        }
        notifyItemRangeInserted(size, count)
    }

    fun setListener(listener: LoadMoreListener) {
        this.listener = listener
    }

    init {
        val screenWidth = AppUtils.getScreenWidth(context as Activity)
        val spanCount: Int
        spanCount = 2
        // Half the screen width, less 20% when not paginated, e.g. 1080 px gives 540 - 108 = 432
        // px, or 540 px when paginated.
        itemWidth = screenWidth / spanCount - if (!paginated) screenWidth / spanCount * 20 / 100 else 0
    }

    override fun onBindViewHolder(holder: MyJsViewHolder<VCardItemsData>, position: Int) {
        val item = sectionItems[position]
        holder.bind(item)

    }

    override fun getItemCount(): Int {
        return sectionItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return ShimmerTypes.getShimmerCode(sectionItems[position].type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyJsViewHolder<VCardItemsData> {
        return MyJsViewHolderFactory
            .createCircleViewHolder(parent, viewType, itemWidth)
    }

    /**
     * Assumes the last item is the shimmer added by loadNextPage; on an empty list removeAt(-1)
     * throws.
     */
    fun removeLoadingItem(){
        val position = sectionItems.size - 1
        sectionItems.removeAt(position)
        notifyItemRemoved(position)
        loading  = false
    }

    /**
     * Null data or an empty profile list leaves the items and flags unchanged.
     */
    fun bindProfileData(data: ProfileData?) {
        if (data?.profiles != null && data.profiles!!.isNotEmpty()) {
            pageIndex = data.pageIndex
            // "true" gives false; any other text gives true; a missing value gives false.
            lastPage =  data.nextAvailable?.equals("true")?.not() ?:false

            if (loading){
                // Taken before the shimmer is removed, so it is the shimmer's old position. For
                // example, 10 profiles plus a shimmer give 10; after removal, 6 new profiles are
                // reported as inserted at 10 to 15.
                val startIndex = sectionItems.size -1
                removeLoadingItem()
                sectionItems.addAll(data.profiles!!)
                notifyItemRangeInserted(startIndex, data.profiles!!.size)
                loading = false
            }else{
                sectionItems.clear()
                sectionItems.addAll(data.profiles!!)
                notifyDataSetChanged()
            }
        }
    }


    /**
     * The scroll listener is added only for paginated adapters and is removed again on detach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if(paginated) {
            recyclerView.addOnScrollListener(scrollListener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if(paginated) {
            recyclerView.removeOnScrollListener(scrollListener)
        }
    }
}
