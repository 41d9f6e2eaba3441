/*
 * Declares the abstract presenter base for the date and status edit screen. It binds
 * BaseEditPresenter to DateStatusViewContract and lists the setters that subclasses must implement
 * for day, month, decree name, status and errors.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class DateStatusBasePresenter : BaseEditPresenter<DateStatusViewContract>(DateStatusViewContract::class.java) {
    abstract fun setDayValue(day: Int)
    abstract fun setMonthValue(month: Int)
    abstract fun setDecreeName(name: String?)
    abstract fun setHivStatus(value: String)
    abstract fun setStatusCode(status: Int)
    abstract fun setErrorMessage(msg: String)
    abstract fun selectStatusIndex(index: Int)
    abstract fun getCurrentState(): Unit?
}
