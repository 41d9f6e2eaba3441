/*
 * Declares the Sikh section's answer setters and the wear-turban option load for a presenter bound
 * to SikhView through BaseEditPresenter; SikhPresenter implements them.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class SikhBasePresenter : BaseEditPresenter<SikhView>(SikhView::class.java) {
    abstract fun setAmritdhari(value: String?)
    abstract fun setCutHair(value: String?)
    abstract fun setTrimBeard(value: String?)
    abstract fun setCleanShaven(value: String?)
    abstract fun loadWearTurbanOptions(): Unit?
}
