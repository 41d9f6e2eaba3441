package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

/**
 * Abstract base binding BaseEditPresenter to MedicalInfoView, the education section: degree list
 * loaders, the free-text values the fragment reads for its pickers, and their setters.
 */
abstract class MedicalInfoBasePresenter : BaseEditPresenter<MedicalInfoView>(MedicalInfoView::class.java) {
    abstract fun loadAllDegrees(): Unit?
    abstract fun loadPgDegrees(): Unit?
    abstract fun loadUgDegrees(): Unit?
    abstract fun getPgCollege(): String?
    abstract fun getSchool(): String?
    abstract fun getCollege(): String?
    abstract fun setEducation(degree: String?)
    abstract fun setPgCollege(institute: String?)
    abstract fun setSchool(school: String?)
    abstract fun setCollege(institute: String?)
}
