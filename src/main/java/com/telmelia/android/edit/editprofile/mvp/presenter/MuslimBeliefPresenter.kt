package com.telmelia.android.edit.editprofile.mvp.presenter

import com.telmelia.android.edit.core.BaseEditPresenter
import com.telmelia.android.edit.editprofile.presenter2.CareerDetailView

/**
 * Base presenter of the Muslim belief section (AboutMeMuslimBeliefFragment), bound to
 * CareerDetailView; ReligionEditPresenter implements it. Each load call shows one option list.
 */
abstract class MuslimBeliefPresenter : BaseEditPresenter<CareerDetailView>(CareerDetailView::class.java) {
    abstract var isReadOnly: Boolean
    abstract val isEditable: Boolean
    abstract fun loadFastingOptions()
    abstract fun loadHijabOptions()
    abstract fun loadJamaatOptions()
    abstract fun loadNamazOptions()
    abstract fun loadQuranOptions()
    abstract fun loadSunnahBeardOptions()
    abstract fun loadSunnahCapOptions()
    abstract fun loadUmrahHajjOptions()
    abstract fun setZakat(value: String?)
    abstract fun setWorkingMarriage(value: String?)
}
