/*
 * Compares two lists of abuse reason rows for DiffUtil, pairing rows by reason code and treating a
 * pair as changed when its text or selected flag differs.
 */
package com.telmelia.android.feedbackcall

import androidx.recyclerview.widget.DiffUtil
import com.telmelia.android.reportabuse.AbuseReasonItem

/**
 * Rows are the same reason when their codes match; a row changes when its selection changes.
 */
class FeedbackDiffCallback(private val oldList: List<AbuseReasonItem>, private val newList: List<AbuseReasonItem>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].abuseReasonCode == newList[newItemPosition].abuseReasonCode

    /**
     * A row whose selection flips keeps its code, so it is matched and then rebound rather than
     * removed and reinserted.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].abuseReason == newList[newItemPosition].abuseReason &&
                oldList[oldItemPosition].selected == newList[newItemPosition].selected
}
