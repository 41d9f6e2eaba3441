/*
 * Lists the screen operations a presenter drives: progress and loader toggles, content, intro and
 * no-data states, error and success or failure messages, binding a CAL response, labelled name and
 * holder fields, and view tracking.
 */
package com.telmelia.android.cal.profileverification

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.MvpView

interface ProfileVerificationView : MvpView {
    fun hideProgress()
    fun hideLoader()
    fun resetView()
    fun showError(message: String?)
    fun showNameField(fieldName: String?, value: String?)
    fun showNoData()
    fun showIntro()
    fun showVerificationFailure(title: String?, message: String?)
    fun showVerificationSuccess(title: String?, message: String?)
    fun setCalResponse(response: CalResponseVO?)
    fun showProgress()

    fun trackView(screenName: String?)
    fun showContent()

    fun showHolderField(fieldName: String?, value: String?)
}
