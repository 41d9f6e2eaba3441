/*
 * Extends the dialog view contract with two calls the feedback presenter makes: setting the
 * question text and opening the follow-up flow sheet with the call's outcome.
 */
package com.telmelia.android.feedbackaftercall.feedbackDialog.mvp

import com.telmelia.android.feedbackdialog.view.FeedbackDialogView
import com.telmelia.android.models.TemplateProfile

interface FeedbackView : FeedbackDialogView {
    fun showQuestionText(question: String)
    fun showFlowSheet(profile: TemplateProfile?, phoneNumber: String, isCallEnded : Boolean, isConnected : Boolean)
}
