/*
 * Declares what every concrete education presenter bound to EducationView must supply: the loaders
 * and getters, each typed Unit?, and four setters that take a nullable String.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

/**
 * The class token passed to the base constructor is EducationView's, which matches the type
 * argument.
 */
abstract class EducationPresenterBase : BaseEditPresenter<EducationView>(EducationView::class.java) {
    abstract fun getPgCollege(): Unit?
    abstract fun getSchool(): Unit?
    abstract fun getCollege(): Unit?
    abstract fun loadAllDegrees(): Unit?
    abstract fun loadPgDegrees(): Unit?
    abstract fun loadUgDegrees(): Unit?
    abstract fun loadSchools(): Unit?
    abstract fun getUgCollege(): Unit?
    abstract fun getPgDegree(): Unit?
    abstract fun getSchoolMarks(): Unit?
    abstract fun getEducationLevel(): Unit?
    abstract fun getEducationSummary(): Unit?
    abstract fun getOtherUgDegree(): Unit?
    abstract fun getOtherPgDegree(): Unit?
    abstract fun setEducationLevel(educationLevel: String?)
    abstract fun setUgDegree(ugDegree: String?)
    abstract fun setPgDegree(pgDegree: String?)
    abstract fun setSchoolName(schoolName: String?)
}
