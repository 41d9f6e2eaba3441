package com.telmelia.android.activities.resetpassword

import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.mvp.MvpView

/**
 * showResetPasswordResult takes a nullable model, so implementations must handle null.
 */
interface ResetPasswordView : MvpView {

    // show result data on screen
    fun showResetPasswordResult(model: ResetPasswordModel?)

    // show the message for the given id
    fun showMessageId(messageId: Int)
}
