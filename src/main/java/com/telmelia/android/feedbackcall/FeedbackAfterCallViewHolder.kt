package com.telmelia.android.feedbackcall

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.reportabuse.AbuseReasonItem

/**
 * One reason row: the reason text, checked while it is the selected one. A tap posts
 * FeedbackSelectionEvent, which FeedbackAfterCallActivity hands to its presenter.
 */
class FeedbackAfterCallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: AbuseReasonItem) {
        val reason = itemView.findViewById<RadioButton>(R.id.rb_feedback_reason)
        reason.text = item.abuseReason
        reason.isChecked = item.selected
        reason.setOnClickListener {
            JS.getInstance().factory.modelStore.post(FeedbackSelectionEvent(item))
        }
    }
}
