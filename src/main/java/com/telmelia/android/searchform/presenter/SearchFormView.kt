/*
 * Lists everything a presenter can tell the search form screen. It sets the values and hints of
 * fields, feeds the range pickers, and shows or hides sections. It also toggles the bride and
 * groom and the photo filters, opens the selection dialogs, and shows progress and errors. Finally
 * it opens the results, the registration screen, or closes. The interface keeps no state of its
 * own, so the presenter must keep paired calls such as show and hide, or select and deselect,
 * consistent.
 */
package com.telmelia.android.searchform.presenter

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Education
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.mvp.MvpView

/**
 * The search form screen as its presenter drives it: field values and labels, option lists in
 * selection dialogs, which sections show, progress, errors, and the results or registration screen
 * to open. SearchFormMaterialActivity implements it.
 */
interface SearchFormView : MvpView {
    /**
     * Age and height ranges feed one shared list to both ends, while income takes separate min and
     * max lists.
     */
    fun setAgeMaxValue(text: String?)
    fun setAgeMinValue(text: String?)
    fun setAgeAdapterData(ageMin: List<SearchAge?>?)
    /**
     * Has no hide counterpart; hideMoreOptions is the only call that hides part of the advanced
     * area.
     */
    fun showAdvanceSearch()
    fun showBrideGroomContainer()
    fun hideBrideGroomContainer()
    fun setIncomeMinValue(text: String?)
    fun setIncomeMaxValue(text: String?)
    fun setIncomeAdapterData(incomeMin: List<SearchIncome?>?, incomeMax: List<SearchIncome?>?)
    fun setHeightMinValue(text: String?)
    fun setHeightMaxValue(text: String?)
    fun setHeightAdapterData(heightList: List<SearchHeight?>?)
    fun showMaritalStatus()
    fun hideMaritalStatus()
    fun showManglik()
    fun hideManglik()
    fun showHaveChildren()
    fun hideHaveChildren()
    fun showCaste()
    fun hideCaste()
    fun showMuslimCaste()
    fun hideMuslimCaste()
    fun showCity()
    fun hideCity()
    fun hideMoreOptions()
    /**
     * Each of the bride and groom toggles is set by its own call. Nothing in this interface makes
     * selecting one deselect the other.
     */
    fun selectBride()
    fun deselectBride()
    fun selectGroom()
    fun deselectGroom()
    /**
     * The photo filter and the all-profiles filter are likewise set separately.
     */
    fun selectProfileWithPhotos()
    fun deselectProfileWithPhotos()
    fun selectAllProfile()
    fun deselectAllProfile()
    fun setManglikText(text: String?)
    fun setManglikHint(text: String?)
    fun setOccupationText(text: String?)
    fun setOccupationHint(text: String?)
    fun setEducationText(text: String?)
    fun setEducationHint(text: String?)
    fun setMaritalStatusText(text: String?)
    fun setMaritalStatusHint(text: String?)
    /**
     * Have-children is the one field here with a text setter but no hint setter.
     */
    fun setHaveChildrenText(text: String?)
    fun setReligionText(text: String?)
    fun setReligionHint(text: String?)
    fun setCasteText(text: String?)
    fun setCasteHint(text: String?)
    fun setMuslimCasteText(text: String?)
    fun setMuslimCasteHint(text: String?)
    fun setMotherTongueText(text: String?)
    fun setMotherTongueHint(text: String?)
    fun setCityText(text: String?)
    fun setCityHint(text: String?)
    fun setCountryText(text: String?)
    fun setCountryHint(text: String?)
    fun setDietText(text: String?)
    fun setDietHint(text: String?)
    /**
     * Progress is shown and hidden by separate calls, so every showProgressBar needs a matching
     * hideProgressBar on both the success and the error path.
     */
    fun incrementSearchCount()
    fun scrollToBottom()
    fun showProgressBar()
    fun hideProgressBar()
    fun openRegistration()
    /**
     * Every selector takes a title, the options, the ids already chosen as an array of strings,
     * and a cancelable flag. Only the option type differs.
     */
    fun showHaveChildrenSelector(title: String?, staticDataList: List<StaticData>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showDietSelector(title: String?, staticDataList: List<StaticData>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showManglikSelector(title: String?, staticDataList: List<StaticData>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showMaritalStatusSelector(title: String?, staticDataList: List<StaticData>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showCitySelector(title: String?, cities: List<RegistrationObjectItem>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showMuslimCasteSelector(title: String?, values: List<RegistrationObjectItem>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showCasteSelector(title: String?, casteList: List<RegistrationObjectItem>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showReligionSelector(title: String?, religions: List<RegistrationObjectItem>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showMotherTongueSelector(title: String?, motherTongues: List<RegistrationObjectItem>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showCountrySelector(title: String?, countries: List<RegistrationObjectItem>?, selectedIds: Array<String>, cancelable: Boolean)
    fun showEducationSelector(title: String?, educations: List<Education>?, selectedIds: Array<String>, cancelable: Boolean)
    /**
     * Occupation options may contain null items. It alone adds defaultValueIndex, an index into
     * items.
     */
    fun showOccupationSelector(title: String?, items: List<FieldValue?>?, selectedIds: Array<String>, cancelable: Boolean, defaultValueIndex: Int)
    fun showPhoneNumber(phoneNumber: String?)
    fun showParentSnackbar(text: String?)
    /**
     * The touch point model and screen name travel with the result, and all three may be null.
     */
    fun openSearchResults(screenData: TemplateSearchResult?, touchPointModel: TemplateMemberShipTouchPointModel?, gaScreenName: String?)
    fun onUnusedEventB(text: String?)
    fun onUnusedEventA(text: String?)
    fun showGenericError(error: String?)
    fun closeScreen()
}
