/*
 * Lays out a video profile feed as content rows inside a header/footer adapter, with at most one
 * add-video row placed among the profiles. Touch-point data must be stored before a batch arrives.
 * The first non-empty addItems after that fixes the row's position from the first touch-point
 * entry. From then on, getItem, contentCount and binding shift profile indices past that row
 * through adjustPosition until reset clears it.
 */
package com.telmelia.android.searchresult.videoprofilelisting

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.recyclerviewimpl.HeaderFooterAdapter
import com.telmelia.android.searchresult.inbox.VideoProfileViewHolder as AddVideoTouchPointViewHolder
import com.telmelia.android.utils.AppUtils2

class VideoListingAdapter<T>(profilesList: List<T>,
                             mSingltonFactory: AppComponent, mScreenType: Int, requestManager: RequestManager,
                             shortlistData: Boolean,
                             addVideoTouchPoints: ArrayList<String>?) : HeaderFooterAdapter<T>(profilesList) {

    private val viewTypeVideo = 850
    private val viewTypeAddVideo = 900
    private var addVideoTouchPoints: ArrayList<String>? = null
    /**
     * -1 means there is no add-video row; once set, the value stays until reset.
     */
    var addVideoPosition = -1
        private set
    private var trackingLabel: String? = ""

    private val hasAddVideoPosition: Boolean
        private get() = addVideoPosition != -1

    private val hasAddVideoTouchPoints: Boolean
        private get() = addVideoTouchPoints != null && addVideoTouchPoints!!.size > 0
    /**
     * Every content position other than addVideoPosition is a profile row.
     */
    override fun getContentViewType(position: Int): Int {
        return if (hasAddVideoPosition && position == addVideoPosition) {
            viewTypeAddVideo
        } else {
            viewTypeVideo
        }
    }


    override fun onBindContentViewHolder(baseHolder: BaseViewHolder<*>, position: Int) {
        // A failed cast or bind is only printed, and that row keeps its old data.
        try {
            val type = getContentViewType(position)
            if (type == viewTypeVideo) {
                (baseHolder as VideoProfileViewHolder).onBind(adjustPosition(position, false), getItem(position) as TemplateProfile)
            } else if (type == viewTypeAddVideo) {
                (baseHolder as AddVideoTouchPointViewHolder).loadVideoImage(position, trackingLabel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val contentCount: Int
        get() = super.contentCount + if (hasAddVideoPosition) 1 else 0

    /**
     * The analytics event fires each time an add-video holder is created, not on each bind; an
     * unknown view type makes the final !! throw.
     */
    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        var holder: BaseViewHolder<*>? = null
        if (viewType == viewTypeVideo) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_video_list_item, parent, false)
            holder = VideoProfileViewHolder(itemView)
        } else if (viewType == viewTypeAddVideo) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.add_video_listing, parent, false)
            holder = AddVideoTouchPointViewHolder(itemView)
            AppUtils2.logAnalyticsEvent("Video_Profile", "VPTP_Belly_Render")
        }
        return holder!!
    }

    /**
     * Maps an adapter position to an item index: with the row at 3, position 5 reads item 4.
     */
    override fun getItem(position: Int): T? {
        return super.getItem(adjustPosition(position, false))
    }

    /** The profiles shown, without the add-video row. */
    fun getProfiles(): ArrayList<T> = items

    /** Empties the list, add-video row included. */
    fun reset() {
        addVideoPosition = -1
        clear()
    }

    /**
     * Only positions strictly after the add-video row move, and by one: with the row at 2,
     * adjustPosition(4, false) is 3 and adjustPosition(4, true) is 5.
     */
    fun adjustPosition(position: Int, reverse: Boolean): Int {
        var positionToReturn = position
        if (hasAddVideoPosition && position > addVideoPosition) {
            if (reverse) {
                positionToReturn++
            } else {
                positionToReturn--
            }
        }
        return positionToReturn
    }

    fun addItems(collection: Collection<T>?, position: Int) {
        try {
            val oldCount = contentItemCount
            // ls counts the rows to announce. With a first touch point of "5" and a first batch of
            // 10 profiles, the row goes to min(10, 5) = 5 and 11 insertions are announced. An
            // empty batch leaves the row unset until a later batch.
            var ls = if (collection != null) collection.size else 0
            if (hasAddVideoTouchPoints && !hasAddVideoPosition) {
                computeAddVideoPosition(ls)
                if (hasAddVideoPosition) ls += 1
            }
            // A null collection throws here, and an unparsable touch point throws earlier; either
            // way the exception is reported and nothing is added.
            items.addAll(collection!!)
            notifyContentItemRangeInserted(oldCount, ls)
        } catch (e: Exception) {
            JS.getInstance().factory.crashReporter.logException(e)
        }
    }

    fun storeTouchPointData(addVideoTouchPoints: ArrayList<String>?, addVideoTouchPointExtra: ArrayList<String>?, trackingLabel: String?) {
        // Only stores the values: the row's position is worked out on the next addItems, and
        // trackingLabel is passed to the add-video holder when it binds.
        this.addVideoTouchPoints = addVideoTouchPoints
        this.trackingLabel = trackingLabel
    }

    fun setTouchPointData(addVideoTouchPoints: ArrayList<String>?,
                          addVideoTouchPointExtra: ArrayList<String>?, trackingLabel: String?) {
        storeTouchPointData(addVideoTouchPoints, addVideoTouchPointExtra, trackingLabel)
    }

    private fun computeAddVideoPosition(position: Int) {
        if (addVideoTouchPoints == null) return
        // Only the first entry is read, and it is parsed as an integer; a batch size of 0 leaves
        // the position unset.
        val attr = addVideoTouchPoints!![0]
        val addVideoPos = attr.toInt()
        if (position > 0) addVideoPosition = Math.min(position, addVideoPos)
    }
}
