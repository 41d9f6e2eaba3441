/*
 * Header row holder whose only behaviour is a play-sample label: tapping it posts an EmptyEvent on
 * the shared event bus.
 */
package com.telmelia.android.mvp.events.holders

import android.content.Context
import android.view.View
import android.widget.TextView

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.mvp.events.EmptyEvent
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

class HeaderDraftViewHolder(
    itemView: View,
    context: Context
) : BaseViewHolder<VideoProfileTag>(itemView, context) {

    override fun bind(
        item: VideoProfileTag,
        context: Context,
        position: Int
    ) {
        itemView.findViewById<TextView>(R.id.tvPlaySampleVideo).setOnClickListener(PlaySampleClickListener())
    }

    /**
     * The class is nested, not inner, so the listener holds no reference to the holder. A new
     * instance is attached on every bind.
     */
    class PlaySampleClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            JS.getInstance().eventBus.post(EmptyEvent())
        }
    }
}
