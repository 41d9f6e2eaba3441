/*
 * Presenter contract for the accept layer; bindProfile receives the possibly null profile from the
 * intent.
 */
package com.telmelia.android.cal.membershiptouchpoint

import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.mvp.BasePresenter

abstract class MembershipTouchPointPresenter : BasePresenter<MembershipTouchPointView>() {
    public abstract fun bindProfile(model: TemplateMemberShipTouchPointModel?)
}
