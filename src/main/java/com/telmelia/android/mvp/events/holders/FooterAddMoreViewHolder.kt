/*
 * Footer row holder that turns a tap on its add-more label into an EmptyNavigationEvent on the
 * shared event bus. It never reads the bound tag's contents.
 */
package com.telmelia.android.mvp.events.holders

import android.content.Context
import android.view.View
import android.widget.TextView

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.mvp.events.EmptyNavigationEvent
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

class FooterAddMoreViewHolder(
    itemView: View,
    context: Context
) : BaseViewHolder<VideoProfileTag>(itemView, context), View.OnClickListener {

    private lateinit var tvAddMore: TextView

    override fun bind(
        item: VideoProfileTag,
        context: Context,
        position: Int
    ) {
        tvAddMore = itemView.findViewById(R.id.tv_add_more)
        tvAddMore.setOnClickListener(this)
    }

    /**
     * Only a click from the view with id tv_add_more posts the event. Any other id, or a null
     * view, does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add_more -> {
                JS.getInstance().eventBus.post(EmptyNavigationEvent())
            }
        }
    }
}
