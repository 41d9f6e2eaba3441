/*
 * Actions the presenter can drive on the feedback screen: listing and refreshing reasons, enabling
 * or disabling submit, and showing messages and the profile image. It can also leave the screen
 * for a chat window, using either profile type, or for the attachment screen. Activity.finish
 * satisfies finish().
 */
package com.telmelia.android.feedbackcall

import com.telmelia.android.chat.model.RealTimeChatUserInfo
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.reportabuse.AbuseReasonItem

interface FeedbackAfterCallView : MvpView {
    fun openChatWindow(profileInfo: RealTimeChatUserInfo?, abuseReason: String?, contactNumber: String?)
    fun showMessage(validationMssg: String?)
    fun openChatWindowForProfile(profile: TemplateProfile?, abuseReason: String?, contactNumber: String?)
    fun showFeedbackOptions(dataList: List<AbuseReasonItem>)
    fun refreshOptions(deselectAllOnOtheResponse: List<AbuseReasonItem>)
    fun enableSubmitButton()
    fun finish()
    fun disableSubmitButton()
    fun loadProfileImage()
    fun launchReportAbuseAttachment(abuseReason: String?, contactNumber: String?, statusId: String?)

}
