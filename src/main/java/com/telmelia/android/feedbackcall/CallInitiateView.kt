/*
 * Runs the after-call feedback screen through three calls that share state: the flow flag, the
 * reason list and the chosen reason. setFeedbackYesFlow builds the reason list for the chosen flow
 * and clears any earlier pick, so it must run before a reason can be selected. selectReason marks
 * the pick and enables submit, and onSubmit records the feedback and then routes on. The two
 * profile setters only decide whose checksum is reported and which chat window opens.
 */
package com.telmelia.android.feedbackcall

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.model.RealTimeChatUserInfo
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.reportabuse.AbuseReasonItem
import com.telmelia.android.reportabuse.ReportAbuseManager

/**
 * The presenter FeedbackAfterCallActivity creates: the call-feedback options of the lookup data for
 * a connected or an unconnected call, one selected at a time. Submit records the feedback with the
 * server, then opens the chat window with the chosen reason after a connected call, or the
 * report-abuse attachment screen after one that did not connect.
 */
class CallInitiateView(
    private val lookupRepository: LookupRepository,
    private val preferencesManager: UserSessionStore,
    private val analyticsTracker: EventTracker,
    private val resourceResolver: StringResolver,
    private val reportAbuseManager: ReportAbuseManager
) : FeedbackAfterCallPresenter() {

    private var templateProfile: TemplateProfile? = null
    private var profileInfo: RealTimeChatUserInfo? = null
    private var feedbackYesFlow = true
    private var reasons: List<AbuseReasonItem> = emptyList()
    private var selectedReason: AbuseReasonItem? = null

    override fun setTemplateProfile(profile: TemplateProfile?) {
        templateProfile = profile
    }

    override fun setProfileInfo(profileInfo: RealTimeChatUserInfo?) {
        this.profileInfo = profileInfo
    }

    override fun setFeedbackYesFlow(boolean: Boolean) {
        feedbackYesFlow = boolean
        // Lookup ids become the string reason codes that selectReason compares; a missing label
        // becomes "", and a null option list leaves no reasons.
        reasons = lookupRepository.getFeedBackOPtions(boolean).orEmpty()
            .map { AbuseReasonItem(it.label ?: "", it.id.toString()) }
        selectedReason = null
        view?.showMessage(resourceResolver.getString(R.string.feedback_oncall))
        view?.loadProfileImage()
        view?.showFeedbackOptions(reasons)
        view?.disableSubmitButton()
    }

    override fun selectReason(abuseReason: AbuseReasonItem?) {
        selectedReason = abuseReason
        // Rebuilds every item, so each one whose code matches the pick is selected and all others
        // are cleared. Picking code "3" from codes 1, 2 and 3 selects only the third, and a null
        // pick clears them all.
        reasons = reasons.map { item ->
            AbuseReasonItem(item.abuseReason, item.abuseReasonCode).also {
                it.selected = item.abuseReasonCode == abuseReason?.abuseReasonCode
            }
        }
        view?.refreshOptions(reasons)
        // A null pick does not disable submit, but onSubmit still stops at its own null check.
        if (abuseReason != null) view?.enableSubmitButton()
    }

    override fun onSubmit() {
        val reason = selectedReason
        if (reason == null) {
            view?.showMessage(resourceResolver.getString(R.string.select_reason))
            return
        }
        // The template profile's checksum wins over the chat user info; when neither is set the
        // reportee is null and is still sent.
        val reportee = templateProfile?.profileChecksum ?: profileInfo?.profileCheckSum
        val feedback: MutableMap<String, String?> = HashMap()
        feedback["reporter"] = preferencesManager.getProfileChecksum()
        feedback["reportee"] = reportee
        feedback["reason"] = reason.abuseReason
        // The same flag also decides below whether report abuse or a chat window follows.
        feedback["option"] = if (feedbackYesFlow) "Yes" else "No"
        reportAbuseManager.submitFeedbackTrack(feedback)
        analyticsTracker.trackEvent("FEEDBACKCALL", reason.abuseReason, preferencesManager.getGender(), null)
        // In the yes flow with neither profile set, the feedback is still recorded and tracked but
        // no screen opens.
        if (!feedbackYesFlow) {
            view?.launchReportAbuseAttachment(reportee, reason.abuseReason, reason.abuseReasonCode)
        } else if (templateProfile != null) {
            view?.openChatWindowForProfile(templateProfile, reason.abuseReason, null)
        } else if (profileInfo != null) {
            view?.openChatWindow(profileInfo, reason.abuseReason, null)
        }
    }
}
