/*
 * A list row that shows a verification prompt's heading, message and button label, and opens the
 * profile verification screen when the button is tapped.
 */
package com.telmelia.android.searchresult.inbox

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.models.VerificationData
import com.telmelia.android.recyclerviewimpl.BaseViewHolder

class VerificationViewHolder(rootView: View) : BaseViewHolder<Any>(rootView), View.OnClickListener {
    private val button: TextView = rootView.findViewById(R.id.btn_verify)
    private val heading: TextView = rootView.findViewById(R.id.tv_heading)
    private val subtitle: TextView = rootView.findViewById(R.id.tv_subtitle)
    fun bind(profileVerificationTupleInfo: VerificationData.VerificationInfo) {
        heading.text = profileVerificationTupleInfo.title
        subtitle.text = profileVerificationTupleInfo.msg
        button.text = profileVerificationTupleInfo.buttonLabel
    }

    override fun onClick(v: View) {
        val context = v.context
        // The view's context must be an Activity, or the cast throws ClassCastException.
        // ListingTuple is passed as the screen argument.
        ProfileVerificationCalActivity.startForScreen(context as Activity, "ListingTuple")
    }

    init {
        // Set once when the holder is created, so later calls to bind keep the same listener.
        button.setOnClickListener(this)
    }
}
