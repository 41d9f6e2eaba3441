/*
 * Drives the contact-owner screen. It loads phone-owner options from static data chosen by the
 * user's stored gender, shows the current owners and saves changes over the network. Owner codes
 * live in State: loadContactDetails seeds them from the server details, handleFieldSelected
 * updates them from dialog picks, and onSaveClicked reads them back into form fields. Database
 * work goes through AsyncDBUtils, which delivers results to a completion listener, and view
 * updates there happen only while isViewAttached is true. A successful save ends through
 * onCloseClicked, which closes the screen and may fire a tracking request whose response is
 * ignored.
 */
package com.telmelia.android.cal.contactDetails

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.ContactOwnerDetailsVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.myjs.MyJsErrorMapper

import java.util.HashMap
import java.util.concurrent.Callable

/**
 * saveTrackUrl is the URL requested after a successful save. The network manager is only asked
 * whether requests are currently allowed.
 */
class ContactDetailsPresenterImpl(
    private val mContactDetailsApiManager: ContactDetailsApi,
    private val mResourceResolver: StringResolver,
    private val mNetworkManager: TokenProvider,
    private val analyticsManager: EventTracker,
    private val mStaticDataRepository: StaticDataRepository,
    private val mSharedPreferencesManager: UserSessionStore,
    private val mState: State,
    private val saveTrackUrl: String?
) : ContactDetailsPresenter() {

    /**
     * Error messages indexed by the code from MyJsErrorMapper, or by a fixed index when the
     * network is off.
     */
    private val errorTypes = mResourceResolver.getStringArray(R.array.error_type)

    /**
     * Owner fields hold FieldValue.itemValue codes, never labels, and fieldValues caches the
     * option list for label lookup.
     */
    class State {
        var primaryOwner: String? =""
        var alternateOwner: String?=""
        var fieldValues: List<FieldValue>?=null
    }

    // The response of the tracking call is not used
    private class EmptyTemplateCallback : ContactDetailsApi.TemplateCallback {
        override fun onError(error: Throwable?) {}
        override fun onSuccess(vo: TemplateEOIMsg?) {}
    }

    /**
     * Returns the label of the first option whose value matches case-insensitively, or an empty
     * string when none does; for example, "self" matches an option with itemValue "SELF". It
     * unwraps fieldValues, so it must run only after loadContactDetails has cached the options.
     */
    private fun findLabelByValue(value: String?): String? {
        for (fieldValue in mState.fieldValues!!) {
            if (value.equals(fieldValue.itemValue, ignoreCase = true)) {
                return fieldValue.itemLabel
            }
        }
        return ""
    }

    override fun loadAlternateOwnerOptions() {
        AsyncDBUtils.execute(Callable<List<StaticData>> {
            var owner: List<StaticData>?= null
            // Gender "F" selects bride phone owners and "M" selects groom phone owners; any other
            // or missing gender yields an empty list.
            if ("F".equals(mSharedPreferencesManager.getGender(), ignoreCase = true)) {
                owner = mStaticDataRepository.getBridePhoneOwners()
            }else if ("M".equals(mSharedPreferencesManager.getGender(), ignoreCase = true)) {
                owner = mStaticDataRepository.getGroomPhoneOwners()
            }

            // A null from the repository also becomes an empty list, so the success callback
            // always receives a non-null result.
            owner?: listOf<StaticData>()
        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(
                operationId: String,
                result: List<StaticData>
            ) {
                // The lookup may finish after the screen is gone, so the dialog is shown only
                // while a view is attached, with the stored alternate owner preselected.
                if (isViewAttached) {
                    val options = StaticData.mapToFieldValues(result)
                    view!!.showAlternateOwnerOptions(options, mState.alternateOwner)
                }
            }

            // Failures are ignored, so the dialog simply does not appear.
            override fun onDbOperationFailed(
                operationId: String,
                e: Throwable?
            ) {
            }
        })
    }

    /**
     * Closes the screen before the optional request. The request runs only when url has text and
     * the network manager reports enabled, and its outcome is discarded.
     */
    override fun onCloseClicked(url: String?) {
        view!!.closeScreen()
        if (CommonUtils.hasText(url) && mNetworkManager.isEnabled()) {
            mContactDetailsApiManager.sendTemplateMessage(url.orEmpty(), EmptyTemplateCallback())
        }
    }

    /**
     * Uses the same gender-based lookup as the option loaders, then fills the screen from the
     * server details.
     */
    override fun loadContactDetails(contactOwnerDetails: ContactOwnerDetailsVO?) {
        AsyncDBUtils.execute(java.util.concurrent.Callable<List<StaticData>> {
            var owner: List<StaticData>?= null
            if ("F".equals(mSharedPreferencesManager.getGender(), ignoreCase = true)) {
                owner = mStaticDataRepository.getBridePhoneOwners()
            }else if ("M".equals(mSharedPreferencesManager.getGender(), ignoreCase = true)) {
                owner = mStaticDataRepository.getGroomPhoneOwners()
            }

             owner?: listOf<StaticData>()
        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(
                operationId: String,
                result: List<StaticData>
            ) {
                // Cached whether or not a view is attached, because findLabelByValue below depends
                // on it.
                mState.fieldValues = StaticData.mapToFieldValues(result)
                if (contactOwnerDetails != null && isViewAttached) {
                    val helpers = CommonUtils.Companion
                    if (helpers.hasText(contactOwnerDetails.primaryNumberOwnedByText)) {
                        view!!.showPrimaryNumber(contactOwnerDetails.primaryNumberOwnedByText)
                    }

                    // Without alternate-number text, the whole alternate section is hidden.
                    if (helpers.hasText(contactOwnerDetails.alternateNumberOwnedByText)) {
                        view!!.showAlternateNumber(contactOwnerDetails.alternateNumberOwnedByText)
                    } else {
                        view!!.hideAlternateNumber()
                    }

                    // Server owner codes are stored in State and shown as their option labels; a
                    // code with no matching option shows an empty label.
                    if (helpers.hasText(contactOwnerDetails.primaryNumberOwner)) {
                        mState.primaryOwner = contactOwnerDetails.primaryNumberOwner
                        view!!.showPrimaryOwner(findLabelByValue(contactOwnerDetails.primaryNumberOwner))
                    }

                    if (helpers.hasText(contactOwnerDetails.alternateNumberOwner)) {
                        mState.alternateOwner = contactOwnerDetails.alternateNumberOwner
                        view!!.showAlternateOwner(findLabelByValue(contactOwnerDetails.alternateNumberOwner))
                    }
                }
            }

            override fun onDbOperationFailed(
                operationId: String,
                e: Throwable?
            ) {
            }
        })
    }

    override fun loadPrimaryOwnerOptions() {
        AsyncDBUtils.execute(java.util.concurrent.Callable<List<StaticData>> {
            var owner: List<StaticData>?= null
            if ("F".equals(mSharedPreferencesManager.getGender(), ignoreCase = true)) {
                owner = mStaticDataRepository.getBridePhoneOwners()
            }else if ("M".equals(mSharedPreferencesManager.getGender(), ignoreCase = true)) {
                owner = mStaticDataRepository.getGroomPhoneOwners()
            }

            owner?: listOf<StaticData>()
        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(
                operationId: String,
                result: List<StaticData>
            ) {
                if (isViewAttached) {
                    val options = StaticData.mapToFieldValues(result)
                    view!!.showPrimaryOwnerOptions(options, mState.primaryOwner)
                }
            }

            override fun onDbOperationFailed(
                operationId: String,
                e: Throwable?
            ) {
            }
        })
    }

    /**
     * Validates first, then saves whichever owners are set.
     */
    override fun onSaveClicked() {
        val helpers = CommonUtils.Companion

        // At least one owner must be set; with both empty, no request is sent.
        if (helpers.isEmptyText(mState.primaryOwner) && helpers.isEmptyText(mState.alternateOwner)) {
            view!!.showError("Please provide contact owner")
        }else{
            if (mNetworkManager.isEnabled()) {
                view!!.showProgress()

                // Only owners with text are added, so an unset owner is left out of the request.
                val fields: MutableMap<String, String> =
                    HashMap()
                if (helpers.hasText(mState.primaryOwner)) {
                    fields["editFieldArr[MOBILE_NUMBER_OWNER]"] = mState.primaryOwner.orEmpty()
                }
                if (helpers.hasText(mState.alternateOwner)) {
                    fields["editFieldArr[ALT_MOBILE_NUMBER_OWNER]"] = mState.alternateOwner.orEmpty()
                }

                mContactDetailsApiManager.saveEditFields(fields,
                    object : ContactDetailsApi.SaveCallback {
                        override fun onError(t: Throwable?) {
                            if (isViewAttached) {
                                view!!.hideProgress()
                                view!!.showError(
                                    errorTypes[MyJsErrorMapper.instance.getErrorCode(t)]
                                )
                            }
                        }

                        override fun onSuccess(saveVO: EditProfileSaveVO?) {
                            if (saveVO != null) {
                                // Status "0" counts as success; any other status shows the
                                // server's responseMessage.
                                if ("0" == saveVO.responseStatusCode) {
                                    if (isViewAttached) {
                                        view!!.hideProgress()
                                        // Success follows the close path, which closes the screen
                                        // and requests saveTrackUrl if it has text.
                                        onCloseClicked(saveTrackUrl)
                                    }
                                } else if (isViewAttached) {
                                    view!!.hideProgress()
                                    view!!.showError(saveVO.responseMessage)
                                }
                            } else {
                                // A null response is treated as an error with no throwable, and
                                // the mapper then picks the message index.
                                onError(null)
                            }
                        }
                    })
            }else{
                // With networking disabled, no save is attempted and a fixed entry from errorTypes
                // is shown.
                view!!.showError(errorTypes[4])
            }
        }
    }

    /**
     * Shows the chosen label and stores its value code for the matching owner; other types change
     * nothing.
     */
    override fun handleFieldSelected(type: Int, index: Int, fieldValue: FieldValue): Boolean {

        when (type) {
            FieldSelectionListener.FIELD_PRIMARY_NUMBER_OWNER ->{
                view!!.showPrimaryOwner(fieldValue.itemLabel)
                mState.primaryOwner = fieldValue.itemValue
            }

            FieldSelectionListener.FIELD_ALT_NUMBER_OWNER -> {
                view!!.showAlternateOwner(fieldValue.itemLabel)
                mState.alternateOwner = fieldValue.itemValue
            }
        }

        // Always false; FieldItemSelectListener has already dismissed the dialog.
        return false
    }


}
