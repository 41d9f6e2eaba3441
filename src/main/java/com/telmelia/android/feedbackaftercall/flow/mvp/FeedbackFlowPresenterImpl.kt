/*
 * Drives the after-call feedback sheet: it loads feedback options from LookupRepository, pushes
 * the heading, profile details and option chips to the view, then reacts to chip selection and
 * submission. The options list is kept in a field because collapsing and resetting the chips both
 * index into it, so loadFeedbackOptions has to run first. State inherited from the base presenter,
 * such as isSkippable, templateProfile and phoneNumber, picks the texts and decides whether a
 * selection goes to the attachment sheet or to submit. Submitting tracks analytics, reports the
 * profile and opens the chat window.
 */
package com.telmelia.android.feedbackaftercall.flow.mvp

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

class FeedbackFlowPresenterImpl(
    analyticsManager: EventTracker,
    preferencesManager: UserSessionStore,
    resourceResolver: StringResolver,
    apiManager: ReportAbuseManager,
    deleteAttachmentApiManager: DeleteAttachmentApiManager,
    private val telmeliaDBRepository: LookupRepository
) :
    FeedbackFlowPresenter(
        analyticsManager,
        preferencesManager,
        resourceResolver,
        apiManager,
        deleteAttachmentApiManager
    ) {
    private var feedbackOptions: List<FeedbackChild>? = ArrayList()
    override fun loadFeedbackOptions() {
        // Options are fetched with isSkippable as the lookup argument and kept for later chip
        // indexing.
        feedbackOptions = telmeliaDBRepository.getFeedBackOPtions(isSkippable)
        view?.apply {
            setHeading(getHeadingText())
            showError(displayName)
            showSuccess(templateProfile?.thumbnailUrl)
            showProgress(summary)
            showFeedbackOptions(feedbackOptions)
        }
    }

    override fun onOptionSelected(option: FeedbackChild) {
        // In the skippable flow, every option except value "1" is tracked and sent straight to the
        // attachment sheet, and this sheet closes. Value "1", or any option in the other flow,
        // instead collapses the chips to the chosen one and shows submit.
        if (isSkippable && ("1" != option.value)) {
            trackFeedback(option)
            openAttachmentSheet(option)
            view?.apply {
                dismissDialog()
                hideSubmitButton()
            }
        } else {
            updateChipVisibility(option.position)
            view?.showSubmitButton()
        }
    }

    /**
     * Redraws every stored option, which restores the chips removed by updateChipVisibility, and
     * hides submit until a new choice is made.
     */
    override fun resetOptions() {
        view?.apply {
            showFeedbackOptions(feedbackOptions)
            hideSubmitButton()
        }
    }

    override fun onFeedbackSubmitted(feedbackChild: FeedbackChild) {
        trackFeedback(feedbackChild)
        reportProfile(feedbackChild)
        refreshChatWindow()
        view?.dismissDialog()
    }

    private fun trackFeedback(feedbackChild: FeedbackChild) {
        // Only ids 3 through 12 map to an event key; for example, id 7 gives Feedback_Abusive,
        // while any other id skips tracking.
        getFeedbackKey(feedbackChild.id.toString())?.let {
            analyticsManager.trackEvent(
                "FEEDBACKCALL",
                it, templateProfile?.gender, null
            )
        }
    }

    private fun getFeedbackKey(key: String) =
        when (key) {
            "3" -> "Feedback_Connect_Well"
            "4" -> "Feedback_Profile_Fake"
            "5" -> "Feedback_User_Engaged"
            "6" -> "Feedback_No_Intent"
            "7" -> "Feedback_Abusive"
            "8" -> "Feedback_Money"
            "9" -> "Feedback_Wrong_Number"
            "10" -> "Feedback_Switched_Off"
            "11" -> "Feedback_Not_Picking"
            "12" -> "Feedback_Number_Invalid"
            else -> null
        }

    private fun openAttachmentSheet(feedbackChild: FeedbackChild) {
        if (templateProfile?.profileChecksum != null) {
            view?.showAttachmentSheet(
                templateProfile,
                phoneNumber,
                feedbackChild,
                isCallEnded,
                isSkippable
            )
        }
    }

    private fun refreshChatWindow() {
        view?.showChatDialog(
            templateProfile,
            phoneNumber,
            getChatStatusMessage(),
            getConnectStatusMessage(),
            isCallEnded
        )
    }

    private fun getHeadingText(): String {
        return if (isSkippable) {
            resourceResolver.getString(R.string.let_us_know_how_was_your_call)
        } else {
            resourceResolver.getString(R.string.let_us_know_what_went_wrong
            )
        }
    }

    private fun getConnectStatusMessage(): String {
        return if (isSkippable) {
            String.format(
                resourceResolver.getString(R.string.could_connect_chat_mssg), getPronoun()
            )
        } else {
            String.format(
                resourceResolver.getString(R.string.could_not_connect_chat_mssg), getPronoun()
            )
        }
    }

    /**
     * Picks the pronoun for the other party from the user's stored gender: "F" in any letter case
     * yields "him", and anything else, including null, yields "her".
     */
    private fun getPronoun(): String {
        return if ("F".equals(
                preferencesManager.getGender(),
                ignoreCase = true
            )
        ) "him" else "her"
    }

    private fun getChatStatusMessage(): String {
        return if (isSkippable) {
            String.format(
                resourceResolver.getString(R.string.conversation_went_well_chat_mssg),
                preferencesManager.getUserName(), phoneNumber
            )
        } else {
            String.format(
                resourceResolver.getString(R.string.could_not_connect_chat),
                preferencesManager.getUserName(), phoneNumber
            )
        }
    }

    /**
     * Leaves only the chosen chip in the group, which onSubmitClicked later reads as child 0. With
     * 5 options and position 2, removeChipRange(0, 2) drops the first two chips, the chosen chip
     * shifts to index 0, and removeChipRange(1, 2) drops the last two.
     */
    private fun updateChipVisibility(position: Int) {
        if (position == 0) {
            view?.removeChipRange(1, feedbackOptions!!.size - 1)
        } else if (position == feedbackOptions!!.size - 1) {
            view?.removeChipRange(0, feedbackOptions!!.size - 1)
        } else {
            view?.removeChipRange(0, position)
            view?.removeChipRange(
                1,
                feedbackOptions!!.size - position - 1
            )
        }
    }

    private fun reportProfile(feedbackReasonChild: FeedbackChild) {
        // A report is sent only when both the reported profile and the signed-in user have a
        // checksum.
        if (templateProfile?.profileChecksum != null && preferencesManager.getProfileChecksum() != null) {
            trackReport(
                preferencesManager.getProfileChecksum()!!,
                templateProfile?.profileChecksum!!, feedbackReasonChild.label
            )
        }
    }

    private fun trackReport(reporter: String, reportee: String, reason: String?) {
        val feedbackMap = HashMap<String, String?>()
        feedbackMap["reporter"] = reporter
        feedbackMap["reportee"] = reportee
        feedbackMap["reason"] = reason
        // The option entry records which flow produced the report: Yes when isSkippable, otherwise
        // No.
        feedbackMap["option"] = if (isSkippable) "Yes" else "No"
        apiManager.submitFeedbackTrack(feedbackMap)
    }
}
