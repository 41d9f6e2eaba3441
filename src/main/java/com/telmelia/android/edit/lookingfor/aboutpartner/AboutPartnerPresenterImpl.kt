/*
 * Saves the free-text partner description held under the "SPOUSE" key of the profile component and
 * reports the outcome to the view. loadSection pushes the stored text to the view, and
 * setPartnerText writes edits back. refresh posts the changed values through EditProfileService2
 * with this object as the TemplateCallback, so each request ends in onSuccess or onError. validate
 * decides whether leaving the screen needs a save/discard prompt, and both list-selection
 * callbacks return false.
 */
package com.telmelia.android.edit.lookingfor.aboutpartner

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2

class AboutPartnerPresenterImpl(retrofitEditProfileApiManager: EditProfileRepository,
                                sharedPrefencesManager: UserSessionStore,
                                resourceResolver: StringResolver,
                                editRegistrationUtils: FieldValidator,
                                staticDataRepository: StaticDataRepository?,
                                searchFilterRepository: SearchFilterRepository?,
                                lookupRepository: LookupRepository?)
    : AboutPartnerPresenter(), EditProfileService2.TemplateCallback {

    private var isValidForSave: Boolean = true
    private val apiManager: EditProfileService2 = retrofitEditProfileApiManager

    override fun isRequired(): Boolean = isSaveInProgress


    /**
     * Starts false and is not assigned in this class, so after a response isRequired hands false
     * to setSaveEnabled.
     */
    private var isSaveInProgress: Boolean = false

    override fun isAllowEmpty(): Boolean = isValidForSave

    private var sharedPreferencesManager: UserSessionStore = sharedPrefencesManager

    private val resourceResolver: StringResolver
    private val registrationUtils: FieldValidator

    init {
        this.registrationUtils = editRegistrationUtils
        this.resourceResolver = resourceResolver
    }

    /**
     * Unchanged data closes the screen without a request. When registrationUtils.isEnabled() is
     * false, the error message is shown and the screen stays open.
     */
    override fun refresh() {
        if (registrationUtils.isEnabled()) {
            val component = createComponent()
            if (component.hasChanges) {
                if (canSubmit()) {
                    // Sends the component's values with an empty section; the reply arrives
                    // through onSuccess or onError.
                    postProfile(component.toValueMap(), "")
                    // isAllowEmpty is true here, so the view shows progress until a callback
                    // passes false.
                    view?.setSaveEnabled(isAllowEmpty())
                }
            } else {
                view?.showEditValues(false, null)
                Logger2.log("Saved")
            }
        } else {
            view?.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        // The base class loads the section first; the "SPOUSE" value is then shown in the text
        // field.
        view?.setLookingForText(createComponent().getValue("SPOUSE"))
    }

    override fun setPartnerText(value: String?) {
        // The text typed in the about-me screen becomes the "SPOUSE" entry that refresh saves.
        createComponent().setFieldValue("SPOUSE", FieldValue(value))
    }

    override fun onItemSelected(id: Int, index: Int, item: FieldValue?): Boolean {
        return false
    }

    override fun onMultiSelection(id: Int, selection: Array<Int>?, FieldValue: List<FieldValue>?): Boolean {
        return false
    }

    protected fun postProfile(hashMap: Map<out String?, String?>, section: String?) {
        apiManager.saveDppProfile(hashMap, this, section)
    }

    override fun onError(errorType: Int) {
        // errorType indexes R.array.error_type, so it must lie within that array's bounds or the
        // lookup throws.
        view?.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorType])
        view?.setSaveEnabled(isRequired())
    }

    override fun onSuccess(data: TemplateCommonMetaData?) {
        // Clears the change flags so a later validate finds no unsaved edits, then passes the
        // profile items on as the saved result.
        createComponent().clearChanged()
        view?.setSaveEnabled(isRequired())
        view?.showEditValues(true, createComponent().profileItems)
    }

    override fun validate(): Boolean {
        // With unsaved edits it returns false and asks the view for a save/discard prompt;
        // otherwise the view closes and true is returned.
        if (createComponent().hasChanges) {
            view?.onEditComplete()
            return false
        } else {
            view?.showEditValues(false, null)
        }
        return true
    }

    fun canSubmit(): Boolean {
        return true
    }
}
