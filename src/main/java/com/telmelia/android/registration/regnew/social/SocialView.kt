/*
 * Lists the screen operations the social-details presenter drives, on top of RegistrationFormView
 * over SocialFormModel. Members fall into three kinds. Setters display the current text of one
 * field. Show and hide pairs toggle sections such as caste, sect, jamaat, manglik, horoscope,
 * have-children and the Muslim caste field. The show...List and show...Options calls open a
 * picker, each with the currently selected value passed as a string.
 */
package com.telmelia.android.registration.regnew.social

import com.telmelia.android.models.Caste
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.registration.commons.RegistrationFormView

interface SocialView : RegistrationFormView<SocialFormModel> {
    fun showCasteSection()
    fun hideSubcaste()
    fun setCaste(caste: String?)
    fun setHoroscopeMatch(horoscopeMatch: String?)
    fun setManglik(manglik: String?)
    fun setMaritalStatus(maritalStatus: String?)
    fun setHaveChildren(haveChildren: String?)
    fun setSect(sect: String?)
    fun setMotherTongue(motherTongue: String?)
    fun setReligion(religion: String?)
    fun setJamaat(jamaat: String?)
    fun setSubcaste(subcaste: String?)
    fun setMuslimCaste(muslimCaste: String?)
    /**
     * Pairs with uncheckCasteNoBar, and the model keeps this flag as "true" or "false" text.
     */
    fun checkCasteNoBar()
    fun showSubcaste()
    fun hideCaste()
    fun showCaste()
    /**
     * List pickers take model objects and may receive a null list.
     */
    fun showSectList(sects: List<Sect>?, selectedSect: String?)
    fun showCasteList(castes: List<Caste>?, selectedCaste: String?)
    /**
     * Fixed choices arrive as an array of string arrays, matching the Array<String>? that the
     * presenter's Chosen callbacks accept.
     */
    fun showMaritalStatusOptions(options: Array<Array<String>>, selectedOption: String?)
    fun showMotherTongueList(motherTongueList: List<MotherTongue>?, selectedMotherTongue: String?)
    fun showManglikOptions(options: Array<Array<String>>, selectedOption: String?)
    fun showHoroscopeOptions(options: Array<Array<String>>, selectedOption: String?)
    fun showReligionList(religions: List<Religion>?, selectedReligion: String?)
    /**
     * Takes both castes and subcaste-caste equivalents, matching the presenter's separate
     * onCasteChosen and onCasteEquivalentChosen callbacks.
     */
    fun showCastesWithEquivalents(castes: List<Caste>?, equivalents: List<SubcasteCasteEquivalent>?, selectedMotherTongue: String?)
    fun hideManglik()
    fun showCastes(castes: List<Caste>?, selectedCaste: String?)
    fun showHaveChildrenOptions(options: Array<Array<String>>, selectedOption: String?)
    fun showSubcasteList(subcastes: List<SubCaste>?, selectedSubcaste: String?)
    fun showHaveChildren()
    fun hideHaveChildren()
    fun showJamaatList(jamaatList: List<Jamaat>?, selectedJamaat: String?)
    fun showManglik()
    fun hideJamaat()
    /**
     * Differs from hideCaste, which pairs with showCaste, while this pairs with showCasteSection.
     */
    fun hideCasteSection()
    fun showHoroscope()
    fun hideMuslimCaste()
    fun showMuslimCaste()
    fun showSect()
    fun showJamaat()
    fun uncheckCasteNoBar()
    fun hideSect()
    fun hideHoroscope()
}
