/*
 * Footer row holder with two buttons that start adding a video, one by camera and one from the
 * gallery. bind attaches this holder as the click listener of both image views. onClick then posts
 * a TabInfoEvent whose source type says which button was tapped.
 */
package com.telmelia.android.mvp.events.holders

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.mvp.events.TabInfoEvent
import com.telmelia.android.videoprofile.tagselection.models.FileSource
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

class FooterDraftViewHolder(
    itemView: View,
    context: Context
) : BaseViewHolder<VideoProfileTag>(itemView, context), View.OnClickListener {

    override fun bind(
        item: VideoProfileTag,
        context: Context,
        position: Int
    ) {
        itemView.findViewById<AppCompatImageView>(R.id.iv_record_video).setOnClickListener(this)
        itemView.findViewById<AppCompatImageView>(R.id.iv_gallery_video).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_record_video -> {
                // Unlike the per-item buttons in SelectedVideoViewHolder, which send the item's
                // position and label, this sends -1 and an empty label.
                JS.getInstance().eventBus.post(TabInfoEvent(FileSource.RECORDING.type, -1, ""))
            }
            R.id.iv_gallery_video -> {
                JS.getInstance().eventBus.post(TabInfoEvent(FileSource.GALLERY.type, -1, ""))
            }
        }
    }
}
