package com.telmelia.android.constants.landing

/**
 * Where My profile opens when the caller names no section: the photo header, section 0, the value
 * that MyJs passes for its photo tile.
 */
object MyProfileLandingPage {
    private const val PHOTO = 0

    @JvmStatic
    fun getPhotoLandingFrom(): Int = PHOTO
}
