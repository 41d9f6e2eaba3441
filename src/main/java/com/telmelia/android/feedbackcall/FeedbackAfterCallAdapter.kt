/*
 * Shows the feedback reasons as rows inflated from feedback_after_call_child, each filled in by
 * FeedbackAfterCallViewHolder. updateList swaps in a new list and animates only the rows DiffUtil
 * finds changed, rather than rebuilding everything.
 */
package com.telmelia.android.feedbackcall

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.reportabuse.AbuseReasonItem

class FeedbackAfterCallAdapter(private val context: Context, mDataList: List<AbuseReasonItem>) : RecyclerView.Adapter<FeedbackAfterCallViewHolder>() {
    private var dataList: List<AbuseReasonItem> = mDataList

    override fun onBindViewHolder(feedbackAfterCallViewHolder: FeedbackAfterCallViewHolder, i: Int) {
        feedbackAfterCallViewHolder.bind(dataList[i])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): FeedbackAfterCallViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.feedback_after_call_child, viewGroup
                , false)
        return FeedbackAfterCallViewHolder(view)
    }

    fun updateList(newList: List<AbuseReasonItem>) {

        // The diff compares the current and the new list, so dataList must still hold the old list
        // when this runs; it is replaced only after the updates have been dispatched.
        val callDiffResult = DiffUtil.calculateDiff(FeedbackDiffCallback(dataList, newList))
        callDiffResult.dispatchUpdatesTo(this)
        dataList = newList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
