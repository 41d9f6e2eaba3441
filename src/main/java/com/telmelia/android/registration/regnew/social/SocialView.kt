package com.telmelia.android.registration.regnew.social

import com.telmelia.android.models.Caste
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.registration.commons.RegistrationFormView

/**
 * Screen contract for the social step. The set methods fill one field with a stored value code.
 * The list and options methods present choices along with the value currently stored for that
 * field.
 */
interface SocialView : RegistrationFormView<SocialFormModel> {

    fun showCastes(castes: List<Caste>, selectedCasteValue: String?)

    fun showProgress()

    /**
     * Options methods take their choices as nested string arrays, plus the stored value for that
     * field.
     */
    fun showSectOptions(genericSectOptions: Array<Array<String>>, sectValue: String?)

    fun hideLoadingProgress()

    fun showErrorText(resId: String)

    fun setCasteName(casteName: String?)

    fun hideSubcastes()

    /**
     * Used when castes come with subcaste equivalents. The caste argument is the stored caste
     * value.
     */
    fun showCastesWithEquivalents(
        castesList: List<Caste>,
        casteEquivalents: List<SubcasteCasteEquivalent>, caste: String?
    )

    fun clearCastes()

    fun showNoCastes()

    fun setMotherTongue(mtongue: String?)

    fun navigateNext()

    fun navigateBack()

    fun showManglikOptions(manglikOptions: Array<Array<String>>, manglikValue: String?)

    fun setSect(sect: String?)

    fun resetForm()

    fun showSubmitButton()

    fun enableSubmit()

    fun disableSubmit()

    fun showCasteList(castes: List<Caste>, code: String?)

    fun showSubcasteList(subCastes: List<SubCaste>, subcastes: String?)

    fun showReligionList(religions: List<Religion>, code: String?)

    fun showNoSubcastes()

    fun showJamaatOptions(jamaatOptions: Array<Array<String>>, jamaatValue: String?)

    fun clearErrors()

    fun showEmptyState()

    fun showRetry()

    fun showHoroscopeOptions(genericHororsopeMatch: Array<Array<String>>, horoscopeMatchValue: String?)

    fun showJamaatList(jamaats: List<Jamaat>, code: String?)

    fun hideDialog()

    fun showDialog()

    fun setHaveChildren(havechild: String?)

    fun setHoroscopeMatch(horoscopeMatch: String?)

    fun setManglik(manglik: String?)

    fun hideMotherTongue()

    fun showMotherTongueList(motherTongues: List<MotherTongue>, code: String?)

    fun setMaritalStatus(mstatus: String?)

    fun setSubcastes(subcasteCode: String?)

    fun setCaste(caste: String?)

    fun showSectList(sects: List<Sect>, sectValue: String?)

    fun showWarning(reason: String?)

    fun showSuccess()

    fun finishStep()

}
