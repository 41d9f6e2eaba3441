/*
 * Supplies a shared instance, created on first access, whose buildChildren creates a new empty
 * FeedbackChild list, stores it and returns it.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.FeedbackChild

class FeedbackChildBackup private constructor() : BaseBackup("RegFeedbackchildBackup") {
    private var children: MutableList<FeedbackChild>? = null
    fun buildChildren(): List<FeedbackChild> {
        // Each call replaces the stored list with a new one, so separate calls hand out separate
        // list objects.
        children = ArrayList()
        return children!!
    }

    companion object {
        private var sharedInstance: FeedbackChildBackup? = null
        val instance: FeedbackChildBackup
            get() {
                if (sharedInstance == null) {
                    sharedInstance = FeedbackChildBackup()
                }
                return sharedInstance!!
            }
    }
}
