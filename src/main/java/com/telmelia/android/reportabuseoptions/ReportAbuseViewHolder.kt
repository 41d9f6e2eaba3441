/*
 * Binds one abuse reason to a row's label and radio button; a row click selects that reason
 * through the adapter, then posts a ReportAbuseEvent on the default EventBus.
 */
package com.telmelia.android.reportabuseoptions

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.reportabuse.ReportAbuseReason
import org.greenrobot.eventbus.EventBus

class ReportAbuseViewHolder(itemView: View, adapter: ReportAbuseAdapter) : RecyclerView.ViewHolder(itemView) {

    private val radioButton: AppCompatRadioButton = itemView.findViewById<AppCompatRadioButton>(R.id.rb_selected)
    private val textView: TextView = itemView.findViewById<TextView>(R.id.tv_report_abuse_option_tuple_text)
    /**
     * Set by bindReason; the click listener reads it at click time, so a recycled holder reports
     * its current reason.
     */
    private var reason: ReportAbuseReason? = null

    init {
        itemView.findViewById<View>(R.id.rlIncorrectDetails).setOnClickListener {
            adapter.selectReason(reason?.reasonId)
            postReasonEvent()
        }
    }

    private fun postReasonEvent() {
        EventBus.getDefault().post(ReportAbuseEvent(reason!!))
    }

    fun bindReason(reason: ReportAbuseReason?) {
        this.reason = reason
        textView.text = reason?.reasonLabel
        textView.tag = reason?.reasonId
        // Radio state comes only from selected, so the redraw after selectReason updates it.
        radioButton.isChecked = reason?.selected == true
    }
}
