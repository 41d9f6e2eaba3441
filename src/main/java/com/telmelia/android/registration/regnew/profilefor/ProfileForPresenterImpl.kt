/*
 * Holds the fixed relationship options, marks the stored choice as selected when page data loads,
 * and writes a tapped choice into the form. Choosing a different relationship value also clears
 * gender and date of birth on the bundle's location page, so those fields start empty again. Both
 * loadData and loadOptions hand the same list instance to the view.
 */
package com.telmelia.android.registration.regnew.profilefor

import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.registration.commons.models.RegistrationOption

class ProfileForPresenterImpl(
    pageId: Int,
    private val analyticsManager: EventTracker,
    private val preferencesManager: UserSessionStore
) : ProfileForPresenter(pageId) {

    private val sectionId = pageId

    // Each option is (id, relationship value, label); ids also pick the option's icon
    private val options = arrayListOf<RegistrationOption?>(
        RegistrationOption("0", "1", "Self"),
        RegistrationOption("1", "4", "Relative"),
        RegistrationOption("2", "2", "Son"),
        RegistrationOption("3", "2D", "Daughter"),
        RegistrationOption("4", "6", "Brother"),
        RegistrationOption("5", "6D", "Sister"),
        RegistrationOption("6", "5", "Client\n(Marriage bureau)"),
        RegistrationOption("7", "4", "Friend")
    )

    override val stepType: Int
        get() = sectionId

    override fun moveNext() {
        view!!.showProgress(stepType)
        view!!.showServerError("Create Profile For")
        view!!.showNextStep()
    }

    override fun loadData(data: Any?) {
        super.loadData(data)
        view!!.showNextStep()
        // data must be non-null after super.loadData or this throws; without a "relationship" key
        // the selected flags are left as they were.
        val registrationPage = this.data!!
        if (registrationPage.containsKey("relationship")) {
            // With value "4" and index "7" stored, only Friend is selected; Relative shares value
            // "4", but its id "1" does not match.
            options.forEach { option ->
                // An option is selected only when both the stored value and the stored index match it
                option!!.selected = registrationPage.lookup("relationship") == option.value &&
                    registrationPage.lookup("relationship_index") != null &&
                    registrationPage.lookup("relationship_index") == option.id
            }
        }
        view!!.showOptions(options)
    }

    override fun loadOptions() {
        view!!.showOptions(options)
    }

    override fun onOptionSelected(id: String?, value: String?) {
        // The event label is the logged-in user's gender, or the literal "Uregistered" when there
        // is no login info; the screen name for key "1" must exist or this throws.
        analyticsManager.trackEvent(
            ScreenNames.screenNames["1"]!!,
            "Tap on any Relation",
            if (preferencesManager.getUserLoginInfo() != null) {
                preferencesManager.getUserLoginInfo()!!.gender
            } else {
                "Uregistered"
            },
            0L
        )
        val registrationPage = data!!
        // Only the value is compared, not the id. Reselecting an option with the stored value
        // stores its id, redraws and keeps gender and date of birth.
        if (registrationPage.hasKey("relationship") && value == registrationPage.profileForOption) {
            registrationPage.setRelationshipIndex(id)
            view!!.showFormData(registrationPage)
            return
        }
        // Gender and date of birth are cleared around storing the new choice; bundle and its
        // locationPage must be non-null.
        bundle!!.locationPage!!.clearGender()
        registrationPage.profileForOption = value
        registrationPage.setRelationshipIndex(id)
        bundle!!.locationPage!!.clearDob()
        view!!.showFormData(registrationPage)
    }

    override fun submit() {}

    companion object
}
