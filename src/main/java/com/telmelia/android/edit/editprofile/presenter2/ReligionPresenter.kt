/*
 * Abstract presenter bound to ReligionView through BaseEditPresenter; subclasses implement
 * handling of each picked Jamaat, Namaz, fasting or Umrah/Hajj value.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class ReligionPresenter: BaseEditPresenter<ReligionView>(ReligionView::class.java) {
    abstract fun selectJamaat(value: String?)
    abstract fun selectNamaz(value: String?)
    abstract fun selectFasting(value: String?)
    abstract fun selectUmrahHajj(value: String?)
}
