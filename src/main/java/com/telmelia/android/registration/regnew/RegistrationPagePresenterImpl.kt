/*
 * Runs the registration wizard as a sequence of page ids. setLoading chooses the full or the
 * incomplete order and loads the form holder. showPage, submitPage and the eight page callbacks
 * then move through the order, and the holder is saved to the form store on each move. On submit,
 * a page either calls the server or goes straight on. Success moves to the next page in the order;
 * after the last one, the store is cleared and the next screen opens.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.GcmDbRepository
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.RegisterProfileResponseTemplate
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.registration.commons.RegistrationFormStore
import com.telmelia.android.registration.commons.RegistrationFormView
import com.telmelia.android.registration.commons.StringKeyMap
import com.telmelia.android.registration.commons.api.RegistrationApi
import com.telmelia.android.registration.commons.api.RegistrationCallback

/**
 * Drives the registration wizard: the page order, the form held in RegistrationPageHolder (saved
 * to the form store on every page change), and the registration calls. The account is created
 * (register/page1) when the login-details page is submitted, about me goes to register/page2 and
 * family details to register/page3, after which the partner-preference page opens. A resumed
 * incomplete registration shows only the pages it can complete and saves each one through its
 * registerScreen call.
 */
class RegistrationPagePresenterImpl(
    private val registrationApi: RegistrationApi,
    private val gcmDbRepository: GcmDbRepository,
    private val formStore: RegistrationFormStore,
    private val userSession: UserSessionStore,
    private val eventTracker: EventTracker,
    private val referrerParams: Map<String, String>,
    private val socialData: SocialProfileResponse?,
    private val registrationCallback: RegistrationCallback
) : RegistrationPagePresenter() {

    /**
     * Replaced by the stored form in setLoading, so setLoading must run before any page is shown
     * or submitted.
     */
    private var holder: RegistrationPageHolder = RegistrationPageHolder.create()
    private var incompleteFlow = false
    /**
     * The ids of the shown pages in order; positions in showPage index into this array.
     */
    private var order: IntArray = REGISTRATION_ORDER
    private var currentPageId = 0

    /**
     * The flag given here selects the incomplete flow. Social-profile prefill happens only in the
     * full flow and only when social data exists.
     */
    override fun setLoading(loading: Boolean) {
        incompleteFlow = loading
        holder = formStore.load()
        order = if (incompleteFlow) INCOMPLETE_ORDER else REGISTRATION_ORDER
        if (!incompleteFlow && socialData != null) prefillFromSocialProfile(socialData)
        view?.highlightFields(order)
    }

    /**
     * Reports whether the incomplete flow is active.
     */
    override fun canProceed(): Boolean = incompleteFlow

    /**
     * A null fragment is ignored; otherwise the page is filled from the whole holder.
     */
    override fun openPage(pageId: Int, pageFragment: RegistrationFormView<out StringKeyMap>?) {
        pageFragment?.showResponse(holder)
    }

    /**
     * Out-of-range positions are ignored. Each valid move records the page id in the holder and
     * saves the holder, so a restored form resumes on this page.
     */
    override fun showPage(position: Int) {
        if (position < 0 || position >= order.size) return
        currentPageId = order[position]
        holder.currentPageId = currentPageId
        formStore.save(holder)
        if (position == 0) view?.hideBackButton() else view?.showBackButton()
        // In this code, only the about-me page enables the help menu; every other page calls
        // showLoader.
        if (currentPageId == PAGE_ABOUT_ME) view?.enableHelpMenu() else view?.showLoader()
        if (currentPageId == PAGE_PHOTO) view?.onStepLoading() else view?.hideSkipUploadMenu()
    }

    override fun showStep(step: Int?) {
        // A null step leaves the current page unchanged.
        if (step != null) currentPageId = step
    }

    override fun refreshPage() {
        // back from phone verification: go on with the page after the one that registered
        moveToPageAfter(PAGE_LOGIN_DETAILS)
    }

    override fun submitPage(pageId: Int?, pageFragment: RegistrationFormView<out StringKeyMap>?, parentId: Int?) {
        // back navigation: pageId is the previous page, -1 on the first one
        if (pageId == null || pageId == -1 || (holder.isProfileComplete && !incompleteFlow && order.indexOf(pageId) <= order.indexOf(PAGE_LOGIN_DETAILS))) {
            formStore.save(holder)
            view?.showError()
            return
        }
        showPageById(pageId)
    }

    // One callback a page: RegistrationActivity.onStepDataLoaded routes page 1 here, ...
    override fun validateData(data: StringKeyMap?) = onPageSubmitted(PAGE_PROFILE_FOR)
    override fun onSaveSuccess(data: StringKeyMap?) = onPageSubmitted(PAGE_PERSONAL)
    override fun saveData(data: StringKeyMap?) = onPageSubmitted(PAGE_CAREER)
    override fun onLoadSuccess(data: StringKeyMap?) = onPageSubmitted(PAGE_SOCIAL)
    override fun onDataChanged(data: StringKeyMap?) = onPageSubmitted(PAGE_LOGIN_DETAILS)
    override fun onSaveError(data: StringKeyMap?) = onPageSubmitted(PAGE_PHOTO)
    override fun onLoadError(data: StringKeyMap?) = onPageSubmitted(PAGE_ABOUT_ME)
    override fun updateModel(data: StringKeyMap?) = onPageSubmitted(PAGE_FAMILY)

    private fun onPageSubmitted(pageId: Int) {
        // Saved before any network call, so a failed or interrupted submit keeps what was typed.
        formStore.save(holder)
        if (incompleteFlow) {
            saveIncompletePage(pageId)
            return
        }
        when (pageId) {
            PAGE_LOGIN_DETAILS -> registerProfile()
            PAGE_ABOUT_ME -> saveAboutMe()
            PAGE_FAMILY -> saveFamily()
            // a cropped photo goes up first; the page submits again once it is uploaded
            PAGE_PHOTO -> holder.profilePicPage!!.let { if (it.hasCropPhotoInfo() && !it.uploaded) view?.showCroppedPhoto(it.cropPhotoInfo) else moveToPageAfter(pageId) }
            else -> moveToPageAfter(pageId)
        }
    }

    private fun registerProfile() {
        // An account that already exists is not registered again; the wizard simply moves on.
        if (holder.isProfileComplete) {
            moveToPageAfter(PAGE_LOGIN_DETAILS)
            return
        }
        val params = HashMap<String, String>()
        // The five page maps are merged in this order, so where two pages share a key, the later
        // page's value is sent.
        params.putAll(holder.personalPage!!.getRequestParams())
        params.putAll(holder.locationPage!!.toFormParams())
        params.putAll(holder.careerPage!!.toMap())
        params.putAll(holder.socialPage!!.toRequestParams())
        params.putAll(holder.lifestylePage!!.toRequestParams())
        // The query is a new map seeded from referrerParams, so the added keys do not change the
        // referrer map.
        val query = HashMap<String, String>(referrerParams)
        // autoId is added only when the session has non-blank text for it, and the provider only
        // when it is non-empty.
        if (CommonUtils.hasText(userSession.getAutoId())) query["autoId"] = userSession.getAutoId()!!
        socialData?.socialProvider?.let { if (it.isNotEmpty()) query["provider"] = it }
        view?.dismissDialog()
        registrationApi.registerProfile(params, query, object : RegistrationApi.RegisterProfileCallback {
            override fun onRegisterProfileSuccess(profile: RegisterProfileResponseTemplate) {
                view?.hideProgressDialog()
                // Only a status code of "0" counts as success; any other code is treated as a
                // server error and handled by onServerError.
                if ("0" != profile.responseStatusCode) {
                    onServerError(profile)
                    return
                }
                saveSession(profile)
                // The flag is saved at once, which stops a resubmit or a back move from
                // registering a second time.
                holder.isProfileComplete = true
                formStore.save(holder)
                eventTracker.trackEvent("Registration", "Profile created")
                val phone = profile.phoneVerification
                // When phone verification comes back, the wizard waits for it; refreshPage later
                // continues after login details.
                if (phone != null) view?.onPhoneVerified(phone) else moveToPageAfter(PAGE_LOGIN_DETAILS)
            }

            override fun onError(code: Int, error: Throwable?) {
                view?.hideProgressDialog()
                view?.showToast(null)
            }
        })
    }

    private fun saveAboutMe() {
        view?.dismissDialog()
        registrationApi.editProfile(holder.horoscopePage!!.buildParams(), object : RegistrationApi.EditProfileCallback {
            override fun onEditProfileSuccess(editProfileResponse: EditProfileSaveVO?) =
                onSaved(editProfileResponse, PAGE_ABOUT_ME)

            override fun onError(code: Int, error: Throwable?) = onSaveFailed()
        })
    }

    private fun saveFamily() {
        view?.dismissDialog()
        val params = HashMap<String, String>()
        // Fields with null values are left out of the request.
        holder.familyPage!!.toParams().forEach { (key, value) -> if (value != null) params[key] = value }
        registrationApi.submitProfile(params, object : RegistrationApi.SubmitCallback {
            override fun onSubmitSuccess(submitResponse: EditProfileSaveVO?) =
                onSaved(submitResponse, PAGE_FAMILY)

            override fun onError(code: Int, error: Throwable?) = onSaveFailed()
        })
    }

    private fun saveIncompletePage(pageId: Int) {
        // One object serves all four save callbacks; each success leads to onSaved with the page
        // being submitted.
        val saved = object : RegistrationApi.UpdateCallback, RegistrationApi.DeleteCallback,
            RegistrationApi.ProfileUpdateCallback, RegistrationApi.SaveCallback {
            override fun onUpdated(profile: EditProfileSaveVO?) = onSaved(profile, pageId)
            override fun onDeleted(profile: EditProfileSaveVO?) = onSaved(profile, pageId)
            override fun onProfileUpdated(editProfileResponse: EditProfileSaveVO?) = onSaved(editProfileResponse, pageId)
            override fun onSaved(profile: EditProfileSaveVO?) = onSaved(profile, pageId)
            override fun onError(code: Int, error: Throwable?) = onSaveFailed()
        }
        view?.dismissDialog()
        // Pages outside these four are not sent to the server; they move on at once.
        when (pageId) {
            PAGE_PERSONAL -> registrationApi.saveEditProfile(HashMap(holder.locationPage!!.toFormParams()), saved)
            PAGE_CAREER -> registrationApi.deleteProfile(HashMap(holder.careerPage!!.toMap()), saved)
            PAGE_SOCIAL -> registrationApi.updateProfile(HashMap(holder.socialPage!!.toRequestParams()), saved)
            PAGE_ABOUT_ME -> registrationApi.saveProfile(HashMap(holder.horoscopePage!!.buildParams()), saved)
            else -> {
                view?.hideProgressDialog()
                moveToPageAfter(pageId)
            }
        }
    }

    private fun onSaved(response: EditProfileSaveVO?, pageId: Int) {
        view?.dismissDialogDelayed()
        // A null body gives a toast with no text; a status other than "0" goes to onServerError.
        if (response == null) {
            view?.showToast(null)
        } else if ("0" != response.responseStatusCode) {
            onServerError(response)
        } else {
            moveToPageAfter(pageId)
        }
    }

    private fun onSaveFailed() {
        view?.hideProgressDialog()
        view?.showToast(null)
    }

    private fun onServerError(response: TemplateCommonMetaData) {
        val message = response.responseMessage
        // The checks run in order, so a message containing both "mail" and "mobile" is shown as an
        // email error. A message with neither word is shown as a toast.
        if (message.contains("mail", ignoreCase = true)) view?.showEmailError(message)
        else if (message.contains("mobile", ignoreCase = true) || message.contains("phone", ignoreCase = true)) view?.showMobileError(message)
        else view?.showToast(message)
    }

    private fun moveToPageAfter(pageId: Int) {
        val index = order.indexOf(pageId)
        // A next page exists only when the index is before the last slot. For example,
        // PAGE_ABOUT_ME is at index 5 of REGISTRATION_ORDER, so order[6], PAGE_PHOTO, opens next,
        // while PAGE_FAMILY at index 7 ends the wizard.
        if (index in 0 until order.size - 1) {
            showPageById(order[index + 1])
            return
        }
        // last page done
        formStore.clear()
        // The stored form is cleared before leaving; the incomplete flow goes to navigateToMyJs
        // and the full flow to openDppPage.
        if (incompleteFlow) view?.navigateToMyJs() else view?.openDppPage()
    }

    private fun showPageById(pageId: Int) {
        // Each page id has its own showStep method on the view; an id outside these eight shows
        // nothing.
        val page = holder.getPageById(pageId)
        when (pageId) {
            PAGE_SOCIAL -> view?.showStepOne(page)
            PAGE_PHOTO -> view?.showStepTwo(page)
            PAGE_ABOUT_ME -> view?.showStepThree(page)
            PAGE_PERSONAL -> view?.showStepFour(page)
            PAGE_PROFILE_FOR -> view?.showStepFive(page)
            PAGE_LOGIN_DETAILS -> view?.showStepSix(page)
            PAGE_CAREER -> view?.showStepSeven(page)
            PAGE_FAMILY -> view?.showStepEight(page)
        }
    }

    private fun saveSession(profile: RegisterProfileResponseTemplate) {
        val notify = true
        // Stores the new login, then the about-me limits, then hands the GCM id and auth checksum
        // to the registration callback.
        userSession.saveLoginDetails(profile.username, profile.lastUpdated, profile.authChecksum,
            profile.gender, null, notify, true)
        userSession.setAboutMeLimit(profile.aboutMeLimit)
        userSession.setAboutMeWordLimit(profile.aboutMeWordLimit)
        userSession.setAboutMeStrict(profile.isAboutMeStrict)
        userSession.setAboutMeTemplateDelay(profile.aboutMeTemplateDelay)
        registrationCallback.onRegistrationIdReset(gcmDbRepository.getGcmRegistrationId(), profile.authChecksum)
    }

    private fun prefillFromSocialProfile(profile: SocialProfileResponse) {
        val signUp = holder.lifestylePage!!
        // The email and the name are filled only when the sign-up page has no value for the key,
        // so values already entered stay.
        if (CommonUtils.hasText(profile.emailId) && !signUp.hasKey("email")) signUp.setEmail(profile.emailId)
        // Blank parts are skipped. A first name with no last name gives just the first name; with
        // both blank, the result is empty and no name is set.
        val fullName = listOf(profile.firstName, profile.lastName).filter { CommonUtils.hasText(it) }.joinToString(" ")
        if (fullName.isNotEmpty() && !signUp.hasKey("name_of_user")) signUp.setFullName(fullName)
        // The comparison ignores case, so "Male" gives "M". Any other value, or null, leaves the
        // gender unset.
        when (profile.gender?.lowercase()) {
            "male" -> holder.locationPage!!.setGender("M")
            "female" -> holder.locationPage!!.setGender("F")
        }
    }

    companion object {
        /**
         * Page ids; the display order comes from the arrays below, not from these numbers.
         */
        const val PAGE_PROFILE_FOR = 1
        const val PAGE_PERSONAL = 2
        const val PAGE_CAREER = 3
        const val PAGE_SOCIAL = 4
        const val PAGE_LOGIN_DETAILS = 5
        const val PAGE_PHOTO = 6
        const val PAGE_ABOUT_ME = 7
        const val PAGE_FAMILY = 8

        /**
         * In this order, about me comes before photo even though its id is higher.
         */
        private val REGISTRATION_ORDER = intArrayOf(
            PAGE_PROFILE_FOR, PAGE_PERSONAL, PAGE_CAREER, PAGE_SOCIAL, PAGE_LOGIN_DETAILS,
            PAGE_ABOUT_ME, PAGE_PHOTO, PAGE_FAMILY
        )
        /**
         * The resumed flow shows only these four pages and ends after about me.
         */
        private val INCOMPLETE_ORDER = intArrayOf(PAGE_PERSONAL, PAGE_CAREER, PAGE_SOCIAL, PAGE_ABOUT_ME)
    }
}
