package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

/**
 * Abstract base binding BaseEditPresenter to MedicalInfoView. Subclasses supply option loaders,
 * label getters and value setters for medical fields.
 */
abstract class MedicalInfoBasePresenter : BaseEditPresenter<MedicalInfoView>(MedicalInfoView::class.java) {

    abstract fun loadRelationOptions(): Unit?

    abstract fun loadHandicappedOptions(): Unit?

    abstract fun loadNatureOptions(): Unit?

    abstract fun setStatusValue(status: String)

    abstract fun getNatureLabel(): String

    abstract fun getHandicappedLabel(): String

    abstract fun setDecreeValue(value: String)

    abstract fun setWeight(value: String)

    abstract fun getRelationLabel(): String

    abstract fun setErrorMessageText(value: String)

}
