/*
 * Binds each view field of CallLogsAdapter.ViewHolder from its item view, and clears those fields
 * on unbind. Most fields are looked up with findRequiredViewAsType, which throws if the view is
 * missing or of the wrong type. The loading view and the two containers use plain findViewById and
 * may stay null. unbind works once; a second call throws.
 */
package com.telmelia.android.chat.calllogs.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.telmelia.android.R
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView

// Named so that ButterKnife finds it by reflection for CallLogsAdapter.ViewHolder
class `CallLogsAdapter$ViewHolder_ViewBinding`(b: CallLogsAdapter.ViewHolder, view: View) : Unbinder {
    /**
     * Nullable so that unbind can mark this binding as cleared.
     */
    private var b:CallLogsAdapter.ViewHolder?=b

    init {
        b.mImgProfile = Utils.findRequiredViewAsType(view, R.id.img_profile, "field 'mImgProfile'", ChatProfileCircleImageView::class.java)
        // Optional lookup; the holder only touches this view through a null-safe call.
        b.mLoadingView = view.findViewById<View>(R.id.img_loading_progress_bar)
        b.mTxvDisplayName = Utils.findRequiredViewAsType<TextView>(view, R.id.txv_display_name, "field 'mTxvDisplayName'", TextView::class.java)
        b.mImgArrowSendReceiver = Utils.findRequiredViewAsType<ImageView>(
            view, R.id.img_arrow_sender_receiver, "field 'mImgArrowSendReceiver'",
            ImageView::class.java
        )
        b.mTxvDateTime = Utils.findRequiredViewAsType<TextView>(view, R.id.txv_call_date_time, "field 'mTxvDateTime'", TextView::class.java)
        b.mImgCallIcon = Utils.findRequiredViewAsType<ImageView>(view, R.id.img_call_icon, "field 'mImgCallIcon'", ImageView::class.java)
        b.profileContainer = view.findViewById<View>(R.id.profile_view_container)
        b.infoContainer = view.findViewById<View>(R.id.profile_info)
    }

    override fun unbind() {
        // A second unbind finds b null and throws, so the holder's fields are cleared only once.
        val target = b ?: throw IllegalStateException("Bindings already cleared.")
        b = null

        target.mImgProfile = null
        target.mLoadingView = null
        target.mTxvDisplayName = null
        target.mImgArrowSendReceiver = null
        target.mTxvDateTime = null
        target.mImgCallIcon = null
        target.profileContainer = null
        target.infoContainer = null
    }
}
