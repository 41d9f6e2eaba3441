/*
 * Shows an album in a RecyclerView as one run of slots: a header at position 0 when showAddMore is
 * set, an add-more tile at position 1, then photos, then videos, which are counted only for paid
 * members. The total is cached in itemCount, and each bind turns an adapter position back into an
 * index into photos or videoItems. Taps are not handled here. The holders post PlaceholderItemB or
 * SizePair events to the default EventBus, and all image loading goes through GlideDrawableCache.
 */
package com.telmelia.android.myalbum.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.grid.sizing.PlaceholderItemB
import com.telmelia.android.grid.sizing.SizePair
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.PictureInfo
import com.telmelia.android.ui.MyAlbumProfilePhotoImageView
import com.telmelia.android.utils.AppUtils2
import org.greenrobot.eventbus.EventBus

/**
 * photos and videoItems are kept by reference, so addItems and clear change the caller's own
 * lists. showAddMore gates only the header at position 0; position 1 is the add-more tile either
 * way.
 */
class MyAlbumAdapter(private val context: Context, private val photos: ArrayList<PictureInfo>?,
                     private val photoLimit: Int, private val showAddMore: Boolean, private val videoItems: ArrayList<AlbumItemData>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Side length for every resized photo and video thumbnail load: 130 passed through
     * AppUtils2.scaleToDpi with this adapter's context.
     */
    private val thumbnailSize: Int = AppUtils2.scaleToDpi(130,context)
    /**
     * getItemCount returns this cached value. It is set at construction and recomputed in
     * addItems.
     */
    private var itemCount: Int = computeItemCount()

    /**
     * Example: 5 photos and 3 videos give 9 for a paid member and 6 otherwise. A null photo list
     * counts as 0, and videos never count for a non-paid member. The leading 1 is one slot beyond
     * the photos and videos.
     */
    private fun computeItemCount(): Int = 1 + (photos?.size ?: 0) + (if (videoItems == null || !JS.getInstance().getFactory().userSessionStore.isPaidMember()) 0
     else videoItems.size)

    /**
     * True once the limit is reached: with photoLimit 20 and 20 photos, a
     * non-premium user gets 21 - 1 >= 20.
     */
    private fun isLimitReached(): Boolean =
        if (JS.getInstance().getFactory().userSessionStore.isPaidMember())
            /**
             * Paid members get getExtraLimit() on top, and their videos count too. With photoLimit
             * 20, an extra limit of 5, 22 photos and 3 videos, the check is 26 - 1 >= 25, so the
             * limit is reached.
             */
            computeItemCount() - 1 >= photoLimit + JS.getInstance().getFactory().userSessionStore.getExtraLimit()
        else
            computeItemCount() - 1 >= photoLimit

    /**
     * Throws NullPointerException if photos or list is null, or if the album carries video items
     * while videoItems is null. itemCount is recomputed before notifyDataSetChanged so that the
     * refresh reads the new size.
     */
    fun addItems(list: ArrayList<PictureInfo>?, album: PhotoVideoAlbum?) {
        photos!!.addAll(list!!)
        album?.videoAlbum?.item?.let { videoItems!!.addAll(it) }
        itemCount = computeItemCount()
        notifyDataSetChanged()
    }

    /**
     * Empties both lists in place; a null list is skipped.
     */
    fun clear() {
        photos?.clear()
        videoItems?.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemCount

    /**
     * The checks run in this order. With showAddMore, 0 is the header, 1 is always add-more,
     * anything past photos.size is a video, and the rest are photos. Example: with 4 photos,
     * positions 2 to 4 are photos and 5 onward are videos.
     */
    override fun getItemViewType(position: Int): Int = when {
        showAddMore && isHeaderPosition(position) -> HEADER
        isAddMorePosition(position) -> ADD_MORE
        position > photos!!.size -> VIDEO
        else -> PHOTO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyAlbumAdapter.HeaderViewHolder -> {
                // The header only sits at position 0, so it loads the url of photos[0].
                photos?.let { pictureInfos ->
                    pictureInfos[position]?.let { pictureInfo ->
                        GlideDrawableCache.loadUrlWithResPlaceholder(pictureInfo.url, holder.headerImage, R.color.transparent)
                    }
                }
            }
            is MyAlbumAdapter.PhotoViewHolder -> {
                // The index is stored on the holder so that its click handler posts the item bound
                // now, not one shown earlier by the recycled view. Example: position 3 binds
                // photos[2].
                holder.setPhotoIndex(position - 1)
                photos?.let { pictureInfos ->
                    pictureInfos[holder.getPhotoIndex()]?.let { pictureInfo ->
                        GlideDrawableCache.loadUrlResized(pictureInfo.url, holder.getPhotoView(), R.color.grey9, thumbnailSize, thumbnailSize)
                    }
                }
            }
            is AddMoreViewHolder -> {
                // The style is applied again on every bind, not only at creation, because the
                // limit can change after addItems while this holder is reused.
                if (isLimitReached())
                    holder.setDisabledStyle(context)
                else
                    holder.setEnabledStyle(context)
            }
            is MyAlbumAdapter.VideoViewHolder -> {
                // Videos follow the photos. With 4 photos, position 6 gives video index 6 - 4 - 1
                // = 1.
                val pos = position - photos!!.size - 1
                holder.setVideoIndex(pos)
                val videoData = videoItems?.get(holder.getVideoIndex())
                val videoThumbnails = videoData?.videoThumbnail
                // The play icon's visibility is set in both branches because a recycled holder
                // keeps whatever visibility its previous video left.
                if (videoThumbnails == null) {
                    holder.getPlayIcon().visibility = View.GONE
                    GlideDrawableCache.loadUrlWithTransforms(null, holder.getThumbnailView(), R.drawable.placeholder,
                        R.drawable.placeholder, R.drawable.placeholder, thumbnailSize, thumbnailSize)
                } else {
                    holder.getPlayIcon().visibility = View.VISIBLE
                    // Only the first entry of the thumbnail list is loaded.
                    GlideDrawableCache.loadUrlWithTransforms(videoThumbnails[0].url, holder.getThumbnailView(), R.drawable.placeholder,
                        R.drawable.placeholder, R.drawable.placeholder, thumbnailSize, thumbnailSize)
                }
            }
        }
    }

    /**
     * The types come from getItemViewType; any type other than header, add-more or video inflates
     * a photo item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            HEADER -> HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.header_layout, parent, false))
            ADD_MORE -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.album_add_more_photo_layout, parent, false)
                // The tile gets the limit state and the grey_plus colour when it is created, and
                // onBindViewHolder sets its style again on each bind.
                AddMoreViewHolder(layout, isLimitReached(), context.getResources().getColor(R.color.grey_plus))
            }
            VIDEO -> VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.my_video_item, parent, false))
            else -> PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.my_album_item, parent, false))
        }


    private fun isAddMorePosition(position: Int): Boolean = position == 1

    private fun isHeaderPosition(position: Int): Boolean = position == 0

    /**
     * headerImage is exposed so onBindViewHolder can load into it. Taps on the cover and on the
     * change-profile-photo button go to onClick.
     */
    internal inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val headerCover: MyAlbumProfilePhotoImageView
        val headerImage: MyAlbumProfilePhotoImageView
        private val changeButton: TextView

        init {
            headerImage = itemView.findViewById(R.id.header)
            headerCover = itemView.findViewById(R.id.headercover)
            changeButton = itemView.findViewById(R.id.tv_changeProfilePhoto)
            headerCover.setOnClickListener(this)
            changeButton.setOnClickListener(this)

        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_changeProfilePhoto -> EventBus.getDefault().post(PlaceholderItemB())
                // A cover tap posts SizePair(0, 0), the same values a PhotoViewHolder with index 0
                // posts.
                R.id.headercover -> EventBus.getDefault().post(SizePair(0, 0))
            }

        }
    }

    /**
     * Holds the photo index set at bind time. A tap on the cover frame posts SizePair(photoIndex,
     * FIRST_SHOT).
     */
    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val photoView: ImageView
        private val coverLayout: FrameLayout
        private var photoIndex: Int = 0

        init {
            photoView = itemView.findViewById(R.id.iv_photo)
            coverLayout = itemView.findViewById(R.id.fl_cover)
            coverLayout.setOnClickListener(this)
        }

        fun getPhotoView(): ImageView = photoView

        fun getPhotoIndex(): Int = photoIndex

        fun setPhotoIndex(pos: Int) { photoIndex = pos }

        override fun onClick(v: View) {
            EventBus.getDefault().post(SizePair(photoIndex, FIRST_SHOT))
        }
    }

    /**
     * Works like PhotoViewHolder but posts SECOND_SHOT, so a video tap and a photo tap with the
     * same index carry different second values.
     */
    private inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val thumbnailView: ImageView
        private val playIcon: ImageView
        private val coverLayout: FrameLayout
        private var videoIndex: Int = 0

        init {
            thumbnailView = view.findViewById(R.id.iv_video_thumbnail)
            // itemView here is the same view as view, because RecyclerView.ViewHolder stores the
            // view passed to it as itemView.
            coverLayout = itemView.findViewById(R.id.fl_cover)
            playIcon = view.findViewById(R.id.imv_play)
            coverLayout.setOnClickListener(this)
        }

        fun getThumbnailView(): ImageView = thumbnailView

        fun getPlayIcon(): ImageView = playIcon

        fun getVideoIndex(): Int = videoIndex

        fun setVideoIndex(pos: Int) {
            videoIndex = pos
        }

        override fun onClick(v: View) {
            EventBus.getDefault().post(SizePair(videoIndex, SECOND_SHOT))
        }
    }

    /**
     * HEADER, ADD_MORE, PHOTO and VIDEO are the view types 0 to 3 and must stay distinct.
     * FIRST_SHOT and SECOND_SHOT are only the second SizePair argument, so sharing values with
     * HEADER and ADD_MORE does not clash.
     */
    companion object {
        private const val FIRST_SHOT = 0
        private const val SECOND_SHOT = 1
        private const val PHOTO = 2
        private const val VIDEO = 3
        private const val HEADER = 0
        private const val ADD_MORE = 1
    }
}
