/*
 * Decides what the accept layer shows and reports its analytics. bindProfile closes the view when
 * there is no profile. Otherwise it records which text variant was shown and passes the profile
 * and an optional offer image URL to the view. The upgrade click reuses that recorded variant for
 * its own event label. Every event goes under the ACCEPT_LAYER category with the stored gender as
 * the label.
 */
package com.telmelia.android.cal.membershiptouchpoint

import com.telmelia.android.api.EventTracker as AnalyticsManager
import com.telmelia.android.api.UserSessionStore as PreferencesManager
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.utils.AppUtils

class MembershipTouchPointPresenterImpl(
    private val mSharedPreferencesManager: PreferencesManager,
    private val mAnalyticsManager: AnalyticsManager
) : MembershipTouchPointPresenter() {
    // 1 when the offer text is the "Why wait" variant, used to pick the analytics label
    private var variant = 0

    public override fun bindProfile(model: TemplateMemberShipTouchPointModel?) {
        // A null model or null profiles closes the layer without sending any show event.
        if (model == null || model.profiles == null) {
            view!!.closeView()
        } else {
            trackShown(model)
            view!!.showProfile(model, resolveAcceptImageVariant(model))
        }
    }

    fun onCloseClicked() {
        // Only this handler checks attachment; the others use view!! and throw when no view is
        // attached.
        if (isViewAttached) {
            view!!.closeView()
        }
    }

    fun onUpgradeClicked() {
        view!!.openWelcomeWebView()
        // Variant is set by trackShown during bindProfile; if bindProfile closed the view instead,
        // it stays 0 and the upgrade is tracked as UPGRADE2.
        if (variant == 1) {
            trackEvent("OnAcceptlayer_UPGRADE1")
        } else {
            trackEvent("OnAcceptlayer_UPGRADE2")
        }
    }

    private fun trackShown(model: TemplateMemberShipTouchPointModel) {
        // The match is case-sensitive, and variant is only ever raised to 1, never reset within an
        // instance.
        if (model.profiles?.text != null && model.profiles!!.text!!.contains("Why wait")) {
            variant = 1
        }
        if (variant == 1) {
            trackEvent("OnAcceptlayer_SHOW1")
        } else {
            trackEvent("OnAcceptlayer_SHOW2")
        }
    }

    private fun trackEvent(tag: String) {
        mAnalyticsManager.trackEvent("ACCEPT_LAYER", tag, mSharedPreferencesManager.getGender(), null)
    }

    private fun resolveAcceptImageVariant(model: TemplateMemberShipTouchPointModel?): String? {
        val offerImagesVariant =
            model?.profiles?.cashBackOffer?.images?.acceptImagesVariant
        // With no image variant the view gets a null URL rather than a default image.
        return if (offerImagesVariant != null) AppUtils.getOfferImageUrl(offerImagesVariant) else null
    }
}
