/*
 * Builds a fixed two-level list of feedback options: two top-level Feedback entries, each carrying
 * its own list of FeedbackChild entries. The object is reached through a shared instance created
 * on first access. Every call to buildFeedbacks builds all three lists again from scratch and
 * stores them in the fields.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Feedback
import com.telmelia.android.models.FeedbackChild

class FeedbackBackup private constructor() : BaseBackup("RegFeedbackBackup") {
    /**
     * Holds the list from the latest buildFeedbacks call. Each call assigns new lists instead of
     * adding to the old ones, so repeated calls don't pile up duplicate entries.
     */
    private var feedbacks: MutableList<Feedback>? = null
    private var connectedChildren: MutableList<FeedbackChild>? = null
    private var notConnectedChildren: MutableList<FeedbackChild>? = null
    fun buildFeedbacks(): List<Feedback> {
        connectedChildren = ArrayList()
        connectedChildren!!.add(FeedbackChild("3", "Conversation went well", "1"))
        connectedChildren!!.add(FeedbackChild("4", "Profile is fake or publishes incorrect information", "2"))
        connectedChildren!!.add(FeedbackChild("5", "User denied owning this profile/wrong number", "3"))
        connectedChildren!!.add(FeedbackChild("6", "User is already married / engaged", "4"))
        connectedChildren!!.add(FeedbackChild("7", "User has no intention to marry", "5"))
        connectedChildren!!.add(FeedbackChild("8", "User was using abusive/indecent language", "6"))
        connectedChildren!!.add(FeedbackChild("9", "User was asking for money", "7"))
        // The not-connected options go in their own list, separate from the connected ones above.
        notConnectedChildren = ArrayList()
        notConnectedChildren!!.add(FeedbackChild("10", "Phone is switched off/not reachable/not connecting.", "8"))
        notConnectedChildren!!.add(FeedbackChild("11", "User is not picking up phone calls.", "9"))
        notConnectedChildren!!.add(FeedbackChild("12", "Phone number does not exist/number invalid", "10"))
        feedbacks = ArrayList()
        // Each top-level entry takes the child list built above it. The first gets the seven
        // connected options and the second gets the three not-connected ones.
        feedbacks!!.add(Feedback("1", "Yes, I was able to connect", "11", connectedChildren))
        feedbacks!!.add(Feedback("2", "No, I was not able to connect", "12", notConnectedChildren))
        return feedbacks!!
    }

    companion object {
        private var sharedInstance: FeedbackBackup? = null
        val instance: FeedbackBackup
            get() {
                // Creates the instance on first access. Later accesses return that same object.
                if (sharedInstance == null) {
                    sharedInstance = FeedbackBackup()
                }
                return sharedInstance!!
            }
    }
}
