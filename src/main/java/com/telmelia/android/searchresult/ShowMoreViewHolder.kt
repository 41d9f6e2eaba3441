/*
 * Shows a tappable show-more text in a list row; a tap posts a RefreshEvent to the model store
 * reached through JS.getInstance().factory and hides the text.
 */
package com.telmelia.android.searchresult

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.events.RefreshEvent

class ShowMoreViewHolder(itemView: View) : BaseViewHolder<Any>(itemView), View.OnClickListener {
    private val showMoreView = itemView.findViewById<AppCompatTextView>(R.id.tv_show_more)

    init {
        showMoreView.setOnClickListener(this)
        // A row hidden by a tap shows the text again after it is detached and attached again, for
        // example after scrolling out and back; detaching needs no work.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                showMoreView.visibility = View.VISIBLE
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    override fun onClick(view: View) {
        // Dispatching on the id limits the handler to the show-more text, the only view given this
        // listener.
        when (view.id) {
            R.id.tv_show_more -> {
                JS.getInstance().factory.modelStore.postEvent(RefreshEvent())
                // The view is made visible again when the holder is next attached to the list.
                showMoreView.visibility = View.GONE
            }
        }
    }
}
