/*
 * Drives the abandon-cart screen from a CalResponseVO carried in the launching Intent.
 * handleIntent tracks a show event, stores the response in calResponse, then bindData pushes its
 * texts and plan details to the view. The payment and change-plan handlers need network
 * availability and a loaded response; they send a status request to button1URL and open a link
 * from the cart details. Closing posts to button2URL when it can and always closes the screen.
 */
package com.telmelia.android.cal.abandonCart

import android.content.Intent
import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.utils.Logger2

class AbandonCartPresenter2(
    private val calApiManager: ProfileVerificationListener,
    private val analyticsManager: EventTracker,
    private val networkManager: TokenProvider,
    resourceResolver: StringResolver,
    private val preferencesManager: UserSessionStore,
) : AbandonCartPresenter() {

    /**
     * Read once at construction from the JS factory's session store, so it stays fixed for this
     * presenter; every tracked event uses it.
     */
    private val userId: String = JS.getInstance().factory.userSessionStore.getUserId()
    /**
     * Only index 4 is used, as the snackbar text when a click cannot proceed, so the array needs
     * at least five entries.
     */
    private val errorTypes: Array<String> = resourceResolver.getStringArray(R.array.error_type)
    /**
     * Null until handleIntent finds the extra; while null, binding does nothing and payment and
     * change-plan stop at the snackbar.
     */
    private var calResponse: CalResponseVO? = null

    private fun bindData() {
        val abandonCartResponse = calResponse ?: return
        getViewAs<AbandonCartView>().run {
            abandonCartResponse.run {
                showTitleAndSubtitle(title, subTitle)
                showSubtext(subText)
                showPaymentButton(button1)
            }
        }
        // bindPlanDetails repeats the null checks, so it returns quietly when the cart details are
        // missing.
        bindPlanDetails()
    }

    private fun bindPlanDetails() {
        val view = getViewAs<AbandonCartView?>() ?: return
        val abandonCartResponse = calResponse ?: return
        val abandonCartDetails = abandonCartResponse.abandonCartDetails ?: return
        val mainPlanDetails = abandonCartDetails.planDetails
        val addOnList = abandonCartDetails.addOnDetails
        view.run {
            showPlanWithChangeLink(mainPlanDetails)
            // Add-ons get showPlan without the change link the main plan has; a null list shows
            // none.
            addOnList?.forEach { planDetail ->
                showPlan(planDetail)
            }
            showTotalSaved(abandonCartDetails.totalSaved)
            showTotalPrices(abandonCartDetails.totalPrice, abandonCartDetails.discountedPrice)
        }
    }

    override fun getChangePlanLabel(): String? {
        val detail = calResponse?.abandonCartDetails ?: return null
        return detail.changePlanLink
    }

    override fun getCurrencySymbol(): String? {
        return calResponse?.abandonCartDetails?.currency
    }

    override fun onChangePlanClicked() {
        Logger2.log("OnChangePlan Click")
        val cal = calResponse
        // Either condition gives the same snackbar and skips tracking, the status request and the
        // link.
        if (!networkManager.isEnabled() || cal == null) {
            getViewAs<AbandonCartView>().showSnackbar(errorTypes[4])
            return
        }
        analyticsManager.trackEvent(
            "Abandon Cart Screen",
            "AbandonCart_ChangePlan",
            userId,
            null
        )
        // The status request and the link are independent: each runs only when its own text is
        // present.
        if (CommonUtils.hasText(cal.button1URL)) {
            calApiManager.fetchStatus(cal.button1URL, ChangePlanCallback())
        }
        val abandonCartDetails = cal.abandonCartDetails
        if (abandonCartDetails != null && !TextUtils.isEmpty(abandonCartDetails.changePlanLink)) {
            getViewAs<AbandonCartView>().openCartUrl(abandonCartDetails.changePlanLink)
        }
    }

    override fun onCloseClicked() {
        analyticsManager.trackEvent(
            "Abandon Cart Screen",
            "AbandonCart_Close",
            userId,
            null,
        )
        // Without a response or with network off, no request is sent, but the screen still closes.
        calResponse?.also { cal ->
            if (CommonUtils.hasText(cal.button2URL) && networkManager.isEnabled()) {
                calApiManager.fetchStatus(cal.button2URL, CloseCallback())
            }
        }
        getViewAs<AbandonCartView>().closeScreen()
    }

    override fun handleIntent(intent: Intent?) {
        // Tracked before the intent is read, so it is logged even when no response arrives.
        analyticsManager.trackEvent(
            "Abandon Cart Screen",
            "AbandonCart_Show",
            userId,
            null
        )
        // Without the extra, calResponse keeps any earlier value and bindData reuses it.
        if (intent != null) {
            if (intent.hasExtra("intent_data_key")) {
                calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
            }
        }
        bindData()
    }

    override fun onPaymentClicked() {
        Logger2.log("OnMakePayment Click")
        val cal = calResponse
        if (!networkManager.isEnabled() || cal == null) {
            getViewAs<AbandonCartView>().showSnackbar(errorTypes[4])
            return
        }
        analyticsManager.trackEvent(
            "Abandon Cart Screen",
            "AbandonCart_Makepayment",
            userId,
            null
        )
        // Same URL as change plan; only the PaymentCallback passed differs.
        if (CommonUtils.hasText(cal.button1URL)) {
            calApiManager.fetchStatus(cal.button1URL, PaymentCallback())
        }
        val abandonCartDetails = cal.abandonCartDetails
        if (abandonCartDetails != null && !TextUtils.isEmpty(abandonCartDetails.makePaymentLink)) {
            getViewAs<AbandonCartView>().openCartUrl(abandonCartDetails.makePaymentLink)
        }
    }
}
