/*
 * Presenter contract for the about-partner edit screen, adding a setter for the partner text.
 */
package com.telmelia.android.edit.lookingfor.aboutpartner

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class AboutPartnerPresenter : BaseEditPresenter<AboutPartnerView>(AboutPartnerView::class.java) {
    abstract fun setPartnerText(value: String?)
}
