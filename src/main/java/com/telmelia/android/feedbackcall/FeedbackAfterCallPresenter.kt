/*
 * Abstract logic for the feedback screen. The activity passes it the profile and the yes-flow flag
 * from the launch intent, then forwards each reason selection and each submit tap.
 */
package com.telmelia.android.feedbackcall

import com.telmelia.android.chat.model.RealTimeChatUserInfo
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.reportabuse.AbuseReasonItem

abstract class FeedbackAfterCallPresenter : BasePresenter<FeedbackAfterCallView>() {

    abstract fun setTemplateProfile(profile: TemplateProfile?)
    abstract fun setProfileInfo(profileInfo: RealTimeChatUserInfo?)
    abstract fun setFeedbackYesFlow(boolean: Boolean)
    abstract fun selectReason(abuseReason: AbuseReasonItem?)
    abstract fun onSubmit()


}
