/*
 * Binds one reason to a row and turns taps into a selection: a row click marks the bound reason in
 * the adapter, then posts an event that the report screen forwards to its presenter.
 */
package com.telmelia.android.reportabuse

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import org.greenrobot.eventbus.EventBus

class ReportAbuseViewHolder(
        itemView: View,
        adapter: ReportAbuseAdapter
) : RecyclerView.ViewHolder(itemView) {

    private val radioButton: AppCompatRadioButton = itemView.findViewById<View>(R.id.rb_selected) as AppCompatRadioButton
    private val reasonText: TextView = itemView.findViewById<View>(R.id.tv_report_abuse_option_tuple_text) as TextView
    private var selectedReason: ReportAbuseReason? = null

    init {
        itemView.findViewById<View>(R.id.rlIncorrectDetails).setOnClickListener {
            // Selection is updated before the event is posted, so the checked row and the
            // presenter's stored reason agree.
            adapter.selectReasonByLabel(selectedReason?.reasonId)
            postSelectionEvent()
        }
    }

    private fun postSelectionEvent() {
        EventBus.getDefault().post(ReportAbuseReasonEvent(selectedReason!!))
    }

    fun bind(reason: ReportAbuseReason?) {
        this.selectedReason = reason
        reasonText.text = reason!!.reasonLabel
        radioButton.isChecked = reason.selected
        reasonText.tag = reason.reasonId
    }
}
