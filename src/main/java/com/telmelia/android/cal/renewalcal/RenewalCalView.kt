/*
 * These are the callbacks the presenter uses to show one of three panels, an error or the FAQ, or
 * to leave.
 */
package com.telmelia.android.cal.renewalcal

import com.freshchat.consumer.sdk.FaqOptions
import com.telmelia.android.mvp.MvpView

interface RenewalCalView: MvpView{
    fun showExpiringRenewal()
    fun showError(strErrorMsg: String?)
    fun closeScreen()
    fun openWelcomeWebView()
    fun showTimeRunningRenewal()
    fun showBestOfferRenewal()
    fun showFaq(options: FaqOptions?)
}
