package com.telmelia.android.activities.resetpassword

import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.mvp.BasePresenter

/**
 * ResetPasswordPresenterImpl is the concrete subclass; both abstract methods report back only
 * through the view.
 */
abstract class ResetPasswordPresenter :
        BasePresenter<ResetPasswordView>(ResetPasswordView::class.java) {

    // get result model and send to view
    abstract fun sendResetPasswordModel(mResetPasswordModel: ResetPasswordModel?)

    // pick the message shown for the given country code
    abstract fun validateCountryCode(countryCode: String?)
}
