/*
 * Declares the presenter contract for the family step of new registration, bound to FamilyView and
 * FamilyData through RegNewPresenter. Most fields come as a pair: a show...List call that asks for
 * the choices, and an on...Selected or on...Entered callback that takes the user's answer.
 */
package com.telmelia.android.registration.regnew.family

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * The view class and step type go straight to RegNewPresenter unchanged.
 */
abstract class FamilyPresenter(clazz: Class<FamilyView>, stepType: Int) : RegNewPresenter<FamilyView, FamilyData>(clazz, stepType) {
    // Each selection callback carries the chosen item itself.
    abstract fun showTBrotherList()
    abstract fun showMBrotherList()
    abstract fun onFamilyTypeSelected(data: StaticData?)
    abstract fun onMBrotherSelected(data: StaticData?)
    /**
     * Ancestral origin and gothra take free text strings instead of list items.
     */
    abstract fun onAncestralOriginEntered(ancestralOrigin: String?)
    abstract fun showFamilyValuesList()
    abstract fun showGothraList()
    /**
     * Native location and income callbacks take City, State, Country and Income model objects,
     * while the other selections take StaticData.
     */
    abstract fun onNativeCitySelected(item: City?)
    abstract fun showNativeCityList()
    abstract fun onFamilyBackSelected(data: StaticData?)
    abstract fun showFamilyBackList()
    abstract fun showMotherOccList()
    abstract fun onTBrotherSelected(data: StaticData?)
    abstract fun showTSisterList()
    abstract fun showMSisterList()
    abstract fun onMSisterSelected(data: StaticData?)
    abstract fun showNativeStateList()
    abstract fun onTSisterSelected(data: StaticData?)
    abstract fun showIncomeList()
    abstract fun onMotherOccSelected(data: StaticData?)
    abstract fun onNativeStateSelected(item: State?)
    abstract fun showFamilyStatusList()
    abstract fun showFamilyTypeList()
    abstract fun onNativeCountrySelected(item: Country?)
    abstract fun onFamilyStatusSelected(data: StaticData?)
    abstract fun showNativeCountryList()
    abstract fun onGothraEntered(gothra: String?)
    abstract fun onFamilyIncomeSelected(item: Income?)
    abstract fun onFamilyValuesSelected(data: StaticData?)
}
