/*
 * Lists the screen actions the presenter can request from the activity that implements it.
 */
package com.telmelia.android.settings.assistance

import com.freshchat.consumer.sdk.FaqOptions
import com.telmelia.android.mvp.MvpView

interface AssistanceView : MvpView {
    fun showFaqs()
    fun showFaqsWithOptions(options: FaqOptions)
    fun callTollFree()
    fun showTollFreeNumber()
    fun openReportProblem()
    fun openAboutUs()
    fun openRequestCallBack()

}
