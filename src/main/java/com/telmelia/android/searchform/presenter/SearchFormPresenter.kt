/*
 * Declares, as abstract methods, every action the search form screen sends to its presenter, on a
 * BasePresenter typed to SearchFormView. Three kinds appear: taps on a field, choices from a
 * selection, and range changes given as min and max strings. Each ...Selected method takes the
 * same element type as the view's selector for that field. The subclass decides what each call
 * does.
 */
package com.telmelia.android.searchform.presenter

import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Education
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.mvp.BasePresenter

/**
 * What the search form screen asks of its presenter: the taps on each field, the choices made in
 * the selection dialogs, range changes, search and registration. SearchFormPresenter2 implements it.
 */
abstract class SearchFormPresenter : BasePresenter<SearchFormView>(SearchFormView::class.java) {
    /**
     * Either end of a range may arrive null, so implementations must handle a missing min or max
     * before using it.
     */
    abstract fun onIncomeRangeChanged(min: String?, max: String?)
    abstract fun onMotherTongueClick()
    /**
     * Mother tongue, Muslim caste and religion lists hold non-null items.
     */
    abstract fun onMotherTongueSelected(list: List<RegistrationObjectItem>?)
    abstract fun onMuslimCasteClick()
    abstract fun onMuslimCasteSelected(list: List<RegistrationObjectItem>?)
    abstract fun onOccupationClick()
    abstract fun onOccupationSelected(list: List<FieldValue>?)
    abstract fun onPhotoOnly()
    abstract fun onLoadAutoId()
    abstract fun onReligionClick()
    abstract fun onReligionSelected(list: List<RegistrationObjectItem>?)
    abstract fun onSearchClick()
    abstract fun onSearchFormReset()
    /**
     * Takes the StaticDataRepository under the parameter name userToken; it may be null.
     */
    abstract fun setUserNetworkState(userToken: StaticDataRepository?)
    abstract fun onFormCreated()
    abstract fun onNoPreferencesClick()
    abstract fun onAdvancedSearchOn()
    abstract fun onCasteClick()
    /**
     * Unlike the mother tongue list, caste, city and country lists may contain null items.
     */
    abstract fun onCasteSelected(list: List<RegistrationObjectItem?>?)
    abstract fun onCityStateClick()
    abstract fun onCityStateSelected(list: List<RegistrationObjectItem?>?)
    abstract fun onCountryClick()
    abstract fun onCountrySelected(list: List<RegistrationObjectItem?>?)
    abstract fun onDietClick()
    /**
     * Diet, have-children, manglik and marital status choices arrive as StaticData, not
     * RegistrationObjectItem.
     */
    abstract fun onDietSelected(list: List<StaticData>?)
    abstract fun onEducationClick()
    abstract fun onEducationSelected(list: List<Education>?)
    abstract fun onAdvancedSearchOff()
    abstract fun onHaveChildrenClick()
    abstract fun onHaveChildrenSelected(list: List<StaticData>?)
    abstract fun onManglikClick()
    abstract fun onManglikSelected(list: List<StaticData>?)
    abstract fun onMaritalStatusClick()
    abstract fun onMaritalStatusSelected(list: List<StaticData>?)
    abstract fun onAgeRangeChanged(min: String?, max: String?)
    abstract fun onHeightRangeChanged(min: String?, max: String?)

    /** The attached screen (a stand-in that drops calls while none is attached). */
    protected fun view(): SearchFormView = view
}
