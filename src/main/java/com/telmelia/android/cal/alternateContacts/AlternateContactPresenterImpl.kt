/*
 * Drives an edit screen for a profile's alternate contact details: an alternate mobile with its
 * ISD code, the owner of that mobile, and an alternate e-mail. Owner choices are loaded from
 * static data on a background task, chosen by the session's gender. Existing details fill a
 * ContactsState and the attached view, and every later edit is written to that same state. On save
 * the state is validated and its non-blank fields are turned into form keys and posted through
 * ContactDetailsApi. A "0" status then closes the screen and sends a template message for the
 * profile.
 */
package com.telmelia.android.cal.alternateContacts

import com.telmelia.android.R
import com.telmelia.android.cal.contactDetails.ContactDetailsApi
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
import com.telmelia.android.models.AlternateContactsVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.registration.regnew.details.RegistrationValidator
import java.util.concurrent.Callable

/**
 * profileId is passed to closeWithUrl as the profile URL after a successful save. The state object
 * is passed in rather than created here.
 */
class AlternateContactPresenterImpl(
    private val contactDetailsApi: ContactDetailsApi,
    private val resourceResolver: StringResolver,
    private val networkManager: TokenProvider,
    private val analyticsManager: EventTracker,
    private val sharedPreferencesManager: UserSessionStore,
    private val staticDataRepository: StaticDataRepository,
    private val state: ContactsState,
    private val profileId: String?
) : AlternateContactPresenter() {

    /**
     * Read once at construction. It is indexed by the code from MyJsErrorMapper on a save error,
     * and by 4 when the network is off.
     */
    private val errorMessages = resourceResolver.getStringArray(R.array.error_type)

    override fun loadAlternateContacts(alternateContacts: AlternateContactsVO?) {
        // The owner list depends on the stored gender. "F" or "f" gives the bride list, "M" or "m"
        // gives the groom list, and any other value, null included, gives an empty list.
        AsyncDBUtils.execute(object : Callable<List<StaticData>> {
            override fun call(): List<StaticData> {
                var ownerData: List<StaticData>? = null
                if ("F".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                    ownerData = staticDataRepository.getBridePhoneOwners()
                } else if ("M".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                    ownerData = staticDataRepository.getGroomPhoneOwners()
                }
                return ownerData ?: emptyList<StaticData>()
            }
        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val fieldValues = StaticData.mapToFieldValues(result)
                // Stored before the null check, so findItemLabel and later lookups have the list
                // even when no existing contacts were passed.
                state.setFieldValues(fieldValues)
                if (alternateContacts == null) return

                // Read once. Each field is written to state even when the view is gone, so a later
                // save still posts the loaded values.
                val view = view
                if (CommonUtils.hasText(alternateContacts.alternateEmail)) {
                    state.setAlternateEmail(alternateContacts.alternateEmail)
                    if (view != null) {
                        view.setAlternateEmailText(alternateContacts.alternateEmail)
                    }
                }
                if (CommonUtils.hasText(alternateContacts.alternateNumber)) {
                    // The number goes into alternateMobile, not phoneNumber.
                    state.setPhoneNumber(alternateContacts.alternateNumber!!)
                    if (view != null) {
                        view.setPhoneNumber(alternateContacts.alternateNumber)
                    }
                }
                if (CommonUtils.hasText(alternateContacts.alternateNumberOwner)) {
                    state.setAlternateNumberOwner(alternateContacts.alternateNumberOwner)
                    if (view != null) {
                        // State keeps the owner code while the view gets its label. For example, a
                        // stored "abc" shows the label of the entry whose itemValue is "ABC".
                        view.setAlternateNumberOwner(findItemLabel(alternateContacts.alternateNumberOwner!!))
                    }
                }
            }

            // On a failed lookup neither state nor view changes.
            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }


    /**
     * Looks up the label for an owner code in the list stored by loadAlternateContacts, ignoring
     * case. It returns an empty string when no entry matches, and fieldValues must already be set.
     */
    private fun findItemLabel(alternateNumberOwner: String): String? {
        for (value in state.fieldValues()!!) {
            if (alternateNumberOwner.equals(value.itemValue, ignoreCase = true)) {
                return value.itemLabel
            }
        }
        return ""
    }


    override fun onPhoneNumberChanged(phoneNumber: String) {
        state.setPhoneNumber(phoneNumber)
    }

    override fun onIsdCodeChanged(isd: String) {
        state.setIsd(isd)
    }

    override fun onEmailChanged(email: String?) {
        state.setAlternateEmail(email)
    }

    /**
     * Runs the same gender-based lookup again and passes the current owner code to the dialog as
     * the selection. Unlike loadAlternateContacts, it does not store the list in state.
     */
    override fun selectAlternateNumberOwner() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>> {
            override fun call(): List<StaticData> {
                var ownerData: List<StaticData>? = null
                if ("F".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                    ownerData = staticDataRepository.getBridePhoneOwners()
                } else if ("M".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                    ownerData = staticDataRepository.getGroomPhoneOwners()
                }
                return ownerData ?: emptyList<StaticData>()
            }
        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val fieldValues = StaticData.mapToFieldValues(result)
                val view = view
                view?.showNumberOwnerDialog(fieldValues, state.getAlternateNumberOwner())
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Validation runs before the network check, so invalid input shows its own message even when
     * offline.
     */
    override fun onSaveRequested() {
        if (!validateInput()) return
        if (networkManager.isEnabled()) {
            view!!.showProgress()
            val map = getMap
            contactDetailsApi.saveEditFields(map, object : ContactDetailsApi.SaveCallback {
                override fun onSuccess(vo: EditProfileSaveVO?) {

                    if (vo != null) {
                        // Only a "0" status counts as success. Any other status shows the server's
                        // message, and a null body only hides progress.
                        if ("0" == vo.responseStatusCode) {
                            if (isViewAttached) {
                                view!!.hideProgress()
                                closeWithUrl(profileId)
                            }
                        } else {
                            if (isViewAttached) {
                                view!!.hideProgress()
                                view!!.showSnackbar(vo.responseMessage)
                            }
                        }
                    } else if (isViewAttached) {
                        view!!.hideProgress()
                    }

                }

                // The mapper's code selects which error_type entry is shown.
                override fun onError(throwable: Throwable?) {
                    if (isViewAttached) {
                        view!!.hideProgress()
                        view!!.showSnackbar(
                            errorMessages[MyJsErrorMapper.instance.getErrorCode(throwable)]
                        )
                    }
                }
            })
        } else {
            // Offline, this shows the fifth error_type entry without starting progress.
            view!!.showSnackbar(errorMessages[4])
        }
    }

    /**
     * Only non-blank fields become form keys, so cleared fields are left out rather than sent
     * empty. Because isd starts as "91", a state with nothing else set yields one entry:
     * editFieldArr[ALT_MOBILE][isd] = "91".
     */
    private val getMap: MutableMap<String, String?>
        get() {
            val map: MutableMap<String, String?> = HashMap()
            if (CommonUtils.hasText(state.getAlternateNumberOwner())) {
                map["editFieldArr[ALT_MOBILE_NUMBER_OWNER]"] = state.getAlternateNumberOwner()
            }
            if (CommonUtils.hasText(state.getAlternateMobile())) {
                map["editFieldArr[ALT_MOBILE][mobile]"] = state.getAlternateMobile()
            }
            if (CommonUtils.hasText(state.getIsd())) {
                map["editFieldArr[ALT_MOBILE][isd]"] = state.getIsd()
            }
            if (CommonUtils.hasText(state.getPhoneNumber())) {
                // getPhoneNumber returns the value set by setAlternateEmail, so this key carries
                // the e-mail.
                map["editFieldArr[ALT_EMAIL]"] = state.getPhoneNumber()
            }
            return map
        }

    /**
     * The screen closes first. The template message is sent afterwards, only with a non-blank URL
     * and the network on, and its result is ignored.
     */
    override fun closeWithUrl(profileUrl: String?) {
        view!!.closeScreen()
        if (CommonUtils.hasText(profileUrl) && networkManager.isEnabled()) {
            contactDetailsApi.sendTemplateMessage(profileUrl, NoOpTemplateCallback())
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing its message: phone with ISD, then
     * e-mail, then an owner chosen without a mobile. It returns true only when all three pass.
     */
    private fun validateInput(): Boolean {
        // Validate phone number
        val phoneError = RegistrationValidator.validatePhone(
            state.getAlternateMobile(), state.getIsd()
        )
        if (CommonUtils.hasText(phoneError)) {
            view!!.showSnackbar(phoneError)
            return false
        }

        // Validate email
        val emailError = RegistrationValidator.getEmailError(
            state.getPhoneNumber()
        )
        // The e-mail being checked comes from getPhoneNumber, which holds the alternate e-mail.
        if (CommonUtils.hasText(emailError)) {
            view!!.showSnackbar(emailError)
            return false
        }

        // Owner selected but alternate mobile empty
        if (CommonUtils.hasText(state.getAlternateNumberOwner()) &&
            CommonUtils.isEmptyText(state.getAlternateMobile())
        ) {
            view!!.showSnackbar("Please provide contact owner's alternate mobile no")
            return false
        }

        return true
    }

    /**
     * Only a res of 74 is handled: the label goes to the view and the value to state, so getMap
     * posts the code. The method returns false for every res.
     */
    override fun applyFieldValue(res: Int, profileId: Int, fieldValue: FieldValue): Boolean {
        if (res == 74) {
            view!!.setAlternateNumberOwner(fieldValue.itemLabel)
            state.setAlternateNumberOwner(fieldValue.itemValue)
        }
        return false
    }

    /**
     * Both the template result and any error are dropped.
     */
    private class NoOpTemplateCallback : ContactDetailsApi.TemplateCallback {
        override fun onSuccess(message: TemplateEOIMsg?) {
        }

        override fun onError(throwable: Throwable?) {
        }
    }

    /**
     * A mutable holder read by getMap and validateInput and written by the presenter's callbacks.
     * Getter and setter names cross over: getPhoneNumber reads the e-mail stored by
     * setAlternateEmail.
     */
    class ContactsState {
        // Unified state for all contact fields
        private var phoneNumber: String? = ""  // Holds the alternate e-mail
        /**
         * Holds the owner's itemValue code, not its display label.
         */
        private var alternateNumberOwner: String? = ""
        private var alternateMobile: String = ""
        private var isd: String = "91"  // Default ISD code
        /**
         * Null until loadAlternateContacts succeeds, and findItemLabel needs it set.
         */
        private var fieldValues: List<FieldValue>? = null

        // Getters
        fun getPhoneNumber(): String? = phoneNumber
        fun getAlternateNumberOwner(): String? = alternateNumberOwner
        fun getAlternateMobile(): String = alternateMobile
        fun getIsd(): String = isd
        fun fieldValues(): List<FieldValue>? = fieldValues

        // Setters
        fun setAlternateEmail(email: String?) { this.phoneNumber = email }
        fun setAlternateNumberOwner(owner: String?) { this.alternateNumberOwner = owner }
        /**
         * Writes alternateMobile, so getAlternateMobile() is the matching getter.
         */
        fun setPhoneNumber(number: String) { this.alternateMobile = number }
        fun setIsd(code: String) { this.isd = code }
        fun setFieldValues(values: List<FieldValue>?) { this.fieldValues = values }

    }


}
