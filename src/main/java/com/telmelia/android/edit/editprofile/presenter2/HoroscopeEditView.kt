/*
 * Declares the screen calls the horoscope presenter makes, covering the three field labels, their
 * option pickers, and the horoscope-match and create or update states.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface HoroscopeEditView : EditProfileView {
    fun showRashi(label: String?)
    fun showNakshatra(label: String?)
    fun showManglik(label: String?)
    /**
     * The presenter passes true only when the stored HOROSCOPE_MATCH value equals "Y", ignoring
     * letter case.
     */
    fun showHoroscopeMatch(people: Boolean)
    fun showHoroscopeMatchText(text: String?)
    fun showUpdateHoroscope()
    fun showRashiOptions(options: List<FieldValue>?, selectedIndex: Int)
    fun showNakshatraOptions(options: List<FieldValue>?, selectedIndex: Int)
    fun showManglikOptions(options: List<FieldValue>?, selectedIndex: Int)
    fun showCreateHoroscope()
    fun showCreatedState()
}
