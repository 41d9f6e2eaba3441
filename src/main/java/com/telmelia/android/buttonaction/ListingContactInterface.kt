package com.telmelia.android.buttonaction

/**
 * The contact data of a card in a listing: besides the contact itself, the profile id, the
 * listing source and the listing flag that the toggle tracking and the login prompt read.
 */
interface ListingContactInterface : ContactInterface {
    fun getProfileId(): String?
    fun getSource(): String?
    fun getListingType(): Boolean
}
