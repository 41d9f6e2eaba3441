/*
 * Holder for one selected tag, showing its title, a video thumbnail or record/select buttons, an
 * upload status badge and a pop-up card of further options. bind looks up every view, remembers
 * the adapter position and attaches this holder as click listener. bindTag then sets visibility
 * from the item's video URL and upload status. onClick turns each tap into an event on the shared
 * event bus, carrying the remembered position. Items whose upload succeeded are frozen by bindTag,
 * which removes the listeners that bind just added.
 */
package com.telmelia.android.mvp.events.holders

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.mvp.events.IndexEvent
import com.telmelia.android.mvp.events.PositionEvent
import com.telmelia.android.mvp.events.TabInfoEvent
import com.telmelia.android.mvp.events.UrlEvent
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.tagselection.models.FileSource
import com.telmelia.android.videoprofile.tagselection.models.TopicUploadStatus
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

class SelectedVideoViewHolder(
    itemView: View,
    context: Context
) : BaseViewHolder<VideoProfileTag>(itemView, context), View.OnClickListener {

    private lateinit var tvDelete: TextView
    private lateinit var tvChangeTag: TextView
    private lateinit var ivPlay: ImageView
    private lateinit var ivAddMore: ImageView
    private lateinit var tvTag: TextView
    private lateinit var tvRecordVideo: TextView
    private lateinit var tvSelectVideo: TextView
    private lateinit var cvShowMoreOptions: CardView
    private lateinit var ivShowVideoThumbNail: ImageView
    private lateinit var noVideoGroup: Group
    private lateinit var videoGroup: Group
    private lateinit var failedGroup: Group
    private lateinit var parentView: View
    private lateinit var freezeView: View
    private lateinit var tvFailed: TextView
    private lateinit var ivFailed: ImageView
    /**
     * Holds the adapter position from the last bind, and every positional event from onClick uses
     * it. It is only current once the holder has been rebound after list changes, and it stays -1
     * until the first bind.
     */
    private var position: Int = -1

    override fun bind(
        item: VideoProfileTag,
        context: Context,
        position: Int
    ) {
        ivPlay = itemView.findViewById(R.id.ivPlay)
        ivAddMore = itemView.findViewById(R.id.iv_add_more)
        tvTag = itemView.findViewById(R.id.tvTag)
        tvRecordVideo = itemView.findViewById(R.id.tvRecordVideo)
        tvSelectVideo = itemView.findViewById(R.id.tvSelectVideo)
        cvShowMoreOptions = itemView.findViewById(R.id.cv_menu_vp_select_tag)
        tvDelete = cvShowMoreOptions.findViewById(R.id.tv_delete)
        tvChangeTag = cvShowMoreOptions.findViewById(R.id.tv_change_title)
        ivShowVideoThumbNail = itemView.findViewById(R.id.ivVideoThumbnail)
        noVideoGroup = itemView.findViewById(R.id.grpNoVideo)
        videoGroup = itemView.findViewById(R.id.grpVideo)
        failedGroup = itemView.findViewById(R.id.grpFailedUpload)
        freezeView = itemView.findViewById(R.id.rlFreeze)
        tvFailed = itemView.findViewById(R.id.tvFailed)
        ivFailed = itemView.findViewById(R.id.ivFailed)
        this.position = position
        parentView = itemView.findViewById(R.id.cl_main)
        // Listeners are attached on every bind, before bindTag runs. bindTag clears them for
        // uploaded items, and a recycled holder must get them back when it shows any other item.
        parentView.setOnClickListener(this)
        ivAddMore.setOnClickListener(this)
        tvSelectVideo.setOnClickListener(this)
        tvDelete.setOnClickListener(this)
        tvRecordVideo.setOnClickListener(this)
        tvChangeTag.setOnClickListener(this)
        ivPlay.setOnClickListener(this)
        bindTag(item)
    }

    /**
     * Relies on bind having looked up all views first. Called earlier, it fails on the
     * uninitialised lateinit fields.
     */
    fun bindTag(item: VideoProfileTag) {
        // Resets state a recycled holder may carry from another item: the options card is closed,
        // the freeze overlay hidden and the row re-enabled.
        hideMoreOptions()
        freezeView.visibility = View.GONE
        parentView.isEnabled = true
        parentView.isClickable = true
        tvTag.text = item.mVideoProfileTagName
        bindAddTopicTitle(item.mVideoProfileTagName)
        // A non-null URL shows the video group with a thumbnail loaded from the local file. The
        // URL is also stored as the thumbnail's view tag, which the play click reads back.
        if (item.videoUrl != null) {
            hideNoVideoGroup()
            GlideDrawableCache.loadLocalFile(item.videoUrl, ivShowVideoThumbNail)
            ivShowVideoThumbNail.tag = item.videoUrl
            showVideoGroup()
        } else {
            showNoVideoGroup()
            hideVideoGroup()
        }
        // There are three outcomes. A failed status shows the status group with the error icon and
        // failed text. A successful status shows the same group with the success icon and freezes
        // the row. Any other status hides the group.
        if (item.videoUploaded == TopicUploadStatus.IS_FAILED.type) {
            failedGroup.visibility = View.VISIBLE
            ivFailed.setImageResource(R.drawable.ic_video_error)
            tvFailed.setText(R.string.failed)
        } else {
            if (item.videoUploaded == TopicUploadStatus.IS_SUCCESSFULL.type) {
                // Uploaded topics are frozen: no further interaction with the item
                freezeView.visibility = View.VISIBLE
                failedGroup.visibility = View.VISIBLE
                parentView.isClickable = false
                parentView.isEnabled = false
                // Clearing the listeners after bind set them means no tap on a frozen row posts an
                // event. tvTag is cleared too, because bindAddTopicTitle may have given it this
                // listener.
                parentView.setOnClickListener(null)
                ivAddMore.setOnClickListener(null)
                tvSelectVideo.setOnClickListener(null)
                tvDelete.setOnClickListener(null)
                tvRecordVideo.setOnClickListener(null)
                tvChangeTag.setOnClickListener(null)
                ivPlay.setOnClickListener(null)
                tvTag.setOnClickListener(null)
                ivFailed.setImageResource(R.drawable.ic_success_upload)
                tvFailed.setText(R.string.success)
            } else {
                failedGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Only a null or empty title changes anything. The options card then reads add topic, and the
     * tag label itself gets a change icon and becomes clickable so the title can be added
     * directly.
     */
    private fun bindAddTopicTitle(title: String?) {
        if (title == null || title.isEmpty()) {
            tvChangeTag.setText(R.string.add_topic)
            tvChangeTag.setGravity(Gravity.START)
            tvTag.setOnClickListener(this)
            tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_changegrey, 0, 0, 0)
        }
    }

    private fun showMoreOptions() {
        if (cvShowMoreOptions.visibility != View.VISIBLE) {
            cvShowMoreOptions.visibility = View.VISIBLE
        }
    }

    private fun hideMoreOptions() {
        if (cvShowMoreOptions.visibility != View.GONE) {
            cvShowMoreOptions.visibility = View.GONE
        }
    }

    private fun showNoVideoGroup() {
        noVideoGroup.visibility = View.VISIBLE
    }

    private fun hideNoVideoGroup() {
        noVideoGroup.visibility = View.GONE
    }

    private fun showVideoGroup() {
        videoGroup.visibility = View.VISIBLE
    }

    private fun hideVideoGroup() {
        videoGroup.visibility = View.GONE
    }

    private fun logEvent(event: String) {
        AppUtils2.logAnalyticsEvent("Video_Profile", event)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // iv_add_more opens the options card and a tap on the row body closes it. Every other
            // action also closes the card, after posting its event.
            R.id.iv_add_more -> showMoreOptions()
            R.id.cl_main -> hideMoreOptions()
            R.id.tv_delete -> {
                logEvent("V_P_UpRec_Delete")
                hideMoreOptions()
                JS.getInstance().eventBus.post(IndexEvent(position))
            }
            R.id.tvSelectVideo -> {
                // Gallery and record requests send the current label text along with the position,
                // so an untitled item sends an empty string.
                JS.getInstance().eventBus.post(TabInfoEvent(FileSource.GALLERY.type, position, tvTag.text.toString()))
                hideMoreOptions()
            }
            R.id.tvTag -> {
                logEvent("V_P_UpRec_Add_Title")
                JS.getInstance().eventBus.post(PositionEvent(position))
                hideMoreOptions()
            }
            R.id.tv_change_title -> {
                // Analytics tells adding from changing by whether the label is empty; both cases
                // post the same PositionEvent.
                if (TextUtils.isEmpty(tvTag.text)) {
                    logEvent("V_P_UpRec_Add_Title")
                } else {
                    logEvent("V_P_UpRec_Change_Title")
                }
                JS.getInstance().eventBus.post(PositionEvent(position))
                hideMoreOptions()
            }
            R.id.tvRecordVideo -> {
                JS.getInstance().eventBus.post(TabInfoEvent(FileSource.RECORDING.type, position, tvTag.text.toString()))
                hideMoreOptions()
            }
            R.id.ivPlay -> {
                // Reads the URL back from the thumbnail tag set in bindTag and hands it to the
                // event bus's removeItem as a UrlEvent.
                JS.getInstance().eventBus.removeItem(UrlEvent(ivShowVideoThumbNail.tag.toString()))
                hideMoreOptions()
            }
        }
    }

    companion object {
        val VIEW_TYPE = 2

        /** Request code of the record flow that DraftActivity starts and checks (101 is the gallery). */
        fun getCameraRequestCode(): Int = 102
    }
}
