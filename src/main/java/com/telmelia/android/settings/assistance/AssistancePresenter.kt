/*
 * Lists the actions the activity triggers on its presenter. All but openChatBot answer by calling
 * an AssistanceView method.
 */
package com.telmelia.android.settings.assistance

import com.telmelia.android.mvp.BasePresenter

abstract class AssistancePresenter : BasePresenter<AssistanceView>() {
    abstract fun openFaqs()
    abstract fun openAboutUsPage()
    abstract fun openReportProblemPage()
    abstract fun onCallOrEmailClick(tollFreeAvailable: Boolean)
    abstract fun openRequestCallBackPage()
   abstract fun openChatBot()
}
