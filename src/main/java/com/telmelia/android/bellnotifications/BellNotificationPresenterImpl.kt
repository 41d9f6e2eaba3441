/*
 * Loads the category counts for the notification screen and forwards category clicks back to the
 * view. Each open* method just calls the same-named view method when a view is attached.
 * openPhotoRequests is the exception, passing null for both of its values. loadNotifications
 * builds a request map from the tracking values, calls the fetcher, and reports either the counts
 * or an error string taken from an indexed string array.
 */
package com.telmelia.android.bellnotifications

import com.telmelia.android.R
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.bellnotifications.hamburger.HamburgerInfoFetcher
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.myjs.model.HamburgerInfo

class BellNotificationPresenterImpl(private val mNetworkManager: TokenProvider, private val mApiManager: HamburgerInfoFetcher, private val mResourceResolver: StringResolver) : BellNotificationPresenter() {

    override fun openJustJoined() {
        view?.openJustJoined()
    }

    override fun openInterestsReceived() {
        view?.openInterestsReceived()
    }

    override fun openFilteredInterests() {
        view?.openFilteredInterests()
    }

    override fun openDeclinedInterests() {
        view?.openDeclinedInterests()
    }

    override fun openAcceptedMe() {
        view?.openAcceptedMe()
    }

    override fun openPhotoRequests() {
        view?.openPhotoRequests(null, null)
    }

    override fun loadNotifications(notificationKey: String?, messageId: String?, responseTracking: String?) {
        // Returns silently when no view is attached. The captured local is reused in the
        // callbacks, but only after isViewAttached is checked again.
        val view = this.view ?: return

        // When the token provider is not enabled, no request is made and entry 4 of the error_type
        // array is shown instead.
        if (mNetworkManager.isEnabled()) {
            view.showProgress()
            // notificationKey and messageId are only added when not empty. responseTracking goes
            // to ContactParams.addParams together with the map.
            val params = HashMap<String, String?>()
            if(!CommonUtils.isEmptyText(notificationKey))
                params["notificationKey"] = notificationKey
            if(!CommonUtils.isEmptyText(messageId))
                params["messageId"] = messageId
            // The map is viewed as non-null values. The entries put above are known to be
            // non-empty at this point.
            @Suppress("UNCHECKED_CAST")
            ContactParams.addParams(responseTracking, params as MutableMap<String, String>)
            mApiManager.fetchHamburgerInfo(object : HamburgerInfoFetcher.HamburgerCallback<TemplateCommonMetaData> {
                override fun onSuccess(response: HamburgerInfo?, returnValue: Int) {
                    // The response may arrive after the view detaches, so both callbacks touch the
                    // view only while it is still attached.
                    if (isViewAttached) {
                        view.hideProgress()
                        // A null response or null details only hides the progress. No counts
                        // change and no message appears.
                        if (response != null) {
                            val hamburgerDetails = response.hamburgerDetails
                            if (hamburgerDetails != null) {
                                view.showHamburgerDetails(hamburgerDetails)
                            }
                        }
                    }
                }

                override fun onError(throwable: Throwable?, returnValue: Int, params: Map<String, String>?) {
                    if (isViewAttached) {
                        view.hideProgress()
                        // The mapped error code is used directly as an index into the error_type
                        // string array.
                        val errorCode = MyJsErrorMapper.instance.getErrorCode(throwable)
                        view.showMessage(mResourceResolver.getStringArray(R.array.error_type)[errorCode])
                    }
                }
            }, params)
        } else {
            view.showMessage(mResourceResolver.getStringArray(R.array.error_type)[4])
        }
    }
}
