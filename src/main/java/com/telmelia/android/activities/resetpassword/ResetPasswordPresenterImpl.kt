package com.telmelia.android.activities.resetpassword

import com.telmelia.android.models.ResetPasswordModel

class ResetPasswordPresenterImpl : ResetPasswordPresenter() {
    /**
     * attachedView is force-unwrapped, so this throws if no view is attached; the model may be null.
     */
    override fun sendResetPasswordModel(mResetPasswordModel: ResetPasswordModel?) =
        this.getView()!!.showResetPasswordResult(mResetPasswordModel)

    override fun validateCountryCode(countryCode: String?) {
        // country code "91" gets its own message, every other code the other one
        if ("91" == countryCode) {
            this.getView()!!.showMessageId(10)
        } else {
            this.getView()!!.showMessageId(14)
        }
    }

}
