/*
 * Runs the simple button action and then records a GiveFeedback_Shown event tagged with the
 * session's tracking label, but only while the weakly held object is still alive.
 */
package com.telmelia.android.buttonaction

import android.app.Activity
import android.view.View
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ButtonActionManager.ButtonActionHelper
import java.lang.ref.WeakReference

class FeedbackShownRunnable(private val weakReference: WeakReference<*>?, private val activity: Activity?,
                            private val contactInterface: ContactInterface?, private val view: View, private val source: String?) : Runnable {
    override fun run() {
        // Skip when the referenced object is already gone
        if (weakReference == null || weakReference.get() == null) return
        // The event is tracked only after this action returns.
        ButtonActionHelper.runSimpleAction(activity, contactInterface, view, source)
        val trackingKey = JS.getInstance().factory.userSessionStore.getTrackingLabel()
        JS.getInstance().factory.eventTracker.trackEvent("GiveFeedback", "GiveFeedback_Shown", trackingKey, null)
    }
}
