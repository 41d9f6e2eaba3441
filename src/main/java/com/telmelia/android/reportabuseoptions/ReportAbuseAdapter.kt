/*
 * Lists abuse reasons in a RecyclerView and keeps a single selection: each row's click calls
 * selectReason, which marks only reasons whose id matches as selected and redraws every row.
 */
package com.telmelia.android.reportabuseoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.reportabuse.ReportAbuseReason

class ReportAbuseAdapter(private val reportAbuseReasons: List<ReportAbuseReason>) : RecyclerView.Adapter<ReportAbuseViewHolder>() {

    override fun onBindViewHolder(holder: ReportAbuseViewHolder, position: Int) {
        holder.bindReason(reportAbuseReasons[position])
    }

    fun selectReason(reasonId: String?) {
        for (reason in reportAbuseReasons) {
            // Clears all other reasons in the same pass, e.g. selecting id "b" over a, b, c leaves
            // only b selected.
            reason.selected = reasonId == reason.reasonId
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportAbuseViewHolder {
        return ReportAbuseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.report_abuse_item, parent, false),
                this
        )
    }

    override fun getItemCount(): Int {
        return reportAbuseReasons.size
    }
}
