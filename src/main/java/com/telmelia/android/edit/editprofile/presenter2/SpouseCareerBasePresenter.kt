/*
 * Abstract presenter bound to SpouseCareerView. It declares one load method for each spouse career
 * field, most returning Unit?, and one on... handler for each editable field that receives the new
 * value as a nullable string.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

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
    abstract fun onSpouseArea(next: String?)
    abstract fun onSpouseCity(next: String?)
    abstract fun onSpouseCompany(next: String?)
    abstract fun onSpouseDesignation(next: String?)
    abstract fun onSpouseIndustry(next: String?)
    abstract fun onSpouseJobInfo(next: String?)
    abstract fun onSpouseOccupation(next: String?)
    abstract fun onSpouseSector(next: String?)
}
