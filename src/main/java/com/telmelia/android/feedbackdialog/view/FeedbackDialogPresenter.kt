/*
 * Shared presenter state for feedback dialogs: a caller binds a profile, phone number and call
 * flags, and the view reads a display name and summary derived from the bound profile. Both
 * derived values are recomputed on every read, so rebinding updates them immediately. Analytics
 * events go through the injected tracker.
 */
package com.telmelia.android.feedbackdialog.view

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.Presenter
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

open class FeedbackDialogPresenter<V : FeedbackDialogView>(val analyticsManager: EventTracker,
                                                           val preferencesManager: UserSessionStore,
                                                           val resourceResolver: StringResolver,
                                                           val apiManager: ReportAbuseManager,
                                                           val deleteAttachmentApiManager: DeleteAttachmentApiManager)
    : BasePresenter<V>(), Presenter<V> {

    /**
     * Nullable, since a dialog can be bound without a profile.
     */
    var templateProfile: TemplateProfile? = null
    /**
     * Reading this before either bind method runs throws UninitializedPropertyAccessException.
     */
    lateinit var phoneNumber: String
    var isCallEnded: Boolean = false
    var isSkippable: Boolean = false

    val displayName: String
        get() = resolveDisplayName(templateProfile)

    private fun resolveDisplayName(profile: TemplateProfile?): String {
        // Prefers nameOfUser when it has length, otherwise userName, otherwise an empty string;
        // for example an empty nameOfUser with userName "sam" yields "sam", and a null profile
        // yields "".
        return if (CommonUtils.hasLength(profile?.nameOfUser)) profile?.nameOfUser!! else profile?.userName ?: ""

    }

    val summary: String
        get() = "${templateProfile?.age} yrs | ${templateProfile?.height}"

    /**
     * Leaves isSkippable at whatever value it already held.
     */
    fun bindProfile(profile: TemplateProfile?, phoneNumber: String, callEnded: Boolean) {
        this.templateProfile = profile
        this.phoneNumber = phoneNumber
        this.isCallEnded = callEnded
    }

    fun bindProfileWithFlags(templateProfile: TemplateProfile?, phoneNumber: String, isSkippable: Boolean, isCallEnded: Boolean) {
        this.templateProfile = templateProfile
        this.phoneNumber = phoneNumber
        this.isCallEnded = isCallEnded
        this.isSkippable = isSkippable
    }

    fun trackEvent(action: String, screeName: String) {
        // The tracker takes the screen name first and the action second, the reverse of this
        // method's parameters; the last two arguments are always null.
        analyticsManager.trackEvent(screeName, action, null, null)
    }


}
