/*
 * Presenter that fetches membership details in a coroutine and hands the result to the view. The
 * fetch runs only when the token provider reports enabled. A listing service is created for each
 * fetch, and the call goes through safeApiCallWithRetry. The response type decides whether the
 * view gets data, hides progress or is left unchanged.
 */
package com.telmelia.android.searchresult.chicklets.ui.upgrade

import com.telmelia.android.activities.JS
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.core.Response
import com.telmelia.android.network.core.safeApiCallWithRetry
import com.telmelia.android.network.services.ListingService
import kotlinx.coroutines.launch

/**
 * checker goes to runIfEnabled, where a null value throws instead of skipping the fetch.
 */
class BottomSheetUpgradeLayerPresenter(private val checker: TokenProvider?) : UpgradeLayerPresenter() {

    private fun createListingService(): ListingService {
        val jsServiceFactory = JsServiceFactory.getInstance()
        return jsServiceFactory.getService(
            ListingService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofitV2
        )
    }

    override fun fetchMembershipApi() {
        runIfEnabled(checker) {
            getScope().launch {
                // The service comes from the shared factory with the default Retrofit
                // configuration each time a fetch starts.
                val listingService = createListingService()
                val response = safeApiCallWithRetry {
                    listingService.getMemberShipDetail()
                }
                // Only Success updates the view, and Failure leaves the sheet unchanged. When the
                // view is null after detaching, both view calls are skipped.
                when (response) {
                    is Response.Success -> {
                        view?.showMembership(response.get())
                    }

                    is Response.Failure -> {
                    }

                    is Response.ProgressRetrying -> {
                        view?.hideProgress()
                    }

                    else -> {}
                }
            }
        }
    }
}
