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
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_show_more -> {
                // The refresh is posted on the app-wide event bus, and this holder does no
                // refreshing itself.
                JS.getInstance().factory.modelStore.postEvent(RefreshEvent())
                // Nothing in this holder makes the view visible again, so a reused holder stays
                // hidden.
                showMoreView.visibility = View.GONE
            }
        }
    }
}
