/*
 * Binds one video search-result row: the name and age line, a combined height, location and
 * occupation line, the profile photo, a video thumbnail with its duration, and a click on the
 * user-details block. onBind stores the position and profile, then runs the bind steps in a fixed
 * order; the height text must be set before location and occupation are appended to it. Contact
 * buttons are not drawn here. postProfileEvent tags the button layout and posts a
 * TemplateButtonBindEvent to the model store, and a details click posts a DescriptionClickEvent
 * the same way.
 */
package com.telmelia.android.searchresult.videoprofilelisting

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.SizeMetaData
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.VideoAlbum
import com.telmelia.android.recyclerviewimpl.ImpressionViewHolder
import com.telmelia.android.searchresult.events.DescriptionClickEvent
import com.telmelia.android.searchresult.events.TemplateButtonBindEvent
import com.telmelia.android.ui.CircleImageView2
import com.telmelia.android.utils.AppUtils2

class VideoProfileViewHolder(private val parent: View) : ImpressionViewHolder<Any>(parent),
    View.OnClickListener {
    /** Album of the bound profile; the player plays its items. */
    var videoAlbum: VideoAlbum? = null
        private set
    /** Video thumbnail, hidden while the player view covers the row. */
    val thumbnailView: AppCompatImageView = parent.findViewById(R.id.thumbnail)!!
    var profile: TemplateProfile? = null
        private set
    /** Playback position and item index saved by the player when it leaves this row. */
    var timestamp: Long = 0
    /**
     * onBind never changes this. bindVideo uses it only when it is below the album's item count;
     * with index 2 and 2 items, no thumbnail or duration is loaded.
     */
    var videoIndex: Int = 0
    /** Transparent view over the video that toggles play. */
    val dummyClickView: AppCompatImageView = parent.findViewById(R.id.dummyForVideoClcik)!!
    /**
     * Row position passed on in the button-layout tag and in the description click event.
     */
    private var position: Int = 0
    private val nameAndAge: AppCompatTextView = parent.findViewById(R.id.tvUserNameAge)!!
    private val height: AppCompatTextView = parent.findViewById(R.id.tvHeight)!!
    private val userDetails: ConstraintLayout = parent.findViewById(R.id.clUserDetail)!!
    private val profileImage: CircleImageView2 = parent.findViewById(R.id.civProfile)!!
    val soundView: AppCompatImageView = parent.findViewById(R.id.ivSound)!!
    val playView: AppCompatImageView = parent.findViewById(R.id.ivPlay)!!
    val actionsLayout: ViewGroup = parent.findViewById(R.id.clActions)!!
    /** Media id of the item whose play time is being measured. */
    var profileTag: String = ""
    /**
     * Looked up without !!, and every use goes through ?., so the tags are skipped when it is
     * absent while the bind event is still posted with a null layout.
     */
    private var apiBtnLayout: ViewGroup? = parent.findViewById(R.id.layoutAPIBtn)
    val durationView: AppCompatTextView = parent.findViewById(R.id.ivVideoDuration)!!

    fun onBind(position: Int, profileDetails: TemplateProfile) {
        // Stores this holder on the row view so code that has only the view can get back to the
        // holder.
        parent.tag = this
        this.position = position;
        this.profile = profileDetails
        this.videoAlbum = this.profile?.album?.videoAlbum
        bindName()
        bindHeight()
        bindLocation()
        bindOccupation()
        loadProfileImage()
        postProfileEvent(position)
        bindVideo()
        bindClickListeners();
    }

    fun postProfileEvent(position: Int) {
        // Puts the row position and profile on the layout under these ids, next to the bind event
        // that carries the same layout.
        apiBtnLayout?.setTag(R.id.id_selected_pos, position)
        apiBtnLayout?.setTag(com.telmelia.android.R.id.tag_contact_engine_chat, profile)
        JS.getInstance().factory.modelStore.postEvent(
            TemplateButtonBindEvent(
                profile,
                profile?.profileChecksum,
                profile?.stype,
                profile?.buttonDetails,
                apiBtnLayout,
                profile?.userName
            )
        )

    }

    private fun bindClickListeners() {
        userDetails.setOnClickListener(this);
    }

    private fun bindHeight() {
        // Overwrites the whole line on each bind, so pieces appended for a previous profile in a
        // reused row do not build up.
        this.height.text = profile?.height ?: ""
    }

    private fun bindLocation() {
        // A blank location is skipped here and a null one by let below. Height "H" with location
        // "L" gives "H • L".
        if (profile?.location?.isBlank() == true) return
        profile?.location?.let {
            this.height.text = this.height.text.toString() + " • " + profile?.location;
        }

    }

    private fun bindName() {
        this.nameAndAge.text = getNameAndAge()
    }

    private fun bindOccupation() {
        if (profile?.occupation?.isBlank() == true) return
        profile?.occupation?.let {
            this.height.text = this.height.text.toString() + " • " + profile?.occupation;
        }

    }

    private fun loadProfileImage() {
        GlideDrawableCache.loadUrlWithDrawablePlaceholder(
            profile?.imageBtn?.thumbnailUrl,
            this.profileImage,
            JS.getInstance().factory.glideDrawableCache.getDrawable(5)
        )
    }

    private fun bindVideo() {

        // no thumbnail data for the first video: show the watermark instead
        if (profile?.album?.videoAlbum?.item?.get(0)?.videoThumbnail?.get(0)?.url.isNullOrEmpty()) {
            showFallbackThumbnail();
        } else {
            if (videoIndex < (profile?.album?.videoAlbum?.item?.size ?: 0)) {
                loadThumbnail(profile?.album?.videoAlbum?.item?.get(videoIndex)?.videoThumbnail)
                bindDuration(profile?.album?.videoAlbum?.item?.get(videoIndex)?.getVideoDuration());
            }
        }
    }

    private fun bindDuration(videoDuration: Long?) {
        videoDuration?.let {
            this.durationView.text = AppUtils2.formatDuration(it)
        }
    }

    private fun showFallbackThumbnail() {
        // Half scale shrinks the watermark in the frame; loadThumbnail sets the scale back to 1
        // because the view is reused.
        thumbnailView.scaleX = 0.5f;
        thumbnailView.scaleY = 0.5f;
        thumbnailView.setImageResource(R.drawable.video_watermark)
    }


    /**
     * Loads a given thumbnail list, with the same first-entry check and watermark fallback as
     * bindVideo.
     */
    fun bindThumbnail(thumbArrayList: List<SizeMetaData?>?) {

        if (thumbArrayList?.get(0)?.url.isNullOrEmpty()) {
            showFallbackThumbnail();
        } else {
            loadThumbnail(thumbArrayList)
        }
    }

    private fun getAge(): String {
        if (profile?.age == null) return ""
        // keep only the digits of the age text
        return profile?.age?.replace(Regex("[^0-9]"), "") ?: ""
    }

    private fun getName(): String {
        // nameOfUser is used unless it is null or empty; then userName; then "".
        return if (TextUtils.isEmpty(profile?.nameOfUser)) profile?.userName
            ?: "" else profile?.nameOfUser ?: ""
    }

    private fun getNameAndAge(): String {
        // The comma is always added, so an empty age gives "Name, ".
        return getName() + ", " + getAge()
    }

    private fun loadThumbnail(thumbArrayList: List<SizeMetaData?>?) {
        // Only the first size entry is used; a missing or empty url leaves the current image
        // unchanged.
        if (thumbArrayList?.get(0)?.url.isNullOrEmpty()) return
        val sizeMetaData: SizeMetaData = thumbArrayList?.get(0) ?: return
        thumbnailView.scaleX = 1f
        thumbnailView.scaleY = 1f
        // Landscape images (width greater than height) load with no animation. Square and portrait
        // images cross-fade.
        if (sizeMetaData.width > sizeMetaData.height) {
            GlideDrawableCache.loadUrlNoAnimation(
                sizeMetaData.url,
                this.thumbnailView
            )
        } else {
            GlideDrawableCache.loadUrlWithCrossFade(
                sizeMetaData.url,
                this.thumbnailView
            )
        }
    }

    override fun onClick(view: View?) {

        // Only clUserDetail gets this listener in bindClickListeners, so any other view id does
        // nothing.
        when (view?.id) {
            R.id.clUserDetail -> {
                JS.getInstance().factory.modelStore.postEvent(
                    DescriptionClickEvent(
                        profile?.userName,
                        profile?.stype,
                        position,
                        profile?.profileChecksum
                    )
                )
            }
            else -> {

            }
        }
    }

}
