/*
 * Wraps one Contact as the profile-details section identified by 19, handing its emptiness check
 * to ProfileDetailsSection.isNonNull on that contact.
 */
package com.telmelia.android.profiledetail.model

class ContactSection : ProfileDetailsSection(19) {

    private var contact: Contact? = null

    override fun isNonNull(): Boolean {
        return ProfileDetailsSection.isNonNull(contact)
    }

    override fun toString(): String {
        return "my ContactSection = [ContactSection - $contact"
    }

    fun getContact(): Contact? {
        return contact
    }

    fun setContact(contact: Contact?) {
        this.contact = contact
    }
}
