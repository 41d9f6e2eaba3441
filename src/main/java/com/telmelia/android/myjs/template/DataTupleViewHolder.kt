/*
 * Binds a TemplateProfile into a video card: a display name, the duration of the album's first
 * video, a circular profile photo, and either that video's thumbnail or a watermark fallback.
 * Images load through GlideDrawableCache. Real thumbnails are scaled to 1.5x and the watermark to
 * 0.5x, and each path sets both axes so a recycled view never keeps the other path's scale.
 * Tapping the card reports the holder's adapter position to the VideoItemClickListener given at
 * construction.
 */
package com.telmelia.android.myjs.template

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.myjs.viewholder.BaseRecyclerViewHolder
import com.telmelia.android.ui.CircleImageView2
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

class DataTupleViewHolder(itemView: View, private val listener: VideoItemClickListener) :
    BaseRecyclerViewHolder<TemplateProfile>(itemView), View.OnClickListener {

    private val cardView: CardView = itemView.findViewById(R.id.cardView)
    private val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_profile_name)
    private var durationView: AppCompatTextView = itemView.findViewById(R.id.tv_vid_duration)
    private val photoView: CircleImageView2 = itemView.findViewById(R.id.iv_profile_photo)
    private val playIcon: AppCompatImageView = itemView.findViewById(R.id.iv_play)

    private var thumbnail: AppCompatImageView = itemView.findViewById(R.id.thumbnail)
    /**
     * Set on every bind and read by getDisplayName.
     */
    private var profile : TemplateProfile? = null
    init {
        durationView = itemView.findViewById(R.id.tv_vid_duration)
        val mediaContainer: FrameLayout = itemView.findViewById(R.id.media_container)
    }

    // Called by the adapter when the ViewHolder is recycled or detached
    fun onRecycle() {
    }

    override fun bind(
        profile: TemplateProfile,
        playButtonVisible: Boolean,
        selectedTags: ArrayList<String>
    ) {
        // TemplateAdapter.onDetachedFromRecyclerView reads this tag to get the holder back from a
        // child view.
        this.cardView.tag = this
        this.profile = profile
        cardView.setOnClickListener(this)

        nameView.text = getDisplayName()
        // A null anywhere in the album, video or duration chain falls back to 0L, which is then
        // passed to formatDuration.
        durationView.text = AppUtils2.formatDuration(
            profile.album?.videoAlbum?.item?.get(0)?.getVideoDuration() ?: 0L
        )
        // Load profile image
        this.profile?.imageBtn.apply {
            loadProfilePhoto(this)
        }
        thumbnail.visibility = View.VISIBLE
        playIcon.visibility = View.VISIBLE

        // A null at any link of the chain, up to the URL itself, selects the watermark.
        if (profile.album?.videoAlbum?.item?.get(0)?.videoThumbnail?.get(0)?.url == null) {
            showWatermark()
        } else {
            profile.album?.videoAlbum?.item?.get(0)?.videoThumbnail?.get(0)?.url.let{
                loadThumbnail(it)
            }
        }
        if (playButtonVisible) {
            showPlayButton()
        }
    }


    /**
     * Example: if nameOfUser is null or "" and userName is "sam", the result is "sam". If both are
     * null, it is "".
     */
    private fun getDisplayName(): String {
        return when {
            TextUtils.isEmpty(profile?.nameOfUser) -> profile?.userName ?: ""
            else -> profile?.nameOfUser ?: ""
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cardView -> {
                // The adapter position counts the add card when TemplateAdapter shows it, so the
                // first data card reports 1 rather than 0.
                listener?.onItemClick(adapterPosition)
            }

        }
    }

    private fun loadThumbnail(url: String?) {
        thumbnail.scaleX = 1.5f
        thumbnail.scaleY = 1.5f
        GlideDrawableCache.loadUrl(url, thumbnail)
    }

    private fun showWatermark() {
        thumbnail.scaleX = 0.5f
        thumbnail.scaleY = 0.5f
        thumbnail.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(thumbnail.context, R.drawable.video_watermark))
    }

    /**
     * Load profile photo for circular avatar.
     */
    private fun loadProfilePhoto(imageBtn: TemplateImageButton?) {
        // When there is no image button, an empty URL is passed, and the placeholder drawable from
        // the shared cache is what shows.
        val urlToLoad = if (imageBtn != null) imageBtn.url else ""
        GlideDrawableCache.loadUrlWithDrawablePlaceholder(
            urlToLoad,
            photoView,
            JS.getInstance().factory.glideDrawableCache.getDrawable(5)
        )
    }

    /**
     * The play icon and thumbnail are already made visible in bind, so this call repeats that
     * state.
     */
    fun showPlayButton() {
        playIcon.visibility = View.VISIBLE
        showMediaViews()
    }

    fun showMediaViews() {
        thumbnail.visibility = View.VISIBLE
        playIcon.visibility = View.VISIBLE
    }

    companion object
}
