/*
 * Feeds a horizontal strip with up to five profile photo tiles and, when the list holds more
 * profiles, one more tile showing the remaining count. updateProfiles replaces the list, parses
 * the reported total and requests a full refresh. RecyclerView then calls getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder. The position from setOrderInList is
 * passed to each photo holder when that holder is created.
 */
package com.telmelia.android.myjs.recentlyviewed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.utils.MyJsUtils

class ProfileTuplesAdapter: RecyclerView.Adapter<MyJsViewHolder<Any>>() {

    private val profiles = mutableListOf<RecentlyVisitedProfileModel>()
    /**
     * Total reported with the data when it parses as an integer, otherwise the list size; only the
     * more tile reads it.
     */
    private var totalCount: Int = 0
    private var photoListPosition: Int = 0

    companion object {
        private const val PHOTO_TUPLE_VIEW_TYPE = 100
        private const val MORE_TUPLE_VIEW_TYPE = 200
        private const val MAX_VISIBLE_COUNT = 5
    }

    override fun onBindViewHolder(holder: MyJsViewHolder<Any>, position: Int) {
        when (getItemViewType(position)) {
            PHOTO_TUPLE_VIEW_TYPE -> {
                holder.bind(profiles[position])
            }
            MORE_TUPLE_VIEW_TYPE -> {
                // Example: totalCount 12 gives clampCount(7), so with a plain pass-through the
                // label reads "+7".
                holder.bind("+${MyJsUtils.clampCount(totalCount - MAX_VISIBLE_COUNT)}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyJsViewHolder<Any> {
        if (viewType == PHOTO_TUPLE_VIEW_TYPE) {
            val photoView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.myjs_profile_photo_tuple, parent, false)
            // The position is captured here, so a holder created before a later setOrderInList
            // keeps the older value.
            return RecentProfileViewHolder(photoView, photoListPosition)
        }
        val moreView = LayoutInflater.from(parent.context)
                .inflate(R.layout.myjs_more_count_tuple, parent, false)
        // Any view type other than the photo type gets the more-count holder.
        @Suppress("UNCHECKED_CAST")
        return MoreCountViewHolder(moreView) as MyJsViewHolder<Any>
    }

    /**
     * Example: 3 profiles give 3 items; 8 profiles give 6 items, with the sixth being the more
     * tile. The tile depends on the list size only, so a larger totalCount with five or fewer
     * profiles adds no tile.
     */
    override fun getItemCount(): Int {
        // Past the visible photos, one extra tile shows the remaining count
        return if (profiles.size <= MAX_VISIBLE_COUNT) {
            profiles.size
        } else {
            MAX_VISIBLE_COUNT + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0 to 4 are photos; position 5 exists only when getItemCount returned six.
        return if (position < MAX_VISIBLE_COUNT) PHOTO_TUPLE_VIEW_TYPE else MORE_TUPLE_VIEW_TYPE
    }

    fun setOrderInList(listPosition: Int) {
        this.photoListPosition = listPosition
    }

    /**
     * newProfiles must be non-null, because !! throws otherwise. For totalCount, "12" gives 12,
     * while both null and "abc" fall back to the number of profiles just added.
     */
    fun updateProfiles(newProfiles: List<RecentlyVisitedProfileModel>?, totalCount: String?) {
        profiles.clear()
        profiles.addAll(newProfiles!!)
        this.totalCount = try {
            totalCount?.toInt() ?: profiles.size
        } catch (e: Exception) {
            profiles.size
        }
        notifyDataSetChanged()
    }
}
