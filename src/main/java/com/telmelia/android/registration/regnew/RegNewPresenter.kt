/*
 * Base presenter for one registration step. Attaching a RegistrationFormView clears its fields,
 * loadData picks one page of a RegistrationPageHolder by stepType, and data exposes that page as
 * the form type P. loadData has to run before data is read, since a null page fails the cast.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.registration.commons.RegistrationFormView
import com.telmelia.android.registration.commons.StringKeyMap

abstract class RegNewPresenter<VIEW: RegistrationFormView<P>, P: StringKeyMap>(
        clazz: Class<VIEW>,
        open val stepType: Int): BasePresenter<VIEW>(clazz) {
    private var currentData: P? = null
    private var bundleHolder: RegistrationPageHolder? = null

    override fun attachView(view: VIEW) {
        super.attachView(view)
        view.clearFields()
    }

    open fun moveNext() {
        if(isViewAttached)view!!.showSuccessMessage("NEXT")
    }

    open fun submit() {
        view!!.showFormData(currentData)
    }

    open fun loadData(data: Any?) {
        // A null argument leaves the holder null, so any stepType from 1 to 8 then throws at the
        // !! access. Any other stepType value keeps the previous page.
        bundleHolder = data as RegistrationPageHolder?
        // the step type selects which page of the holder this presenter works on
        when(stepType){
            1 -> currentData = bundleHolder!!.personalPage as P
            2 -> currentData = bundleHolder!!.locationPage as P
            3 -> currentData = bundleHolder!!.careerPage as P
            4 -> currentData = bundleHolder!!.socialPage as P
            5 -> currentData = bundleHolder!!.lifestylePage as P
            6 -> currentData = bundleHolder!!.profilePicPage as P
            7 -> currentData = bundleHolder!!.horoscopePage as P
            8 -> currentData = bundleHolder!!.familyPage as P
        }
    }

    @Suppress("UNCHECKED_CAST")
    val data: P
        get() = currentData as P
    val bundle: RegistrationPageHolder?
        get() = bundleHolder
}
