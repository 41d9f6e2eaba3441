/*
 * Actions the accept layer presenter drives: opening the welcome page, showing the profile and
 * closing.
 */
package com.telmelia.android.cal.membershiptouchpoint

import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.mvp.MvpView

interface MembershipTouchPointView : MvpView {
    fun openWelcomeWebView()
    fun showProfile(profile: TemplateMemberShipTouchPointModel, imageUrl: String?)
    fun closeView()
}
