/*
 * Lists the UI calls the feedback flow presenter makes on its sheet, extending FeedbackDialogView.
 */
package com.telmelia.android.feedbackaftercall.flow.mvp

import com.telmelia.android.feedbackdialog.view.FeedbackDialogView
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.TemplateProfile

interface FeedbackFlowView : FeedbackDialogView {
    /**
     * Each call replaces the shown options with the given list.
     */
    fun showFeedbackOptions(options: List<FeedbackChild>?)
    fun showChatDialog(
        profile: TemplateProfile?,
        phoneNumber: String,
        statusText: String?,
        feedbackCta: String?,
        iSCallEnded: Boolean
    )

    fun showSubmitButton()
    fun hideSubmitButton()
    /**
     * Removes count children starting at index start in the option group, following
     * ViewGroup.removeViews semantics in the sheet.
     */
    fun removeChipRange(start: Int, count: Int)
    fun setHeading(title: String)
    fun showAttachmentSheet(
        profile: TemplateProfile?,
        phoneNumber: String,
        feedbackChild: FeedbackChild,
        callEnded: Boolean,
        skippable: Boolean
    )
}
