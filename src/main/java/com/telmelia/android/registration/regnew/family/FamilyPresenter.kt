package com.telmelia.android.registration.regnew.family

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * Presenter for the family step. Subclasses handle each pick or typed entry from FamilyView, and
 * each request to show a choice list, with FamilyData as the form data.
 */
abstract class FamilyPresenter(clazz: Class<FamilyView>, stepType: Int) : RegNewPresenter<FamilyView, FamilyData>(clazz, stepType) {
    /**
     * Despite the name, each position parameter carries the chosen item itself, not an index.
     */
    abstract fun onAncestralOriginSelected(position: StaticData)
    abstract fun onFamilyBackSelected(position: StaticData)
    abstract fun onFamilyIncomeSelected(incomeDropdownItem: Income)
    abstract fun onFamilyStatusSelected(position: StaticData)
    abstract fun onFamilyTypeSelected(position: StaticData)
    abstract fun onFamilyValuesSelected(position: StaticData)
    /**
     * Gothra arrives as free text rather than a picked item, as does the m_sister entry.
     */
    abstract fun onGothraEntered(gothra: String)
    abstract fun onMBrotherSelected(position: StaticData)
    abstract fun onMotherOccSelected(position: StaticData)
    abstract fun onNativeCitySelected(position: City)
    abstract fun onNativeCountrySelected(position: Country)
    abstract fun onNativeStateSelected(position: State)
    abstract fun onTBrotherSelected(position: StaticData)
    abstract fun onTSisterSelected(position: StaticData)

    abstract fun onMSisterEntered(m_sister: String)

    abstract fun showNativeStateList()
    abstract fun showNativeCityList()
    abstract fun showNativeCountryList()
    abstract fun showIncomeList()
    abstract fun showFamilyStatusList()
    abstract fun showFamilyTypeList()
    abstract fun showFamilyValuesList()
    abstract fun showFamilyBackList()
    abstract fun showGothraList()
    abstract fun showMotherOccList()
    abstract fun showTBrotherList()
    abstract fun showTSisterList()
    abstract fun showMBrotherList()
    abstract fun showMSisterList()
}
