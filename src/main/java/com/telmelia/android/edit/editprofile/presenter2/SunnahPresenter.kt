/*
 * Abstract presenter bound to SunnahView; subclasses decide how the beard and cap values passed in
 * are saved.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class SunnahPresenter: BaseEditPresenter<SunnahView>(SunnahView::class.java) {
    abstract fun saveSunnahBeard(value: String?)
    abstract fun saveSunnahCap(value: String?)
}
