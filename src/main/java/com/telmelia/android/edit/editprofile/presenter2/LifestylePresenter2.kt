/*
 * Declares the operations for a presenter bound to LifestyleView through BaseEditPresenter: a
 * setter for each lifestyle answer, such as drinking, diet or sports, plus clear operations for
 * drinking, sports and the whole section, which implementations must supply.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class LifestylePresenter2 : BaseEditPresenter<LifestyleView>(LifestyleView::class.java) {
    abstract fun setDrinking(value: String?)
    abstract fun clearDrinking()
    abstract fun setSmoking(value: String?)
    abstract fun setDiet(value: String?)
    abstract fun setHobbies(value: String?)
    abstract fun setLanguage(value: String?)
    abstract fun setLandlineNumber(value: String?)
    abstract fun setMusic(value: String?)
    abstract fun setReading(value: String?)
    abstract fun setSports(value: String?)
    abstract fun clearSports()
    abstract fun clearAll()
}
