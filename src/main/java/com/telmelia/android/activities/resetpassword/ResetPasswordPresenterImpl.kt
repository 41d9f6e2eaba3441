package com.telmelia.android.activities.resetpassword

import com.telmelia.android.models.ResetPasswordModel

class ResetPasswordPresenterImpl : ResetPasswordPresenter() {
    /**
     * attachedView is force-unwrapped, so this throws if no view is attached; the model may be null.
     */
    override fun sendResetPasswordModel(mResetPasswordModel: ResetPasswordModel?) =
        this.attachedView!!.showResetPasswordResult(mResetPasswordModel)

    override fun validateCountryCode(countryCode: String?) {
        // country code "91" gets its own message, every other code the other one
        if ("91" == countryCode) {
            this.attachedView!!.showMessageId(10)
        } else {
            this.attachedView!!.showMessageId(14)
        }
    }

}
