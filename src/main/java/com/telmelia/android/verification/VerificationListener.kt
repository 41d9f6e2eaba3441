/*
 * Receives the result of the profile verification request: onSuccess gets the response body and
 * onError gets the failure.
 */
package com.telmelia.android.verification

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.newmodel.BaseResponseModel

interface VerificationListener {
    fun onSuccess(model: BaseResponseModel<CalResponseVO.ProfileVerificationCal>?)
    fun onError(t: Throwable?)
}
