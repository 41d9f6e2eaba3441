/*
 * Shows three counter icons in the header row and routes a tap on each one to its own
 * HamburgerListener callback. Views are bound with ButterKnife in init before any click listener
 * is attached. bind then fills each counter from the HeaderItem's summary data.
 */
package com.telmelia.android.hamburger

import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.R
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.hamburger.hierarchy.BaseViewHolder
import com.telmelia.android.hamburger.hierarchy.HierarchyListener
import com.telmelia.android.hamburger.hierarchy.Item
import com.telmelia.android.ui.MyContactIconLayout

class HeaderViewHolder(itemView: View) : BaseViewHolder<Item>(itemView), View.OnClickListener {

    private var listener2: HamburgerListener? = null

    @BindView(R.id.interest_received_contact_icon)
    lateinit var mInterestReceivedLayout: MyContactIconLayout
    @BindView(R.id.accepted_members_contact_icon)
    lateinit var mAcceptedMembersLayout: MyContactIconLayout
    @BindView(R.id.just_joined_members_contact_icon)
    lateinit var mJustJoinedLayout: MyContactIconLayout

    init {
        // This must run first, because the lateinit fields are unset until ButterKnife binds them
        // and reading them earlier throws.
        ButterKnife.bind(this, itemView)
        mInterestReceivedLayout.setOnClickListener(this)
        mAcceptedMembersLayout.setOnClickListener(this)
        mJustJoinedLayout.setOnClickListener(this)
    }

    override fun bind(item: Item) {
        // The cast throws if a non-HeaderItem is bound to this holder.
        val vo = (item as HeaderItem).vo
        // When vo is null nothing is updated, so counts from an earlier binding stay on screen.
        if (vo != null) {
            // A count is shown only when isNonZeroText accepts it. Otherwise setCount(null) is
            // passed.
            if (CommonUtils.isNonZeroText(vo.awaitingResNew))
                mInterestReceivedLayout.setCount(vo.awaitingResNew)
            else
                mInterestReceivedLayout.setCount(null)
            if (CommonUtils.isNonZeroText(vo.AccMeNew))
                mAcceptedMembersLayout.setCount(vo.AccMeNew)
            else
                mAcceptedMembersLayout.setCount(null)
            if (CommonUtils.isNonZeroText(vo.justJoinedNewCount))
                mJustJoinedLayout.setCount(vo.justJoinedNewCount)
            else
                mJustJoinedLayout.setCount(null)
        }
    }

    override fun setListener(listener: HierarchyListener) {
        listener2 = listener as HamburgerListener
    }

    override fun onClick(v: View) {
        // Dispatch uses the tapped view's id. Until setListener runs, listener2 is null and taps
        // do nothing.
        when (v.id) {
            R.id.accepted_members_contact_icon -> listener2?.onAcceptedMembersClick()
            R.id.interest_received_contact_icon -> listener2?.onInterestReceivedClick()
            R.id.just_joined_members_contact_icon -> listener2?.onJustJoinedClick()
        }
    }
}
