/*
 * View contract for the lifestyle section: show methods for each answer's text, checked-state
 * setters for diet, music, reading, sports, pets and email, option-list display for drinking and
 * other pickers, and calls to clear options, clear diet, hide the section or hide progress.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface LifestyleView : EditProfileView {
    fun showDrinking(drinking: String?)
    fun showSmoking(smoking: String?)
    fun showDiet(diet: String?)
    fun showHobbies(hobbies: String?)
    fun showPets(pets: String?)
    fun showLanguage(languages: String?)
    fun showMusic(music: String?)
    fun showReading(reading: String?)
    fun showSports(sports: String?)
    fun setDietChecked(value: String?, enabled: Boolean)
    fun setMusicChecked(value: String?, enabled: Boolean)
    fun setReadingChecked(value: String?, enabled: Boolean)
    fun setPetsChecked(enabled: Boolean)
    fun clearDiet()
    fun hideSection()
    /**
     * selectedIndex is nullable, so a caller may show the list without passing an index.
     */
    fun showDrinkingOptions(items: List<FieldValue>?, selectedIndex: Int?)
    fun showOptions(items: List<FieldValue>?, selectedIndex: Int?)
    fun clearOptions()
    fun hideProgress()
    fun setSportsChecked(value: String?, checked: Boolean)
    fun setEmail(value: String?, checked: Boolean)
}
