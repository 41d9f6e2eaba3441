/*
 * Lists report reasons as radio rows; on a tap, holders call selectReasonByLabel so that only
 * matching reasons show as checked.
 */
package com.telmelia.android.reportabuse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R

class ReportAbuseAdapter(private val reasons: ArrayList<ReportAbuseReason>?)
    : RecyclerView.Adapter<ReportAbuseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportAbuseViewHolder {
        return ReportAbuseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.report_abuse_item, parent, false),
                this
        )
    }

    /**
     * Marks each reason whose reasonId equals the argument and clears the rest; for ids 1, 2, 3
     * and argument 2 only the second is checked.
     */
    fun selectReasonByLabel(reasonLabel: String?) {
        reasons!!.forEach { it.selected = reasonLabel == it.reasonId }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ReportAbuseViewHolder, position: Int) = holder.bind(reasons!![position])

    override fun getItemCount(): Int = reasons?.size ?: 0

}
