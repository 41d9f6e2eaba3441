/*
 * Binds a sample video to its thumbnail image. Glide loads it from the video's thumbnail URL or,
 * when there is none, loads a watermark drawable shown at double scale. The container is exposed
 * so the adapter can attach the click listener.
 */
package com.telmelia.android.mvp3.samplevideo.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList

class VideoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    private var thumbnailView: AppCompatImageView
    /**
     * Readable by the adapter but set only in this holder.
     */
    var container: FrameLayout
        private set

    init {
        thumbnailView = v.findViewById(ViewIds.ivSampleVideoThumbnail)
        this.container = v.findViewById(ViewIds.flSampleVideo)
        val isPlayingImageView: AppCompatImageView = v.findViewById(ViewIds.ivSampleVideoPlaying)
    }

    fun bind(tag: SampleVideoList) {
        // Null and empty thumbnail URLs both fall back to the watermark.
        if (tag.videoThumbnail.isNullOrEmpty()) showWatermark() else loadThumbnail(tag.videoThumbnail!!)
    }

    private fun loadThumbnail(url: String) {
        // Scales go back to 1 because a recycled holder may have shown the watermark before.
        thumbnailView.scaleX = 1F
        thumbnailView.scaleY = 1F
        Glide.with(thumbnailView.context).load(url).into(thumbnailView)
    }

    private fun showWatermark() {
        // The watermark is drawn at twice the view's size. These scales are set back by
        // loadThumbnail.
        thumbnailView.scaleX = 2F
        thumbnailView.scaleY = 2F
        Glide.with(thumbnailView.context)
            .load(AppUtils.getResourceUri(R.drawable.video_watermark)).into(thumbnailView)
    }
}
