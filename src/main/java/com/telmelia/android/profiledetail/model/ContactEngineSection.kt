/*
 * Holds the inputs for a contact-button section, identified by the value 11 passed to
 * ProfileDetailsSection: a ContactInterface helper, two TemplateButtonDetails references and the
 * ProfileInfo they belong to. Every field starts as null and is set and read through plain
 * accessors.
 */
package com.telmelia.android.profiledetail.model

import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails

class ContactEngineSection : ProfileDetailsSection(11) {

    private var paramsHelper: ContactInterface? = null
    private var buttonDetails: TemplateButtonDetails? = null
    private var profile: ProfileInfo? = null
    private var buttonDetailsResponseObject: TemplateButtonDetails? = null

    /**
     * Requires all three of the helper, the button details and the profile;
     * buttonDetailsResponseObject is not checked, so the section counts as filled even while it is
     * null.
     */
    override fun isNonNull(): Boolean {
        return paramsHelper != null && buttonDetails != null && profile != null
    }

    fun getParamsHelper(): ContactInterface? {
        return paramsHelper
    }

    fun setParamsHelper(paramsHelper: ContactInterface?) {
        this.paramsHelper = paramsHelper
    }

    fun getButtonDetails(): TemplateButtonDetails? {
        return buttonDetails
    }

    fun setButtonDetails(buttonDetails: TemplateButtonDetails?) {
        this.buttonDetails = buttonDetails
    }

    fun getProfile(): ProfileInfo? {
        return profile
    }

    fun setProfile(profile: ProfileInfo?) {
        this.profile = profile
    }

    fun getButtonDetailsResponseObject(): TemplateButtonDetails? {
        return buttonDetailsResponseObject
    }

    fun setButtonDetailsResponseObject(buttonDetailsResponseObject: TemplateButtonDetails?) {
        this.buttonDetailsResponseObject = buttonDetailsResponseObject
    }
}
