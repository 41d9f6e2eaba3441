/*
 * Backs the incomplete-registration screen: logout clears the shared session store, Next checks
 * the login state and either routes to registration or shows an error text, and analytics send a
 * tracking map to the registration API.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.registration.commons.api.RegistrationApi
import com.telmelia.android.utils.FacebookManager

class IncompleteRegistrationPresenterImpl(private val registrationApiManager: RegistrationApi, resourceResolver: StringResolver, private val preferencesManager: UserSessionStore) : IncompleteRegistrationPresenter() {
    /**
     * Loaded once at construction; onNextClicked reads index 4, so the array needs at least five
     * entries.
     */
    private val errorMessages: Array<String> = resourceResolver.getStringArray(R.array.error_type)

    override fun logout() {
        JS.getInstance().factory.userSessionStore.logout()
    }

    override fun onNextClicked() {
        // Reads login state from the shared factory's session manager, not from the store passed
        // to the constructor.
        if (JS.getInstance().factory.sessionManager.isLoggedIn()) {
            view!!.navigateToRegistration()
        } else {
            // Non-null assertion: throws if no view is attached when this runs.
            view!!.showError(errorMessages[4])
        }
    }

    override fun sendScreenAnalytics() {
        // Each stored value that fails CommonUtils.hasLength is replaced by a fixed default: "0"
        // for autoId and "A" for regMode; screenNumber is always the same constant.
        val registrationData: MutableMap<String, String> = HashMap()
        if (CommonUtils.hasLength(preferencesManager.getAutoId())) {
            registrationData["autoId"] = preferencesManager.getAutoId()!!
        } else {
            registrationData["autoId"] = "0"
        }
        if (CommonUtils.hasLength(preferencesManager.getRegMode())) {
            registrationData["regMode"] = preferencesManager.getRegMode()!!
        } else {
            registrationData["regMode"] = "A"
        }
        registrationData["screenNumber"] = "A7i"
        registrationApiManager.trackRegistration(registrationData)
    }

}
