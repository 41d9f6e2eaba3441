/*
 * Declares what a presenter for HoroscopeEditView must add to BaseEditPresenter: loading the three
 * option lists, handling the horoscope button, submitting, and recording the match choice.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class BaseHoroscopeEditPresenter : BaseEditPresenter<HoroscopeEditView>(HoroscopeEditView::class.java) {
    abstract fun loadRashiOptions(): Unit?
    abstract fun loadNakshatraOptions(): Unit?
    abstract fun loadManglikOptions(): Unit?
    abstract fun onHoroscopeButtonClicked()
    abstract fun submitHoroscope()
    abstract fun onHoroscopeMatchSelected(selectedValue: String?)
}
