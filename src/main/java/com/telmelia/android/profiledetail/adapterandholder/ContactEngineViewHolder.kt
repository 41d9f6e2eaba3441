/*
 * Does no view work itself when bound. It posts a ContactEngineEvent through modelStore carrying
 * the section, the button container, and the send-interest and chat text views, leaving their
 * content to the receiver of that event.
 */
package com.telmelia.android.profiledetail.adapterandholder

import com.telmelia.android.R
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.activities.JS
import com.telmelia.android.profilepage.events.ContactEngineEvent
import com.telmelia.android.profiledetail.model.ContactEngineSection

class ContactEngineViewHolder(itemView : View) : BaseDetailViewHolder<ContactEngineSection>(itemView) {

    @BindView(R.id.tvBtn3)
    lateinit var mTvChat : TextView

    @BindView(R.id.tvBtn1)
    lateinit var mTvSendInterest : TextView

    @BindView(R.id.layoutAPIBtn)
    lateinit var mContactEngineView : RelativeLayout
    
    /**
     * Binds the three views before bind hands them out in the event.
     */
    init {
        ButterKnife.bind(this, itemView)
    }

    override fun bind(contactEngineSection: ContactEngineSection) {
        JS.getInstance().getFactory().modelStore.postEvent(ContactEngineEvent(contactEngineSection,mContactEngineView,mTvSendInterest,mTvChat))
    }
}
