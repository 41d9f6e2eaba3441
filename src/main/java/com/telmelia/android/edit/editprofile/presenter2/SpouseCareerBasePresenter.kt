package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

/**
 * Contract for the spouse career screen, bound to SpouseCareerView. Load methods return Unit?, and
 * the on methods receive the chosen value as a plain string.
 */
abstract class SpouseCareerBasePresenter : BaseEditPresenter<SpouseCareerView>(SpouseCareerView::class.java) {
    abstract fun loadSpouseArea(): Unit?
    abstract fun loadSpouseCity(): Unit?
    abstract fun loadSpouseCompany(): Unit?
    abstract fun loadSpouseDesignation(): Unit?
    abstract fun loadSpouseEmployedIn(): Unit?
    abstract fun loadSpouseIncome(): Unit?
    abstract fun loadSpouseIndustry(): Unit?
    abstract fun loadSpouseOccupation(): Unit?
    abstract fun loadSpouseRange(): Unit?
    abstract fun loadSpouseSector(): Unit?
    abstract fun loadSpouseSport()
    abstract fun onSpouseArea(str: String?)
    abstract fun onSpouseCity(str: String?)
    abstract fun onSpouseCompany(str: String?)
    abstract fun onSpouseDesignation(str: String?)
    abstract fun onSpouseIndustry(str: String?)
    abstract fun onSpouseJobInfo(str: String?)
    abstract fun onSpouseOccupation(str: String?)
    abstract fun onSpouseSector(str: String?)
}
