/*
 * Handles a click on the positive feedback answer by recording a Feedback_ConnectYes tracking
 * event and then running the button action with true as its last argument.
 */
package com.telmelia.android.buttonaction

import android.app.Activity
import android.view.View
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ButtonActionManager.ButtonActionHelper

class FeedbackConnectYesListener(private val activity: Activity?, private val contactInterface: ContactInterface?,
                                 private val view: View, private val source: String?, private val tag: String?) : View.OnClickListener {
    /**
     * The clicked view v is not used; the view given at construction goes to the action.
     */
    override fun onClick(v: View?) {
        JS.getInstance().factory.eventTracker.trackEvent("FEEDBACKCALL", "Feedback_ConnectYes", null, null)
        ButtonActionHelper.runButtonAction(activity, contactInterface,
                view, source, tag, true)
    }
}
