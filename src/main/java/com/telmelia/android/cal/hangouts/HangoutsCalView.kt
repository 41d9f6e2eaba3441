/*
 * Callback surface a presenter uses to fill the hangouts cal screen: text setters, image loading,
 * promo hiding, loader and snackbar feedback, and two exits, a plain close or opening the rules
 * screen.
 */
package com.telmelia.android.cal.hangouts

import com.telmelia.android.mvp.MvpView

/**
 * Presents hangout cal screen data in the view.
 */
interface HangoutsCalView : MvpView{
    fun setDisplayName(displayName: String?)
    fun setEventDate(date: String?)
    fun setPromoOne(promoOne: String?)
    fun setDescription(desc: String?)
    fun showSnackbar(message: String?)
    fun closeScreen()
    fun openHangoutRules()
    fun setSubtitle(subText: String?)
    fun setHeading(title: String?)
    fun hidePromo()
    fun setPromoTwo(promoTwo: String?)
    fun setEventTime(eventTime: String?)
    fun setYesButtonText(yesButtonText: String?)
    fun loadImage(eventImageUrl: String?)
    fun showLoader()
    fun hideLoader()
}
